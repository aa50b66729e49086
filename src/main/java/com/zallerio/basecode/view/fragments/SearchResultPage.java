/*
 * Shows editorial search results: it builds a query URL from a keyword and optional advanced
 * filters, sends an authenticated GET through Volley, parses the JSON with Gson, sorts the items
 * newest first and binds them to a RecyclerView. onCreateView restores its inputs, wires the views
 * through initializeView and then runs a first search. Each tap on the search icon rebuilds
 * searchUrl and calls fetchSearchResult again. The advanced-panel toggle and fetchSearchResult
 * share isAdvancedSearchClicked. The filter helpers turn the spinner and checkbox choices into
 * URL-encoded query parts.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.SearchResultAdapter;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.search.SearchResponseModel;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.UtilityClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class will call api to search news.
 */
public class SearchResultPage extends Fragment {

	/**
	 * Keyword passed to newInstance; read back from the arguments when the fragment is recreated
	 * without it.
	 */
	private String searchKeyword;
	private EditText etSearch;
	private RecyclerView recyclerView;
	/**
	 * Written by onCreateView and the search-icon listener, and read by fetchSearchResult, so it
	 * must be assigned before every fetch.
	 */
	private String searchUrl;
	private RequestQueue requestQueue;
	private Activity context;
	private UtilityClass utilityClass;
	/**
	 * True means the advanced panel is collapsed, so the next tap expands it; fetchSearchResult
	 * sets it back to true because it collapses the panel.
	 */
	private boolean isAdvancedSearchClicked = true;
	private ProgressBar progressBar;
	private ImageView ivSearch;
	private final String TAG = "SearchResultPage";
	private CheckBox checkboxArticle, checkboxCollection, checkboxVideo, checkboxImage, checkboxAll;
	private Spinner spinnerShortBy, spinnerTimePeriod;
	private SetUpModel setUpModel;
	private TextView tvNoSearchResults;
	private LinearLayout llAdvancedSearch, llAdvancedSearchIcon;
	private RelativeLayout searchResultsLayout;
	private SearchResultAdapter searchResultAdapter;
	private View view;
	private GoogleAnalyticsMethods googleAnalyticsMethods;

	/**
	 * Sets the fields for immediate use and also stores them in the arguments, with the model as
	 * Gson JSON. This lets onCreateView rebuild them when the system recreates the fragment and
	 * the fields are null.
	 */
	public static SearchResultPage newInstance(String searchKeyword, SetUpModel setUpModel) {
		SearchResultPage searchResultPage = new SearchResultPage();
		searchResultPage.searchKeyword = searchKeyword;
		searchResultPage.setUpModel = setUpModel;
		Bundle args = new Bundle();
		args.putString("searchKeyword", searchKeyword);
		args.putString("setUpModel", new Gson().toJson(setUpModel));
		searchResultPage.setArguments(args);
		return searchResultPage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_results_page, container, false);
		if (getArguments() != null) {
			// Fields are only null here when the instance was recreated by the framework rather
			// than built by newInstance.
			if (searchKeyword == null) {
				searchKeyword = getArguments().getString("searchKeyword");
			}
			if (setUpModel == null) {
				setUpModel = new Gson().fromJson(getArguments().getString("setUpModel"), SetUpModel.class);
			}
		}
		// Must run before etSearch is touched and before fetchSearchResult, because it creates
		// requestQueue and utilityClass and looks up every view.
		initializeView();
		etSearch.setText(this.searchKeyword);
		// First query: the encoded keyword, a limit of 100 and the article, video and collection
		// types, with commas pre-encoded as %2C; for example "city hall" becomes q=city+hall.
		searchUrl = "https://www.newsstation.example/tncms/webservice/v1/editorial/search/" + "?q=" + getEncodedString(searchKeyword) + "&l=100" + "&t=article%2Cvideo%2Ccollection"; //initial URL
		fetchSearchResult();

