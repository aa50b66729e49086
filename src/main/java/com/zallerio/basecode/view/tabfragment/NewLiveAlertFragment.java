/*
 * Shows a live-video alert banner whose visibility follows a schedule feed. onCreateView restores
 * its state if needed, wires the views, then asks RequestVolley for the feed named by the banner
 * model. onNetworkResponse parses the schedule when status is false, or else falls back to the
 * banner's own URL. It then runs checkStatus, which picks visibility and styling, and starts a
 * minute timer that repeats it. isFragmentLive, set in onCreateView and cleared in onDestroyView,
 * stops late responses and ticks from touching a torn-down view.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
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

import androidx.fragment.app.Fragment;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.CallbackResponse;
import com.zallerio.basecode.interfaceCallback.LiveVideoAlertVisible;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.ScheduleModal;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.parsar.XMLParsar;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.NewLiveStreamVideoActivity;

import java.util.ArrayList;

public class NewLiveAlertFragment extends Fragment implements View.OnClickListener, CallbackResponse {
    private AlertBannerModel alertBannerModel;
    private Activity activity;
    private UtilityClass utilityClass;
    private RelativeLayout rlBannerContainer;
    private View view;
    private LinearLayout llAlertBackground;
    private RelativeLayout rrLiveBackgroundStrip;
    private TextView tvAlertText, tvLiveMainDescription, rrCloseBtn;
    private ImageView videoOverLayOnTop, videoFirstImg, ivAlertArrowIcon;
    private SetUpModel setUpModel;
    private RelativeLayout videoFirstImglayout;
    private ArrayList<ScheduleModal> scheduleList;
    private CountDownTimer countDownTimer;
    private int schedulePosition = -1;
    private RequestVolley requestVolley;
    private LiveVideoAlertVisible liveVideoAlertVisible;
    private boolean isFragmentLive = false;

    /**
     * Keeps the live objects in fields for the normal path, and also puts both models in the
     * arguments so onCreateView can rebuild them if the system recreates the fragment and those
     * fields come back null.
     */
    public static NewLiveAlertFragment newInstance(AlertBannerModel alertBannerModel,
                                                    Activity activity, SetUpModel setUpModel,
                                                    UtilityClass utilityClass,
                                                    LiveVideoAlertVisible liveVideoAlertVisible) {
        NewLiveAlertFragment fragment = new NewLiveAlertFragment();
        fragment.alertBannerModel = alertBannerModel;
        fragment.activity = activity;
        fragment.setUpModel = setUpModel;
        fragment.utilityClass = utilityClass;
        fragment.liveVideoAlertVisible = liveVideoAlertVisible;
        Bundle args = new Bundle();
        args.putParcelable("alertBannerModel", alertBannerModel);
        args.putParcelable("setUpModel", setUpModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_live_banner_items, container, false);
        if (alertBannerModel == null && getArguments() != null) { // recreated by the system: only the arguments are kept
            alertBannerModel = getArguments().getParcelable("alertBannerModel");
            setUpModel = getArguments().getParcelable("setUpModel");
            activity = getActivity();
            utilityClass = new UtilityClass(activity);
            // After recreation the parent fragment must implement LiveVideoAlertVisible, or this
            // cast throws ClassCastException.
            liveVideoAlertVisible = (LiveVideoAlertVisible) getParentFragment();
        }
        isFragmentLive = true;
        initializeObject();
        try {
            // The request runs after initializeObject because it needs requestVolley; its result
            // comes back through onNetworkResponse with the tag "liveScheduleList".
            requestVolley.getDataFromServer(alertBannerModel.getFeed(), "liveScheduleList", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initializeObject() {
        requestVolley = new RequestVolley(this, utilityClass);
        rrLiveBackgroundStrip = view.findViewById(R.id.rrLiveBackgroundStrip);
        llAlertBackground = view.findViewById(R.id.llAlertBackground);
        ivAlertArrowIcon = view.findViewById(R.id.ivAlertArrowIcon);
        tvAlertText = view.findViewById(R.id.tvAlertText);
        tvLiveMainDescription = view.findViewById(R.id.tvLiveMainDescription);
        rrCloseBtn = view.findViewById(R.id.rrCloseBtn);
        rlBannerContainer = view.findViewById(R.id.rlBannerContainer);
        videoFirstImglayout = view.findViewById(R.id.videoFirstImglayout);
        videoOverLayOnTop = view.findViewById(R.id.videoIconOverLayOnTop);
        videoFirstImg = view.findViewById(R.id.videoFirstImg);
        // Clearing these listeners leaves the thumbnail and the strip inert, so only the overlay
        // icon and the close button react to taps.
        videoFirstImg.setOnClickListener(null);
        rrLiveBackgroundStrip.setOnClickListener(null);
        rrCloseBtn.setOnClickListener(this);
        videoOverLayOnTop.setOnClickListener(this);

    }

    /**
     * Each setting has its own try, so one bad or missing colour string only skips that one
     * setting and the rest are still applied.
     */
    private void setActiveColor() {
        try {
            rrLiveBackgroundStrip.setBackgroundColor(Color.parseColor(alertBannerModel.getBackground()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            videoFirstImglayout.setBackgroundColor(Color.parseColor(alertBannerModel.getBackground()));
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
            // Close button background: text color with ~10% alpha
            rrCloseBtn.setBackgroundColor(Color.parseColor(alertBannerModel.getColor().replaceFirst("#", "#1A")));
            rrCloseBtn.setTextColor(Color.parseColor(alertBannerModel.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {

        // Closing tells UtilityClass the video is no longer live and stops the minute re-checks
        // via cancelTimer, so a later tick cannot show the banner again.
        if (v.getId() == R.id.rrCloseBtn) {
            utilityClass.videoLiveOrNot(activity, false);
            cancelTimer();
            utilityClass.collapse(rlBannerContainer);
        } else if (v.getId() == R.id.videoIconOverLayOnTop)
            if (!utilityClass.isNullOrEmpty(alertBannerModel.getUrl()) && (alertBannerModel.getUrl().contains(".m3u8") || alertBannerModel.getUrl().contains(".mp4"))) {
                // Playback only starts for URLs that contain ".m3u8" or ".mp4"; any other URL
                // makes the tap do nothing. Request code 557 tags the result for the activity.
                Intent intent = new Intent(activity, NewLiveStreamVideoActivity.class);
                intent.putExtra("setUpModel", setUpModel);
                intent.putExtra("alertBannerModel", alertBannerModel);
                activity.startActivityForResult(intent, 557);
            }
    }

    @Override
    public void onNetworkResponse(String response, boolean status, String tag, boolean flag) {
        // A false status is the case where the response is parsed as schedule XML; the second
        // branch runs otherwise, with an empty schedule, but only when the banner already has its
        // own URL.
        if (isFragmentLive && tag.equals("liveScheduleList") && !status) {
            scheduleList = new ArrayList<>();
            XMLParsar xmlParsar = new XMLParsar(response);
            scheduleList = xmlParsar.getScheduleList();
            checkStatus();
            setCountDownTimer();
        } else if (isFragmentLive && tag.equals("liveScheduleList") && !utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
            scheduleList = new ArrayList<>();
            // The container is made visible before checkStatus, so checkStatus cannot take its
            // first branch here. Whether it stays visible depends on the later branches.
            rlBannerContainer.setVisibility(View.VISIBLE);
            checkStatus();
            setCountDownTimer();
        }

    }

    private void checkStatus() {
        if (isFragmentLive) {
            // A non-negative schedulePos means UtilityClass matched a schedule entry; that index
            // is kept in schedulePosition.
            int schedulePos = utilityClass.isDateMatch(scheduleList);
            String scheduleUrl = utilityClass.getFeedUrl(scheduleList);
            // A URL from the schedule only fills a missing banner URL and never replaces one that
            // is already set.
            if (utilityClass.isNullOrEmpty(alertBannerModel.getUrl()) && !utilityClass.isNullOrEmpty(scheduleUrl)) {
                alertBannerModel.setUrl(scheduleUrl);
            }
            // This branch fires once for each new match. Example: schedulePosition -1, schedulePos
            // 2, container GONE, player "enabled" stores 2 and shows the banner. On the next tick
            // the container is already visible, so the following branch keeps it shown as long as
            // a URL exists.
            if (schedulePos >= 0 && schedulePosition != schedulePos && rlBannerContainer.getVisibility() != View.VISIBLE
                    && !utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled()) && alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                this.schedulePosition = schedulePos;
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveVideoAlertVisible.AlertVideoVisible(true);
            } else if (schedulePos >= 0 && !utilityClass.isNullOrEmpty(alertBannerModel.getUrl())
                    && !utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled()) && alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveVideoAlertVisible.AlertVideoVisible(true);
            } else if (utilityClass.isNullOrEmpty(alertBannerModel.getFeed())
                    && !utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled()) && alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveVideoAlertVisible.AlertVideoVisible(true);
            } else if (utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                rlBannerContainer.setVisibility(View.GONE);
            } else {
                liveVideoAlertVisible.AlertVideoVisible(false);
                rlBannerContainer.setVisibility(View.GONE);
            }
            // Thumbnail and colours are reapplied on every check, whichever branch ran.
            utilityClass.loadImageView(getActivity(), alertBannerModel.getVideoPlayerThumb(), videoFirstImg);
            setActiveColor();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelTimer();
        // Clearing the flag makes onNetworkResponse and checkStatus ignore anything arriving after
        // the view is gone.
        this.isFragmentLive = false;
    }

    private void setCountDownTimer() {
        // Any running timer is cancelled first, so a repeated network response does not leave two
        // timers calling checkStatus.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Re-check the schedule once a minute
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 60000L) {
            @Override
            public void onTick(long l) {
                checkStatus();
            }

            @Override
            public void onFinish() {
                // When the countdown ends it restarts the same timer, so checks continue until
                // cancelTimer runs.
                countDownTimer.start();
            }
        }.start();

    }

    /**
     * Hides the banner and also drops the timer reference, so setCountDownTimer later builds a new
     * one.
     */
    public void cancelTimer() {
        if (rlBannerContainer.getVisibility() == View.VISIBLE)
            rlBannerContainer.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
