/*
 * Builds one home-page block that lists notification topics, each row with a toggle that
 * subscribes or unsubscribes the device from a Firebase Cloud Messaging topic. The constructor
 * picks the topic list and gets a layout inflater. getView() then inflates the block layout and
 * calls initializeObject(), which styles the title, spacer and note and attaches
 * NotificationSliderAdapter. Each bound row reads its saved on/off state from DataBaseHandler. On
 * a toggle it writes the new state back, changes the Firebase subscription, logs an analytics
 * event and asks the home page to refresh. Whether the block carries its own non-empty topic list
 * decides which set of database reads and writes is used.
 */
package com.zallerio.basecode.view.tabfragment;

import android.annotation.SuppressLint;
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
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.util.ArrayList;

/**
 * Despite the name this is a plain class rather than an Android Fragment, so the caller must call
 * getView() and add the returned view itself.
 */
public class NotificationTopicsFragment {

    /**
     * Passed to the adapter as its NotificationCliclListener, which receives toggles made while
     * notifications are disabled.
     */
    private HomePageFragment homePageFragment;
    private Activity activity;
    private BlocksModel blocksModel;
    private UtilityClass utilityClass;
    private View view;
    private int layoutId;
    private DataBaseHandler dataBaseHandler;
    /**
     * Holds the rows shown by the adapter, taken either from the block itself or from the
     * constructor argument.
     */
    private ArrayList<NotificationTopicModel> notificationTopicList;
    protected RecyclerView recyclerView;
    private SetUpModel setUpModel;
    private TextView tvBlockTitle, tvTitleDetail;
    private LayoutInflater layoutInflater;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private TextView tvSpace;
    protected ProgressBar progressBar;

    /**
     * Topics carried by the block win over the passed list whenever the block's list is non-null
     * and has at least one entry, so the argument is only a fallback.
     */
    public NotificationTopicsFragment(HomePageFragment homePageFragment, Activity activity, BlocksModel rowStory, int layoutId,
                                      UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel,
                                      ArrayList<NotificationTopicModel> notificationTopicList) {
        this.homePageFragment = homePageFragment;
        this.activity = activity;
        this.blocksModel = rowStory;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.notificationTopicList = new ArrayList<>();

        if (rowStory.getNotificationTopicList() != null && rowStory.getNotificationTopicList().size() > 0) {
            this.notificationTopicList = rowStory.getNotificationTopicList();
        } else {
            this.notificationTopicList = notificationTopicList;
        }

        // The inflater is fetched once here because getView() relies on it and may be called more
        // than once.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates a fresh view on every call, with no parent, so the caller owns attaching it;
     * initializeObject() must come after the inflate because it looks up children of this view.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    /**
     * Wires the views found in the block layout. Empty titles and notes hide their text views
     * instead of showing blank space.
     */
    void initializeObject() {
        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        recyclerView = view.findViewById(R.id.recycler_view);
        tvBlockTitle = view.findViewById(R.id.tvTitle);
        tvTitleDetail = view.findViewById(R.id.tvTitleDetail);
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equals("")) {
            tvBlockTitle.setVisibility(View.VISIBLE);
            tvBlockTitle.setText(blocksModel.getTitle());
        } else {
            tvBlockTitle.setVisibility(View.GONE);
        }

        try {
            // Only a background text setting of "light", in any letter case, gets the light title
            // color; null, empty or any other value falls to the dark block title color.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        //set spacer height below the block
        tvSpace = view.findViewById(R.id.tvSpace);
        // The spacer's existing layout params are edited and then set back, so setLayoutParams at
        // the end is what applies the new height.
        ViewGroup.LayoutParams spaceParams = tvSpace.getLayoutParams();
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            spaceParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            spaceParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        }
        tvSpace.setLayoutParams(spaceParams);

        if (blocksModel.getTitleNote() != null && !blocksModel.getTitleNote().equals("")) {
            tvTitleDetail.setVisibility(View.VISIBLE);
            tvTitleDetail.setText(blocksModel.getTitleNote());
        } else {
            tvTitleDetail.setVisibility(View.GONE);
        }

        // Rows stack vertically in a non-reversed list.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        NotificationSliderAdapter notificationSliderAdapter =
                new NotificationSliderAdapter(homePageFragment, notificationTopicList, dataBaseHandler, blocksModel, utilityClass);
        recyclerView.setAdapter(notificationSliderAdapter);
    }

    /**
     * Binds each NotificationTopicModel to a row with a label, a toggle, an accent bar and a
     * divider, and turns toggle changes into database, Firebase and analytics calls.
     */
    public class NotificationSliderAdapter extends RecyclerView.Adapter<NotificationSliderAdapter.MyViewHolder> {

        private ArrayList<NotificationTopicModel> notificationTopicList;
        private DataBaseHandler dataBaseHandler;
        /**
         * Notified instead of subscribing when a topic is switched on while the utility reports
         * notifications disabled.
         */
        private NotificationCliclListener notificationCliclListener;
        private BlocksModel blocksModel;
        private UtilityClass utilityClass;

