package com.zallerio.basecode.utility;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class GetAdvertiseIdAsyncTask extends AsyncTask<Void, Void, String> {

    private Context context;

    public GetAdvertiseIdAsyncTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        String adId = null;
        AdvertisingIdClient.Info adInfo = null;
        try {
            // this method call can throw an exception if google play services are not available on the device
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesNotAvailableException e) {
            // Google Play services is not available entirely
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            // Google Play services is not available but can be fixed
            e.printStackTrace();
        } catch (IOException e) {
            // encountered an unrecoverable I/O error
            e.printStackTrace();
        }

        try {
            if (!adInfo.isLimitAdTrackingEnabled()) {
                adId = adInfo.getId();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return adId;
    }

    @Override
    protected void onPostExecute(String adId) {
        AppController.getInstance().setAdvertId(adId);
    }
}
