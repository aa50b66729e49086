/*
 * Builds and runs the settings screen. It restores the refresh interval and temperature unit from
 * DataBaseHandler and the zip code from SharedPreferences. Every change the user makes is written
 * straight back to those stores. The fragment gets its models through one of the newInstance
 * factories, which set fields directly, so the no-argument constructor alone leaves them null.
 * Views and listeners are wired in onCreateView, and the push receiver built there is registered
 * in onResume and unregistered in onPause. A received broadcast shows a dialog, and the dialog's
 * button callbacks below either open the story or record analytics.
 */
package com.zallerio.basecode.view.fragments;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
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
import com.zallerio.basecode.view.activities.HomeActivity;

import java.util.ArrayList;

/**
 * Settings fragment that also acts as the click handler for its rows and as the button callback
 * for dialogs shown through UtilityClass.
 */
public class SettingPageFragment extends Fragment implements View.OnClickListener, DialogButtonPressResponse {

    private SetUpModel setUpModel;
    private NewAssetModel newAssetModel;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private RelativeLayout settingPageLayout, headerContainer, rlSearch, rrZipCode, rrToggle;
    private TextView manuallyText, tvTempChange;
    public EditText editTextManually, editTextZipCode;
    private ImageView checkboxManually, imageView15min, imageView30min, imageViewHourly, ivBackImgTop;
    private DataBaseHandler dataBaseHandler;
    /**
     * Current refresh interval, shown beside a minute/minutes label. It starts at 10, is replaced
     * from the database in onCreateView, and is then changed by preset clicks and by typing in the
     * manual box.
     */
    private int fetchNewDataAfter = 10;
    private LinearLayout llCustomizeYourWeather, temperatureUnitLayout;
    private WeatherDataModel weatherDataModel;
    private ArrayList<NotificationTopicModel> notificationTopicList;
    private UtilityClass utilityClass;
    /**
     * Labels recoloured together by changeTextViewColor; it has to be filled before that method
     * runs or nothing is recoloured.
     */
    private ArrayList<TextView> tvList;
    private SettingZipcodeListener settingZipcodeListener;
    /**
     * Request code given to showNotificationDialog and checked in the dialog callbacks, so presses
     * from dialogs with other codes do nothing.
     */
    private final int NOTIFICATION_RECEIVE_DIALOG = 2;
    /**
     * Created in onCreateView, then registered in onResume and unregistered in onPause, so it only
     * listens while the fragment is resumed.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    public SettingPageFragment() {

    }

    /**
     * Factory that also seeds the asset model, which is passed on when the notification settings
     * row opens NotificationSettingFragment. All values go into fields, not an arguments Bundle.
     */
    public static SettingPageFragment newInstance(SetUpModel setUpModel, NewAssetModel assetModel, WeatherDataModel weatherDataModel,
                                                  ArrayList<NotificationTopicModel> notificationTopicList,SettingZipcodeListener settingZipcodeListener) {
        SettingPageFragment settingPageFragment = new SettingPageFragment();
        settingPageFragment.setUpModel = setUpModel;
        settingPageFragment.newAssetModel = assetModel;
        settingPageFragment.weatherDataModel = weatherDataModel;
        settingPageFragment.notificationTopicList = notificationTopicList;
        settingPageFragment.settingZipcodeListener = settingZipcodeListener;
        return settingPageFragment;
    }

