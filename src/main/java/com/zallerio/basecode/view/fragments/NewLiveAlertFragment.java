/*
 * Shows a dismissible live-video alert banner whose visibility follows a schedule feed. On view
 * creation it restores its models from the arguments if needed, binds the views and requests the
 * feed under the name "liveScheduleList". The network callback parses the schedule, lets
 * checkStatus decide visibility, and starts a timer that repeats that check each minute; colors,
 * text and thumbnail are reapplied after every check. Closing the banner or destroying the view
 * cancels the timer, and tapping the video overlay opens a player screen when the URL names an
 * .m3u8 or .mp4 stream.
 */
package com.zallerio.basecode.view.fragments;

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

    /**
     * Set true in onCreateView and false in onDestroyView; the network callback and checkStatus
     * both test it, so a response or timer tick arriving after the view is gone does nothing.
     */
    private boolean isFragmentLive = false;
    private ImageView videoFirstImg, videoOverLayOnTop;
    private RelativeLayout videoFirstImglayout, rrLiveBackgroundStrip;
    private LinearLayout llAlertBackground;
    private ImageView ivAlertArrowIcon;
    private TextView tvAlertText;
    private TextView tvLiveMainDescription, rrCloseBtn;

    private RequestVolley requestVolley;
    private CountDownTimer countDownTimer;
    private ArrayList<ScheduleModal> scheduleList;
    private RelativeLayout rlBannerContainer;
    private Activity activity;
    private View view;
    private AlertBannerModel alertBannerModel;
    private SetUpModel setUpModel;
    private UtilityClass utilityClass;
    private LiveVideoAlertVisible liveVideoAlertVisible;
    /**
     * Index of the last schedule entry that showed the banner through the first branch of
     * checkStatus; -1 means none yet, so any non-negative position qualifies the first time.
     */
    private int schedulePosition = -1;

    /**
     * Fields are set directly for immediate use, and the two parcelable models also go into the
     * arguments so a system-recreated instance can rebuild them; the activity, utility object and
     * callback are not stored in the bundle.
     */
    public static NewLiveAlertFragment newInstance(AlertBannerModel alertBannerModel, Activity activity, SetUpModel setUpModel, UtilityClass utilityClass, LiveVideoAlertVisible liveVideoAlertVisible) {
        NewLiveAlertFragment newLiveAlertFragment = new NewLiveAlertFragment();
        newLiveAlertFragment.alertBannerModel = alertBannerModel;
        newLiveAlertFragment.activity = activity;
        newLiveAlertFragment.setUpModel = setUpModel;
        newLiveAlertFragment.utilityClass = utilityClass;
        newLiveAlertFragment.liveVideoAlertVisible = liveVideoAlertVisible;
        Bundle args = new Bundle();
        args.putParcelable("alertBannerModel", alertBannerModel);
        args.putParcelable("setUpModel", setUpModel);
        newLiveAlertFragment.setArguments(args);
        return newLiveAlertFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_live_banner_items, container, false);
        if (alertBannerModel == null && getArguments() != null) { // recreated by the system: only the arguments are kept
            alertBannerModel = getArguments().getParcelable("alertBannerModel");
            setUpModel = getArguments().getParcelable("setUpModel");
            activity = getActivity();
            utilityClass = new UtilityClass(activity);
            // The parent fragment must implement LiveVideoAlertVisible, or this cast throws
            // ClassCastException.
            liveVideoAlertVisible = (LiveVideoAlertVisible) getParentFragment();
        }
        isFragmentLive = true;

        // Must run before the request, because it creates requestVolley and binds the views that
        // the response callback writes to.
        initializeObject();

        // Any exception while starting the request, such as from a null model, is only logged, and
        // the banner keeps its inflated state.
        try {
            requestVolley.getDataFromServer(alertBannerModel.getFeed(),
                    "liveScheduleList", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initializeObject() {
        requestVolley = new RequestVolley(this, utilityClass);
        rrLiveBackgroundStrip = (RelativeLayout) view.findViewById(R.id.rrLiveBackgroundStrip);
        llAlertBackground = (LinearLayout) view.findViewById(R.id.llAlertBackground);
        ivAlertArrowIcon = (ImageView) view.findViewById(R.id.ivAlertArrowIcon);
        tvAlertText = (TextView) view.findViewById(R.id.tvAlertText);
        tvLiveMainDescription = (TextView) view.findViewById(R.id.tvLiveMainDescription);
        rrCloseBtn = (TextView) view.findViewById(R.id.rrCloseBtn);
        rlBannerContainer = (RelativeLayout) view.findViewById(R.id.rlBannerContainer);
        videoFirstImglayout = (RelativeLayout) view.findViewById(R.id.videoFirstImglayout);
        videoOverLayOnTop = (ImageView) view.findViewById(R.id.videoIconOverLayOnTop);
        videoFirstImg = (ImageView) view.findViewById(R.id.videoFirstImg);

        // Clearing these listeners leaves only the close button and the video overlay routed to
        // onClick.
        videoFirstImg.setOnClickListener(null);
        rrLiveBackgroundStrip.setOnClickListener(null);
        rrCloseBtn.setOnClickListener(this);
        videoOverLayOnTop.setOnClickListener(this);
    }

    /**
     * Each property sits in its own try block, so a missing or unparseable color string
     * (Color.parseColor throws on unknown formats) skips only that one setting.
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
            // Inserting "1A" after the '#' adds an alpha byte: "#FF0000" becomes "#1AFF0000", the
            // text color at alpha 26 of 255, about 10%. An eight-digit color such as "#80FF0000"
            // becomes "#1A80FF0000", fails to parse, and both close-button settings are skipped.
            rrCloseBtn.setBackgroundColor(Color.parseColor(alertBannerModel.getColor().replaceFirst("#", "#1A")));
            rrCloseBtn.setTextColor(Color.parseColor(alertBannerModel.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Close marks the video as not live, cancels the timer (which also hides the container)
        // and then collapses the container.
        if (v.getId() == R.id.rrCloseBtn) {
            utilityClass.videoLiveOrNot(activity, false);
            cancelTimer();
            utilityClass.collapse(rlBannerContainer);
        } else if (v.getId() == R.id.videoIconOverLayOnTop) {
            // The extension test is a substring match anywhere in the URL; any other URL makes the
            // tap do nothing.
            if (!utilityClass.isNullOrEmpty(alertBannerModel.getUrl()) && (alertBannerModel.getUrl().contains(".m3u8") ||
                    alertBannerModel.getUrl().contains(".mp4"))) {
                Intent playIntent = new Intent(activity, NewLiveStreamVideoActivity.class);
                playIntent.putExtra("setUpModel", setUpModel);
                playIntent.putExtra("alertBannerModel", alertBannerModel);
                // Started from the host activity, so the result for request code 557 arrives in
                // the activity's onActivityResult, not in this fragment.
                activity.startActivityForResult(playIntent, 557);
            }
        }
    }

    @Override
    public void onNetworkResponse(String response, boolean httpFail, String requestName, boolean isCached) {
        // On success the response is parsed into the schedule before the status check and the
        // repeating timer.
        if (isFragmentLive && requestName.equals("liveScheduleList") && !httpFail) {
            scheduleList = new ArrayList<>();
            scheduleList = new XMLParsar(response).getScheduleList();
            checkStatus();
            setCountDownTimer();
        } else if (isFragmentLive && requestName.equals("liveScheduleList") && !utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
            scheduleList = new ArrayList<>();
            rlBannerContainer.setVisibility(View.VISIBLE);
            checkStatus();
            setCountDownTimer();
        }
    }

    /**
     * Branch order decides the result: a non-negative position counts as a schedule match, and the
     * first matching branch sets visibility and notifies the callback.
     */
    private void checkStatus() {
        if (isFragmentLive) {
            int position = utilityClass.isDateMatch(scheduleList);
            String url = utilityClass.getFeedUrl(scheduleList);
            // A URL from the schedule is written into the shared model only when it has none, so
            // later ticks and the player intent use it.
            if (utilityClass.isNullOrEmpty(alertBannerModel.getUrl()) && !utilityClass.isNullOrEmpty(url)) {
                alertBannerModel.setUrl(url);
            }
            // First show for a new schedule position while hidden: the position is recorded so the
            // same entry does not retrigger this branch.
            if (position >= 0 && schedulePosition != position && rlBannerContainer.getVisibility() != View.VISIBLE
                    && !utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled())
                    && alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                schedulePosition = position;
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveVideoAlertVisible.AlertVideoVisible(true);
            } else if (position >= 0 && !utilityClass.isNullOrEmpty(alertBannerModel.getUrl()) &&
                    !utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled())
                    && alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveVideoAlertVisible.AlertVideoVisible(true);
            } else if (utilityClass.isNullOrEmpty(alertBannerModel.getFeed()) && !utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled())
                    && alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveVideoAlertVisible.AlertVideoVisible(true);
            } else if (utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                rlBannerContainer.setVisibility(View.GONE);
            } else {
                liveVideoAlertVisible.AlertVideoVisible(false);
                rlBannerContainer.setVisibility(View.GONE);
            }

            // Thumbnail and colors are reapplied on every check, so once per timer tick as well.
            utilityClass.loadImageView(getActivity(), alertBannerModel.getVideoPlayerThumb(), videoFirstImg);
            setActiveColor();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelTimer();
        // Cleared after the timer is cancelled so that late responses cannot restart it.
        isFragmentLive = false;
    }

    /**
     * Any earlier timer is cancelled first, so repeated responses leave a single timer running.
     */
    private void setCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Re-checks the live schedule once a minute
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                checkStatus();
            }

            @Override
            public void onFinish() {
                // Restarts the same timer object if the very long countdown ever ends.
                countDownTimer.start();
            }
        }.start();
    }

    /**
     * Dereferences rlBannerContainer, so it may be called only after onCreateView has bound the
     * views; a second call finds the timer null and only rechecks visibility.
     */
    public void cancelTimer() {
        if (rlBannerContainer.getVisibility() == View.VISIBLE) {
            rlBannerContainer.setVisibility(View.GONE);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