		// parseColor throws on a malformed color, and a null model throws too; either is caught
		// and the layout keeps its default background.
		try {
			searchResultsLayout.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		etSearch.setText(searchKeyword);
		// Alternates between expanding and collapsing the filter panel, driven by the shared flag.
		llAdvancedSearchIcon.setOnClickListener(view -> {
			if (isAdvancedSearchClicked) {
				utilityClass.expand(llAdvancedSearch);
				isAdvancedSearchClicked = false;
				// Hides the no-results message while the filter panel is open.
				tvNoSearchResults.setVisibility(View.GONE);
			} else {
				isAdvancedSearchClicked = true;
				utilityClass.collapse(llAdvancedSearch);
			}
		});

		// Rebuilds the URL from the base on every tap, so no parameters from the previous search
		// carry over.
		ivSearch.setOnClickListener(view -> {
			searchUrl = "https://www.newsstation.example/tncms/webservice/v1/editorial/search/";
			// With the panel hidden only the keyword and limit are sent, with no type filter,
			// unlike the first query.
			if (!llAdvancedSearch.isShown()) {
				if (etSearch.getText().toString().length() > 0) {
					searchUrl = searchUrl + "?q=" + getEncodedString(etSearch.getText().toString()) + "&l=100";
				} else {
					searchUrl = searchUrl + "?l=100";
				}
			} else {
				// getTimePeriod already appends "&d2=<date>", so the result reads
				// ?d1=X&d2=Y&s=Z&l=100 before the optional keyword and types.
				searchUrl = searchUrl + "?d1=" + getTimePeriod() + "&s=" + getSortBy() + "&l=100"; //without keyword
				if (etSearch.getText().toString().length() > 0) {
					searchUrl = searchUrl + "&q=" + getEncodedString(etSearch.getText().toString());
				}
				// An empty string means no box is checked, and then the t parameter is left out.
				if (getCheckBoxValue().length() > 0) {
					searchUrl = searchUrl + "&t=" + getCheckBoxValue();
				}
			}
			fetchSearchResult();
		});

		return view;
	}

	/**
	 * This method initializes the View
	 *
	 */
	private void initializeView() {

		// context is set only while the fragment is attached; every later lookup and adapter uses
		// it.
		if (getActivity() != null) {
			context = getActivity();
		}

		// A new Volley queue is created each time the view is created.
		requestQueue = Volley.newRequestQueue(context);
		utilityClass = new UtilityClass(context);
		googleAnalyticsMethods = new GoogleAnalyticsMethods(context);
		etSearch = view.findViewById(R.id.etSearchKeyword);
		recyclerView = view.findViewById(R.id.searchResultRecyclerView);
		llAdvancedSearchIcon = view.findViewById(R.id.llAdvancedSearchIcon);
		TextView tvAdvanceSearch = view.findViewById(R.id.tvAdvanceSearch);
		tvNoSearchResults = view.findViewById(R.id.tvNoSearchResults);
		llAdvancedSearch = view.findViewById(R.id.llAdvancedSearch);
		searchResultsLayout = view.findViewById(R.id.searchResultsLayout);
		progressBar = view.findViewById(R.id.progressBar);
		ivSearch = view.findViewById(R.id.ivSearch);
		TextView tvTimePeriod = view.findViewById(R.id.tvTimePeriod);
		TextView tvShortBy = view.findViewById(R.id.tvShortBy);
		TextView tvDays = view.findViewById(R.id.tvDays);
		TextView tvIncludeType = view.findViewById(R.id.tvIncludeType);
		TextView tvArticle = view.findViewById(R.id.tvArticle);
		TextView tvCollection = view.findViewById(R.id.tvCollection);
		TextView tvVideo = view.findViewById(R.id.tvVideo);
		TextView tvImage = view.findViewById(R.id.tvImage);
		TextView tvAll = view.findViewById(R.id.tvAll);
		spinnerTimePeriod = view.findViewById(R.id.spinnerTimePeriod);
		spinnerShortBy = view.findViewById(R.id.spinnerShortBy);
		checkboxArticle = view.findViewById(R.id.checkboxArticle);
		checkboxCollection = view.findViewById(R.id.checkboxCollection);
		checkboxVideo = view.findViewById(R.id.checkboxVideo);
		checkboxImage = view.findViewById(R.id.checkboxImage);
		checkboxAll = view.findViewById(R.id.checkboxAll);

		// Only "light" (case-insensitive) gives light text and the light checkbox selector. Any
		// other value, including null, gives the dark set, and an exception such as a null model
		// leaves the layout defaults.
		try {
			if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
				tvAdvanceSearch.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
				tvTimePeriod.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
				tvShortBy.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
				tvDays.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
				tvIncludeType.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
				tvArticle.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
				tvCollection.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
				tvVideo.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
				tvImage.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
				tvAll.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
				tvNoSearchResults.setTextColor(ContextCompat.getColor(context, R.color.applicationLightTextColor));
				checkboxArticle.setButtonDrawable(R.drawable.checkbox_selector);
				checkboxCollection.setButtonDrawable(R.drawable.checkbox_selector);
				checkboxVideo.setButtonDrawable(R.drawable.checkbox_selector);
				checkboxImage.setButtonDrawable(R.drawable.checkbox_selector);
				checkboxAll.setButtonDrawable(R.drawable.checkbox_selector);
			} else {
				tvAdvanceSearch.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
				tvTimePeriod.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
				tvShortBy.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
				tvDays.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
				tvIncludeType.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
				tvArticle.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
				tvCollection.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
				tvVideo.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
				tvImage.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
				tvAll.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
				tvNoSearchResults.setTextColor(ContextCompat.getColor(context, R.color.applicationDarkTextColorSearch));
				checkboxArticle.setButtonDrawable(R.drawable.checkbox_gray_selector);
				checkboxCollection.setButtonDrawable(R.drawable.checkbox_gray_selector);
				checkboxVideo.setButtonDrawable(R.drawable.checkbox_gray_selector);
				checkboxImage.setButtonDrawable(R.drawable.checkbox_gray_selector);
				checkboxAll.setButtonDrawable(R.drawable.checkbox_gray_selector);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// The time spinner shows the same timePeriodValue array that getTimePeriod indexes, so a
		// spinner position maps straight to its value.
		String[] periodStringsDispayValue = getResources().getStringArray(R.array.timePeriodValue);

		// The sort spinner shows shortByItemsDisplay, but getSortBy indexes shortByItems by
		// position, so the two arrays must stay the same length and order.
		String[] shortByStringsDispayValue = getResources().getStringArray(R.array.shortByItemsDisplay);

		ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<>(context, R.layout.spinner_item, periodStringsDispayValue);

		spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);

		spinnerTimePeriod.setAdapter(spinnerArrayAdapter);

		ArrayAdapter spinnerArrayAdapter1 = new ArrayAdapter<>(context, R.layout.spinner_item, shortByStringsDispayValue);

		spinnerArrayAdapter1.setDropDownViewResource(R.layout.spinner_item);

		spinnerShortBy.setAdapter(spinnerArrayAdapter1);
	}