    /**
     * Same as the factory above but without an asset model; newAssetModel stays null until a push
     * broadcast supplies one.
     */
    public static SettingPageFragment newInstance(SetUpModel setUpModel, WeatherDataModel weatherDataModel,
                                                  ArrayList<NotificationTopicModel> notificationTopicList,SettingZipcodeListener settingZipcodeListener) {
        SettingPageFragment settingPageFragment = new SettingPageFragment();
        settingPageFragment.setUpModel = setUpModel;
        settingPageFragment.weatherDataModel = weatherDataModel;
        settingPageFragment.notificationTopicList = notificationTopicList;
        settingPageFragment.settingZipcodeListener = settingZipcodeListener;
        return settingPageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_page_layout, container, false);
        utilityClass = new UtilityClass(getActivity());
        googleAnalyticsMethods = new GoogleAnalyticsMethods(getActivity());
        // Clears the static flag on HomeActivity each time this view is built.
        HomeActivity.isAppFromBG = false;
        // The analytics call is guarded so a failure there does not stop the screen from being
        // built.
        try {

            // for section or topic analytics
            utilityClass.sendSectionOrTopicAnalytics(googleAnalyticsMethods, "Settings");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Changes the host's shared header for this screen: the weather strip and logo are hidden,
        // and the back and home icons are shown. The cast assumes the host is a HomeActivity.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).llHeaderWeatherContainer.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).ivHeaderLogo.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).ivBackImgTop.setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).ivHomeIcon.setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).isFromActivity = false;
        }
        dataBaseHandler = new DataBaseHandler(getActivity());
        ToggleButton tempToggleBtn = view.findViewById(R.id.toggalTempChange);
        headerContainer = view.findViewById(R.id.ll_top);
        settingPageLayout = view.findViewById(R.id.rrSettingPage);
        ivBackImgTop = view.findViewById(R.id.ivBackImgTop);
        ivBackImgTop.setOnClickListener(this);
        TextView tvNoticationSetting = view.findViewById(R.id.tvNotificationSettings);
        TextView tvCustomizeYourWeather = view.findViewById(R.id.tvCustomizeYourWeather);
        TextView tvZipCode = view.findViewById(R.id.tvZipCode);
        TextView tvTemprature = view.findViewById(R.id.tvTemprature);
        TextView tvFetch = view.findViewById(R.id.tvFetchNewData);
        rlSearch = view.findViewById(R.id.rlSearch);
        rlSearch.setOnClickListener(this);
        manuallyText = view.findViewById(R.id.manualy_text);
        tvTempChange = view.findViewById(R.id.tvTempChange);
        imageView15min = view.findViewById(R.id.checkbox15min);
        imageView30min = view.findViewById(R.id.checkbox30min);
        imageViewHourly = view.findViewById(R.id.checkboxHourly);
        checkboxManually = view.findViewById(R.id.checkboxManualy);
        rrZipCode = view.findViewById(R.id.rrZipCode);
        rrToggle = view.findViewById(R.id.rrToggle);
        llCustomizeYourWeather = view.findViewById(R.id.llCustomizeYourWeather);
        temperatureUnitLayout = view.findViewById(R.id.temperatureUnitLayout);

        TextView tvEvery15 = view.findViewById(R.id.tvEvery15);
        TextView tvEvery30 = view.findViewById(R.id.tvEvery30);
        TextView tvHourly = view.findViewById(R.id.tvHourly);
        TextView tvManualy = view.findViewById(R.id.tvManualy);
        editTextManually = view.findViewById(R.id.editTextManually);
        editTextZipCode = view.findViewById(R.id.editTextZipCode);

        try {
            // Only a config display value of "true" shows the customize-weather row, the
            // temperature unit block and the toggle. A null model, the literal text "null", or any
            // other value hides them. The zip row is hidden in every branch. If getConfigDisplay
            // returns null, equalsIgnoreCase throws, and the catch hides the same views.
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

        try {
            // Color.parseColor throws on a malformed colour string, and a null setUpModel throws
            // too; either case falls back to the app's default background colour.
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
        try {
            // Restores the last zip code saved from the search click. The empty default leaves the
            // field as laid out.
            String zipCode = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), "zipCode", "");
            if (zipCode.length() > 0) {
                editTextZipCode.setText(zipCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout noticationSetting_layout = view.findViewById(R.id.notificationSettings_layout);
        // Every label whose colour follows the setup model's light or dark text setting.
        tvList = new ArrayList<>();

        tvList.add(tvNoticationSetting);
        tvList.add(tvCustomizeYourWeather);
        tvList.add(tvZipCode);
        tvList.add(tvTemprature);
        tvList.add(tvFetch);

        tvList.add(manuallyText);

        tvList.add(tvTempChange);

        tvList.add(tvEvery15);
        tvList.add(tvEvery30);
        tvList.add(tvHourly);
        tvList.add(tvManualy);
        // Must run after tvList is filled and editTextManually is found, because it recolours
        // both.
        changeTextViewColor();
        tvNoticationSetting.setTypeface(AppController.getInstance().latoRegular);
        tvCustomizeYourWeather.setTypeface(AppController.getInstance().latoRegular);
        tvZipCode.setTypeface(AppController.getInstance().latoRegular);
        tvTemprature.setTypeface(AppController.getInstance().latoRegular);
        tvFetch.setTypeface(AppController.getInstance().latoRegular);
        RelativeLayout mainContainer = view.findViewById(R.id.rlMainContainer);

        // The manual box starts non-focusable so the keyboard does not open on entry; the touch
        // listener below turns focus on.
        editTextManually.setFocusable(false);

        try {
            mainContainer.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            mainContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
        }

        // Done normalises the typed value through setTextInEditBox, and the unit label is
        // refreshed for any editor action. Returning false leaves the action unconsumed, so the
        // system's default handling still runs.
        editTextManually.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                setTextInEditBox();
            }
            displayMinuteText();

            return false;
        });

