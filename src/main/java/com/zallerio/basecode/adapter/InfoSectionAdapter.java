/*
 * Binds a list of info sections to rows that show each section's name, with a divider under every
 * row except the last. Text color is chosen once per row view, when its holder is built, from the
 * shared setup model. Taps are reported to the supplied listener by adapter position.
 */
package com.zallerio.basecode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.InfoSectionModel;
import com.zallerio.basecode.model.SetUpModel;

import java.util.ArrayList;

public class InfoSectionAdapter extends RecyclerView.Adapter<InfoSectionAdapter.MyViewHolder> {

    private ArrayList<InfoSectionModel> infoSectionList;
    private Context context;
    private SetUpModel setUpModel;

    public interface infoSectionClickListener {
        void infoSectionClicked(int position);
    }

    private infoSectionClickListener listener;

    public InfoSectionAdapter(ArrayList<InfoSectionModel> infoSectionList, Context context, infoSectionClickListener listener, SetUpModel setUpModel) {
        this.infoSectionList = infoSectionList;
        this.context = context;
        this.listener = listener;
        this.setUpModel = setUpModel;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.info_section_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        InfoSectionModel infoSectionModel = infoSectionList.get(position);
        holder.sectionName.setText(infoSectionModel.getSectionName());
        // Only the final row hides its divider, so the list ends without a trailing line; for a
        // five-item list that is position 4.
        if (position == infoSectionList.size() - 1) {
            holder.llDividerLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return infoSectionList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView sectionName;
        private LinearLayout llDividerLine;

        MyViewHolder(View view) {
            super(view);
            sectionName = (TextView) view.findViewById(R.id.info_name);
            llDividerLine = view.findViewById(R.id.ll_view);

            try {
                // Light text is used when the menu text color reads "light" in any case. Anything
                // else, or an exception such as a null color value, falls back to the dark text
                // color.
                if (setUpModel.getHeaderTextColor() != null && setUpModel.getMenuTextColor().equalsIgnoreCase("light")) {
                    sectionName.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
                } else {
                    sectionName.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
                sectionName.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColor));
            }

            sectionName.setOnClickListener(v -> {
                // getAdapterPosition() returns -1 while the row has no bound position, so such
                // taps are dropped, as are taps when no listener was given.
                if (getAdapterPosition() >= 0 && listener != null) {
                    listener.infoSectionClicked(getAdapterPosition());
                }
            });
        }
    }
  }
