/*
 * Holds one content asset's display data and lets Android pass it between components as a Parcel.
 * The data covers text fields, links, thumbnail details, colour settings and a list of related
 * items. Each of the two field-setting constructors fills a different subset of fields, and the
 * rest stay null until setters run. writeToParcel and the Parcel constructor form a pair: they
 * write and read the same twenty values in the same order, and CREATOR is the hook Android uses to
 * rebuild instances from that stream. The source and pubDate getters replace missing values with
 * an empty string.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewAssetModel implements Parcelable {

    private String title;
    private String uuid;
    private String type;
    private String mimeType;
    private String source;
    private String pubDate;
    private String url;
    private String keywords;
    private String flags;
    private String thumbnail;
    private String thumbOrientation;
    private String resourceUrl;
    private String summary;
    /**
     * Parcelled as a typed list of RelatedContentModel. It has a getter but no setter, so only the
     * first constructor or unparcelling sets it.
     */
    private ArrayList<RelatedContentModel> relatedContentList;

    public String getAssetIconIndividual() {
        return assetIconIndividual;
    }

    public void setAssetIconIndividual(String assetIconIndividual) {
        this.assetIconIndividual = assetIconIndividual;
    }

    /**
     * Declared between accessors but still part of the parcel, written and read right after
     * assetType.
     */
    private String assetIconIndividual;
    private String assetType;

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }


    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

    public String getAccentBarEnable() {
        return accentBarEnable;
    }

    public void setAccentBarEnable(String accentBarEnable) {
        this.accentBarEnable = accentBarEnable;
    }

    /**
     * Colour settings are kept as plain strings. They are set only by the second constructor, by
     * setters or by unparcelling.
     */
    private String backgroundColor;
    private String textColor;
    private String accentColor;
    private String accentBarEnable;

    /**
     * Fills the core fields plus the related list, icon and asset type, while the four colour
     * fields stay null. All but the list are Strings and its order starts with title then uuid,
     * unlike the other constructor, so a swapped argument still compiles.
     */
    public NewAssetModel(String title, String uuid, String type, String mimeType, String source, String pubDate, String url,
                         String keywords, String flags, String thumbnail, String thumbOrientation, String resourceUrl, String summary, ArrayList<RelatedContentModel> relatedContentList,String assetIconIndividual,String assetType) {
        this.title = title;
        this.uuid = uuid;
        this.type = type;
        this.mimeType = mimeType;
        this.source = source;
        this.pubDate = pubDate;
        this.url = url;
        this.keywords = keywords;
        this.flags = flags;
        this.thumbnail = thumbnail;
        this.thumbOrientation = thumbOrientation;
        this.resourceUrl = resourceUrl;
        this.summary = summary;
        this.relatedContentList = relatedContentList;
        this.assetIconIndividual = assetIconIndividual;
        this.assetType = assetType;
    }

    /**
     * Leaves every field null, so the object must be populated through setters.
     */
    public NewAssetModel() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Parcel data carries no field
     * names, so adding, removing or reordering one read without the matching write shifts every
     * later value into the wrong field.
     */
    protected NewAssetModel(Parcel in) {
        title = in.readString();
        uuid = in.readString();
        type = in.readString();
        mimeType = in.readString();
        source = in.readString();
        pubDate = in.readString();
        url = in.readString();
        keywords = in.readString();
        flags = in.readString();
        thumbnail = in.readString();
        thumbOrientation = in.readString();
        resourceUrl = in.readString();
        summary = in.readString();
        // Rebuilds each element through RelatedContentModel.CREATOR, matching writeTypedList, and
        // a list written as null comes back as null.
        relatedContentList = in.createTypedArrayList(RelatedContentModel.CREATOR);
        // assetType is read before assetIconIndividual to mirror the write order, even though the
        // first constructor takes them the other way round.
        assetType = in.readString();
        assetIconIndividual = in.readString();
        backgroundColor = in.readString();
        textColor = in.readString();
        accentColor = in.readString();
        accentBarEnable = in.readString();
    }

    public static final Creator<NewAssetModel> CREATOR = new Creator<NewAssetModel>() {
        @Override
        public NewAssetModel createFromParcel(Parcel in) {
            return new NewAssetModel(in);
        }

        @Override
        public NewAssetModel[] newArray(int size) {
            return new NewAssetModel[size];
        }
    };

    /**
     * Takes uuid first, then title, and sets the colour fields and asset type. mimeType, flags,
     * relatedContentList and assetIconIndividual are not assigned and stay null, so
     * getRelatedContentList returns null for objects built this way.
     */
    public NewAssetModel(String uuid, String title, String type, String source, String pubDate, String url,
                         String keywords, String thumbnail, String summary, String resourceUrl,
                         String thumbOrientation, String backgroundColor, String textColor, String
                                 accentColor, String accentBarEnable, String assetType) {
        this.uuid = uuid;
        this.title = title;
        this.type = type;
        this.source = source;
        this.pubDate = pubDate;
        this.url = url;
        this.keywords = keywords;
        this.thumbnail = thumbnail;
        this.summary = summary;
        this.resourceUrl = resourceUrl;
        this.thumbOrientation = thumbOrientation;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.accentColor = accentColor;
        this.accentBarEnable = accentBarEnable;
        this.assetType = assetType;

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Normalises the field in place: null, or the text "null" in any letter case such as "NULL",
     * becomes "". That empty string is stored back, so a later writeToParcel also writes ""
     * instead of the original value.
     */
    public String getSource() {

        if (this.source == null) {
            this.source = "";
        } else if (this.source.equalsIgnoreCase("null")) {
            this.source = "";
        }

        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Uses the same normalisation as getSource: a pubDate of "Null" is replaced by "" and kept, so
     * this getter never returns null.
     */
    public String getPubDate() {

        if (this.pubDate == null) {
            this.pubDate = "";
        } else if (this.pubDate.equalsIgnoreCase("null")) {
            this.pubDate = "";
        }
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbOrientation() {
        return thumbOrientation;
    }

    public void setThumbOrientation(String thumbOrientation) {
        this.thumbOrientation = thumbOrientation;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public ArrayList<RelatedContentModel> getRelatedContentList() {
        return relatedContentList;
    }

    /**
     * Returns 0, the value meaning the parcelled data holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(title);
        dest.writeString(uuid);
        dest.writeString(type);
        dest.writeString(mimeType);
        dest.writeString(source);
        dest.writeString(pubDate);
        dest.writeString(url);
        dest.writeString(keywords);
        // The int parameter named flags hides the field, so the this prefix is required. Without
        // it the int would be referenced, which writeString does not accept.
        dest.writeString(this.flags);
        dest.writeString(thumbnail);
        dest.writeString(thumbOrientation);
        dest.writeString(resourceUrl);
        dest.writeString(summary);
        // Calls each element's own writeToParcel, and the Parcel constructor must read this slot
        // with createTypedArrayList in the same position.
        dest.writeTypedList(relatedContentList);
        dest.writeString(assetType);
        dest.writeString(assetIconIndividual);
        dest.writeString(backgroundColor);
        dest.writeString(textColor);
        dest.writeString(accentColor);
        dest.writeString(accentBarEnable);

    }
}
