/*
 * Shows one web page inside a WebView: either an article, with a header for home, back, share and
 * bookmark, or a bare page such as weather or an external link. One of two factories fills the
 * fields first, and onCreateView then reads them to style the header, work out the bookmark state,
 * load a sticky ad, configure the WebView and load the URL with headers from UtilityClass. A
 * custom WebViewClient performs every navigation itself. In the login flow it watches for a
 * "code=" parameter and trades it through a Volley GET for user data kept in the "signup_data"
 * preferences; tel, mailto and sms links go to system apps. Load failures go to showErrorDialog,
 * and its two buttons come back through the DialogButtonPressResponse callbacks keyed by an action
 * type. A WebChromeClient handles fullscreen video and geolocation prompts, and onActivityResult
 * completes file-upload callbacks.
 */
package com.zallerio.basecode.view.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.RemoveAssets;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.utility.FirebaseAnalyticClass;
import com.zallerio.basecode.utility.GoogleAnalyticsMethods;
import com.zallerio.basecode.utility.RetrofitClientInstance;
import com.zallerio.basecode.utility.RetrofitGetData;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.customView.ObservableWebView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click listener for the header controls and its own dialog callback
 * target, so the action type passed when a dialog is raised decides which branch runs when a
 * button is pressed.
 */
public class ArticleDetailFragment extends Fragment implements View.OnClickListener, DialogButtonPressResponse {
    private final String TAG = ArticleDetailFragment.class.getSimpleName();
    /**
     * Passed as the action type to the UtilityClass dialog helpers and handed back to
     * dialogLeftButtonPressed and dialogRightButtonPressed, where they decide which inline error
     * views appear.
     */
    private final int INTERNET_ERROR = 0, NO_DATA_AVAILABLE = 2;
    public ObservableWebView webView;
    /**
     * Static, so every instance shares it and each factory call overwrites it: the article factory
     * sets true, the URL factory sets false. onCreateView, showErrorDialog and
     * shouldOverrideUrlLoading all read this shared value.
     */
    public static boolean isArticlePage;
    private RelativeLayout rlMainView;
    /**
     * isErrorDialogNotShow is set when an article page fails while it is not the visible pager
     * position. isHomeIconPressed is set on every exit path and after a login. Both are public and
     * are not read inside this class.
     */
    public boolean isErrorDialogNotShow = false, isHomeIconPressed = false;
    private ImageView ivHomeIcon, ivBackImgTop;
    private Button btnCloseStickyAd;
    private UtilityClass utilityClass;
    private DataBaseHandler dataBaseHandler;
    private ImageView imageViewFavorite;
    private SetUpModel setUpModel;
    private NewAssetModel mediaDATA;
    private RelativeLayout rlShareContainer, adViewStickyContainer, rlMainContainer;
    /**
     * Compared with ArticleDetailPage.pagePosition in showErrorDialog, so only the page the user
     * is looking at raises an error dialog.
     */
    private int fragmentPosition;
    private String webViewUrl, userId, loginId;
    public TextView tvErrorMessage, tvNoContentMessage;
    private ImageView imageViewShare;
    private CookieManager cookieManager;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private String errorDescription;
    /**
     * Set by showErrorDialog and cleared on a successful retry. onPageCommitVisible checks it so
     * that a late page commit does not uncover content over an error state.
     */
    public boolean isLoadingError;
    private BlocksModel blocksModel;
    /**
     * Extra HTTP headers from UtilityClass. They are sent with every loadUrl this fragment issues,
     * including each navigation that shouldOverrideUrlLoading takes over.
     */
    private HashMap<String, String> headerValue;
    private FrameLayout frameLayoutVideoView;
    private LinearLayout llErrorTextContainer;
    /**
     * FILE_CHOOSER_RESULT_CODE and INPUT_FILE_REQUEST_CODE are both 1, so onActivityResult tells
     * the two upload paths apart by API level, not by request code.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 1;    //FOR IMAGE UPLOADING
    private Uri mCapturedImageURI = null;                     //FOR IMAGE UPLOADING
    private ValueCallback<Uri> mUploadMessage;                //FOR IMAGE UPLOADING
    private ValueCallback<Uri[]> mFilePathCallback;           //FOR IMAGE UPLOADING
    private String mCameraPhotoPath;
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * Static holders for the pending WebView geolocation request. The async callback in
     * displayLocationSettingsRequest reads them later to answer the page.
     */
    public static GeolocationPermissions.Callback callbackHolder;
    public static String originHolder;
    private boolean isWeatherVisible = false;
    private SharedPreferences sharedPref;
    private TextView tvShare;
    private boolean isSentFromSplash = false;
    private RelativeLayout ll_top;
    /**
     * Starts empty, so when the factory keeps the default, the logged-in bookmark loop in
     * onCreateView runs zero times and the icon keeps its layout default.
     */
    private ArrayList<SavedResult> favoriteMainList = new ArrayList<>();
    /**
     * Label sent to Firebase with each web video event. It is built in the article factory and
     * stays null for the URL factory.
     */
    private String assetSource;

