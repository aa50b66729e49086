/*
 * Shows the user's saved articles in a list and keeps local and server favorites in step. Each
 * resume or activity result runs onRefreshListData: with no userId it lists the local database
 * rows at once; with a userId it pushes every local favorite to the server, deleting each row once
 * confirmed, then fetches the server's saved lists, whose items saveList merges into
 * assetsFavoriteList before rebuilding the adapter. Removal runs through the adapter's
 * onItemDismiss, either locally or by a server call. Opening an article saves the scroll position
 * in static fields that the next refresh restores. initiateComponent must set up the views before
 * any refresh.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.RemoveAssets;
import com.zallerio.basecode.model.SavedItemModal;
import com.zallerio.basecode.model.SavedListModal;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.FirebaseAnalyticClass;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.TextViewWithImages;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.FooterHolder;
import com.zallerio.basecode.view.adapterViewHolder.SpacerHolder;
import com.zallerio.basecode.view.customView.DisableRecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that owns the favorites list, its empty-state message and its login button; it is its
 * own click listener, and onClick tells the back-to-top button from the login button by view id.
 */
public class FavoritePageFragment extends Fragment implements View.OnClickListener {
    private final String TAG = "Favorite";
    /**
     * Host activity, captured in onCreateView and used for resources, colors and starting the
     * article page, so code that touches it must run after onCreateView.
     */
    private Activity activity;
    private RecyclerView.OnScrollListener mOnScrollListener;
    /**
     * List view; it gets a new adapter each time callingAssetsDeedList runs.
     */
    private DisableRecyclerView mRecyclerView;
    /**
     * Back-to-top button; the scroll listener toggles its visibility.
     */
    private Button ivScrollToTop;
    private Button btnLogin;
    /**
     * Null or empty means signed out; this choice decides between the local-database path and the
     * server path throughout the fragment.
     */
    private String userId;
    private LinearLayoutManager mLayoutManager;
    /**
     * Page styling and the login-display switch; onRefreshListData reads it without a null check,
     * so it must be present by then.
     */
    private SetUpModel setUpModel;
    private FavoriteFeedListAdapter favoriteFeedListAdapter;
    private RelativeLayout layoutFavoritesEmptyMessage;
    private TextViewWithImages tvFavoritesEmptyMsg;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * Static, so every instance of this fragment shares it; initiateComponent replaces it each
     * time a view is created, and the network callback in addSaveList checks it for null before
     * use.
     */
    private static DataBaseHandler dataBaseHandler;
    /**
     * Pixel top of the first visible row at the moment an article was opened; static so it
     * outlives this instance, and setVerticalRecycleViewPosition applies it on the next refresh.
     */
    private static float verticalOffSet;
    /**
     * Adapter index of the first visible row when an article was opened, kept as a float though
     * only whole values are stored; onRefreshListData compares it with the list size to choose
     * between restoring it and jumping to the last row.
     */
    private static float verticalPositionOfRecycleView;
    private UtilityClass utility;
    /**
     * Items of the latest saved-list reply; saveList replaces it on every call, so it never holds
     * more than one reply's items.
     */
    private ArrayList<SavedResult> favoriteList;
    /**
     * Replaced by a new list on each refresh; the adapter keeps a reference to the list it was
     * built with, not a copy, so adapter removals and the footer entry land in that same object.
     */
    private ArrayList<NewAssetModel> assetsFavoriteList = new ArrayList<>(); // empty until the page first resumes

    /**
     * Stores both values in the argument bundle and also directly in fields, so a fresh instance
     * can use them before onCreateView, while a recreated one reads them back from the bundle.
     */
    public static FavoritePageFragment newInstance(SetUpModel setUpModel, String userId) {
        Bundle args = new Bundle();
        FavoritePageFragment fragment = new FavoritePageFragment();
        args.putParcelable("setUpModel", setUpModel);
        args.putString("userId", userId);
        fragment.setArguments(args);
        fragment.setUpModel = setUpModel;
        fragment.userId = userId;
        return fragment;
    }

