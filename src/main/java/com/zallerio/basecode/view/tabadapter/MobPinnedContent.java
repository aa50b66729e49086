/*
 * Binds pinned assets into a RecyclerView of cards, each with a thumbnail, a title, an optional
 * video overlay and a source/date line. Colors that are the same for every card are applied once,
 * when a ViewHolder is built. They come from the setup model, the block model and the first
 * pinned-content entry, with default colors when parsing fails. Per-item state is set in
 * onBindViewHolder: the overlay, the theme-dependent title bar, the accent bar, the asset icon and
 * the publisher text. Overlay taps go to the PinnedInterface callback, while thumbnail taps on
 * link_photo items open ArticleDetailPage with the whole list.
 */
package com.zallerio.basecode.view.tabadapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.PinnedInterface;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;

import java.util.ArrayList;

public class MobPinnedContent extends RecyclerView.Adapter<MobPinnedContent.ViewHolder> {
    private ArrayList<NewAssetModel> pinnedValidMediaList;
    private Activity con;
    private PinnedInterface mAdapterCallback;
    private RecyclerView recyclerView;
    private int topVideoViewWidth, topVideoViewHeight;
    private UtilityClass utility;
    private SetUpModel setUpModel;
    private NewPinedContentModel newPinedContentModel;
    private BlocksModel blocksModel;

    public MobPinnedContent(Activity con, ArrayList<NewAssetModel> pinnedValidMediaList, PinnedInterface mAdapterCallback, RecyclerView recyclerView, SetUpModel setUpModel,NewPinedContentModel newPinedContentModel,BlocksModel blocksModel) {
        this.con = con;
        this.pinnedValidMediaList = pinnedValidMediaList;
        this.newPinedContentModel = newPinedContentModel;
        this.blocksModel = blocksModel;
        utility = new UtilityClass(con);
        topVideoViewWidth = UtilityClass.getDeviceWidthForPinnedContaint(con);
        // The height copies the width, so the stored video view size is square.
        topVideoViewHeight = topVideoViewWidth;
        this.mAdapterCallback = mAdapterCallback;
        this.recyclerView = recyclerView;
        this.setUpModel = setUpModel;
    }

