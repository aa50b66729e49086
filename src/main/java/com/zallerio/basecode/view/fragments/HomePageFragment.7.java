package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.AudioClickListener;
import com.zallerio.basecode.interfaceCallback.BreakingNewsClickListener;
import com.zallerio.basecode.interfaceCallback.CallbackResponse;
import com.zallerio.basecode.interfaceCallback.ContinueVideoFinishedListner;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.interfaceCallback.LiveVideoAlertVisible;
import com.zallerio.basecode.interfaceCallback.NotificationCliclListener;
import com.zallerio.basecode.interfaceCallback.PinnedInterface;
import com.zallerio.basecode.interfaceCallback.RecommendedClickListener;
import com.zallerio.basecode.interfaceCallback.SignUpListener;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.videoPlayer.VideoFragment;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import java.util.ArrayList;
import java.util.Objects;

public class HomePageFragment extends Fragment implements View.OnClickListener,
        PinnedInterface, AudioManager.OnAudioFocusChangeListener, CallbackResponse,DialogButtonPressResponse,AudioClickListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, RecommendedClickListener
        ,SignUpListener, ContinueVideoFinishedListner,BreakingNewsClickListener, NotificationCliclListener, FavClickCallbackResponse, LiveVideoAlertVisible {

	private AudioManager audioManager;
	public static MediaPlayer mediaPlayer;
	private SeekBar seekBarGlobal;
	private TextView audioTotalDuration;
	private ImageView videoOverLayOnTop;
	private View mp3DataHolder;
	ImageView playPauseButton;
	private Handler mHandlerErrorForMp3;
	private boolean mCanTriggerStop, gettingError;
	private boolean isAudioCompleted;
	private String audioTitle, audioProvider,mp3Url;
	private String audioGuid;
	private DisableRecyclerView mRecyclerView;
	private int mediaFileLengthInMilliseconds,beacon;
	private TextView audioDuration,mp3Duration;
	private LoadingAudioUrl loadingAudioUrl;
	private ProgressBar progressBarOnMp3;
	private ImageView playPauseBtn;
	private boolean mp3ResumeFlag;
	private int mCurrentActiveVideoItem;
	private boolean flag10=false;
	private boolean flag25 = false;
	private boolean flag50 = false;
	private boolean flag75 = false;

	private Activity activity;
    private int breakingNewsRestrictionForScroll;
	private GoogleAnalyticsMethods googleAnalyticsMethods;
	private NewBreakingNewsModel newBreakingNewsModel;
	private SwipeRefreshLayout pullToRefreshLayout;
	private String userId;
	private UtilityClass utility;
	private final Handler handler;
	private Handler alertHandler;

	public void videoPlayer(NewAssetModel assetsMArticles,View mp3DataHolder) {
			stopSleepMode();
			stopPlaybackImmediately();
			mp3Url = assetsMArticles.getResourceUrl();
			audioTitle = assetsMArticles.getTitle();
			rotationOFF();

			if (mp3Url.equalsIgnoreCase("") || mp3Url.equalsIgnoreCase("null")) {
				utility.showDialogWithSingleButton(getString(R.string.noContentAvailable), 111, this);
			} else {

                // stop the audio that is playing when another audio is started
                if(audioGuid != null && !audioGuid.equalsIgnoreCase(String.valueOf(mp3DataHolder.getTag(R.string.mp3AudioGuid))))
                {
                    stopPlayingMp3();
                }

				audioGuid = assetsMArticles.getUuid();
				audioProvider = assetsMArticles.getResourceUrl();
				this.mp3DataHolder = mp3DataHolder;
				if (loadingAudioUrl != null) {
					loadingAudioUrl.cancel(true);
				}
				seekBarGlobal = (SeekBar) mp3DataHolder.getTag(R.string.audioSeekBar);
				audioTotalDuration = (TextView) mp3DataHolder.getTag(R.string.audioTotalDuration);
				playPauseButton = (ImageView) mp3DataHolder.getTag(R.string.mp3PlayPause);
				progressBarOnMp3 = (ProgressBar) mp3DataHolder.getTag(R.string.audioProgressBar);
				mCanTriggerStop = false;
				//if mediaplayer is not null
				if (mediaPlayer != null) {
                        loadingAudioUrl = new LoadingAudioUrl(mp3Url, mediaPlayer, (TextView) mp3DataHolder.getTag(R.string.mp3SeekBar), (ImageView) mp3DataHolder.getTag(R.string.mp3PlayPause));
                        loadingAudioUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        videoOverLayOnTop.setVisibility(View.VISIBLE);
				} else {
					if (!utility.checkInternetConnection()) {
						utility.showDialogWithSingleButton(getString(R.string.errorInternetMessage), 111, this);
						return;
					}
					if(progressBarOnMp3 != null) {
						progressBarOnMp3.setVisibility(View.INVISIBLE);
					}
					turnOffBackGroundMusic();
					if (pullToRefreshLayout != null) {
						pullToRefreshLayout.setRefreshing(false);
					}

					// stoping previous VideoPlayer or Audio
					stopPlayingMp3();

                    try {
                        if (newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("video")) {
                            breakingNewsVisibility(true);

                        } else {
                            breakingNewsVisibility(false);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        breakingNewsVisibility(false);
                    }

					breakingNewsRestrictionForScroll = 5;

					mediaPlayer = new MediaPlayer();
					mediaPlayer.setOnCompletionListener(HomePageFragment.this);
					mediaPlayer.setOnBufferingUpdateListener(HomePageFragment.this);
					mediaPlayer.setOnErrorListener(HomePageFragment.this);
					seekBarGlobal.setOnSeekBarChangeListener(
							new SeekBar.OnSeekBarChangeListener() {
								@Override
								public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
									if (mediaPlayer != null && fromUser) {
										mediaFileLengthInMilliseconds =mediaPlayer.getDuration();
										int newPosition = (mediaFileLengthInMilliseconds / 100) * seekBar.getProgress();
										mediaPlayer.seekTo(newPosition);
										if (!utility.checkInternetConnection() && mediaPlayer.isPlaying()) {
											progressBarOnMp3.setVisibility(View.VISIBLE);
											Handler handler = new Handler();
											handler.postDelayed(() -> alertHandler.sendEmptyMessageAtTime(0, 0), 15000);
										}
									}
								}

								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {

								}
							});
					mp3Duration = (TextView) mp3DataHolder.getTag(R.string.mp3SeekBar);
					mCurrentActiveVideoItem = (Integer) mp3DataHolder.getTag(R.string.mp3PlayerPosition);
					mCanTriggerStop = true;
					//if mediaplayer is null
					loadingAudioUrl = new LoadingAudioUrl(mp3Url, mediaPlayer, (TextView) mp3DataHolder.getTag(R.string.mp3SeekBar), (ImageView) mp3DataHolder.getTag(R.string.mp3PlayPause));
					loadingAudioUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if(percent < seekBarGlobal.getMax() && mp.isPlaying()) {
			seekBarGlobal.setSecondaryProgress(percent);
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		try {
			gettingError = false;
			int totalDuration = player.getDuration() / 1000;
			int currentDuration = player.getCurrentPosition() / 1000;
			utility.sendAudioFirebaseAnalytics("audio_complete", player.getCurrentPosition() / 1000, audioGuid, player.getDuration() / 1000, 100, audioProvider, audioTitle, mp3Url);

			if ((utility.checkInternetConnection()) || currentDuration >= totalDuration) {
				handler.removeCallbacksAndMessages(null);
				googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio),
						getString(R.string.analyticsActionComplete), audioTitle, 2, 2, 1.0F);
				isAudioCompleted = true;

			} else {
				onError(player, 1, 1);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		player.reset();
		mp3ResumeFlag = false;

		try {
			seekBarGlobal.setProgress(0);
			playPauseButton.setBackgroundResource(R.drawable.play_small);
			videoOverLayOnTop.setVisibility(View.VISIBLE);
			audioDuration.setVisibility(View.INVISIBLE);
			audioTotalDuration.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mp.isPlaying()) {
			stopPlayingMp3();
			utility.showDialogWithSingleButton(getString(R.string.errorInternetMessage), 111, this);
		}else if(!mp.isPlaying() && !utility.checkInternetConnection()){
			mHandlerErrorForMp3.removeCallbacksAndMessages(null);
			progressBarOnMp3.setVisibility(View.VISIBLE);
			mHandlerErrorForMp3= new Handler();
			handler.postDelayed(() -> alertHandler.sendEmptyMessageAtTime(0, 0), 3000);
		} else {

			if(gettingError) {
				utility.showDialogWithSingleButton(getString(R.string.noContentAvailable), 111, this);
			}
			stopPlayingMp3();
		}
		return true;
	}

	@Override
	public void recomendedClicked(SetUpModel setupModel, String itemId) {
        String postUrl="https://www.localnews.example/tncms/asset/editorial/"+itemId;
				HomeActivity.isFromLoginSignupPage = false;
				HomeActivity.isSingleAssets = false;
				NewAssetModel assetsMArticles = new NewAssetModel();
				assetsMArticles.setUrl(postUrl);
				Intent intent = new Intent(getActivity(), ArticleDetailPage.class);
				intent.putExtra("assestModel", assetsMArticles);
				intent.putExtra("setUpModel", setupModel);
				intent.putExtra("search_location", "S");
				startActivityForResult(intent, 5333);

	}


    @Override
    public void OnSignUp() {
		callingAssetsFeedList();
    }

    @Override
    public void OnContinueVideoFinished(int position) {
		try {
			if (mRecyclerView.getAdapter() != null)
				mRecyclerView.getAdapter().notifyItemChanged(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	// Refreshes the adapter items at the recorded positions
	private int positionHolder = -1;
	private int positionHolderTopic = -1;
	private int hourlyWeatherPosition = -1;
	private int weather7DayPosition = -1;
	private int currentWeatherPosition = -1;
	private int alertWeatherPosition = -1;
	public void onRefresh() {
		try {
					if (positionHolder > -1) {
						Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(positionHolder);
					}

					if (positionHolderTopic > -1) {
						Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(positionHolderTopic);
					}

					if (hourlyWeatherPosition > -1) {
						Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(hourlyWeatherPosition);
					}

					if (weather7DayPosition > -1) {
						Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(weather7DayPosition);
					}

					if (currentWeatherPosition > -1) {
						Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(currentWeatherPosition);
					}

					if (alertWeatherPosition > -1) {
						Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(alertWeatherPosition);
					}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
	public void getFavoriteCallback(ArrayList<SavedResult> savedResults) {
		if (userId != null && !userId.equalsIgnoreCase(""))
			updateAdapter(savedResults);
    }

	/**
	 * Method which updates the SeekBar primary progress by current song playing position
	 */
	private void primarySeekBarProgressUpdater(MediaPlayer mediaPlayer) {
		try {
			if(!audioTotalDuration.isShown()){
				if(mediaPlayer.isPlaying()){
					audioTotalDuration.setVisibility(View.VISIBLE);
					audioDuration.setVisibility(View.VISIBLE);
				}
			}
			String playerDuration = utility.milliSecondsToTimer(mediaPlayer.getCurrentPosition()) + " "+ getString(R.string.audioTxtMinute) ;
			audioDuration.setText(playerDuration);
			try {
				long value = (mediaPlayer.getCurrentPosition() / 10) / (mediaPlayer.getDuration() / 1000);
				if (value >= 10 && !flag10) {
					flag10 = true;
					utility.sendAudioFirebaseAnalytics("audio_progress", mediaPlayer.getCurrentPosition() / 1000, audioGuid, mediaPlayer.getDuration()/1000, 10, audioProvider, audioTitle, mp3Url);

				} else if (value >= 25 && !flag25) {
					flag25 = true;
					utility.sendAudioFirebaseAnalytics("audio_progress", mediaPlayer.getCurrentPosition() / 1000, audioGuid, mediaPlayer.getDuration()/1000, 25, audioProvider, audioTitle, mp3Url);
					googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio),
							getString(R.string.analyticsAction25Complete), audioTitle, 2);
				} else if (value >= 50 && !flag50) {
					flag50 = true;
					utility.sendAudioFirebaseAnalytics("audio_progress", mediaPlayer.getCurrentPosition() / 1000, audioGuid, mediaPlayer.getDuration()/1000, 50, audioProvider, audioTitle, mp3Url);
					googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio),
							getString(R.string.analyticsAction50Complete), audioTitle, 2);
				} else if (value >= 75 && !flag75) {
					flag75 = true;
					utility.sendAudioFirebaseAnalytics("audio_progress", mediaPlayer.getCurrentPosition() / 1000, audioGuid, mediaPlayer.getDuration()/1000, 75, audioProvider, audioTitle, mp3Url);
					googleAnalyticsMethods.googleAnalyticsQuartileEvents(getString(R.string.analyticsCategoryAudio),
							getString(R.string.analyticsAction75Complete), audioTitle, 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
				if((mediaPlayer.getCurrentPosition()/1000) == beacon){
					googleAnalyticsMethods.googleAnalyticsAudioVideoEvents(getString(R.string.analyticsCategoryAudio),
							getString(R.string.analyticsActionBeacon), audioTitle, 2, 3, mediaPlayer.getCurrentPosition()/1000);
					Log.i("increment Beacon", beacon + " beacon ");
					beacon = beacon + 15;
				} else if((mediaPlayer.getCurrentPosition()/1000) > beacon){
					beacon = beacon + 15;
				}}
			catch (Exception e){
				e.printStackTrace();
			}

			if (mediaPlayer.isPlaying()) {
				Runnable mNotification = () -> {
					try {
						primarySeekBarProgressUpdater(mediaPlayer);
						mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
						seekBarGlobal.setProgress((int) ((((float)mediaPlayer.getCurrentPosition() / (float) mediaFileLengthInMilliseconds)) * 100));
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
				handler.postDelayed(mNotification, 1000);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
           pauseMp3(1);
	}

	/**
	 * Method which pauses the player
	 */
	public void pauseMp3(int value) {
        try {
			if (mediaPlayer != null && value == 0 && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playPauseBtn.setBackgroundResource(R.drawable.play_small);
				VideoFragment.sleepHomeStatusMp3 = true;
			} else if (mediaPlayer != null && value == 1 && !utility.getSleepModeStatus(activity)) {
				mediaPlayer.pause();
				playPauseBtn.setBackgroundResource(R.drawable.play_small);
				VideoFragment.sleepHomeStatusMp3 = true;
			}
		}catch (Exception e){
			e.printStackTrace();
			}
    }

	/*
	 *--------------------Turn Off background Music-------------------------
	 */
	private void turnOffBackGroundMusic() {
		try {
			if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)) {
				Toast.makeText(getActivity(), getString(R.string.offBgMusicMsg), Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void rotationOFF() {
		try {
			if  (getActivity() !=  null) {
        			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopSleepMode(){
		try {
			if(getActivity() !=  null)
				getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		killMediaPlayer();
		try {
			if(mRecyclerView != null) {
				mRecyclerView.getRecycledViewPool().clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		positionHolder = -1;
		positionHolderTopic = -1;
	}

	private void killMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				handler.removeCallbacksAndMessages(null);
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
