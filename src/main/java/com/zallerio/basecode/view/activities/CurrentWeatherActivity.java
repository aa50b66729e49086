/*
 * Lists saved current-weather cards and adds to them by zip code, taken from the launching intent,
 * typed into the search field, or looked up from the device's location. Every successful fetch is
 * written to the local database, the adapter is rebuilt from the database, and the home page
 * fragment is told to refresh. The location path runs allowPermission, then getLocation, then
 * either a permission request or a last-location lookup, falling back to the update callback built
 * in setCurrentData. zipCode, isContinue and currentWeatherAdaptar are shared across these
 * callbacks, and currentWeatherAdaptar is assigned only in setAdapterData.
 */
package com.zallerio.basecode.view.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.CurrentWeatherAdaptar;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.AllowLocationPermission;
import com.zallerio.basecode.interfaceCallback.CurrentWeatherClickListener;
import com.zallerio.basecode.interfaceCallback.ToggleClickListener;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.weather_card.CurrentWeatherModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.GpsUtils;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.utility.WeatherIconClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CurrentWeatherActivity extends AppCompatActivity implements View.OnClickListener, AllowLocationPermission, CurrentWeatherClickListener, ToggleClickListener {

    /**
     * Passed to requestPermissions in getLocation and matched in onRequestPermissionsResult to
     * pick out this activity's location request.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1000;
    // Request code of the GPS enable dialog
    private static final int REQUEST_CODE = 1001;

    private RecyclerView recyclerView;
    private CurrentWeatherAdaptar currentWeatherAdaptar;
    /**
     * Rebuilt from the database on every refresh; the adapter built in setAdapterData gets its own
     * list from a separate query, not this one.
     */
    private ArrayList<CurrentWeatherModel> weatherList;
    /**
     * Color string from the intent, parsed with Color.parseColor in onCreate.
     */
    private String headerColor;
    private RelativeLayout mainHeader, searchLayout;
    private TextView tvAddLocation;
    protected WeatherIconClass weatherIconClass;
    private FusedLocationProviderClient mFusedLocationClient;
    private double wayLatitude = 0.0, wayLongitude = 0.0;
    private UtilityClass utilityClass;
    /**
     * isGPS is written by the GpsUtils callbacks, and isCelcius is handed to the adapter on each
     * rebuild and on each toggle.
     */
    private boolean isGPS = false, isCelcius = false;
    private GpsUtils gpsUtils;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private DataBaseHandler dataBaseHandler;
    private RecyclerView.LayoutManager layoutManager;
    private String zipCode, currentDateandTime;
    private CurrentWeatherModel currentWeatherModel;
    private TextView tvClose;
    private WeatherDataModel weatherDataModel;
    private EditText etZipCode;
    private SimpleDateFormat format;
    /**
     * Gates the location callback: once true, further fixes are ignored until allowPermission or
     * onActivityResult resets it to false.
     */
    private boolean isContinue = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_weather);

        if (getIntent() != null) {
            zipCode = getIntent().getStringExtra("weather_zipcode");
            headerColor = getIntent().getStringExtra("background_color");
            // Read later in setDataInDatabase, where its zip code decides whether a stored card is
            // labelled "FirstLaunch".
            weatherDataModel = getIntent().getParcelableExtra("weather_alert");
        }
        // The phone and tablet layouts use different HomeActivity classes, so the flag is cleared
        // on whichever one matches the device.
        if (!AppController.isTablet(CurrentWeatherActivity.this))
            HomeActivity.isAppFromBG = false;
        else
            com.zallerio.basecode.view.tabactivity.HomeActivity.isAppFromBG = false;


        weatherIconClass = WeatherIconClass.getWeatherIconInstance(CurrentWeatherActivity.this);
        gpsUtils = new GpsUtils(this);
        utilityClass = new UtilityClass(CurrentWeatherActivity.this);
        dataBaseHandler = new DataBaseHandler(CurrentWeatherActivity.this);
        weatherList = new ArrayList<>();

        getViewId();
        // A missing or malformed color string makes parseColor throw, and the catch keeps the
        // layout's own header background.
        try {
            mainHeader.setBackgroundColor(Color.parseColor(headerColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The lambda only stores the reported GPS state in isGPS; nothing else reacts to it here.
        gpsUtils.isGpsOn(isGPSEnable -> isGPS = isGPSEnable);
        // Builds the location client, request and callback, but starts no updates; updates begin
        // only from getLocation or the permission result.
        setCurrentData();
        // The list has no adapter until a fetch succeeds, because setAdapterData runs only from
        // setDataInDatabase.
        if (utilityClass.checkInternetConnection() && !utilityClass.isNullOrEmpty(zipCode)) {
            getCurrentData(zipCode);
        }

        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

    }

    private void getViewId() {
        mainHeader = findViewById(R.id.main_header_container);
        tvClose = findViewById(R.id.tvClose);
        recyclerView = findViewById(R.id.weatherRecyclerView);
        tvAddLocation = findViewById(R.id.tvAddLocation);
        etZipCode = findViewById(R.id.etZipCode);
        searchLayout = findViewById(R.id.searchLayout);
        tvAddLocation.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(CurrentWeatherActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        tvClose.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    /**
     * Hides the soft keyboard using the window token of the clicked view; requireNonNull throws if
     * the input service is unavailable.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        Objects.requireNonNull(imm).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void getCurrentData(String zipCode) {
        // The timestamp is month/day/year followed by 24-hour time, and it is taken when the
        // request is sent, not when the response arrives.
        format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        currentDateandTime = format.format(new Date());

        RetrofitGetData api = RetrofitClientInstance.getRetrofitInstance().create(RetrofitGetData.class);
        Call<CurrentWeatherModel> call = api.getCurrentWeatherData(zipCode);

        call.enqueue(new Callback<CurrentWeatherModel>() {
            @Override
            public void onResponse(Call<CurrentWeatherModel> call, Response<CurrentWeatherModel> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so a server error
                // and an unknown zip both end in the same toast.
                currentWeatherModel = response.body();
                if (currentWeatherModel != null) {
                    etZipCode.setText("");
                    // Remembers the last zip code that returned data under the "zipCode"
                    // preference key.
                    SharedPreferenceHelper.setSharedPreferenceString(CurrentWeatherActivity.this, "zipCode", zipCode);
                    currentWeatherModel.setCallFromPage("FromFeed");
                    currentWeatherModel.setCurrentTime(currentDateandTime);
                    currentWeatherModel.setZipCode(zipCode);
                    // The city and state are joined, so a city "Springfield" with state "IL" is
                    // stored as "Springfield, IL"; each fetch brings a fresh body, so the suffix
                    // is not added twice.
                    currentWeatherModel.setCity(currentWeatherModel.getCity() + ", " + currentWeatherModel.getState());

                    // setDataInDatabase replaces the adapter, so the notify call below acts on the
                    // newly built adapter.
                    setDataInDatabase(currentWeatherModel);
                    currentWeatherAdaptar.notifyDataSetChanged();
                } else {
                    Toast.makeText(CurrentWeatherActivity.this, "Please enter a valid zip code.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CurrentWeatherModel> call, Throwable throwable) {
                // Network failures show the same message as an invalid zip code.
                Toast.makeText(CurrentWeatherActivity.this, "Please enter a valid zip code.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps one row per zip code: an existing row is deleted before the insert. Both branches
     * apply the same labelling rule, "FirstLaunch" when the zip matches the intent's weather alert
     * zip and "Other" otherwise, and they differ only in the delete.
     */
    private void setDataInDatabase(CurrentWeatherModel currentWeatherModel) {

        if (dataBaseHandler.isZipcodeAvailable(currentWeatherModel.getZipCode())) {
            dataBaseHandler.deleteWeatherData(currentWeatherModel.getZipCode());

            if (!utilityClass.isNullOrEmpty(weatherDataModel.getZipCode()) && weatherDataModel.getZipCode().equalsIgnoreCase(currentWeatherModel.getZipCode())) {
                currentWeatherModel.setFirstLaunch("FirstLaunch");
            } else {
                currentWeatherModel.setFirstLaunch("Other");
            }

            dataBaseHandler.insertCurrentWeather(currentWeatherModel);
        } else {

            if (!utilityClass.isNullOrEmpty(weatherDataModel.getZipCode()) && weatherDataModel.getZipCode().equalsIgnoreCase(currentWeatherModel.getZipCode())) {
                currentWeatherModel.setFirstLaunch("FirstLaunch");
            } else {
                currentWeatherModel.setFirstLaunch("Other");
            }
            dataBaseHandler.insertCurrentWeather(currentWeatherModel);
        }

        // The rebuilt adapter reflects the new row, and the home page fragment is refreshed
        // through the static reference on the HomeActivity that fits the device type.
        setAdapterData();
        if (!AppController.isTablet(CurrentWeatherActivity.this))
            HomeActivity.homePageFragment.onRefresh();
        else
            com.zallerio.basecode.view.tabactivity.HomeActivity.homePageFragment.onRefresh();
    }


    private void setCurrentData() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationRequest = LocationRequest.create();
        // Asks for a high-accuracy fix every 5000 ms; the callback below stops updates after the
        // first usable fix.
        locationRequest.setInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    // Only the first non-null location is used, and only while isContinue is still
                    // false; the break skips the rest of the batch.
                    if (location != null && !isContinue) {
                        wayLatitude = location.getLatitude();
                        wayLongitude = location.getLongitude();
                        zipCode = utilityClass.getZipCode(wayLatitude, wayLongitude);
                        if (utilityClass.checkInternetConnection()) {
                            getCurrentData(zipCode);
                        }
                        if (mFusedLocationClient != null) {
                            // isContinue is set before updates are removed, so any results already
                            // queued are ignored instead of starting a second fetch.
                            isContinue = true;
                            mFusedLocationClient.removeLocationUpdates(locationCallback);
                        }
                        break;
                    }
                }
            }
        };
    }

    @SuppressLint("MissingPermission")
    private void getLocation() {
        // Permission is requested only when neither fine nor coarse location is granted; the
        // answer comes back in onRequestPermissionsResult, which repeats the lookup below.
        if (ActivityCompat.checkSelfPermission(CurrentWeatherActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(CurrentWeatherActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            // getLastLocation can report null when no recent fix exists, and then the activity
            // falls back to live updates handled by locationCallback.
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, (Location location) -> {
                        if (location != null) {
                            wayLatitude = location.getLatitude();
                            wayLongitude = location.getLongitude();
                            zipCode = utilityClass.getZipCode(wayLatitude, wayLongitude);
                            if (utilityClass.checkInternetConnection()) {
                                getCurrentData(zipCode);
                            }
                        } else {
                            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                        }
                    });
        }

        // Runs straight away, before the asynchronous location lookup and weather fetch have
        // finished.
        currentWeatherAdaptar.notifyDataSetChanged();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], the fine-location entry from the request array order, decides
        // whether the lookup goes ahead.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                mFusedLocationClient.getLastLocation()
                        .addOnSuccessListener(this, (Location location) -> {
                            if (location != null) {
                                wayLatitude = location.getLatitude();
                                wayLongitude = location.getLongitude();
                                zipCode = utilityClass.getZipCode(wayLatitude, wayLongitude);
                                if (utilityClass.checkInternetConnection()) {
                                    getCurrentData(zipCode);
                                }
                            } else {
                                mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                            }
                        });

            } else {
                Toast.makeText(CurrentWeatherActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // On an OK result from the GPS dialog, isContinue is reset so the next fix is
                // accepted again.
                case REQUEST_CODE:
                    isGPS = true;
                    isContinue = false;
                    // Rebuilds the client, request and callback; as in onCreate, this starts no
                    // updates by itself.
                    setCurrentData();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending location updates so the callback does not fire after the activity is gone.
        if (mFusedLocationClient != null && locationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvClose) {
            onBackPressed();
        } else if (id == R.id.searchLayout) {
            // Any text of five or more characters is sent as a zip code, so "1234" is rejected and
            // "12345" is accepted; nothing else is checked before the request.
            if (etZipCode.getText().toString().length() > 4) {
                zipCode = etZipCode.getText().toString();
                getCurrentData(zipCode);
                hideKeyboard(v);
            } else {
                Toast.makeText(CurrentWeatherActivity.this, "Please enter a valid zip code.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void allowPermission() {
        gpsUtils.isGpsOn(isGPSEnable -> isGPS = isGPSEnable);
        isContinue = false;
        // isGPS holds the value set by the latest GpsUtils callback that has run, and either fine
        // or coarse permission is enough.
        if (isGPS && (ActivityCompat.checkSelfPermission(CurrentWeatherActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(CurrentWeatherActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            getLocation();
        } else {
            // Both branches end in getLocation; this one first asks GpsUtils to turn GPS on.
            gpsUtils.turnGPSOn(isGPSEnable -> isGPS = isGPSEnable);
            getLocation();
        }
    }

    /**
     * Builds a new adapter on every call, passing the current isCelcius and this activity as the
     * card and toggle listener.
     */
    private void setAdapterData() {
        gpsUtils.isGpsOn(isGPSEnable -> isGPS = isGPSEnable);
        weatherList = new ArrayList<>();
        weatherList.addAll(dataBaseHandler.getCurrentWeatherData());
        currentWeatherAdaptar = new CurrentWeatherAdaptar(CurrentWeatherActivity.this, dataBaseHandler.getCurrentWeatherData(), weatherIconClass, isCelcius, utilityClass, CurrentWeatherActivity.this, this, this);
        recyclerView.setAdapter(currentWeatherAdaptar);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void WeatherCardClicked(CurrentWeatherModel currentWeatherModel, String clickName) {
        // "CardClick" refetches that card's zip code when online; any other click name deletes
        // that zip's row and reloads the list from the database.
        if (clickName.equalsIgnoreCase("CardClick")) {
            if (utilityClass.checkInternetConnection()) {
                getCurrentData(currentWeatherModel.getZipCode());
            }
        } else {
            try {
                if (dataBaseHandler.isZipcodeAvailable(currentWeatherModel.getZipCode())) {
                    dataBaseHandler.deleteWeatherData(currentWeatherModel.getZipCode());
                    weatherList = new ArrayList<>();
                    weatherList.addAll(dataBaseHandler.getCurrentWeatherData());
                    currentWeatherAdaptar.updateWeatherList(weatherList);
                    // getAdapter returns the same adapter that was set in setAdapterData and
                    // updated on the line above.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void toggleButtonClicked(ToggleButton toggleButton) {
        try {
            // isCelcius simply mirrors the toggle's checked state: checked means Celsius.
            if (!toggleButton.isChecked()) {
                isCelcius = false;
            } else {
                isCelcius = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pushes the unit to the adapter, then redraws every card so the temperatures use the new
        // unit.
        currentWeatherAdaptar.updateTemperature(isCelcius);
        currentWeatherAdaptar.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBackPressed() {
        try {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("weather_refresh", "current_weather_refresh");
            // Result code 500 with the "weather_refresh" extra tells the calling screen to
            // refresh; it is set before super.onBackPressed finishes the activity.
            setResult(500, returnIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
        finish();
    }
}
