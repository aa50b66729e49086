/*
 * Sends a logout request carrying the token through a Retrofit service and reports the outcome to
 * the LogOutView passed in at construction. The call runs asynchronously. The view gets the
 * response body on any HTTP response, or the error message when the request itself fails.
 */
package com.zallerio.basecode.playerPresenter;

import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutPresenterImpl implements LogoutPresenter {

    private LogOutView logOutView;

    public LogoutPresenterImpl(LogOutView logOutView) {
        this.logOutView = logOutView;
    }

    public interface LogOutView {
        void onSuccessResponse(String responce);

        void onFailedResponse(String errr);
    }

    @Override
    public void logoutData(String token) {
        try {
            RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class).getLogOut(token).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Retrofit calls onResponse for error status codes too, and body() is null in
                    // those cases.
                    logOutView.onSuccessResponse(response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    logOutView.onFailedResponse(t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
