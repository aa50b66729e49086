/*
 * Loads the continue-watching list and a keyword-based recommendation list through the marker
 * Retrofit client, and reports outcomes to the one view given to the constructor. Both requests
 * are asynchronous, so the view methods run later from Retrofit callbacks and not from the calling
 * method. The recommendation path chains two calls: it fetches audience entries, builds a
 * comma-separated keyword string from them, and then requests videos for those keywords. An
 * exception thrown while a request is being built or enqueued is caught and passed to onFailure.
 */
package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.model.GetAudiencesModel;
import com.zallerio.basecode.model.GetRecentModel;
import com.zallerio.basecode.model.RecommendedModal;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountinueWatchingPresenterImpl implements ContinueWatchingFragmentContract.FragmentPresenter {

    /**
     * Receives every callback from both requests; it is set only in the constructor.
     */
    private ContinueWatchingFragmentContract.FragmentView fragmentView;

    public CountinueWatchingPresenterImpl(ContinueWatchingFragmentContract.FragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    @Override
    public void getResumeWatching(String mContent) {
        try {
            // The current time in milliseconds is the last argument, so each call passes a
            // different value.
            RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).getRecentVideos(mContent,"0",System.currentTimeMillis()).enqueue(new Callback<GetRecentModel>() {
                @Override
                public void onResponse(Call<GetRecentModel> call, Response<GetRecentModel> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // A list with at least one result counts as success; an empty list goes to
                        // onFailure with the list's string form, which is "[]" for an empty
                        // ArrayList.
                        if (response.body().getResults().size()>= 1) {
                            fragmentView.onSuccess(response.body().getResults());
                        } else {
                            fragmentView.onFailure(response.body().getResults().toString());
                        }
                    } else {
                        // An HTTP error or a missing body reports the response status message.
                        fragmentView.onFailure(response.message());
                    }
                }
                @Override
                public void onFailure(Call<GetRecentModel> call, Throwable t) {
                    t.printStackTrace();
                    // A network or conversion failure forwards the throwable's message, which can
                    // be null.
                    fragmentView.onFailure(t.getMessage());
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while the call is created or enqueued, before any
            // callback runs.
            fragmentView.onFailure(e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void getRecommended(String token,  String abbr) {
        try {
            // The first request sends the token and abbr with two fixed strings and the current
            // time, and returns audience entries.
            RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).
                    getRecommendedKeyWord(token, abbr, "townnews", "GAID", System.currentTimeMillis()).enqueue(new Callback<GetAudiencesModel>() {
                @Override
                public void onResponse(Call<GetAudiencesModel> call, Response<GetAudiencesModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getAudience().size() >= 1) {
                                // Each kept entry is added with a leading comma, and the
                                // "keyword:" text is stripped. Entries whose abbr is "all" in any
                                // case are skipped. For "all", "keyword:news" and "keyword:sports"
                                // the loop yields ",news,sports".
                                String keyword = "";
                                for (int i = 0; i < response.body().getAudience().size(); i++) {
                                    if (!response.body().getAudience().get(i).getAbbr().equalsIgnoreCase("all")) {
                                        keyword = keyword + "," + response.body().getAudience().get(i).getAbbr().replace("keyword:", "");
                                    }
                                }
                                if (!keyword.isEmpty()) {
                                    // Drops the leading comma, which turns ",news,sports" into
                                    // "news,sports". The string is empty only if every entry was
                                    // "all", and in that case no second request is made.
                                    keyword = keyword.substring(1);
                                    // The second request starts only inside the first request's
                                    // success callback, once the joined keywords exist.
                                    RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).getRecommendedVideos(keyword, 1).enqueue(new Callback<RecommendedModal>() {
                                        @Override
                                        public void onResponse(Call<RecommendedModal> call, Response<RecommendedModal> response) {
                                            if (response.isSuccessful()) {
                                                // A successful second response hands the recommended
                                                // model straight to the view.
                                                fragmentView.onRecommendedSuccess(response.body());
                                            } else {
                                                fragmentView.onFailure(response.message());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<RecommendedModal> call, Throwable t) {
                                            t.printStackTrace();
                                            fragmentView.onFailure(t.getMessage());
                                        }
                                    });

                                } else {
                                    // When no keywords remain, the failure message is the status
                                    // message of the audience response, because that request
                                    // itself succeeded.
                                    fragmentView.onFailure(response.message());
                                }
                            } else {
                                // An empty audience list, a null body and an HTTP error all report
                                // the audience response's status message.
                                fragmentView.onFailure(response.message());
                            }
                        } else {
                            fragmentView.onFailure(response.message());
                        }
                    } else {
                        fragmentView.onFailure(response.message());
                    }
                }

                @Override
                public void onFailure(Call<GetAudiencesModel> call, Throwable t) {
                    t.printStackTrace();
                    // A transport failure of the audience request forwards the throwable's
                    // message.
                    fragmentView.onFailure(t.getMessage());
                }
            });
        } catch (Exception e){
            // Catches only exceptions thrown while the first call is created or enqueued.
            fragmentView.onFailure(e.getMessage());
            e.printStackTrace();
        }
    }
}
