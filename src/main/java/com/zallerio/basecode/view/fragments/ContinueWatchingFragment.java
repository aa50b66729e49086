/*
 * Builds a "continue watching" block for a home screen as a plain View rather than a
 * lifecycle-managed fragment. The constructor stores the block and setup configuration, and
 * getView inflates the layout and hands it to initializeObject, which styles every part from
 * BlocksModel and SetUpModel. For a non-empty userId it also starts a
 * CountinueWatchingPresenterImpl request, whose onSuccess or onFailure callback later fills a
 * horizontal RecyclerView through RecommendedAdapter or switches to the no-data state. An empty
 * userId means signed out: a sign-in nag with login and sign-up actions is shown instead, each
 * opening ArticleDetailPage for a result. The callbacks use view fields that initializeObject
 * assigns, so they rely on the response arriving after initializeObject has returned.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.RecommendedModal;
import com.zallerio.basecode.model.Result;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.playerPresenter.ContinueWatchingFragmentContract;
import com.zallerio.basecode.playerPresenter.CountinueWatchingPresenterImpl;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.ContinueVideoActivity;
import com.zallerio.basecode.view.activities.HomeActivity;

import java.util.ArrayList;

/**
 * Extends nothing and only implements the presenter contract's view interface, so it has no
 * Android lifecycle; the caller must place the View returned by getView into its own hierarchy.
 */
public class ContinueWatchingFragment implements ContinueWatchingFragmentContract.FragmentView {
    protected RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private BlocksModel blocksModel;
    private Activity activity;
    private int layoutId;
    private LayoutInflater layoutInflater;
    private View view;
    private DataBaseHandler dataBaseHandler;
    protected ProgressBar progressBar;
    private SetUpModel setUpModel;
    /**
     * Passed unchanged to ContinueVideoActivity as the "key_refresh" extra, so the launched screen
     * can tell which block to refresh.
     */
    private int ContinueBlockPosition;
    private UtilityClass utilityClass;
    private TextView tvDontHaveAccount, tvTitleDetail;
    private RelativeLayout recommendedLayout, signUpLayout;
    private CardView loginBtnCardView;
    /**
     * An empty string marks a signed-out user and selects the nag icon, nag text, visibility and
     * whether a resume request is sent at all.
     */
    private String userId;

