/*
 * Holds one weather snapshot as strings (zip code, temperature in Fahrenheit and Celsius, image
 * text and URI, and a display setting) and implements Android's Parcelable so it can be passed
 * through a Parcel. writeToParcel writes the six strings in a fixed order, and CREATOR rebuilds an
 * instance through the protected Parcel constructor, which reads them back in that same order.
 */
package com.zallerio.basecode.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WeatherDataModel implements Parcelable {

    private String zipCode;
    /**
     * Both temperature units are kept as supplied strings; nothing here converts one into the
     * other.
     */
    private String currentTempF;
    private String currentTempC;
    private String imageText;
    private String imageUri;
    private String configDisplay;


    public WeatherDataModel(String zipCode, String currentTempF, String currentTempC, String imageText, String imageUri, String configDisplay){

       this.zipCode = zipCode;
       this.currentTempF = currentTempF;
       this.currentTempC = currentTempC;
       this.imageText = imageText;
       this.imageUri = imageUri;
       this.configDisplay = configDisplay;

    }

    public String getConfigDisplay() {
        return configDisplay;
    }

    public void setConfigDisplay(String configDisplay) {
        this.configDisplay = configDisplay;
    }


    public String getZipCode() {
        return zipCode;
    }

    public String getCurrentTempF() {
        return currentTempF;
    }

    public String getCurrentTempC() {
        return currentTempC;
    }

    public String getImageText() {
        return imageText;
    }

    public String getImageUri() {
        return imageUri;
    }

    /**
     * Android looks up this static CREATOR field to unparcel the type; newArray returns an array
     * of the given size with every slot null.
     */
    public static final Creator<WeatherDataModel> CREATOR = new Creator<WeatherDataModel>() {
        @Override
        public WeatherDataModel createFromParcel(Parcel in) {
            return new WeatherDataModel(in);
        }

        @Override
        public WeatherDataModel[] newArray(int size) {
            return new WeatherDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor exactly; swapping two
        // lines on one side only would load each value into the wrong field.
        dest.writeString(zipCode);
        dest.writeString(currentTempF);
        dest.writeString(currentTempC);
        dest.writeString(imageText);
        dest.writeString(imageUri);
        dest.writeString(configDisplay);
    }


    /**
     * Reads in the same order as writeToParcel; a null written by writeString reads back as null.
     */
    protected WeatherDataModel(Parcel in) {
        zipCode = in.readString();
        currentTempF = in.readString();
        currentTempC = in.readString();
        imageText = in.readString();
        imageUri = in.readString();
        configDisplay = in.readString();
    }


}
