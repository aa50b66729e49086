/*
 * Shows a live alert banner on the home screen, styled from an AlertBannerModel. On view creation
 * it requests the banner's feed through RequestVolley. The reply in onNetworkResponse fills
 * scheduleList, shows the banner, runs checkStatus and starts a one-minute CountDownTimer that
 * keeps rerunning checkStatus. checkStatus picks the banner's visibility from the schedule and the
 * banner URL, reports it to the LiveAlertVisible callback and reapplies colours and texts. Taps on
 * the strip open a video player or an article page depending on the URL, and the close button
 * hides the banner and stops the timer.
 */
package com.zallerio.basecode.view.tabfragment;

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
import com.zallerio.basecode.interfaceCallback.LiveAlertVisible;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.ScheduleModal;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.parsar.XMLParsar;
import com.zallerio.basecode.utility.RequestVolley;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.tabactivity.HomeActivity;
import com.zallerio.basecode.view.tabactivity.LiveStreamVideoActivity;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the strip and close button, and as the CallbackResponse that
 * RequestVolley reports back to.
 */
public class LiveAlertFragment extends Fragment implements View.OnClickListener, CallbackResponse {

    private View view;
    private HomeActivity activity;
    private AlertBannerModel alertBannerModel;
    private RelativeLayout rrLiveBackgroundStrip;
    private RequestVolley requestVolley;
    private ArrayList<ScheduleModal> scheduleList;
    private CountDownTimer countDownTimer;
    private UtilityClass utilityClass;
    /**
     * True only between onCreateView and onDestroyView; onNetworkResponse and checkStatus do
     * nothing while it is false.
     */
    private boolean isFragmentLive = false;
    /**
     * Last schedule index that made the banner appear through the first branch of checkStatus; -1
     * until that happens.
     */
    private int schedulePosition = -1;
    private TextView tvAlertText, tvLiveMainDescription, rrCloseBtn;
    private ImageView ivAlertArrowIcon;
    private LinearLayout llAlertBackground;
    private RelativeLayout rlBannerContainer;
    private SetUpModel setUpModel;
    private boolean isRefresh;
    private LiveAlertVisible liveAlertVisible;

    /**
     * Fields are set directly for immediate use, and the two parcelable models plus isRefresh are
     * also copied into the arguments, because activity, utilityClass and the callback cannot be
     * stored there and are rebuilt in onCreateView after recreation.
     */
    public static LiveAlertFragment newInstance(AlertBannerModel alertBannerModel, HomeActivity activity, SetUpModel setUpModel, UtilityClass utilityClass, LiveAlertVisible liveAlertVisible, boolean isRefresh) {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.live_banner_items, container, false);
        if (alertBannerModel == null && getArguments() != null) { // recreated by the system: only the arguments are kept
            alertBannerModel = getArguments().getParcelable("alertBannerModel");
            setUpModel = getArguments().getParcelable("setUpModel");
            isRefresh = getArguments().getBoolean("isRefresh");
            // The host activity is reused as context and as the visibility callback, so it must be
            // a HomeActivity or this cast throws.
            activity = (HomeActivity) getActivity();
            utilityClass = new UtilityClass(activity);
            liveAlertVisible = activity;
        }
        // Marked live before the request is sent, so a reply is allowed to update the view.
        isFragmentLive = true;
        initializeObject();

