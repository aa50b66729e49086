/*
 * Builds a block of notification topics, each row with a toggle that subscribes the device to, or
 * unsubscribes it from, a Firebase Cloud Messaging topic. The constructor chooses the topic list.
 * getView inflates the block layout, and initializeObject styles the header and attaches
 * NotificationSliderAdapter to the RecyclerView. For each row, the adapter reads the saved state
 * from DataBaseHandler to set the toggle. On a change it writes the state back, updates the FCM
 * subscription, logs an analytics event and refreshes HomeActivity.homePageFragment. Block-level
 * storage is used when the block model carries its own non-empty topic list; otherwise app-level
 * storage is used.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.NotificationCliclListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.HomeActivity;

import java.util.ArrayList;

/**
 * This is a plain class, not an Android Fragment subclass; callers get its content from getView.
 */
public class NotificationTopicsFragment {
    private View view;
    private int layoutId;
    private BlocksModel blocksModel;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private UtilityClass utilityClass;
    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    private ArrayList<NotificationTopicModel> notificationTopicList;
    private DataBaseHandler dataBaseHandler;
    private NotificationCliclListener notificationCliclListener;
    private TextView tvBlockTitle, tvSpace, tvTitleDetail;
    private SetUpModel setUpModel;
    /**
     * Created in initializeObject, so the toggle listeners can use it only after getView has run;
     * the adapter is also created only there.
     */
    private GoogleAnalyticsMethods googleAnalyticsMethods;

    public NotificationTopicsFragment(NotificationCliclListener notificationCliclListener, Activity activity, BlocksModel blocksModel, int layout, UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, ArrayList<NotificationTopicModel> notificationTopicList) {
        this.notificationCliclListener = notificationCliclListener;
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layout;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        // Both branches below overwrite this empty list, so it never survives construction.
        this.notificationTopicList = new ArrayList<>();

        // The block's own list wins when it is non-null and non-empty; otherwise the list passed
        // by the caller is used as is. The adapter repeats this test to choose block-level or
        // app-level storage.
        if (blocksModel.getNotificationTopicList() != null && blocksModel.getNotificationTopicList().size() > 0) {
            this.notificationTopicList = blocksModel.getNotificationTopicList();
        } else {
            this.notificationTopicList = notificationTopicList;
        }
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Each call inflates a new view and builds a new adapter. The view has no parent (root null),
     * so the caller must add it to a container.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }
    void initializeObject() {
        googleAnalyticsMethods=new GoogleAnalyticsMethods(activity);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvBlockTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitleDetail = (TextView) view.findViewById(R.id.tvTitleDetail);

        // The title is shown only for a non-null, non-empty string; otherwise it is GONE and takes
        // no space.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equals("")) {
            tvBlockTitle.setVisibility(View.VISIBLE);
            tvBlockTitle.setText(blocksModel.getTitle());
        } else {
            tvBlockTitle.setVisibility(View.GONE);
        }

        try {
            // The comparison is case-insensitive, so "light" or "Light" selects the light text
            // color. A missing or any other value falls to the dark title color. The try keeps a
            // failure here, such as a null setUpModel, from stopping the rest of setup.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvSpace = (TextView) view.findViewById(R.id.tvSpace);
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        // Both branches set the spacer height to flatMargin, so the card theme does not change it
        // here.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        }
        tvSpace.setLayoutParams(layoutParams);

        if (blocksModel.getTitleNote() != null && !blocksModel.getTitleNote().equals("")) {
            tvTitleDetail.setVisibility(View.VISIBLE);
            tvTitleDetail.setText(blocksModel.getTitleNote());
        } else {
            tvTitleDetail.setVisibility(View.GONE);
        }
        // The list is vertical and not reversed, so topics appear in list order from top to
        // bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new NotificationSliderAdapter(notificationCliclListener, notificationTopicList, dataBaseHandler, blocksModel,utilityClass));

    }

    public class NotificationSliderAdapter extends RecyclerView.Adapter<NotificationSliderAdapter.MyViewHolder> {

        private NotificationCliclListener notificationCliclListener;
        private UtilityClass utilityClass;
        private ArrayList<NotificationTopicModel> notificationTopicList;
        private DataBaseHandler dataBaseHandler;
        private BlocksModel blocksModel;

        /**
         * Keeps references to the same list object the outer class holds; the item count and
         * positions come from it.
         */
        private NotificationSliderAdapter( NotificationCliclListener notificationCliclListener, ArrayList<NotificationTopicModel> notificationTopicList, DataBaseHandler dataBaseHandler, BlocksModel blocksModels,UtilityClass utilityClass) {
            this.utilityClass = utilityClass;
            this.notificationCliclListener = notificationCliclListener;
            this.notificationTopicList = notificationTopicList;
            this.dataBaseHandler = dataBaseHandler;
            this.blocksModel = blocksModels;
        }

