/*
 * Builds and drives a "recommended" content block that the host obtains through getView instead of
 * through a platform fragment lifecycle. getView inflates the given layout, styles it from
 * BlocksModel and SetUpModel, and wires the sign-in and sign-up actions. It also asks the
 * presenter for recommendations when a user id is present, then computes a 16:9 image height. The
 * presenter answers through onRecommendedSuccess or onFailure, which toggle the same view fields
 * that initializeObject looked up, so getView must run before any callback arrives. On success, a
 * horizontal RecyclerView is filled by the inner adapter, and item taps forward the item id to the
 * RecommendedClickListener.
 */
package com.zallerio.basecode.view.fragments;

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
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;

import java.util.ArrayList;

/**
 * Implements the presenter's view contract so that CountinueWatchingPresenterImpl can deliver
 * recommendation results and failures back to this object.
 */
public class RecommendedFragment implements ContinueWatchingFragmentContract.FragmentView {

    private RelativeLayout recommendedLayout, signUpLayout;
    private Activity activity;
    private BlocksModel blocksModel;
    private LinearLayoutManager linearLayoutManager;
    protected RecyclerView recyclerView;
    private UtilityClass utilityClass;
    private TextView tvTitleDetail,tvDontHaveAccount;
    /**
     * Pixel height for the image of a lone recommendation; settingVideoConfiguration sets it and
     * MyViewHolder reads it when the list has exactly one item.
     */
    private int topVideoViewHeight;
    private DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private RecommendedClickListener recommendedClickListener;
    /**
     * Saved results handed through to the adapter constructor unchanged.
     */
    private ArrayList<SavedResult> favoriteMainList;
    /**
     * Rebuilt from scratch on every successful response, so a repeated response replaces the
     * previous items rather than appending to them.
     */
    private ArrayList<RecommendedItem> recommendedList;
    /**
     * Root returned by getView; every findViewById in initializeObject searches this tree, so it
     * must be inflated first.
     */
    private View view;
    private int layoutId;
    /**
     * An empty value selects the signed-out path: no recommendation request, the signed-out nag
     * text and icon, and a visible sign-up prompt with the list hidden.
     */
    private String userId;
    private CardView loginBtnCardView;
    private LayoutInflater layoutInflater;

    public RecommendedFragment(Activity activity, BlocksModel blocksModel, int layoutId, UtilityClass utilityClass,
                               DataBaseHandler dataBaseHandler, SetUpModel setUpModel, RecommendedClickListener recommendedClickListener,
                               ArrayList<SavedResult> list, String userId) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.utilityClass = utilityClass;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.recommendedClickListener = recommendedClickListener;
        this.favoriteMainList = list;
        this.userId = userId;
        // The inflater is fetched once from the activity and reused by each getView call.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView() {

        // Inflated with a null parent and attachToRoot false, so the caller has to add the
        // returned view to its own container.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        // Runs after initializeObject, yet still before any item holder is created, because the
        // RecyclerView only creates holders when it lays out.
        settingVideoConfiguration();