    public FavoritePageFragment() {
        // The listener reads mLayoutManager and ivScrollToTop, which exist only after
        // initiateComponent, so it must not be attached before that method has run;
        // initiateComponent attaches it after setting both.
        this.mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
                Log.e(TAG, "onScrollStateChanged state:" + state);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button hides while row 0 is the first visible row and shows once
                // the list has scrolled past it with more than one child laid out; for example,
                // first visible row 3 with five children shows it, while a single laid-out child
                // leaves its visibility unchanged.
                if (FavoritePageFragment.this.mLayoutManager.findFirstVisibleItemPosition() == 0) {
                    FavoritePageFragment.this.ivScrollToTop.setVisibility(View.INVISIBLE);
                } else if (FavoritePageFragment.this.mLayoutManager.getChildCount() > 1) {
                    FavoritePageFragment.this.ivScrollToTop.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this page as type 1 in the shared Constants.pageType, then reloads, so the list
        // is rebuilt every time the page comes back to the foreground, including on return from
        // the article page.
        Constants.pageType = 1;
        onRefreshListData();
    }

    /**
     * Adapter with three row kinds: 9 is an article card, 0 the footer and 1 a hidden spacer. It
     * works on the list passed in, so the footer it adds and the rows it removes show up in that
     * list.
     */
    public class FavoriteFeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<NewAssetModel> assetsFavoriteList;
        FavoriteFeedListAdapter(ArrayList<NewAssetModel> assetsList) {
            this.assetsFavoriteList = assetsList;
            // A footer row is appended only when there are more than two entries and the last one
            // has a non-null type other than FOOTER. Three articles become four entries with the
            // footer at index 3; two articles get none; a second adapter built over the same list
            // adds no second footer, because the last entry is already FOOTER.
            if (assetsList.size() > 2 && assetsList.get(assetsList.size() - 1).getType() != null && !assetsList.get(assetsList.size() - 1).getType().equalsIgnoreCase("FOOTER")) {
                NewAssetModel newAssetModel = new NewAssetModel();
                newAssetModel.setType("FOOTER");
                assetsList.add(newAssetModel);
            }
        }

        /**
         * Removes the row at position. Analytics come first, and their failures are ignored.
         * Signed-in users get a server remove request, and the row leaves the list only in that
         * request's callback; signed-out users have the database row deleted by uuid and the row
         * removed here at once.
         */
        void onItemDismiss(int position) {
            try {
                googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite), getString(R.string.analyticsActionRemove), assetsFavoriteList.get(position).getTitle());
                FirebaseAnalyticClass.favClick(assetsFavoriteList.get(position).getAssetType(), assetsFavoriteList.get(position).getUuid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                try {

                    //removed favorite list of user

                    if (userId != null && !userId.equalsIgnoreCase("") && !assetsFavoriteList.get(position).getAssetType().equalsIgnoreCase("") && assetsFavoriteList.get(position).getAssetType() != null) {
                        removeSaveList(position, userId, assetsFavoriteList.get(position).getUuid(), utility.getPluralAssetType(assetsFavoriteList.get(position).getAssetType()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Signed-out path: the local database is the only store, so deleting the row there
                // is the whole removal.
                if (userId == null || userId.equalsIgnoreCase("")) {
                    dataBaseHandler.deleteDataItem(this.assetsFavoriteList.get(position).getUuid());
                    if (position < this.assetsFavoriteList.size()) {
                        this.assetsFavoriteList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeRemoved(0, this.assetsFavoriteList.size());
                        // The final full refresh rebinds every row. This matters because each
                        // favorite icon's listener captures its bound position; without it, rows
                        // below the removed one would keep stale positions and a later tap would
                        // remove the wrong row.
                        notifyDataSetChanged();
                        // Empty-state visibility follows the database rather than the list size,
                        // so the message appears once no favorites remain stored.
                        if (dataBaseHandler.isFavoriteDataExist()) {
                            layoutFavoritesEmptyMessage.setVisibility(View.GONE);
                            btnLogin.setVisibility(View.GONE);
                        } else {
                            layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                            btnLogin.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (this.assetsFavoriteList.get(position).getType() != null) {
                if (this.assetsFavoriteList.get(position).getType().equalsIgnoreCase("headline") || this.assetsFavoriteList.get(position).getType().equalsIgnoreCase("link_photo") || this.assetsFavoriteList.get(position).getType().equalsIgnoreCase("thirdparty_video") || this.assetsFavoriteList.get(position).getType().equalsIgnoreCase("video") || this.assetsFavoriteList.get(position).getType().equalsIgnoreCase("link") || this.assetsFavoriteList.get(position).getType().equalsIgnoreCase("audio")) {
                    return 9;
                }
                if (this.assetsFavoriteList.get(position).getType().equalsIgnoreCase("FOOTER")) {
                    return 0;
                }
            }
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 9) {
                return new HeadlineWithPreviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_with_preview_flat, parent, false));
            }
            if (viewType == 1) {
                return new SpacerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.space_line, parent, false));
            }
            return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_space, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Spacer rows are collapsed, so entries of unknown type take no room.
            if (holder instanceof SpacerHolder) {
                ((SpacerHolder) holder).space.setVisibility(View.GONE);
            } else if (holder instanceof FooterHolder) {
                FooterHolder footerViewHolder = (FooterHolder) holder;
                // The count includes the footer itself, so the ad view stays collapsed at zero
                // height until there are at least four other entries. Otherwise it is full width
                // (-1 is MATCH_PARENT) and 50 pixels tall; for example, four articles plus the
                // footer make five entries and show it.
                if (this.assetsFavoriteList.size() < 5) {
                    footerViewHolder.adView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
                    footerViewHolder.adView.setVisibility(View.GONE);
                } else {
                    footerViewHolder.adView.setLayoutParams(new LinearLayout.LayoutParams(-1, 50));
                    footerViewHolder.adView.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof HeadlineWithPreviewViewHolder) {
                HeadlineWithPreviewViewHolder headlineWithPreviewViewHolder = (HeadlineWithPreviewViewHolder) holder;
                String assetUrl = "";
                final NewAssetModel thisAssets = this.assetsFavoriteList.get(position);
                // For signed-in users the model's URL is overwritten with an editorial asset
                // address built from its uuid before the share listener is attached, so sharing
                // uses that address.
                if (userId != null && !userId.equalsIgnoreCase("")) {
                    assetUrl = "https://www.localnews.example/tncms/asset/editorial/" + thisAssets.getUuid();
                    thisAssets.setUrl(assetUrl);
                }
                headlineWithPreviewViewHolder.shareIcon.setOnClickListener(v -> utility.Share(v,thisAssets,activity));
                // Every row here is a favorite, so the icon is always in the added state; tapping
                // it removes the row.
                headlineWithPreviewViewHolder.favoriteIcon.setImageResource(R.drawable.fav_add);
                // A CommonViewHolder bundles the card's views so setRecyclerData can bind them
                // without knowing the holder class; a new one is created on each bind.
                CommonViewHolder commonViewHolder = new CommonViewHolder();
                commonViewHolder.setViewHolder(headlineWithPreviewViewHolder);
                commonViewHolder.setTvSource(((HeadlineWithPreviewViewHolder) holder).tvNewsSource);
                commonViewHolder.setTvTitle(((HeadlineWithPreviewViewHolder) holder).tvTitle);
                commonViewHolder.setIvFav(((HeadlineWithPreviewViewHolder) holder).favoriteIcon);
                commonViewHolder.setIvShare(((HeadlineWithPreviewViewHolder) holder).shareIcon);
                commonViewHolder.setAssetsImage(((HeadlineWithPreviewViewHolder) holder).headerImageView);
                commonViewHolder.setAssetFlagContainer(((HeadlineWithPreviewViewHolder) holder).assetFlagContainer);
                commonViewHolder.setTvFlagText(((HeadlineWithPreviewViewHolder) holder).tvFlagText);
                commonViewHolder.setImgAssetsIcon(((HeadlineWithPreviewViewHolder) holder).imgAssetsIcon);
                commonViewHolder.setBottomBar(((HeadlineWithPreviewViewHolder) holder).bottomBarLayout);
                commonViewHolder.setMainViewContainer(((HeadlineWithPreviewViewHolder) holder).mainLayout);
                commonViewHolder.setPublishDate(((HeadlineWithPreviewViewHolder) holder).tvPublishDate);
                setRecyclerData(this.assetsFavoriteList.get(position), position, commonViewHolder);
            }
        }

        @Override
        public int getItemCount() {
            return this.assetsFavoriteList.size();
        }

        /**
         * Card holder: looks up its views once, applies the app's regular typeface to the title
         * and source, hides the asset icon and resizes the header image box.
         */
        public class HeadlineWithPreviewViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public TextView tvNewsSource;
            public ImageView shareIcon;
            public ImageView favoriteIcon;
            public RelativeLayout mainLayoutHolder;
            public RelativeLayout bottomBarLayout;
            public CardView assetFlagContainer;
            public TextView tvFlagText;
            public ImageView headerImageView;
            public ImageView imgAssetsIcon;
            public RelativeLayout mainLayout;
            public TextView tvPublishDate;

            public HeadlineWithPreviewViewHolder(View view) {
                super(view);
                this.tvTitle = (TextView) view.findViewById(R.id.tv_headline_title);
                this.tvNewsSource = (TextView) view.findViewById(R.id.tvPublisherName);
                this.shareIcon = (ImageView) view.findViewById(R.id.row_share_media);
                this.favoriteIcon = (ImageView) view.findViewById(R.id.row_favorite);
                this.mainLayoutHolder = (RelativeLayout) view.findViewById(R.id.llMainHolder);
                this.bottomBarLayout = (RelativeLayout) view.findViewById(R.id.bottomBarLayout);
                this.tvTitle.setTypeface(AppController.getInstance().latoRegular);
                this.tvNewsSource.setTypeface(AppController.getInstance().latoRegular);
                this.assetFlagContainer = (CardView) view.findViewById(R.id.cvFlagBackground);
                this.tvFlagText = (TextView) view.findViewById(R.id.tvFlagText);
                this.headerImageView = (ImageView) view.findViewById(R.id.headerImageView);
                this.imgAssetsIcon = (ImageView) view.findViewById(R.id.imgAssetsIcon);
                this.mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
                this.tvPublishDate = (TextView) view.findViewById(R.id.tvPublishDate);
                this.imgAssetsIcon.setVisibility(View.GONE);
                RelativeLayout headerImageLayout = (RelativeLayout) view.findViewById(R.id.headerImageViewRR);
                // Width is the _45sdp dimension rounded to the nearest pixel by adding 0.5 before
                // the int cast, and the height keeps a 16:9 ratio through integer division; a
                // 90-pixel width gives 810 / 16 = 50 pixels of height. The box is pinned to the
                // parent's right edge with 10-pixel top and right margins.
                int iconDPSize = (int) (activity.getResources().getDimension(R.dimen._45sdp) + 0.5f);
                int iconHeightSize = (iconDPSize * 9) / 16;
                try {
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                            iconDPSize, iconHeightSize);
                    relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    relativeParams.setMargins(0, 10, 10, 0);
                    headerImageLayout.setLayoutParams(relativeParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Linear search by uuid; returns -1 when uuid is null or absent. Server callbacks use it
         * because a row's index can change between sending a request and getting the reply.
         */
        private int indexOfUuid(String uuid) {
            for (int i = 0; i < assetsFavoriteList.size(); i++) {
                if (uuid != null && uuid.equals(assetsFavoriteList.get(i).getUuid())) return i;
            }
            return -1;
        }

        /**
         * Sends a remove request for one asset of content type editorial and, when the server
         * reports success, drops the matching row from the list. The callback finds the row again
         * by assetsID instead of by position, since other removals may have shifted it.
         */
        public void removeSaveList(final int position, final String userId, final String assetsID, final String assetType) {
            try {
                RetrofitGetData retrofitGetDataConfig = RetrofitClientInstance.getRetrofitSetMarkerInstance()
                        .create(RetrofitGetData.class);

                Call<RemoveAssets> call = retrofitGetDataConfig.removeAssets(userId, assetsID, "editorial", assetType, System.currentTimeMillis());
                call.enqueue(new Callback<RemoveAssets>() {

                    @Override
                    public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {
                        // A null body, as Retrofit gives for an unsuccessful HTTP status, or any
                        // reply without success true, leaves the list untouched.
                        if (response.body() != null) {
                            Log.e("AssetsList_Remove", "= " + response.body().getSuccess());
                            if (response.body().getSuccess().equals(true)) {
                                int index = indexOfUuid(assetsID);
                                if (index >= 0) {
                                    assetsFavoriteList.remove(index);
                                    notifyItemRemoved(index);
                                    notifyItemRangeRemoved(0, assetsFavoriteList.size());
                                    notifyDataSetChanged();

                                    // After a removal, an empty list or one holding only the
                                    // footer shows the empty message, and any other size hides it.
                                    // For example, three articles plus the footer become two plus
                                    // the footer, size 3, so the message stays hidden. The login
                                    // button is hidden in each case.
                                    if (assetsFavoriteList.size() == 0) {
                                        btnLogin.setVisibility(View.GONE);
                                        layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                                    } else {
                                        layoutFavoritesEmptyMessage.setVisibility(View.GONE);
                                        btnLogin.setVisibility(View.GONE);

                                        // footer position
                                        if (assetsFavoriteList.size() == 1 && assetsFavoriteList.get(0).getType().equalsIgnoreCase("FOOTER")) {
                                            layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                                        }

                                    }
                                }
                            }
                        }


                    }

                    @Override
                    public void onFailure(Call<RemoveAssets> call, Throwable t) {
                        Log.e("AssetsList_Remove", "= " + t.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Binds one article into the card views gathered in cardHolder and attaches its open and
         * remove listeners. Each step has its own try block, so a missing field only skips that
         * step and the rest of the card is still bound.
         */
        private void setRecyclerData(final NewAssetModel model, int position, CommonViewHolder cardHolder) {
            ImageView assetsImage;
            ImageView ivFav;
            ImageView ivShare;
            TextView tvSource;
            TextView tvTitle;
            RecyclerView.ViewHolder viewHolder;
            RelativeLayout bottomBar;
            RelativeLayout mainViewContainer;
            TextView publishDate;


            tvTitle = cardHolder.getTvTitle();
            assetsImage = cardHolder.getAssetsImage();
            ivShare = cardHolder.getIvShare();
            ivFav = cardHolder.getIvFav();
            tvSource = cardHolder.getTvSource();
            viewHolder = cardHolder.getViewHolder();

            bottomBar = cardHolder.getBottomBar();
            mainViewContainer = cardHolder.getMainViewContainer();
            publishDate = cardHolder.getPublishDate();


            //set title
            if (tvTitle != null) {
                try {
                    tvTitle.setText(model.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //set show/hide accent bar
            try {
                if (model.getAccentBarEnable().equalsIgnoreCase(getString(R.string.actionEnabled))) {
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bottomBar.setVisibility(View.VISIBLE);

            //set accent bar color
            try {
                // The accent bar takes the fixed default color from resources; no per-article
                // color is read.
                bottomBar.setBackgroundColor(activity.getResources().getColor(R.color.accentBarDefaultColor));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //set share fav color
            try {
                // Icons, title and source all share one text color from resources, whatever the
                // page's light or dark setting.
                ivFav.setColorFilter(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
                ivShare.setColorFilter(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
                if (tvTitle != null) {
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
                }
                tvSource.setTextColor(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //set published date color

            try {
                publishDate.setTextColor(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //set asset image
            if (assetsImage != null) {
                // Thumbnail loading is delegated to utility, which receives the holder along with
                // the target view.
                utility.loadImageView(activity, model.getThumbnail(), assetsImage, viewHolder);
            }

            // set news source
            try {
                // The source view is hidden when the source is empty; a null source throws inside
                // the try and is only logged.
                if (tvSource != null && !model.getSource().isEmpty()) {
                    tvSource.setText(model.getSource());
                } else {
                    tvSource.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //set Date time

            try {
                // The relative date from getPlayedBeforeInfoRecent is computed once for the check
                // and again for the text; the view is hidden when the publish date or the
                // formatted result is empty.
                if (publishDate != null && !model.getPubDate().isEmpty() && !utility.getPlayedBeforeInfoRecent(model.getPubDate()).equalsIgnoreCase("")) {
                    publishDate.setText(utility.getPlayedBeforeInfoRecent(model.getPubDate()));
                } else {
                    publishDate.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //set click listener of new row

            if (mainViewContainer != null) {
                // Opening a card rebuilds the article's editorial URL from its uuid, records the
                // list's scroll position so the next refresh can restore it, and starts
                // ArticleDetailPage through the activity with request code 5333. When the user
                // comes back, onResume reloads the list.
                mainViewContainer.setOnClickListener(v -> {
                    final String assetUrl = "https://www.localnews.example/tncms/asset/editorial/" + model.getUuid();

                    // Clears HomeActivity's static isSingleAssets flag, which the login button
                    // sets to true before its own launch.
                    HomeActivity.isSingleAssets = false;

                    model.setUrl(assetUrl);

                    Intent intent = new Intent(activity, ArticleDetailPage.class);
                    intent.putExtra("assestModel", model);
                    intent.putExtra("setUpModel", setUpModel);
                    intent.putExtra("search_location", "S");

                    // Must run before the new activity starts, while the list's rows are still
                    // laid out; otherwise there is no first visible row to record.
                    addedPositionOnRecyclerView(mRecyclerView);

                    try {

                        //set favorite if user log in

                        if (!userId.equalsIgnoreCase("") && userId != null) {
                            dataBaseHandler.insertInToFavorite(model);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.startActivityForResult(intent, 5333);
                });
            }

            //remove cardData from favoriteList
            try {
                // Tapping the favorite icon removes this row at the position captured at bind
                // time; the full refresh after each removal rebinds rows, so the captured
                // positions stay current.
                ivFav.setOnClickListener(v -> onItemDismiss(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (setUpModel == null && getArguments() != null) { // recreated by the system: only the arguments are kept
            setUpModel = getArguments().getParcelable("setUpModel");
            userId = getArguments().getString("userId");
        }
        // The host is cast to HomeActivity, so this fragment only works inside it; the header
        // swaps the weather and logo for the back and home icons, and isFromActivity is cleared.
        if (getActivity() != null) {
            activity = getActivity();
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).llHeaderWeatherContainer.setVisibility(View.GONE);
                ((HomeActivity) getActivity()).ivHeaderLogo.setVisibility(View.GONE);

                ((HomeActivity) getActivity()).ivBackImgTop.setVisibility(View.VISIBLE);
                ((HomeActivity) getActivity()).ivHomeIcon.setVisibility(View.VISIBLE);
                ((HomeActivity) getActivity()).isFromActivity = false;

            }

        }

        return inflater.inflate(R.layout.favorite_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initiateComponent must run first: it creates dataBaseHandler and finds the views used
        // just below. The scroll to row 0 is posted to run 500 ms later rather than at once.
        initiateComponent(view);
        setFirstScrollPosition();

        // The initial empty state comes only from the database; onRefreshListData in onResume
        // recomputes it afterwards.
        if (dataBaseHandler.isFavoriteDataExist()) {
            layoutFavoritesEmptyMessage.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
        } else {
            layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
        }

        try {
            googleAnalyticsMethods.googleAnalyticScreenTrack("Favorites");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the list for the current user. Signed out: the list is the database's favorites,
     * and the adapter is set at once. Signed in: local favorites are uploaded, the server's saved
     * lists are requested, and the list fills later in saveList, staying empty until then.
     * Afterwards the scroll position is restored, and the database decides the empty message and
     * login button.
     */
    private void onRefreshListData() {

        try {

            // A fresh list each time, so items from an earlier refresh never mix in; the old
            // adapter keeps the old list until a new adapter is built.
            assetsFavoriteList = new ArrayList<>();
            //set favorite if user log in
            if (userId != null && !userId.equalsIgnoreCase("")) {

                btnLogin.setVisibility(View.INVISIBLE);

                // stored Editorial articles into server in separate api call

                for (int i = 0; i < dataBaseHandler.getFavoriteList().size(); i++) {

                    if (!dataBaseHandler.getFavoriteList().get(i).getAssetType().equalsIgnoreCase("") && dataBaseHandler.getFavoriteList().get(i).getAssetType() != null) {
                        addSaveList(userId, dataBaseHandler.getFavoriteList().get(i).getUuid(), utility.getPluralAssetType(dataBaseHandler.getFavoriteList().get(i).getAssetType()));
                    }
                }

                // The uploads are asynchronous and not awaited, so their replies and this fetch's
                // replies may arrive in any order.
                getFavList(userId);

                try {
                    // A light background setting gets the light variant of the login empty-message
                    // text; any other value, or a failure, falls back to the default variant.
                    if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                        tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyLoginMsgLight), TextView.BufferType.SPANNABLE);

                    } else {
                        tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyLoginMsg), TextView.BufferType.SPANNABLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyLoginMsg), TextView.BufferType.SPANNABLE);
                }

            } else {


                // Signed-out users first get the plain empty message; when login display is off,
                // the else branch below replaces it with the login-message variant.
                tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyMsg), TextView.BufferType.NORMAL);

                // Only a login-display value equal to true, ignoring case, enters this branch,
                // which styles the login button from the header colors; any other value, including
                // the text null or an empty string, goes to the else branch.
                if (!setUpModel.getLoginDisplay().equalsIgnoreCase("null") && !setUpModel.getLoginDisplay().equals("") && setUpModel.getLoginDisplay().equalsIgnoreCase("true")) {


                    // set _signup button text_

                    try {

                        if (setUpModel.getHeaderTextColor() != null && setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
                            btnLogin.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));

                        } else {
                            btnLogin.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        btnLogin.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                    }

                    // set _background color_

                    try {
                        // The header color is parsed with Color.parseColor; an unparsable or
                        // missing value throws, and the default background color is used instead.
                        btnLogin.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        btnLogin.setBackgroundColor(ContextCompat.getColor(activity, R.color.appBackgroundDefaultColor));
                    }

                } else {

                    try {
                        if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                            tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyLoginMsgLight), TextView.BufferType.SPANNABLE);

                        } else {
                            tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyLoginMsg), TextView.BufferType.SPANNABLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyLoginMsg), TextView.BufferType.SPANNABLE);
                    }
                }

                try {
                    assetsFavoriteList = new ArrayList<>();
                    // Signed-out favorites come straight from the database, and the adapter is
                    // built over that returned list at once.
                    assetsFavoriteList = dataBaseHandler.getFavoriteList();
                    callingAssetsDeedList();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Restores the position saved when an article was opened if it still fits, and
            // otherwise scrolls to the last entry. For example, saved row 7 with a list of 4
            // entries scrolls to index 3 at offset 0, while saved row 2 with the same list
            // restores row 2 at its saved pixel offset.
            if (verticalPositionOfRecycleView <= assetsFavoriteList.size()) {
                setVerticalRecycleViewPosition(mRecyclerView, 0);
            } else {
                setVerticalRecycleViewPosition(mRecyclerView, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Final visibility follows whether the database still holds favorites: with stored
        // favorites, both the message and the button hide. With none, when login display is not
        // true the button shows only for a signed-in user; when it is true, the button always
        // shows.
        if (dataBaseHandler.isFavoriteDataExist()) {
            layoutFavoritesEmptyMessage.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
        } else {
            layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);

            if (setUpModel.getLoginDisplay().equalsIgnoreCase("null") || setUpModel.getLoginDisplay().equals("") || !setUpModel.getLoginDisplay().equalsIgnoreCase("true")) {
                if (userId == null || userId.equalsIgnoreCase("")) {
                    btnLogin.setVisibility(View.GONE);
                } else {
                    btnLogin.setVisibility(View.VISIBLE);
                }
            } else {
                btnLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    //get favorite list and display into app
    private void getFavList(String userId) {
        try {
            RetrofitGetData retrofitGetDataConfig = RetrofitClientInstance.getRetrofitSetMarkerInstance()
                    .create(RetrofitGetData.class);

            Call<SavedListModal> call = retrofitGetDataConfig.getSavedList(userId,System.currentTimeMillis());
            call.enqueue(new Callback<SavedListModal>() {

                @Override
                public void onResponse(Call<SavedListModal> call, Response<SavedListModal> response) {
                    // A null body, as for a failed HTTP status, ends the flow, and nothing from
                    // the server is shown.
                    if (response.body() == null) {
                        return;
                    }
                    Log.e("savedList", "= " + response.body().getSuccess());


                    // set saveList api for  get detail of user saves list article

                    for (int i = 0; i < response.body().getResults().size(); i++) {
                        RetrofitGetData retrofitGetDataConfig = RetrofitClientInstance.getRetrofitSetMarkerInstance()
                                .create(RetrofitGetData.class);

                        Call<SavedItemModal> call2 = retrofitGetDataConfig.getSaveList(userId, response.body().getResults().get(i), System.currentTimeMillis());
                        call2.enqueue(new Callback<SavedItemModal>() {

                            @Override
                            public void onResponse(Call<SavedItemModal> call, Response<SavedItemModal> response) {
                                // The body may be null on an unsuccessful reply; saveList then
                                // fails inside its try block and only logs.
                                saveList(response.body());
                            }

                            @Override
                            public void onFailure(Call<SavedItemModal> call, Throwable t) {
                                Log.e("ERROR", t.getMessage());
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<SavedListModal> call, Throwable t) {
                    Log.e("ERROR", t.getMessage());
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    //add assets saveList
    private void addSaveList(String userId, String assetId, String assetType) {
        try {
            RetrofitGetData retrofitGetDataConfig = RetrofitClientInstance.getRetrofitSetMarkerInstance()
                    .create(RetrofitGetData.class);

            Call<RemoveAssets> call = retrofitGetDataConfig.addAssets(userId, assetId, "editorial", assetType, System.currentTimeMillis());
            call.enqueue(new Callback<RemoveAssets>() {

                @Override
                public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {
                    if (response.body() == null) {
                        return;
                    }
                    Log.e("AssetsList_Add", "= " + response.body().getSuccess());

                    if (response.body().getSuccess().equals(true)) {
                        if (dataBaseHandler != null) {
                            dataBaseHandler.deleteDataItem(assetId);
                        }
                    }
                }

                @Override
                public void onFailure(Call<RemoveAssets> call, Throwable t) {
                    Log.e("ERROR", t.getMessage());
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    //SAVE saveList data
    private void saveList(SavedItemModal savedItemModal) {
        favoriteList = new ArrayList<>();
        btnLogin.setVisibility(View.INVISIBLE);
        try {
            if (savedItemModal.getResults().size() > 0) {
                for (int i = 0; i < savedItemModal.getResults().size(); i++) {
                    favoriteList.add(savedItemModal.getResults().get(i));
                }
            }


            if (favoriteList.size() > 0) {

                for (int i = 0; i < favoriteList.size(); i++) {

                    String assetType = "";
                    // Types other than video, audio and link, in any letter case, become
                    // link_photo; for example, a headline item is mapped to link_photo, while its
                    // original type is still passed to the constructor as the last argument.
                    if (!favoriteList.get(i).getType().equalsIgnoreCase("video") && !favoriteList.get(i).getType().equalsIgnoreCase("audio") && !favoriteList.get(i).getType().equalsIgnoreCase("link")) {
                        assetType = "link_photo";
                    } else {
                        assetType = favoriteList.get(i).getType();

                    }

                    // The duplicate check compares each stored uuid with the item's id, ignoring
                    // case, so an item that comes back in several list replies is added only once;
                    // entries with no uuid, such as the footer, never match.
                    boolean isDuplicateAssets = false;
                    for (int j = 0; j < assetsFavoriteList.size(); j++) {
                        if (assetsFavoriteList.get(j).getUuid() != null && assetsFavoriteList.get(j).getUuid().equalsIgnoreCase(favoriteList.get(i).getId())) {
                            isDuplicateAssets = true;
                            break;
                        }
                    }

                    if (!isDuplicateAssets) {
                        NewAssetModel newAssetModel = new NewAssetModel(favoriteList.get(i).getId(),
                                favoriteList.get(i).getTitle(), assetType, "",
                                favoriteList.get(i).getUpdateTime(), "", "", favoriteList.get(i).getPreviewUrl(), "", "", "", "", "", "", "", favoriteList.get(i).getType());
                        assetsFavoriteList.add(newAssetModel);

                    }


                }

                try {
                    // Sorts newest first by comparing getPubDate strings as plain text; any
                    // failure, such as a null date, is caught and logged.
                    Collections.sort(assetsFavoriteList, (lhs, rhs) -> rhs.getPubDate().compareTo(lhs.getPubDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (favoriteList.size() > 0) {
                    layoutFavoritesEmptyMessage.setVisibility(View.INVISIBLE);
                } else {
                    layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                }
                // The adapter is rebuilt over the merged list, and its constructor appends a
                // footer once there are more than two entries.
                callingAssetsDeedList();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void callingAssetsDeedList() {
        // A new adapter is created on every call, sharing assetsFavoriteList rather than copying
        // it; replacing the adapter makes the list drop and re-create all of its rows.
        favoriteFeedListAdapter = new FavoriteFeedListAdapter(assetsFavoriteList);
        mRecyclerView.setAdapter(favoriteFeedListAdapter);

    }


    private void setFirstScrollPosition() {
        // new Handler() binds to the calling thread's looper, here the main thread, and the scroll
        // to row 0 runs 500 ms later.
        new Handler().postDelayed(() -> {
            mRecyclerView.scrollToPosition(0);
        }, 500);
    }

    /**
     * Locks the orientation, creates the analytics, database and utility helpers, finds the views,
     * wires the layout manager, scroll listener and click listeners, and applies the page colors.
     * The helpers are created only while the fragment is attached to an activity.
     */
    private void initiateComponent(View rootView) {
        rotationOFF();

        if (getActivity() != null) {
            googleAnalyticsMethods = new GoogleAnalyticsMethods(getActivity());
            dataBaseHandler = new DataBaseHandler(getActivity());
            utility = new UtilityClass(getActivity());
        }
        ivScrollToTop = (Button) rootView.findViewById(R.id.ivBackToTop);
        ivScrollToTop.setTypeface(AppController.getInstance().latoRegular);
        layoutFavoritesEmptyMessage = (RelativeLayout) rootView.findViewById(R.id.layoutFavoritesEmptyMsg);
        mRecyclerView = (DisableRecyclerView) rootView.findViewById(R.id.recycler_view);
        tvFavoritesEmptyMsg = (TextViewWithImages) rootView.findViewById(R.id.tvFavoritesEmptymsg);
        btnLogin = (Button) rootView.findViewById(R.id.btnLogin);
        // The login button and the empty message both start hidden; the refresh decides whether to
        // show them.
        btnLogin.setVisibility(View.GONE);
        tvFavoritesEmptyMsg.setTypeface(AppController.getInstance().latoRegular);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Attached only after mLayoutManager and ivScrollToTop are set, since the listener reads
        // both.
        mRecyclerView.addOnScrollListener(this.mOnScrollListener);
        ivScrollToTop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        layoutFavoritesEmptyMessage.setVisibility(View.GONE);

        RelativeLayout rlMainContainer = (RelativeLayout) rootView.findViewById(R.id.rlMainContainer);
        try {
            // The background comes from setUpModel; a null or unparsable color falls back to the
            // default background color.
            rlMainContainer.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            rlMainContainer.setBackgroundColor(ContextCompat.getColor(activity, R.color.appBackgroundDefaultColor));
        }

        // Favorite page text color
        try {
            // A light background text setting gives the empty message the light text color;
            // anything else, or a failure, gives the dark one.
            if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvFavoritesEmptyMsg.setTextColor(ContextCompat.getColor(activity, R.color.applicationLightTextColor));

            } else {
                tvFavoritesEmptyMsg.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvFavoritesEmptyMsg.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
        }


    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ivBackToTop) {
            // Smooth-scrolls to row 0 and hides the button at once, without waiting for the scroll
            // listener.
            this.mRecyclerView.smoothScrollToPosition(0);
            this.ivScrollToTop.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.btnLogin) {
            // Sets HomeActivity's static flags before the launch: the from-login and single-asset
            // flags on, the menu-login flag off.
            HomeActivity.isFromLoginSignupPage = true;
            HomeActivity.isSingleAssets = true;
            HomeActivity.isMenuLogin = false;
            // The login URL carries a return target made of the app's package name followed by
            // ://login.
            String assetUrl="https://www.localnews.example/tncms/auth/federated/?source=zallerio&return="+activity.getApplication().getPackageName()+"://login";
            NewAssetModel userModel = new NewAssetModel();
            userModel.setUrl(assetUrl);
            Intent newIntent = new Intent(activity, ArticleDetailPage.class);
            newIntent.putExtra("assestModel", userModel);
            newIntent.putExtra("setUpModel", setUpModel);
            newIntent.putExtra("search_location", "S");
            // Started from the fragment with request code 5333, so the result comes to this
            // fragment's onActivityResult, which refreshes the list; onResume also refreshes on
            // return.
            startActivityForResult(newIntent, 5333);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reloads the list, whatever its request or result code.
        onRefreshListData();
    }


    public void onItemDismiss(int position) {
        // Delegates to the current adapter, which exists only after callingAssetsDeedList has run
        // at least once.
        favoriteFeedListAdapter.onItemDismiss(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the list when the view goes away; an adapter built over this same list object
        // sees it empty too.
        assetsFavoriteList.clear();
    }

    private void rotationOFF() {
        try {
            if (getActivity() != null) {
                // Requests portrait first, then LOCKED, which keeps the screen in its current
                // orientation, so the page stays in portrait.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Saves the first visible row's index and that row's top edge in pixels into the static
     * fields. For example, row 4 partly scrolled off with top -120 saves 4 and -120, which
     * setVerticalRecycleViewPosition later passes to scrollToPositionWithOffset. If the row's view
     * is missing, the index is saved but the old offset stays.
     */
    private void addedPositionOnRecyclerView(RecyclerView recyclerView) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            try {
                if (layoutManager != null) {
                    verticalPositionOfRecycleView = layoutManager.findFirstVisibleItemPosition();
                    View v = layoutManager.findViewByPosition((int) verticalPositionOfRecycleView);
                    verticalOffSet = v.getTop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pageNumber 0 scrolls to the saved row at the saved offset; any other value scrolls to the
     * last entry at offset 0. The layout manager is cast to LinearLayoutManager, which is the type
     * initiateComponent sets.
     */
    private void setVerticalRecycleViewPosition(RecyclerView recyclerView, int pageNumber) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                if (pageNumber == 0) {
                    layoutManager.scrollToPositionWithOffset((int) verticalPositionOfRecycleView, (int) verticalOffSet);
                } else {
                    layoutManager.scrollToPositionWithOffset(assetsFavoriteList.size() - 1, 0);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
