/*
 * Feeds a horizontal list of pinned media items, each row showing a thumbnail, title, optional
 * video overlay and a source-and-age line. Styling comes from two places: the holder applies
 * container, accent and text colors once when it is created, and onBindViewHolder applies block
 * background, accent bar and asset icon visibility on every bind. Video overlay taps go back to
 * the PinnedInterface callback. Taps on the image of a link_photo item open ArticleDetailPage for
 * a result, after asking the home fragment to record the current scroll positions.
 */
package com.zallerio.basecode.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;

import java.util.ArrayList;

public class MobPinnedContent extends RecyclerView.Adapter<MobPinnedContent.ViewHolder> {

    private Activity con;
    private ArrayList<NewAssetModel> pinnedValidMediaList;
    private NewPinedContentModel newPinedContentModel;
    private BlocksModel blocksModel;
    private UtilityClass utility;
    private PinnedInterface mAdapterCallback;
    private RecyclerView recyclerView;
    private SetUpModel setUpModel;
    private int topVideoViewWidth, topVideoViewHeight;

    public MobPinnedContent(Activity con, ArrayList<NewAssetModel> pinnedValidMediaList, PinnedInterface mAdapterCallback, RecyclerView recyclerView, SetUpModel setUpModel, NewPinedContentModel newPinedContentModel, BlocksModel blocksModel) {
        this.con = con;
        this.pinnedValidMediaList = pinnedValidMediaList;
        this.newPinedContentModel = newPinedContentModel;
        this.blocksModel = blocksModel;
        utility = new UtilityClass(con);
        // Height is copied from the width, so the stored size is square.
        topVideoViewWidth = UtilityClass.getDeviceWidthForPinnedContaint(con);
        topVideoViewHeight = topVideoViewWidth;
        this.mAdapterCallback = mAdapterCallback;
        this.recyclerView = recyclerView;
        this.setUpModel = setUpModel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizantal_pinned_flat, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        NewAssetModel assetModel = pinnedValidMediaList.get(position);
        utility.loadImageView(con, assetModel.getThumbnail(), holder.pinnedImage, holder);

        holder.pinnedTitle.setText(assetModel.getTitle());
        holder.pinnedTitle.setTypeface(AppController.getInstance().latoRegular);
        // Items whose type is "video" in any case show the play overlay; INVISIBLE rather than
        // GONE keeps the overlay's space in the layout for other types.
        if (assetModel.getType().equalsIgnoreCase("video")) {
            holder.pinnedVideoOverLayOnTop.setVisibility(View.VISIBLE);
        } else {
            holder.pinnedVideoOverLayOnTop.setVisibility(View.INVISIBLE);
        }
        // The overlay carries the video container under the videoClick key and the asset as its
        // plain tag, so the callback can reach both from the clicked view alone.
        holder.pinnedVideoOverLayOnTop.setTag(R.string.videoClick, holder.videoContainer);
        holder.pinnedVideoOverLayOnTop.setTag(assetModel);
        holder.pinnedVideoOverLayOnTop.setOnClickListener(v -> mAdapterCallback.setOnItemPinned(v, position, holder.pinnedVideoOverLayOnTop));

        // For block color setting
        try {
            // A missing or unparsable block color leaves whatever background the row already had.
            holder.titleBar.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // bar enabled or not
        try {
            // The accent bar shows only when the block's setting equals the actionEnabled string;
            // a null setting throws and is treated as disabled.
            if (blocksModel.getAccentBar().equalsIgnoreCase(con.getString(R.string.actionEnabled))) {
                holder.bottomBarLayout.setVisibility(View.VISIBLE);
            } else {
                holder.bottomBarLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.bottomBarLayout.setVisibility(View.GONE);
        }

        //asset block
        try {
            // The asset icon needs both the block-level setting to match and the item's own icon
            // value to be "video"; any exception leaves the icon's visibility as it was.
            if (blocksModel.getAssetIconBlock().equalsIgnoreCase(con.getString(R.string.assetIconBlock)) && assetModel.getAssetIconIndividual().equalsIgnoreCase("video")) {
                holder.imgAssetsIcon.setVisibility(View.VISIBLE);
            } else {
                holder.imgAssetsIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.pinnedImage.setOnClickListener(v -> {
            try {
                // Only link_photo items react to image taps. The extras pass the setup, the tapped
                // item's uuid, the block and the whole pinned list, and the result comes back
                // under request code 1.
                if (assetModel.getType().equalsIgnoreCase("link_photo")) {
                    Intent articleIntent = new Intent(con, ArticleDetailPage.class);
                    articleIntent.putExtra("setUpModel", setUpModel);
                    // homePageFragment is a static reference that may be null, in which case no
                    // scroll positions are recorded before the article opens.
                    if (HomeActivity.homePageFragment != null) {
                        HomeActivity.homePageFragment.addedPositionOnRecyclerView(recyclerView);
                        HomeActivity.homePageFragment.addedPositionOnRecyclerViewHorizontal();
                    }
                    articleIntent.putExtra("assestGuid", assetModel.getUuid());
                    articleIntent.putExtra("isPinnedContent", true);
                    articleIntent.putExtra("block_modal", blocksModel);
                    articleIntent.putParcelableArrayListExtra("assestFeedList", pinnedValidMediaList);
                    con.startActivityForResult(articleIntent, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // set publisher name and publish date
        String publisherName = "";
        // Three cases build the line. With source "Daily" and a pub date whose relative form is
        // non-empty, the result is "Daily" + divider + that relative text. With only a usable
        // source it is "Daily", and with only a usable pub date it is the relative text. A value
        // counts as missing when it is null, empty or the literal text "null".
        if (assetModel.getSource() != null && assetModel.getSource().length() > 0 && !assetModel.getSource().equalsIgnoreCase("null")
                && assetModel.getPubDate() != null && assetModel.getPubDate().length() > 0 && !assetModel.getPubDate().equalsIgnoreCase("null")
                && !utility.getPlayedBeforeInfoRecent(assetModel.getPubDate()).equalsIgnoreCase("")) {
            publisherName = assetModel.getSource() + con.getString(R.string.publisherAndPubDateDivider) + utility.getPlayedBeforeInfoRecent(assetModel.getPubDate());
        } else if (assetModel.getSource() != null && assetModel.getSource().length() > 0 && !assetModel.getSource().equalsIgnoreCase("null")) {
            publisherName = assetModel.getSource();
        } else if (assetModel.getPubDate() != null && assetModel.getPubDate().length() > 0 && !assetModel.getPubDate().equalsIgnoreCase("null")) {
            publisherName = utility.getPlayedBeforeInfoRecent(assetModel.getPubDate());
        }
        // An empty result hides the line entirely, so rows without source or date take no space
        // for it.
        if (publisherName.equalsIgnoreCase("")) {
            holder.tvPublisherName.setVisibility(View.GONE);
        } else {
            holder.tvPublisherName.setVisibility(View.VISIBLE);
            holder.tvPublisherName.setText(publisherName);
        }
    }

    @Override
    public int getItemCount() {
        return pinnedValidMediaList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView pinnedImage, pinnedVideoOverLayOnTop, imgAssetsIcon;
        private TextView pinnedTitle, tvPublisherName;
        private RelativeLayout videoContainer, titleBar, bottomBarLayout;

        ViewHolder(View view) {
            super(view);

            pinnedImage = (ImageView) view.findViewById(R.id.pinned_image);
            pinnedTitle = (TextView) view.findViewById(R.id.pinned_title);
            pinnedVideoOverLayOnTop = (ImageView) view.findViewById(R.id.pinned_videoOverLayOnTop);
            RelativeLayout rl_main_container = (RelativeLayout) view.findViewById(R.id.rl_main_container);
            videoContainer = (RelativeLayout) view.findViewById(R.id.videoContainer);
            tvPublisherName = (TextView) view.findViewById(R.id.tvPublisherName);
            tvPublisherName.setTypeface(AppController.getInstance().latoRegular);
            titleBar = view.findViewById(R.id.bar);
            bottomBarLayout = view.findViewById(R.id.bottomBarLayout);
            imgAssetsIcon = view.findViewById(R.id.imgAssetsIcon);
            try {
                // These colors are applied once per created view, not on each bind; an unparsable
                // app background falls back to the default background color.
                rl_main_container.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
                rl_main_container.setBackgroundColor(ContextCompat.getColor(con, R.color.appBackgroundDefaultColor));
            }

            try{
                // An unparsable accent color leaves the bar's layout color.
                bottomBarLayout.setBackgroundColor(Color.parseColor(blocksModel.getAccentColor()));
            }
            catch (Exception e){
                e.printStackTrace();
            }

            try {
                // Text color comes from the first entry of the pinned content list, read as a
                // BlocksModel. An empty list, a different type or a bad color string all land in
                // the catch, and both texts then use the dark text color.
                tvPublisherName.setTextColor(Color.parseColor(((BlocksModel) newPinedContentModel.getPinnecContentList().get(0)).getTextColor()));
                pinnedTitle.setTextColor(Color.parseColor(((BlocksModel) newPinedContentModel.getPinnecContentList().get(0)).getTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
                tvPublisherName.setTextColor(ContextCompat.getColor(con, R.color.applicationDarkTextColor));
                pinnedTitle.setTextColor(ContextCompat.getColor(con, R.color.applicationDarkTextColor));
            }
        }
    }
}
