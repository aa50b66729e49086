/*
 * Hosts a web login or sign-up flow inside PromoLoginActivity. requestType picks the source
 * parameter of a federated auth URL, whose return target is the app's package name followed by
 * "://login". The WebViewClient saves the session cookies once all three expected names are
 * present. When navigation reaches the return URL with a code, it exchanges the code through a
 * Volley GET for the user's id, screen name and email, stores them, and finishes the activity with
 * RESULT_OK. Offline failures go through a two-button dialog: the left button retries loadingUrl
 * and the right button closes the activity.
 */
package com.zallerio.basecode.view.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zallerio.basecode.R;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.utility.SharedPreferenceHelper;
import com.zallerio.basecode.utility.UtilityClass;
import com.zallerio.basecode.view.activities.PromoLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginSignUpFragment extends Fragment implements DialogButtonPressResponse, View.OnClickListener {
    public static final int LOGIN_REQUEST = 101;
    public static final int SIGN_UP_REQUEST = 102;
    private final String TAG = "PayWallFragment";
    private View view;
    private UtilityClass utilityClass;
    private WebView webView;
    private PromoLoginActivity activity;
    private HashMap<String, String> headerValue;
    private CookieManager cookieManager;
    private ProgressBar progressBar;
    private int requestType;
    /**
     * Request code given to the dialog and matched in dialogLeftButtonPressed to identify the
     * retry dialog.
     */
    private final int INTERNET_ERROR = 105;
    /**
     * Starts as the built auth URL. After an offline load error it holds the failing URL, so a
     * retry reloads that page.
     */
    private String loadingUrl;
    private ImageView ivBackImgPromo;

    /**
     * requestType is kept in both the field and the arguments; onCreateView prefers the argument
     * and falls back to the field.
     */
    public static LoginSignUpFragment newInstance(int requestType) {
        LoginSignUpFragment fragment = new LoginSignUpFragment();
        Bundle args = new Bundle();
        args.putInt("requestType", requestType);
        fragment.setArguments(args);
        fragment.requestType = requestType;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login_sign_up, container, false);
        loadingUrl = "https://www.station-news.example/tncms/auth/federated/?source=";
        if (getArguments() != null) {
            requestType = getArguments().getInt("requestType", requestType);
        }
        if(getActivity()!=null) {
            // The host must be a PromoLoginActivity, because its package name, result and
            // popUpFragment are used later.
            activity = (PromoLoginActivity) getActivity();
        }
        // This must run before the URL is built and loaded, because utilityClass and headerValue
        // are created here.
        initializeObject();
        if (requestType == SIGN_UP_REQUEST) {
            loadingUrl  = loadingUrl + "zallerio-signup&return=" + activity.getApplication().getPackageName() + "://login";
        } else if (requestType == LOGIN_REQUEST) {
            loadingUrl = loadingUrl + "zallerio&return=" + activity.getApplication().getPackageName() + "://login";
        }
        webView.getSettings().setUserAgentString(utilityClass.getUserAgent());
        Log.d(TAG, "onCreateView: " + loadingUrl);
        if (utilityClass.checkInternetConnection()) {
            webView.loadUrl(loadingUrl, headerValue);
        } else {
            showInternetErrorDialog();
        }
        return view;
    }

    private void initializeObject() {
        utilityClass = new UtilityClass(activity);
        headerValue = utilityClass.getHeaderUrl();
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progress_circular);
        ivBackImgPromo = view.findViewById(R.id.ivBackImgPromo);
        ivBackImgPromo.setVisibility(View.INVISIBLE);
        // JavaScript and DOM storage are on for the auth pages. Cache, history and form data are
        // cleared on each creation, but cookies are only flushed to storage, not removed.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        cookieManager = CookieManager.getInstance();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        }
        ivBackImgPromo.setOnClickListener(this);
        webView.setWebViewClient(webViewClient);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            String cookies = cookieManager.getCookie(url);
            if (cookies != null && cookies.contains("tncms-dmp-id") &&
                    cookies.contains("tncms-authtoken") && cookies.contains("tncms-screenname")) {
                SharedPreferenceHelper.setSharedPreferenceString(activity, "payWallCookies", cookies);
                Log.e(TAG, "onPageFinished: cookies saved");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation is reloaded with the user agent and the header map, so those headers
            // go with every page. false is still returned to the WebView.
            view.getSettings().setUserAgentString(utilityClass.getUserAgent());
            view.loadUrl(url, headerValue);
            String returnUrl = activity.getApplication().getPackageName() + "://login";
            if (url.regionMatches(true, 0, returnUrl, 0, returnUrl.length()) && url.contains("code=")){
                String code = getCode(url);
                if (code != null && !code.isEmpty()) {
                    fetchSignUpData(code);
                }
            }
            return false;
        }

        private String getCode(String url) {
            // getQueryParameter decodes the value and returns null when "code" is absent, and the
            // caller skips a null or empty result.
            return Uri.parse(url).getQueryParameter("code");
        }

        private void fetchSignUpData(String code) {
            // The code is URL-encoded, and each exchange builds its own request queue.
            String url = "https://www.station-news.example/tncms/webservice/v1/user/get/?code="+Uri.encode(code);
            RequestQueue queue = Volley.newRequestQueue(getActivity());
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    response -> {
                        try {
                            SharedPreferences sharedPreferences =
                                    activity.getSharedPreferences("signup_data",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // getString throws if a field is missing; the catch then only logs, so
                            // the activity stays open. commit writes synchronously before
                            // finishing. The email is stored under the key "emai_id" as written.
                            editor.putString("signup_id", response.getString("id"));
                            editor.putString("screen_name", response.getString("screen_name"));
                            editor.putString("emai_id", response.getString("email"));
                            editor.commit();
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        // A failed request also reports RESULT_OK and closes the activity, but
                        // without storing any profile data.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }) {
                /**
                 * Passing request headers
                 */
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    String auth = "YOUR_API_KEY:YOUR_API_SECRET";
                    // NO_WRAP keeps the encoded credentials on one line, as a single Basic
                    // Authorization header value requires.
                    String authBase64 = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                    headers.put("Authorization", "Basic " + authBase64);
                    return headers;
                }
            };
            queue.add(jsonRequest);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Offline, the failing URL is remembered for the retry dialog. Online, the WebView is
            // hidden and no retry is offered.
            if (!utilityClass.checkInternetConnection()) {
                webView = view;
                loadingUrl = failingUrl;
                showInternetErrorDialog();
            } else {
                webView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void dialogLeftButtonPressed(Dialog dialogName, int requestCode) {
        if (requestCode == INTERNET_ERROR) {
            dialogName.dismiss();
            // Retry checks the connection again and reopens the same dialog while still offline,
            // so the user loops until there is a connection or they cancel.
            if (utilityClass.checkInternetConnection()) {
                webView.getSettings().setUserAgentString(utilityClass.getUserAgent());
                webView.loadUrl(loadingUrl, headerValue);
            } else {
                showInternetErrorDialog();
            }
        }
    }

    @Override
    public void dialogOKButtonPressed(Dialog dialogName, int requestCode) {

    }

    @Override
    public void dialogRightButtonPressed(Dialog dialogName, int requestCode) {
        // Runs for any request code, closing the host activity without setting a result.
        activity.finish();
    }

    private void showInternetErrorDialog() {
        // The spinner is hidden so it does not keep spinning behind the dialog.
        progressBar.setVisibility(View.GONE);
        utilityClass.showDialogWithTwoButton(this, getString(R.string.retry), getString(R.string.cancel),
                getString(R.string.errorInternetMessage), INTERNET_ERROR);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBackImgPromo) {
            // Goes back through the web history first and leaves the fragment only when there is
            // no earlier page.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                activity.popUpFragment();
            }
        }
    }
}
