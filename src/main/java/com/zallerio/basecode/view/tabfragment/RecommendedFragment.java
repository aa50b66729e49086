/*
 * Builds the "recommended" content block as a plain view rather than an Android Fragment, and
 * implements the continue-watching presenter's view contract to receive results. getView inflates
 * the block layout, styles it from the block and setup models, and for a signed-in user asks the
 * presenter for recommendations. The presenter answers through onRecommendedSuccess or onFailure:
 * the first fills a horizontal RecyclerView through the inner adapter, and the second shows the
 * empty state. A signed-out user, marked by an empty userId, sees a sign-in and sign-up prompt
 * instead of the list. Both prompt buttons open the login pages in ArticleDetailPage and set
 * static flags on HomeActivity first.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.RecommendedClickListener;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.RecommendedItem;
import com.zallerio.basecode.model.RecommendedModal;
import com.zallerio.basecode.model.Result;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.playerPresenter.ContinueWatchingFragmentContract;
import com.zallerio.basecode.playerPresenter.CountinueWatchingPresenterImpl;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.util.ArrayList;

/**
 * Each instance owns the single view inflated by getView. The callback methods write to view
 * fields that initializeObject assigns, so they must not run before getView.
 */
public class RecommendedFragment implements ContinueWatchingFragmentContract.FragmentView {
    protected RecyclerView recyclerView;
    private Activity activity;
    private BlocksModel blocksModel;
    private int layoutId;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private RecommendedClickListener recommendedClickListener;
    /**
     * Built fresh in onRecommendedSuccess; the adapter reads this same list object.
     */
    private ArrayList<RecommendedItem> recommendedList;
    /**
     * Set by settingVideoConfiguration. The view holder reads it to size the image when the list
     * holds exactly one item.
     */
    private int topVideoViewHeight;
    private LinearLayoutManager linearLayoutManager;
    private ArrayList<SavedResult> favoriteMainList;
    private RelativeLayout recommendedLayout;
    private TextView tvDontHaveAccount;
    private RelativeLayout signUpLayout;
    /**
     * An empty string means the user is signed out. It must be non-null, because initializeObject
     * calls equalsIgnoreCase on it before any null check.
     */
    private String userId;
    private View view;
    private CardView loginBtnCardView;
    private LayoutInflater layoutInflater;
    private TextView tvTitleDetail;

