/*
 * Holds an ad interval, position and unit id as strings and passes them between Android components
 * as a Parcelable. The interval and position getters fill in defaults for blank or "null" values
 * and store them back, so later reads and parcel writes see the default.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdsModal implements Parcelable {

    private String interval;
    private String adsPos;
    private String adsUnitId;

    public AdsModal(String interval, String adsPos, String adsUnitId) {
        this.interval = interval;
        this.adsPos = adsPos;
        this.adsUnitId = adsUnitId;
    }

    public String getInterval() {
        // The match ignores case, so "NULL" and "" both become "4"; the default is then kept in
        // the field.
        if (interval.equalsIgnoreCase("") || interval.equalsIgnoreCase("null")) {
            interval = "4";
        }
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getAdsPos() {
        if (adsPos.equalsIgnoreCase("") || adsPos.equalsIgnoreCase("null")) {
            adsPos = "floating-banner-ad";
        }
        return adsPos;
    }

    public void setAdsPos(String adsPos) {
        this.adsPos = adsPos;
    }

    public String getAdsUnitId() {
        return adsUnitId;
    }

    public void setAdsUnitId(String adsUnitId) {
        this.adsUnitId = adsUnitId;
    }

    public static final Creator<AdsModal> CREATOR = new Creator<AdsModal>() {
        @Override
        public AdsModal createFromParcel(Parcel in) {
            return new AdsModal(in);
        }

        @Override
        public AdsModal[] newArray(int size) {
            return new AdsModal[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up the values.
     */
    protected AdsModal(Parcel in) {
        interval = in.readString();
        adsPos = in.readString();
        adsUnitId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(interval);
        dest.writeString(adsPos);
        dest.writeString(adsUnitId);
    }
}
