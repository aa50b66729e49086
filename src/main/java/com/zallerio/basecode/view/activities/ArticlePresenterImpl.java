/*
 * Sends a behavioural tracking request through Retrofit and reports the outcome to the view's
 * set-DMP callback interface. The constructor casts the view to that interface, so the view passed
 * in must implement both contracts. setBehavioural builds the query URL, enqueues the call
 * asynchronously, and routes the success body, HTTP error message or exception message to that
 * callback.
 */
package com.zallerio.basecode.view.activities;

import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticlePresenterImpl implements PlayerActivityContract.PlayerActivityPresenter {
  private PlayerActivityContract.PlayerActivityView view;
  private PlayerActivityContract.PlayerSetDMP playerSetDMP;

  public ArticlePresenterImpl(PlayerActivityContract.PlayerActivityView view) {
    this.view = view;
    // Throws ClassCastException here if the view does not also implement PlayerSetDMP.
    this.playerSetDMP = (PlayerActivityContract.PlayerSetDMP) view;
  }

  @Override
  public void setBehavioural(String userID, String key, String signUpId, String device_type) {
    try {
      String url = "https://www.station.example/tncms/webservice/v1/";
      String URL = url + "dmp/behavior/?user_id=" + signUpId + "&app_id=" + userID + "&device_type=GAID&" + key + "&timestamp=" + System.currentTimeMillis();
      // Only spaces are encoded, so "a b" becomes "a%20b"; other reserved characters pass through
      // unchanged.
      URL = URL.replace(" ", "%20");

      RetrofitGetData service = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
      Call<String> call = service.setDMP(URL);
      call.enqueue(new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
          // Non-2xx responses reach the failure callback with the HTTP status message.
          if (response.isSuccessful()) {
            playerSetDMP.onResponOnDMP(response.body());
          } else {
            playerSetDMP.onFailureOnDMP(response.message());
          }

        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
          t.printStackTrace();
          playerSetDMP.onFailureOnDMP(t.getMessage());
        }
      });
    } catch (Exception e) {
      // Catches only errors raised while building or enqueueing; exceptions inside the
      // asynchronous callbacks are not caught here.
      playerSetDMP.onFailureOnDMP(e.getMessage());
      e.printStackTrace();
    }
  }
}
