/*
 * Declares the HTTP calls of the station web service and of the weather service as Retrofit
 * methods; which base URL a path joins depends on the Retrofit instance that creates the
 * implementation. Every method is a GET whose arguments become query parameters, and each returns
 * a Call that sends nothing until the caller executes or enqueues it. Results are parsed by that
 * instance's converters, so String and Boolean results arrive as plain values and the model types
 * come from JSON.
 */
package com.zallerio.basecode.utility;

import com.zallerio.basecode.model.GetAudiencesModel;
import com.zallerio.basecode.model.GetMarkerModel;
import com.zallerio.basecode.model.GetRecentModel;
import com.zallerio.basecode.model.RecommendedModal;
import com.zallerio.basecode.model.RemoveAssets;
import com.zallerio.basecode.model.SavedItemModal;
import com.zallerio.basecode.model.SavedListModal;
import com.zallerio.basecode.model.weather_card.AlertDataModel;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;
import com.zallerio.basecode.model.weather_card.HourlyWeatherModel;
import com.zallerio.basecode.model.weather_card.Weather7DayModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RetrofitGetData {

    // Station web service (RetrofitClientInstance.getRetrofitSetMarkerInstance())

    @GET("savedlist/add/")
    Call<RemoveAssets> addAssets(@Query("user_id") String userId, @Query("asset_id") String assetId,
                                 @Query("app") String app, @Query("type") String assetType,
                                 @Query("timestamp") long timestamp);

    /**
     * Takes the same parameters as addAssets and answers with the same RemoveAssets model.
     */
    @GET("savedlist/remove/")
    Call<RemoveAssets> removeAssets(@Query("user_id") String userId, @Query("asset_id") String assetId,
                                    @Query("app") String app, @Query("type") String assetType,
                                    @Query("timestamp") long timestamp);

    @GET("savedlist/lists/")
    Call<SavedListModal> getSavedList(@Query("user_id") String userId, @Query("timestamp") long timestamp);

    /**
     * Items of one list, picked by list_id, unlike getSavedList above, which returns the user's
     * lists.
     */
    @GET("savedlist/items/")
    Call<SavedItemModal> getSaveList(@Query("user_id") String userId, @Query("list_id") String listId,
                                     @Query("timestamp") long timestamp);

    @GET("video/marker/recent/")
    Call<GetRecentModel> getRecentVideos(@Query("user_id") String userId, @Query("completed") String completed,
                                         @Query("timestamp") long timestamp);

    @GET("dmp/audience/")
    Call<GetAudiencesModel> getRecommendedKeyWord(@Query("user_id") String userId, @Query("app_id") String appId,
                                                  @Query("source") String source, @Query("device_type") String deviceType,
                                                  @Query("timestamp") long timestamp);

    /**
     * The fixed t=video stays in the path and Retrofit appends k and page after it, so k=news with
     * page 2 gives ?t=video&k=news&page=2.
     */
    @GET("editorial/search/?t=video")
    Call<RecommendedModal> getRecommendedVideos(@Query("k") String keywords, @Query("page") int page);

    /**
     * A null String argument is left out of the query by Retrofit, while the primitive timestamp
     * is always sent.
     */
    @GET("video/marker/set/")
    Call<String> setMatker(@Query("user_id") String userId, @Query("asset_id") String assetId,
                           @Query("seconds") String seconds, @Query("timestamp") long timestamp);

    @GET("video/marker/clear/")
    Call<Boolean> clearMarker(@Query("user_id") String userId, @Query("asset_id") String assetId,
                              @Query("timestamp") long timestamp);

    @GET("video/marker/get/")
    Call<GetMarkerModel> getMarker(@Query("user_id") String userId, @Query("asset_id") String assetId,
                                   @Query("timestamp") long timestamp);

    @GET("user/logout/")
    Call<String> getLogOut(@Query("email") String email);

    /**
     * The argument takes the place of the annotation's path: an absolute URL is used as is, a
     * relative one is resolved against the base URL.
     */
    @GET
    Call<String> setDMP(@Url String url);

    // Weather service (RetrofitClientInstance.getRetrofitInstance())

    @GET("current/")
    Call<CurrentWeatherModel> getCurrentWeatherData(@Query("zip") String zipCode);

    @GET("alerts/")
    Call<List<AlertDataModel>> getAlertWeatherData(@Query("zip") String zipCode);

    @GET("forecast/")
    Call<List<HourlyWeatherModel>> getHourlyWeather(@Query("zip") String zipCode, @Query("format") String format,
                                                    @Query("hours") String hours);

    /**
     * Same path as getHourlyWeather; this call sends days instead of format and hours, and each
     * element of the answer becomes one Weather7DayModel.
     */
    @GET("forecast/")
    Call<List<Weather7DayModel>> get7WeatherData(@Query("zip") String zipCode, @Query("days") String days);
}
