/*
 * Shows a list of notification topics, each row with a toggle whose state comes from the local
 * database, and subscribes or unsubscribes the matching Firebase Messaging topic when the user
 * flips it. If system notifications are off when a toggle is switched on, the adapter hands the
 * row to notificationClicked, which shows a two-button dialog. The dialog's left button opens the
 * system notification settings, and both buttons redraw that row. While the fragment is resumed, a
 * local "pushNotification" broadcast shows a dialog whose left button opens the pushed article or
 * URL. The receiver and the dialog callbacks share newAssetModel, and notificationClicked and the
 * dialog callbacks share notificationPosition.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.NotificationCliclListener;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.DisableRecyclerView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as the dialog callback target for both dialog types, told apart by request code, and as the
 * click listener the row adapter calls when notifications are disabled.
 */
public class NotificationSettingFragment extends Fragment implements DialogButtonPressResponse, NotificationCliclListener {

    private DisableRecyclerView mRecyclerView;
    private TextView tvNotificationHeading;
    private SetUpModel setUpModel;
    private RelativeLayout headerContainer, settingPageLayout;
    private NewAssetModel newAssetModel;
    private DataBaseHandler dataBaseHandler;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private UtilityClass utilityClass;
    /**
     * Request code the broadcast receiver passes to showNotificationDialog; both dialog callbacks
     * check it to open the pushed content or just log the dismissal.
     */
    private final int NOTIFICATION_RECEIVE_DIALOG = 2;
    /**
     * Request code for the dialog raised from notificationClicked; both callbacks check it to
     * redraw the toggled row, and the left button also opens the system settings.
     */
    private final int NOTIFICATION_SLIDER = 3;
    private ArrayList<NotificationTopicModel> notificationTopicList;
    private String fromPage;
    private NotificationTopicModel notificationModel;
    /**
     * Adapter position saved by notificationClicked and read later by the dialog callbacks, so the
     * right row is redrawn after the user answers.
     */
    private int notificationPosition;

    /**
     * This method are used to initialise class object
     *
     * @param setUpModel            contains data to set up pages
     * @param newAssetModel         contains intent data
     * @param notificationTopicList notification topic list
     * @param fromPage              name of the page that opened this fragment
     * @return returns instance
     */
    public static NotificationSettingFragment newInstance(SetUpModel setUpModel, NewAssetModel newAssetModel, ArrayList<NotificationTopicModel> notificationTopicList, String fromPage) {
        // Fields are set directly for immediate use, and the same values go into the arguments
        // Bundle so onCreateView can restore them when the system recreates the fragment through
        // the empty constructor.
        NotificationSettingFragment fragment = new NotificationSettingFragment();
        fragment.setUpModel = setUpModel;
        fragment.newAssetModel = newAssetModel;
        fragment.notificationTopicList = notificationTopicList;
        fragment.fromPage = fromPage;
        Bundle args = new Bundle();
        args.putParcelable("setUpModel", setUpModel);
        args.putParcelable("newAssetModel", newAssetModel);
        args.putParcelableArrayList("notificationTopicList", notificationTopicList);
        args.putString("fromPage", fromPage);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_setting_page, container, false);
        if (fromPage == null && getArguments() != null) { // recreated by the system: only the arguments are kept
            setUpModel = getArguments().getParcelable("setUpModel");
            newAssetModel = getArguments().getParcelable("newAssetModel");
            notificationTopicList = getArguments().getParcelableArrayList("notificationTopicList");
            fromPage = getArguments().getString("fromPage");
        }
        utilityClass = new UtilityClass(getActivity());
        googleAnalyticsMethods = new GoogleAnalyticsMethods(getActivity());
        HomeActivity.isAppFromBG = false;
        // The comparison ignores case; any origin other than "HomePage" marks the host
        // HomeActivity as opened from another activity.
        if (fromPage.equalsIgnoreCase("HomePage")) {
            ((HomeActivity) getActivity()).isFromActivity = false;
        } else {
            ((HomeActivity) getActivity()).isFromActivity = true;
        }
        // Must run before the adapter and colour setup below, because it looks up mRecyclerView,
        // headerContainer and settingPageLayout in the inflated view.
        initializeObject(view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment itself is passed as the listener, so rows that cannot subscribe route to
        // notificationClicked here.
        NotificationListAdapter themeSettingListAdapter = new NotificationListAdapter(this);
        mRecyclerView.setAdapter(themeSettingListAdapter);
        try {
            googleAnalyticsMethods.googleAnalyticScreenTrack("Notifications");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            // A null setUpModel, a missing colour string or a malformed one makes this throw; the
            // catch falls back to the default background colour resource.
            headerContainer.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
        }catch (Exception e){
            e.printStackTrace();
            headerContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
        }
        try{
            settingPageLayout.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        }catch (Exception e){
            e.printStackTrace();
            settingPageLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
        }

        // The header view changes cast the host to HomeActivity, hiding the weather block and logo
        // and showing the back and home icons.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).llHeaderWeatherContainer.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).ivHeaderLogo.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).ivBackImgTop.setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).ivHomeIcon.setVisibility(View.VISIBLE);
        }

