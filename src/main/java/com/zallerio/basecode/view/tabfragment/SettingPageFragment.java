/*
 * Builds the settings screen, which has a notification-settings link, weather customization, a
 * temperature unit toggle and a data refresh interval picker. onCreateView shows or hides the
 * weather sections from weatherDataModel's config display flag and colors views from setUpModel.
 * It restores the zip code from shared preferences and the temperature unit and refresh interval
 * from DataBaseHandler. Clicks, the toggle and the manual interval field write changes back
 * through DataBaseHandler, shared preferences, Constants and the zip code listener. While resumed,
 * a local "pushNotification" broadcast opens a dialog whose buttons this fragment handles. The
 * broadcast and the dialog share the newAssetModel field.
 */
package com.zallerio.basecode.view.tabfragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.SettingZipcodeListener;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.utility.Constants;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.CurrentWeatherActivity;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.util.ArrayList;

/**
 * Setting Page
 */
public class SettingPageFragment extends Fragment implements View.OnClickListener, DialogButtonPressResponse {

    private SetUpModel setUpModel;
    private SettingZipcodeListener settingZipcodeListener;
    private WeatherDataModel weatherDataModel;
    /**
     * Check marks for the three preset intervals and for manual entry; after a row click only that
     * row's mark is visible.
     */
    private ImageView imageView15min, imageView30min, imageViewHourly, checkboxManually;
    public EditText editTextManually, editTextZipCode;
    private TextView manuallyText;
    private UtilityClass utilityClass;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private DataBaseHandler dataBaseHandler;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Set by the second newInstance overload and replaced by each received push broadcast; read by
     * the dialog callbacks and passed on to NotificationSettingFragment.
     */
    private NewAssetModel newAssetModel;
    /**
     * Request id given to showNotificationDialog and compared in the dialog callbacks, so their
     * buttons act only for the push notification dialog.
     */
    private final int NOTIFICATION_RECEIVE_DIALOG = 2;
    private RelativeLayout settingPageLayout, rrToggle, rrZipCode, headerContainer, rlSearch;
    private LinearLayout temperatureUnitLayout, llCustomizeYourWeather;
    private TextView tvTempChange;
    private ArrayList<NotificationTopicModel> notificationTopicList;
    /**
     * Text views recolored together by changeTextViewColor; onCreateView fills it before that
     * call.
     */
    private ArrayList<TextView> tvList;
    private ImageView ivBackImgTop;
    // default 10 minutes
    private int fetchNewDataAfter = 10;

    /**
     * Models and listener are assigned straight to fields, so the fragment relies on one of these
     * factories; with the no-argument constructor the models are null and onCreateView falls back
     * to hidden weather sections, default colors and dark text.
     */
    public static SettingPageFragment newInstance(SetUpModel setUpModel, WeatherDataModel weatherDataModel,
                                                  ArrayList<NotificationTopicModel> notificationTopicList,
                                                  SettingZipcodeListener settingZipcodeListener) {
        SettingPageFragment fragment = new SettingPageFragment();
        fragment.setUpModel = setUpModel;
        fragment.weatherDataModel = weatherDataModel;
        fragment.notificationTopicList = notificationTopicList;
        fragment.settingZipcodeListener = settingZipcodeListener;
        return fragment;
    }

