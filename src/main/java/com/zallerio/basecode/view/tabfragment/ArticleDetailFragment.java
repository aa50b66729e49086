/*
 * Shows one web page in a WebView, either as an article with a header for favorite, share, back
 * and home (first factory) or as a plain URL page with that header hidden (second factory).
 * onCreateView builds the views, applies colors from the setup model, configures the WebView and
 * loads the URL with extra headers; any failure goes to showErrorDialog, whose buttons come back
 * through the dialog callback methods. After each page finishes, a script is injected that passes
 * page events to the JavaScript bridge, which sends them to analytics. shouldOverrideUrlLoading
 * steers link clicks and catches a sign-in redirect carrying "code=". That code is exchanged with
 * a web service for the user profile, which is stored in the "signup_data" preferences.
 * isArticlePage and the geolocation holders are static, so the factory called most recently before
 * onCreateView decides the mode.
 */
package com.zallerio.basecode.view.tabfragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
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

import androidx.annotation.NonNull;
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
import com.zallerio.basecode.view.customView.ObservableWebView;
import com.zallerio.basecode.view.fragments.ShareDialogFragment;
import com.zallerio.basecode.view.tabactivity.ArticleDetailPage;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;

/*Details fragment html open in webView*/
public class ArticleDetailFragment extends Fragment implements View.OnClickListener, DialogButtonPressResponse{
    /**
     * Asset shown in article mode; the URL-only factory never sets it, so it stays null there.
     */
    private NewAssetModel mediaDATA;
    private GoogleAnalyticsMethods googleAnalyticsMethods;
    private BlocksModel blocksModel;
    private DataBaseHandler dataBaseHandler;
    private ImageView imageViewFavorite, imageViewShare;
    private RelativeLayout rlMainView, rlShareContainer;
    public ObservableWebView webView;
    public TextView tvErrorMessage,tvNoContentMessage;
    private RelativeLayout rlMainContainer;
    private LinearLayout llErrorTextContainer;
    private TextView tvShare;
    private SharedPreferences sharedPref;
    /**
     * assetSource is built by the article factory and sent as the source of every Firebase event
     * from the JavaScript bridge; loginId is re-read from preferences on each back action.
     */
    private String loginId, userId, assetSource;
    /**
     * Replaced only when the factory gets a non-empty list, so an empty list leaves this default
     * empty list and no saved item can match.
     */
    private ArrayList<SavedResult> favoriteMainList = new ArrayList<>();
    private ImageView ivBackImgTop, ivHomeIcon;
    private int fragmentPosition;
    private FrameLayout frameLayoutVideoView;
    private String errorDescription;
    /**
     * Extra HTTP headers from the utility class, attached to the first load, to every in-app
     * navigation and to each retry.
     */
    private HashMap<String,String> headerValue;
    /**
     * Dialog type codes handed to the utility dialogs and returned unchanged in the dialog
     * callbacks, where they choose the retry and inline-message behavior.
     */
    private final int INTERNET_ERROR = 0, NO_DATA_AVAILABLE = 2;
    /**
     * isLoadingError is set by showErrorDialog and cleared on a successful retry; while set it
     * stops onPageCommitVisible from revealing the page. isErrorDialogNotShow marks an error that
     * happened while this page was not the visible pager page.
     */
    public boolean isLoadingError, isErrorDialogNotShow = false;
    /**
     * Static, so it is shared by every instance; each factory overwrites it, and onCreateView
     * reads it to choose article or plain-page layout.
     */
    public static  boolean isArticlePage;
    private RelativeLayout adViewStickyContainer;
    private Button btnCloseStickyAd;
    private UtilityClass utilityClass;
    private SetUpModel setUpModel;
    /**
     * Set to true on each path that finishes the activity or completes sign-in, and reset to false
     * whenever the view is created.
     */
    public boolean isHomeIconPressed = false;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Both request codes are 1, so onActivityResult treats a result for either code the same way.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 1;
    private Uri mCapturedImageURI = null;
    private boolean isWeatherVisible = false;
    /**
     * Static holders for a pending WebView geolocation request, kept until
     * displayLocationSettingsRequest learns the device location settings and can answer.
     */
    public static  GeolocationPermissions.Callback callbackHolder;
    public static  String originHolder;
    private View mCustomView;
    private String webViewUrl;
    private final String TAG = "ArticleDetailFragment";
    private final static int INPUT_FILE_REQUEST_CODE = 1;
    private String mCameraPhotoPath;
    private CookieManager cookieManager;

