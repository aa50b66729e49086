/*
 * Builds a stand-alone view for a block of pinned content; it is not a hosted fragment. The
 * constructor stores the host activity, item list, callback and models, and obtains a layout
 * inflater. Each getView call then inflates the supplied layout and wires it up. initializeObject
 * hides the block title, sizes the spacer from the card theme, and attaches a horizontal
 * RecyclerView whose MobPinnedContent adapter receives the same list, callback and models. The
 * layout must contain views with ids recycler_view, tvTitle and tvSpace.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.PinnedInterface;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.view.customView.DisableRecyclerView;
import com.zallerio.basecode.view.tabadapter.MobPinnedContent;

import java.util.ArrayList;

public class PinnedContentFragment {
    private Activity activity;
    private NewPinedContentModel newPinedContentModel;
    private TextView tvSpace, tvBlockTitle;
    private LayoutInflater layoutInflater;
    private View view;
    private ArrayList<NewAssetModel> pinnedContentItemList;
    private LinearLayoutManager linearLayoutManager;
    protected RecyclerView recyclerView;
    private SetUpModel setUpModel;
    private PinnedInterface callback;
    private DisableRecyclerView disableRecyclerView;
    private BlocksModel blocksModel;
    private int layoutId;

    /**
     * Nothing is inflated here, but the activity must be non-null because the inflater service is
     * looked up from it straight away.
     */
    public PinnedContentFragment(Activity activity, ArrayList<NewAssetModel> pinnedContentItemList, PinnedInterface callback, DisableRecyclerView disableRecyclerView,
                                 SetUpModel setUpModel, NewPinedContentModel newPinedContentModel, BlocksModel blocksModel, int layoutId) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.pinnedContentItemList = pinnedContentItemList;
        this.callback = callback;
        this.disableRecyclerView = disableRecyclerView;
        this.setUpModel = setUpModel;
        this.newPinedContentModel = newPinedContentModel;
        this.layoutId = layoutId;
        layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Inflates a fresh view tree on every call and replaces the stored view, so the recycler view
     * and spacer fields refer to the latest tree. The parent is null, so the returned view is not
     * attached anywhere.
     */
    public View getView() {
        view = layoutInflater.inflate(layoutId, null, false);
        initializeObject();
        return view;
    }

    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        tvBlockTitle = view.findViewById(R.id.tvTitle);
        tvBlockTitle.setVisibility(View.GONE);
        tvSpace = view.findViewById(R.id.tvSpace);
        ViewGroup.LayoutParams layoutParams = tvSpace.getLayoutParams();
        // The flat theme gets the flatMargin spacer height and any other theme value gets
        // cardMargin. The comparison ignores case, and getCardTheme must not return null or this
        // line throws.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }
        tvSpace.setLayoutParams(layoutParams);
        // Items scroll horizontally in normal order, since reverseLayout is false.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        MobPinnedContent mobPinnedContent = new MobPinnedContent(activity, pinnedContentItemList, callback, disableRecyclerView, setUpModel, newPinedContentModel, blocksModel);
        recyclerView.setAdapter(mobPinnedContent);
    }

}
