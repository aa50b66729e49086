/*
 * Shows a RecyclerView list of MoreLinksModel rows in one of two modes: a topic list with a title
 * and an icon loaded by Glide, or a more-links list with a title only. The mode flag set by the
 * chosen constructor decides which list getItemCount and onBindViewHolder read and whether the
 * icon is hidden. Each row is styled once when its holder is created. A row tap reports its
 * position and the mode to the MoreTopicClickListener.
 */
package com.zallerio.basecode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.MoreLinksModel;
import com.zallerio.basecode.model.SetUpModel;

import java.util.ArrayList;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.MyViewHolder> {
    private Context context;
    /**
     * Stays false unless the topic constructor passes true; it picks both the data list and the
     * row styling.
     */
    private boolean isTopicList = false;
    private SetUpModel setUpModel;
    private ArrayList<MoreLinksModel> topicsModelList;
    private ArrayList<MoreLinksModel> moreLinksModelList;
    private MoreTopicClickListener moreTopicClickListener;

    public interface MoreTopicClickListener {
        void moreOrTopicListClicked(int position, boolean isTopicList);
    }

    /**
     * More-links mode: only moreLinksModelList is set, so topicsModelList stays null and
     * isTopicList stays false.
     */
    public TopicListAdapter(Context context, ArrayList<MoreLinksModel> modelList, MoreTopicClickListener moreTopicClickListener, SetUpModel setUpModel) {
        this.context = context;
        this.moreLinksModelList = modelList;
        this.moreTopicClickListener = moreTopicClickListener;
        this.setUpModel = setUpModel;
    }

    /**
     * Only topicsModelList is set here, so the flag passed must be true for getItemCount and
     * binding to find a non-null list.
     */
    public TopicListAdapter(Context context, ArrayList<MoreLinksModel> topicsModelList, boolean isTopicList, MoreTopicClickListener moreTopicClickListener, SetUpModel setUpModel) {
        this.context = context;
        this.isTopicList = isTopicList;
        this.topicsModelList = topicsModelList;
        this.moreTopicClickListener = moreTopicClickListener;
        this.setUpModel = setUpModel;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_list_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The icon view is bound only in topic mode, because in the other mode the holder hides
        // it.
        if (isTopicList) {
            holder.tvContentName.setText(topicsModelList.get(position).getTitle());
            // A Glide failure is only printed, so the row still shows its title.
            try {
                Glide.with(context).load(topicsModelList.get(position).getIconLink()).apply(
                        new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.iconImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            holder.tvContentName.setText(moreLinksModelList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // The count comes from the same list that onBindViewHolder reads, so positions stay in
        // range.
        if (isTopicList)
            return topicsModelList.size();
        else {
            return moreLinksModelList.size();
        }
    }

    /**
     * Non-static inner class, so it reads the adapter's context, setUpModel, isTopicList and
     * listener directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvContentName;
        ImageView iconImageView;
        LinearLayout llRowContainer;

        MyViewHolder(View itemView) {
            super(itemView);
            iconImageView = itemView.findViewById(R.id.topic_image);
            tvContentName = itemView.findViewById(R.id.topic_text);
            llRowContainer = itemView.findViewById(R.id.row_container);
            // Styling runs once per holder, not per bind, so recycled rows keep their colour; any
            // exception, for example a null setUpModel, falls back to the dark text colour.
            try {
                //Code to set the custom color on ui elements
                if (setUpModel.getHeaderTextColor() != null && setUpModel.getMenuTextColor().equalsIgnoreCase("light")) {
                    tvContentName.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
                } else
                    tvContentName.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColor));
            } catch (Exception e) {
                e.printStackTrace();
                tvContentName.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColor));
            }
            //End of color code

            if (!isTopicList)
                iconImageView.setVisibility(View.GONE);
            llRowContainer.setOnClickListener(v -> {
                // getAdapterPosition returns -1 (NO_POSITION) while a holder is being removed or
                // is not yet laid out, so such taps are ignored.
                if (moreTopicClickListener != null && (getAdapterPosition() >= 0)) {
                    moreTopicClickListener.moreOrTopicListClicked(getAdapterPosition(), isTopicList);
                }
            });
        }
    }
}
