/*
 * Lets the user type a zip code or pick a saved one, then opens the current-weather screen or
 * returns the zip code to the caller. The header color, source page and weather model arrive as
 * intent extras. The saved list is fed from the database's current weather data and starts hidden.
 * Picking an entry only fills the text field; the search button checks for at least 5 characters
 * after trimming before passing the value on.
 */
package com.zallerio.basecode.view.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.adapter.ZipCodeAdaptar;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.ZipCodeClickListener;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.utility.AppController;

public class SearchZipcodeActivity extends AppCompatActivity implements View.OnClickListener, ZipCodeClickListener {
    private RelativeLayout searchLayout,mainHeader;
    /**
     * Decides where a valid zip code goes; it must be non-null by the time setZipCode runs.
     */
    private String fromPage;
    private String headerColor;
    private EditText etZipCode ;
    private WeatherDataModel weatherDataModel;
    private DataBaseHandler dataBaseHandler;
    private TextView tvClose;
    private ImageView backIcon;
    private RecyclerView zipRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ZipCodeAdaptar zipCodeAdaptar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_zipcode);

        // Extras are read only when an intent exists; a missing one leaves its field null.
        if (getIntent() != null) {
            headerColor = getIntent().getStringExtra("background_color");
            fromPage = getIntent().getStringExtra("from_page");
            weatherDataModel = getIntent().getParcelableExtra("weather_alert");
        }
        if (!AppController.isTablet(this)) {
            HomeActivity.isAppFromBG = false;
        }else {
            com.zallerio.basecode.view.tabactivity.HomeActivity.isAppFromBG = false;
        }

        // The database handler is created before getViewId because the adapter reads saved weather
        // data from it.
        dataBaseHandler = new DataBaseHandler(this);

        getViewId();
    }

    private void getViewId() {

        mainHeader =(RelativeLayout)findViewById(R.id.main_header_container);
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        etZipCode = (EditText) findViewById(R.id.etZipCode);
        backIcon =(ImageView) findViewById(R.id.backIcon);
        tvClose= (TextView ) findViewById(R.id.tvClose);

        backIcon.setVisibility(View.VISIBLE);
        tvClose.setVisibility(View.GONE);

        // list of saved zip codes
        zipRecyclerView=(RecyclerView)findViewById(R.id.zipRecyclerView);
        try {
            // A missing or unparsable color leaves the header with the layout's own background.
            mainHeader.setBackgroundColor(Color.parseColor(headerColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        //Zip code list hide
        zipRecyclerView.setVisibility(View.GONE);
        // The adapter is still built and attached while the list is hidden, so making it visible
        // needs no other setup.
        zipRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        zipRecyclerView.setLayoutManager(layoutManager);
        zipRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Passing this as the listener routes a tap on a saved entry to getZipCode(String).
        zipCodeAdaptar = new ZipCodeAdaptar(this, dataBaseHandler.getCurrentWeatherData(),this);
        zipRecyclerView.setAdapter(zipCodeAdaptar);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.searchLayout) {
            getZipCode();
        } else if (id == R.id.backIcon) {
            finish();
        }
    }

    private void getZipCode() {
        // Trimming comes before the length check: " 1234 " becomes "1234", length 4, and is
        // rejected, while "12345" passes. Only the length is checked, not whether the characters
        // are digits.
        String tempText = etZipCode.getText().toString().trim();
        if (tempText != null && tempText.length() >= 5) {
            setZipCode(tempText);
        } else {
            Toast.makeText(SearchZipcodeActivity.this, "Please enter a valid zip code.", Toast.LENGTH_SHORT).show();
        }
    }

    private void setZipCode( String city) {
        // From "Setting", in any case, it opens CurrentWeatherActivity with the color, zip code
        // and weather model, then finishes so this screen leaves the back stack. Any other source
        // gets RESULT_OK with "weather_zipcode".
        if (fromPage.equalsIgnoreCase("Setting")) {
            Intent i = new Intent(SearchZipcodeActivity.this, CurrentWeatherActivity.class);
            i.putExtra("background_color", headerColor);
            i.putExtra("weather_zipcode", city);
            i.putExtra("weather_alert", weatherDataModel);
            startActivity(i);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("weather_zipcode", city);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void getZipCode(String zipcode) {
        // Only fills the field; the user must still tap search, so getZipCode() runs its length
        // check.
        etZipCode.setText(zipcode.trim());
    }
}