    public ArticleDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Fields are assigned directly instead of through arguments. The asset source prefix depends
     * on isPinAsset: uuid "abc" gives "pinned_content -> assets -> abc" when pinned and
     * "asset_feed -> assets -> abc" otherwise. favArticle must not be null, because its size is
     * read.
     */
    public static ArticleDetailFragment newInstance(NewAssetModel mediaData, SetUpModel setUpModel, int fragmentPosition, boolean isPinAsset, BlocksModel blocksModel, ArrayList<SavedResult> favArticle) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        fragment.mediaDATA = mediaData;
        fragment.setUpModel = setUpModel;
        fragment.fragmentPosition = fragmentPosition;
        // Article mode for whichever instance is created next; this is a static flag, not a
        // per-fragment one.
        isArticlePage = true;
        fragment.webViewUrl = mediaData.getUrl();
        if (favArticle.size() > 0) {
            fragment.favoriteMainList = favArticle;
        }
        try {
            if (isPinAsset) fragment.assetSource = "pinned_content -> assets -> " + mediaData.getUuid();
            else
                fragment.assetSource = "asset_feed -> assets -> " + mediaData.getUuid();
        }catch (Exception e){
            e.printStackTrace();
        }
        fragment.blocksModel = blocksModel;
        fragment.cookieManager = CookieManager.getInstance();
        return fragment;
    }

    /**
     * Plain-page mode: no asset, block or saved list is set, so any code that touches mediaDATA
     * later throws, and the surrounding try blocks catch it.
     */
    public static ArticleDetailFragment newInstance(String url, boolean isWeatherVisible, SetUpModel setUpModel) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        isArticlePage = false;
        fragment.webViewUrl = url;
        fragment.setUpModel = setUpModel;
        fragment.isWeatherVisible = isWeatherVisible;
        fragment.cookieManager = CookieManager.getInstance();
        return fragment;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_article_detail, container, false);
        // The helpers need the host activity. They are used throughout for headers, connectivity
        // checks, analytics and the local favorites table.
        if (getActivity() != null) {
            utilityClass = new UtilityClass(getActivity());
            googleAnalyticsMethods = new GoogleAnalyticsMethods(getActivity());
            dataBaseHandler = new DataBaseHandler(getActivity());
        }
        try {
            // An empty "signup_id" means no signed-in user, which makes the bookmark state come
            // from the local database instead of the saved list.
            sharedPref = getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE);
            userId = sharedPref.getString("signup_id", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Computed once and reused for every load in this fragment.
        headerValue = utilityClass.getHeaderUrl();
        // Stops any audio playing on the home page so it does not play over the web content.
        if (HomeActivity.homePageFragment != null)
            HomeActivity.homePageFragment.stopPlayingMp3();
        isHomeIconPressed = false;
        webView = view.findViewById(R.id.webView_415);
        rlMainView = view.findViewById(R.id.rlMainView);
        RelativeLayout llTop = view.findViewById(R.id.ll_top);
        frameLayoutVideoView = view.findViewById(R.id.targetview);
        tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        llErrorTextContainer = view.findViewById(R.id.ll_error_text_container);
        btnCloseStickyAd = view.findViewById(R.id.btnCloseStickyAd);
        adViewStickyContainer = view.findViewById(R.id.adViewStickyContainer);
        LinearLayout adViewSticky = view.findViewById(R.id.adViewSticky);
        tvNoContentMessage = view.findViewById(R.id.tv_no_content);
        imageViewShare = view.findViewById(R.id.imageViewShare);
        rlMainContainer =  view.findViewById(R.id.rlMainContainer);
        imageViewFavorite = view.findViewById(R.id.imageViewFavorite);
        ivBackImgTop = view.findViewById(R.id.ivBackImgTop);
        rlShareContainer = view.findViewById(R.id.rlShareContainer);
        ivHomeIcon = view.findViewById(R.id.ivHomeIcon);
        tvShare = view.findViewById(R.id.tvShare);
        // During the sign-in flow the page is a sign-in form, so favorite, home and share are
        // hidden.
        if (HomeActivity.isFromLoginSignupPage) {
            imageViewFavorite.setVisibility(View.GONE);
            ivHomeIcon.setVisibility(View.INVISIBLE);
            rlShareContainer.setVisibility(View.INVISIBLE);
        } else {
            imageViewFavorite.setVisibility(View.VISIBLE);
            ivHomeIcon.setVisibility(View.VISIBLE);
            rlShareContainer.setVisibility(View.VISIBLE);
        }
        // Runs after the sign-in check and overrides its share visibility. For example, with
        // isFromLoginSignupPage true and isSingleAssets false, share ends up VISIBLE.
        if(HomeActivity.isSingleAssets) {
            rlShareContainer.setVisibility(View.INVISIBLE);
        }else {
            rlShareContainer.setVisibility(View.VISIBLE);
        }
        // The root view must hold focus to receive the hardware back key through the listener
        // below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Back key. If "login_id" is "true", the activity finishes with result 557. Otherwise the
        // ArticleDetailPage host decides whether to step back inside its own detail location. If
        // the host is another activity, the cast throws and the catch falls back to the default
        // back action. Returning true consumes the key.
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // handle back button's click listener
                sharedPref = getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE);
                loginId = sharedPref.getString("login_id", "");
                if (loginId.equalsIgnoreCase("true")) {
                    isHomeIconPressed = true;
                    if (getActivity() != null) {
                        getActivity().setResult(557);
                        getActivity().finish();
                    }
                } else {
                    try {
                        if(((ArticleDetailPage) getActivity()).getDetailsArticleLocation()) ((ArticleDetailPage) getActivity()).backFromDetailspage();
                        else if (getActivity() != null) getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) getActivity().onBackPressed();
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
        // Plain-page mode. The weather header in HomeActivity is shown only when the weather URL
        // is non-empty and not the literal "null". The cast needs a HomeActivity host, and any
        // exception is swallowed.
        if (!ArticleDetailFragment.isArticlePage) {
            llTop.setVisibility(View.GONE);
            if (getActivity() != null) {
                try {
                    if ((((setUpModel.getWeatherPageUrl().length() > (0))) &&  !(setUpModel.getWeatherPageUrl().equalsIgnoreCase("null")))) {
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
                // The favorite button is hidden when the asset has no usable id: null, empty or
                // the literal "null".
                if ((mediaDATA.getUuid() == null) || mediaDATA.getUuid().length() < 1 || mediaDATA.getUuid().equalsIgnoreCase("null"))
                    imageViewFavorite.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // For a signed-in user, the icon is filled when the saved list holds this uuid
                // (case-insensitive) and otherwise keeps its layout image. For a guest, the local
                // favorites table chooses filled or blank.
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
            // Screen tracking and the sticky ad are skipped in the sign-in flow. Single-asset mode
            // tracks "View:" plus the title; other pages track "Link:" plus the title.
            if (!HomeActivity.isFromLoginSignupPage) {
                try {
                    if(HomeActivity.isSingleAssets) {
                        googleAnalyticsMethods.googleAnalyticScreenTrack("View:" + mediaDATA.getTitle());
                    }else {
                        googleAnalyticsMethods.googleAnalyticScreenTrack("Link:" + mediaDATA.getTitle());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // A string resource, compared as "true", chooses which of the two sticky ad
                    // loaders runs; both use the asset ad unit id from the setup model.
                    if (getString(R.string.isElvizaAd).equalsIgnoreCase("true")){
                        utilityClass.loadElviZaStickyAd(adViewSticky, adViewStickyContainer,setUpModel.getAssetAdUnitId());
                    }else
                        utilityClass.loadStickyAd(setUpModel.getAssetAdUnitId(), adViewSticky, adViewStickyContainer);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            try {
                // parseColor throws on a null or malformed color string, and the catch then
                // applies the default header color.
                llTop.setBackgroundColor(Color.parseColor(setUpModel.getHeaderColor()));
            } catch (Exception e) {
                e.printStackTrace();
                llTop.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.headerBackGroundDefaultColor));
            }
            try {
                // Only the value "light" selects light icon tint; null or any other value gives
                // the dark tint.
                if (setUpModel.getHeaderTextColor() != null && setUpModel.getHeaderTextColor().equalsIgnoreCase("light"))
                    changeHeaderIconColor(getResources().getColor(R.color.applicationLightTextColor));
                else
                    changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
            } catch (Exception e) {
                e.printStackTrace();
                changeHeaderIconColor(getResources().getColor(R.color.applicationDarkTextColor));
            }
        }
        try {
            // Same fallback as the header: a color string that does not parse gives the default
            // app background.
            rlMainContainer.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
            rlMainContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.appBackgroundDefaultColor));
        }
        try {
            // Error texts follow the background text color setting, with dark as the fallback for
            // null, other values or exceptions.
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
        // On API 21 and above, compatibility mode lets an HTTPS page load some HTTP sub-resources,
        // such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript is needed both by the pages and by the event script and bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        // Together with DOM storage, file access and app cache, this lets embedded pages open
        // windows and keep their local state.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        // Remote WebView debugging is turned on only when the app is built debuggable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ObservableWebView.setWebContentsDebuggingEnabled(getActivity() != null
                    && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // On API 19 and above, every load bypasses the cache and goes to the network.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView.getSettings().setUserAgentString(utilityClass.getUserAgent());
        try {
            // Loads only when online and the URL is neither empty nor the literal "null". A null
            // URL throws on equalsIgnoreCase and reaches the catch, which shows the error dialog.
            // The plain WebViewClient set here is replaced by the client installed further down.
            if (utilityClass.checkInternetConnection() && !webViewUrl.equalsIgnoreCase("null") && !webViewUrl.equalsIgnoreCase("")) {
                webView.setWebChromeClient(new MyChrome());
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(webViewUrl,headerValue);
            } else {
                // Gives the dialog a message for the offline or empty-URL case.
                errorDescription = getString(R.string.noContentAvailable);
                showErrorDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog();
        }
        // Enables the long-press menu built in onCreateContextMenu.
        registerForContextMenu(webView);
        // Bridge exposed to page scripts as "interfaceName"; WebView calls it on a background
        // thread. An event with "category" becomes an analytics event whose action gets " (in-app
        // web view)" appended, plus a Firebase event. For example,
        // {"category":"video","action":"play","label":"x","value":3} is sent with action "play
        // (in-app web view)" and value 3. An event that has only "action" tracks "Link:" plus its
        // title. Malformed JSON is caught and ignored.
        webView.addJavascriptInterface(new Object()
        {
            @JavascriptInterface
            public void getVideoEvent(String data){
                try{
                    Log.d("webVideoanalytics",data);
                    JSONObject jsonData = new JSONObject(data);
                    if(jsonData.has("category")){
                        String category = jsonData.optString("category");
                        String action = jsonData.optString("action") + " (in-app web view)";
                        String label = jsonData.optString("label");
                        long value = jsonData.optLong("value");
                        googleAnalyticsMethods.sendAnalyticsOfWebVideo(category,
                                action, label, value);
                        FirebaseAnalyticClass.userEvent(assetSource,jsonData.optString("action"),false);
                    }else if(jsonData.has("action")){
                        jsonData.optString("url");
                        String title = jsonData.optString("title");
                        googleAnalyticsMethods.googleAnalyticScreenTrack("Link:" + title);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, "interfaceName");

        // Main navigation client. Its two flags live per client instance, so they persist across
        // every navigation in this WebView.
        webView.setWebViewClient(new WebViewClient() {

            // Becomes true once a URL with "code=" is seen in the sign-in flow; after that, URLs
            // are no longer loaded in place.
            boolean flag = false;
            // True once the user is signed in or the sign-in redirect has been issued, so
            // "users/login" links are redirected at most once per client.
            boolean loginFlag = false;

            @Override
            public void onLoadResource(WebView view, String url) {
               Log.d(TAG,"onLoadResource: " + url);
            }

            /*this is used for to show the web view content when webPage loading will complete*/
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // The page is revealed as soon as content is visible instead of waiting for
                // onPageFinished, unless an error is being shown.
                super.onPageCommitVisible(view, url);
                /*on pageCommitVisible method called then immidiately show the screen content*/
                if (rlMainView != null && !rlMainView.isShown() && !isLoadingError)
                    rlMainView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.w(TAG,"onPageFinished: "+ url);
                tvErrorMessage.setVisibility(View.INVISIBLE);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
                    // On API 21 and above, cookies such as a new sign-in session are written to
                    // persistent storage at every page finish.
                    cookieManager.flush();
                }
                // Injected at every page finish. Events the page already queued in the window
                // array are replayed to the bridge, and the array is then replaced by an object
                // whose push sends each new event to the bridge at once.
                webView.loadUrl("javascript:window.zallerio_event =(function() {" +
                        "function notifyApp(event) {" +
                        "var event_data = JSON.stringify(event);" +
                        "interfaceName.getVideoEvent(event_data);" +
                        "}" +
                        "" +
                        "var oExistingEvents = window.zallerio_event || [];oExistingEvents.forEach(notifyApp);" +
                        "" +
                        "return {" +
                        "push: function(event) {" +
                        "notifyApp(event);}" +
                        "}" +
                        "" +
                        "})();");
                try {
                    String urlVal;
                    if (webViewUrl.contains(".html")) {
                        urlVal = new URL(webViewUrl).getPath().replace(".html","");
                    }else {
                        urlVal = webViewUrl;
                    }
                    if(!HomeActivity.moreOrTopicClick) {
                        FirebaseAnalyticClass.setDetailScreenView(mediaDATA.getTitle(), mediaDATA.getUuid(), mediaDATA.getKeywords(), mediaDATA.getFlags(),urlVal);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The page is hidden and the message becomes code and description joined by a
                // space. For example, WebViewClient.ERROR_HOST_LOOKUP (-2) with description d
                // gives "-2 d".
                rlMainView.setVisibility(View.INVISIBLE);
                errorDescription = errorCode + " " + description;
                showErrorDialog();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true on every path, so the WebView never navigates by itself; each load
                // below is made explicitly with headerValue.
                Log.e("URL",url);
                try {
                    // Recomputed on each call, but it only ever sets the flag to true. Once set,
                    // it stays true until an exception resets it.
                    if (!getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE).getString("signup_id", "").equalsIgnoreCase("")) {
                        loginFlag = true;
                    }
                } catch (Exception e) {
                    loginFlag = false;
                    e.printStackTrace();
                }
                try {

                    // Sign-in flow. Until flag is set, each URL is loaded in place. A URL starting
                    // with the package name sends the view back to the original page. A URL with
                    // "code=" sets flag and starts the code exchange; while flag was still false,
                    // that same URL has already been loaded once.
                    if (HomeActivity.isFromLoginSignupPage) {
                        if (!flag)
                            view.loadUrl(url, headerValue);
                        if (url.startsWith(getActivity().getPackageName()))
                            view.loadUrl(webViewUrl,headerValue);
                        if (url.contains("code=")) {
                            flag = true;
                            fetchSignUpData(getCode(url));
                            return true;
                        }
                        return true;
                    } else {
                        // The user agent is applied again before each navigation so every in-app
                        // load carries it.
                        view.getSettings().setUserAgentString(utilityClass.getUserAgent());
                        /*check the, url contains the login page url on login page is not open*/
                        if (url.contains("users/login") && !loginFlag) {
                            isHomeIconPressed = true;
                            url = "https://www.newsstation.example/tncms/auth/federated/?source=zallerio&return=" + getActivity().getApplication().getPackageName() + "://login";
                            view.loadUrl(url, headerValue);
                            googleAnalyticsMethods.googleAnalyticsEvents("user_action", "wall", "Login Display");
                            loginFlag = true;
                        } else {
                            // The sign-in return carrying "code=" is exchanged instead of loaded.
                            // HTTP and HTTPS links load in place, and article pages also log the
                            // URL with the title.
                            if (url.contains("code=")) {
                                fetchSignUpLoginData(getCode(url));
                                return true;
                            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                                view.loadUrl(url, headerValue);
                                if (ArticleDetailFragment.isArticlePage) {
                                    googleAnalyticsMethods.googleAnalyticScreenTrack(url + " " + mediaDATA.getTitle());
                                }
                            }
                        }
                        try {
                            // tel:, mailto: and sms: links go to system apps. If no app handles
                            // them, the exception is caught; any other scheme is dropped.
                            if (url.startsWith("tel:")) {
                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse(url));
                                startActivity(intent);
                                return true;
                            } else if (url.startsWith("mailto:")) {
                                Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                                startActivity(Email);
                                return true;
                            } else if (url.startsWith("sms:")) {
                                Intent sendIntent =new Intent(Intent.ACTION_SENDTO);
                                sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                sendIntent.setType("vnd.android-dir/mms-sms");
                                sendIntent.setData(Uri.parse(url));
                                startActivity(sendIntent);
                                return true;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
        });
        return view;
    }

    private String getCode(String url) {
        return url.substring(url.indexOf("code=") + 5);
    }

    /**
     * Handles the video poster, geolocation prompts and fullscreen video. Its own mCustomView and
     * mCustomViewCallback hide the outer fields of the same names.
     */
    private class MyChrome extends WebChromeClient {

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        /**
         * Window orientation and system UI flags saved on entering fullscreen and restored on
         * leaving it.
         */
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChrome() {}

        @Override
        public Bitmap getDefaultVideoPoster(){
            try {
                if (super.getDefaultVideoPoster() == null) {
                    return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.place_holder);
                } else {
                    return super.getDefaultVideoPoster();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return BitmapFactory.decodeResource(getContext().getResources(),(int) System.currentTimeMillis());
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
            // The callback and origin are held statically until the location settings check in
            // displayLocationSettingsRequest can answer them.
            callbackHolder = callback;
            originHolder = origin;
            displayLocationSettingsRequest(getActivity());
        }


        /**
         * Undoes onShowCustomView. The fullscreen view is removed from the decor view, the saved
         * UI flags and orientation are restored, and WebView is told the custom view is hidden.
         */
        @Override public void onHideCustomView() {
            webView.setVisibility(View.VISIBLE);
            frameLayoutVideoView.setVisibility(View.GONE);
            ((FrameLayout)getActivity().getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            getActivity().setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
         {
            // If a custom view is already showing, the call hides it and returns without showing
            // the new one. Otherwise the video view fills the decor view (-1, -1 is MATCH_PARENT)
            // with immersive sticky flags, which hide the status and navigation bars.
            webView.setVisibility(View.GONE);
            frameLayoutVideoView.setVisibility(View.VISIBLE);
            if (this.mCustomView != null)
            {
               onHideCustomView();
               return;
            }
             this.mCustomView = view;
             this.mOriginalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
             this.mOriginalOrientation = getActivity().getRequestedOrientation();
             this.mCustomViewCallback = callback;
             ((FrameLayout)getActivity().getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
             getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                     | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                     | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                     | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                     | View.SYSTEM_UI_FLAG_FULLSCREEN
                     | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
         }
     }

    /**
     * pauseTimers is process-wide in WebView, so it pauses JavaScript timers for every WebView in
     * the app, not just this one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }
    @Override
    public void onDestroy() {
        // Timers are resumed before destroy so other WebViews in the process are not left paused
        // by this fragment's onPause.
        if (webView != null) {
            webView.resumeTimers();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause, restarting both this WebView and the process-wide timers.
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(menu, view, info);
        // Uses the hit-test result of the last touch; only image hits get a menu, so other long
        // presses show nothing.
        WebView.HitTestResult result = webView.getHitTestResult();

        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

            // Save image. A valid URL is queued in the system DownloadManager with media scanning
            // and a completion notification. The toast appears when the download is queued, not
            // when it finishes. Returning false keeps normal menu handling.
            menu.add(0, 1, 0,getString(R.string.saveImage)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {

                    String url = result.getExtra();

                    if (URLUtil.isValidUrl(url)) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                        Toast.makeText(getActivity(), getString(R.string.imageSaved), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getActivity(), getString(R.string.invalidImageUrl), Toast.LENGTH_SHORT).show();

                    }
                    return false;
                }
            });

            // The Cancel item only logs; the menu closes through normal menu handling.
            menu.add(1, 2, 1, getString(R.string.cancel)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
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
    @Override
    public void onClick(View v) {
        // The favorite button uses the local table to choose add or remove, even for signed-in
        // users. The local table is always updated, and the server list is updated only when
        // signed in with a non-empty asset type.
        switch (v.getId()) {
            case R.id.imageViewFavorite:
                try {
                    if (!dataBaseHandler.isFavoriteItemExist("" + mediaDATA.getUuid())) {
                        try{
                            // Block styling is copied into the asset before it is stored, so the
                            // saved item can be shown with the same colors; a null block is caught
                            // and the asset is stored without it.
                            mediaDATA.setBackgroundColor( blocksModel.getBackgroundColor());
                            mediaDATA.setAccentBarEnable(blocksModel.getAccentBar());
                            mediaDATA.setAccentColor(blocksModel.getAccentColor());
                            mediaDATA.setTextColor(blocksModel.getTextColor());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            if (userId != null && !userId.equalsIgnoreCase("") && !mediaDATA.getAssetType().equalsIgnoreCase("") && mediaDATA.getAssetType() != null) {
                                // The server list name comes from the asset type in plural form,
                                // as produced by the utility class.
                                addSaveList(userId, mediaDATA.getUuid(), utilityClass.getPluralAssetType(mediaDATA.getAssetType()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dataBaseHandler.insertInToFavorite(mediaDATA);
                        imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                        googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite), getString(R.string.analyticsActionAdd), mediaDATA.getTitle());
                        FirebaseAnalyticClass.favClick(mediaDATA.getAssetType(),mediaDATA.getUuid());
                    } else {
                        try {
                            if (userId != null && !userId.equalsIgnoreCase("") && !mediaDATA.getAssetType().equalsIgnoreCase("") && mediaDATA.getAssetType() != null) {
                                removeSaveList(userId, mediaDATA.getUuid(), utilityClass.getPluralAssetType(mediaDATA.getAssetType()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dataBaseHandler.deleteDataItem("" + mediaDATA.getUuid());
                        imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                        googleAnalyticsMethods.googleAnalyticsEvents(getString(R.string.analyticsCategoryFavorite), getString(R.string.analyticsActionRemove), mediaDATA.getTitle());
                        FirebaseAnalyticClass.favClick(mediaDATA.getAssetType(),mediaDATA.getUuid());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Opens the share dialog with the asset's title, URL, type and uuid, only when a
            // fragment manager is available.
            case R.id.rlShareContainer:
                try {
                    ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(mediaDATA.getTitle(), mediaDATA.getUrl(), mediaDATA.getType(), mediaDATA.getUuid());
                    if (getFragmentManager() != null)
                        shareDialogFragment.show(getFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same back handling as the hardware back key in onCreateView.
            case R.id.ivBackImgTop: // handle back button's click listener
                loginId = sharedPref.getString("login_id", "");
                if (loginId.equalsIgnoreCase("true")) {
                    isHomeIconPressed = true;
                    if (getActivity() != null) {
                        getActivity().setResult(557);
                        getActivity().finish();
                    }
                } else {
                    try {
                        if(((ArticleDetailPage) getActivity()).getDetailsArticleLocation()) ((ArticleDetailPage) getActivity()).backFromDetailspage();
                        else if (getActivity() != null) getActivity().onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) getActivity().onBackPressed();
                    }
                }
                break;
            // Home always finishes the detail activity with result 557, whatever the sign-in
            // state.
            case R.id.ivHomeIcon:
                isHomeIconPressed = true;
                try {
                    googleAnalyticsMethods.ongoingAnalyticsAddition("user_event", "action", "home_button");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getActivity() != null) {
                    getActivity().setResult(557);
                    getActivity().finish();
                }
                break;
            // Hides the sticky ad for as long as this view exists.
            case R.id.btnCloseStickyAd:
                adViewStickyContainer.setVisibility(View.GONE);
                break;

        }
    }

    //Hit the service to remove the saved list from the server
    private void removeSaveList(String userId, String uuid, String list) {
        try {
            RetrofitGetData services = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
            retrofit2.Call<RemoveAssets> call = services.removeAssets(userId, uuid, "editorial", list, System.currentTimeMillis());
            call.enqueue(new Callback<RemoveAssets>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<RemoveAssets> call, @NonNull Response<RemoveAssets> response) {
                    if (response.body() != null && response.body().getSuccess().equals(true))
                        imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<RemoveAssets> call, @NonNull Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Hit the service of add the asset to the server save list
    private void addSaveList(String signUpId, String assetId, String list) {
        try {
            RetrofitGetData service = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
            retrofit2.Call<RemoveAssets> call = service.addAssets(signUpId, assetId, "editorial", list, System.currentTimeMillis() );
            call.enqueue(new Callback<RemoveAssets>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<RemoveAssets> call, @NonNull Response<RemoveAssets> response) {
                    if (response.body() != null && response.body().getSuccess().equals(true))
                        imageViewFavorite.setImageResource(R.drawable.fill_bookmark_detail);
                    else
                        imageViewFavorite.setImageResource(R.drawable.blank_bookmark_detail);
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<RemoveAssets> call, @NonNull Throwable t) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*on error occure show the error dialog*/
    public void showErrorDialog() {
        isLoadingError = true;
        llErrorTextContainer.setVisibility(View.INVISIBLE);
        rlMainView.setVisibility(View.GONE);
        if(isArticlePage) {
            if(fragmentPosition == ArticleDetailPage.pagePosition) {
                String strMsg;
                if (utilityClass.checkInternetConnection()) {
                    strMsg = errorDescription;
                    utilityClass.showDialogForNotContent(this, getString(R.string.retry),
                            getString(R.string.cancel), errorDescription, NO_DATA_AVAILABLE);
                } else {
                    strMsg = getString(R.string.errorInternetMessage);
                    utilityClass.showDialogWithTwoButton(this, getString(R.string.retry), getString(R.string.cancel),
                            strMsg, INTERNET_ERROR);
                }
                tvErrorMessage.setText(strMsg);
            }else {
                isErrorDialogNotShow = true;
            }
        }else {
            if (utilityClass.checkInternetConnection()) {
                // In plain-page mode an empty description is replaced by the no-content text
                // before the dialog is shown.
                if (errorDescription.length() < 1)
                    errorDescription = getString(R.string.noContentAvailable);
                utilityClass.showDialogForNotContent(this, getString(R.string.retry),
                        getString(R.string.cancel), errorDescription, NO_DATA_AVAILABLE);
            }else {
                String strMsg = getString(R.string.errorInternetMessage);
                utilityClass.showDialogWithTwoButton(this, getString(R.string.retry), getString(R.string.cancel),
                        strMsg, INTERNET_ERROR);
                // Here the inline text is set only for the offline case; the online dialog leaves
                // tvErrorMessage unchanged.
                tvErrorMessage.setText(strMsg);
            }
        }
    }
    @Override
    public void dialogOKButtonPressed(Dialog alertDialog, int dialogType) {

    }
    /**
     * For either error type the original URL is reloaded when online and the URL is usable, and
     * isLoadingError is cleared. Otherwise showErrorDialog runs again, so this can repeat until
     * connectivity returns.
     */
    @Override
    public void dialogLeftButtonPressed(Dialog alertDialog, int dialogType) {
        alertDialog.dismiss();
        if (dialogType == INTERNET_ERROR || dialogType == NO_DATA_AVAILABLE) {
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
        }
    }
    /**
     * Dismissing leaves the inline error visible instead of a dialog; the no-content type also
     * shows the no-content message.
     */
    @Override
    public void dialogRightButtonPressed(Dialog alertDialog, int dialogType) {
        alertDialog.dismiss();
        tvErrorMessage.setVisibility(View.VISIBLE);
        if (dialogType == INTERNET_ERROR) {
            llErrorTextContainer.setVisibility(View.VISIBLE);
            tvNoContentMessage.setVisibility(View.GONE);
            tvErrorMessage.setVisibility(View.VISIBLE);
        } else  if (dialogType == NO_DATA_AVAILABLE) {
            llErrorTextContainer.setVisibility(View.VISIBLE);
            tvNoContentMessage.setVisibility(View.VISIBLE);
            tvErrorMessage.setVisibility(View.VISIBLE);
        }
    }
    /**
     * On API 21 and above, only a result for the file request with a pending callback is handled.
     * On OK, no data means the camera photo path is used, otherwise the data string is used.
     * Cancel or a missing value sends null. The callback is then cleared so the next chooser
     * starts fresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
            return;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (requestCode == FILE_CHOOSER_RESULT_CODE && mUploadMessage != null) {
                if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                    if (mUploadMessage == null)
                        return;
                    Uri result = null;
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            result = data == null ? mCapturedImageURI : data.getData();
                        } catch (Exception e) {
                            Toast.makeText(getContext(), "activity :" + e,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
                return;
            }
        } else return;
        super.onActivityResult(requestCode, resultCode, data);
    }



    //Change the header icon color according to icon color
    private void changeHeaderIconColor(int color) {
        ivHomeIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ivBackImgTop.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imageViewShare.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        imageViewFavorite.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        tvShare.setTextColor(color);

    }

    /**
     * Asks Play services whether device location settings meet a high-accuracy request. The
     * interval is 10000 ms, with 5000 ms as the fastest. setAlwaysShow keeps the system dialog
     * from offering a "never" choice.
     */
    private void displayLocationSettingsRequest(final Context context) {

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        final LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        /*set the location request from the google play API*/
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        /*
         * get the response from the location request onResponse ,get the response either it will
         * "on"or not if "on" then Success Otherwise ask for the permission.
         * */

        /*if on the location setting then
         * 1. check for the mandatory permission
         * 2. if not permitted then request for the permission.
         * 3.else
         * set the Geolocation permission true
         * */
        result.setResultCallback(result1 -> {
            // On SUCCESS, if neither fine nor coarse location is granted, both are requested with
            // code 430; otherwise the held origin is allowed without remembering (retain false).
            // RESOLUTION_REQUIRED opens the system settings dialog with code 425. Any other status
            // leaves the held callback unanswered.
            final Status status = result1.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    if (ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                430);
                    } else callbackHolder.invoke(originHolder, true, false);
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        status.startResolutionForResult(getActivity(), 425);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                    break;
            }
        });
    }

    /*get the SignUpdata api method*/
    private void fetchSignUpLoginData(String code) {
        if (!getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE).getString("signup_id", "").isEmpty()) {
            return;
        } else {
            utilityClass.sendLoginAnalytics(googleAnalyticsMethods,code);
            String url = "https://www.newsstation.example/tncms/webservice/v1/user/get/?code=" + code;
            RequestQueue queue = Volley.newRequestQueue(getActivity());
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
                // The response must have "id", "screen_name" and "email". A missing field throws
                // JSONException and nothing is committed. commit writes synchronously, so
                // "login_id" is "true" before the cache is cleared and the original URL is
                // reloaded as the signed-in user.
                try {
                    isHomeIconPressed = true;
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE).edit();
                    editor.putString("signup_id", response.getString("id"));
                    editor.putString("screen_name", response.getString("screen_name"));
                    editor.putString("emai_id", response.getString("email"));
                    editor.putString("login_id", "true");
                    editor.commit();
                    webView.clearCache(true);
                    webView.loadUrl(webViewUrl, headerValue);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }, error -> {
                // Failures are only logged, so the page stays as it was with no sign-in stored.
                Log.e("onErrorResponse", "onErrorResponse: " +  String.valueOf(error));
            }) {
                @Override
                public Map<String, String> getHeaders()  {
                    HashMap<String, String> headers = new HashMap<>();
                    // Basic authorization over a fixed credential string; NO_WRAP keeps the
                    // encoded value on one line, as a single HTTP header value needs.
                    headers.put("Authorization", "Basic " + Base64.encodeToString("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes(), Base64.NO_WRAP));
                    return headers;
                }
            };
            queue.add(request);
        }
    }

    /**
     * Sign-in-flow version of the exchange. It stores the same profile fields but not "login_id".
     * It then pops the back stack, leaves the sign-in flow and finishes with result 557. The
     * "from_left_menu" extra is "login_from_hamburger_menu" when the sign-in started from the menu
     * and "login_from_list" otherwise.
     */
    private void fetchSignUpData(String code) {
        if (!getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE).getString("signup_id", "").isEmpty()) {
            return;
        } else {
            utilityClass.sendLoginAnalytics(googleAnalyticsMethods,code);
            String url = "https://www.newsstation.example/tncms/webservice/v1/user/get/?code=" + code;
            RequestQueue queue = Volley.newRequestQueue(getActivity());
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
                try {
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("signup_data", Context.MODE_PRIVATE).edit();
                    editor.putString("signup_id", response.getString("id"));
                    editor.putString("screen_name", response.getString("screen_name"));
                    editor.putString("emai_id", response.getString("email"));
                    editor.commit();
                    if (getFragmentManager() != null)
                        getFragmentManager().popBackStackImmediate();
                    isHomeIconPressed = true;
                    HomeActivity.isFromLoginSignupPage = false;
                    if (getActivity() != null) {
                        if (HomeActivity.isMenuLogin){
                            Intent intent = new Intent();
                            intent.putExtra("from_left_menu","login_from_hamburger_menu");
                            getActivity().setResult(557,intent);
                            getActivity().finish();
                        }
                        else {
                            Intent intent = new Intent();
                            intent.putExtra("from_left_menu","login_from_list");
                            getActivity().setResult(557,intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, error -> {
                Log.e("onErrorResponse", "onErrorResponse: " + String.valueOf(error));
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    // Same Basic authorization header as fetchSignUpLoginData, built from the same
                    // fixed string.
                    headers.put("Authorization", "Basic " + Base64.encodeToString("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".getBytes(), Base64.NO_WRAP));
                    return headers;
                }
            };
            queue.add(request);
        }
    }
}
