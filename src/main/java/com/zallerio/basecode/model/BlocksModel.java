/*
 * Holds the settings of one content block: display strings and colours, asset and
 * notification-topic lists, a nag message for logged-in and other users, and ad placement data.
 * Instances are built either field by field through the long constructor and setters, or rebuilt
 * from a Parcel through CREATOR. writeToParcel and the Parcel constructor must read and write
 * fields in the same order. Three getters substitute a default for missing or "null" text and
 * store the replacement back into the field, so later reads see the replaced value.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BlocksModel implements Parcelable {

    private String id;
    private String title;
    private String style;
    private String backgroundColor;
    private String textColor;
    private String accentBar;
    private String accentColor;
    private String accentColorText;
    private String zipCode;
    private String titleNote;
    private String assetIconBlock;
    private String nagIcon;
    private String nagMessage;
    private String nagIconLoggedIn;
    private String nagMessageLoggedIn;
    private ArrayList<NewAssetModel> newAssetList = null;
    /**
     * Set only through its setter. It is neither filled by either constructor nor written to the
     * Parcel, so a copy rebuilt from a Parcel has null here.
     */
    private ArrayList<NewAssetModel> newAssetListForDetailPage = null;
    private ArrayList<NotificationTopicModel> notificationTopicList = null;
    /**
     * Like newAssetListForDetailPage, this flag is not carried through the Parcel; a rebuilt
     * instance always starts with false.
     */
    private boolean counter = false;
    private String adsPos;
    private String adsUnit;
    private AdsModal adsModal;

    public AdsModal getAdsModal() {
        return adsModal;
    }

    /**
     * Leaves every field at its default, so adsPos and title stay null until set; getAdsPos and
     * getTitle would then throw a NullPointerException.
     */
    public BlocksModel() {
    }

    /**
     * Assigns the lists and adsModal as given, without copying them. The parameter order differs
     * from the field order: zipCode follows newAssetList. newAssetListForDetailPage and counter
     * are not parameters and keep their defaults.
     */
    public BlocksModel(String id, String title, String style, String backgroundColor, String textColor, String accentBar, String accentColor, String accentColorText, ArrayList<NewAssetModel> newAssetList, String zipCode,String titleNote,String assetIconBlock,String nagIcon,String nagMessage,ArrayList<NotificationTopicModel> notificationTopicList,String nagIconLoggedIn,String nagMessageLoggedIn,String adsPos,String adsUnit,AdsModal adsModal) {
        this.id = id;
        this.title = title;
        this.style = style;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.accentBar = accentBar;
        this.accentColor = accentColor;
        this.accentColorText = accentColorText;
        this.newAssetList = newAssetList;
        this.zipCode = zipCode;
        this.titleNote = titleNote;
        this.assetIconBlock = assetIconBlock;
        this.nagIcon = nagIcon;
        this.nagMessage = nagMessage;
        this.notificationTopicList = notificationTopicList;
        this.nagIconLoggedIn = nagIconLoggedIn;
        this.nagMessageLoggedIn = nagMessageLoggedIn;
        this.adsPos = adsPos;
        this.adsUnit = adsUnit;
        this.adsModal = adsModal;
    }

    public String getAdsPos() {
        // adsPos must be non-null, since equalsIgnoreCase is called on it. The comparison ignores
        // case, so "", "null" and "NULL" all become "floating-banner-ad", which is then kept in
        // the field.
        if (adsPos.equalsIgnoreCase("") || adsPos.equalsIgnoreCase("null")) {
            adsPos = "floating-banner-ad";
        }
        return adsPos;
    }

    public void setAdsPos(String adsPos) {
        this.adsPos = adsPos;
    }

    public String getAdsUnit() {
        return adsUnit;
    }

    public void setAdsUnit(String adsUnit) {
        this.adsUnit = adsUnit;
    }

    public String getNagIconLoggedIn() {
        return nagIconLoggedIn;
    }

    public String getNagMessageLoggedIn() {
        return nagMessageLoggedIn;
    }

    public boolean isCounter() {
        return counter;
    }

    public void setCounter(boolean counter) {
        this.counter = counter;
    }

    public ArrayList<NotificationTopicModel> getNotificationTopicList() {
        return notificationTopicList;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public ArrayList<NewAssetModel> getNewAssetListForDetailPage() {
        return newAssetListForDetailPage;
    }

    public void setNewAssetListForDetailPage(ArrayList<NewAssetModel> newAssetListForDetailPage) {
        this.newAssetListForDetailPage = newAssetListForDetailPage;
    }

    public ArrayList<NewAssetModel> getNewAssetList() {
        return newAssetList;
    }

    public void setNewAssetList(ArrayList<NewAssetModel> newAssetList) {
        this.newAssetList = newAssetList;
    }

    public String getNagIcon() {
        return nagIcon;
    }

    public void setNagIcon(String nagIcon) {
        this.nagIcon = nagIcon;
    }

    public String getNagMessage() {
        return nagMessage;
    }

    public void setNagMessage(String nagMessage) {
        this.nagMessage = nagMessage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        // Maps "null" in any case to an empty string and stores it. A null title throws here
        // instead of being replaced.
        if (title.equalsIgnoreCase("null")) {
            title = "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTitleNote() {
        return titleNote;
    }

    public String getTextColor() {
        // Unlike getTitle, this only handles a real null; the text "null" is returned unchanged.
        if(textColor==null)
        {
            textColor ="";
        }
        return textColor;
    }

    public String getAssetIconBlock() {
        return assetIconBlock;
    }

    public void setAssetIconBlock(String assetIconBlock) {
        this.assetIconBlock = assetIconBlock;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getAccentBar() {
        return accentBar;
    }

    public void setAccentBar(String accentBar) {
        this.accentBar = accentBar;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

    public String getAccentColorText() {
        return accentColorText;
    }

    public void setAccentColorText(String accentColorText) {
        this.accentColorText = accentColorText;
    }


    /**
     * Android uses this static field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<BlocksModel> CREATOR = new Creator<BlocksModel>() {
        @Override
        public BlocksModel createFromParcel(Parcel in) {
            return new BlocksModel(in);
        }

        @Override
        public BlocksModel[] newArray(int size) {
            return new BlocksModel[size];
        }
    };

    /**
     * Reads must match the write order in writeToParcel one for one, because a Parcel holds values
     * by position and not by name. Adding a field means adding it at the same position in both
     * methods.
     */
    protected BlocksModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        style = in.readString();
        backgroundColor = in.readString();
        textColor = in.readString();
        accentBar = in.readString();
        accentColor = in.readString();
        accentColorText = in.readString();
        zipCode =in .readString();
        titleNote =in .readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so a null
        // list stays null after the round trip.
        newAssetList = in.createTypedArrayList(NewAssetModel.CREATOR);
        notificationTopicList = in.createTypedArrayList(NotificationTopicModel.CREATOR);
        nagIconLoggedIn = in.readString();
        nagMessageLoggedIn = in.readString();
        adsPos = in.readString();
        adsUnit = in.readString();
        assetIconBlock = in.readString();
        nagIcon = in.readString();
        nagMessage = in.readString();
        // The AdsModal class loader is passed so the nested object's own CREATOR can be found when
        // unparceling.
        adsModal = in.readParcelable(AdsModal.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(style);
        dest.writeString(backgroundColor);
        dest.writeString(textColor);
        dest.writeString(accentBar);
        dest.writeString(accentColor);
        dest.writeString(accentColorText);
        dest.writeString(zipCode);
        dest.writeString(titleNote);
        // Each element is written through its own writeToParcel, and a null list is recorded as a
        // marker rather than causing an error.
        dest.writeTypedList(newAssetList);
        dest.writeTypedList(notificationTopicList);
        dest.writeString(nagIconLoggedIn);
        dest.writeString(nagMessageLoggedIn);
        dest.writeString(adsPos);
        dest.writeString(adsUnit);
        dest.writeString(assetIconBlock);
        dest.writeString(nagIcon);
        dest.writeString(nagMessage);
        // flags is passed on so the nested AdsModal gets the same write context as this object.
        dest.writeParcelable(adsModal, flags);
    }
}
