/*
 * Builds one horizontally scrolling block of pinned content items from a layout resource. The
 * constructor stores the data, callback and models and gets an inflater from the activity. getView
 * inflates a new view on each call and then runs initializeObject on it. initializeObject hides
 * the title, sizes the spacer by card theme and attaches a MobPinnedContent adapter.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.MobPinnedContent;
import com.zallerio.basecode.interfaceCallback.PinnedInterface;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.view.customView.DisableRecyclerView;

import java.util.ArrayList;

public class PinnedContentFragment {
    private LayoutInflater layoutInflater;
    private Activity activity;
    private View view;
    private TextView tvBlockTitle;
    private int layoutId;
    private LinearLayoutManager linearLayoutManager;
    private DisableRecyclerView disableRecyclerView;
    protected RecyclerView recyclerView;
    private ArrayList<NewAssetModel> pinnedContentItemList;
    private PinnedInterface callback;
    private TextView tvSpace;
    private SetUpModel setUpModel;
    private NewPinedContentModel newPinedContentModel;
    private BlocksModel blocksModel;

    public PinnedContentFragment(Activity activity, ArrayList<NewAssetModel> pinnedContentItemList,
                                 PinnedInterface pinnedInterface, DisableRecyclerView disableRecyclerView,
                                 SetUpModel setUpModel, NewPinedContentModel newPinedContentModel, BlocksModel blocksModel, int layoutID) {
        this.activity = activity;
        this.blocksModel = blocksModel;
        this.pinnedContentItemList = pinnedContentItemList;
        this.callback = pinnedInterface;
        this.disableRecyclerView = disableRecyclerView;
        this.setUpModel = setUpModel;
        this.newPinedContentModel = newPinedContentModel;
        this.layoutId = layoutID;
        // getView relies on this inflater, so the activity must be able to supply the layout
        // inflater service.
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView() {
        // A null root with attachToRoot false means the layout's own root layout params are not
        // applied. Each call replaces the stored view and the views looked up from it.
        this.view = layoutInflater.inflate(this.layoutId, null, false);
        initializeObject();
        return this.view;
    }

    /**
     * Requires the view field to be set first, which getView does. A layout missing any of the
     * three ids gives a null lookup and fails below.
     */
    void initializeObject() {
        recyclerView = view.findViewById(R.id.recycler_view);
        tvBlockTitle = view.findViewById(R.id.tvTitle);
        tvSpace = view.findViewById(R.id.tvSpace);
        tvBlockTitle.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = tvSpace.getLayoutParams();
        // Compared case-insensitively against the flat theme string. Any other theme value falls
        // through to the card margin.
        if (setUpModel.getCardTheme().equalsIgnoreCase(activity.getString(R.string.card_flat_theme))) {
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.flatMargin);
        } else {
            params.height = activity.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        }

        // Setting the params again applies the new spacer height.
        tvSpace.setLayoutParams(params);
        // Horizontal and not reversed, so the first item sits at the start edge.
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new MobPinnedContent(activity, pinnedContentItemList
                , this.callback, disableRecyclerView, setUpModel, newPinedContentModel, blocksModel));
    }


}
