/*
 * Holds the text for a promo page: a headline, a subhead, three tp entries each paired with an
 * image string, and a detail text. Every field is a String with a plain getter and setter, so the
 * page can be filled or edited in place. The page crosses component boundaries as a Parcel.
 * writeToParcel writes all nine strings in one fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoPageModel implements Parcelable {
    private String headline;
    private String subhead;
    /**
     * Each of tpOne, tpTwo and tpThree has an Img field declared right after it, and both parcel
     * methods keep that same pairing order.
     */
    private String tpOne;
    private String tpOneImg;
    private String tpTwo;
    private String tpTwoImg;
    private String tpThree;
    private String tpThreeImg;
    private String detail;

    /**
     * Arguments arrive in field order, alternating each tp text with its image. Because all nine
     * are Strings, a swapped pair still compiles but lands in the wrong fields.
     */
    public PromoPageModel(String headline, String subhead, String tpOne, String tpOneImg, String tpTwo, String tpTwoImg,
                          String tpThree, String tpThreeImg, String detail) {
        this.headline = headline;
        this.subhead = subhead;
        this.tpOne = tpOne;
        this.tpOneImg = tpOneImg;
        this.tpTwo = tpTwo;
        this.tpTwoImg = tpTwoImg;
        this.tpThree = tpThree;
        this.tpThreeImg = tpThreeImg;
        this.detail = detail;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getTpOne() {
        return tpOne;
    }

    public void setTpOne(String tpOne) {
        this.tpOne = tpOne;
    }

    public String getTpOneImg() {
        return tpOneImg;
    }

    public void setTpOneImg(String tpOneImg) {
        this.tpOneImg = tpOneImg;
    }

    public String getTpTwo() {
        return tpTwo;
    }

    public void setTpTwo(String tpTwo) {
        this.tpTwo = tpTwo;
    }

    public String getTpTwoImg() {
        return tpTwoImg;
    }

    public void setTpTwoImg(String tpTwoImg) {
        this.tpTwoImg = tpTwoImg;
    }

    public String getTpThree() {
        return tpThree;
    }

    public void setTpThree(String tpThree) {
        this.tpThree = tpThree;
    }

    public String getTpThreeImg() {
        return tpThreeImg;
    }

    public void setTpThreeImg(String tpThreeImg) {
        this.tpThreeImg = tpThreeImg;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the wire format. The Parcel constructor reads strings back by position,
        // not by name, so moving or inserting a line here without the same change below shifts
        // every later field into its neighbour.
        parcel.writeString(this.headline);
        parcel.writeString(this.subhead);
        parcel.writeString(this.tpOne);
        parcel.writeString(this.tpOneImg);
        parcel.writeString(this.tpTwo);
        parcel.writeString(this.tpTwoImg);
        parcel.writeString(this.tpThree);
        parcel.writeString(this.tpThreeImg);
        parcel.writeString(this.detail);
    }

    protected PromoPageModel(Parcel in) {
        // Mirrors writeToParcel line for line; a null string written there is read back as null.
        this.headline = in.readString();
        this.subhead = in.readString();
        this.tpOne = in.readString();
        this.tpOneImg = in.readString();
        this.tpTwo = in.readString();
        this.tpTwoImg = in.readString();
        this.tpThree = in.readString();
        this.tpThreeImg = in.readString();
        this.detail = in.readString();
    }

    /**
     * Android looks up the static CREATOR field to rebuild instances; newArray only allocates an
     * empty array of the given size.
     */
    public static final Parcelable.Creator<PromoPageModel> CREATOR = new Parcelable.Creator<PromoPageModel>() {
        @Override
        public PromoPageModel createFromParcel(Parcel source) {
            return new PromoPageModel(source);
        }

        @Override
        public PromoPageModel[] newArray(int size) {
            return new PromoPageModel[size];
        }
    };
}
