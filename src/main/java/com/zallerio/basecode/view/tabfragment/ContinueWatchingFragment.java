/*
 * Builds the view for one "continue watching" home block and fills it with the user's
 * resume-watching items. getView inflates the layout and runs initializeObject, which starts a
 * presenter request when userId is non-empty and then styles the block from BlocksModel and
 * SetUpModel. After that, settingVideoConfiguration sizes the single-item card. The presenter
 * answers through onSuccess or onFailure. Both callbacks use the view fields that initializeObject
 * assigns. onSuccess hands the list to RecommendedAdapter, whose rows open ContinueVideoActivity;
 * guests get a sign-in prompt that opens ArticleDetailPage instead.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.tabactivity.ContinueVideoActivity;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.util.ArrayList;

/**
 * A plain object implementing the presenter's view contract rather than a framework fragment; the
 * host calls getView and attaches the returned view itself.
 */
public class ContinueWatchingFragment implements ContinueWatchingFragmentContract.FragmentView {
    private Activity activity;
    private View view;
    private LayoutInflater layoutInflater;
    private BlocksModel blocksModel;
    protected RecyclerView recyclerView;
    private int layoutId;
    private UtilityClass utilityClass;
    private TextView tvTitleDetail, tvDontHaveAccount;
    private LinearLayoutManager linearLayoutManager;
    private String userId;
    private DataBaseHandler dataBaseHandler;
    private CardView loginBtnCardView;
    protected ProgressBar progressBar;
    private RelativeLayout recommendedLayout, signUpLayout;
    private SetUpModel setUpModel;
    /**
     * Pixel height computed by settingVideoConfiguration and read by MyViewHolder only when the
     * list holds exactly one item; it stays zero until getView has run.
     */
    private int topVideoViewHeight;
    /**
     * Not used for layout here; it is only forwarded to ContinueVideoActivity as the "key_refresh"
     * extra when an item is tapped.
     */
    private int ContinueBlockPosition;