        /**
         * Caches the child views of one notification_topics row so binding does not repeat
         * findViewById.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tvNotificationTopic;
            private ToggleButton toggleButton;
            private RelativeLayout bottomBarLayout;
            private TextView tvDivider;
            private RelativeLayout mainLayout;

            public MyViewHolder(View view) {
                super(view);
                tvNotificationTopic = (TextView) view.findViewById(R.id.tvNotificationTopic);
                toggleButton = (ToggleButton) view.findViewById(R.id.toggleState);
                bottomBarLayout = (RelativeLayout) view.findViewById(R.id.bottomBarLayout);
                tvDivider = (TextView) view.findViewById(R.id.tvDivider);
                mainLayout = (RelativeLayout) view.findViewById(R.id.rlSquare);
            }
        }

        @Override
        public NotificationTopicsFragment.NotificationSliderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The parent is passed so the row's layout params resolve, but attachToRoot is false
            // because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_topics, parent, false);

            return new NotificationTopicsFragment.NotificationSliderAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NotificationTopicsFragment.NotificationSliderAdapter.MyViewHolder holder, int position) {
            // Declared final so the toggle listener lambda below can capture the row's model.
            final NotificationTopicModel model = notificationTopicList.get(position);

            try {
                holder.tvNotificationTopic.setText(model.getLabel());
                // The label is set before parsing, so it stays even when the color fails. An
                // unparsable or missing color string throws, and the row falls back to
                // applicationDarkTextColor.
                holder.tvNotificationTopic.setTextColor(Color.parseColor(blocksModel.getTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvNotificationTopic.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
            }
            try {
                // If parsing fails, the bar keeps its layout-defined background.
                holder.bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                holder.mainLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // The accent bar shows only on the last row, and only when accentBar matches
                // actionEnabled. With 3 topics, getItemCount() - 1 is 2, so only position 2 can
                // get the bar.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled)) && position == getItemCount() - 1) {
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }

                if (position == getItemCount() - 1) {
                    // INVISIBLE rather than GONE, so the last row keeps the divider's space.
                    holder.tvDivider.setVisibility(View.INVISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            // The old listener is cleared first so the setChecked calls below do not fire it.
            // Otherwise, on a recycled holder, they would trigger a database write and an FCM
            // subscribe or unsubscribe.
            holder.toggleButton.setOnCheckedChangeListener(null);
            if (blocksModel.getNotificationTopicList() != null && blocksModel.getNotificationTopicList().size() > 0) {

                // When the topic has an app-level record, that status drives the toggle; only
                // otherwise is the block-level status read.
                if (dataBaseHandler.getNotificationTopicAvailableOrNot(model.getTopic())) {
                    if (dataBaseHandler.getNotificationStatus(model.getTopic())) {
                        holder.toggleButton.setChecked(true);
                    } else {
                        holder.toggleButton.setChecked(false);
                    }
                } else {
                    if (dataBaseHandler.getNotificationStatusBlock(model.getTopic())) {
                        holder.toggleButton.setChecked(true);
                    } else {
                        holder.toggleButton.setChecked(false);
                    }
                }
            } else {
                // Check with the AppLevel Again
                if (dataBaseHandler.getNotificationStatus(model.getTopic())) {
                    holder.toggleButton.setChecked(true);
                } else {
                    holder.toggleButton.setChecked(false);
                }
            }
            // The listener is attached only after the initial state is set, so it reacts just to
            // user changes.
            holder.toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {

                if (isChecked) {
                    // When notifications are disabled for the app, turning a topic on is passed to
                    // the listener with the row position. Nothing is stored or subscribed here in
                    // that case.
                    if (!utilityClass.isNotificationsEnabled()) {
                        notificationCliclListener.notificationClicked(utilityClass, model, position);
                    } else {
                        try {
                            // The flag is set on the model before the update call, so the database
                            // write records the new state.
                            model.setIsSubscribe(true);
                            //   Check with the Block Level First
                            if (blocksModel.getNotificationTopicList() != null && blocksModel.getNotificationTopicList().size() > 0) {
                                dataBaseHandler.updateNotificationStatusBlock(model);
                            } else {
                                dataBaseHandler.updateNotificationStatus(model);
                            }
                            // subscribeToTopic runs asynchronously and its result is not awaited,
                            // so the database is already updated whatever the outcome.
                            FirebaseMessaging.getInstance().subscribeToTopic(model.getTopic());
                            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in","from_settings",model.getLabel());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // Turning a topic off skips the notifications-enabled check and always
                        // stores the change and unsubscribes.
                        model.setIsSubscribe(false);
                        if (blocksModel.getNotificationTopicList() != null && blocksModel.getNotificationTopicList().size() > 0) {
                            dataBaseHandler.updateNotificationStatusBlock(model);
                        } else {
                            dataBaseHandler.updateNotificationStatus(model);
                        }
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(model.getTopic());
                        googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out","from_settings",model.getLabel());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                try {
                    // This runs after every toggle change, including the delegated case. If the
                    // static fragment reference is null, the exception is caught and only printed.
                    HomeActivity.homePageFragment.onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        }


        @Override
        public int getItemCount() {
            // The count is the size of the list chosen in the outer constructor, which the
            // last-row checks in onBindViewHolder rely on.
            return notificationTopicList.size();
        }
    }
}