    /**
     * Only stores its arguments and fetches the inflater; no view is created and no request is
     * sent until getView is called.
     */
    public ContinueWatchingFragment(Activity activity, BlocksModel blocksModel, int layoutId, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, int ContinueBlockPosition, UtilityClass utilityClass, String userId) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.ContinueBlockPosition = ContinueBlockPosition;
        this.utilityClass = utilityClass;
        this.userId = userId;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call inflates a fresh view and reruns initializeObject, which starts another presenter
     * request; the view fields then point at the newest view.
     */
    public View getView() {
        // Inflating with no parent means the root's XML layout params stay unapplied until the
        // caller adds the view to a container.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {
        // The presenter is given this object as its view, so results come back through onSuccess
        // or onFailure below.
        CountinueWatchingPresenterImpl continueWatchingPresenter = new CountinueWatchingPresenterImpl(this);
        if (!userId.equalsIgnoreCase(""))
            continueWatchingPresenter.getResumeWatching(userId);
        recommendedLayout = view.findViewById(R.id.recommendedLayout);
        RelativeLayout loginLayout = view.findViewById(R.id.loginLayout);
        RelativeLayout bottomBarLayout = view.findViewById(R.id.bottomBarLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitleDetail = view.findViewById(R.id.tvTitleDetail);
        TextView tvConCatLayout = view.findViewById(R.id.tvSpace);
        signUpLayout = view.findViewById(R.id.signUpLayout);
        Button btnCountinueWatching = view.findViewById(R.id.btnSignIn);
        tvDontHaveAccount = view.findViewById(R.id.tvDontHaveAccount);
        loginBtnCardView = view.findViewById(R.id.loginBtnCardView);
        ImageView thumbImage = view.findViewById(R.id.thumbImage);
        TextView tvSignInText = view.findViewById(R.id.tvSignInTittle);

        // Signed-in users get the logged-in nag icon and signed-out users the plain one; an empty
        // or null icon falls back to a bundled drawable, and below Lollipop that fallback is
        // skipped, leaving whatever the layout sets.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            try {
                if (blocksModel.getNagIconLoggedIn() != null && !blocksModel.getNagIconLoggedIn().equals("")) {
                    loadImageView(blocksModel.getNagIconLoggedIn(), thumbImage);
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        thumbImage.setImageDrawable(activity.getDrawable(R.drawable.message_alert_icon));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (blocksModel.getNagIcon() != null && !blocksModel.getNagIcon().equals("")) {
                    loadImageView(blocksModel.getNagIcon(), thumbImage);
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        thumbImage.setImageDrawable(activity.getDrawable(R.drawable.ic_continue_icon));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Applied after either branch so remote and bundled icons are dimmed alike.
        thumbImage.setAlpha(0.85f);

        // The accent bar is shown only when getAccentBar matches the actionEnabled string,
        // ignoring case; a null value throws inside the try and the catch hides the bar.
        try {
            if (blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled))) {
                bottomBarLayout.setVisibility(View.VISIBLE);
            } else {
                bottomBarLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bottomBarLayout.setVisibility(View.GONE);
        }

        // Color.parseColor throws on a malformed or missing value; the catch then keeps the
        // layout's own background.
        try {
            bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The icon is tinted with the block's text color; if that color cannot be parsed, a fixed
        // gray tint is used instead.
        try {
            thumbImage.setColorFilter(Color.parseColor(blocksModel.getTextColor()), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
            thumbImage.setColorFilter(Color.parseColor("#aaaab1"), PorterDuff.Mode.SRC_ATOP);
        }
        // Same signed-in or signed-out split as the icon: a non-empty configured message wins,
        // otherwise a bundled string is used.
        if (userId != null && !userId.equalsIgnoreCase("")) {
            try {
                if (blocksModel.getNagMessageLoggedIn() != null && blocksModel.getNagMessageLoggedIn().length() > 0) {
                    tvSignInText.setText(blocksModel.getNagMessageLoggedIn());
                } else {
                    tvSignInText.setText(activity.getString(R.string.continue_watching_login_text));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                if (blocksModel.getNagMessage() != null && blocksModel.getNagMessage().length() > 0) {
                    tvSignInText.setText(blocksModel.getNagMessage());
                } else {
                    tvSignInText.setText(activity.getString(R.string.continue_watching_text));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            tvSignInText.setTextColor(Color.parseColor(blocksModel.getTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(blocksModel.getTitle());
        try {
            // Only the value "light", ignoring case, selects the light title color; null, empty or
            // any other value selects the dark color.
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                tvTitleDetail.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            }
            else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                tvTitleDetail.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The title note is shown only when non-empty, but the userId check below overrides
            // its visibility either way.
            if (blocksModel.getTitleNote() != null && !blocksModel.getTitleNote().equals("")) {
                tvTitleDetail.setVisibility(View.VISIBLE);
                tvTitleDetail.setText(blocksModel.getTitleNote());
            } else {
                tvTitleDetail.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Final visibility depends on sign-in state: signed-out users see the sign-up panel with
        // the list hidden, while signed-in users have the container hidden until onSuccess or
        // onFailure shows it.
        if (userId.equalsIgnoreCase("")) {
            recommendedLayout.setVisibility(View.VISIBLE);
            signUpLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            tvTitleDetail.setVisibility(View.VISIBLE);
        } else {
            recommendedLayout.setVisibility(View.GONE);
            tvTitleDetail.setVisibility(View.GONE);
        }

        try {
            loginLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spacer's height depends on the card theme: the flat theme gets flatMargin, and every
        // other theme gets cardMargin.
        ViewGroup.LayoutParams layoutParams = tvConCatLayout.getLayoutParams();
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme)))
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        else
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        tvConCatLayout.setLayoutParams(layoutParams);

        try {
            // Unlike the title colors above, this checks setUpModel for null before reading it,
            // then applies the same light or dark choice.
            if (setUpModel != null && setUpModel.getBackGroundTextColor() != null
                    && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light"))
                tvDontHaveAccount.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            else
                tvDontHaveAccount.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            btnCountinueWatching.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            btnCountinueWatching.setTextColor(Color.parseColor(blocksModel.getAccentColorText()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Before launching, the login action sets four static HomeActivity flags, which are shared
        // state read by that activity after the result returns. It opens ArticleDetailPage on a
        // federated login URL whose return target is built from the app's package name, with
        // request code 5333 delivered to the host activity's onActivityResult.
        btnCountinueWatching.setOnClickListener(v -> {
            HomeActivity.isFromLoginSignupPage = true;
            HomeActivity.isSingleAssets = true;
            HomeActivity.isMenuLogin = false;
            HomeActivity.moreOrTopicClick = true;
            String url = "https://www.news-station.example/tncms/auth/federated/?source=zallerio&return=" + activity.getApplication().getPackageName() + "://login";
            NewAssetModel assestModel = new NewAssetModel();
            assestModel.setUrl(url);
            Intent intent = new Intent(activity, ArticleDetailPage.class);
            intent.putExtra("assestModel", assestModel);
            intent.putExtra("setUpModel", setUpModel);
            intent.putExtra("search_location", "S");
            activity.startActivityForResult(intent, 5333);
        });
        // Behaves the same as the login button; only the source parameter in the URL differs, so
        // the web page opens on sign-up.
        tvDontHaveAccount.setOnClickListener(v -> {
            HomeActivity.isFromLoginSignupPage = true;
            HomeActivity.isSingleAssets = true;
            HomeActivity.isMenuLogin = false;
            HomeActivity.moreOrTopicClick = true;
            String url = "https://www.news-station.example/tncms/auth/federated/?source=zallerio-signup&return=" + activity.getApplication().getPackageName() + "://login";
            NewAssetModel assestModel = new NewAssetModel();
            assestModel.setUrl(url);
            Intent intent = new Intent(activity, ArticleDetailPage.class);
            intent.putExtra("assestModel", assestModel);
            intent.putExtra("setUpModel", setUpModel);
            intent.putExtra("search_location", "S");
            activity.startActivityForResult(intent, 5333);
        });
    }

    /**
     * A signed-out user keeps the sign-up panel and hidden list whatever the result holds.
     * Otherwise the stream URLs are adjusted, the list is bound, and the container is shown or
     * replaced by the no-data state depending on whether any items came back.
     */
    @Override
    public void onSuccess(ArrayList<Result> assetsList) {
        if (userId.equalsIgnoreCase("")) {
            signUpLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < assetsList.size(); i++) {
                // When the isCustomLogin resource is "true", each resource URL containing ".m3u8"
                // is replaced in place by getUrlWithAdvertiseId's result, so the adapter below
                // plays the rewritten URL; other URLs are left as they are.
                if (activity.getResources().getString(R.string.isCustomLogin).equalsIgnoreCase("true") && !utilityClass.isNullOrEmpty(assetsList.get(i).getResourceUrl()) && assetsList.get(i).getResourceUrl().contains(".m3u8")) {
                    assetsList.get(i).setResourceUrl(utilityClass.getUrlWithAdvertiseId(assetsList.get(i).getResourceUrl()));
                }
            }
            signUpLayout.setVisibility(View.GONE);

            // Each success builds a new layout manager and adapter, replacing whatever the list
            // showed before.
            linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            RecommendedAdapter horizontalAdapter = new RecommendedAdapter(assetsList, blocksModel, activity, dataBaseHandler, setUpModel, utilityClass);
            recyclerView.setAdapter(horizontalAdapter);
        }
        try {
            if (assetsList.size() > 0) {
                recommendedLayout.setVisibility(View.VISIBLE);
            } else {
                dataNotFound();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows the container but hides the login button, the sign-up link and the title note, leaving
     * only the title, icon and nag message visible.
     */
    private void dataNotFound() {
        recommendedLayout.setVisibility(View.VISIBLE);
        tvDontHaveAccount.setVisibility(View.GONE);
        loginBtnCardView.setVisibility(View.GONE);
        tvTitleDetail.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String s) {
        recommendedLayout.setVisibility(View.GONE);
        dataNotFound();
    }

    @Override
    public void onRecommendedSuccess(RecommendedModal modal) {

    }

    /**
     * Takes Object so Glide can accept a URL string or any other model it supports. The
     * placeholder appears while loading, the continue icon replaces a failed load, and
     * DiskCacheStrategy.ALL caches both the source and the resized image. Any exception during
     * setup is caught and printed.
     */
    private void loadImageView(Object imgUrl, ImageView imageView) {
        try {
            RequestOptions requestOptionsCard = new RequestOptions().placeholder(R.drawable.place_holder).error(R.drawable.ic_continue_icon).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity).load(imgUrl).apply(requestOptionsCard).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Declared as an inner, non-static class so item clicks can read the enclosing object's
     * ContinueBlockPosition.
     */
    public class RecommendedAdapter extends RecyclerView.Adapter<RecommendedAdapter.MyViewHolder> {
        private ArrayList<Result> assetsList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private UtilityClass utilityClass;

        public RecommendedAdapter(ArrayList<Result> assetsList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler,
                                  SetUpModel setUpModel, UtilityClass utilityClass) {
            this.assetsList = assetsList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.utilityClass = utilityClass;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every item uses the fragment_continue_flat layout; viewType is ignored, so all rows
            // look the same.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_continue_flat, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
            final Result assetsModel = assetsList.get(position);
            // Image loading is handed to UtilityClass together with the holder, which is passed
            // along with the target ImageView.
            utilityClass.loadImageView(activity, assetsModel.getPreviewUrl(), holder.imageView, holder);
            // Forced visible on every bind, so a recycled holder never keeps a hidden bottom bar.
            holder.bottomBarLayout.setVisibility(View.VISIBLE);
            try {
                // Same accent-bar rule as the block header: visible only when the value matches
                // actionEnabled, and hidden when it is null or unreadable.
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
            // Opens ContinueVideoActivity with the tapped asset under "alertBannerModel" and the
            // block position under "key_refresh", with request code 420 delivered to the host
            // activity.
            holder.relativeLayout.setOnClickListener(view -> {
                Intent intent = new Intent(activity, ContinueVideoActivity.class);
                intent.putExtra("setUpModel", setUpModel);
                intent.putExtra("key_refresh", ContinueBlockPosition);
                intent.putExtra("alertBannerModel", assetsModel);
                activity.startActivityForResult(intent, 420);
            });
            try {
                holder.rrTextLayout.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                holder.tvHorizontalTitle.setText(assetsModel.getAssetTitle());
                try {
                    // An empty text color keeps the layout's default; a null one throws, and the
                    // inner catch still lets the progress bar below be set.
                    if (!blocksModel.getTextColor().isEmpty()) {
                        holder.tvHorizontalTitle.setTextColor(Color.parseColor(blocksModel.getTextColor()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The bar shows how far the asset was watched, in the same units for both calls:
                // duration 600 and seconds 150 fill a quarter of it, and SeekBar clamps progress
                // beyond the maximum to the maximum.
                holder.seekBar.setMax(assetsModel.getDuration());
                holder.seekBar.setProgress(assetsModel.getSeconds());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return assetsList.size();
        }

        /**
         * Looks up all child views once per holder so binding does not repeat findViewById for
         * each recycled row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvHorizontalTitle;
            public TextView tvPublisherName;
            public ImageView imageView;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public RelativeLayout bottomBarLayout, tittleLayout;
            public SeekBar seekBar;
            public RelativeLayout relativeLayout, rrTextLayout, actionBarLayout;

            public MyViewHolder(@NonNull View cardView) {
                super(cardView);
                tvHorizontalTitle = cardView.findViewById(R.id.tvHorizontalTitle);
                tvPublisherName = cardView.findViewById(R.id.tvPublisherName);
                imageView = cardView.findViewById(R.id.ivHorizontalImage);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                tittleLayout = itemView.findViewById(R.id.tittleLayout);
                // The Lato typeface from the AppController singleton is applied once, when the
                // holder is created, not on every bind.
                tvHorizontalTitle.setTypeface(AppController.getInstance().latoRegular);
                relativeLayout = cardView.findViewById(R.id.rl_main_container);
                seekBar = cardView.findViewById(R.id.seekBar1);
                rrTextLayout = cardView.findViewById(R.id.rrTextLayout);
                actionBarLayout = cardView.findViewById(R.id.actionBarLayout);
            }
        }

    }
}
