package com.elviza.android.ads;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the ad content markup and the boolean flag denoting the
 * presence of MRAID info in the ad content markup.
 *
 */
/* package */class LVDOAdConfig implements Parcelable {

    /**
     * A string that holds the ad markup.
     */
    private String markup;

    /**
     * A boolean flag that denotes the presence of mraid js in content markup.
     */
    private boolean mraid = false;

    String getMarkup() {
        return markup;
    }

    void setMarkup(String markup) {
        this.markup = markup;
    }

    public boolean isMraid() {
        return mraid;
    }

    public void setMraid(boolean enabled) {
        this.mraid = enabled;
    }

    public static final Creator<LVDOAdConfig> CREATOR = new Creator<LVDOAdConfig>() {
        public LVDOAdConfig createFromParcel(Parcel in) {
            return new LVDOAdConfig(in);
        }

        public LVDOAdConfig[] newArray(int size) {
            return new LVDOAdConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(markup);
        dest.writeByte((byte) (mraid ? 1 : 0));
    }

    LVDOAdConfig() {
    }

    private LVDOAdConfig(Parcel in) {
        markup = in.readString();
        mraid = (in.readByte() != 0);
    }
}