    public ContinueWatchingFragment(Activity activity, BlocksModel blocksModel, int layoutId, DataBaseHandler dataBaseHandler,
                                    SetUpModel setUpModel, int ContinueBlockPosition, UtilityClass utilityClass, String userId) {

        this.activity = activity;
        this.blocksModel = blocksModel;
        this.layoutId = layoutId;
        this.dataBaseHandler = dataBaseHandler;
        this.setUpModel = setUpModel;
        this.ContinueBlockPosition = ContinueBlockPosition;
        this.utilityClass = utilityClass;
        this.userId = userId;

        // The inflater is fetched once here and reused by every getView call.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each call inflates a new view and replaces the view field, reruns all styling and sends a
     * new presenter request. Later callbacks therefore act on the newest views.
     */
    public View getView() {
        // Inflated with a null root and attachToRoot false, so the caller is responsible for
        // adding the view to a parent.
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        settingVideoConfiguration();
        return view;
    }

    void initializeObject() {
        // A new presenter is built per call, and the request is sent only for a non-empty userId.
        // A guest therefore never reaches onSuccess or onFailure from here and keeps the sign-in
        // layout set up below.
        CountinueWatchingPresenterImpl presenter = new CountinueWatchingPresenterImpl(this);
        if (!userId.equalsIgnoreCase("")) {
            presenter.getResumeWatching(userId);
        }


        recommendedLayout = view.findViewById(R.id.recommendedLayout);
        RelativeLayout relativeLayout = view.findViewById(R.id.loginLayout);
        RelativeLayout bottomBarLayout = view.findViewById(R.id.bottomBarLayout);
        recyclerView = view.findViewById(R.id.recycler_view);
        TextView textView = view.findViewById(R.id.tvTitle);
        tvTitleDetail = view.findViewById(R.id.tvTitleDetail);
        TextView tvSpace = view.findViewById(R.id.tvSpace);
        signUpLayout = view.findViewById(R.id.signUpLayout);
        Button btnSignIn = view.findViewById(R.id.btnSignIn);
        tvDontHaveAccount = view.findViewById(R.id.tvDontHaveAccount);
        loginBtnCardView = view.findViewById(R.id.loginBtnCardView);
        ImageView thumImage = view.findViewById(R.id.thumbImage);
        TextView tvSignInTittle = view.findViewById(R.id.tvSignInTittle);


        // A null or empty userId counts as a guest and uses the guest icon; signed-in users get
        // the logged-in icon. A missing or empty icon URL falls back to a bundled drawable. Below
        // API 21 no fallback is set, so the layout's own image stays.
        if (!(userId != null && !userId.equalsIgnoreCase("")))
            try {
                if ((this.blocksModel.getNagIcon() == null ? false : !this.blocksModel.getNagIcon().equals("")))
                    loadImageView(this.blocksModel.getNagIcon(), thumImage);
                else {
                    if (Build.VERSION.SDK_INT >= 21)
                        thumImage.setImageDrawable(activity.getDrawable(R.drawable.ic_continue_icon));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        else {
            try {
                if ((this.blocksModel.getNagIconLoggedIn() == null ? false : !this.blocksModel.getNagIconLoggedIn().equals("")))
                    loadImageView(this.blocksModel.getNagIconLoggedIn(), thumImage);
                else {
                    if (Build.VERSION.SDK_INT >= 21)
                        thumImage.setImageDrawable(activity.getDrawable(R.drawable.message_alert_icon));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The alpha and the tint below apply in both branches.
        thumImage.setAlpha(0.85f);
        // The accent bar shows only when the card theme equals the flat theme string and accentBar
        // equals the enabled string. Any exception while reading these values hides it.
        try {
            if (this.setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
                if (this.blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled)))
                    bottomBarLayout.setVisibility(View.VISIBLE);
                else
                    bottomBarLayout.setVisibility(View.GONE);
            } else
                bottomBarLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            bottomBarLayout.setVisibility(View.GONE);
        }
        try {
            // If the accent color cannot be parsed, the layout's own background is kept.
            bottomBarLayout.setBackgroundColor(Color.parseColor(this.blocksModel.getAccentColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // SRC_ATOP tints only the drawable's opaque pixels with the block text color. If that
            // color does not parse, the fixed grey fallback is used instead.
            thumImage.setColorFilter(Color.parseColor(this.blocksModel.getTextColor()), android.graphics.PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
            e.printStackTrace();
            thumImage.setColorFilter(Color.parseColor("#aaaab1"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }

        // Same guest and signed-in split as the icon: a null or zero-length message falls back to
        // the matching string resource.
        if (!(userId != null && !userId.equalsIgnoreCase("")))
            try {
                if ((this.blocksModel.getNagMessage() == null ? false : this.blocksModel.getNagMessage().length() > 0))
                    tvSignInTittle.setText(this.blocksModel.getNagMessage());
                else
                    tvSignInTittle.setText(activity.getString(R.string.continue_watching_text));

            } catch (Exception e) {
                e.printStackTrace();
            }
        else {
            try {
                if ((this.blocksModel.getNagMessageLoggedIn() == null ? false : this.blocksModel.getNagMessageLoggedIn().length() > 0))
                    tvSignInTittle.setText(this.blocksModel.getNagMessageLoggedIn());
                else
                    tvSignInTittle.setText(activity.getString(R.string.continue_watching_login_text));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            tvSignInTittle.setTextColor(Color.parseColor(this.blocksModel.getTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }


        textView.setVisibility(View.VISIBLE);
        textView.setText(blocksModel.getTitle());
        // Only the value "light" selects the light text color; anything else, including null or
        // empty, gives the dark block title color.
        try {
            if (!utilityClass.isNullOrEmpty(setUpModel.getBackGroundTextColor()) && this.setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                textView.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
                tvTitleDetail.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else {
                textView.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
                tvTitleDetail.setTextColor(ContextCompat.getColor(activity, R.color.blockDarkTitleTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The visibility chosen here is overridden by the guest check just below; only the note
        // text set here persists.
        try {
            if (!blocksModel.getTitleNote().equals("") && blocksModel.getTitleNote() != null) {
                tvTitleDetail.setVisibility(View.VISIBLE);
                tvTitleDetail.setText(blocksModel.getTitleNote());

            } else {
                tvTitleDetail.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Guests see the block with the sign-up prompt and the note, with the list hidden. For
        // signed-in users the block stays hidden until onSuccess shows it.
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
            relativeLayout.setBackgroundColor(Color.parseColor(this.blocksModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spacer height follows the card theme: the flat margin for the flat theme, otherwise
        // the card margin.
        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme)))
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        else
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);

        tvSpace.setLayoutParams(params);


        // Same light-or-dark rule as the titles, here with an explicit null check on the model and
        // the value.
        try {
            if (setUpModel != null && setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvDontHaveAccount.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));
            } else
                tvDontHaveAccount.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            btnSignIn.setBackgroundColor(Color.parseColor(this.blocksModel.getAccentColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            btnSignIn.setTextColor(Color.parseColor(this.blocksModel.getAccentColorText()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sets four static HomeActivity flags before launching. It then opens ArticleDetailPage
        // with a NewAssetModel whose URL carries a return address built from the package name plus
        // "://login". The result comes back to the activity's onActivityResult under request code
        // 5333.
        btnSignIn.setOnClickListener(v -> {
            HomeActivity.isFromLoginSignupPage = true;
            HomeActivity.isSingleAssets = true;
            HomeActivity.isMenuLogin = false;
            HomeActivity.moreOrTopicClick = true;
            String link = "https://www.station.example/tncms/auth/federated/?source=zallerio"+ "&return=" + activity.getApplication().getPackageName() + "://login";

            NewAssetModel model = new NewAssetModel();
            model.setUrl(link);
            Intent intent = new Intent(activity, ArticleDetailPage.class);
            intent.putExtra("assestModel", model);
            intent.putExtra("setUpModel", setUpModel);
            intent.putExtra("search_location", "S");
            activity.startActivityForResult(intent, 5333);
        });
        // Identical to the sign-in handler except for the source value in the query string. Both
        // use request code 5333, so the request code alone cannot tell the two flows apart.
        tvDontHaveAccount.setOnClickListener(v -> {
            HomeActivity.isFromLoginSignupPage = true;
            HomeActivity.isSingleAssets = true;
            HomeActivity.isMenuLogin = false;
            HomeActivity.moreOrTopicClick = true;
            String link = "https://www.station.example/tncms/auth/federated/?source=zallerio-signup"+ "&return=" + activity.getApplication().getPackageName() + "://login";

            NewAssetModel model = new NewAssetModel();
            model.setUrl(link);
            Intent intent = new Intent(activity, ArticleDetailPage.class);
            intent.putExtra("assestModel", model);
            intent.putExtra("setUpModel", setUpModel);
            intent.putExtra("search_location", "S");
            activity.startActivityForResult(intent, 5333);
        });
    }

    /**
     * The GONE set here is undone at once, because dataNotFound makes recommendedLayout visible
     * again. The net effect is a visible block with the sign-in controls and the note hidden.
     */
    @Override
    public void onFailure(String appErrorMessage) {
        recommendedLayout.setVisibility(View.GONE);
        dataNotFound();
    }

    /**
     * Keeps the block visible but hides the sign-up link, the login button card and the note; the
     * list's visibility is left as it was.
     */
    private void dataNotFound() {
        recommendedLayout.setVisibility(View.VISIBLE);
        tvDontHaveAccount.setVisibility(View.GONE);
        loginBtnCardView.setVisibility(View.GONE);
        tvTitleDetail.setVisibility(View.GONE);
    }

    /**
     * The guest branch shows only the sign-up layout. The signed-in branch rewrites stream URLs,
     * then installs a fresh horizontal adapter.
     */
    @Override
    public void onSuccess(ArrayList<Result> assetsList) {
        if (userId.equalsIgnoreCase("")) {
            signUpLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            signUpLayout.setVisibility(View.GONE);

            // When the isCustomLogin string resource equals "true", each non-empty resource URL
            // containing ".m3u8" is replaced with the result of getUrlWithAdvertiseId. The
            // replacement is written back into the same Result objects before the adapter receives
            // them.
            for (int i = 0; i < assetsList.size(); i++) {
                if (activity.getResources().getString(R.string.isCustomLogin).equalsIgnoreCase("true")) {
                    if (!utilityClass.isNullOrEmpty(assetsList.get(i).getResourceUrl())) {
                        String url = assetsList.get(i).getResourceUrl();
                        if (url.contains(".m3u8")) {
                            String newUrl = utilityClass.getUrlWithAdvertiseId(url);
                            assetsList.get(i).setResourceUrl(newUrl);
                        }
                    }
                }
            }

            // A new layout manager and a new adapter are created on each success, replacing
            // whatever the RecyclerView held before.
            linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            RecommendedAdapter recommendedAdapter = new RecommendedAdapter(assetsList, blocksModel, activity, dataBaseHandler, setUpModel, utilityClass);
            recyclerView.setAdapter(recommendedAdapter);
        }
        try {
            // A non-empty list shows the block. An empty list goes to dataNotFound, which also
            // shows the block but hides the prompt pieces.
            if (assetsList.size() > 0) {
                recommendedLayout.setVisibility(View.VISIBLE);
            } else {
                dataNotFound();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onRecommendedSuccess(RecommendedModal recommendedModal) {

    }

    /**
     * An inner, non-static class, so its holders can read the outer topVideoViewHeight; its own
     * fields shadow the outer ones with the values passed to its constructor.
     */
    public class RecommendedAdapter extends RecyclerView.Adapter<RecommendedAdapter.MyViewHolder> {
        private ArrayList<Result> assetsList;
        private BlocksModel blocksModel;
        private Activity activity;
        private DataBaseHandler dataBaseHandler;
        private SetUpModel setUpModel;
        private UtilityClass utilityClass;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvHorizontalTitle, tvPublisherName, tvFlagText;
            public ImageView imageView;
            public CardView assetFlagContainer;
            public RelativeLayout bottomBarLayout, tittleLayout, relativeLayout, rrTextLayout;
            public SeekBar seekBar;
            public RelativeLayout actionBarLayout;

            public MyViewHolder(View view) {
                super(view);
                tvHorizontalTitle = view.findViewById(R.id.tvHorizontalTitle);
                tvPublisherName = view.findViewById(R.id.tvPublisherName);
                imageView = view.findViewById(R.id.ivHorizontalImage);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                tittleLayout = itemView.findViewById(R.id.tittleLayout);
                tvHorizontalTitle.setTypeface(AppController.getInstance().latoRegular);
                relativeLayout = view.findViewById(R.id.rl_main_container);
                seekBar = view.findViewById(R.id.seekBar1);
                rrTextLayout = view.findViewById(R.id.rrTextLayout);
                actionBarLayout = view.findViewById(R.id.actionBarLayout);
                try {
                    // With exactly one item, the card fills its parent with 10-pixel margins and
                    // the image spans the full display width at topVideoViewHeight. For example,
                    // on a 1080-pixel-wide, density-3 display the image becomes 1080 by 578. With
                    // any other count, the layout's own sizes are kept.
                    if (assetsList != null && assetsList.size() == 1) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                        layoutParams.setMargins(10, 10, 10, 0);
                        relativeLayout.setLayoutParams(layoutParams);
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(display.getWidth(), topVideoViewHeight);
                        imageView.setLayoutParams(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public RecommendedAdapter(ArrayList<Result> assetsList, BlocksModel blocksModel, Activity activity, DataBaseHandler dataBaseHandler, SetUpModel setUpModel, UtilityClass utilityClass) {
            this.assetsList = assetsList;
            this.blocksModel = blocksModel;
            this.activity = activity;
            this.dataBaseHandler = dataBaseHandler;
            this.setUpModel = setUpModel;
            this.utilityClass = utilityClass;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_continue_flat, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final Result assets = assetsList.get(position);
            utilityClass.loadImageView(activity, assets.getPreviewUrl(), holder.imageView, holder);
            // The bottom bar is always shown on rows. The action bar follows accentBar alone,
            // without the card-theme check used for the block's own bar.
            holder.bottomBarLayout.setVisibility(View.VISIBLE);
            try {
                if (this.blocksModel.getAccentBar().equalsIgnoreCase(activity.getString(R.string.actionEnabled)))
                    holder.actionBarLayout.setVisibility(View.VISIBLE);
                else
                    holder.actionBarLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                holder.actionBarLayout.setVisibility(View.GONE);
            }
            try {
                holder.actionBarLayout.setBackgroundColor(Color.parseColor(this.blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.relativeLayout.setOnClickListener(view -> {
                Intent videoActivity = new Intent(activity, ContinueVideoActivity.class);
                videoActivity.putExtra("setUpModel", setUpModel);
                videoActivity.putExtra("key_refresh", ContinueBlockPosition);
                videoActivity.putExtra("alertBannerModel", assets);
                activity.startActivityForResult(videoActivity, 420);
            });

            try {
                holder.rrTextLayout.setBackgroundColor(Color.parseColor(this.blocksModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // If any step in this block throws, the steps after it are skipped. The nested try
                // keeps a bad text color from blocking the seek bar setup.
                holder.tvHorizontalTitle.setText(assets.getAssetTitle());
                try {
                    if (!this.blocksModel.getTextColor().isEmpty()) {
                        holder.tvHorizontalTitle.setTextColor(Color.parseColor(this.blocksModel.getTextColor()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The seek bar acts as a progress meter, with getSeconds as its range and
                // getDuration as its position. For example, 600 and 150 fill one quarter of the
                // bar.
                holder.seekBar.setMax(assets.getSeconds());
                holder.seekBar.setProgress(assets.getDuration().intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return assetsList.size();
        }

    }

    /**
     * Derives the single-item image height from the screen width. For example, width 1080 gives
     * 1080*9/16 = 607 in integer division. At density 3.0 the subtraction is (int)(3.0*9.6+0.5) =
     * 29, so the height is 578.
     */
    private void settingVideoConfiguration() {

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // If no window manager is returned, topVideoViewHeight keeps its previous value, zero on
        // the first call.
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int listCardWidth = size.x * 9 / 16;
            double pixelScale = activity.getResources().getDisplayMetrics().density;
          // This subtracts 9.6 density-independent pixels, converted to pixels with rounding, from
          // the 16:9 height.
          topVideoViewHeight = listCardWidth - (int) (pixelScale * 9.6 + 0.5);
            display.getSize(size);
        }

    }

    /**
     * Accepts any object Glide can load, such as a URL string. It shows the placeholder while
     * loading and ic_continue_icon on failure, even for the logged-in icon. DiskCacheStrategy.ALL
     * stores both the fetched data and the decoded result. Exceptions, for example from Glide.with
     * on a destroyed activity, are caught and printed.
     */
    private void loadImageView(Object media_url, ImageView imageview) {
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.ic_continue_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity)
                    .load(media_url)
                    .apply(options)
                    .into(imageview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
