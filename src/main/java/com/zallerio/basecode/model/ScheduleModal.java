/*
 * Describes one schedule entry with a key, a title, begin and end strings, and a url; no setters
 * exist, so it is read-only after construction. Instances cross component boundaries as a Parcel:
 * writeToParcel writes the five strings, and the Parcel constructor, called from CREATOR, reads
 * them back.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleModal implements Parcelable {
    private String key;
    private String title;
    private String begin;
    private String url;
    private String end;

    /**
     * Parameter order is key, title, begin, end, url, which differs from the field declarations,
     * where url comes before end.
     */
    public ScheduleModal(String key, String title, String begin, String end, String url) {
        this.key = key;
        this.title = title;
        this.begin = begin;
        this.end = end;
        this.url = url;
    }

    /**
     * Read order follows the constructor and writeToParcel (end before url), not the field list;
     * the two methods must change together or end and url would be exchanged.
     */
    protected ScheduleModal(Parcel in) {
        key = in.readString();
        title = in.readString();
        begin = in.readString();
        end = in.readString();
        url = in.readString();
    }

    public static final Creator<ScheduleModal> CREATOR = new Creator<ScheduleModal>() {
        @Override
        public ScheduleModal createFromParcel(Parcel in) {
            return new ScheduleModal(in);
        }

        @Override
        public ScheduleModal[] newArray(int size) {
            return new ScheduleModal[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getBegin() {
        return begin;
    }

    public String getUrl() {
        return url;
    }

    public String getEnd() {
        return end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(begin);
        dest.writeString(end);
        dest.writeString(url);
    }
}