        // Any exception from reading the feed or sending the request is printed and swallowed, and
        // the banner stays as inflated.
        try {
            requestVolley.getDataFromServer(alertBannerModel.getFeed(), "liveScheduleList", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void initializeObject() {
        // The helper reports back to this fragment's onNetworkResponse, which relies on the views
        // found below.
        requestVolley = new RequestVolley(this, utilityClass);

        rrLiveBackgroundStrip = (RelativeLayout) view.findViewById(R.id.rrLiveBackgroundStrip);
        llAlertBackground = (LinearLayout) view.findViewById(R.id.llAlertBackground);
        ivAlertArrowIcon = (ImageView) view.findViewById(R.id.ivAlertArrowIcon);
        tvAlertText = (TextView) view.findViewById(R.id.tvAlertText);
        tvLiveMainDescription = (TextView) view.findViewById(R.id.tvLiveMainDescription);
        rrCloseBtn = (TextView) view.findViewById(R.id.rrCloseBtn);
        rlBannerContainer = (RelativeLayout) view.findViewById(R.id.rlBannerContainer);

        rrCloseBtn.setOnClickListener(this);
        rrLiveBackgroundStrip.setOnClickListener(this);

    }

    /**
     * Each style property has its own try block, so a null or unparseable colour or text skips
     * only that property while the rest are still applied.
     */
    private void setActiveColor() {
        try {
            rrLiveBackgroundStrip.setBackgroundColor(Color.parseColor((alertBannerModel.getBackground())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            tvLiveMainDescription.setText(alertBannerModel.getText());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            tvLiveMainDescription.setTextColor(Color.parseColor((alertBannerModel.getColor())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            llAlertBackground.setBackgroundColor(Color.parseColor((alertBannerModel.getLabelBackground())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            tvAlertText.setTextColor(Color.parseColor((alertBannerModel.getLabelColor())));
            ivAlertArrowIcon.setColorFilter(Color.parseColor((alertBannerModel.getLabelColor())), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            tvAlertText.setText(alertBannerModel.getLabelText());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Inserting 1A after the hash turns an RGB colour into ARGB with alpha 0x1A, about 10%
            // opacity: #FF0000 becomes #1AFF0000. An eight-digit colour would grow to ten digits,
            // parseColor throws, and the close button keeps its layout styling.
            rrCloseBtn.setBackgroundColor(Color.parseColor((alertBannerModel.getColor().replaceFirst("#", "#1A"))));
            rrCloseBtn.setTextColor(Color.parseColor((alertBannerModel.getColor())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // Closing also stops the minute timer, so nothing here shows the banner again until a new
        // view is created.
        if (view.getId() == R.id.rrCloseBtn) {
            cancelTimer();
            rlBannerContainer.setVisibility(View.GONE);
        } else if (view.getId() == R.id.rrLiveBackgroundStrip) {
            // An empty URL makes a tap on the strip do nothing. A URL containing .m3u8 or .mp4
            // anywhere opens the live player with request code 557, started from the activity. Any
            // other URL opens as a single article with code 533, started from the fragment, so
            // that result is delivered to this fragment.
            if (!utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                if (alertBannerModel.getUrl().contains(".m3u8") || alertBannerModel.getUrl().contains(".mp4")) {
                    Intent intent = new Intent(activity, LiveStreamVideoActivity.class); //alert Live
                    intent.putExtra("setUpModel", setUpModel);
                    intent.putExtra("alertBannerModel", alertBannerModel);
                    activity.startActivityForResult(intent, 557);
                } else {
                    // This is a static field, so the value is seen by every HomeActivity instance,
                    // not only this fragment's host.
                    HomeActivity.isSingleAssets = true;
                    NewAssetModel assestModel = new NewAssetModel();
                    assestModel.setTitle(alertBannerModel.getLabelText());
                    assestModel.setUrl(alertBannerModel.getUrl());
                    Intent intent = new Intent(activity, ArticleDetailPage.class);
                    intent.putExtra("assestModel", assestModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivityForResult(intent, 533);
                }
            }
        }
    }

    @Override
    public void onNetworkResponse(String result, boolean isConnected, String requestType, boolean isFromCache) {
        // When isConnected is false the result string is parsed as schedule XML. When it is true,
        // nothing is parsed, and the banner is shown with an empty schedule only if it already has
        // a URL.
        if (isFragmentLive && requestType.equals("liveScheduleList") && !isConnected) {
            scheduleList = new ArrayList<>();
            XMLParsar xmlParsar = new XMLParsar(result);
            scheduleList = xmlParsar.getScheduleList();
            rlBannerContainer.setVisibility(View.VISIBLE);
            checkStatus();
            // setCountDownTimer cancels any earlier timer, so repeated replies do not stack
            // timers.
            setCountDownTimer();
        } else if (isFragmentLive && requestType.equals("liveScheduleList")) {
            if (!utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                scheduleList = new ArrayList<>();
                rlBannerContainer.setVisibility(View.VISIBLE);
                checkStatus();
                setCountDownTimer();
            }
        }
    }

    private void checkStatus() {
        if (isFragmentLive) {
            // A non-negative position counts as a schedule match in the branches below. feedUrl
            // fills the banner URL only when the banner has none of its own.
            int position = utilityClass.isDateMatch(scheduleList);
            String feedUrl = utilityClass.getFeedUrl(scheduleList);
            if (utilityClass.isNullOrEmpty(alertBannerModel.getUrl()) && !utilityClass.isNullOrEmpty(feedUrl)) {
                alertBannerModel.setUrl(feedUrl);
            }


            // Branches are tried in order: a new match while the banner is hidden; any match with
            // a URL; a video player flag equal to "enabled" in any case; a missing URL, which
            // hides the banner; and otherwise a visible banner. Every branch except the last
            // reports true to the callback, including the one that hides the banner.
            if (position >= 0 && schedulePosition != position && rlBannerContainer.getVisibility() != View.VISIBLE) {
                schedulePosition = position;
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(true,isRefresh,alertBannerModel);
            } else if (position >= 0 && !utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(true,isRefresh,alertBannerModel);
            } else if (!utilityClass.isNullOrEmpty(alertBannerModel.getVideoPlayerEnabled()) && alertBannerModel.getVideoPlayerEnabled().equalsIgnoreCase("enabled")) {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(true,isRefresh,alertBannerModel);
            } else if (utilityClass.isNullOrEmpty(alertBannerModel.getUrl())) {
                rlBannerContainer.setVisibility(View.GONE);
                liveAlertVisible.isLiveAlertVisible(true,isRefresh,alertBannerModel);
            } else {
                rlBannerContainer.setVisibility(View.VISIBLE);
                liveAlertVisible.isLiveAlertVisible(false,isRefresh,alertBannerModel);
            }
            // Styling is reapplied on every check, after the visibility choice, including each
            // timer tick.
            setActiveColor();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer and clearing isFragmentLive keeps later ticks and late network
        // replies from touching the destroyed view.
        cancelTimer();
        isFragmentLive = false;

    }

    private void setCountDownTimer() {
        // The old timer is cancelled first, so only one minute loop runs at a time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // re-checks the schedule every minute; restarts itself when finished
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 60000) {

            // Each tick reruns checkStatus, which returns at once when isFragmentLive is false.
            public void onTick(long millisUntilFinished) {
                checkStatus();
            }

            public void onFinish() {
                countDownTimer.start();
            }
        };
        countDownTimer.start();
    }

    private void cancelTimer() {
        // Hides the banner and drops the timer reference, so a later setCountDownTimer starts
        // fresh. With no timer present, only the visibility change happens.
        if (rlBannerContainer.getVisibility() == View.VISIBLE) {
            rlBannerContainer.setVisibility(View.GONE);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }



}
