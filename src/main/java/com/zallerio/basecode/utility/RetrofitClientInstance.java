/*
 * Builds two Retrofit clients lazily, one per service base URL, and keeps each in a static field
 * so later calls reuse it. The station client goes through its own OkHttp client, which adds a
 * Basic Authorization header to every request; the weather client uses Retrofit's default client.
 */
package com.zallerio.basecode.utility;

import android.util.Base64;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClientInstance {

    /**
     * Both base URLs end in a slash, which Retrofit requires so that relative paths such as
     * current/ resolve beneath them.
     */
    private static final String WEATHER_BASE_URL = "https://weather.station.example/api/v1/";
    private static final String SET_MARKER_BASE_URL = "https://www.station.example/tncms/webservice/v1/";
    private static Retrofit retrofit;
    private static Retrofit retrofitSetMarker;

    /**
     * Retrofit for the weather service (current, hourly, 7 day and alert data)
     */
    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            // Scalars is added before Gson because Gson accepts any type: Call<String> and
            // Call<Boolean> bodies are read as plain values, everything else as JSON.
            retrofit = new Retrofit.Builder()
                    .baseUrl(WEATHER_BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Retrofit for the station web service (user, saved lists, video markers, dmp)
     */
    public static Retrofit getRetrofitSetMarkerInstance() {
        if (retrofitSetMarker == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request().newBuilder()
                                .header("Authorization", "Basic " + Base64.encodeToString("YOUR_API_KEY:YOUR_API_SECRET".getBytes(), Base64.NO_WRAP))
                                .build();
                        return chain.proceed(request);
                    })
                    .build();
            retrofitSetMarker = new Retrofit.Builder()
                    .baseUrl(SET_MARKER_BASE_URL)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitSetMarker;
    }
}
