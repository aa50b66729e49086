/*
 * Shows a live-alert banner whose visibility follows a schedule fetched from the banner model's
 * feed. onCreateView wires the views and asks RequestVolley for that feed. onNetworkResponse
 * parses the schedule, runs checkStatus and starts a one-minute repeating timer that calls
 * checkStatus again. checkStatus decides whether the banner container shows, reports the result to
 * the LiveAlertVisible listener and reapplies the model's colors and texts. isFragmentLive is true
 * only between onCreateView and onDestroyView, and it gates both the response handler and
 * checkStatus. A tap on the strip opens a stream player or an article page, chosen by the URL.
 */
package com.zallerio.basecode.view.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.CallbackResponse;
import com.zallerio.basecode.interfaceCallback.LiveAlertVisible;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.ScheduleModal;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.parsar.XMLParsar;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.activities.LiveStreamVideoActivity;

import java.util.ArrayList;

public class LiveAlertFragment extends Fragment implements View.OnClickListener, CallbackResponse {

    private View view;
    public RelativeLayout rrLiveBackgroundStrip;
    private LinearLayout llAlertBackground;
    private ImageView ivAlertArrowIcon;
    private TextView tvAlertText;
    public RelativeLayout rlBannerContainer;
    private TextView tvLiveMainDescription;
    private TextView rrCloseBtn;
    private AlertBannerModel alertBannerModel;
    private HomeActivity activity;
    private RequestVolley requestVolley;
    private UtilityClass utilityClass;
    private CountDownTimer countDownTimer;
    private SetUpModel setUpModel;
    private ArrayList<ScheduleModal> scheduleList;
    /**
     * Set true in onCreateView and false in onDestroyView, so a network response or timer tick
     * that arrives after the view is gone does nothing.
     */
    private boolean isFragmentLive = false;
    /**
     * Index of the schedule entry last taken by the first branch of checkStatus; -1 means none
     * yet, so any matched index of 0 or more differs from it.
     */
    private int schedulePosition = -1;
    private LiveAlertVisible liveAlertVisible;
    private boolean isRefresh;

