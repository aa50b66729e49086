/*
 * Builds one home-page block: a horizontal row of notification topics, each with a toggle that
 * subscribes or unsubscribes the device from that Firebase Messaging topic. The constructor stores
 * the block, setup and database objects and picks the topic list. getView then inflates the block
 * layout, and initializeObject fills in the title, the spacer and the RecyclerView. The inner
 * adapter reads each topic's saved on/off state from the database. On a toggle it saves the new
 * state, changes the Firebase subscription, sends an analytics event and asks the home fragment to
 * refresh. Scroll position is kept in static fields of HomePageFragment, so a rebuilt row reopens
 * where the user left it.
 */
package com.zallerio.basecode.view.tabfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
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
 * A plain object, not an Android Fragment subclass. It holds no view until getView is called, and
 * each call builds a new view and a new adapter.
 */
public class NotificationSliderFragment {

    private TextView tvSpace;
    private HomePageFragment homePageFragment;
    private Activity activity;
    private BlocksModel blocksModel;
    private UtilityClass utilityClass;
    private View view;
    private int layoutId;
    private DataBaseHandler dataBaseHandler;
    /**
     * The list the adapter shows. It is shared by reference with either the block model or the
     * caller, not copied.
     */
    private ArrayList<NotificationTopicModel> notificationTopicList;
    protected RecyclerView recyclerView;
    private SetUpModel setUpModel;
    private TextView tvBlockTitle, tvTitleDetail;
    private LayoutInflater layoutInflater;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    protected ProgressBar progressBar;