    /**
     * Unlike the first overload, this one also sets newAssetModel, which the notification-settings
     * click passes on before any push broadcast arrives.
     */
    public static SettingPageFragment newInstance(SetUpModel setUpModel, NewAssetModel newAssetModel, WeatherDataModel weatherDataModel, ArrayList<NotificationTopicModel> notificationTopicList,
                                                  SettingZipcodeListener settingZipcodeListener) {
        SettingPageFragment fragment = new SettingPageFragment();
        fragment.setUpModel = setUpModel;
        fragment.newAssetModel = newAssetModel;
        fragment.weatherDataModel = weatherDataModel;
        fragment.notificationTopicList = notificationTopicList;
        fragment.settingZipcodeListener = settingZipcodeListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setting_page_layout, container, false);
        utilityClass = new UtilityClass(getActivity());
        googleAnalyticsMethods = new GoogleAnalyticsMethods(getActivity());
        HomeActivity.isAppFromBG = false;
        // Analytics failures are caught so they cannot stop the screen from being built.
        try {
            utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, "Settings");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The host is cast to HomeActivity; while this page is shown its header hides the weather
        // container and logo and shows the back and home icons.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).llHeaderWeatherContainer.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).ivHeaderLogo.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).ivBackImgTop.setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).ivHomeIcon.setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).isFromActivity = false;
        }
        dataBaseHandler = new DataBaseHandler(getActivity());

        ToggleButton tempChange = (ToggleButton) rootView.findViewById(R.id.toggalTempChange);
        headerContainer = (RelativeLayout) rootView.findViewById(R.id.ll_top);
        settingPageLayout = (RelativeLayout) rootView.findViewById(R.id.rrSettingPage);
        ivBackImgTop = (ImageView) rootView.findViewById(R.id.ivBackImgTop);
        ivBackImgTop.setOnClickListener(this);

        TextView tvNotificationSettings = (TextView) rootView.findViewById(R.id.tvNotificationSettings);
        TextView tvCustomizeYourWeather = (TextView) rootView.findViewById(R.id.tvCustomizeYourWeather);
        TextView tvZipCode = (TextView) rootView.findViewById(R.id.tvZipCode);
        TextView tvTemprature = (TextView) rootView.findViewById(R.id.tvTemprature);
        TextView tvFetchNewData = (TextView) rootView.findViewById(R.id.tvFetchNewData);
        rlSearch = (RelativeLayout) rootView.findViewById(R.id.rlSearch);
        rlSearch.setOnClickListener(this);

        manuallyText = (TextView) rootView.findViewById(R.id.manualy_text);
        tvTempChange = (TextView) rootView.findViewById(R.id.tvTempChange);
        imageView15min = (ImageView)rootView.findViewById(R.id.checkbox15min);
        imageView30min = (ImageView)rootView.findViewById(R.id.checkbox30min);
        imageViewHourly = (ImageView)rootView.findViewById(R.id.checkboxHourly);
        checkboxManually = (ImageView)rootView.findViewById(R.id.checkboxManualy);
        rrZipCode = (RelativeLayout) rootView.findViewById(R.id.rrZipCode);
        rrToggle = (RelativeLayout) rootView.findViewById(R.id.rrToggle);
        llCustomizeYourWeather = (LinearLayout) rootView.findViewById(R.id.llCustomizeYourWeather);
        temperatureUnitLayout = (LinearLayout) rootView.findViewById(R.id.temperatureUnitLayout);
        TextView tvEvery15 = (TextView) rootView.findViewById(R.id.tvEvery15);
        TextView tvEvery30 = (TextView) rootView.findViewById(R.id.tvEvery30);
        TextView tvHourly = (TextView) rootView.findViewById(R.id.tvHourly);
        TextView tvManualy = (TextView) rootView.findViewById(R.id.tvManualy);
        editTextManually = (EditText) rootView.findViewById(R.id.editTextManually);
        editTextZipCode = (EditText) rootView.findViewById(R.id.editTextZipCode);

        // Config display "true" shows the customize link, unit layout and toggle; any other value,
        // the literal string "null", a null model or an exception such as a null flag hides all
        // four. The zip code row is hidden in every branch.
        try {
            if (weatherDataModel != null && !weatherDataModel.getConfigDisplay().equalsIgnoreCase("null")) {
                if (weatherDataModel.getConfigDisplay().equalsIgnoreCase("true")) {
                    llCustomizeYourWeather.setVisibility(View.VISIBLE);
                    rrZipCode.setVisibility(View.GONE);
                    temperatureUnitLayout.setVisibility(View.VISIBLE);
                    rrToggle.setVisibility(View.VISIBLE);
                } else {
                    llCustomizeYourWeather.setVisibility(View.GONE);
                    rrZipCode.setVisibility(View.GONE);
                    temperatureUnitLayout.setVisibility(View.GONE);
                    rrToggle.setVisibility(View.GONE);
                }
            } else {
                llCustomizeYourWeather.setVisibility(View.GONE);
                rrZipCode.setVisibility(View.GONE);
                temperatureUnitLayout.setVisibility(View.GONE);
                rrToggle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            llCustomizeYourWeather.setVisibility(View.GONE);
            rrZipCode.setVisibility(View.GONE);
            temperatureUnitLayout.setVisibility(View.GONE);
            rrToggle.setVisibility(View.GONE);
        }


        // parseColor throws on a malformed color string, and a null setUpModel throws on the
        // getter; either case falls back to the default background color.
        try {
            headerContainer.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
        } catch (Exception e) {
            e.printStackTrace();
            headerContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
        }

        try {
            settingPageLayout.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            settingPageLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
        }

        // The zip code is kept in shared preferences under "zipCode" by the search click; with the
        // empty default the field keeps its layout text.
        try {
            String zipCode = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), "zipCode", "");
            if (zipCode.length() > 0) {
                editTextZipCode.setText(zipCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        LinearLayout notificationSettingLayout = (LinearLayout) rootView.findViewById(R.id.notificationSettings_layout);

        // tvList must be filled before changeTextViewColor runs, since that method iterates it.
        tvList = new ArrayList<>();
        tvList.add(tvNotificationSettings);
        tvList.add(tvCustomizeYourWeather);
        tvList.add(tvZipCode);
        tvList.add(tvTemprature);
        tvList.add(tvFetchNewData);
        tvList.add(manuallyText);
        tvList.add(tvTempChange);
        tvList.add(tvEvery15);
        tvList.add(tvEvery30);
        tvList.add(tvHourly);
        tvList.add(tvManualy);
        changeTextViewColor();
        tvNotificationSettings.setTypeface(AppController.getInstance().latoRegular);
        tvCustomizeYourWeather.setTypeface(AppController.getInstance().latoRegular);
        tvZipCode.setTypeface(AppController.getInstance().latoRegular);
        tvTemprature.setTypeface(AppController.getInstance().latoRegular);
        tvFetchNewData.setTypeface(AppController.getInstance().latoRegular);
        RelativeLayout mainLayout = (RelativeLayout)rootView.findViewById(R.id.rlMainContainer);
        // Kept unfocusable so the keyboard stays closed until the field is touched; the touch
        // listener below turns focus back on.
        editTextManually.setFocusable(false);
        try
        {
            mainLayout.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mainLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
        }
        // The Done key normalizes the entry through setTextInEditBox, and any editor action
        // refreshes the minute label; returning false leaves the action unconsumed so the system's
        // default handling still runs.
        editTextManually.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    setTextInEditBox();
                }
                displayMinuteText();
                return false;
            }
        });
        // Returns false so the EditText still receives the touch and places its cursor.
        editTextManually.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editTextManually.requestFocus();
                editTextManually.setFocusable(true);
                editTextManually.setFocusableInTouchMode(true);
                editTextManually.setCursorVisible(true);
                return false;
            }
        });
        // Attached before the setChecked calls below, so a stored Celsius setting makes
        // setChecked(true) fire changeTemperature and write "1" again; setChecked(false) on an
        // unchecked toggle fires nothing.
        tempChange.setOnCheckedChangeListener((buttonView, isChecked) -> changeTemperature(isChecked));

        // The database flag decides the unit and is mirrored to the "temp_unit" preference as "c"
        // or "f"; changeTemperature writes only to the database, so this preference is refreshed
        // only when the view is built.
        if (dataBaseHandler.getTempData()) {
            tempChange.setChecked(true);
            tvTempChange.setText(getString(R.string.celsius));
            SharedPreferenceHelper.setSharedPreferenceString(getActivity(), "temp_unit", "c");
        } else {
            SharedPreferenceHelper.setSharedPreferenceString(getActivity(), "temp_unit", "f");
            tvTempChange.setText(getString(R.string.fahrenheit));
            tempChange.setChecked(false);
        }

        // A non-numeric stored value makes parseInt throw; the catch leaves all check marks at
        // their layout state and fetchNewDataAfter at 10. Zero or negative values go to
        // insertRefreshData, positive ones back to updateRefresh.
        try {
            String strRefreshData = dataBaseHandler.getRefreshData();
            Log.e("==== ", "refreshData==from dataBaseHandler==== " + strRefreshData);
            fetchNewDataAfter = Integer.parseInt(strRefreshData);
            if (fetchNewDataAfter <= 0) {
                dataBaseHandler.insertRefreshData(fetchNewDataAfter);
            } else {
                dataBaseHandler.updateRefresh(fetchNewDataAfter);
            }

            // Set before the text watcher is attached, so this setText does not trigger a save.
            editTextManually.setText(strRefreshData);
            int pos = editTextManually.getText().toString().length();
            editTextManually.setSelection(pos);
            // A stored "0" is replaced by the default refresh resource for the check mark choice
            // below and inserted, while the field keeps showing "0".
            if (strRefreshData.equalsIgnoreCase("0")) {
                strRefreshData = getString(R.string.defaultRefreshTime);
                fetchNewDataAfter = Integer.parseInt(strRefreshData);
                dataBaseHandler.insertRefreshData(fetchNewDataAfter);

            }
            // Maps the stored string to a row: "15" to the 15 minute row, "10" to the row whose
            // click also stores 10, "60" to hourly, and anything else, for example "25", to the
            // manual row with its field and label shown.
            if (strRefreshData.equalsIgnoreCase("15")){
                imageView15min.setVisibility(View.VISIBLE);
                imageView15min.setImageResource(R.drawable.checkbox_checked);
                checkboxManually.setVisibility(View.INVISIBLE);
                manuallyText.setVisibility(View.INVISIBLE);
            }
            else if (strRefreshData.equalsIgnoreCase("10")){
                imageView30min.setVisibility(View.VISIBLE);
                imageView30min.setImageResource(R.drawable.checkbox_checked);
                checkboxManually.setVisibility(View.INVISIBLE);
                manuallyText.setVisibility(View.INVISIBLE);
            }
            else if (strRefreshData.equalsIgnoreCase("60")){
                imageViewHourly.setVisibility(View.VISIBLE);
                imageViewHourly.setImageResource(R.drawable.checkbox_checked);
                checkboxManually.setVisibility(View.INVISIBLE);
                manuallyText.setVisibility(View.INVISIBLE);
            }
            else {
                editTextManually.setVisibility(View.VISIBLE);
                checkboxManually.setVisibility(View.VISIBLE);
                manuallyText.setVisibility(View.VISIBLE);
                checkboxManually.setImageResource(R.drawable.checkbox_checked);
            }
            // Only the exact string "1" gets the singular label; "01" or "10" get the plural.
            if (strRefreshData.equalsIgnoreCase("1")) {
                manuallyText.setText(R.string.minute);
            } else {
                manuallyText.setText(R.string.minutes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout layoutEvery15 = (LinearLayout) rootView.findViewById(R.id.layoutEvery15);
        LinearLayout layoutEvery30 = (LinearLayout) rootView.findViewById(R.id.layoutEvery30);
        LinearLayout layoutHourly = (LinearLayout) rootView.findViewById(R.id.layoutHourly);
        LinearLayout layoutManualy = (LinearLayout) rootView.findViewById(R.id.layoutManually);

        tvTempChange.setTypeface(AppController.getInstance().latoRegular);
        tvEvery15.setTypeface(AppController.getInstance().latoRegular);
        tvEvery30.setTypeface(AppController.getInstance().latoRegular);
        tvHourly.setTypeface(AppController.getInstance().latoRegular);
        tvManualy.setTypeface(AppController.getInstance().latoRegular);
        manuallyText.setTypeface(AppController.getInstance().latoRegular);
        editTextManually.setTypeface(AppController.getInstance().latoRegular);

        // All four interval rows and the customize link route to onClick.
        layoutEvery15.setOnClickListener(this);
        layoutEvery30.setOnClickListener(this);
        layoutHourly.setOnClickListener(this);
        layoutManualy.setOnClickListener(this);
        llCustomizeYourWeather.setOnClickListener(this);

        //set the receiver
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Extracts the asset under "assestModel" and the message under the key held in
                // R.string.messageTitle, then opens the notification dialog with this fragment as
                // callback.
                newAssetModel = (NewAssetModel) intent.getParcelableExtra("assestModel");
                String message = intent.getStringExtra(getString(R.string.messageTitle));
                //check the intent type
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("pushNotification")) {
                        utilityClass.showNotificationDialog(newAssetModel, SettingPageFragment.this, NOTIFICATION_RECEIVE_DIALOG, message);
                    }
                }
            }
        };
        // Opens NotificationSettingFragment inside HomeActivity with the current topics and asset,
        // tagged "settingPage".
        notificationSettingLayout.setOnClickListener(view -> {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).loadFragment(NotificationSettingFragment.newInstance(setUpModel,
                        newAssetModel, notificationTopicList, "settingPage"));
            }
        });

        // Saves on every edit: typing "45" calls updateRefresh(4) and then updateRefresh(45).
        // Empty text saves the default resource, "0" saves nothing, and non-numeric or overflowing
        // text such as "99999999999" throws and saves the default.
        editTextManually.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    displayMinuteText();
                } else {
                    manuallyText.setText(getString(R.string.minute));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (editTextManually.getText().toString().length() > 0) {
                        fetchNewDataAfter = Integer.parseInt(editTextManually.getText().toString());
                    } else {
                        fetchNewDataAfter = Integer.parseInt(getString(R.string.defaultRefreshTime));
                    }
                    if (fetchNewDataAfter > 0) {
                        dataBaseHandler.updateRefresh(fetchNewDataAfter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataBaseHandler.updateRefresh(Integer.parseInt(getString(R.string.defaultRefreshTime)));
                }
            }
        });

        // The zip code field only logs while typing; the value is saved when the search row is
        // clicked.
        editTextZipCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("TAG", "afterTextChanged: under development");
            }
        });


        return rootView;
    }

    /**
     * Sets the shared page type to 7 for this screen and listens for push broadcasts only while
     * resumed; onPause unregisters the same receiver, so broadcasts sent while paused are not
     * received here.
     */
    @Override
    public void onResume() {
        super.onResume();
        Constants.pageType = 7;
        // register push notification receiver
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregister push notification receiver
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Stores "1" for Celsius and "0" for Fahrenheit, the flag that getTempData is read back from
     * in onCreateView.
     */
    private void changeTemperature(boolean isChecked) {
        if (isChecked) {
            tvTempChange.setText(getString(R.string.celsius));
            dataBaseHandler.updateTemp("1");
        } else {
            tvTempChange.setText(getString(R.string.fahrenheit));
            dataBaseHandler.updateTemp("0");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Non-empty text is saved under "zipCode", copied to Constants.USER_ZIP_CODE and
            // announced to the listener; empty text does nothing. The text is not checked for
            // digits.
            case R.id.rlSearch:
                String zipCodeNumber = editTextZipCode.getText().toString();
                if (zipCodeNumber.length() > 0) {
                    try {
                        SharedPreferenceHelper.setSharedPreferenceString(getActivity(), "zipCode", zipCodeNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (zipCodeNumber.length() > 0) {
                    Constants.USER_ZIP_CODE = zipCodeNumber;
                    if (settingZipcodeListener != null) {
                        settingZipcodeListener.settingZipcode();
                    }
                }
                break;

            // Each preset row sets its minutes, shows only its own check mark, hides the manual
            // controls and saves the value; the positive check always passes for these constants.
            case R.id.layoutEvery15:
                fetchNewDataAfter = 15;
                imageView15min.setVisibility(View.VISIBLE);
                imageView30min.setVisibility(View.INVISIBLE);
                imageViewHourly.setVisibility(View.INVISIBLE);
                editTextManually.setVisibility(View.INVISIBLE);
                checkboxManually.setVisibility(View.INVISIBLE);
                manuallyText.setVisibility(View.INVISIBLE);

                if (fetchNewDataAfter > 0) {
                    dataBaseHandler.updateRefresh(fetchNewDataAfter);
                }
                break;

            // This row stores 10, the value that onCreateView maps back to this row's check mark.
            case R.id.layoutEvery30:
                fetchNewDataAfter = 10;
                imageView15min.setVisibility(View.INVISIBLE);
                imageView30min.setVisibility(View.VISIBLE);
                imageViewHourly.setVisibility(View.INVISIBLE);
                editTextManually.setVisibility(View.INVISIBLE);
                checkboxManually.setVisibility(View.INVISIBLE);
                manuallyText.setVisibility(View.INVISIBLE);

                if (fetchNewDataAfter > 0) {
                    dataBaseHandler.updateRefresh(fetchNewDataAfter);
                }
                break;

            case R.id.layoutHourly:
                fetchNewDataAfter = 60;
                imageView15min.setVisibility(View.INVISIBLE);
                imageView30min.setVisibility(View.INVISIBLE);
                imageViewHourly.setVisibility(View.VISIBLE);
                editTextManually.setVisibility(View.INVISIBLE);
                checkboxManually.setVisibility(View.INVISIBLE);
                manuallyText.setVisibility(View.INVISIBLE);

                if (fetchNewDataAfter > 0) {
                    dataBaseHandler.updateRefresh(fetchNewDataAfter);
                }
                break;
            // Shows the manual controls and reloads the stored value with the cursor at its end;
            // this setText fires the text watcher, which saves the same value again if it is
            // positive.
            case R.id.layoutManually:
                imageView15min.setVisibility(View.INVISIBLE);
                imageView30min.setVisibility(View.INVISIBLE);
                imageViewHourly.setVisibility(View.INVISIBLE);

                checkboxManually.setVisibility(View.VISIBLE);
                editTextManually.setVisibility(View.VISIBLE);
                manuallyText.setVisibility(View.VISIBLE);
                try {
                    String strRefreshData = dataBaseHandler.getRefreshData();
                    fetchNewDataAfter = Integer.parseInt(strRefreshData);
                    if (fetchNewDataAfter <= 0) {
                        dataBaseHandler.insertRefreshData(fetchNewDataAfter);
                    } else {
                        dataBaseHandler.updateRefresh(fetchNewDataAfter);
                    }


                    editTextManually.setText(strRefreshData);
                    int pos = editTextManually.getText().toString().length();
                    editTextManually.setSelection(pos);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Launches through the host activity with request code 500, so the result is delivered
            // to the activity's onActivityResult rather than to this fragment.
            case R.id.llCustomizeYourWeather:
                Intent customizeintent = new Intent(getActivity(), CurrentWeatherActivity.class);
                customizeintent.putExtra("weather_zipcode", weatherDataModel.getZipCode());
                customizeintent.putExtra("background_color", setUpModel.getHeaderColor());
                customizeintent.putExtra("weather_alert", weatherDataModel);
                getActivity().startActivityForResult(customizeintent,500);
                break;
        }
    }

    /**
     * Strips leading zeros one character at a time: "007" becomes "7", while "000" and "" become
     * "".
     */
    private String checkZero(String value) {
        String modify = value;
        while (modify.length() > 0) {
            if (modify.charAt(0) == '0') {
                modify = modify.substring(1, modify.length());
            } else {
                break;
            }
        }
        return modify;
    }

    /**
     * Display the text minute/minutes in the textview according to edittext
     */
    private void displayMinuteText() {
        // Picks the plural when the number exceeds 1 and the singular otherwise, so "2" gives
        // minutes and "0" or "1" give minute; non-numeric or too-large text throws
        // NumberFormatException and the label keeps its text.
        try {
            if (editTextManually.getText() != null || editTextManually.getText().toString().length() > 0) {
                if (Integer.valueOf(editTextManually.getText().toString()) > 1) {
                    manuallyText.setText(getString(R.string.minutes));
                } else {
                    manuallyText.setText(getString(R.string.minute));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Done key. Text that is non-empty, not "0" and not all zeros is kept without
     * leading zeros, so "0030" becomes "30". Otherwise the stored refresh string is restored, or
     * the default resource if that string is empty. Each setText fires the text watcher, which
     * saves the shown value; any exception saves the default instead. The cursor is hidden
     * afterwards.
     */
    public void setTextInEditBox() {
        try {
            if (editTextManually != null) {
                String strRefreshData = dataBaseHandler.getRefreshData();
                if (editTextManually.getText() != null
                        && !editTextManually.getText().toString().equals("0")
                        && editTextManually.getText().toString().length() > 0
                        && !checkZero(editTextManually.getText().toString()).equalsIgnoreCase("")) {
                    editTextManually.setText(checkZero(editTextManually.getText().toString()));
                } else if (strRefreshData.length() > 0) {
                    editTextManually.setText(strRefreshData);
                } else {
                    editTextManually.setText(getResources().getString(R.string.defaultRefreshTime));
                }
                editTextManually.setSelected(false);
                editTextManually.setCursorVisible(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
            dataBaseHandler.updateRefresh(Integer.parseInt(getString(R.string.defaultRefreshTime)));
        }
    }

    /**
     * change the font color of text views
     */
    private void changeTextViewColor() {
        // The text color is light only when setUpModel's background text setting equals "light"
        // ignoring case; any other value or a null setUpModel gives dark text. An exception, such
        // as a null setting, leaves the colors unchanged.
        try {
            int textColorId;
            if (setUpModel != null) {
                if (setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                    textColorId = R.color.applicationLightTextColor;
                } else {
                    textColorId = R.color.applicationDarkTextColor;
                }
            } else {
                textColorId = R.color.applicationDarkTextColor;
            }
            editTextManually.setTextColor(ContextCompat.getColor(getActivity(), textColorId));
            for (int i = 0; i < tvList.size(); i++) {
                tvList.get(i).setTextColor(ContextCompat.getColor(getActivity(), textColorId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * View button: an asset whose uuid is longer than one character opens ArticleDetailPage with
     * the asset and setup models and finishes the host activity. Any other asset opens its URL
     * with ACTION_VIEW. Failures inside the try, such as no app handling the URL, are caught. The
     * open event is then sent to analytics with the asset title.
     */
    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int requestId) {
        dialog.dismiss();
        if (requestId == NOTIFICATION_RECEIVE_DIALOG) {
            //call view button
            try {
                if (newAssetModel.getUuid() != null && newAssetModel.getUuid().length() > 1) {
                    Intent intent = new Intent(getActivity(), ArticleDetailPage.class);
                    intent.putExtra("assestModel", newAssetModel);
                    intent.putExtra("setUpModel", setUpModel);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newAssetModel.getUrl())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification",
                    "open", newAssetModel.getTitle());
        }
    }

    /**
     * Dismiss button: only the push notification dialog sends a dismiss event with the asset
     * title.
     */
    @Override
    public void dialogRightButtonPressed(Dialog dialog, int requestId) {
        dialog.dismiss();
        if (requestId == NOTIFICATION_RECEIVE_DIALOG) {
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification",
                    "dismiss", newAssetModel.getTitle());
        }
    }

    /**
     * The OK button only closes the dialog, whatever the request id.
     */
    @Override
    public void dialogOKButtonPressed(Dialog dialog, int requestId) {
        dialog.dismiss();
    }

}