        // The receiver is only built here; onResume registers it. The asset extra is read before
        // the action check, so each delivered intent replaces newAssetModel, which the dialog
        // callbacks read later.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                newAssetModel = intent.getParcelableExtra("assestModel");
                String messageTitle = intent.getStringExtra(getString(R.string.messageTitle));
                if (intent.getAction() != null && intent.getAction().equals("pushNotification")) {
                    utilityClass.showNotificationDialog(newAssetModel, NotificationSettingFragment.this, NOTIFICATION_RECEIVE_DIALOG, messageTitle);
                }
            }
        };
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the pair balanced and means push
        // dialogs appear only while this fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * This method are used for initialise UI objects
     *
     * @param view root view of the fragment layout
     */
    private void initializeObject(View view) {
        // The database handler created here is what the adapter uses to read and write each
        // topic's subscription status.
        dataBaseHandler = new DataBaseHandler(getActivity());
        mRecyclerView = view.findViewById(R.id.notificationList);
        tvNotificationHeading = view.findViewById(R.id.notification_label);
        headerContainer = view.findViewById(R.id.ll_top);
        settingPageLayout = view.findViewById(R.id.rrSettingPage);
        try{
            // A null text-colour setting falls to the dark colour; any exception, such as a null
            // setUpModel, also falls back to dark.
            if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvNotificationHeading.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationLightTextColor));
            } else {
                tvNotificationHeading.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
            }
        }catch (Exception e){
            tvNotificationHeading.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
            e.printStackTrace();
        }

    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int requestCode) {
        // The dialog is dismissed first, whichever request code follows.
        dialog.dismiss();
        if (requestCode == NOTIFICATION_RECEIVE_DIALOG) {
            try {
                // A uuid longer than one character opens the in-app article screen and finishes
                // the host activity; for example, a uuid of "a" (length 1) or null falls to
                // opening the asset URL in an external viewer. Launch failures are caught and
                // logged.
                if (newAssetModel.getUuid() != null && newAssetModel.getUuid().length() > 1) {
                    Intent intent = new Intent(getActivity(), ArticleDetailPage.class);
                    intent.putExtra("assestModel", newAssetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newAssetModel.getUrl())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent after the try block, so the open event is logged even if starting the activity
            // failed.
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "open", newAssetModel.getTitle());
        } else if (requestCode == NOTIFICATION_SLIDER) {
            Intent intent = new Intent();
            // API 26 and later use the documented package extra, API 21 to 25 pass the
            // "app_package" and "app_uid" extras, and older versions open the app details screen
            // instead.
            if (Build.VERSION.SDK_INT >= 26) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
            } else if (Build.VERSION.SDK_INT >= 21) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", getActivity().getPackageName());
                intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            }
            // Nothing was written to the database on this path, so the redraw rebinds the toggle
            // from the stored status instead of leaving it switched on.
            refresh(notificationPosition);
            startActivityForResult(intent, 198);
        }
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int requestCode) {
        dialog.dismiss();
        // For a push dialog the right button only logs the dismissal.
        if (requestCode == NOTIFICATION_RECEIVE_DIALOG) {
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "dismiss", newAssetModel.getTitle());
        } else if (requestCode == NOTIFICATION_SLIDER) {
            // Redraws the row so the toggle goes back to its stored state when the user declines
            // to open settings.
            refresh(notificationPosition);
        }
    }


    /**
     * requireNonNull turns a missing adapter into an exception that the catch logs, so a missing
     * adapter does nothing.
     */
    private void refresh(int individualPosition) {
        try {
            Objects.requireNonNull(mRecyclerView.getAdapter()).notifyItemChanged(individualPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int requestCode) {
        dialog.dismiss();
    }

    @Override
    public void notificationClicked(UtilityClass utilityClass, NotificationTopicModel notificationModel, int position) {
        // Saves the row for the dialog callbacks, which have only the request code to work with.
        this.notificationModel = notificationModel;
        this.notificationPosition = position;
        utilityClass.showDialogWithTwoButton(this, "Turn on notifications", "Nevermind", getString(R.string.notificationDisableMessage), NOTIFICATION_SLIDER);
    }


    /**
     * Adapter showing one row with a subscribe toggle per notification topic
     */
    private class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyViewHolder> {

        private NotificationCliclListener notificationCliclListener;

        public NotificationListAdapter(NotificationCliclListener notificationCliclListener) {
            this.notificationCliclListener = notificationCliclListener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.notification_row, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Detaches the toggle listener when a row is recycled, so the next bind's setChecked does
         * not run the previous row's subscribe logic.
         */
        @Override
        public void onViewRecycled(MyViewHolder holder) {
            holder.toggleButton.setOnCheckedChangeListener(null);
            super.onViewRecycled(holder);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {

            final NotificationTopicModel model = notificationTopicList.get(position);
            holder.notificationLabel.setText(model.getLabel());
            // The toggle reflects the database status, not the list model, so a redraw always
            // shows what was last persisted.
            if (dataBaseHandler.getNotificationStatus(model.getTopic())) {
                holder.toggleButton.setChecked(true);
            } else {
                holder.toggleButton.setChecked(false);
            }

            // Each bind of a stored-on topic subscribes to it again and records true in shared
            // preferences under the topic name.
            if (dataBaseHandler.getNotificationStatus(model.getTopic())) {
                FirebaseMessaging.getInstance().subscribeToTopic(model.getTopic());
                SharedPreferenceHelper.setSharedPreferenceBoolean(getActivity(), model.getTopic(), true);
            }
            // The listener captures the bind-time position and model, which it uses to update the
            // list entry and to report the row to notificationClicked.
            holder.toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // With system notifications off, nothing is saved or subscribed; the
                    // fragment's dialog handles the row instead, and its redraw later undoes the
                    // toggle.
                    if (!utilityClass.isNotificationsEnabled()) {
                        notificationCliclListener.notificationClicked(utilityClass, model, position);

                    } else {
                        try {
                            // model is the same object as this list entry, so the flag set here is
                            // what updateNotificationStatus(model) saves.
                            notificationTopicList.get(position).setIsSubscribe(true);
                            dataBaseHandler.updateNotificationStatus(model);
                            FirebaseMessaging.getInstance().subscribeToTopic(model.getTopic());
                            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in",
                                    "from_settings", model.getLabel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    try {
                        notificationTopicList.get(position).setIsSubscribe(false);
                        dataBaseHandler.updateNotificationStatus(model);
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(model.getTopic());
                        googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out",
                                "from_settings", model.getLabel());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Odd positions get a dark grey background and even ones, including 0, get black; for
            // example, rows 1 and 3 are grey and rows 0 and 2 are black.
            if (position > 0 && position % 2 != 0) {
                 try{
                     holder.rlNotificationRow.setBackgroundColor(Color.parseColor("#2d2d37"));
                 }catch (Exception e){
                    e.printStackTrace();
                 }

            } else {
                holder.rlNotificationRow.setBackgroundColor(Color.parseColor("#000000"));
            }

        }

        @Override
        public int getItemCount() {
            // One row per topic in the list passed to newInstance or restored from the arguments.
            return notificationTopicList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView notificationLabel;
            private ToggleButton toggleButton;
            private LinearLayout rlNotificationRow;

            MyViewHolder(View view) {
                super(view);
                notificationLabel = view.findViewById(R.id.notification_label);
                toggleButton = view.findViewById(R.id.toggle_button_notification);
                rlNotificationRow = view.findViewById(R.id.rl_notification_row);

                // Label colour follows the same light/dark rule as the page heading and is applied
                // once, when the holder is created.
                if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                    notificationLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationLightTextColor));
                } else {
                    notificationLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
                }
            }
        }
    }

}