    /**
     * Only stores its arguments and resolves the topic list, so it does no view work and can be
     * built before anything is inflated.
     */
    public NotificationSliderFragment(HomePageFragment homePageFragment, Activity activity, BlocksModel rowStory, int layoutId,
                                      UtilityClass utilityClass, DataBaseHandler dataBaseHandler,SetUpModel setUpModel,
                                      ArrayList<NotificationTopicModel> notificationTopicList) {
        this.homePageFragment = homePageFragment;
        this.activity = activity;
        this.blocksModel = rowStory;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.notificationTopicList = new ArrayList<>();

        // The block's own topics win when present and non-empty. Otherwise the caller's list is
        // used, and it may itself be null, which would fail later in getItemCount. The same
        // non-empty check comes back in the adapter to choose between the block-level and the
        // general database methods.
        if (rowStory.getNotificationTopicList()!=null && rowStory.getNotificationTopicList().size()>0) {
            this.notificationTopicList = rowStory.getNotificationTopicList();
        }else{
            this.notificationTopicList = notificationTopicList;
        }

        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates with a null root, so the layout's root params are not tied to a parent.
     * initializeObject depends on view having just been set here.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {
        googleAnalyticsMethods = new GoogleAnalyticsMethods(activity);
        recyclerView = view.findViewById(R.id.recycler_view);
        tvBlockTitle = view.findViewById(R.id.tvTitle);
        tvTitleDetail = view.findViewById(R.id.tvTitleDetail);

        // A null or empty title hides the TextView entirely rather than leaving blank space above
        // the row.
        if (blocksModel.getTitle() != null && !blocksModel.getTitle().equals("")) {
            tvBlockTitle.setVisibility(View.VISIBLE);
            tvBlockTitle.setText(blocksModel.getTitle());
        } else {
            tvBlockTitle.setVisibility(View.GONE);
        }

        try {
            // Only the exact setup value "light", ignoring case, picks the light text colour. Any
            // other value, or none, gets the dark title colour. An exception from a null setup
            // model is only logged, so the title keeps its layout colour.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvBlockTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (blocksModel.getTitleNote() != null && !blocksModel.getTitleNote().equals("")) {
            tvTitleDetail.setVisibility(View.VISIBLE);
            tvTitleDetail.setText(blocksModel.getTitleNote());
        } else {
            tvTitleDetail.setVisibility(View.GONE);
        }

        //set spacer height below the block
        tvSpace = view.findViewById(R.id.tvSpace);
        // Sets the spacer below the block to the cardMargin dimension. The try only catches a
        // missing resource, so a null card theme would throw out of this method.
        ViewGroup.LayoutParams spaceParams = tvSpace.getLayoutParams();
        try {
            if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {

                spaceParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
            } else {
                spaceParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        tvSpace.setLayoutParams(spaceParams);


        // A horizontal, non-reversed layout, so dx is what changes in onScrolled and getLeft gives
        // the offset used for restoring.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        // homePageFragment is passed in as the NotificationCliclListener. It gets the toggle
        // events that need the user to turn on notifications first.
        NotificationSliderAdapter notificationSliderAdapter =
                new NotificationSliderAdapter(setUpModel, homePageFragment, notificationTopicList, dataBaseHandler, blocksModel);
        recyclerView.setAdapter(notificationSliderAdapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //get position and left offset of current item
                try {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Stores position and offset in static fields, so they outlive this object and
                    // the view, and getView can restore them on the next rebuild.
                    HomePageFragment.positionIndex = mLayoutManager.findFirstVisibleItemPosition();
                    View startView = mLayoutManager.findViewByPosition(HomePageFragment.positionIndex);
                    // getLeft is negative when the first item is partly scrolled off. For example,
                    // item 2 with its left edge at -40 px saves positionIndex 2 and topView -40.
                    // If no view is found at that position, the null exception is caught and the
                    // earlier offset stays.
                    HomePageFragment.topView = startView.getLeft();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // -1 means no position has been saved yet, so the row starts at the beginning. Otherwise,
        // with the values above, it reopens with item 2 shifted 40 px left.
        if (HomePageFragment.positionIndex != -1) {
            //scroll to previous position and offset
            try {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(HomePageFragment.positionIndex, HomePageFragment.topView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An inner class, so it reads the outer activity, utilityClass and googleAnalyticsMethods
     * fields directly. googleAnalyticsMethods is set in initializeObject before the adapter is
     * created.
     */
    public class NotificationSliderAdapter extends RecyclerView.Adapter<NotificationSliderAdapter.MyViewHolder> {

        private ArrayList<NotificationTopicModel> notificationTopicList;
        private DataBaseHandler dataBaseHandler;
        private NotificationCliclListener notificationCliclListener;
        private BlocksModel blocksModel;
        private SetUpModel setUpModel;

        private NotificationSliderAdapter(SetUpModel setUpModel, NotificationCliclListener notificationCliclListener,
                                          ArrayList<NotificationTopicModel> notificationTopicList, DataBaseHandler dataBaseHandler, BlocksModel blocksModel) {
            this.notificationCliclListener = notificationCliclListener;
            this.notificationTopicList = notificationTopicList;
            this.dataBaseHandler = dataBaseHandler;
            this.blocksModel = blocksModel;
            this.setUpModel = setUpModel;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Every item uses the same flat slider layout, whatever the card theme is.
            View view = inflater.inflate(R.layout.notification_slider_flat, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onViewRecycled(@NonNull MyViewHolder holder) {
            // Clears the listener before the holder is reused. The next bind calls setChecked
            // before it attaches its own listener, so a stale listener would otherwise fire for
            // the previous topic and change its subscription.
            holder.toggleButton.setOnCheckedChangeListener(null);
            super.onViewRecycled(holder);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            final NotificationTopicModel topicModel = notificationTopicList.get(position);

            try {
                // The accent bar shows only when the card theme is flat and the block's accent bar
                // value matches the enabled string. A null value throws, and the catch hides the
                // bar.
                if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme)) && blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) { //shows accent bar
                    holder.bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomBarLayout.setVisibility(View.GONE); // hides accent bar
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.bottomBarLayout.setVisibility(View.GONE);
            }

            try {
                holder.tvNotificationTopic.setText(topicModel.getLabel());
                // parseColor throws on a null or badly formed colour string. The text then falls
                // back to the app's dark text colour, but the label set on the line before is
                // kept.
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

            // Block-level topics keep their state in their own records. A topic already known to
            // the general store uses that status first. Only topics missing there fall back to the
            // block status. Topics not tied to a block always read the general status.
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


            // Attached after setChecked, so setting the initial state above does not trigger a
            // subscribe or unsubscribe.
            holder.toggleButton.setOnCheckedChangeListener((compoundButton, isChecked) -> {

                if (isChecked) {
                    // If isNotificationsEnabled returns false, turning a topic on does nothing
                    // locally. It only hands the topic and position to the listener, and nothing
                    // is saved and no subscription is made.
                    if (!utilityClass.isNotificationsEnabled()) {
                        notificationCliclListener.notificationClicked(utilityClass, topicModel, position);
                    } else {
                        try {
                            // Updates the shared model object first, so the database write below
                            // stores the new flag. The write goes to the same store, block or
                            // general, that the bind step read from.
                            topicModel.setIsSubscribe(true);

                            if (blocksModel.getNotificationTopicList() != null && blocksModel.getNotificationTopicList().size() > 0) {
                                dataBaseHandler.updateNotificationStatusBlock(topicModel);
                            } else {
                                dataBaseHandler.updateNotificationStatus(topicModel);
                            }

                            // Subscribes after the local save. If the save throws, the catch skips
                            // the subscription and the analytics event.
                            FirebaseMessaging.getInstance().subscribeToTopic(topicModel.getTopic());
                            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_in", "from_settings", topicModel.getLabel());

                            Log.i("NotificationStatus", "SubsCribeTopic: " + notificationTopicList.get(position).getTopic());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        topicModel.setIsSubscribe(false);

                        if (blocksModel.getNotificationTopicList() != null && blocksModel.getNotificationTopicList().size() > 0) {
                            dataBaseHandler.updateNotificationStatusBlock(topicModel);
                        } else {
                            dataBaseHandler.updateNotificationStatus(topicModel);
                        }

                        FirebaseMessaging.getInstance().unsubscribeFromTopic(topicModel.getTopic());
                        // The opt-out event mirrors the opt-in one: same source tag, with the
                        // topic label as the value.
                        googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification_opt_out", "from_settings", topicModel.getLabel());
                        Log.i("NotificationStatus", "UnSubsCribeTopic: " + notificationTopicList.get(position).getTopic());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after every toggle, on or off, whether or not it was saved. It uses the
                // static homePageFragment on HomeActivity, not the listener passed to this
                // adapter, and a failure is only logged.
                try {
                    HomeActivity.homePageFragment.onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the list chosen in the constructor, so a null list fails here.
            return notificationTopicList.size();
        }

        /**
         * Caches the four views found in each row so binding does not look them up again. The
         * toggle's id is toggleState and the background layout's id is rlSquare.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView tvNotificationTopic;
            private ToggleButton toggleButton;
            private RelativeLayout bottomBarLayout;
            private RelativeLayout mainLayout;


            public MyViewHolder(View view) {
                super(view);

                tvNotificationTopic = view.findViewById(R.id.tvNotificationTopic);
                toggleButton = view.findViewById(R.id.toggleState);
                bottomBarLayout = view.findViewById(R.id.bottomBarLayout);
                mainLayout = view.findViewById(R.id.rlSquare);
            }
        }
    }
}
