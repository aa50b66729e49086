/*
 * Shows search hits from a SearchResponseModel as rows with the title, the type in parentheses,
 * the summary and a formatted update time, coloured by the setup model's background text setting.
 * Tapping a row sends a Volley GET for that item's id, reads the "url" field from the JSON reply
 * and starts the phone or tablet article detail activity with request code 533. One isTapEnable
 * flag is shared by all rows and blocks further taps until the request succeeds, fails or is
 * stopped by the offline check.
 */
package com.zallerio.basecode.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.search.SearchModel;
import com.zallerio.basecode.model.search.SearchResponseModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The adapter is also the callback for the single-button dialog shown when there is no connection.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.MyViewHolder> implements DialogButtonPressResponse {
    private Activity context;
    private SetUpModel setUpModel;
    private SearchResponseModel searchResponse;
    /**
     * This gate is shared by all rows: a tap sets it false, and each exit path of
     * fetchSearchResult sets it back to true.
     */
    private boolean isTapEnable = true;
    /**
     * Each adapter instance builds its own queue, and every row tap adds to it.
     */
    private RequestQueue requestQueue;
    private UtilityClass utilityClass;

    public SearchResultAdapter(SearchResponseModel news, Activity context, SetUpModel setUpModel) {
        this.searchResponse = news;
        this.context = context;
        this.utilityClass = new UtilityClass(context);
        this.setUpModel = setUpModel;
        requestQueue = Volley.newRequestQueue(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_results_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Items are cast to SearchModel, so an element of any other type throws ClassCastException
        // during binding.
        SearchModel item = (SearchModel) searchResponse.getItems().get(position);
        holder.tvTitle.setText(item.getTitle());
        // A type of "article", for example, is shown as "(article)".
        String title = "(" + item.getType() + ")";
        holder.tvType.setText(title);
        holder.tvSource.setText(item.getSummary());
        holder.tvPublishData.setText(utilityClass.getSearchDate(item.getUpdateTime()));
    }

    @Override
    public int getItemCount() {
        return searchResponse.getItems().size();
    }

    /**
     * This is a non-static inner class so each holder can read the adapter's context, setUpModel
     * and shared tap flag.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSource;
        TextView tvType;
        TextView tvPublishData;
        TextView tvSearchResultDivider;
        LinearLayout llMainHolder;

        private MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvSource = (TextView) view.findViewById(R.id.tv_news_source);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvPublishData = (TextView) view.findViewById(R.id.tv_publish_date);
            tvSearchResultDivider = (TextView) view.findViewById(R.id.tvSearchResultDivider);
            llMainHolder = view.findViewById(R.id.llMainHolder);

            // Colours are set once when a holder is created, not on each bind. Any exception, such
            // as one from a null setUpModel, is printed and leaves the layout's default colours.
            try {
                // "light" is matched without regard to case. A null value or any other value
                // selects the dark search colour.
                if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
                    tvSource.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
                    tvType.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
                    tvPublishData.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
                    tvSearchResultDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
                } else {
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
                    tvSource.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
                    tvType.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
                    tvPublishData.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
                    tvSearchResultDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            llMainHolder.setOnClickListener(v -> {
                if (isTapEnable) {
                    // The position is read at tap time, so a recycled or moved holder still
                    // resolves to the item it currently shows.
                    SearchModel model = (SearchModel) searchResponse.getItems().get(getAdapterPosition());
                    // The flag is cleared before the request, so taps on any row during the
                    // network call are ignored.
                    isTapEnable = false;
                    fetchSearchResult(model);
                }
            });
        }
    }

    private void fetchSearchResult(SearchModel model) {
        // When offline, the request is never sent. The dialog uses code 111, and taps are
        // re-enabled at once.
        if (!utilityClass.checkInternetConnection()) {
            utilityClass.showDialogWithSingleButton(context.getString(R.string.errorInternetMessage), 111, this);
            isTapEnable = true;
            return;
        }
        String URL_GET_SEARCH_RESULT = "https://www.news-site.example/tncms/webservice/v1/editorial/get/?id=" + model.getId();
        // A GET with a null body. Volley delivers the success and error callbacks on the main
        // thread, so starting an activity from them is allowed.
        JsonObjectRequest assetsRequest = new JsonObjectRequest(Request.Method.GET, URL_GET_SEARCH_RESULT, null, response -> {
            try {
                // optString does not throw when the key is missing, so a reply without "url" still
                // opens the detail page with the default value.
                String url = response.optString("url");
                NewAssetModel assetModel = new NewAssetModel();
                assetModel.setTitle(model.getTitle());
                assetModel.setUrl(url);
                // Phone and tablet each use their own HomeActivity and ArticleDetailPage classes.
                // Both branches clear isSingleAssets and pass the same three extras.
                if (!AppController.isTablet(this.context)) {
                    HomeActivity.isSingleAssets = false;
                    Intent intent = new Intent(this.context, ArticleDetailPage.class);
                    intent.putExtra("assestModel", assetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    intent.putExtra("search_location", "S");
                    // Request code 533 returns the result to the hosting activity's
                    // onActivityResult.
                    context.startActivityForResult(intent, 533);

                } else {
                    com.zallerio.basecode.view.tabactivity.HomeActivity.isSingleAssets = false;
                    Intent intent = new Intent(this.context, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
                    intent.putExtra("assestModel", assetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    intent.putExtra("search_location", "S");
                    context.startActivityForResult(intent, 533);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The flag is reset after the try block, so taps work again even if launching the
            // activity threw.
            isTapEnable = true;
        }, error -> {
            Log.e("", "onErrorResponse: " + error);
            // A network or parse error only logs and re-enables taps, and the user sees no
            // message.
            isTapEnable = true;
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String integration_access_token = "Basic " + Base64.encodeToString("YOUR_API_KEY:YOUR_API_SECRET".getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", integration_access_token);
                return headers;
            }
        };

        // The request runs asynchronously, so fetchSearchResult returns before either callback
        // runs.
        requestQueue.add(assetsRequest);
    }

    @Override
    public void dialogRightButtonPressed(Dialog dialog, int requestCode) {

    }

    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int requestCode) {

    }

    /**
     * This receives the offline dialog's code 111. Nothing more is needed because the tap flag was
     * already reset.
     */
    @Override
    public void dialogOKButtonPressed(Dialog dialog, int requestCode) {

    }
}
