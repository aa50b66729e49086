/*
 * Lists zip codes from CurrentWeatherModel entries as tappable cards and passes the tapped zip
 * code to a ZipCodeClickListener. onBindViewHolder fills each card's text and attaches a click
 * handler bound to that row's model.
 */
package com.zallerio.basecode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.ZipCodeClickListener;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;

import java.util.ArrayList;

public class ZipCodeAdaptar extends RecyclerView.Adapter<ZipCodeAdaptar.MyViewHolder> {
    private Context context;
    private ArrayList<CurrentWeatherModel> zipCodeList;
    private ZipCodeClickListener zipCodeClickListener;

    public ZipCodeAdaptar(Context context, ArrayList<CurrentWeatherModel> zipCodeList, ZipCodeClickListener zipCodeClickListener) {
        this.context = context;
        this.zipCodeList = zipCodeList;
        this.zipCodeClickListener = zipCodeClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated with the parent's context rather than the stored context field.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zipcode_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The model is captured in the click lambda, so a tap reports the zip code bound at that
        // moment; rebinding a recycled card replaces the handler with one for the new row.
        final CurrentWeatherModel weatherModel = zipCodeList.get(position);
        holder.tvZipCode.setText(weatherModel.getZipCode());
        holder.cardView.setOnClickListener(view -> {
            // A null listener makes taps do nothing instead of throwing.
            if (zipCodeClickListener != null)
                zipCodeClickListener.getZipCode(weatherModel.getZipCode());
        });
    }

    @Override
    public int getItemCount() {
        return zipCodeList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView tvZipCode;

        /**
         * Looks up the card and text views once so each bind reuses them.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tvZipCode = itemView.findViewById(R.id.tvZipCode);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }
}
