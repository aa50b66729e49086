/*
 * Builds a view that shows one audio asset as a single card inside a vertical RecyclerView, for a
 * page block described by a BlocksModel. The constructor stores its collaborators and wraps the
 * asset in a one-element list; getView then inflates the given layout, and initializeObject
 * attaches a VideoAdapter to its recycler_view. On binding, the adapter styles the card from the
 * block's colours and accent setting, sends share and favourite taps to UtilityClass, and loads
 * the play button with tags for the card's views and the shared HomePageFragment.mediaPlayer. Play
 * taps go to the AudioClickListener, while mute taps act directly on that shared player.
 */
package com.zallerio.basecode.view.tabfragment;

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
    private NewAssetModel newAssetModel;
    private int audioPosition;
    private Activity activity;
    private BlocksModel blocksModel;
    private int layoutId;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private AudioClickListener audioClickListener;
    protected ProgressBar progressBar;
    public RelativeLayout audioImageContainer;
    private ArrayList<SavedResult> favoriteMainList;
    private FavClickCallbackResponse favClickCallbackResponse;
    private LayoutInflater layoutInflater;
    /**
     * Filled once in the constructor with the single asset passed in; it is the list the adapter
     * reads, so the card count follows its size.
     */
    private ArrayList<NewAssetModel> audioList;
    private View view;
    /**
     * Mute state for the speaker icon. It lives on the fragment, so every card bound by this
     * fragment's adapter reads and writes the same flag. It starts false, so the first tap on a
     * playing player mutes it.
     */
    private boolean flagMp3Mute = false;
    protected RecyclerView recyclerView;

    /**
     * Only stores arguments and builds the one-element list; no view exists until getView is
     * called.
     */
    public NewAudioFragment(NewAssetModel newAssetModel, int audioPosition, BlocksModel blocksModel, Activity activity, int layoutId, UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, AudioClickListener audioClickListener, ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
        this.newAssetModel = newAssetModel;
        this.audioPosition = audioPosition;
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.googleAnalyticsMethods = googleAnalyticsMethods;
        this.audioClickListener = audioClickListener;
        this.favoriteMainList = favoriteMainList;
        this.favClickCallbackResponse = favClickCallbackResponse;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        audioList = new ArrayList<>();
        audioList.add(newAssetModel);
    }

    public View getView() {
        // Inflated with no parent, so the returned view is unattached and the caller places it.
        // The field must be set before initializeObject runs, because that method looks up
        // recycler_view inside it.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    /**
     * Needs the view already inflated by getView; calling it first would make findViewById fail on
     * a null view. Each call creates and attaches a new adapter.
     */
    void initializeObject() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        VideoAdapter videoAdapter = new VideoAdapter(audioList, blocksModel, activity, dataBaseHandler, audioPosition, setUpModel, googleAnalyticsMethods, audioClickListener, favoriteMainList, favClickCallbackResponse);
        recyclerView.setAdapter(videoAdapter);
    }

    /**
     * Binds each asset in newAssetList to an audio_card_flat card. It keeps its own copies of most
     * collaborators but uses the fragment's utilityClass, audioImageContainer and flagMp3Mute
     * directly.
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

        public VideoAdapter(ArrayList<NewAssetModel> newAssetList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, int audioPosition, SetUpModel setUpModel, GoogleAnalyticsMethods googleAnalyticsMethods, AudioClickListener audioClickListener, ArrayList<SavedResult> favoriteMainList, FavClickCallbackResponse favClickCallbackResponse) {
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

        @Override
        public MyAudioViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches the row itself; passing the
            // parent still lets the root's layout params resolve against it.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_card_flat, viewGroup, false);
            return new MyAudioViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAudioViewHolder myAudioViewHolder, int i) {
            NewAssetModel newAssetModel = newAssetList.get(i);
            // The lambda captures this bind's asset, so a recycled holder gets a fresh listener
            // pointing at its new asset.
            myAudioViewHolder.shareIcon.setOnClickListener(v -> utilityClass.Share(v, newAssetModel, activity));
            try {
                // The bar shows only when the accent setting equals the actionEnabled string,
                // ignoring case. A null setting throws inside the try, and the catch hides the
                // bar.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    myAudioViewHolder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    myAudioViewHolder.bottomBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                myAudioViewHolder.bottomBarLayout.setVisibility(View.GONE);
            }
            try {
                // Each colour is parsed in its own try. A bad value, such as an empty or
                // unrecognised string that makes Color.parseColor throw, leaves that view's
                // current background and does not stop the next colour from applying.
                myAudioViewHolder.audioLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                myAudioViewHolder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The image area is shown only for a thumbnail that is non-null, non-empty and not the
            // text "null" in any case, so "NULL" hides it. When shown, it fills the parent's width
            // and takes its height from setAssetImageHeight.
            if (newAssetModel.getThumbnail() != null && newAssetModel.getThumbnail().length() > 0 && !newAssetModel.getThumbnail().equalsIgnoreCase("null")) {
                try {
                    RelativeLayout.LayoutParams imageViewParams = null;
                    imageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, utilityClass.setAssetImageHeight());
                    // audioImageContainer is the fragment field set by the most recently created
                    // holder; with the one-item list it belongs to this card.
                    audioImageContainer.setLayoutParams(imageViewParams);
                    audioImageContainer.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                audioImageContainer.setVisibility(View.GONE);
            }

            // CommonViewHolder gathers this card's views so UtilityClass can update favourite,
            // title, source, flag, image and date without depending on MyAudioViewHolder. The
            // favourite listener and setRecyclerData both receive this same instance.
            CommonViewHolder commonViewHolder = new CommonViewHolder();
            commonViewHolder.setViewHolder(myAudioViewHolder);
            commonViewHolder.setTvSource(myAudioViewHolder.assetsSource);
            commonViewHolder.setTvTitle(myAudioViewHolder.assetsTitle);
            commonViewHolder.setIvFav(myAudioViewHolder.favoriteIcon);
            commonViewHolder.setIvShare(myAudioViewHolder.shareIcon);
            commonViewHolder.setAssetFlagContainer(myAudioViewHolder.assetFlagContainer);
            commonViewHolder.setTvFlagText(myAudioViewHolder.tvFlagText);
            commonViewHolder.setAssetsImage(myAudioViewHolder.ivAudioImage);
            commonViewHolder.setMainViewContainer(myAudioViewHolder.mainViewContainer);
            commonViewHolder.setPublishDate(myAudioViewHolder.tvPublishDate);

            myAudioViewHolder.favoriteIcon.setOnClickListener(v -> utilityClass.addToFavorite(v,newAssetModel,dataBaseHandler,activity,googleAnalyticsMethods,blocksModel,commonViewHolder,favClickCallbackResponse,favoriteMainList));

            // The click listener receives only the tapped view, so everything it needs travels as
            // tags. The resource URL is the plain tag. Under string-resource keys go the duration
            // texts, progress bar, seek bar, the button itself, title, uuid and the fragment's
            // position. The player tag holds HomePageFragment.mediaPlayer as it is at bind time,
            // so a player created later is not reachable through this tag.
            myAudioViewHolder.playPauseBtn.setTag(newAssetModel.getResourceUrl());
            myAudioViewHolder.playPauseBtn.setTag(R.string.audioTotalDuration, myAudioViewHolder.audioTotalDuration);
            myAudioViewHolder.playPauseBtn.setTag(R.string.audioProgressBar, myAudioViewHolder.audioProgressBar);
            myAudioViewHolder.playPauseBtn.setTag(R.string.mp3MediaPlayer, HomePageFragment.mediaPlayer);
            myAudioViewHolder.playPauseBtn.setTag(R.string.mp3SeekBar, myAudioViewHolder.audioDuration);
            myAudioViewHolder.playPauseBtn.setTag(R.string.mp3PlayPause, myAudioViewHolder.playPauseBtn);
            myAudioViewHolder.playPauseBtn.setTag(R.string.mp3PlayerPosition, audioPosition);
            myAudioViewHolder.playPauseBtn.setTag(R.string.audioSeekBar, myAudioViewHolder.audioSeekBar);
            // This tag is set on the speaker icon itself, not on the play button.
            myAudioViewHolder.ivSpeakerIcon.setTag(R.string.ivSpeakerIcon, myAudioViewHolder.ivSpeakerIcon);
            myAudioViewHolder.playPauseBtn.setTag(R.string.mp3AudioTitle, newAssetModel.getTitle());
            myAudioViewHolder.playPauseBtn.setTag(R.string.mp3AudioGuid, newAssetModel.getUuid());
            // Every bind resets the card to its stopped look, whatever the player is doing: play
            // icon, empty elapsed text, and both duration texts hidden.
            myAudioViewHolder.playPauseBtn.setBackgroundResource(R.drawable.play_small);
            myAudioViewHolder.audioDuration.setText("");
            myAudioViewHolder.audioTotalDuration.setVisibility(View.INVISIBLE);
            myAudioViewHolder.audioDuration.setVisibility(View.INVISIBLE);

            // Mutes only when the shared player exists, is playing and the flag is clear. Any
            // other case with a player restores full volume, the speaker_on icon and a clear flag.
            // For example, a tap while paused and muted unmutes, and a tap while paused and
            // unmuted still sets the volume to 1. With no player, nothing changes.
            myAudioViewHolder.ivSpeakerIcon.setOnClickListener(speakerClick -> {
                try {
                    if (HomePageFragment.mediaPlayer != null && HomePageFragment.mediaPlayer.isPlaying() && !flagMp3Mute) {
                        flagMp3Mute = true;
                        HomePageFragment.mediaPlayer.setVolume(0, 0);
                        myAudioViewHolder.ivSpeakerIcon.setImageResource(R.drawable.speaker_off);
                    } else if (HomePageFragment.mediaPlayer != null) {
                        myAudioViewHolder.ivSpeakerIcon.setImageResource(R.drawable.speaker_on);
                        flagMp3Mute = false;
                        HomePageFragment.mediaPlayer.setVolume(1, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // Playback is left to the listener, which receives the asset and the play button
            // carrying the tags set above. With no listener, the tap does nothing.
            myAudioViewHolder.playPauseBtn.setOnClickListener(audioPause -> {
                if (audioClickListener != null) {
                    audioClickListener.getAudioResponse(newAssetModel,audioPause);
                }
            });
            // Runs last, after every tag and listener is in place, and receives the fragment's
            // audioPosition rather than the adapter index i.
            utilityClass.setRecyclerData(blocksModel,audioPosition,commonViewHolder,activity,dataBaseHandler,setUpModel,favoriteMainList);
        }

        @Override
        public int getItemCount() {
            return newAssetList.size();
        }

        /**
         * Looks up every card view once at creation and applies the latoRegular typeface to the
         * duration, source and title texts, so binding only sets content, visibility and
         * listeners.
         */
        public class MyAudioViewHolder extends RecyclerView.ViewHolder {

            public ImageView ivSpeakerIcon;
            public TextView assetsSource, assetsTitle, audioDuration, audioTotalDuration, tvFlagText;
            public ImageView playPauseBtn, shareIcon, favoriteIcon, ivAudioImage;
            public RelativeLayout mainViewContainer, audioLayout, bottomBarLayout;
            public CardView assetFlagContainer;
            public SeekBar audioSeekBar;
            public ProgressBar audioProgressBar;
            public TextView tvPublishDate;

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
                audioTotalDuration = itemView.findViewById(R.id.audioTotalDuration);
                audioProgressBar = itemView.findViewById(R.id.audioProgressBar);
                // Stored on the enclosing fragment, not on the holder
                audioImageContainer = itemView.findViewById(R.id.audioImageContainer);
                audioTotalDuration.setTypeface(AppController.getInstance().latoRegular);
                audioDuration.setTypeface(AppController.getInstance().latoRegular);
                assetsSource.setTypeface(AppController.getInstance().latoRegular);
                assetsTitle.setTypeface(AppController.getInstance().latoRegular);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                mainViewContainer = itemView.findViewById(R.id.main_view_container);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);
                audioLayout = itemView.findViewById(R.id.audioLayout);
            }
        }
    }
}