    /**
     * Article factory. It sets fields directly on the new instance instead of using an arguments
     * bundle, and it sets the shared isArticlePage to true. favoriteMainList must not be null
     * because its size is read; an empty list keeps the default. Example: isPinned true and uuid
     * "a1" give assetSource "pinned_content -> assets -> a1".
     */
    public static ArticleDetailFragment newInstance(NewAssetModel mediaDATA, SetUpModel setUpModel, int fragmentPosition,
                                                    boolean isPinned, BlocksModel blocksModel, ArrayList<SavedResult> favoriteMainList,
                                                    boolean isSentFromSplash) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        fragment.mediaDATA = mediaDATA;
        fragment.setUpModel = setUpModel;
        fragment.fragmentPosition = fragmentPosition;
        fragment.isSentFromSplash = isSentFromSplash;
        isArticlePage = true;
        fragment.webViewUrl = mediaDATA.getUrl();
        // An empty list is not stored, so the field keeps its own empty instance.
        if (favoriteMainList.size() > 0) {
            fragment.favoriteMainList = favoriteMainList;
        }
        try {
            if(isPinned){
                fragment.assetSource = "pinned_content -> assets -> " + mediaDATA.getUuid();
            }else{
                fragment.assetSource = "asset_feed -> assets -> " + mediaDATA.getUuid();
            }
        }catch( Exception e) {
            e.printStackTrace();
        }
        fragment.blocksModel = blocksModel;
        // Kept so onPageFinished can flush cookies after each page, which keeps login session
        // cookies across launches.
        fragment.cookieManager = CookieManager.getInstance();
        return fragment;
    }

    /**
     * Factory for non-article pages such as weather. mediaDATA, blocksModel and favoriteMainList
     * are left at their defaults, so the article-only branches in onCreateView are skipped and the
     * header bar is hidden.
     */
    public static ArticleDetailFragment newInstance(String url, boolean isWeather, SetUpModel setUpModel) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        isArticlePage = false;
        fragment.webViewUrl = url;
        fragment.setUpModel = setUpModel;
        fragment.isWeatherVisible = isWeather;
        fragment.cookieManager = CookieManager.getInstance();
        return fragment;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container.
        View view = inflater.inflate(R.layout.fragment_article_detail, container, false);

            // For external links the screen may rotate with the sensor. The home icon later clears
            // the flag and locks portrait again.
            if(HomeActivity.isExternalUrl){

                rotationON();
            }

        // utilityClass must exist before headerValue is read just below and before the WebView
        // setup. If getActivity() is null, the NullPointerException is caught and the next line
        // throws outside this try.
        try {
            if (getActivity() != null) {
                utilityClass = new UtilityClass(getActivity());
                googleAnalyticsMethods = new GoogleAnalyticsMethods(getActivity());
                dataBaseHandler = new DataBaseHandler(getActivity());
            }
            sharedPref = getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE);
            userId = sharedPref.getString("signup_id", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        headerValue = utilityClass.getHeaderUrl();

        // Stops any audio the home page fragment is playing, so it does not keep sounding under
        // the article.
        if (HomeActivity.homePageFragment != null){
            HomeActivity.homePageFragment.stopPlayingMp3();
        }
        isHomeIconPressed = false;
        webView = view.findViewById(R.id.webView_415);
        rlMainView = view.findViewById(R.id.rlMainView);
        ll_top = view.findViewById(R.id.ll_top);
        frameLayoutVideoView = view.findViewById(R.id.targetview);
        tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        llErrorTextContainer = view.findViewById(R.id.ll_error_text_container);
        btnCloseStickyAd = view.findViewById(R.id.btnCloseStickyAd);
        adViewStickyContainer = view.findViewById(R.id.adViewStickyContainer);
        LinearLayout adViewSticky = view.findViewById(R.id.adViewSticky);
        tvNoContentMessage = view.findViewById(R.id.tv_no_content);
        imageViewShare = view.findViewById(R.id.imageViewShare);
        rlMainContainer = view.findViewById(R.id.rlMainContainer);
        imageViewFavorite = view.findViewById(R.id.imageViewFavorite);
        ivBackImgTop = view.findViewById(R.id.ivBackImgTop);
        rlShareContainer = view.findViewById(R.id.rlShareContainer);
        ivHomeIcon = view.findViewById(R.id.ivHomeIcon);
        tvShare = view.findViewById(R.id.tvShare);


        // When the page hosts the login or signup flow, the bookmark, home and share controls are
        // hidden so the user can only finish or back out of login.
        if (!HomeActivity.isFromLoginSignupPage) {

            imageViewFavorite.setVisibility(View.VISIBLE);
            ivHomeIcon.setVisibility(View.VISIBLE);
            rlShareContainer.setVisibility(View.VISIBLE);


        } else {
            imageViewFavorite.setVisibility(View.GONE);
            ivHomeIcon.setVisibility(View.INVISIBLE);
            rlShareContainer.setVisibility(View.INVISIBLE);
        }

        // This runs after the login check, so it decides the final visibility of rlShareContainer.
        // On the login page with isSingleAssets false, the share control becomes visible again.
        if(HomeActivity.isSingleAssets){
            rlShareContainer.setVisibility(View.INVISIBLE);
        }else{
            rlShareContainer.setVisibility(View.VISIBLE);
        }

        // The root view must be focusable and focused, or it never receives key events and the
        // back-key listener below never fires.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // Handles the hardware back key. The listener does not check the event action, so it runs
        // for both key down and key up, and returning true consumes both. login_id is read fresh
        // because fetchSignUpLoginData may have set it to "true" while this page was open. In that
        // case the activity finishes with result 557.
        view.setOnKeyListener((v, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_BACK) {

                sharedPref = getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE);
                loginId = sharedPref.getString("login_id", "");

                if (loginId.equalsIgnoreCase("true")) {
                    isHomeIconPressed = true;
                    if (getActivity() != null) {
                        getActivity().setResult(557);
                        getActivity().finish();
                    }
                } else {

                    // The cast throws when the host is not an ArticleDetailPage. The catch then
                    // falls back to the activity's normal back handling, as the else branch does.
                    try {
                        if (((ArticleDetailPage) getActivity()).getDetailsArticleLocation()) {
                            ((ArticleDetailPage) getActivity()).backFromDetailspage();
                        } else {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }
                return true;
            }
            return false;
        });

        ivHomeIcon.setOnClickListener(this);
        ivBackImgTop.setOnClickListener(this);
        rlShareContainer.setOnClickListener(this);
        imageViewFavorite.setOnClickListener(this);
        btnCloseStickyAd.setOnClickListener(this);

        // Non-article page: the article header is hidden, and HomeActivity's weather header is
        // shown only when a weather URL exists. Example: "" or "null" hides it. The cast fails
        // outside HomeActivity and is caught.
        if (!isArticlePage) {
            ll_top.setVisibility(View.GONE);
            if (getActivity() != null) {
                try {
                    if (setUpModel.getWeatherPageUrl().length() > 0 && !setUpModel.getWeatherPageUrl().equalsIgnoreCase("null")) {
                        ((HomeActivity) getActivity()).llHeaderWeatherContainer.setVisibility(View.VISIBLE);
                    } else {
                        ((HomeActivity) getActivity()).llHeaderWeatherContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {

            try {
                // An asset with no usable uuid cannot be bookmarked. Null, empty and the literal
                // "null" all hide the bookmark icon.
                if(mediaDATA.getUuid() == null ||mediaDATA.getUuid().length() < 1 || mediaDATA.getUuid().equalsIgnoreCase("null") ) {
                    imageViewFavorite.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A stored signup_id means the user is logged in. The filled icon then comes from
                // the server-side favoriteMainList, matched case-insensitively on uuid. Otherwise
                // the local database decides. The icon is left at its layout default when no match
                // is found in the list.
                if (userId != null && !userId.equalsIgnoreCase("")) {
                    for (int i = 0; i < favoriteMainList.size(); i++) {
                        if (favoriteMainList.get(i).getId().equalsIgnoreCase(mediaDATA.getUuid())) {
                            imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                            break;
                        }

                    }
                } else {
                    try {

                        if (dataBaseHandler.isFavoriteItemExist(mediaDATA.getUuid())) {
                            imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                        } else {
                            imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //ANALYTICS
            if (!HomeActivity.isFromLoginSignupPage) {
                // Screen name prefix: "View:" in single-asset mode, "Link:" otherwise. Example:
                // title "Storm" outside single-asset mode tracks "Link:Storm".
                try {if(HomeActivity.isSingleAssets) {
                    googleAnalyticsMethods.googleAnalyticScreenTrack("View:" + mediaDATA.getTitle());
                } else {
                    googleAnalyticsMethods.googleAnalyticScreenTrack("Link:" + mediaDATA.getTitle());
                }
                } catch( Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The isElvizaAd string resource picks which sticky ad loader runs. Both
                    // loaders receive the same asset ad unit id and the sticky container.
                    if (getString(R.string.isElvizaAd).equalsIgnoreCase("true")) {
                        utilityClass.loadElviZaStickyAd(adViewSticky, adViewStickyContainer, setUpModel.getAssetAdUnitId());
                    } else {
                        utilityClass.loadStickyAd(setUpModel.getAssetAdUnitId(), adViewSticky, adViewStickyContainer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Color.parseColor throws on a null or malformed value. Example: "#zz0000" falls back
            // to the default header color resource.
            try {
                ll_top.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
            } catch (Exception e) {
                e.printStackTrace();
                ll_top.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.headerBackGroundDefaultColor));
            }
            try {
                // Only "light", in any case, gives light icons. Null, "dark" or any other value
                // gives dark icons, and so does an exception.
                if (setUpModel.getHeaderTextColor() != null && setUpModel.getHeaderTextColor().equalsIgnoreCase("light")) {
                    changeHeaderIconColor(getResources().getColor(R.color.applicationLightTextColor));
                } else {
                    changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
                changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
            }
        }
        // Applied to both page kinds. It uses the same parse-or-default pattern as the header
        // color.
        try {
            rlMainContainer.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            rlMainContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
        }
        try {
            // Error and no-content text follow the background text setting. The rule is the same:
            // only "light" gives light text.
            if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvErrorMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationLightTextColor));
                tvNoContentMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationLightTextColor));
            } else {
                tvErrorMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
                tvNoContentMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvErrorMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
            tvNoContentMessage.setTextColor(ContextCompat.getColor(getActivity(), R.color.applicationDarkTextColor));
        }

        // Lets an https page load passive mixed content such as http images. The setting exists
        // only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);   // Allow passive mixed content
        }

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        // Remote WebView debugging is enabled only when the app is built with the debuggable flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ObservableWebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Equivalent to API 19 and above. Pages are always fetched from the network, not the HTTP
        // cache.
        if (18 < Build.VERSION.SDK_INT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // shouldOverrideUrlLoading sets this user agent again before each non-login navigation.
        webView.getSettings().setUserAgentString(utilityClass.getUserAgent());
        try {
            // Loads only with a connection and a URL that is neither empty nor the literal "null".
            // A null URL throws here and takes the catch path, which shows the same no-content
            // dialog.
            if (utilityClass.checkInternetConnection() && !webViewUrl.equalsIgnoreCase("null") && !webViewUrl.equalsIgnoreCase("")) {

                webView.setWebChromeClient(new MyChrome());
                // The anonymous client installed further down replaces this plain client. Page
                // callbacks are delivered after onCreateView returns, so they reach that later
                // client.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(webViewUrl, headerValue);
            } else {

                errorDescription = getString(R.string.noContentAvailable);

                showErrorDialog();
            }
        } catch (Exception e) {
            errorDescription = getString(R.string.noContentAvailable);
            e.printStackTrace();
            showErrorDialog();
        }
        // Registration makes long-presses on the WebView call onCreateContextMenu, which offers
        // the image save option.
        registerForContextMenu(webView);

        // Exposed to page script as "interfaceName". The script injected in onPageFinished calls
        // getVideoEvent with each event serialized as JSON. Methods marked @JavascriptInterface
        // run on a WebView background thread, not the main thread.
        webView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void getVideoEvent(String toast) {

                try {
                    Log.d("webVideoanalytics",toast);
                    JSONObject event = new JSONObject(toast);
                    // Events with a "category" are video analytics. Example:
                    // {"category":"video","action":"play","label":"x","value":3} sends action
                    // "play (in-app web view)" with value 3 to Google Analytics, and the raw
                    // action "play" to Firebase. optLong gives 0 when "value" is missing.
                    if(event.has("category")) {
                        String category = event.optString("category");
                        String action = event.optString("action") + " (in-app web view)";
                        String label = event.optString("label");
                        long cvalue = event.optLong("value");
                        googleAnalyticsMethods.sendAnalyticsOfWebVideo(category, action, label, cvalue);
                        FirebaseAnalyticClass.userEvent(assetSource,event.optString("action"),false);
                    } else if(event.has("action")) {
                        event.optString("url");
                        String  title = event.optString("title");
                        googleAnalyticsMethods.googleAnalyticScreenTrack("Link:" + title);
                    }
                } catch( Exception e )  {
                    e.printStackTrace();
                }
            }

        }, "interfaceName");


        webView.setWebViewClient(new WebViewClient() {

            // flag is set once a login code has been seen and only suppresses the LOGINURL log
            // afterwards. loginFlag becomes true when a signup_id is stored or after one redirect
            // to federated login. Once true, it stays true for this client unless reading
            // preferences throws.
            boolean flag = false;
            boolean loginFlag = false;

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.d(TAG, "onLoadResource: "+url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // Shows the content area once the new page is first drawn. It does nothing while
                // an error is flagged or the view is already visible.
                if (rlMainView != null && !rlMainView.isShown() && !isLoadingError) {
                    rlMainView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.w(TAG, "onPageFinished: "+url);
                // Clears any error text left from an earlier failure. Flushing writes cookies to
                // persistent storage, so a session set by this page survives a restart.
                tvErrorMessage.setVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush();
                }
                // Replaces the page's window-level event array with an object whose push sends
                // each event to the app through interfaceName. It first replays any events queued
                // before the script ran. It is injected after every page finishes, because each
                // new page starts with a fresh window.
                webView.loadUrl("javascript:window.zallerio_event =(function() {" +
                    "function notifyApp(event) {" +
                            "var event_data = JSON.stringify(event);"+
                            "interfaceName.getVideoEvent(event_data);" +
                    "}" +
                    "var oExistingEvents = window.zallerio_event || [];" +
                    "oExistingEvents.forEach(notifyApp);" +
                    "return {" +
                    "push: function(event) {" +
                            "notifyApp(event);" +
                    "}" +
                    "}" +
                "})();");

                //FIREBASE
                try {
                    String screenClass = webViewUrl;
                    if(webViewUrl.contains(".html")){
                        screenClass = new URL(webViewUrl).getPath().replace(".html","");
                    }
                    if(!HomeActivity.moreOrTopicClick)
                        FirebaseAnalyticClass.setDetailScreenView(mediaDATA.getTitle(),mediaDATA.getUuid(),mediaDATA.getKeywords(), mediaDATA.getFlags(),screenClass);
                } catch( Exception e ) {
                    e.printStackTrace();
                }

            }

            // Any reported load error hides the content and raises the error flow. Example: code
            // -6 with description "x" becomes errorDescription "-6 x".
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                rlMainView.setVisibility(View.INVISIBLE);
                errorDescription = errorCode + " " + description;
                showErrorDialog();


            }

            // Every path returns true, so the WebView never follows a link by itself. Each allowed
            // navigation is an explicit loadUrl with headerValue, which keeps the custom headers
            // on every page.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.e("URL", url);

                try {
                    // This local userId shadows the field and is read fresh, because a login may
                    // have completed since onCreateView ran.
                    String userId = getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE).getString("signup_id", "");
                    if (!userId.equalsIgnoreCase("")) {
                        loginFlag = true;
                    }
                } catch (Exception e) {
                    loginFlag = false;
                    e.printStackTrace();
                }

                try {

                    // Login mode: every URL is loaded as requested. A URL starting with the
                    // package name, such as the app's own "://login" return scheme, reloads the
                    // original page instead. A URL carrying "code=" ends the flow through
                    // fetchSignUpData.
                    if (HomeActivity.isFromLoginSignupPage) {
                        if (!flag) {
                            Log.e("LOGINURL", url);
                        }
                        view.loadUrl(url, headerValue);

                        if(url.startsWith(getActivity().getPackageName())){
                            view.loadUrl(webViewUrl,headerValue);
                        }

                        if (url.contains("code=")) {
                            flag = true;
                            fetchSignUpData(getCode(url));
                            return true;

                        }
                        return true;

                    } else {
                        view.getSettings().setUserAgentString(utilityClass.getUserAgent());

                        // Not logged in and the page asks for its login: the request is rewritten
                        // to a fixed federated-auth URL that returns to "<package>://login".
                        // Setting loginFlag stops a second rewrite. The rewritten https URL
                        // matches none of the scheme checks below, so the method falls through to
                        // return true.
                        if (url.contains("users/login") && !loginFlag) {
                            isHomeIconPressed = true;
                            url = "https://www.localnews.example/tncms/auth/federated/?source=zallerio&return=" + getActivity().getApplication().getPackageName() + "://login";
                            view.loadUrl(url,headerValue);
                            googleAnalyticsMethods.googleAnalyticsEvents("user_action", "wall", "Login Display");
                            loginFlag = true;
                        } else if (url.contains("code=")) {
                            fetchSignUpLoginData(getCode(url));
                            return true;
                        } else if (url.startsWith("http:") || url.startsWith("https:")) {
                            view.loadUrl(url,headerValue);
                            if (isArticlePage) {
                                googleAnalyticsMethods.googleAnalyticScreenTrack(url + " " + mediaDATA.getTitle());
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }

                try {
                    // Only non-web schemes outside login mode reach here, because the login branch
                    // always returns first. If no app handles the intent, startActivity throws,
                    // the catch logs it, and the link is ignored.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("sms:")) {
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                        sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        sendIntent.setData(Uri.parse(url));
                        startActivity(sendIntent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                } catch ( Exception e) {
                    e.printStackTrace();
                }
                // Any other scheme, for example "intent:", is dropped.
                return true;
            }
        });
        return view;
    }





    /**
     * Returns everything after the first "code=", including any later parameters. Example:
     * "x?code=ab&state=1" gives "ab&state=1". Callers check contains("code=") first; without it,
     * indexOf gives -1 and the substring would start at index 4.
     */
    private String getCode(String url) {
        return url.substring(url.indexOf("code=") + 5);
    }
    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // pauseTimers is process-wide and stops JavaScript timers in every WebView of the app.
            // onResume turns them back on.
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Timers are resumed before destroy, so other WebViews in the app are not left with
            // their timers paused by this one.
            webView.resumeTimers();
            webView.destroy();
        }
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The hit test describes the element that was last long-pressed, so the menu is built only
        // for images and linked images.
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // Menu options for an image.
            menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.saveImage)).setOnMenuItemClickListener(
                    new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // For these hit types, getExtra is the image's URL. The download runs
                            // in the system DownloadManager, which shows a notification when it
                            // completes. Returning false lets the menu's normal item handling
                            // continue.
                            String DownloadUrl = result.getExtra();   //get the image url
                            if (URLUtil.isValidUrl(DownloadUrl)) {
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(DownloadUrl));
                                request.allowScanningByMediaScanner();
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                                dm.enqueue(request);
                                Toast.makeText(getActivity(), getString(R.string.imageSaved), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.invalidImageUrl), Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }
                    });
            // The second item only closes the menu; its listener just logs.
            menu.add(1, 2, 1, getString(R.string.cancel)).setOnMenuItemClickListener(
                    new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Log.i(" = ", "onMenuItemClick: ");
                            return false;
                        }
                    });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The NonConstantResourceId suppression covers switching on R.id values, which lint treats
        // as possibly non-final.
        switch (v.getId()) {


            case R.id.imageViewFavorite:
                try {
                    // The local database decides add or remove, even for logged-in users whose
                    // icon state came from favoriteMainList. Example: an item saved on the server
                    // but not locally is added again on tap.
                    if (!dataBaseHandler.isFavoriteItemExist("" + mediaDATA.getUuid())) {

                        //ADD ITEM INTO FAVORITE LIST
                        try {
                            // Copies the feed block's colors and accent settings into the asset
                            // before it is stored, so the saved copy keeps the block styling. The
                            // catch covers a null blocksModel.
                            mediaDATA.setBackgroundColor(blocksModel.getBackgroundColor());
                            mediaDATA.setAccentBarEnable(blocksModel.getAccentBar());
                            mediaDATA.setAccentColor(blocksModel.getAccentColor());
                            mediaDATA.setTextColor(blocksModel.getTextColor());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Server sync runs only for logged-in users whose asset has a type. It
                        // sends the plural form of the type. The local insert and the filled icon
                        // below happen regardless, and addSaveList may flip the icon later.
                        try {
                            if (userId != null &&
                                    !userId.equalsIgnoreCase("") &&
                                    !mediaDATA.getAssetType().equalsIgnoreCase("") &&
                                    mediaDATA.getAssetType() != null) {
                                addSaveList(userId, mediaDATA.getUuid(), utilityClass.getPluralAssetType(mediaDATA.getAssetType()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        dataBaseHandler.insertInToFavorite(mediaDATA);
                        imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                        //ANALYTICS
                        googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite), getString(R.string.analyticsActionAdd), mediaDATA.getTitle());

                        FirebaseAnalyticClass.favClick(mediaDATA.getAssetType(),mediaDATA.getUuid());
                    } else {
                        //REMOVE ITEM FROM FAVORITE LIST IF EXIST
                        try {
                            if (userId != null &&
                                    !userId.equalsIgnoreCase("") &&
                                    !mediaDATA.getAssetType().equalsIgnoreCase("") &&
                                    mediaDATA.getAssetType() != null) {
                                // Mirrors the add path: the server removal is attempted only for
                                // logged-in users, and the local row is deleted and the icon
                                // blanked right away.
                                removeSaveList(userId, mediaDATA.getUuid(), utilityClass.getPluralAssetType(mediaDATA.getAssetType()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dataBaseHandler.deleteDataItem("" + mediaDATA.getUuid());
                        imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                        //ANALYTICS
                        googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite), getString(R.string.analyticsActionRemove), mediaDATA.getTitle());

                        FirebaseAnalyticClass.favClick(mediaDATA.getAssetType(),mediaDATA.getUuid());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.btnCloseStickyAd:
                // Hides the sticky ad for this fragment's view only. A new view loads the ad again
                // in onCreateView.
                adViewStickyContainer.setVisibility(View.GONE);
                break;

            case R.id.rlShareContainer:

                try {
                    // The dialog receives the article's title, URL, type and uuid.
                    // getFragmentManager can be null after the fragment is detached, so show is
                    // skipped then.
                    ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(mediaDATA.getTitle(), mediaDATA.getUrl(), mediaDATA.getType(), mediaDATA.getUuid());
                    if (getFragmentManager() != null) {
                        shareDialogFragment.show(getFragmentManager(), "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case R.id.ivBackImgTop:

                // Same exit logic as the back-key listener. It reads the sharedPref field that
                // onCreateView stored.
                loginId = sharedPref.getString("login_id", "");

                if (loginId.equalsIgnoreCase("true")) {
                    isHomeIconPressed = true;
                    if (getActivity() != null) {
                        getActivity().setResult(557);
                        getActivity().finish();
                    }
                } else {

                    try {
                        if (((ArticleDetailPage) getActivity()).getDetailsArticleLocation()) {
                            ((ArticleDetailPage) getActivity()).backFromDetailspage();
                        } else {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }
                break;
            case R.id.ivHomeIcon:
                // Home leaves the detail screen. It clears the external-link flag and locks
                // portrait, then either asks ArticleDetailPage to open home, when the screen was
                // launched from the splash, or finishes with result 557.
                isHomeIconPressed = true;

                HomeActivity.isExternalUrl = false;
                rotationOFF();
                try {
                    googleAnalyticsMethods.ongoingAnalyticsAddition("user_event","action", "home_button");
                } catch( Exception e) {
                    e.printStackTrace();
                }
                if(isSentFromSplash) {
                    ((ArticleDetailPage)getActivity()).sendToHome();
                } else {
                    if (getActivity() != null) {
                        getActivity().setResult(557);
                        getActivity().finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to remove the saved asset, passing the fixed "editorial" value and the
     * current time in milliseconds. The call is asynchronous, and only a body whose success is
     * true sets the blank icon. A failed call is only logged.
     */
    private void removeSaveList(String userId, String assetsId, String type) {

                try {
                    RetrofitGetData retrofitGetData = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
                    Call<RemoveAssets> removeAssetsCall = retrofitGetData.removeAssets(userId, assetsId, "editorial", type, System.currentTimeMillis());
                    removeAssetsCall.enqueue(new Callback<RemoveAssets>() {
                        @Override
                        public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {
                            if (response.body() != null) {
                                Log.e("AssetsList_Remove", "= " + response.body().getSuccess());
                                if (response.body().getSuccess().equals(true)) {
                                    imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<RemoveAssets> call, Throwable t) {
                            Log.e("AssetsList_Remove", "= " + t.getMessage());
                        }
                    });
                }catch ( Exception e){
                    e.printStackTrace();
                }

    }

    /**
     * Asks the server to save the asset with the same parameters as removeSaveList. A success sets
     * the filled icon, and a body without success sets the blank icon, so the icon ends in the
     * server's state. A network failure is only logged and leaves the icon filled.
     */
    private void addSaveList(String userId, String assetId, String type) {
try {
    RetrofitGetData retrofitGetData = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
    Call<RemoveAssets> removeAssetsCall = retrofitGetData.addAssets(userId, assetId, "editorial", type, System.currentTimeMillis());
    removeAssetsCall.enqueue(new Callback<RemoveAssets>() {
        @Override
        public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {

            if (response.body() != null) {
                Log.e("AssetsList_Add", "= " + response.body().getSuccess());
                if (response.body().getSuccess().equals(true)) {
                    imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                } else {
                    imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                }
            }
        }

        @Override
        public void onFailure(Call<RemoveAssets> call, Throwable t) {
            Log.e("ERROR", t.getMessage());
        }
    });
}catch ( Exception e){
    e.printStackTrace();
}

    }

    /**
     * Marks the error and hides the content and the inline error text. The dialog's buttons then
     * decide what the user sees. With a connection, the stored description is shown with
     * NO_DATA_AVAILABLE; without one, a fixed internet message is shown with INTERNET_ERROR.
     */
    public void showErrorDialog() {
        isLoadingError = true;
        llErrorTextContainer.setVisibility(View.INVISIBLE);
        rlMainView.setVisibility(View.GONE);
        if (isArticlePage) {
            // Pages preloaded beside the visible one only record that their dialog was skipped, so
            // several adjacent failures raise one dialog.
            if (fragmentPosition == ArticleDetailPage.pagePosition) {
                String errorMessage;
                if (utilityClass.checkInternetConnection()) {
                    errorMessage = errorDescription;
                    utilityClass.showDialogForNotContent(this, getString(R.string.retry), getString(R.string.cancel), errorDescription, NO_DATA_AVAILABLE);
                } else {
                    errorMessage = getString(R.string.errorInternetMessage);
                    utilityClass.showDialogWithTwoButton(this, getString(R.string.retry), getString(R.string.cancel), errorMessage, INTERNET_ERROR);
                }
                tvErrorMessage.setText(errorMessage);
            } else {
                isErrorDialogNotShow = true;
            }
        } else {
            // Non-article pages replace an empty description with the no-content string. They set
            // the inline error text only in the offline case.
            if (utilityClass.checkInternetConnection()) {
                if (errorDescription.length() < 1) {
                    errorDescription = getString(R.string.noContentAvailable);
                }
                utilityClass.showDialogForNotContent(this, getString(R.string.retry), getString(R.string.cancel), errorDescription, NO_DATA_AVAILABLE);
            } else {
                String errorMessage = getString(R.string.errorInternetMessage);
                utilityClass.showDialogWithTwoButton(this, getString(R.string.retry), getString(R.string.cancel), errorMessage, INTERNET_ERROR);
                tvErrorMessage.setText(errorMessage);
            }
        }
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialog, int actionType) {

    }

    /**
     * Both action types retry the same way: with a connection and a usable URL, the original page
     * reloads with headers and the error flag clears. Otherwise showErrorDialog runs again, so the
     * user can keep retrying until a connection appears.
     */
    @Override
    public void dialogLeftButtonPressed(Dialog dialog, int actionType) {
        dialog.dismiss();
        switch (actionType) {
            case INTERNET_ERROR:
            case NO_DATA_AVAILABLE:
                try {
                    if (utilityClass.checkInternetConnection() && !webViewUrl.equalsIgnoreCase("null") && !webViewUrl.equalsIgnoreCase("")) {
                        webView.loadUrl(webViewUrl,headerValue);
                        isLoadingError = false;
                    } else {
                        showErrorDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shows the inline error instead of retrying. The offline case shows only the error message;
     * the no-content case also shows the no-content text.
     */
    @Override
    public void dialogRightButtonPressed(Dialog dialog, int actionType) {
        dialog.dismiss();
        tvErrorMessage.setVisibility(View.VISIBLE);
        switch (actionType) {
            case INTERNET_ERROR:
                llErrorTextContainer.setVisibility(View.VISIBLE);
                tvNoContentMessage.setVisibility(View.GONE);
                tvErrorMessage.setVisibility(View.VISIBLE);
                break;
            case NO_DATA_AVAILABLE:
                llErrorTextContainer.setVisibility(View.VISIBLE);
                tvNoContentMessage.setVisibility(View.VISIBLE);
                tvErrorMessage.setVisibility(View.VISIBLE);
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {

                Uri[] results = null;

                /*-- if file request cancelled; exited camera. we need to send null value to make future attempts workable --*/
                if (resultCode == Activity.RESULT_OK) {
                    if (intent == null) {
                        if (mCameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }

                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;

            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

            //FOR IMAGE UPLOAD
            if (requestCode == FILE_CHOOSER_RESULT_CODE && mUploadMessage != null) {
                if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                    if (null == this.mUploadMessage) {
                        return;
                    }
                    Uri result = null;
                    try {
                        if (resultCode != Activity.RESULT_OK) {
                            result = null;
                        } else {
                            // retrieve from the private variable if the intent is null
                            result = intent == null ? mCapturedImageURI : intent.getData();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                    }
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * Applies one tint to the home, back, share and bookmark icons and the share label. SRC_ATOP
     * keeps each icon's shape and replaces its color.
     */
    private void changeHeaderIconColor(int color) {
        ivHomeIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ivBackImgTop.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imageViewShare.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imageViewFavorite.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        tvShare.setTextColor(color);

    }

    /**
     * Handles page-requested fullscreen video. onShowCustomView saves the window's UI flags and
     * orientation, and onHideCustomView puts them back.
     */
    private class MyChrome extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        private int mOriginalOrientation;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalSystemUiVisibility;

        MyChrome() {
        }

        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getActivity().getResources(), (int) System.currentTimeMillis());
        }


        /**
         * The answer to the page is given later, from the location settings callback, so the
         * request is kept in the static holders first.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

            callbackHolder = callback;
            originHolder = origin;

            displayLocationSettingsRequest(getActivity());

        }

        /**
         * Undoes onShowCustomView: it removes the video view from the decor view, restores the
         * saved UI flags and orientation, and tells the WebView the view is gone. rotationOFF runs
         * last, so its portrait lock replaces the orientation just restored.
         */
        public void onHideCustomView() {
            webView.setVisibility(View.VISIBLE);
            frameLayoutVideoView.setVisibility(View.GONE);
            ((FrameLayout) getActivity().getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            getActivity().setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();

            this.mCustomViewCallback = null;
            rotationOFF();
        }

        /**
         * The WebView is hidden before the check. If a custom view is already showing, that view
         * is hidden and the new one is not shown. Otherwise rotation follows the sensor, and the
         * video fills the decor view (-1 is MATCH_PARENT) with immersive fullscreen flags.
         */
        public void onShowCustomView(View view, CustomViewCallback callback) {
            webView.setVisibility(View.GONE);
            frameLayoutVideoView.setVisibility(View.VISIBLE);
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
           rotationON();
            this.mCustomView = view;
            this.mOriginalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getActivity().getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout) getActivity().getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Checks that device location settings allow a high-accuracy request with a 10 s interval and
     * a 5 s fastest interval. setAlwaysShow asks Play services to show its dialog without a
     * "never" option.
     */
    private void displayLocationSettingsRequest(final Context context) {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();

        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(result1 -> {
            final Status status = result1.getStatus();
            switch (status.getStatusCode()) {
                // Settings are fine: if neither fine nor coarse permission is granted, both are
                // requested with code 430 and the page's request stays unanswered. Otherwise the
                // origin is granted for this session, because retain is false.
                case LocationSettingsStatusCodes.SUCCESS:
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 430);
                        return;
                    } else {
                        callbackHolder.invoke(originHolder, true, false);
                    }
                    break;
                // The settings need a change: Play services shows its own dialog, whose result
                // goes to the activity with code 425. Other status codes leave the page without an
                // answer.
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        status.startResolutionForResult(getActivity(), 425);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
            }
        });
    }

    /**
     * Requests portrait and then LOCKED; the second request replaces the first. Failures, such as
     * a detached fragment with a null activity, are only logged.
     */
    public void rotationOFF() {
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }


    /**
     * Lets the activity rotate freely with the device sensor. It is used for external links and
     * fullscreen video.
     */
    private void rotationON( ) {
        try {

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Trades a login code for user data once: a stored signup_id makes the method return at once.
     * The GET carries a Basic Authorization header built from a fixed credential string,
     * Base64-encoded without line wraps. A new Volley queue is created for each call.
     */
    private void fetchSignUpLoginData(String Code) {

        if (!getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE).getString("signup_id", "").isEmpty()) {
            return;
        }

        utilityClass.sendLoginAnalytics(googleAnalyticsMethods,Code);

        String LoginUrl = "https://www.localnews.example/tncms/webservice/v1/user/get/?code=" + Code;
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.GET, LoginUrl, null, response -> {
            try {
                Log.e("JSONRESPONSE", response.toString());
                isHomeIconPressed = true;

                // getString throws when the response lacks id, screen_name or email, so the commit
                // is skipped and nothing is saved. commit writes synchronously before the reload,
                // and the reload with a cleared cache renders the page as logged in.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE).edit();
                editor.putString("signup_id", response.getString("id"));
                editor.putString("screen_name", response.getString("screen_name"));
                editor.putString("emai_id", response.getString("email"));
                editor.putString("login_id", "true");
                editor.commit();
                webView.clearCache(true);
                webView.loadUrl(webViewUrl,headerValue);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            Log.e("onErrorResponse", "onErrorResponse: " + error);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                String string = "YOUR_API_KEY:YOUR_API_SECRET";
                String base64 = Base64.encodeToString(string.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", "Basic " + base64);
                return params;
            }
        };
        queue.add(jsonArrayRequest);
    }

    /**
     * The same code exchange for the dedicated login or signup screen, with the same early return
     * and header. It does not set login_id. On success it leaves login mode and finishes the
     * activity.
     */
    private void fetchSignUpData(String Code) {

        if (!getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE).getString("signup_id", "").isEmpty()) {
            return;
        }

        utilityClass.sendLoginAnalytics(googleAnalyticsMethods, Code);
        String LoginUrl = "https://www.localnews.example/tncms/webservice/v1/user/get/?code=" + Code;
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.GET, LoginUrl, null, response -> {
            try {


                SharedPreferences.Editor editor = getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE).edit();
                editor.putString("signup_id", response.getString("id"));
                editor.putString("screen_name", response.getString("screen_name"));
                editor.putString("emai_id", response.getString("email"));
                editor.commit();

                // Pops this page off the back stack at once, then clears the login-mode flag. The
                // activity finishes with result 557 and a "from_left_menu" extra set to the
                // hamburger-menu value or the list value, depending on HomeActivity.isMenuLogin.
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStackImmediate();
                }

                isHomeIconPressed = true;
                HomeActivity.isFromLoginSignupPage = false;
                if (getActivity() != null) {

                    if (HomeActivity.isMenuLogin) {
                        Intent intent = new Intent();
                        intent.putExtra("from_left_menu", "login_from_hamburger_menu");
                        getActivity().setResult(557, intent);
                        getActivity().finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("from_left_menu", "login_from_list");
                        getActivity().setResult(557, intent);
                        getActivity().finish();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            Log.e("onErrorResponse", "onErrorResponse: " + error);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                String string = "YOUR_API_KEY:YOUR_API_SECRET";
                String base64 = Base64.encodeToString(string.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", "Basic " + base64);
                return params;
            }
        };
        queue.add(jsonArrayRequest);
    }


}