    /**
     * Colors set in this constructor are not applied again in onBindViewHolder. A recycled holder
     * therefore keeps the colors read from the models when it was created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView pinnedImage;
        private TextView pinnedTitle;
        private ImageView pinnedVideoOverLayOnTop;
        private RelativeLayout videoContainer;
        private TextView tvPublisherName;
        private RelativeLayout titleBar;
        private RelativeLayout bottomBarLayout;
        private ImageView imgAssetsIcon;
        ViewHolder(View itemview) {
            super(itemview);
            pinnedImage = itemview.findViewById(R.id.pinned_image);
            pinnedTitle=itemview.findViewById(R.id.pinned_title);
            pinnedVideoOverLayOnTop = itemview.findViewById(R.id.pinned_videoOverLayOnTop);
            RelativeLayout rlMainContainer = itemview.findViewById(R.id.rl_main_container);
            videoContainer = itemview.findViewById(R.id.videoContainer);
            tvPublisherName = itemview.findViewById(R.id.tvPublisherName);
            tvPublisherName.setTypeface(AppController.getInstance().latoRegular);

            titleBar = itemview.findViewById(R.id.bar);
            bottomBarLayout = itemview.findViewById(R.id.bottomBarLayout);
            imgAssetsIcon = itemview.findViewById(R.id.imgAssetsIcon);

            try {
                // Any exception falls back to the default background, including a null model or a
                // string Color.parseColor cannot read.
                rlMainContainer.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
            } catch (Exception ex) {
                ex.printStackTrace();
                rlMainContainer.setBackgroundColor(ContextCompat.getColor(con, R.color.appBackgroundDefaultColor));
            }


            try {
                // There is no fallback here, so on failure the bar keeps whatever color the layout
                // gives it.
                bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                // Every card takes its text color from the first pinned-content entry. An empty
                // list, a missing model or a malformed color string switches both views to the
                // default dark text color.
                tvPublisherName.setTextColor(Color.parseColor(newPinedContentModel.getPinnecContentList().get(0).getTextColor()));
                pinnedTitle.setTextColor(Color.parseColor(newPinedContentModel.getPinnecContentList().get(0).getTextColor()));
            }catch (Exception ex){
                ex.printStackTrace();
                tvPublisherName.setTextColor(ContextCompat.getColor(con, R.color.applicationDarkTextColor));
                pinnedTitle.setTextColor(ContextCompat.getColor(con, R.color.applicationDarkTextColor));
            }
        }
    }

    @NonNull
    @Override
    public MobPinnedContent.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizantal_pinned_flat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MobPinnedContent.ViewHolder holder, final int position) {
        NewAssetModel newAssetModel = pinnedValidMediaList.get(position);
        utility.loadImageView(con,
                newAssetModel.getThumbnail(),
                holder.pinnedImage, holder);
        holder.pinnedTitle.setText(newAssetModel.getTitle());
        holder.pinnedTitle.setTypeface(AppController.getInstance().latoRegular);

        // The comparison ignores case, so "Video" and "VIDEO" also show the overlay. INVISIBLE
        // rather than GONE keeps the overlay's space in the layout.
        if (newAssetModel.getType().equalsIgnoreCase("video"))
            holder.pinnedVideoOverLayOnTop.setVisibility(View.VISIBLE);
        else
            holder.pinnedVideoOverLayOnTop.setVisibility(View.INVISIBLE);
        // The keyed tag holds this card's video container and the plain tag holds the asset. The
        // callback can then reach both from the overlay view it receives.
        holder.pinnedVideoOverLayOnTop.setTag(R.string.videoClick, holder.videoContainer);
        holder.pinnedVideoOverLayOnTop.setTag(newAssetModel);

        // The position passed to the callback is the one captured when this holder was bound.
        holder.pinnedVideoOverLayOnTop.setOnClickListener(view -> mAdapterCallback.setOnItemPinned(view, position, holder.pinnedVideoOverLayOnTop));



        try {
            // Flat-theme cards use the block's background color on the title bar, and other themes
            // use the gradient drawable. On an exception the bar keeps whatever background the
            // recycled holder already had.
            if (setUpModel.getCardTheme().equalsIgnoreCase(con.getString(R.string.card_flat_theme))) {
                holder.titleBar.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
            } else {
                holder.titleBar.setBackgroundResource(R.drawable.gradient_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The accent bar shows only when the card theme is flat and the block's accent-bar
            // value matches the actionEnabled string. Any exception hides it.
            if (setUpModel.getCardTheme().equalsIgnoreCase(con.getString(R.string.card_flat_theme)) && blocksModel.getAccentBar().equalsIgnoreCase(con.getString(R.string.actionEnabled))) {
                holder.bottomBarLayout.setVisibility(View.VISIBLE);
            } else {
                holder.bottomBarLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.bottomBarLayout.setVisibility(View.GONE);
        }


        try {
            // All three conditions must hold for the icon to show. If one of the values throws,
            // the icon's visibility is left as it was from the holder's previous binding.
            if (setUpModel.getCardTheme().equalsIgnoreCase(con.getString(R.string.card_flat_theme)) && blocksModel.getAssetIconBlock().equalsIgnoreCase(con.getString(R.string.assetIconBlock)) && newAssetModel.getAssetIconIndividual().equalsIgnoreCase("video")) {
                holder.imgAssetsIcon.setVisibility(View.VISIBLE);
            } else {
                holder.imgAssetsIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        holder.pinnedImage.setOnClickListener(view ->
        {
            try {
                // Only link_photo assets react to a thumbnail tap; for any other type the listener
                // does nothing.
                if (newAssetModel.getType().equalsIgnoreCase("link_photo")){
                    Intent intent = new Intent(con, ArticleDetailPage.class);
                    intent.putExtra("setUpModel", setUpModel);
                    // The static home fragment is told about this RecyclerView before the detail
                    // page opens, but only when that fragment exists.
                    if (HomeActivity.homePageFragment != null) {

                        HomeActivity.homePageFragment.addedPositionOnRecyclerView(recyclerView);
                        HomeActivity.homePageFragment.addedPositionOnRecyclerViewHorizontal();
                    }
                    intent.putExtra("assestGuid", newAssetModel.getUuid());
                    intent.putExtra("isPinnedContent", true);
                    intent.putExtra("block_modal", blocksModel);
                    intent.putParcelableArrayListExtra("assestFeedList", pinnedValidMediaList);
                    // The detail page is launched with request code 1, so its result comes back to
                    // the activity held in con.
                    con.startActivityForResult(intent, 1);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        });


        String sourceAndPubDate = "";

        // Literal "null" strings count as missing. For example, source "X" with a pubDate whose
        // relative text is non-empty gives "X", the divider, then that text. If the relative text
        // is empty, the first branch fails and the next one yields just "X".
        if (newAssetModel.getSource() != null && newAssetModel.getSource().length() > 0 && !newAssetModel.getSource().equalsIgnoreCase("null") &&
                newAssetModel.getPubDate() != null && newAssetModel.getPubDate().length() > 0 && !newAssetModel.getPubDate().equalsIgnoreCase("null") &&
                !utility.getPlayedBeforeInfoRecent(newAssetModel.getPubDate()).equalsIgnoreCase("")) {
            sourceAndPubDate = newAssetModel.getSource() + con.getString(R.string.publisherAndPubDateDivider) + utility.getPlayedBeforeInfoRecent(newAssetModel.getPubDate());
        } else if (newAssetModel.getSource() != null && newAssetModel.getSource().length() > 0 && !newAssetModel.getSource().equalsIgnoreCase("null")) {
            sourceAndPubDate = newAssetModel.getSource();
        } else if (newAssetModel.getPubDate() != null && newAssetModel.getPubDate().length() > 0 && !newAssetModel.getPubDate().equalsIgnoreCase("null")) {
            // With no usable source, the relative date alone is used, and it may still be empty.
            sourceAndPubDate = utility.getPlayedBeforeInfoRecent(newAssetModel.getPubDate());
        }


        // An empty result hides the line entirely, so cards with neither a source nor a date take
        // up no space for it.
        if(sourceAndPubDate.equalsIgnoreCase("")){
            holder.tvPublisherName.setVisibility(View.GONE);
        }else {
            holder.tvPublisherName.setVisibility(View.VISIBLE);
            holder.tvPublisherName.setText(sourceAndPubDate);
        }

    }


    @Override
    public int getItemCount() {
        // The item count follows the list passed in, so changes to that list need a notify call
        // before the RecyclerView sees them.
        return pinnedValidMediaList.size();
    }
}
