/*
 * Bundles references to the views of one content card, which are text labels, share and favorite
 * controls, images, containers and a flag badge, together with the RecyclerView.ViewHolder they
 * came from, so one object carries them all. It is not itself a ViewHolder and looks nothing up.
 * Each field stays null until its setter is called, and each getter returns whatever was stored
 * last, with no checks.
 */
package com.zallerio.basecode.view.adapterViewHolder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain mutable container: nothing checks that the stored views belong to viewHolder's itemView.
 */
public class CommonViewHolder {
    /**
     * Text labels of the card; publishDate holds a TextView, not a date value.
     */
    private TextView tvShare, tvFavorite, tvSource, tvTitle, publishDate;
    /**
     * Kept alongside the views so a caller holding this bundle can also reach the row holder.
     */
    private RecyclerView.ViewHolder viewHolder;
    /**
     * ivFav and ivFavTop are separate fields, so setting one never sets the other.
     */
    private ImageView ivShare, ivFav, assetsImage, imgAssetsIcon, playIcon, ivFavTop;
    /**
     * Setters for these containers replace the reference only and change no layout or visibility.
     */
    private CardView cvMainContainer, assetFlagContainer;
    private RelativeLayout videoContainer, mainViewContainer, bottomBar;
    /**
     * Stored separately from assetFlagContainer; neither setter touches the other field.
     */
    private TextView tvFlagText;

    public ImageView getImgAssetsIcon() {
        return imgAssetsIcon;
    }

    public void setImgAssetsIcon(ImageView imgAssetsIcon) {
        this.imgAssetsIcon = imgAssetsIcon;
    }

    public TextView getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(TextView publishDate) {
        this.publishDate = publishDate;
    }

    public RelativeLayout getMainViewContainer() {
        return mainViewContainer;
    }

    public void setMainViewContainer(RelativeLayout mainViewContainer) {
        this.mainViewContainer = mainViewContainer;
    }

    public CardView getAssetFlagContainer() {
        return assetFlagContainer;
    }

    public void setAssetFlagContainer(CardView assetFlagContainer) {
        this.assetFlagContainer = assetFlagContainer;
    }

    public RelativeLayout getBottomBar() {
        return bottomBar;
    }

    public void setBottomBar(RelativeLayout bottomBar) {
        this.bottomBar = bottomBar;
    }

    public TextView getTvFlagText() {
        return tvFlagText;
    }

    public void setTvFlagText(TextView tvFlagText) {
        this.tvFlagText = tvFlagText;
    }

    public ImageView getIvFavTop() {
        return ivFavTop;
    }

    public void setIvFavTop(ImageView ivFavTop) {
        this.ivFavTop = ivFavTop;
    }

    public RelativeLayout getVideoContainer() {
        return videoContainer;
    }

    public void setVideoContainer(RelativeLayout videoContainer) {
        this.videoContainer = videoContainer;
    }

    public CardView getCvMainContainer() {
        return cvMainContainer;
    }

    public void setCvMainContainer(CardView cvMainContainer) {
        this.cvMainContainer = cvMainContainer;
    }

    public ImageView getIvShare() {
        return ivShare;
    }

    public void setIvShare(ImageView ivShare) {
        this.ivShare = ivShare;
    }

    public ImageView getAssetsImage() {
        return assetsImage;
    }

    public void setAssetsImage(ImageView assetsImage) {
        this.assetsImage = assetsImage;
    }

    public ImageView getIvFav() {
        return ivFav;
    }

    public void setIvFav(ImageView ivFav) {
        this.ivFav = ivFav;
    }

    public ImageView getPlayIcon() {
        return playIcon;
    }

    public void setPlayIcon(ImageView playIcon) {
        this.playIcon = playIcon;
    }

    public TextView getTvFavorite() {
        return tvFavorite;
    }

    public void setTvFavorite(TextView tvFavorite) {
        this.tvFavorite = tvFavorite;
    }

    public TextView getTvShare() {
        return tvShare;
    }

    public void setTvShare(TextView tvShare) {
        this.tvShare = tvShare;
    }

    public TextView getTvSource() {
        return tvSource;
    }

    public void setTvSource(TextView tvSource) {
        this.tvSource = tvSource;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    /**
     * Returns null until setViewHolder has been called.
     */
    public RecyclerView.ViewHolder getViewHolder() {
        return viewHolder;
    }

    /**
     * Stores the reference itself, not a copy, so later changes to that holder are seen through
     * this field.
     */
    public void setViewHolder(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
