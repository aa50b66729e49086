/*
 * Checks whether the GPS provider is enabled and, when it is not, starts Play services' location
 * settings check. The settings request is built once in the constructor and reused by every
 * turnGPSOn call, all bound to the one activity passed in. isGpsOn answers at once with the
 * provider's state; turnGPSOn answers true at once, or true once the check succeeds. When the
 * check fails it shows the resolution dialog or a toast instead and never calls the listener, so
 * the caller never gets false from it.
 */
package com.zallerio.basecode.utility;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;

/**
 * Tells whether the location (GPS) is on and asks the user to turn it on. The answer comes back
 * through OnGpsListener; when the system dialog is shown, the activity learns the user's choice
 * in onActivityResult with GPS_REQUEST (1001, CurrentWeatherActivity's REQUEST_CODE).
 */
public class GpsUtils {

    private static final String TAG = "GpsUtils";
    // Request code of the GPS enable dialog
    private static final int GPS_REQUEST = 1001;

    private Activity activity;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationManager locationManager;

    public GpsUtils(Activity activity) {
        this.activity = activity;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        LocationRequest locationRequest = LocationRequest.create();
        // These settings only describe the accuracy the check asks the device to support; this
        // class never requests location updates with them.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(2 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();
    }

    public void isGpsOn(OnGpsListener onGpsListener) {
        onGpsListener.gpsStatus(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    public void turnGPSOn(OnGpsListener onGpsListener) {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            onGpsListener.gpsStatus(true);
        } else {
            SettingsClient settingsClient = LocationServices.getSettingsClient(activity);
            // Listeners registered with the activity are dropped when it stops, so a result
            // arriving after that is not delivered.
            settingsClient.checkLocationSettings(mLocationSettingsRequest)
                    .addOnSuccessListener(activity, locationSettingsResponse -> onGpsListener.gpsStatus(true))
                    .addOnFailureListener(activity, e -> {
                        // The cast assumes the settings task fails with an ApiException.
                        int statusCode = ((ApiException) e).getStatusCode();
                        // Status codes other than these two are ignored.
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(activity, GPS_REQUEST);
                                } catch (IntentSender.SendIntentException sie) {
                                    // If the dialog cannot be launched, only this log line follows
                                    // and the listener stays uncalled.
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                Toast.makeText(activity, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.", Toast.LENGTH_LONG).show();
                                break;
                        }
                    });
        }
    }

    public interface OnGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }
}
