/*
 * Carries an alert banner's display settings as strings (feed, url, active and inactive colors and
 * texts, label styling and video player fields) and moves them between Android components as a
 * Parcelable. The public constructor sets every field, the getters return the fields unchanged,
 * and url is the only field with a setter. writeToParcel and the Parcel constructor use one fixed
 * sequence, so the two must change together.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertBannerModel implements Parcelable {
    private String feed;
    private String background;
    private String color;
    private String text;
    private String labelBackground;
    private String labelColor;
    private String labelText;
    private String videoPlayerEnabled;
    private String videoPlayerThumb;

    private String inActiveBackground;
    private String inActiveColor;
    private String inActiveText;


    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel; newArray returns an array
     * of empty slots.
     */
    public static final Creator<AlertBannerModel> CREATOR = new Creator<AlertBannerModel>() {
        @Override
        public AlertBannerModel createFromParcel(Parcel in) {
            return new AlertBannerModel(in);
        }

        @Override
        public AlertBannerModel[] newArray(int size) {
            return new AlertBannerModel[size];
        }
    };

    /**
     * The parameters follow the parcel order (feed, url, background … videoPlayerThumb), not the
     * order the fields are declared in, so callers must pass url second and the two video fields
     * last.
     */
    public AlertBannerModel(String feed, String url, String background, String color, String text, String labelBackground, String labelColor, String labelText, String inActiveBackground, String inActiveColor, String inActiveText, String videoPlayerEnabled, String videoPlayerThumb) {

        this.feed = feed;
        this.url = url;
        this.background = background;
        this.color = color;
        this.text = text;
        this.labelBackground = labelBackground;
        this.labelColor = labelColor;
        this.labelText = labelText;
        this.inActiveBackground = inActiveBackground;
        this.inActiveColor = inActiveColor;
        this.inActiveText = inActiveText;
        this.videoPlayerEnabled = videoPlayerEnabled;
        this.videoPlayerThumb = videoPlayerThumb;
    }


    public String getVideoPlayerEnabled() {
        return videoPlayerEnabled;
    }

    public String getVideoPlayerThumb() {
        return videoPlayerThumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Declared after its accessors, but written and read second in the parcel, right after feed.
     */
    private String url;

    public String getFeed() {
        return feed;
    }

    public String getBackground() {
        return background;
    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public String getLabelBackground() {
        return labelBackground;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public String getLabelText() {
        return labelText;
    }

    public String getInActiveBackground() {
        return inActiveBackground;
    }

    public String getInActiveColor() {
        return inActiveColor;
    }

    public String getInActiveText() {
        return inActiveText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is feed, url, background, color, text, the three label fields, the three
        // inactive fields, then the two video fields; the Parcel constructor mirrors it exactly.
        dest.writeString(feed);
        dest.writeString(url);
        dest.writeString(background);
        dest.writeString(color);
        dest.writeString(text);
        dest.writeString(labelBackground);
        dest.writeString(labelColor);
        dest.writeString(labelText);
        dest.writeString(inActiveBackground);
        dest.writeString(inActiveColor);
        dest.writeString(inActiveText);
        dest.writeString(videoPlayerEnabled);
        dest.writeString(videoPlayerThumb);
    }

    /**
     * Each readString takes the next value in sequence, so a field added here must also be written
     * at the same position in writeToParcel, or every later field shifts by one.
     */
    protected AlertBannerModel(Parcel in) {
        feed = in.readString();
        url = in.readString();
        background = in.readString();
        color = in.readString();
        text = in.readString();
        labelBackground = in.readString();
        labelColor = in.readString();
        labelText = in.readString();
        inActiveBackground = in.readString();
        inActiveColor = in.readString();
        inActiveText = in.readString();
        videoPlayerEnabled = in.readString();
        videoPlayerThumb = in.readString();
    }
}
