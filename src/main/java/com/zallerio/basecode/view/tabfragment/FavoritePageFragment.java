/*
 * Shows the user's favorite articles in a RecyclerView and keeps them in step with a local
 * database and a remote saved list. When a user id is present, each refresh uploads the locally
 * stored favorites to the server, then fetches the server's saved ids and merges each returned
 * item into assetsFavoriteList before rebuilding the adapter. Without a user id, the list comes
 * straight from the database and a login button opens a detail page on the login address. The
 * inner adapter draws content rows, spacer rows and a footer, and sends removals to the server or
 * the database. The scroll position is stored in static fields before a detail page opens and is
 * restored on the next refresh.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.FooterHolder;
import com.zallerio.basecode.view.adapterViewHolder.SpacerHolder;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment and its inner adapter share one list reference, the views and the static database
 * handler. So initiateComponent must run before any refresh or adapter call touches
 * dataBaseHandler, btnLogin or layoutFavoritesEmptyMessage.
 */
public class FavoritePageFragment extends Fragment implements View.OnClickListener {
    /**
     * It is static, so every instance uses the handler from the most recent initiateComponent
     * call. The callbacks check it for null because they can run after the view is gone.
     */
    private static DataBaseHandler dataBaseHandler;
    private SetUpModel setUpModel;
    private Activity activity;
    private DisableRecyclerView mRecyclerView;
    private FavoriteFeedListAdapter favoriteFeedListAdapter;
    private LinearLayoutManager mLayoutManager;
    private Button ivScrollToTop;
    private Button btnLogin;
    private RelativeLayout layoutFavoritesEmptyMessage;
    private TextViewWithImages tvFavoritesEmptyMsg;
    private UtilityClass utility;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    /**
     * callingAssetsDeedList hands this same object to the adapter, so a footer the adapter
     * appends, or a clear in onDestroyView, also changes this field's contents.
     */
    private ArrayList<NewAssetModel> assetsFavoriteList = new ArrayList<>(); // empty until the page first resumes
    private String userId;
    /**
     * Static, so the saved first visible index outlives the fragment instance.
     * addedPositionOnRecyclerView writes it and setVerticalRecycleViewPosition reads it as an int.
     */
    private static float verticalPositionOfRecycleView;
    /**
     * Pixel top of the saved first visible row, used as the offset when the position is restored.
     */
    private static float verticalOffSet;
    /**
     * Rebuilt on each saveList call, so it only ever holds the results of the single item response
     * being merged.
     */
    private ArrayList<SavedResult> favoriteList;

