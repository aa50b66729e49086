/*
 * Holds one notification topic entry: its topic key, a display label, whether it is subscribed,
 * and a default marker kept as a string. The setters change the subscription flag, label and
 * default marker in place. The whole entry can be written to a Parcel and rebuilt through CREATOR,
 * and writeToParcel and the Parcel constructor must keep the same four-field order.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationTopicModel implements Parcelable {
    private String topic;
    private String label;
    /**
     * This is the only boolean field; isDefault, though flag-like, stays a String and is copied as
     * text.
     */
    private boolean isSubscribe;
    private String isDefault;

    public NotificationTopicModel(String topic, String label, boolean isSubscribe, String isDefault) {
        this.topic = topic;
        this.label = label;
        this.isSubscribe = isSubscribe;
        this.isDefault = isDefault;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getTopic() {
        return topic;
    }

    public String getLabel() {
        return label;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    /**
     * Changes the same label field that getLabel returns.
     */
    public void setNotificationLabel(String notificationLabel) {

        this.label = notificationLabel;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(this.topic);
        parcel.writeString(this.label);
        // The flag is written as a byte, so true goes out as 1 and false as 0.
        parcel.writeByte((byte) (this.isSubscribe ? 1 : 0));
        parcel.writeString(this.isDefault);
    }

    protected NotificationTopicModel(Parcel in) {
        this.topic = in.readString();
        this.label = in.readString();
        // Any nonzero byte reads back as true, so 1 gives true and 0 gives false.
        this.isSubscribe = in.readByte() != 0;
        this.isDefault = in.readString();
    }

    public static final Parcelable.Creator<NotificationTopicModel> CREATOR = new Parcelable.Creator<NotificationTopicModel>() {
        @Override
        public NotificationTopicModel createFromParcel(Parcel source) {
            return new NotificationTopicModel(source);
        }

        @Override
        public NotificationTopicModel[] newArray(int size) {
            return new NotificationTopicModel[size];
        }
    };
}