    /**
     * The live objects go into fields for immediate use. Only the two Parcelable models and the
     * flag also go into the arguments, because the activity, utility and callback cannot be
     * bundled; onCreateView rebuilds those from the host activity.
     */
    public static LiveAlertFragment newInstance(AlertBannerModel alertBannerModel, HomeActivity activity,
                                                SetUpModel setUpModel, UtilityClass utilityClass,
                                                LiveAlertVisible liveAlertVisible, boolean isRefresh) {
        LiveAlertFragment liveAlertFragment = new LiveAlertFragment();
        liveAlertFragment.alertBannerModel = alertBannerModel;
        liveAlertFragment.activity = activity;
        liveAlertFragment.setUpModel = setUpModel;
        liveAlertFragment.utilityClass = utilityClass;
        liveAlertFragment.liveAlertVisible = liveAlertVisible;
        liveAlertFragment.isRefresh = isRefresh;
        Bundle args = new Bundle();
        args.putParcelable("alertBannerModel", alertBannerModel);
        args.putParcelable("setUpModel", setUpModel);
        args.putBoolean("isRefresh", isRefresh);
        liveAlertFragment.setArguments(args);
        return liveAlertFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.live_banner_items, container, false);
        if (alertBannerModel == null && getArguments() != null) { // recreated by the system: only the arguments are kept
            alertBannerModel = getArguments().getParcelable("alertBannerModel");
            setUpModel = getArguments().getParcelable("setUpModel");
            isRefresh = getArguments().getBoolean("isRefresh");
            // The host must be a HomeActivity, because the cast would fail otherwise; the same
            // activity is then used as the visibility listener.
            activity = (HomeActivity) getActivity();
            utilityClass = new UtilityClass(activity);
            liveAlertVisible = activity;
        }
        // Set before the request goes out, so that onNetworkResponse does not drop the reply.
        isFragmentLive = true;
        initializeObject();
        // Any exception from starting the request, for example a null model, is only logged.
        try {
            requestVolley.getDataFromServer(alertBannerModel.getFeed(), "liveScheduleList", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initializeObject() {
        // Passing this fragment as the callback routes the reply into onNetworkResponse under the
        // name "liveScheduleList".
        requestVolley = new RequestVolley(this, utilityClass);
        rrLiveBackgroundStrip = view.findViewById(R.id.rrLiveBackgroundStrip);
        llAlertBackground = view.findViewById(R.id.llAlertBackground);
        ivAlertArrowIcon = view.findViewById(R.id.ivAlertArrowIcon);
        tvAlertText = view.findViewById(R.id.tvAlertText);
        tvLiveMainDescription = view.findViewById(R.id.tvLiveMainDescription);
        rrCloseBtn = view.findViewById(R.id.rrCloseBtn);
        rlBannerContainer = view.findViewById(R.id.rlBannerContainer);
        rrCloseBtn.setOnClickListener(this);
        rrLiveBackgroundStrip.setOnClickListener(this);
    }


    /**
     * Each property has its own try block, so a null or unparsable color string skips only that
     * one setting and leaves the rest of the banner styled.
     */
    private void setActiveColor() {
        try {
            rrLiveBackgroundStrip.setBackgroundColor(Color.parseColor(alertBannerModel.getBackground()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            tvLiveMainDescription.setText(alertBannerModel.getText());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvLiveMainDescription.setTextColor(Color.parseColor(alertBannerModel.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            llAlertBackground.setBackgroundColor(Color.parseColor(alertBannerModel.getLabelBackground()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvAlertText.setTextColor(Color.parseColor(alertBannerModel.getLabelColor()));
            ivAlertArrowIcon.setColorFilter(Color.parseColor(alertBannerModel.getLabelColor()), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tvAlertText.setText(alertBannerModel.getLabelText());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Close button background: the text color with a low alpha prefix
            rrCloseBtn.setBackgroundColor(Color.parseColor(alertBannerModel.getColor().replaceFirst("#", "#1A")));
            // Both lines share one try block. An eight-digit color such as "#80FF0000" becomes
            // "#1A80FF0000", which does not parse, so the close button then keeps both its
            // background and its text color.
            rrCloseBtn.setTextColor(Color.parseColor(alertBannerModel.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rrCloseBtn) {
            // cancelTimer also hides the container, and with no timer left nothing re-shows the
            // banner until another schedule response arrives.
            cancelTimer();
            rlBannerContainer.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rrLiveBackgroundStrip) {
            if (!utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                // A URL containing ".m3u8" or ".mp4" anywhere counts as a stream. The player is
                // started from the activity with code 557, so HomeActivity gets that result. The
                // article page is started from the fragment with code 533, so the fragment gets
                // that result.
                if (alertBannerModel.getUrl().contains(".m3u8") || alertBannerModel.getUrl().contains(".mp4")) {
                    Intent videoStream = new Intent(activity, LiveStreamVideoActivity.class);
                    videoStream.putExtra("setUpModel", setUpModel);
                    videoStream.putExtra("alertBannerModel", alertBannerModel);
                    activity.startActivityForResult(videoStream, 557);
                } else {
                    HomeActivity.isSingleAssets = true;
                    NewAssetModel assetModel = new NewAssetModel();
                    assetModel.setTitle(alertBannerModel.getLabelText());
                    assetModel.setUrl(alertBannerModel.getUrl());
                    Intent intent = new Intent(activity, ArticleDetailPage.class);
                    intent.putExtra("assestModel", assetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivityForResult(intent, 533);
                }
            }
        }
    }

    @Override
    public void onNetworkResponse(String result, boolean error, String requestName, boolean isCacheResponse) {
        // On success the XML reply becomes the schedule. A failed reply still shows the banner
        // with an empty schedule if the model already has a URL. Any other failure is ignored.
        if (isFragmentLive && requestName.equals("liveScheduleList") && !error) {
            scheduleList = new ArrayList<>();
            XMLParsar xmlParsar = new XMLParsar(result);
            scheduleList = xmlParsar.getScheduleList();
            rlBannerContainer.setVisibility(View.VISIBLE);
            checkStatus();
            setCountDownTimer();
        } else if (isFragmentLive && requestName.equals("liveScheduleList") && !utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
            scheduleList = new ArrayList<>();
            rlBannerContainer.setVisibility(View.VISIBLE);
            checkStatus();
            setCountDownTimer();
        }
    }

    private void checkStatus() {
        if (isFragmentLive) {
            int index = utilityClass.isDateMatch(scheduleList);
            // A stream feed from the schedule only fills the model URL when the model has none, so
            // a configured URL always wins.
            String streamFeed = utilityClass.getFeedUrl(scheduleList);
            if (utilityClass.isNullOrEmpty(alertBannerModel.getUrl()) && !utilityClass.isNullOrEmpty(streamFeed)) {
                alertBannerModel.setUrl(streamFeed);
            }
            // The branches are checked in order. A matched entry that is new while the container
            // is hidden, or any matched entry when a URL exists, shows the banner. An empty feed
            // with video player "enabled" also shows it. No URL hides the container but still
            // reports true. Otherwise the banner shows and false is reported.
            if (index >= 0 && schedulePosition != index && rlBannerContainer.getVisibility() != View.VISIBLE) {
                schedulePosition = index;
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(true, isRefresh, alertBannerModel);
            } else if (index >= 0 && !utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(true, isRefresh, alertBannerModel);
            } else if (utilityClass.isNullOrEmpty(alertBannerModel.getFeed()) &&
                    !utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled()) &&
                    alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(true, isRefresh, alertBannerModel);
            } else if (utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                rlBannerContainer.setVisibility(View.GONE);
                liveAlertVisible.isLiveAlertVisible(true, isRefresh, alertBannerModel);
            } else {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(false, isRefresh, alertBannerModel);
            }
            // Styling is reapplied on every check, including each timer tick, so it follows any
            // change to the model's fields.
            setActiveColor();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops ticks from calling checkStatus on views that are being torn down.
        cancelTimer();
        isFragmentLive = false;
    }

    // Re-checks the schedule once a minute, restarting itself when finished
    private void setCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Long.MAX_VALUE as the total keeps the timer effectively endless while it ticks every
        // 60000 ms. Cancelling the earlier timer above keeps a second response from leaving two
        // timers running.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 60000) {
            @Override
            public void onTick(long l) {
                checkStatus();
            }

            @Override
            public void onFinish() {
                countDownTimer.start();
            }
        }.start();
    }

    private void cancelTimer() {
        // Hiding the container here means both the close button and view destruction leave the
        // banner hidden.
        if (rlBannerContainer.getVisibility() == View.VISIBLE) {
            rlBannerContainer.setVisibility(View.GONE);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the field lets setCountDownTimer and later cancels skip an already-stopped
            // timer.
            countDownTimer = null;
        }
    }
}