        return view;

    }

    /*Hooks Binding*/
    void initializeObject() {
        // A new presenter is made on each bind; the request goes out only for a non-empty user id,
        // and results arrive later through the contract callbacks.
        CountinueWatchingPresenterImpl presenter = new CountinueWatchingPresenterImpl(this);
        if (!userId.equalsIgnoreCase("")) {
            presenter.getRecommended(userId, utilityClass.getDeviceID(activity));
        }
        recommendedLayout = (RelativeLayout) view.findViewById(R.id.recommendedLayout);
        RelativeLayout loginLayout = (RelativeLayout) view.findViewById(R.id.loginLayout);
        RelativeLayout bottomBarLayout = (RelativeLayout)view.findViewById(R.id.bottomBarLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitleDetail = (TextView) view.findViewById(R.id.tvTitleDetail);
        TextView tvSpace = (TextView) view.findViewById(R.id.tvSpace);
        signUpLayout = (RelativeLayout) view.findViewById(R.id.signUpLayout);
        Button btnSignIn = (Button) view.findViewById(R.id.btnSignIn);
        ImageView thumbImage = (ImageView) view.findViewById(R.id.thumbImage);
        TextView tvSignInTittle = (TextView) view.findViewById(R.id.tvSignInTittle);
        tvDontHaveAccount = (TextView) view.findViewById(R.id.tvDontHaveAccount);
        loginBtnCardView = (CardView) view.findViewById(R.id.loginBtnCardView);

        // Signed-in users get the logged-in nag message, and signed-out users get the plain one;
        // each falls back to a string resource when the block's text is null or empty.
        if (userId!=null && !userId.equalsIgnoreCase("")){
            try {
                if (blocksModel.getNagMessageLoggedIn()!=null && blocksModel.getNagMessageLoggedIn().length()>0){
                    tvSignInTittle.setText(blocksModel.getNagMessageLoggedIn());
                }else {
                    tvSignInTittle.setText(activity.getString(R.string.recommended_login_text));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            try {
                if (blocksModel.getNagMessage()!=null && blocksModel.getNagMessage().length()>0){
                    tvSignInTittle.setText(blocksModel.getNagMessage());
                }else {
                    tvSignInTittle.setText(activity.getString(R.string.recommended_text));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        try {
            // Color.parseColor throws on a null or malformed string; the catch keeps the layout's
            // default text color in that case.
            tvSignInTittle.setTextColor(Color.parseColor(blocksModel.getTextColor()));
        }catch (Exception e){
            e.printStackTrace();
        }

        /*Bottom Bar Setup*/
        try {
            // The accent bar shows only when the block's value equals the actionEnabled string,
            // ignoring case; a null value throws, and the catch hides the bar.
            if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                bottomBarLayout.setVisibility(View.VISIBLE);
            } else {
                bottomBarLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bottomBarLayout.setVisibility(View.GONE);
        }

        try {
            bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // A "light" background-text setting selects the light text color; a missing setup
            // model or setting falls through to the dark color.
            if (setUpModel !=null && setUpModel.getBackGroundTextColor()!=null &&
                    setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")){
                tvDontHaveAccount.setTextColor(ContextCompat.getColor(activity,R.color.applicationLightTextColor));
            }else {
                tvDontHaveAccount.setTextColor(ContextCompat.getColor(activity,R.color.applicationDarkTextColor));

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        /*Background of layout*/
        try {
            loginLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
        }catch (Exception e){
            e.printStackTrace();
        }

        if (userId!=null && !userId.equalsIgnoreCase("")){
            try {
                // A remote nag icon is loaded through Glide when it is set. Otherwise a bundled
                // drawable is used, but only on API 21 and above, because Activity.getDrawable
                // needs that level; on older devices the layout's own image stays.
                if (blocksModel.getNagIconLoggedIn() != null && !blocksModel.getNagIconLoggedIn().equals("")) {
                    loadImageView(blocksModel.getNagIconLoggedIn(), thumbImage);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    thumbImage.setImageDrawable(activity.getDrawable(R.drawable.message_alert_icon));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            try {
                if (blocksModel.getNagIcon() != null && !blocksModel.getNagIcon().equals("")) {
                    loadImageView(blocksModel.getNagIcon(), thumbImage);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    thumbImage.setImageDrawable(activity.getDrawable(R.drawable.ic_thumb_up));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        try {
            // The icon is tinted with the block text color; when that color cannot be parsed, a
            // fixed gray tint is applied instead.
            thumbImage.setColorFilter(Color.parseColor(blocksModel.getTextColor()), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
            thumbImage.setColorFilter(Color.parseColor("#aaaab1"), PorterDuff.Mode.SRC_ATOP);
        }
        thumbImage.setAlpha(0.85f);

        // Signed-out users see the prompt immediately with the list hidden, while signed-in users
        // have the block hidden until the presenter responds.
        if (userId.equalsIgnoreCase("")) {
            recommendedLayout.setVisibility(View.VISIBLE);
            signUpLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recommendedLayout.setVisibility(View.GONE);
        }
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(blocksModel.getTitle());
        try {
            // The title and its note share one color choice: light for a "light" setup, otherwise
            // the dark block-title color.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) &&
                    setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                tvTitleDetail.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                tvTitleDetail.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The note line is shown only for a non-empty title note; otherwise it is removed from
            // layout with GONE.
            if (blocksModel.getTitleNote() != null && !blocksModel.getTitleNote().equals("")) {
                tvTitleDetail.setVisibility(View.VISIBLE);
                tvTitleDetail.setText(blocksModel.getTitleNote());
            } else {
                tvTitleDetail.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*Dynamic Set Margin*/
        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        // The spacer height depends on the card theme: the flat theme uses the flatMargin
        // dimension and any other theme uses cardMargin.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        }else{
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }
        tvSpace.setLayoutParams(params);

        /*Action Handlers*/
        btnSignIn.setOnClickListener(v -> {
            // go to login screen
            HomeActivity.isFromLoginSignupPage = true;
            // Static HomeActivity flags are set before launch so that the home screen can read
            // them when the flow returns.
            HomeActivity.isSingleAssets = true;
            HomeActivity.isMenuLogin = false;
            HomeActivity.moreOrTopicClick = true;
            // The return parameter is the app's package name followed by "://login"; the URL is
            // wrapped in a NewAssetModel so that ArticleDetailPage can open it.
            String setUpHitUrl = "https://www.newsportal.example/tncms/auth/federated/?source=zallerio&return=" + activity.getApplication().getPackageName() + "://login";
            NewAssetModel newAssetModel = new NewAssetModel();
            newAssetModel.setUrl(setUpHitUrl);
            Intent intent = new Intent(activity, ArticleDetailPage.class);
            intent.putExtra("assestModel", newAssetModel);
            intent.putExtra("setUpModel", setUpModel);
            intent.putExtra("search_location", "S");
            // Started for a result on the activity, so the result goes to the activity's
            // onActivityResult and not to this object.
            activity.startActivityForResult(intent, 5333);
        });

        tvDontHaveAccount.setOnClickListener(v -> {
            // go to signUp screen
            HomeActivity.isFromLoginSignupPage = true;
            HomeActivity.isSingleAssets = true;
            HomeActivity.isMenuLogin = false;
            HomeActivity.moreOrTopicClick = true;
            // Identical to the sign-in action apart from the source parameter; both use the same
            // request code, so the code alone cannot tell the two flows apart.
            String setUpHitUrl = "https://www.newsportal.example/tncms/auth/federated/?source=zallerio-signup&return=" + activity.getApplication().getPackageName() + "://login";
            NewAssetModel newAssetModel = new NewAssetModel();
            newAssetModel.setUrl(setUpHitUrl);
            Intent intent = new Intent(activity, ArticleDetailPage.class);
            intent.putExtra("assestModel", newAssetModel);
            intent.putExtra("setUpModel", setUpModel);
            intent.putExtra("search_location", "S");
            activity.startActivityForResult(intent, 5333);
        });

        try {
            // Background and text colors of the button are parsed separately, so one bad value
            // does not stop the other from applying.
            btnSignIn.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            btnSignIn.setTextColor(Color.parseColor(blocksModel.getAccentColorText()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Interface*/

    @Override
    public void onSuccess(ArrayList<Result> resultArrayList) {

    }

    @Override
    public void onFailure(String countinueWatching) {
        // Whatever the failure reason, dataNotFound runs afterwards and decides the final
        // visibility.
        if (countinueWatching.equalsIgnoreCase("all")) {
            recommendedLayout.setVisibility(View.GONE);
        }
        dataNotFound();

    }

    /*Data not found*/
    private void dataNotFound() {
        // Leaves only the title, icon and message visible, hiding the sign-up link, the login
        // button and the note; it is used both for failures and for an empty result.
        recommendedLayout.setVisibility(View.VISIBLE);
        tvDontHaveAccount.setVisibility(View.GONE);
        loginBtnCardView.setVisibility(View.GONE);
        tvTitleDetail.setVisibility(View.GONE);
    }

    @Override
    public void onRecommendedSuccess(RecommendedModal recommendedModal) {
        // Items are copied into a fresh list that the new adapter then keeps as its own reference.
        recommendedList = new ArrayList<>();
        for (int i = 0; i < recommendedModal.getItems().size(); i++) {
            recommendedList.add(recommendedModal.getItems().get(i));
        }
        // An empty user id keeps the sign-up prompt and hides the list even when items arrived.
        if (userId.equalsIgnoreCase("")) {
            tvTitleDetail.setVisibility(View.VISIBLE);
            signUpLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvTitleDetail.setVisibility(View.GONE);
            signUpLayout.setVisibility(View.GONE);
            // Horizontal and not reversed, so item 0 sits at the start edge.
            linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(new RecommendedAdapter(recommendedList, blocksModel, activity,
                    dataBaseHandler, setUpModel, recommendedClickListener, favoriteMainList, utilityClass));
        }
        try {
            // A non-empty list shows the block; zero items fall back to the no-data state.
            if (recommendedList.size()>0){
                recommendedLayout.setVisibility(View.VISIBLE);
            }else{
                dataNotFound();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /*Adapter*/
    public class RecommendedAdapter extends RecyclerView.Adapter<RecommendedAdapter.MyViewHolder> {
        /**
         * The adapter's own copies of the outer references, which shadow the outer fields of the
         * same names inside the adapter.
         */
        private ArrayList<RecommendedItem> recommendedList;
        private BlocksModel blocksModel;
        private Activity activity;
        private SetUpModel setUpModel;
        private RecommendedClickListener recommendedClickListener;
        private UtilityClass utilityClass;

        /**
         * Stores only the values that binding needs; the item list is the same instance that the
         * outer class built.
         */
        private RecommendedAdapter(ArrayList<RecommendedItem> recommendedList,
                                   BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler,
                                   SetUpModel setUpModel, RecommendedClickListener recommendedClickListener,
                                   ArrayList<SavedResult> list, UtilityClass utilityClass) {
            this.recommendedList = recommendedList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.setUpModel = setUpModel;
            this.recommendedClickListener = recommendedClickListener;
            this.utilityClass = utilityClass;
        }

        @NonNull
        @Override
        public RecommendedAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, because RecyclerView attaches the
            // item itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_recommendation_flat, parent, false);
            return new RecommendedAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecommendedAdapter.MyViewHolder holder, int position) {

            // Captured by the click lambda, so each tap reports the id of the item bound at that
            // moment, together with the setup model.
            final RecommendedItem newAssetModel = recommendedList.get(position);

            // The tap is ignored when no listener was supplied.
            holder.relativeLayout.setOnClickListener(v -> {
                if (recommendedClickListener != null) {
                    recommendedClickListener.recomendedClicked(setUpModel, newAssetModel.getId());
                }
            });

            /*Bottom Bar Setup*/
            try {
                // Applies the same accent-bar rule per card as the block-level bar in
                // initializeObject.
                if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                    holder.actionBarLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.actionBarLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.actionBarLayout.setVisibility(View.GONE);
            }

            try {
                holder.actionBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Title, colors and image sit in one try, so an exception before the image call
                // skips the image load for that card.
                holder.tvHorizontalTitle.setText(newAssetModel.getTitle());
                // The title color is set only for a non-null value; a malformed value still throws
                // and aborts the rest of this try.
                if (blocksModel.getTextColor() != null) {
                    holder.tvHorizontalTitle.setTextColor(Color.parseColor(blocksModel.getTextColor()));
                }
                try {
                    holder.tittleLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Falls back to the default app background color when the block background
                    // cannot be parsed.
                    holder.tittleLayout.setBackgroundColor(activity.getResources().getColor(R.color.appBackgroundDefaultColor));
                }

                // The holder is passed along with the image view, letting the utility work with
                // the whole card while loading the preview.
                utilityClass.loadImageView(activity, newAssetModel.getPreviewUrl(), holder.imageView, holder);
            } catch (Exception e) {
                e.printStackTrace();
            }

            /*Asset icon setup*/
            try {
                if (blocksModel.getAssetIconBlock().equalsIgnoreCase(activity.getString(R.string.assetIconBlock))) {
                    holder.imgAssetsIcon.setVisibility(View.GONE);
                } else {
                    holder.imgAssetsIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.imgAssetsIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the list size on each call, so the count follows the list that the adapter was
            // built with.
            return recommendedList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvHorizontalTitle;
            public TextView tvPublisherName;
            public ImageView imageView;
            public TextView tvFlagText;
            public CardView assetFlagContainer;
            private RelativeLayout tittleLayout, relativeLayout;
            public ImageView imgAssetsIcon;
            private RelativeLayout actionBarLayout;

            public MyViewHolder(View view) {
                super(view);
                tvHorizontalTitle = (TextView) view.findViewById(R.id.tvHorizontalTitle);
                tvPublisherName = (TextView) view.findViewById(R.id.tvPublisherName);
                imageView = (ImageView) view.findViewById(R.id.ivHorizontalImage);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tittleLayout = itemView.findViewById(R.id.tittleLayout);
                tvHorizontalTitle.setTypeface(AppController.getInstance().latoRegular);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_main_container);
                imgAssetsIcon = (ImageView) view.findViewById(R.id.imgAssetsIcon);
                actionBarLayout = (RelativeLayout) view.findViewById(R.id.actionBarLayout);
                // Sizing is decided once per holder at creation time, from the list size the
                // adapter holds then.
                try {
                    // With exactly one recommendation, the card fills the row with 20-pixel side
                    // margins and the image spans the display width at topVideoViewHeight.
                    if (recommendedList != null && recommendedList.size() == 1) {
                        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        relativeLayout.setMargins(20, 0, 20, 0);
                        this.relativeLayout.setLayoutParams(relativeLayout);

                        Display display = activity.getWindowManager().getDefaultDisplay();
                        RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(display.getWidth(), topVideoViewHeight);
                        imageView.setLayoutParams(pp);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * The image height is a 16:9 share of the screen width minus 9.6 dp. For example, a width of
     * 1080 px at density 3.0 gives 1080*9/16 = 607, minus (int)(9.6*3+0.5) = 29, which is 578 px.
     */
    private void settingVideoConfiguration() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // When no WindowManager is returned, the height stays at its previous value, which is 0 if
        // it was never computed.
        if (null != wm) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;
            topVideoViewHeight = (int) ((screenWidth * 9) / 16);
            final float scale = activity.getResources().getDisplayMetrics().density;
            topVideoViewHeight = topVideoViewHeight - (int) (9.6 * scale + 0.5f);
            display.getSize(size);
        }
    }

    /*Image load using glide*/
    private void loadImageView(Object path, ImageView imageView) {
        // Placeholder while loading, the thumb-up drawable on error, and disk caching of both
        // source and transformed images; the path is an Object so any model that Glide accepts can
        // be passed, and it is used here only for the nag icons.
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.place_holder);
            requestOptions.error(R.drawable.ic_thumb_up);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity).load(path).apply(requestOptions).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