    /**
     * The values are written both to the arguments and straight to the fields. onCreateView falls
     * back to the arguments only when the system recreates the fragment with empty fields.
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

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared page-type flag each time this tab becomes visible.
        Constants.pageType = 1;


        // Runs on every resume, including a return from a detail page started through the
        // activity, so the list reflects changes made there.
        onRefreshListData();
    }


    /**
     * Pushes one locally saved favorite to the server. Only after a successful response is the
     * local row deleted. A failed or unsuccessful call leaves the row in place, so the next
     * refresh tries the upload again.
     */
    private void addSaveList(String userID, String assetsID, String type) {
        try {
            Call<RemoveAssets> saveListCall = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).addAssets(userID, assetsID, "editorial", type, System.currentTimeMillis());
            saveListCall.enqueue(new Callback<RemoveAssets>() {
                @Override
                public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {
                    // A missing body or a success flag other than true leaves the database
                    // untouched.
                    if (response.body() != null && response.body().getSuccess().equals(true)) {
                        if (dataBaseHandler != null) dataBaseHandler.deleteDataItem(assetsID);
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

    private void onRefreshListData() {
        try {
            assetsFavoriteList = new ArrayList<NewAssetModel>();
            if (userId != null && !userId.equalsIgnoreCase("")) {
                btnLogin.setVisibility(View.INVISIBLE);
                // Entries whose asset type is null or empty are skipped. The server call needs the
                // plural form of the type, which utility.getPluralAssetType builds from it.
                for (int i = 0; i < dataBaseHandler.getFavoriteList().size(); i++) {
                    if (dataBaseHandler.getFavoriteList().get(i).getAssetType() != null && !dataBaseHandler.getFavoriteList().get(i).getAssetType().equalsIgnoreCase("")) {
                        addSaveList(userId, dataBaseHandler.getFavoriteList().get(i).getUuid(), utility.getPluralAssetType(dataBaseHandler.getFavoriteList().get(i).getAssetType()));
                    }
                }
                // Asynchronous: the list stays empty here and is filled later by saveList. The
                // uploads above and this fetch run in parallel, and their completion order is not
                // fixed.
                getFavList(userId);

                try {

                    // The logged-in empty message is chosen by the setup's background text color;
                    // "light" picks the light-background variant. A null setUpModel throws and
                    // falls back to the default message in the catch.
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
                // Anonymous branch: plain message text, a login button styled from the header
                // colors, and the list taken directly from the database.
                tvFavoritesEmptyMsg.setText(activity.getString(R.string.favoritesEmptyMsg), TextView.BufferType.NORMAL);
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
                try {
                    // A missing or unparsable header color string makes parseColor throw, which
                    // selects the default background color.
                    btnLogin.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    btnLogin.setBackgroundColor(ContextCompat.getColor(activity, R.color.appBackgroundDefaultColor));
                }
                try {
                    assetsFavoriteList = new ArrayList<NewAssetModel>();
                    // The database list replaces the fresh empty list, and the adapter is built
                    // from it right away.
                    assetsFavoriteList = dataBaseHandler.getFavoriteList();
                    callingAssetsDeedList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Restores the saved row if its index fits the current item count, otherwise jumps to
            // the last item. Example: saved index 7 with 3 items gives 7 > 3, so the list scrolls
            // to index 2. In the logged-in branch the list is still empty here, so only a saved
            // index of 0 restores.
            if (verticalPositionOfRecycleView <= assetsFavoriteList.size()) {
                setVerticalRecycleViewPosition(mRecyclerView, 0);

            } else {

                setVerticalRecycleViewPosition(mRecyclerView, 1);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty state is judged from the database alone. A logged-in user never sees the login
        // button, and an anonymous user sees it only when nothing is stored.
        if (!dataBaseHandler.isFavoriteDataExist()) {
            layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
            if (userId != null && !userId.equalsIgnoreCase("")) {
                btnLogin.setVisibility(View.GONE);
            } else {
                btnLogin.setVisibility(View.VISIBLE);
            }


        } else {
            layoutFavoritesEmptyMessage.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
        }
    }

    /**
     * restores the saved scroll position, or scrolls to the last item
     */
    private void setVerticalRecycleViewPosition(RecyclerView mRecyclerView, int type) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            if (layoutManager != null) {
                if (type == 0) {
                    layoutManager.scrollToPositionWithOffset((int) verticalPositionOfRecycleView, (int) verticalOffSet);

                } else {
                    layoutManager.scrollToPositionWithOffset((assetsFavoriteList.size()) - 1, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (setUpModel == null && getArguments() != null) { // recreated by the system: only the arguments are kept
            setUpModel = getArguments().getParcelable("setUpModel");
            userId = getArguments().getString("userId");
        }
        // The host is cast to HomeActivity, which throws for any other host. The cast hides the
        // weather block and logo, shows the back and home icons, and clears the activity's
        // isFromActivity flag.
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
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // It must run first: it creates dataBaseHandler, which is read two lines below and again
        // when the fragment resumes.
        initiateComponent(view);


        // Scrolls to the top after a 500 ms delay, once the adapter has had time to be set.
        setFirstScrollPosition();

        // A provisional empty state from the database, shown before the first resume refresh
        // refines it by login state.
        if (!dataBaseHandler.isFavoriteDataExist()) {
            layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
        } else {
            layoutFavoritesEmptyMessage.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
        }
        //setup analytic

        try {
            // Screen tracking; an analytics failure is logged and does not stop the view setup.
            googleAnalyticsMethods.googleAnalyticScreenTrack("Favorites");
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * A non-static inner class, so it reads the fragment's userId, views, utility and
     * dataBaseHandler directly. Its list is the same object the fragment holds.
     */
    public class FavoriteFeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The view-type codes: onCreateViewHolder checks for 9 and for the literal 1, and every
         * other code gets a footer.
         */
        private static final int TYPE_CONTENT = 9;
        private static final int TYPE_SPACE_LINE = 1;
        private static final int TYPE_FOOTER = 0;
        private ArrayList<NewAssetModel> assetsFavoriteList;

        FavoriteFeedListAdapter(ArrayList<NewAssetModel> assetList) {
            this.assetsFavoriteList = assetList;
            // A FOOTER marker is appended only when there are more than two items and the last
            // item has a non-null type that is not already FOOTER. Example: 3 articles become 4
            // rows; 2 articles get no footer.
            if (assetsFavoriteList.size() > 2) {
                if (assetsFavoriteList.get(assetsFavoriteList.size() - 1).getType() != null && !assetsFavoriteList.get(assetsFavoriteList.size() - 1).getType().equalsIgnoreCase("FOOTER")) {
                    NewAssetModel newAssetModel = new NewAssetModel();
                    newAssetModel.setType("FOOTER");
                    assetsFavoriteList.add(newAssetModel);

                }

            }

        }

        /**
         * remove content from recycler view
         */
        void onItemDismiss(int position) {

            try {
                googleAnalyticsMethods.googleAnalyticsEvents(
                        getString(R.string.analyticsCategoryFavorite),
                        getString(R.string.analyticsActionRemove)
                        , assetsFavoriteList.get(position).getTitle());
                FirebaseAnalyticClass.favClick(assetsFavoriteList.get(position).getAssetType(), assetsFavoriteList.get(position).getUuid());

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                try {

                    // Both the user id and the row's asset type must be non-empty before the
                    // server is asked to remove the asset.
                    if (userId != null && !userId.equalsIgnoreCase("") && !assetsFavoriteList.get(position).getAssetType().equalsIgnoreCase("") && assetsFavoriteList.get(position).getAssetType() != null) {


                        removeSaveList(position, userId, assetsFavoriteList.get(position).getUuid(), utility.getPluralAssetType(assetsFavoriteList.get(position).getAssetType()));


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logged-in users stop here; local removal waits for removeSaveList's callback.
                if (userId != null && !userId.equalsIgnoreCase("")) return;
                dataBaseHandler.deleteDataItem(assetsFavoriteList.get(position).getUuid());
                // Guards against a stale bound position that lies past the end of a list that has
                // since shrunk.
                if (position < assetsFavoriteList.size()) {
                    assetsFavoriteList.remove(position);
                    this.notifyItemRemoved(position);
                    this.notifyItemRangeRemoved(0, assetsFavoriteList.size());
                    // Rebinding every row matters because each favorite icon's listener captured
                    // its position at bind time. Without the rebind, later taps would remove the
                    // wrong rows.
                    this.notifyDataSetChanged();
                    // The empty message and login button follow the database, not the in-memory
                    // list.
                    if (!dataBaseHandler.isFavoriteDataExist()) {
                        layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                        btnLogin.setVisibility(View.VISIBLE);
                    } else {
                        layoutFavoritesEmptyMessage.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.GONE);
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Linear search for a row by uuid. It returns -1 for a null uuid or when no row matches.
         */
        private int indexOfUuid(String uuid) {
            for (int i = 0; i < assetsFavoriteList.size(); i++) {
                if (uuid != null && uuid.equals(assetsFavoriteList.get(i).getUuid())) return i;
            }
            return -1;
        }

        /**
         * The row is found again by uuid in the callback, not by position, because other rows may
         * have moved while the request was in flight.
         */
        public void removeSaveList(int position, String userId, String assets_id, String assetType) {
            try {
                Call<RemoveAssets> removeAssetsCall = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).removeAssets(userId, assets_id, "editorial", assetType, System.currentTimeMillis());
                removeAssetsCall.enqueue(new Callback<RemoveAssets>() {
                    @Override
                    public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {
                        if (response.body() != null) {
                            Log.e("AssetsList_Remove", "= " + response.body().getSuccess());

                            // Only a success flag of true removes the row. A row already gone
                            // makes indexOfUuid return -1, and nothing changes.
                            if (response.body().getSuccess().equals(true)) {
                                int index = indexOfUuid(assets_id);
                                if (index >= 0) {
                                    assetsFavoriteList.remove(index);
                                    FavoriteFeedListAdapter.this.notifyItemRemoved(index);
                                    FavoriteFeedListAdapter.this.notifyItemRangeRemoved(0, assetsFavoriteList.size());
                                    FavoriteFeedListAdapter.this.notifyDataSetChanged();

                                    //show message
                                    if (assetsFavoriteList.size() == 0) {
                                        btnLogin.setVisibility(View.GONE);
                                        layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                                    } else {
                                        layoutFavoritesEmptyMessage.setVisibility(View.GONE);
                                        btnLogin.setVisibility(View.GONE);
                                        if (assetsFavoriteList.size() == 1) {
                                            if (assetsFavoriteList.get(0).getType().equalsIgnoreCase("FOOTER")) {
                                                layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                                            }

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


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Spacer rows are collapsed, so unrecognised types take no visible space.
            if (holder instanceof SpacerHolder) {
                ((SpacerHolder) holder).space.setVisibility(View.GONE);

            } else if (holder instanceof FooterHolder) {
                FooterHolder footerHolder = (FooterHolder) holder;

                // The count includes the footer row itself. Example: 4 articles plus the footer
                // give 5 rows, so the ad view shows 50 px tall; 3 articles plus the footer give 4
                // rows, so it collapses to zero height.
                if (assetsFavoriteList.size() < 5) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    footerHolder.adView.setLayoutParams(params);
                    footerHolder.adView.setVisibility(View.GONE);

                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50);
                    footerHolder.adView.setLayoutParams(params);
                    footerHolder.adView.setVisibility(View.VISIBLE);
                }

            } else if (holder instanceof HeadlineWithPreviewViewHolder) {
                HeadlineWithPreviewViewHolder headlineWithPreviewViewHolder = (HeadlineWithPreviewViewHolder) holder;
                final NewAssetModel newAssetModel = assetsFavoriteList.get(position);
                // Every row here is a favorite, so the icon is set to the added state on each
                // bind.
                headlineWithPreviewViewHolder.favoriteIcon.setImageResource(R.drawable.fav_add);
                // For a logged-in user the model's URL is rebuilt from its uuid. This changes the
                // model stored in the list.
                if (userId != null && !userId.equalsIgnoreCase("")) {
                    newAssetModel.setUrl("https://www.localnews.example/tncms/asset/editorial/" + newAssetModel.getUuid());
                }
                headlineWithPreviewViewHolder.shareIcon.setOnClickListener(view -> utility.Share(view, newAssetModel, activity));

                // Wraps this holder's views so that setRecyclerData reads them through getters
                // instead of the concrete holder type.
                CommonViewHolder cv = new CommonViewHolder();
                cv.setViewHolder(headlineWithPreviewViewHolder);
                cv.setTvSource(headlineWithPreviewViewHolder.tvNewsSource);
                cv.setTvTitle(headlineWithPreviewViewHolder.tvTitle);
                cv.setIvFav(headlineWithPreviewViewHolder.favoriteIcon);
                cv.setIvShare(headlineWithPreviewViewHolder.shareIcon);
                cv.setAssetsImage(headlineWithPreviewViewHolder.headerImageView);
                cv.setAssetFlagContainer(headlineWithPreviewViewHolder.assetFlagContainer);
                cv.setTvFlagText(headlineWithPreviewViewHolder.tvFlagText);
                cv.setImgAssetsIcon(headlineWithPreviewViewHolder.imgAssetsIcon);
                cv.setBottomBar(headlineWithPreviewViewHolder.bottomBarLayout);
                cv.setMainViewContainer(headlineWithPreviewViewHolder.mainLayout);
                cv.setPublishDate(headlineWithPreviewViewHolder.tvPublishDate);

                setRecyclerData(assetsFavoriteList.get(position), position, cv);


            }
        }

        @Override
        public int getItemCount() {
            return assetsFavoriteList.size();
        }


        @Override
        public int getItemViewType(int position) {
            // Six content types map to TYPE_CONTENT and FOOTER maps to TYPE_FOOTER, compared
            // ignoring case. Any other type, or a null type, becomes a spacer.
            if (assetsFavoriteList.get(position).getType() != null) {
                if (assetsFavoriteList.get(position).getType().equalsIgnoreCase("headline") || assetsFavoriteList.get(position).getType().equalsIgnoreCase("link_photo") || assetsFavoriteList.get(position).getType().equalsIgnoreCase("thirdparty_video") || assetsFavoriteList.get(position).getType().equalsIgnoreCase("video") || assetsFavoriteList.get(position).getType().equalsIgnoreCase("link") || assetsFavoriteList.get(position).getType().equalsIgnoreCase("audio")) {
                    return TYPE_CONTENT;

                } else if (assetsFavoriteList.get(position).getType().equalsIgnoreCase("FOOTER")) {
                    return TYPE_FOOTER;
                } else {
                    return TYPE_SPACE_LINE;
                }

            }
            return TYPE_SPACE_LINE;

        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Layout follows the code from getItemViewType: content rows use the flat headline
            // layout, code 1 a spacer line, and anything else the footer layout.
            if (viewType == TYPE_CONTENT) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.headline_with_preview_flat, parent, false);
                holder = new HeadlineWithPreviewViewHolder(view);


            } else if (viewType == 1) {
                View v1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.space_line, parent, false);

                holder = new SpacerHolder(v1);

            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.footer_space, parent, false);
                holder = new FooterHolder(view);
            }

            return holder;
        }


        /**
         * Binds one content row: title, accent bar, favorite-page colors, thumbnail, source,
         * relative publish date, play icon tags, and the open and remove click handlers. Most
         * steps sit in their own try, so a failing field does not stop the rest.
         */
        private void setRecyclerData(final NewAssetModel assetModel, final int position, final com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder cv) {
            final ImageView assetsImage = cv.getAssetsImage();
            final ImageView ivFav = cv.getIvFav();
            final ImageView playImageView = cv.getPlayIcon();
            final ImageView ivShare = cv.getIvShare();
            final TextView tvSource = cv.getTvSource();
            final TextView tvTitle = cv.getTvTitle();
            final RelativeLayout videoContainer = cv.getVideoContainer();
            final CardView assetImageContainer = cv.getCvMainContainer();
            final RecyclerView.ViewHolder viewHolder = cv.getViewHolder();
            RelativeLayout bottomBarLayout = cv.getBottomBar();
            RelativeLayout mainViewContainer = cv.getMainViewContainer();
            TextView tvPublishDate = cv.getPublishDate();
            //set Title
            if (tvTitle != null) {
                try {
                    tvTitle.setText(assetModel.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            try {
                if (assetModel.getAccentBarEnable()
                        .equalsIgnoreCase(getString(R.string.actionEnabled))) {
                    bottomBarLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomBarLayout.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bottomBarLayout.setVisibility(View.VISIBLE);
            try {
                // The accent bar takes the default accent color from the activity's resources.
                bottomBarLayout.setBackgroundColor(activity.getResources()
                        .getColor(R.color.accentBarDefaultColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //content color
            try {

                // Icons and text all use the single favorite-page color, not the setup's theme
                // colors.
                ivFav.setColorFilter(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
                ivShare.setColorFilter(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
                if (tvTitle != null)
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
                tvSource.setTextColor(ContextCompat.getColor(activity, R.color.favoritePageTextColor));
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {

                tvPublishDate.setTextColor(ContextCompat.getColor(activity, R.color.favoritePageTextColor));

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (assetsImage != null) {
                // Thumbnail loading is handed to UtilityClass along with the holder.
                utility.loadImageView(activity, assetModel.getThumbnail(), assetsImage, viewHolder);
            }


            //set source name
            try {
                // An empty source hides the label. Once hidden, this method does not show it
                // again.
                if (tvSource != null && !assetModel.getSource().isEmpty()) {
                    tvSource.setText(assetModel.getSource());
                } else {
                    tvSource.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            //set publish date
            try {
                // The relative date text is computed from the publish date, and the label is
                // hidden when that text comes back empty.
                if (tvPublishDate != null && !assetModel.getPubDate().isEmpty() && !utility.getPlayedBeforeInfoRecent(assetModel.getPubDate()).equalsIgnoreCase(""))
                    tvPublishDate.setText(utility.getPlayedBeforeInfoRecent(assetModel.getPubDate()));
                else tvPublishDate.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
            //set play image
            if (playImageView != null) {

                // Only the "video" type, compared ignoring case, shows the play icon.
                if (assetModel.getType().equalsIgnoreCase("video")) {
                    playImageView.setVisibility(View.VISIBLE);
                } else {
                    playImageView.setVisibility(View.GONE);

                }
                try {

                    // The tags carry the model, the bound position and the containers to the
                    // fragment's onClick, which receives this click.
                    playImageView.setTag(assetModel);
                    playImageView.setTag(R.string.tagPosition, position);
                    playImageView.setTag(R.string.videoClick, videoContainer);
                    playImageView.setOnClickListener(FavoritePageFragment.this);
                    playImageView.setTag(R.string.thumbnailImage, assetImageContainer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (mainViewContainer != null) {

                // Opens the activities-package detail page for the asset. It uses a URL rebuilt
                // from the uuid and passes the model, the setup and a search location. The call
                // goes through the activity, so the result goes to the host activity, and the list
                // is refreshed by onResume when this page returns.
                mainViewContainer.setOnClickListener(view -> {
                    String locationUrl = "https://www.localnews.example/tncms/asset/editorial/" + assetModel.getUuid();

                    HomeActivity.isSingleAssets = false;
                    assetModel.setUrl(locationUrl);
                    Intent articleDetailPage = new Intent(activity, com.zallerio.basecode.view.activities.ArticleDetailPage.class);
                    articleDetailPage.putExtra("assestModel", assetModel);
                    articleDetailPage.putExtra("setUpModel", setUpModel);
                    articleDetailPage.putExtra("search_location", "S");
                    // Stores the first visible row and its offset, so the refresh after returning
                    // can restore the scroll.
                    addedPositionOnRecyclerView(mRecyclerView);
                    //add in local databaseHandler
                    try {

                        // Only for a logged-in user: the opened asset is written to the local
                        // database. The next refresh then uploads it through addSaveList, which
                        // deletes the row once the server accepts it.
                        if (!userId.equalsIgnoreCase("") && userId != null) {
                            dataBaseHandler.insertInToFavorite(assetModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.startActivityForResult(articleDetailPage, 5333);

                });
            }


            try {

                // The lambda captures the position at bind time, which is why removals rebind the
                // whole list.
                ivFav.setOnClickListener(view -> onItemDismiss(position));


            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        /**
         * Looks up the row's views, applies the regular typeface, hides the asset icon and sizes
         * the preview image box at a 16:9 ratio.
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

            public HeadlineWithPreviewViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_headline_title);
                tvNewsSource = itemView.findViewById(R.id.tvPublisherName);
                shareIcon = itemView.findViewById(R.id.row_share_media);
                favoriteIcon = itemView.findViewById(R.id.row_favorite);
                mainLayoutHolder = itemView.findViewById(R.id.llMainHolder);
                bottomBarLayout = itemView.findViewById(R.id.bottomBarLayout);
                tvTitle.setTypeface(AppController.getInstance().latoRegular);
                tvNewsSource.setTypeface(AppController.getInstance().latoRegular);
                assetFlagContainer = itemView.findViewById(R.id.cvFlagBackground);
                tvFlagText = itemView.findViewById(R.id.tvFlagText);
                headerImageView = itemView.findViewById(R.id.headerImageView);
                imgAssetsIcon = itemView.findViewById(R.id.imgAssetsIcon);
                mainLayout = itemView.findViewById(R.id.mainLayout);
                tvPublishDate = itemView.findViewById(R.id.tvPublishDate);
                imgAssetsIcon.setVisibility(View.GONE);
                RelativeLayout headerImageViewLayout = itemView.findViewById(R.id.headerImageViewRR);
                // The dimension is rounded to whole pixels, and the height uses integer division.
                // Example: a width of 90 px gives 90 * 9 / 16 = 50 px.
                int previewImageWidth = (int) (activity.getResources().getDimension(R.dimen._45sdp) + 0.5f);
                int previewImageHeight = (previewImageWidth * 9) / 16;


                try {
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(previewImageWidth, previewImageHeight);
                    relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // Margins here are raw pixels, not density-scaled.
                    relativeParams.setMargins(0, 10, 10, 0);
                    headerImageViewLayout.setLayoutParams(relativeParams); //causes layout update

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * when user launches the activity for first time it sets scrolls position
     */
    private void setFirstScrollPosition() {
        // The Handler is built on the calling thread's looper, the main thread here, so the scroll
        // runs on the UI thread after 500 ms.
        new Handler().postDelayed(() -> mRecyclerView.scrollToPosition(0), 500);
    }

    private void initiateComponent(View view) {
        // The helpers are built only when attached. Each call replaces the static database handler
        // shared by all instances.
        if (getActivity() != null) {
            googleAnalyticsMethods = new GoogleAnalyticsMethods(getActivity());
            dataBaseHandler = new DataBaseHandler(getActivity());
            utility = new UtilityClass(getActivity());
        }

        ivScrollToTop = view.findViewById(R.id.ivBackToTop);
        ivScrollToTop.setTypeface(AppController.getInstance().latoRegular);
        layoutFavoritesEmptyMessage = view.findViewById(R.id.layoutFavoritesEmptyMsg);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        tvFavoritesEmptyMsg = view.findViewById(R.id.tvFavoritesEmptymsg);
        btnLogin = view.findViewById(R.id.btnLogin);
        // Hidden until a refresh decides from the login state and the database whether to show it.
        btnLogin.setVisibility(View.GONE);

        tvFavoritesEmptyMsg.setTypeface(AppController.getInstance().latoRegular);
        mLayoutManager = new LinearLayoutManager(getContext());


        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addOnScrollListener(mOnScrollListener);

        ivScrollToTop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);


        layoutFavoritesEmptyMessage.setVisibility(View.GONE);
        RelativeLayout mainLayout = view.findViewById(R.id.rlMainContainer);

        try {
            // A null setup or an unparsable background color falls back to the default background.
            mainLayout.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            mainLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.appBackgroundDefaultColor));
        }

        try {
            // The empty-message text color follows the setup's background text color: "light"
            // picks the light color, anything else or a failure picks the dark one.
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

    /**
     * Toggles the back-to-top button: hidden while the first item is visible, shown once scrolled
     * away with more than one child laid out.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                ivScrollToTop.setVisibility(View.INVISIBLE);
            } else {
                // With one or fewer laid-out children the button keeps its current visibility.
                if (mLayoutManager.getChildCount() > 1) {
                    ivScrollToTop.setVisibility(View.VISIBLE);

                }
            }


        }
    };

    /**
     * handle orientation
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the shared header, enables list scrolling and leaves fullscreen.
        // Landscape hides the header, disables scrolling and goes fullscreen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getActivity() != null)
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            HomeActivity.headerContent.setVisibility(View.VISIBLE);
            mRecyclerView.setEnableScroll(true);
        } else {
            HomeActivity.headerContent.setVisibility(View.GONE);
            mRecyclerView.setEnableScroll(false);

            if (getActivity() != null)
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onClick(View view) {

        // Back-to-top scrolls smoothly to the first row and hides the button at once, without
        // waiting for the scroll listener.
        if (view.getId() == R.id.ivBackToTop) {
            mRecyclerView.smoothScrollToPosition(0);
            ivScrollToTop.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.btnLogin) {
            // Sets HomeActivity's static flags before launch, so that activity can tell this page
            // came from the login flow.
            HomeActivity.isFromLoginSignupPage = true;
            HomeActivity.isSingleAssets = true;
            HomeActivity.isMenuLogin = false;
            String urll;

            // The return target is built from the app's package name plus "://login", so the login
            // page can hand control back to the app.
            urll = "https://www.localnews.example/tncms/auth/federated/?source=zallerio&return=" + activity.getApplication().getPackageName() + "://login";

            NewAssetModel model = new NewAssetModel();
            model.setUrl(urll);

            Intent intent = new Intent(activity, ArticleDetailPage.class);
            intent.putExtra("assestModel", model);
            intent.putExtra("setUpModel", setUpModel);
            intent.putExtra("search_location", "S");

            // Launched through the fragment, so the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(intent, 5333);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for any request or result code, including a cancelled login.
        onRefreshListData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is shared with the adapter, so the adapter's data is emptied too.
        assetsFavoriteList.clear();
    }

    /**
     * set position before opening detail page
     */
    private void addedPositionOnRecyclerView(RecyclerView mRecyclerView) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            if (layoutManager != null) {
                verticalPositionOfRecycleView = layoutManager.findFirstVisibleItemPosition();


                View v = layoutManager.findViewByPosition((int) verticalPositionOfRecycleView);

                verticalOffSet = v.getTop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-stage fetch: first the saved id list, then one request per id. Each item response goes
     * to saveList separately and in arrival order, so the list and adapter may be rebuilt several
     * times.
     */
    private void getFavList(String uid) {
        try {

            Call<SavedListModal> savedListCall = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).getSavedList(uid, System.currentTimeMillis());
            savedListCall.enqueue(new Callback<SavedListModal>() {
                @Override
                public void onResponse(Call<SavedListModal> call, Response<SavedListModal> response) {
                    // A missing body ends the fetch without touching the list or the views.
                    if (response.body() == null) return;
                    Log.e("savedList", "= " + response.body().getSuccess());


                    for (int i = 0; i < response.body().getResults().size(); i++) {

                        Call<SavedItemModal> saveListCall = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).getSaveList(uid, response.body().getResults().get(i), System.currentTimeMillis());
                        saveListCall.enqueue(new Callback<SavedItemModal>() {
                            @Override
                            public void onResponse(Call<SavedItemModal> call, Response<SavedItemModal> response) {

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

    /**
     * Merges one server response into assetsFavoriteList. Results whose id already matches a row's
     * uuid, ignoring case, are skipped, and the rest are appended. The list is then sorted by
     * publish date, newest first, and the adapter is rebuilt. An empty result set changes nothing
     * except hiding the login button.
     */
    private void saveList(SavedItemModal savedModal) {
        favoriteList = new ArrayList<>();
        btnLogin.setVisibility(View.INVISIBLE);

        try {
            if (savedModal.getResults().size() > 0) {
                for (int i = 0; i < savedModal.getResults().size(); i++) {
                    favoriteList.add(savedModal.getResults().get(i));

                }

            }
            if (favoriteList.size() > 0) {
                for (int i = 0; i < favoriteList.size(); i++) {
                    // Only video, audio and link keep their own type, and every other type becomes
                    // "link_photo". Example: "headline" maps to "link_photo", while "Video" stays
                    // "Video".
                    String assetType = "link_photo";
                    boolean checkAssetExist = false;
                    if (favoriteList.get(i).getType().equalsIgnoreCase("video") || favoriteList.get(i).getType().equalsIgnoreCase("audio") || favoriteList.get(i).getType().equalsIgnoreCase("link")) {
                        assetType = favoriteList.get(i).getType();
                    }


                    for (int j = 0; j < assetsFavoriteList.size(); j++) {

                        if (assetsFavoriteList.get(j).getUuid() != null && assetsFavoriteList.get(j).getUuid().equalsIgnoreCase(favoriteList.get(i).getId())) {


                            checkAssetExist = true;

                            break;
                        }
                    }


                    if (checkAssetExist == false) {
                        // The new model takes the id, title, mapped type, update time, preview URL
                        // and raw type. Its other fields are empty strings.
                        NewAssetModel newAssetModel = new NewAssetModel(favoriteList.get(i).getId(), favoriteList.get(i).getTitle(),
                                assetType, "", favoriteList.get(i).getUpdateTime(), "", "", favoriteList.get(i).getPreviewUrl(),
                                "", "", "", "", "", "", "", favoriteList.get(i).getType());
                        assetsFavoriteList.add(newAssetModel);

                    }
                }

                try {
                    // String comparison, reversed so later dates come first. A null date throws,
                    // and the exception is caught without restoring the order.
                    Collections.sort(assetsFavoriteList, (newAssetModel, t1) -> t1.getPubDate().compareTo(newAssetModel.getPubDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (favoriteList.size() > 0) {
                    layoutFavoritesEmptyMessage.setVisibility(View.INVISIBLE);
                } else {
                    layoutFavoritesEmptyMessage.setVisibility(View.VISIBLE);
                }
                // Rebuilding the adapter, rather than notifying it, also lets the constructor
                // append a footer to the grown list.
                callingAssetsDeedList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh adapter over the shared list and attaches it. Any previous adapter and its
     * bound positions are discarded.
     */
    private void callingAssetsDeedList() {

        favoriteFeedListAdapter = new FavoriteFeedListAdapter(assetsFavoriteList);
        mRecyclerView.setAdapter(favoriteFeedListAdapter);
    }
}
