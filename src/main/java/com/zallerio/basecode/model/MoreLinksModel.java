/*
 * Holds one link entry (a title, a feed URL, two web-view strings and an icon link), set once by
 * the constructor and read through getters, and moves it between Android components as a
 * Parcelable.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MoreLinksModel implements Parcelable {

    private String title;
    private String feedUrl;
    private String webKitView;
    private String webKitViewDisplay;
    private String iconLink;

    /**
     * There are no setters, so the values given here stay for the object's life unless it is
     * rebuilt from a Parcel.
     */
    public MoreLinksModel(String title, String feedUrl, String webKitView, String webKitViewDisplay, String iconLink) {
        this.title = title;
        this.feedUrl = feedUrl;
        this.webKitView = webKitView;
        this.webKitViewDisplay = webKitViewDisplay;
        this.iconLink = iconLink;
    }


    public String getIconLink() {
        return iconLink;
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor.
     */
    public static final Creator<MoreLinksModel> CREATOR = new Creator<MoreLinksModel>() {
        @Override
        public MoreLinksModel createFromParcel(Parcel in) {
            return new MoreLinksModel(in);
        }

        @Override
        public MoreLinksModel[] newArray(int size) {
            return new MoreLinksModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public String getWebKitView() {
        return webKitView;
    }


    public String getWebKitViewDisplay() {
        return webKitViewDisplay;
    }

    /**
     * Writes title, feedUrl, webKitView, webKitViewDisplay and iconLink in that order; the Parcel
     * constructor reads the same sequence, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(feedUrl);
        dest.writeString(webKitView);
        dest.writeString(webKitViewDisplay);
        dest.writeString(iconLink);
    }


    protected MoreLinksModel(Parcel in) {
        title = in.readString();
        feedUrl = in.readString();
        webKitView = in.readString();
        webKitViewDisplay = in.readString();
        iconLink = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }


}
