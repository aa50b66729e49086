/*
 * Sends playback position markers, reads a stored marker, clears a marker and reports user
 * behaviour, each as an asynchronous Retrofit call on the marker client. Results return through
 * three callback fields, which all hold the same view object cast in the constructor. Every
 * request includes the current time in milliseconds. Exceptions thrown while a request is built
 * are caught; setDurationMarker and setBehavioural also send them to their failure callbacks.
 */
package com.zallerio.basecode.playerPresenter;

import android.util.Log;

import com.zallerio.basecode.model.GetMarkerModel;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerPresenterImpl implements PlayerActivityContract.PlayerActivityPresenter {
    private static final String TAG = "PlayerPresenterImpl";
    private PlayerActivityContract.PlayerActivityView view;
    private PlayerActivityContract.PlayerSetDMP playerSetDMP;
    private PlayerActivityContract.PlayerSetMarkerResponce playerSetMarkerResponce;
    private PlayerActivityContract.PlayerGetMarker playerGetMarker;

    /**
     * If the view does not also implement PlayerSetMarkerResponce, PlayerSetDMP and
     * PlayerGetMarker, these casts throw ClassCastException here, at construction, rather than at
     * the first callback.
     */
    public PlayerPresenterImpl(PlayerActivityContract.PlayerActivityView view) {
        this.view = view;
        playerSetMarkerResponce = (PlayerActivityContract.PlayerSetMarkerResponce) view;
        playerSetDMP = (PlayerActivityContract.PlayerSetDMP) view;
        playerGetMarker = (PlayerActivityContract.PlayerGetMarker) view;
    }

    @Override
    public void setDurationMarker(final String asset_id, long currentPosition, String token) {
        try {
            // The position is sent as its decimal string, so 125000 becomes "125000".
            RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).setMatker(token, asset_id, currentPosition + "",System.currentTimeMillis
                    ()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        // On success the view gets the raw string body; on an HTTP error it gets
                        // the status message.
                        playerSetMarkerResponce.onResponseMarker(response.body());
                    } else {
                        playerSetMarkerResponce.onFailureMarker(response.message());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    t.printStackTrace();
                    playerSetMarkerResponce.onFailureMarker(t.getMessage());
                }
            });
        } catch (Exception e) {
            playerSetMarkerResponce.onFailureMarker(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void setBehavioural(String appId, String dmpTags, String cmsId, String unused) {

        try {
            // dmpTags is inserted as is between fixed parameters, so it must already be a query
            // fragment such as a=1&b=2.
            String url = "https://www.station.example/tncms/webservice/v1/dmp/behavior/?user_id=" + cmsId + "&app_id=" + appId + "&device_type=GAID&" + dmpTags + "&timestamp=" + System.currentTimeMillis();
            // Only spaces are percent-encoded here, so "sports news" becomes "sports%20news".
            url = url.replace(" ", "%20");

            // The fully built address is the only argument passed to setDMP.
            RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).setDMP(url).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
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
            playerSetDMP.onFailureOnDMP(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void setClearMarker(final String asset_id, String token) {
        try {
            // The result is checked only for HTTP success; no view callback runs on success, error
            // or exception.
            RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).clearMarker(token, asset_id,System.currentTimeMillis()).enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    if (response.isSuccessful()) {
                        Log.e("", "");
                    }
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getMarker(String asset_id, String token) {
        try {
            // The parsed GetMarkerModel goes to the view as is; HTTP errors and transport failures
            // go to onFailureGetMarker.
            RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).getMarker(token, asset_id,System.currentTimeMillis()).enqueue(new Callback<GetMarkerModel>() {
                @Override
                public void onResponse(Call<GetMarkerModel> call, Response<GetMarkerModel> response) {
                    if (response.isSuccessful()) {
                        playerGetMarker.onResponseGetMarker(response.body());
                    } else {
                        playerGetMarker.onFailureGetMarker(response.message());
                    }
                }

                @Override
                public void onFailure(Call<GetMarkerModel> call, Throwable t) {
                    playerGetMarker.onFailureGetMarker(t.getMessage());
                }
            });
        } catch (Exception e) {
            // An exception here is only printed, and the view is not notified.
            e.printStackTrace();
        }
    }
}