        // The first touch makes the box focusable and shows the cursor. Returning false lets
        // normal touch handling go on, for example placing the cursor.
        editTextManually.setOnTouchListener((v, event) -> {
            editTextManually.requestFocus();
            editTextManually.setFocusable(true);
            editTextManually.setFocusableInTouchMode(true);
            editTextManually.setCursorVisible(true);
            return false;
        });

        // The listener is attached before setChecked below. If the stored unit differs from the
        // toggle's laid-out state, that call fires changeTemperature and writes the same value
        // back.
        tempToggleBtn.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> changeTemperature(isChecked));

        // A true result from getTempData means Celsius. The choice is mirrored into the
        // "temp_unit" preference as "c" or "f".
        if (dataBaseHandler.getTempData()) {
            tempToggleBtn.setChecked(true);
            tvTempChange.setText(getString(R.string.celsius));
            SharedPreferenceHelper.setSharedPreferenceString(getActivity(), "temp_unit", "c");
        } else {
            SharedPreferenceHelper.setSharedPreferenceString(getActivity(), "temp_unit", "f");
            tvTempChange.setText(getString(R.string.fahrenheit));
            tempToggleBtn.setChecked(false);
        }

        try {
            // The stored interval is parsed as an int. A value that is not a number throws, which
            // skips the rest of this block, so no checkbox is ticked. A positive value goes
            // through updateRefresh; zero or less goes through insertRefreshData.
            String refreshData = dataBaseHandler.getRefreshData();
            Log.e("==== ", "refreshData==from dataBaseHandler==== " + refreshData);
            fetchNewDataAfter = Integer.parseInt(refreshData);
            if (fetchNewDataAfter <= 0) {
                dataBaseHandler.insertRefreshData(fetchNewDataAfter);
            } else {
                dataBaseHandler.updateRefresh(fetchNewDataAfter);
            }
            // The cursor is moved to the end of the restored text.
            editTextManually.setText(refreshData);
            int length = editTextManually.getText().toString().length();
            editTextManually.setSelection(length);

            // A stored "0" is swapped for the default refresh string for the checkbox match and
            // saved again. The edit box was already set above, so it still shows "0".
            if (refreshData.equalsIgnoreCase("0")) {
                refreshData = getString(R.string.defaultRefreshTime);
                fetchNewDataAfter = Integer.parseInt(refreshData);
                dataBaseHandler.insertRefreshData(fetchNewDataAfter);
            }

            // "15" ticks the 15 box, "10" ticks the box with id checkbox30min, and "60" ticks the
            // hourly box. Any other value shows the manual box instead, so a stored "25" ticks
            // manual, shows 25 and gets the plural label.
            if (refreshData.equalsIgnoreCase("15")) {
                imageView15min.setVisibility(View.VISIBLE);
                imageView15min.setImageResource(R.drawable.checkbox_checked);
                checkboxManually.setVisibility(View.INVISIBLE);
                manuallyText.setVisibility(View.INVISIBLE);
            } else if (refreshData.equalsIgnoreCase("10")) {
                imageView30min.setVisibility(View.VISIBLE);
                imageView30min.setImageResource(R.drawable.checkbox_checked);
                checkboxManually.setVisibility(View.INVISIBLE);
                manuallyText.setVisibility(View.INVISIBLE);
            } else if (refreshData.equalsIgnoreCase("60")) {
                imageViewHourly.setVisibility(View.VISIBLE);
                imageViewHourly.setImageResource(R.drawable.checkbox_checked);
                checkboxManually.setVisibility(View.INVISIBLE);
                manuallyText.setVisibility(View.INVISIBLE);
            } else {
                editTextManually.setVisibility(View.VISIBLE);
                checkboxManually.setVisibility(View.VISIBLE);
                manuallyText.setVisibility(View.VISIBLE);
                checkboxManually.setImageResource(R.drawable.checkbox_checked);
            }

            // Only the exact text "1" gets the singular label.
            if (refreshData.equalsIgnoreCase("1")) {
                manuallyText.setText(R.string.minute);
            } else {
                manuallyText.setText(R.string.minutes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout llEvery15 = view.findViewById(R.id.layoutEvery15);
        LinearLayout llEvery30 = view.findViewById(R.id.layoutEvery30);
        LinearLayout llHourly = view.findViewById(R.id.layoutHourly);
        LinearLayout llManualy = view.findViewById(R.id.layoutManually);

        tvTempChange.setTypeface(AppController.getInstance().latoRegular);
        tvEvery15.setTypeface(AppController.getInstance().latoRegular);
        tvEvery30.setTypeface(AppController.getInstance().latoRegular);
        tvHourly.setTypeface(AppController.getInstance().latoRegular);
        tvManualy.setTypeface(AppController.getInstance().latoRegular);
        manuallyText.setTypeface(AppController.getInstance().latoRegular);
        editTextManually.setTypeface(AppController.getInstance().latoRegular);
        // The interval rows and the customize row are handled in onClick.
        llEvery15.setOnClickListener(this);
        llEvery30.setOnClickListener(this);
        llHourly.setOnClickListener(this);
        llManualy.setOnClickListener(this);
        llCustomizeYourWeather.setOnClickListener(this);

        // Reads the "assestModel" extra and overwrites newAssetModel before the action is checked.
        // The dialog appears only for the "pushNotification" action, which is also the only action
        // in the registered filter.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                newAssetModel = intent.getParcelableExtra("assestModel");
                String message = intent.getStringExtra(getString(R.string.messageTitle));
                if (intent.getAction() != null && intent.getAction().equals("pushNotification")) {
                    utilityClass.showNotificationDialog(newAssetModel, SettingPageFragment.this, NOTIFICATION_RECEIVE_DIALOG, message);
                }
            }
        };

        // Keeps the label and the stored interval in step with typing, including text set in code,
        // because setText also fires these callbacks.
        editTextManually.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text falls back to the singular label, and non-empty text is judged by
                // displayMinuteText.
                if (s != null && s.length() > 0) {
                    displayMinuteText();
                } else {
                    manuallyText.setText(getString(R.string.minute));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text stands for the default interval. Only positive values are saved: "45"
                // saves 45, while "0" parses to 0 and saves nothing. Text that will not parse,
                // such as a number too big for an int, saves the default instead.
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

        // The zip watcher has empty callbacks; the zip code is saved only when the search row is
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

            }
        });

        // Opens notification settings inside the host, passing "settingPage" as the caller tag.
        noticationSetting_layout.setOnClickListener(v -> {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).loadFragment(NotificationSettingFragment.newInstance(setUpModel, newAssetModel, notificationTopicList, "settingPage"));
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the global page marker each time the screen resumes.
        Constants.pageType = 7;
        // Must stay paired with the unregister in onPause, so that only this fragment's own
        // registration is ever removed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Stores Celsius as "1" and Fahrenheit as "0", the form that getTempData reads back in
     * onCreateView, and updates the visible unit label.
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
        // The three preset rows set a fixed interval, show only their own tick, hide the manual
        // box and its label, and save the value right away.
        switch (v.getId()) {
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

            case R.id.layoutEvery30:
                // This row stores 10, which matches the "10" branch in onCreateView that ticks
                // imageView30min.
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

            // Manual mode reloads the stored value into the box and re-saves it the same way
            // onCreateView does. The setText call also fires the TextWatcher, which saves the
            // value once more.
            case R.id.layoutManually:
                imageView15min.setVisibility(View.INVISIBLE);
                imageView30min.setVisibility(View.INVISIBLE);
                imageViewHourly.setVisibility(View.INVISIBLE);
                checkboxManually.setVisibility(View.VISIBLE);
                editTextManually.setVisibility(View.VISIBLE);
                manuallyText.setVisibility(View.VISIBLE);
                try {
                    String refreshData = dataBaseHandler.getRefreshData();
                    fetchNewDataAfter = Integer.parseInt(refreshData);
                    if (fetchNewDataAfter <= 0) {
                        dataBaseHandler.insertRefreshData(fetchNewDataAfter);
                    } else {
                        dataBaseHandler.updateRefresh(fetchNewDataAfter);
                    }
                    editTextManually.setText(refreshData);
                    int length = editTextManually.getText().toString().length();
                    editTextManually.setSelection(length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The activity is started through the host with request code 500, so its result goes
            // to the host activity, not to this fragment.
            case R.id.llCustomizeYourWeather:
                Intent intent = new Intent(getActivity(), CurrentWeatherActivity.class);
                intent.putExtra("weather_zipcode", weatherDataModel.getZipCode());
                intent.putExtra("background_color", setUpModel.getHeaderColor());
                intent.putExtra("weather_alert", weatherDataModel);
                getActivity().startActivityForResult(intent, 500);
                break;
            case R.id.rlSearch:
                // An empty zip is ignored. A non-empty zip is saved to preferences, copied into
                // Constants.USER_ZIP_CODE, and then reported to the listener if one was given. A
                // failed preference write still updates the constant and notifies the listener.
                String zipCode = editTextZipCode.getText().toString();
                if (zipCode.length() > 0) {
                    try {
                        SharedPreferenceHelper.setSharedPreferenceString(getActivity(), "zipCode", zipCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (zipCode.length() > 0) {
                    Constants.USER_ZIP_CODE = zipCode;
                    if(settingZipcodeListener!=null){
                        settingZipcodeListener.settingZipcode();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Strips leading zeros: "007" becomes "7", while "000" and "" both become "".
     */
    private String checkZero(String str) {
        while (str.length() > 0 && str.charAt(0) == '0') {
            str = str.substring(1, str.length());
        }
        return str;
    }

    /**
     * Sets the plural label for values above 1 and the singular label otherwise, so "0" and "1"
     * both read as singular. Text that is not a number is caught and the label is left unchanged.
     */
    private void displayMinuteText() {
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
     * Runs on Done. Text that is non-empty, not "0" and not all zeros loses its leading zeros, so
     * "0030" becomes "30". Otherwise the stored interval is restored, or the default if the stored
     * value is empty, so "000" is replaced. The cursor is then hidden, and the setText call lets
     * the TextWatcher save the result.
     */
    public void setTextInEditBox() {
        try {
            if (editTextManually != null) {
                String refreshData = dataBaseHandler.getRefreshData();
                if (editTextManually.getText() != null && !editTextManually.getText().toString().equals("0") &&
                        editTextManually.getText().toString().length() > 0 && !checkZero(editTextManually.getText().toString()).equalsIgnoreCase("")) {
                    editTextManually.setText(checkZero(editTextManually.getText().toString()));
                } else {
                    if (refreshData.length() > 0) {
                        editTextManually.setText(refreshData);
                    } else {
                        editTextManually.setText(getResources().getString(R.string.defaultRefreshTime));
                    }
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
     * Dark text is the default, and light is used when the setup model says "light" in any letter
     * case. A null text-colour setting throws, and the catch then leaves every label with its
     * laid-out colour.
     */
    private void changeTextViewColor() {
        try {
            int textColor = R.color.applicationDarkTextColor;
            if (setUpModel != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                textColor = R.color.applicationLightTextColor;
            }
            editTextManually.setTextColor(ContextCompat.getColor(getActivity(), textColor));
            for (int i = 0; i < tvList.size(); i++) {
                TextView tv = tvList.get(i);
                tv.setTextColor(ContextCompat.getColor(getActivity(), textColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only for the push dialog. An asset whose uuid is longer than one character opens
     * ArticleDetailPage with the asset and setup models and finishes the host. Any other asset
     * opens its URL through ACTION_VIEW. The "open" analytics event is sent outside the try, so it
     * is sent even if starting the screen fails.
     */
    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int requestCode) {
        dialog.dismiss();
        if (requestCode == NOTIFICATION_RECEIVE_DIALOG) {
            try {
                if ((newAssetModel.getUuid() != null && newAssetModel.getUuid().length() > 1)) {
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
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "open", newAssetModel.getTitle());
        }
    }

    /**
     * Dismissing the push dialog records a "dismiss" analytics event with the story title.
     */
    @Override
    public void dialogRightButtonPressed(Dialog dialog, int requestCode) {
        dialog.dismiss();
        if (requestCode == NOTIFICATION_RECEIVE_DIALOG) {
            googleAnalyticsMethods.sendAnalyticsOfPushNotification("tn_notification", "dismiss", newAssetModel.getTitle());
        }
    }

    /**
     * The single-button form only closes the dialog.
     */
    @Override
    public void dialogOKButtonPressed(Dialog dialog, int requestCode) {
        dialog.dismiss();
    }
}
