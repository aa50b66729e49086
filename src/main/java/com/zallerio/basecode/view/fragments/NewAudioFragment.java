/*
 * Shows one audio asset as a single-card vertical RecyclerView and returns it as a plain View. The
 * constructor stores the collaborators and wraps the asset in a one-element list. getView inflates
 * the caller's layout, and initializeObject then attaches the inner adapter to it. The adapter
 * styles the card from the block model and wires the share, favorite, speaker and play controls.
 * The play button carries tags holding the row's views, the shared HomePageFragment media player
 * and track metadata, so the AudioClickListener can drive playback. Mute state lives in the outer
 * flagMp3Mute field, which every bound row shares.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.AudioClickListener;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;

import java.util.ArrayList;

public class NewAudioFragment {
    private View view;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private int layoutId;
    private BlocksModel blocksModel;
    /**
     * Set by each MyAudioViewHolder constructor, so it points at the most recently created
     * holder's container. onBindViewHolder toggles this field, not a view taken from the holder
     * being bound.
     */
    public RelativeLayout audioImageContainer;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    protected RecyclerView recyclerView;
    /**
     * True only after a speaker tap has muted the shared player while it was playing. The next
     * speaker tap clears it whenever a player exists.
     */
    private boolean flagMp3Mute = false;
    private ArrayList<SavedResult> favoriteMainList;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private AudioClickListener audioClickListener;
    private FavClickCallbackResponse favClickCallbackResponse;
    protected ProgressBar progressBar;
    /**
     * Always holds exactly one element, the asset passed to the constructor, so the adapter always
     * reports one item.
     */
    private ArrayList<NewAssetModel> audioList;
    private NewAssetModel newAssetModel;
    /**
     * Caller-supplied position, forwarded to the adapter and then to setRecyclerData. The play
     * button's position tag uses the adapter position instead, which is always 0 here.
     */
    private int audioPosition;

    /**
     * viewType is used as a layout resource id for getView, not as a RecyclerView view type. The
     * inflater comes from the activity's system service.
     */
    public NewAudioFragment(NewAssetModel assetModel, int position, BlocksModel blocksModel, Activity activity, int viewType,
                            UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                            GoogleAnalyticsMethods googleAnalyticsMethods, AudioClickListener audioClickListener, ArrayList<SavedResult> favoriteMainList,
                            FavClickCallbackResponse favClickCallbackResponse) {
        this.newAssetModel = assetModel;
        this.audioPosition = position;
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = viewType;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.favoriteMainList = favoriteMainList;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.audioClickListener = audioClickListener;
        this.favClickCallbackResponse = favClickCallbackResponse;
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        audioList = new ArrayList<>();
        audioList.add(assetModel);
    }

    /**
     * Each call inflates a fresh view and builds a new adapter, replacing the view and
     * recyclerView fields. Because the root is null, layout params declared on the XML root are
     * not applied; the parent sets them once the view is added.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    /**
     * Needs getView to have set view first. The inflated layout must contain R.id.recycler_view,
     * otherwise setLayoutManager throws a NullPointerException.
     */
    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new VideoAdapter(audioList, blocksModel, activity, dataBaseHandler,
                audioPosition, setUpModel, googleAnalyticsMethods, audioClickListener, favoriteMainList,
                favClickCallbackResponse));
    }

    /**
     * Keeps its own copies of the outer values but reads utilityClass and flagMp3Mute from the
     * enclosing instance. An instance therefore only exists inside a NewAudioFragment.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyAudioViewHolder> {
        private ArrayList<NewAssetModel> newAssetList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private int audioPosition;
        private SetUpModel setUpModel;
        private GoogleAnalyticsMethods googleAnalyticsMethods;
        private AudioClickListener audioClickListener;
        private ArrayList<SavedResult> favoriteMainList;
        private FavClickCallbackResponse favClickCallbackResponse;

        public VideoAdapter(ArrayList<NewAssetModel> newAssetList, BlocksModel blocksModel, Activity activity,
                            DataBaseHandler dataBaseHandler, int audioPosition, SetUpModel setUpModel,
                            GoogleAnalyticsMethods googleAnalyticsMethods, AudioClickListener audioClickListener,
                            ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
            this.newAssetList = newAssetList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.audioPosition = audioPosition;
            this.setUpModel = setUpModel;
            this.googleAnalyticsMethods = googleAnalyticsMethods;
            this.audioClickListener = audioClickListener;
            this.favoriteMainList = favoriteMainList;
            this.favClickCallbackResponse = favClickCallbackResponse;
        }

        public class MyAudioViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivSpeakerIcon;
            public TextView assetsSource, audioDuration, assetsTitle, tvFlagText, tvPublishDate;
            public ImageView playPauseBtn, shareIcon, ivAudioImage, favoriteIcon;
            public SeekBar audioSeekBar;
            public ProgressBar audioProgressBar;
            public TextView audioTotalDuration;
            public CardView assetFlagContainer;
            public RelativeLayout bottomBarLayout, mainViewContainer, audioLayout;

            public MyAudioViewHolder(View view) {
                super(view);
                ivSpeakerIcon = itemView.findViewById(R.id.ivSpeekerIcon);
                assetsSource = itemView.findViewById(R.id.tvPublisherName);
                audioDuration = itemView.findViewById(R.id.assets_audio_duration);
                assetsTitle = itemView.findViewById(R.id.assets_description);
                playPauseBtn = itemView.findViewById(R.id.playPauseBtn);
                audioSeekBar = itemView.findViewById(R.id.audioSeekBar);
                shareIcon = itemView.findViewById(R.id.row_share_media);
                ivAudioImage = itemView.findViewById(R.id.ivAudioImage);
                favoriteIcon = itemView.findViewById(R.id.row_favorite);
                audioImageContainer = itemView.findViewById(R.id.audioImageContainer);
                audioProgressBar = itemView.findViewById(R.id.audioProgressBar);
                audioTotalDuration = itemView.findViewById(R.id.audioTotalDuration);
                audioTotalDuration.setTypeface(AppController.getInstance().latoRegular);
                audioDuration.setTypeface(AppController.getInstance().latoRegular);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                mainViewContainer = itemView.findViewById(R.id.main_view_container);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);
                audioLayout = itemView.findViewById(R.id.audioLayout);
            }
        }

        /**
         * Ignores viewType and always inflates audio_card_flat. attachToRoot is false because
         * RecyclerView adds the item view itself.
         */
        @NonNull
        @Override
        public MyAudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.audio_card_flat, parent, false);
            return new MyAudioViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyAudioViewHolder holder, int position) {
            // position is always 0, since newAssetList holds a single asset.
            NewAssetModel item = newAssetList.get(position);
            holder.shareIcon.setOnClickListener(v -> {
                utilityClass.Share(v, item, activity);
            });

            // The accent bar is shown only when getAccentBar matches the actionEnabled string,
            // ignoring case. A null value throws inside equalsIgnoreCase, and the catch hides the
            // bar.
            try {
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            // Color.parseColor rejects malformed or null strings such as "blue1" with an
            // exception. The catch leaves the layout's default background in place, while a value
            // like "#FF0000" applies normally.
            try {
                holder.audioLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The same fallback applies to the accent colour: a bad value keeps the bottom bar's
            // XML background.
            try {
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A thumbnail counts as present only if it is non-null, non-empty and not the literal
            // text "null", compared ignoring case. Any other value hides the image container.
            if (item.getThumbnail() != null
                    && item.getThumbnail().length() > 0 &&
                    !item.getThumbnail().equalsIgnoreCase("null")) {
                try {
                    // Full width, with the height taken from utilityClass.setAssetImageHeight, so
                    // every audio card image gets the same computed height.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            utilityClass.setAssetImageHeight()
                    );
                    holder.ivAudioImage.setLayoutParams(params);
                    audioImageContainer.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                audioImageContainer.setVisibility(View.GONE);
            }

            // A new CommonViewHolder is built on each bind and groups the card's views so shared
            // utility methods can style and update them. The favorite listener below captures this
            // exact instance.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(holder);
            commonViewHolder.setTvSource(holder.assetsSource);
            commonViewHolder.setTvTitle(holder.assetsTitle);
            commonViewHolder.setIvFav(holder.favoriteIcon);
            commonViewHolder.setIvShare(holder.shareIcon);
            commonViewHolder.setAssetFlagContainer(holder.assetFlagContainer);
            commonViewHolder.setTvFlagText(holder.tvFlagText);
            commonViewHolder.setAssetsImage(holder.ivAudioImage);
            commonViewHolder.setMainViewContainer(holder.mainViewContainer);
            commonViewHolder.setPublishDate(holder.tvPublishDate);

            // Adding to favorites needs the database handler, analytics, the shared favorite list
            // and the callback. All of them are forwarded unchanged to utilityClass.addToFavorite.
            holder.favoriteIcon.setOnClickListener(v -> {
                utilityClass.addToFavorite(v, item, dataBaseHandler, activity,
                        googleAnalyticsMethods, blocksModel, commonViewHolder, favClickCallbackResponse, favoriteMainList);
            });

            // The untagged slot holds the resource URL. The keyed slots below use string resource
            // ids as keys, which setTag(int, Object) accepts because they are app resource ids.
            // The listener reads these back to find this row's views and track details.
            holder.playPauseBtn.setTag(item.getResourceUrl());
            holder.playPauseBtn.setTag(R.string.audioTotalDuration, holder.audioTotalDuration);
            holder.playPauseBtn.setTag(R.string.audioProgressBar, holder.audioProgressBar);
            // Captures whatever HomePageFragment.mediaPlayer is at bind time, which may be null or
            // replaced later. The speaker handler below reads the static field at tap time
            // instead.
            holder.playPauseBtn.setTag(R.string.mp3MediaPlayer, HomePageFragment.mediaPlayer);
            // The key named mp3SeekBar stores the audioDuration TextView; the SeekBar itself is
            // stored under audioSeekBar.
            holder.playPauseBtn.setTag(R.string.mp3SeekBar, holder.audioDuration);
            holder.playPauseBtn.setTag(R.string.mp3PlayPause, holder.playPauseBtn);
            holder.playPauseBtn.setTag(R.string.mp3PlayerPosition, position);
            holder.playPauseBtn.setTag(R.string.audioSeekBar, holder.audioSeekBar);
            holder.ivSpeakerIcon.setTag(R.string.ivSpeakerIcon, holder.ivSpeakerIcon);
            holder.playPauseBtn.setTag(R.string.mp3AudioTitle, item.getTitle());
            holder.playPauseBtn.setTag(R.string.mp3AudioGuid, item.getUuid());
            // Each bind resets the row to its idle state: play icon, empty elapsed text and hidden
            // duration labels. This stops a recycled holder from showing a previous track's
            // progress.
            holder.playPauseBtn.setBackgroundResource(R.drawable.play_small);
            holder.audioDuration.setText("");
            holder.audioTotalDuration.setVisibility(View.INVISIBLE);
            holder.audioDuration.setVisibility(View.INVISIBLE);

            // Mutes only when a player exists, is playing and flagMp3Mute is false. Any other tap
            // with a player present unmutes, so a tap while paused restores volume 1.0 and the
            // speaker_on icon. With no player, the tap does nothing.
            holder.ivSpeakerIcon.setOnClickListener(view -> {
                try {
                    if (HomePageFragment.mediaPlayer != null &&
                            HomePageFragment.mediaPlayer.isPlaying()
                            && !flagMp3Mute) {
                        flagMp3Mute = true;
                        HomePageFragment.mediaPlayer.setVolume(0.0f, 0.0f);
                        holder.ivSpeakerIcon.setImageResource(R.drawable.speaker_off);
                    } else if (HomePageFragment.mediaPlayer != null) {
                        holder.ivSpeakerIcon.setImageResource(R.drawable.speaker_on);
                        flagMp3Mute = false;
                        HomePageFragment.mediaPlayer.setVolume(1.0f, 1.0f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Playback is left to the AudioClickListener, which receives the asset and the tagged
            // button. If the listener is null, the tap has no effect.
            holder.playPauseBtn.setOnClickListener(view -> {
                if (audioClickListener != null) {
                    audioClickListener.getAudioResponse(item, view);
                }
            });

            // Runs last so the shared utility can fill the title, source, flag, date, image and
            // favorite state into the views grouped in commonViewHolder.
            utilityClass.setRecyclerData(blocksModel, audioPosition, commonViewHolder, activity, dataBaseHandler,
                    setUpModel, favoriteMainList);
        }

        @Override
        public int getItemCount() {
            return newAssetList.size();
        }
    }
}