	/**
	 * This method will send a request to fetch the search results.
	 */

	private void fetchSearchResult() {

		// When offline it shows the no-results message and sends no request.
		if (!utilityClass.checkInternetConnection()) {
			tvNoSearchResults.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else {
			// Collapses the filter panel and resets the toggle flag together, so the next icon tap
			// expands it again.
			isAdvancedSearchClicked = true;
			utilityClass.collapse(llAdvancedSearch);
			// INVISIBLE keeps the list's space in the layout while the progress bar shows.
			recyclerView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			tvNoSearchResults.setVisibility(View.GONE);
			JsonObjectRequest jsonRequest =
					new JsonObjectRequest(Request.Method.GET, searchUrl, null,
							response -> {
								try {
									progressBar.setVisibility(View.GONE);
									Gson gson = new Gson();
									SearchResponseModel searchedItem = gson.fromJson(response.toString(), SearchResponseModel.class);
									// A null item list throws here and ends in the outer catch,
									// which shows the no-results message.
									if (searchedItem != null && searchedItem.getItems().size() > 0) {
										try {
											// Sorts by updateTime in descending order, newest
											// first; a null time throws, and the catch leaves the
											// server order.
											Collections.sort(searchedItem.getItems(), (o1, o2) -> o2.getUpdateTime().compareTo(o1.getUpdateTime()));
										} catch (Exception e) {
											e.printStackTrace();
										}
										// A new adapter per response replaces the previous results
										// entirely.
										searchResultAdapter = new SearchResultAdapter(searchedItem, context, setUpModel);
										recyclerView.setAdapter(searchResultAdapter);
										recyclerView.setVisibility(View.VISIBLE);
										tvNoSearchResults.setVisibility(View.GONE);
										try {
											// The screen is tracked only when a search returns
											// items.
											googleAnalyticsMethods.googleAnalyticScreenTrack("Search");
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										tvNoSearchResults.setVisibility(View.VISIBLE);
									}

								} catch (Exception e) {
									e.printStackTrace();
									tvNoSearchResults.setVisibility(View.VISIBLE);
								}
							},
							error -> {
								// On a network or HTTP failure it logs the error, shows the
								// message and stops the progress bar.
								Log.e(TAG, "onErrorResponse: " + error);
								tvNoSearchResults.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.GONE);
							}) {
						// Adds a Basic Authorization header to every search request. The
						// key:secret pair is Base64-encoded with NO_WRAP so no newline ends up in
						// the header value.
						@Override
						public Map<String, String> getHeaders() {
							HashMap<String, String> headers = new HashMap<>();
							String credentials = "YOUR_API_KEY:YOUR_API_SECRET";
							String auth = "Basic "
									+ Base64.encodeToString(credentials.getBytes(),
									Base64.NO_WRAP);
							headers.put("Authorization", auth);
							return headers;
						}
					};
			// The request runs in the background, and Volley delivers both callbacks on the main
			// thread, so they can touch views.
			requestQueue.add(jsonRequest);
		}
	}

	/**
	 * URL-encodes with UTF-8 form encoding, so spaces become "+" and commas become %2C; if that
	 * fails it returns the input unchanged.
	 */
	private String getEncodedString(String stringValue) {
		try {
			stringValue = URLEncoder.encode(stringValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return stringValue;
	}

	/**
	 * This method return all the selected checkbox value in search category
	 *
	 * @return  checkbox value
	 */

	private String getCheckBoxValue() {
		// Builds a comma list in the order article, collection, video, image, and checks the
		// earlier boxes to decide whether a comma is needed. For example, Collection plus Video
		// gives "Collection,<video>", which is lowercased and encoded to "collection%2C<video>".
		String checkBoxValue = "";

		// "All" overrides the individual boxes and lists all four types.
		if (checkboxAll.isChecked()) {
			checkBoxValue = getResources().getString(R.string.article) + ",Collection," + getResources().getString(R.string.video)
					+ "," + getResources().getString(R.string.image);
		} else {

			if (checkboxArticle.isChecked()) {
				checkBoxValue = getResources().getString(R.string.article);
			}
			if (checkboxCollection.isChecked()) {
				checkBoxValue = checkboxArticle.isChecked() ? checkBoxValue + ",Collection" : "Collection";
			}

			if (checkboxVideo.isChecked()) {
				checkBoxValue = checkboxArticle.isChecked() || checkboxCollection.isChecked()
						? checkBoxValue + "," + getResources().getString(R.string.video) : getResources().getString(R.string.video);
			}
			if (checkboxImage.isChecked()) {
				checkBoxValue = checkboxArticle.isChecked() || checkboxCollection.isChecked() || checkboxVideo.isChecked()
						? checkBoxValue + "," + getResources().getString(R.string.image) : getResources().getString(R.string.image);
			}
		}

		// Lowercased before encoding; an empty result tells the caller to leave out the type
		// filter.
		return getEncodedString(checkBoxValue.toLowerCase());
	}

	/**
	 * This method return selected spinner value of time period in search category
	 *
	 * @return  spinner selected time period value
	 */
	private String getTimePeriod() {
		// Picks the value at the spinner position, appends " days ago" and encodes it; a value N
		// becomes "N+days+ago". Then "&d2=" and the current date are appended unencoded.
		String valueText = getResources().getStringArray(R.array.timePeriodValue)[spinnerTimePeriod.getSelectedItemPosition()];
		valueText = valueText + " days ago";
		valueText = getEncodedString(valueText);
		valueText = valueText + "&d2=" + utilityClass.getCurrentDate();
		return valueText;
	}

	/**
	 * This method return selected spinner value of short by in search category
	 *
	 * @return  spinner selected short by value
	 */

	private String getSortBy() {
		String valueText = getResources().getStringArray(R.array.shortByItems)[spinnerShortBy.getSelectedItemPosition()];
		// The first sort entry maps to an empty string, so s is sent with no value.
		valueText = getEncodedString(valueText.equalsIgnoreCase(getResources().getStringArray(R.array.shortByItems)[0]) ? "" : valueText);
		return valueText;
	}
}
