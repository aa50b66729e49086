/*
 * One verification script of a VAST ad (URL, vendor, parameters), kept as immutable strings and
 * made Parcelable so it can travel in a Bundle or Intent. writeToParcel and the private parcel
 * constructor must handle the three fields in the same order.
 */
package com.elviza.android.ads;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A verification script of a VAST ad (AdVerifications), handed to the Open Measurement session.
 */
class ChocolateVerificationScriptResource implements Parcelable {

    private final String url;
    private final String vendor;
    private final String parameters;

    ChocolateVerificationScriptResource(String url, String vendor, String parameters) {
        this.url = url;
        this.vendor = vendor;
        this.parameters = parameters;
    }

    /**
     * Reads in the same order writeToParcel writes (url, vendor, parameters); reordering either
     * side would swap the fields on the way back.
     */
    private ChocolateVerificationScriptResource(Parcel in) {
        url = in.readString();
        vendor = in.readString();
        parameters = in.readString();
    }

    String getUrl() {
        return url;
    }

    String getVendor() {
        return vendor;
    }

    String getParameters() {
        return parameters;
    }

    @Override
    public int describeContents() {
        // No file descriptors among the fields, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(vendor);
        dest.writeString(parameters);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<ChocolateVerificationScriptResource> CREATOR = new Creator<ChocolateVerificationScriptResource>() {
        @Override
        public ChocolateVerificationScriptResource createFromParcel(Parcel source) {
            return new ChocolateVerificationScriptResource(source);
        }

        @Override
        public ChocolateVerificationScriptResource[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable arrays need.
            return new ChocolateVerificationScriptResource[size];
        }
    };
}