        private NotificationSliderAdapter(NotificationCliclListener notificationCliclListener, ArrayList<NotificationTopicModel> notificationTopicList,
                                          DataBaseHandler dataBaseHandler, BlocksModel blocksModel, UtilityClass utilityClass) {
            this.notificationCliclListener = notificationCliclListener;
            this.notificationTopicList = notificationTopicList;
            this.dataBaseHandler = dataBaseHandler;
            this.blocksModel = blocksModel;
            this.utilityClass = utilityClass;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated against the parent without attaching, as RecyclerView requires, so the row
            // gets the parent's layout params.
            View view = inflater.inflate(R.layout.notification_topics, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // The label is set before any color parsing, so it still shows if a block color string
            // is malformed.
            final NotificationTopicModel topicModel = notificationTopicList.get(position);

            try {
                holder.tvNotificationTopic.setText(topicModel.getLabel());
                // Color.parseColor throws on a null or unparseable string, and the catch then
                // falls back to the application dark text color.
                holder.tvNotificationTopic.setTextColor(Color.parseColor(blocksModel.getTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvNotificationTopic.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
            }

            try {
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
                // Accent bar and divider visibility are only changed for the flat card theme;
                // other themes keep whatever the row layout declares.
                if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {//flat theme card

                    if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) { //shows accent bar


                        // With three topics only position 2 shows the accent bar and positions 0
                        // and 1 hide it, so the bar closes off the whole block once.
                        if (position == getItemCount() - 1) { //show bottom bar only on the last item
                            holder.bottomBarLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.bottomBarLayout.setVisibility(View.GONE); // hides accent bar
                        }
                    } else {
                        holder.bottomBarLayout.setVisibility(View.GONE); // hides accent bar
                    }

                    //not show last item Divider
                    if (position == getItemCount() - 1) {
                        // The last row hides its divider with INVISIBLE, so the row keeps its
                        // height.
                        holder.tvDivider.setVisibility(View.INVISIBLE);
                    } else {
                        holder.bottomBarLayout.setVisibility(View.GONE); // hides accent bar
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The old listener is cleared before setChecked, otherwise restoring the saved state
            // on a recycled row would fire the previous row's listener and rewrite its
            // subscription.
            holder.toggleButton.setOnCheckedChangeListener(null);
            // When the block has its own topic list, a topic that the database already reports as
            // available uses the general status. Any other topic uses the block status. Blocks
            // without their own list always use the general status.
            if (blocksModel.getNotificationTopicList() != null && blocksModel.getNotificationTopicList().size() > 0) {
                if (dataBaseHandler.getNotificationTopicAvailableOrNot(topicModel.getTopic())) {
                    if (dataBaseHandler.getNotificationStatus(topicModel.getTopic())) {
                        holder.toggleButton.setChecked(true);
                    } else {
                        holder.toggleButton.setChecked(false);
                    }
                } else {
                    if (dataBaseHandler.getNotificationStatusBlock(topicModel.getTopic())) {
                        holder.toggleButton.setChecked(true);
                    } else {
                        holder.toggleButton.setChecked(false);
                    }
                }
            } else {
                if (dataBaseHandler.getNotificationStatus(topicModel.getTopic())) {
                    holder.toggleButton.setChecked(true);
                } else {
                    holder.toggleButton.setChecked(false);
                }
            }

            // The listener captures this row's topicModel and position, which is why the previous
            // listener had to be removed before rebinding.
            holder.toggleButton.setOnCheckedChangeListener((compoundButton, isChecked) -> {

                if (isChecked) {
                    // Switching on while notifications are disabled only hands the topic and
                    // position to the listener; nothing is stored or subscribed here.
                    if (!utilityClass.isNotificationsEnabled()) {
                        notificationCliclListener.notificationClicked(utilityClass, topicModel, position);
                    } else {
                        try {
                            // The model flag is set before the update call because the database
                            // methods receive the whole model rather than a boolean.
                            topicModel.setIsSubscribe(true);

                            // The same own-list test as in binding chooses block storage or
                            // general storage, so a later bind reads back the value written here.
                            if (blocksModel.getNotificationTopicList() != null && blocksModel.getNotificationTopicList().size() > 0) {
                                dataBaseHandler.updateNotificationStatusBlock(topicModel);
                            } else {
                                dataBaseHandler.updateNotificationStatus(topicModel);
                            }

                            // Firebase subscribes in the background and the returned task is not
                            // awaited, so the analytics event is sent whether or not the
                            // subscription later succeeds.
                            FirebaseMessaging.getInstance().subscribeToTopic(topicModel.getTopic());
                            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "from_settings", topicModel.getLabel());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // Switching off skips the notifications-enabled check and always stores
                        // the state and unsubscribes.
                        topicModel.setIsSubscribe(false);

                        if (blocksModel.getNotificationTopicList() != null && blocksModel.getNotificationTopicList().size() > 0) {
                            dataBaseHandler.updateNotificationStatusBlock(topicModel);
                        } else {
                            dataBaseHandler.updateNotificationStatus(topicModel);
                        }

                        FirebaseMessaging.getInstance().unsubscribeFromTopic(topicModel.getTopic());
                        googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out", "from_settings", topicModel.getLabel());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The refresh goes through the static HomeActivity reference, not the field passed
                // in. It runs after every toggle, including the disabled-notifications path, and
                // failures are only printed.
                try {
                    HomeActivity.homePageFragment.onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count is the list's current size, and the last-item checks during binding
            // compare against it.
            return notificationTopicList.size();
        }

        /**
         * Caches the row's label, toggle, accent bar, divider and background layout so binding
         * does no view lookups.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tvNotificationTopic;
            private ToggleButton toggleButton;
            private RelativeLayout bottomBarLayout;
            private TextView tvDivider;
            private RelativeLayout mainLayout;

            public MyViewHolder(View view) {
                super(view);

                tvNotificationTopic = view.findViewById(R.id.tvNotificationTopic);
                toggleButton = view.findViewById(R.id.toggleState);
                bottomBarLayout = view.findViewById(R.id.bottomBarLayout);
                tvDivider = view.findViewById(R.id.tvDivider);
                mainLayout = view.findViewById(R.id.rlSquare);
            }
        }
    }
}
