/*
 * Pairs a related item's title with its url and passes them through a Parcel. writeToParcel writes
 * title then url, and the Parcel constructor, reached through CREATOR, reads them back in that
 * order.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RelatedContentModel implements Parcelable {

    /**
     * Reads title before url because writeToParcel writes them that way; reordering only one side
     * would exchange the two values.
     */
    protected RelatedContentModel(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    public static final Creator<RelatedContentModel> CREATOR = new Creator<RelatedContentModel>() {
        @Override
        public RelatedContentModel createFromParcel(Parcel in) {
            return new RelatedContentModel(in);
        }

        @Override
        public RelatedContentModel[] newArray(int size) {
            return new RelatedContentModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    private String title;
    private String url;

    /**
     * There are no setters, so the values given here stay for the object's life.
     */
    public RelatedContentModel(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }
}