    /**
     * Only stores its arguments and fetches the inflater from the activity; no views exist until
     * getView is called.
     */
    public RecommendedFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, RecommendedClickListener recommendedClickListener, ArrayList<SavedResult> favoriteResultArrayList, String userId) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.recommendedClickListener = recommendedClickListener;
        this.favoriteMainList = favoriteResultArrayList;
        this.userId = userId;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call inflates a new view with no parent and rebinds every view field, so the callbacks
     * always update the most recent view. The image height is computed last, before any view
     * holder can be created.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        settingVideoConfiguration();
        return view;
    }

    /**
     * Wires and styles the inflated layout. It sends the recommendation request first. The
     * presenter callbacks use fields such as recommendedLayout and tvTitleDetail that are assigned
     * further down, so those callbacks must arrive after this method returns.
     */
    void initializeObject() {
        CountinueWatchingPresenterImpl countinueWatchingPresenter = new CountinueWatchingPresenterImpl(this);
        // Signed-out users never trigger a request, so no presenter callback arrives for them; the
        // prompt set up below is their final state.
        if (!userId.equalsIgnoreCase("")) {
            countinueWatchingPresenter.getRecommended(userId, utilityClass.getDeviceID(activity));
        }
        recommendedLayout = view.findViewById(R.id.recommendedLayout);
        RelativeLayout loginLayout = view.findViewById(R.id.loginLayout);
        RelativeLayout bottomLayout = view.findViewById(R.id.bottomBarLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        TextView tvTitleText = view.findViewById(R.id.tvTitle);
        tvTitleDetail = view.findViewById(R.id.tvTitleDetail);
        TextView tvSpace = view.findViewById(R.id.tvSpace);
        signUpLayout = view.findViewById(R.id.signUpLayout);
        Button btnSignIn = view.findViewById(R.id.btnSignIn);
        ImageView thumbImage = view.findViewById(R.id.thumbImage);
        TextView tvSignInTittle = view.findViewById(R.id.tvSignInTittle);
        tvDontHaveAccount = view.findViewById(R.id.tvDontHaveAccount);
        loginBtnCardView = view.findViewById(R.id.loginBtnCardView);
        // The prompt text depends on sign-in state. A non-empty custom nag message from the block
        // wins, otherwise a string resource is used.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            try {
                if (blocksModel.getNagMessageLoggedIn() != null && blocksModel.getNagMessageLoggedIn().length() > 0) {
                    tvSignInTittle.setText(blocksModel.getNagMessageLoggedIn());
                } else {
                    tvSignInTittle.setText(activity.getString(R.string.recommended_login_text));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                if (blocksModel.getNagMessage() != null && blocksModel.getNagMessage().length() > 0) {
                    tvSignInTittle.setText(blocksModel.getNagMessage());
                } else {
                    tvSignInTittle.setText(activity.getString(R.string.recommended_text));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            // Color.parseColor throws on a null or malformed string. Each color step has its own
            // try so that one bad value leaves only that view with its layout default.
            tvSignInTittle.setTextColor(Color.parseColor(blocksModel.getTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The accent bar shows only when the app uses the flat card theme and the block
            // enables the accent bar. A missing theme or accent value throws, and the catch hides
            // the bar.
            if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            bottomLayout.setVisibility(View.GONE);
        }
        try {
            bottomLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // A "light" background text color gives light text, and anything else, including null,
            // gives dark text.
            if (setUpModel != null && setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvDontHaveAccount.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvDontHaveAccount.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            loginLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The block may supply a remote icon, loaded through Glide. Otherwise a built-in drawable
        // is used, and only on API 21 and above, because Activity.getDrawable needs Lollipop.
        // Below that the layout's own image stays.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            try {
                if (blocksModel.getNagIconLoggedIn() != null && !blocksModel.getNagIconLoggedIn().equals("")) {

                    loadImageView(blocksModel.getNagIconLoggedIn(), thumbImage);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        thumbImage.setImageDrawable(activity.getDrawable(R.drawable.message_alert_icon));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                if (blocksModel.getNagIcon() != null && !blocksModel.getNagIcon().equals("")) {

                    loadImageView(blocksModel.getNagIcon(), thumbImage);

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        thumbImage.setImageDrawable(activity.getDrawable(R.drawable.ic_thumb_up));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The icon is tinted with the block text color. If that color cannot be parsed, a fixed
        // gray is used instead.
        thumbImage.setAlpha(0.85f);
        try {
            thumbImage.setColorFilter(Color.parseColor(blocksModel.getTextColor()), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception ex) {
            ex.printStackTrace();
            thumbImage.setColorFilter(Color.parseColor("#aaaab1"), PorterDuff.Mode.SRC_ATOP);
        }
        // Signed out means the prompt is shown and the list hidden now. Signed in means the whole
        // block stays hidden until onRecommendedSuccess or onFailure decides what to show.
        if (userId.equalsIgnoreCase("")) {
            recommendedLayout.setVisibility(View.VISIBLE);
            signUpLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recommendedLayout.setVisibility(View.GONE);
        }
        tvTitleText.setVisibility(View.VISIBLE);
        tvTitleText.setText(blocksModel.getTitle());
        try {
            // Uses the same light or dark rule as the prompt text above, but with the block title
            // color for the dark case.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitleText.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                tvTitleDetail.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitleText.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                tvTitleDetail.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The note under the title shows only when the block defines one. The callbacks may
            // hide it again later.
            if (blocksModel.getTitleNote() != null && !blocksModel.getTitleNote().equals("")) {
                tvTitleDetail.setVisibility(View.VISIBLE);
                tvTitleDetail.setText(blocksModel.getTitleNote());
            } else {
                tvTitleDetail.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The spacer height follows the card theme: flat themes use flatMargin and the others use
        // cardMargin. Here getCardTheme is not wrapped in a try, so a null theme throws out of
        // initializeObject.
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            layoutParams.height = (int) activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            layoutParams.height = (int) activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }
        tvSpace.setLayoutParams(layoutParams);
        // Before the login page opens, static HomeActivity flags are set. HomeActivity reads these
        // when control returns. The return address is built from the app's package name used as a
        // URL scheme. Request code 5333 lets the activity's onActivityResult recognize this flow.
        btnSignIn.setOnClickListener(v -> {
            HomeActivity.isFromLoginSignupPage = true;
            HomeActivity.isSingleAssets = true;
            HomeActivity.isMenuLogin = false;
            HomeActivity.moreOrTopicClick = true;
            String accountUrl = "https://www.newsstation.example/tncms/auth/federated/?source=zallerio&return=" + activity.getApplication().getPackageName() + "://login";
            NewAssetModel newAsset = new NewAssetModel();
            newAsset.setUrl(accountUrl);
            Intent intent = new Intent(activity, ArticleDetailPage.class);
            intent.putExtra("assestModel", newAsset);
            intent.putExtra("setUpModel", setUpModel);
            intent.putExtra("search_location", "S");
            activity.startActivityForResult(intent, 5333);
        });
        // Follows the same flow as the sign-in button. Only the source parameter in the URL
        // differs, which selects the sign-up page.
        tvDontHaveAccount.setOnClickListener(v -> {
            HomeActivity.isFromLoginSignupPage = true;
            HomeActivity.isSingleAssets = true;
            HomeActivity.isMenuLogin = false;
            HomeActivity.moreOrTopicClick = true;
            String accountUrl = "https://www.newsstation.example/tncms/auth/federated/?source=zallerio-signup&return=" + activity.getApplication().getPackageName() + "://login";
            NewAssetModel newAsset = new NewAssetModel();
            newAsset.setUrl(accountUrl);
            Intent intent = new Intent(activity, ArticleDetailPage.class);
            intent.putExtra("assestModel", newAsset);
            intent.putExtra("setUpModel", setUpModel);
            intent.putExtra("search_location", "S");
            activity.startActivityForResult(intent, 5333);
        });
        try {
            // The sign-in button uses the block accent colors, with the same skip-on-bad-color
            // rule as above.
            btnSignIn.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            btnSignIn.setTextColor(Color.parseColor(blocksModel.getAccentColorText()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Whatever the status, dataNotFound runs last. The block therefore ends visible, with the
     * account prompt, login button and title note hidden.
     */
    @Override
    public void onFailure(String status) {
        if (status.equalsIgnoreCase("all")) {
            recommendedLayout.setVisibility(View.GONE);
        }
        dataNotFound();
    }

    /**
     * Empty-state layout: the container stays visible, and the prompt parts that do not apply are
     * removed.
     */
    private void dataNotFound() {
        recommendedLayout.setVisibility(View.VISIBLE);
        tvDontHaveAccount.setVisibility(View.GONE);
        loginBtnCardView.setVisibility(View.GONE);
        tvTitleDetail.setVisibility(View.GONE);
    }

    /**
     * This callback belongs to the shared contract and is not used by this block.
     */
    @Override
    public void onSuccess(ArrayList<Result> continueWatchingArrayList) {

    }

    /**
     * Copies the returned items into a new list. A signed-out user still gets the sign-up prompt,
     * while a signed-in user gets a horizontal, non-reversed list. Zero items falls through to the
     * empty state below.
     */
    @Override
    public void onRecommendedSuccess(RecommendedModal recommendedModal) {
        recommendedList = new ArrayList<>();
        for (int y = 0; y < recommendedModal.getItems().size(); y++) {
            RecommendedItem recommendedItem = recommendedModal.getItems().get(y);
            recommendedList.add(recommendedItem);
        }
        if (userId.equalsIgnoreCase("")) {
            tvTitleDetail.setVisibility(View.VISIBLE);
            signUpLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvTitleDetail.setVisibility(View.GONE);
            signUpLayout.setVisibility(View.GONE);
            linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // A new adapter is created on each response, so a repeated response replaces the list
            // instead of merging into it.
            recyclerView.setAdapter(new RecommendedAdapter(recommendedList, blocksModel, activity, dataBaseHandler, setUpModel, recommendedClickListener, favoriteMainList, utilityClass));
        }
        try {
            // The size check comes after the adapter is set up. A signed-in user with an empty
            // result therefore ends with an empty list plus the empty-state layout.
            if (recommendedList.size() > 0) {
                recommendedLayout.setVisibility(View.VISIBLE);
            } else {
                dataNotFound();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Height of a 16:9 image spanning the screen width, less a small density-scaled margin
    private void settingVideoConfiguration() {
        // Worked example: width 1080 px at density 3.0 gives 1080×9 = 9720, and 9720/16 = 607 with
        // integer division. The margin is 3.0×9.6 + 0.5 = 29.3, truncated to 29, so the height is
        // 578. The margin line rounds 9.6 dp to the nearest pixel. With no WindowManager the
        // height stays 0.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            // point.x is the screen width, which is the dimension the 16:9 ratio is applied to.
            int screen_height = point.x;
            int videoViewHeight = screen_height * 9;
            videoViewHeight = (videoViewHeight / 16);
            double densityDpi = activity.getResources().getDisplayMetrics().density;
            topVideoViewHeight = videoViewHeight - (int) ((densityDpi * 9.6) + 0.5);
            display.getSize(point);
        }
    }


    /**
     * Inner, non-static adapter. Its view holder reads the enclosing fragment's
     * topVideoViewHeight, which is computed in getView.
     */
    public class RecommendedAdapter extends RecyclerView.Adapter<RecommendedAdapter.MyViewHolder> {
        private ArrayList<RecommendedItem> recommendedList;
        private BlocksModel blocksModel;
        private Activity activity;
        private SetUpModel setUpModel;
        private RecommendedClickListener recommendedClickListener;
        private UtilityClass utilityClass;

        /**
         * Only the list, models, activity, listener and utility are kept. The list is shared by
         * reference with the fragment field.
         */
        private RecommendedAdapter(ArrayList<RecommendedItem> recommendedResultList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, RecommendedClickListener recommendedClickListener, ArrayList<SavedResult> favoriteResultArrayList, UtilityClass utilityClass) {
            this.recommendedList = recommendedResultList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.setUpModel = setUpModel;
            this.recommendedClickListener = recommendedClickListener;
            this.utilityClass = utilityClass;
        }


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Every row uses the flat recommendation layout and is attached to the parent only at
            // layout time (attachToRoot is false).
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_recommendation_flat, viewGroup, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // The click listener captures this position's item, so a tap always reports the item
            // it was bound with, even after recycling.
            RecommendedItem result = recommendedList.get(position);
            holder.relativeLayout.setOnClickListener(v -> {
                if (recommendedClickListener != null) {
                    // The listener receives the setup model and the item id. With no listener,
                    // taps do nothing.
                    recommendedClickListener.recomendedClicked(setUpModel, result.getId());
                }
            });
            try {
                // Uses the accent bar rule for each row. A missing value hides the bar, because
                // the catch sets it GONE.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    holder.actionBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.actionBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                holder.actionBarLayout.setVisibility(View.GONE);
            }
            try {
                holder.actionBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Title text and color are set before the image load. An exception here also skips
                // loading the image for that row.
                holder.tvHorizontalTitle.setText(result.getTitle());
                if (blocksModel.getTextColor() != null) {
                    holder.tvHorizontalTitle.setTextColor(Color.parseColor(blocksModel.getTextColor()));
                }
                try {
                    holder.tittleLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If the block background color cannot be parsed, the app's default background
                    // resource is used.
                    holder.tittleLayout.setBackgroundColor(activity.getResources().getColor(R.color.appBackgroundDefaultColor));
                }

                // The holder is passed along with the image view, so the utility can reach the
                // other row views.
                utilityClass.loadImageView(activity, result.getPreviewUrl(), holder.imageView,holder);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            try {
                if (blocksModel.getAssetIconBlock().equalsIgnoreCase(activity.getString(R.string.assetIconBlock))) {
                    holder.imgAssetsIcon.setVisibility(View.GONE);
                } else {
                    holder.imgAssetsIcon.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                holder.imgAssetsIcon.setVisibility(View.GONE);
            }
        }


        @Override
        public int getItemCount() {
            // The count comes from the shared list, which onRecommendedSuccess fills before the
            // adapter is attached.
            return recommendedList.size();
        }

        /**
         * Inner class of the adapter. It reads the adapter's recommendedList and activity, and the
         * fragment's topVideoViewHeight.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvHorizontalTitle;
            private RelativeLayout relativeLayout;
            public ImageView imgAssetsIcon;
            public ImageView imageView;
            public TextView tvPublisherName;
            private RelativeLayout actionBarLayout;
            public TextView tvFlagText;
            public CardView assetFlagContainer;
            private RelativeLayout tittleLayout;

            public MyViewHolder(View view) {
                super(view);
                tvHorizontalTitle = view.findViewById(R.id.tvHorizontalTitle);
                tvPublisherName = view.findViewById(R.id.tvPublisherName);
                imageView = view.findViewById(R.id.ivHorizontalImage);
                // itemView is the same view that was passed to super, so these lookups match the
                // ones using view.
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tittleLayout = itemView.findViewById(R.id.tittleLayout);
                // Applies the app-wide Lato typeface from the AppController singleton. It must be
                // initialised before any row is created.
                tvHorizontalTitle.setTypeface(AppController.getInstance().latoRegular);
                relativeLayout = view.findViewById(R.id.rl_main_container);
                imgAssetsIcon = view.findViewById(R.id.imgAssetsIcon);
                actionBarLayout = view.findViewById(R.id.actionBarLayout);
                try {
                    // When the result has exactly one item, the row fills its parent with 15 px
                    // side margins. Its image takes the full display width and topVideoViewHeight
                    // in place of the layout's horizontal card size. With two or more items, the
                    // layout sizes are kept.
                    if (recommendedList != null && recommendedList.size() == 1) {
                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                        );
                        layoutParams2.setMargins(15, 0, 15, 0);
                        relativeLayout.setLayoutParams(layoutParams2);
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(
                                display.getWidth(),
                                topVideoViewHeight);
                        imageView.setLayoutParams(imageViewLayoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Accepts any object Glide can load, such as a URL string. It shows a placeholder while
     * loading and the thumbs-up drawable on error, and caches both the original and the
     * transformed images on disk. Exceptions thrown while setting up the request are printed and
     * otherwise ignored.
     */
    private void loadImageView(Object imageUrl, ImageView imageView) {
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.ic_thumb_up).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
