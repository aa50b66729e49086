/*
 * Carries a list of BlocksModel entries across an Android Parcel. writeToParcel writes it as a
 * typed list, and CREATOR rebuilds it through the Parcel constructor with BlocksModel.CREATOR, so
 * both sides must agree on that element type.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewPinedContentModel implements Parcelable {

    protected NewPinedContentModel(Parcel in) {
        // Reads the list that writeToParcel wrote; a null list written there comes back as null
        // here, not as an empty list.
        pinnecContentList = in.createTypedArrayList(BlocksModel.CREATOR);
    }

    public static final Creator<NewPinedContentModel> CREATOR = new Creator<NewPinedContentModel>() {
        @Override
        public NewPinedContentModel createFromParcel(Parcel in) {
            return new NewPinedContentModel(in);
        }

        @Override
        public NewPinedContentModel[] newArray(int size) {
            return new NewPinedContentModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(pinnecContentList);
    }

    public ArrayList<BlocksModel> getPinnecContentList() {
        return pinnecContentList;
    }

    private ArrayList<BlocksModel> pinnecContentList;

    /**
     * Stores the caller's list itself, so getPinnecContentList returns that same instance.
     */
    public NewPinedContentModel(ArrayList<BlocksModel> pinnecContentList) {
        this.pinnecContentList = pinnecContentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
