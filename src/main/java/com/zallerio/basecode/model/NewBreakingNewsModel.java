/*
 * Wraps one list of BlocksModel entries so it can pass through an Android Parcel. writeToParcel
 * writes the list as a typed list, and CREATOR rebuilds it through the Parcel constructor using
 * BlocksModel.CREATOR.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewBreakingNewsModel implements Parcelable {

    private ArrayList<BlocksModel> breakingNewsList;

    /**
     * Keeps the given list by reference, so later changes to it show through getBreakingNewsList.
     */
    public NewBreakingNewsModel(ArrayList<BlocksModel> breakingNewsList) {
        this.breakingNewsList = breakingNewsList;
    }

    protected NewBreakingNewsModel(Parcel in) {
        breakingNewsList = in.createTypedArrayList(BlocksModel.CREATOR);
    }

    public static final Creator<NewBreakingNewsModel> CREATOR = new Creator<NewBreakingNewsModel>() {
        @Override
        public NewBreakingNewsModel createFromParcel(Parcel in) {
            return new NewBreakingNewsModel(in);
        }

        @Override
        public NewBreakingNewsModel[] newArray(int size) {
            return new NewBreakingNewsModel[size];
        }
    };

    public ArrayList<BlocksModel> getBreakingNewsList() {
        return breakingNewsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null rather than an empty list.
        dest.writeTypedList(breakingNewsList);
    }
}
