/*
 * Maps one asset entry from a JSON response through Gson. Each field's SerializedName gives its
 * JSON key, and Expose marks it for Gson setups that include only exposed fields. Fields missing
 * from the JSON keep their defaults, so object fields stay null and duration stays 0. The class is
 * Serializable, so instances can also go through Java serialization.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Result implements Serializable {

    @SerializedName("asset_id")
    @Expose
    private String assetId;
    @SerializedName("asset_start_time")
    @Expose
    private String assetStartTime;
    @SerializedName("asset_summary")
    @Expose
    private String assetSummary;
    @SerializedName("asset_title")
    @Expose
    private String assetTitle;
    @SerializedName("asset_url")
    @Expose
    private String assetUrl;
    /**
     * A primitive int, so a missing key leaves it 0 rather than null, unlike the boxed numeric
     * fields below.
     */
    @SerializedName("duration")
    @Expose
    private int duration;
    @SerializedName("preview_url")
    @Expose
    private String previewUrl;
    @SerializedName("preview_width")
    @Expose
    private Integer previewWidth;
    @SerializedName("preview_height")
    @Expose
    private Integer preview_height;
    @SerializedName("resource_url")
    @Expose
    private String resourceUrl;
    /**
     * Boxed so it can be null when the key is absent, and getSeconds turns that case into 0.
     */
    @SerializedName("seconds")
    @Expose
    private Integer seconds;
    @SerializedName("updated")
    @Expose
    private Integer updated;
    @SerializedName("video_provider")
    @Expose
    private String videoProvider;
    /**
     * Defaults to null and stays null if the JSON has no asset_keywords key, so callers must check
     * before iterating.
     */
    @SerializedName("asset_keywords")
    @Expose
    private List<String> keywords = null;
    /**
     * Declared as List of Object, so Gson fills elements with whatever the JSON holds: strings as
     * String, numbers as Double and objects as maps. It stays null when asset_flags is absent.
     */
    @SerializedName("asset_flags")
    @Expose
    private List<Object> flags = null;

    public String getAssetTitle() {
        return assetTitle;
    }

    public void setAssetTitle(String assetTitle) {
        this.assetTitle = assetTitle;
    }

    public String getAssetSummary() {
        return assetSummary;
    }

    public void setAssetSummary(String assetSummary) {
        this.assetSummary = assetSummary;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }

    public String getAssetStartTime() {
        return assetStartTime;
    }

    public void setAssetStartTime(String assetStartTime) {
        this.assetStartTime = assetStartTime;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getVideoProvider() {
        return videoProvider;
    }

    public void setVideoProvider(String videoProvider) {
        this.videoProvider = videoProvider;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public Integer getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(Integer previewWidth) {
        this.previewWidth = previewWidth;
    }

    public Integer getPreview_height() {
        return preview_height;
    }

    public void setPreview_height(Integer preview_height) {
        this.preview_height = preview_height;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<Object> getFlags() {
        return flags;
    }

    public void setFlags(List<Object> flags) {
        this.flags = flags;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }


    /**
     * Boxes the primitive duration, so it never returns null and returns 0 when the JSON had no
     * duration.
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException. The int overload takes
     * primitives directly.
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    /**
     * Returns 0 when seconds is null, for example when the JSON lacked the seconds key, so callers
     * get a plain int without a null check.
     */
    public int getSeconds() {
        return seconds != null ? seconds : 0;
    }

    public void setSeconds(Integer seconds) {
        this.seconds = seconds;
    }

    public Integer getUpdated() {
        return updated;
    }

    public void setUpdated(Integer updated) {
        this.updated = updated;
    }
}
