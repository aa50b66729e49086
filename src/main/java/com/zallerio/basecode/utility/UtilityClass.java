package com.zallerio.basecode.utility;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elviza.android.ads.AdRequest;
import com.elviza.android.ads.AdSize;
import com.elviza.android.ads.BannerAd;
import com.elviza.android.ads.BannerAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.zallerio.basecode.R;
import com.zallerio.basecode.database.DataBaseHandler;
import com.zallerio.basecode.interfaceCallback.DialogButtonPressResponse;
import com.zallerio.basecode.interfaceCallback.FavClickCallbackResponse;
import com.zallerio.basecode.interfaceCallback.SignoutResponse;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.RemoveAssets;
import com.zallerio.basecode.model.SavedResult;
import com.zallerio.basecode.model.ScheduleModal;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.view.activities.ArticleDetailPage;
import com.zallerio.basecode.view.activities.HomeActivity;
import com.zallerio.basecode.view.adapterViewHolder.AdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.BlockAdViewBannerAds;
import com.zallerio.basecode.view.adapterViewHolder.CommonViewHolder;
import com.zallerio.basecode.view.adapterViewHolder.NewFeatureSquareHolder;
import com.zallerio.basecode.view.fragments.HeadlineWithPreviewFragment;
import com.zallerio.basecode.view.fragments.HomePageFragment;
import com.zallerio.basecode.view.fragments.NewAudioFragment;
import com.zallerio.basecode.view.fragments.NewExtendedCardFragment;
import com.zallerio.basecode.view.fragments.NewFeatureVerticalFragment;
import com.zallerio.basecode.view.fragments.NewHeadlineFragment;
import com.zallerio.basecode.view.fragments.NewImageFragment;
import com.zallerio.basecode.view.fragments.NewLinkFragment;
import com.zallerio.basecode.view.fragments.NewMegaCardFragment;
import com.zallerio.basecode.view.fragments.NewSquareCardFragment;
import com.zallerio.basecode.view.fragments.NewVideoFragment;
import com.zallerio.basecode.view.fragments.ShareDialogFragment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most instance methods read the context, density and user id captured by the constructor, and the
 * dialog methods build Dialog windows from that context, which Android only allows when it is an
 * Activity context.
 */
public class UtilityClass {

    public static final int MY_ACTIVITY_INTENT_REQUEST = 1;
    /**
     * Sticky banner made by loadElviZaStickyAd; it is held so the next call can call destroyView
     * on it before creating a replacement.
     */
    private BannerAd bannerAd;
    /**
     * Sticky publisher ad made by loadStickyAd and destroyed on that method's next call;
     * setBlockAdView and setmPublisherAdView declare locals with the same name and never touch
     * this field.
     */
    private PublisherAdView mPublisherAdView;
    /**
     * Static, so it is shared by every UtilityClass instance: whichever dialog method ran last
     * owns it, and each of them dismisses the dialog currently showing before assigning a new one
     * here.
     */
    public static Dialog utilityDialog;
    private Context context;
    /**
     * Display density read in the constructor; it stays 0 if the constructor's try block fails
     * before it is set, which makes pxToDp and the video and image height maths drop their
     * density-scaled terms.
     */
    private float mDensity;
    /**
     * Created only so getUserAgent can read the platform's default WebView user-agent string.
     */
    private WebView webView;
    private SharedPreferences sharedPref;
    /**
     * Signed-in user id from the signup preferences, read once at construction; an empty value
     * means no user, which makes favorites use the local database instead of the server list.
     */
    private String userId;
    /**
     * 16:9 video height minus a 9.6dp margin, recomputed by settingVideoConfiguration on every
     * setRecyclerData call.
     */
    private int topVideoViewHeight;
    /**
     * Reset by loadNativeAd and set by its failure callback; populateContentAdView reads it to
     * hide the ad root, so it reflects the most recent native load on this instance.
     */
    private boolean nativeAdFailed = false;
    /**
     * Height in pixels handed to loadNativeAd and applied to the content ad image in
     * populateContentAdView.
     */
    private int imageHeight = 0;

    /**
     * Captures the context, builds a WebView, opens the private "signup_data" preferences and
     * reads density and the signup id. Any exception is printed and swallowed, so fields set after
     * the failure point keep their defaults (null preferences, zero density, null userId) instead
     * of failing construction.
     */
    public UtilityClass(Context context) {
        try {
            this.context = context;
            webView = new WebView(context);
            sharedPref = this.context.getSharedPreferences("signup_data", Context.MODE_PRIVATE);

            DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
            mDensity = metrics.density;
            // An absent "signup_id" entry gives an empty string, which the favorites code treats
            // as signed out.
            userId = sharedPref.getString("signup_id", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns true when the device is awake and interactive, false when it is not or when no
     * PowerManager is available.
     */
    public boolean getSleepModeStatus(Context mContext) {
        boolean isScreenOn = false;
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // isInteractive exists from API 20; older releases only offer isScreenOn, which this
            // branch keeps for them.
            if (Build.VERSION.SDK_INT >= 20) {
                isScreenOn = powerManager.isInteractive();
            } else {
                isScreenOn = powerManager.isScreenOn();
            }
        }
        return isScreenOn;
    }


    /**
     * Reports connectivity from the active network's NetworkInfo; with no ConnectivityManager or
     * no active network it returns false and prints a message to standard output.
     */
    public boolean checkInternetConnection() {
        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getActiveNetworkInfo is read three times, so each test sees the state at that moment;
        // all three must pass: a network exists, is available and is connected.
        if (cm != null && cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            System.out.println("Internet Connection Not Present");
            return false;
        }
    }

    /**
     * Matches one or more ASCII digits only, so an empty string, a minus sign or a decimal point
     * returns false and such values take the date-parsing path in getPlayedBeforeInfoRecent; null
     * throws.
     */
    private boolean isNumeric(String str) {
        return str.matches("[0-9]+");

    }

    /**
     * Turns a publish time into a short relative label: 1 to 59 minutes gives a minutes label,
     * more than 60 minutes with a whole-hour count up to 3 (so up to 3h59m) gives an hours label,
     * 4 through 8 whole hours gives the "today" string, and anything else returns an empty string
     * that callers use to hide the field. Input is epoch seconds as a digit string or a date
     * string accepted by dateFromMultipleFormats; null yields an empty string.
     */
    public String getPlayedBeforeInfoRecent(String PubDate) {
        String date = "";
        if (PubDate == null) {
            return date;
        }
        try {
            long previous_time_stamp = -1, current_time_stamp;

            // calendar instance to extract current time stamp
            Calendar calendar = Calendar.getInstance();
            // current time stamp
            current_time_stamp = calendar.getTimeInMillis();
            // numeric values are epoch seconds, anything else is parsed as a date string
            if (isNumeric(PubDate)) {
                try {
                    // Epoch seconds are scaled to milliseconds. A digit string too long for a long
                    // throws, and the -1 sentinel then makes the elapsed time roughly the whole
                    // current epoch, far beyond 8 hours, so the result is empty.
                    previous_time_stamp = Long.parseLong(PubDate) * 1000;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    previous_time_stamp = -1;
                }
            } else {
                try {
                    // previous timestamp when converted in calendar instance
                    Calendar calendarInstance = Calendar.getInstance();
                    // dateFromMultipleFormats returns null when no pattern fits; setTime then
                    // throws, and the catch returns an empty string.
                    calendarInstance.setTime(dateFromMultipleFormats(PubDate));
                    previous_time_stamp = calendarInstance.getTimeInMillis();
                    System.out.println("RECENT==" + calendar.getTime() + " = " + calendarInstance.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
            // we are subtracting current time stamp - previous time stamp
            long timeStamp = current_time_stamp - previous_time_stamp;
            long Day = timeStamp / 1000 / 86400;
            long Hour = timeStamp / 1000 / 3600;
            long Minutes = timeStamp / 1000 / 60;
            long Second = timeStamp / 1000;
            // Minutes 0 (under a minute) and exactly 60 match no branch, so both return an empty
            // string; 30 minutes ago gives getPlural(30, minutes string).
            if ((Minutes < 60) && (Minutes > 0)) {
                date = getPlural(Minutes, context.getString(R.string.getMinutes));
            } else if (Minutes > 60 && Hour <= 3) {
                date = getPlural(Hour, context.getString(R.string.getHours));
            } else if (Hour > 3 && Hour <= 8) {
                date = context.getString(R.string.getToday);
            }
        } catch (Exception e) {
            e.printStackTrace();

            date = "";
        }

        return date;
    }

    /**
     * Formats a date string in any supported format as MMM d, yyyy
     *
     * @param paramDate date to change
     * @return date in defined format, or an empty string
     */
    public String getSearchDate(String paramDate) {
        // The pattern gives an abbreviated month name, an unpadded day and a four-digit year in
        // the device locale; an unparseable input makes format(null) throw, so the empty default
        // is returned.
        String response = "";
        try {
            Date date = dateFromMultipleFormats(paramDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
            response = simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * check AppName
     *
     * @param appName - app package name
     * @return - return True or False
     */
    public boolean checkPackageName(String appName) {
        // Case-insensitive match against two fixed package names; any other name returns false and
        // null throws.
        return appName.equalsIgnoreCase("com.newssynergy.kqds") || appName.equalsIgnoreCase("com.newssynergy.kvrr");
    }

    /**
     * Get the saved zip code, falling back to the block's zip code
     */
    public String getUpdatedZipCode(Context context, BlocksModel zipCodeModel) {
        String zipCode = "";
        try {
            zipCode = SharedPreferenceHelper.getSharedPreferenceString(context, "zipCode", "");

            // A non-empty saved "zipCode" preference wins over the block's zip code, and the
            // repeated read returns that same value. If the preference is empty and zipCodeModel
            // is null, the exception is caught and the empty preference value is returned.
            if (zipCode.length() > 0) {
                zipCode = SharedPreferenceHelper.getSharedPreferenceString(context, "zipCode", "");
            } else {
                zipCode = zipCodeModel.getZipCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zipCode;
    }

    /**
     * Get Weather Alert Information Date in CST6CDT time zone.
     */
    public String getWeatherAlertDate(String input) {
        // Formats the input in the CST6CDT zone as abbreviated month, two-digit day, 12-hour time
        // and AM/PM, then appends the label from getCstCdt. An unparseable input makes format
        // throw and leaves the empty string.
        String dateStr = "";
        try {
            Date date = dateFromMultipleFormats(input);
            SimpleDateFormat originalFormat = new SimpleDateFormat("MMM dd, hh:mm a");
            originalFormat.setTimeZone(TimeZone.getTimeZone("CST6CDT"));
            dateStr = originalFormat.format(date);
            // The pattern carries no zone field, so this check normally passes and the suffix is
            // added; when getCstCdt finds neither label the result ends with a single trailing
            // space.
            if (!dateStr.contains("CST") && !dateStr.contains("CDT")) {
                String cstCdt = getCstCdt(input);

                dateStr = originalFormat.format(date) + " " + cstCdt;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * get CST or CDT label for the given date
     */
    private String getCstCdt(String input) {
        // Formats the same instant with a zone-name field in CST6CDT and inspects the text.
        // Depending on the platform's time-zone names either the short name or the offset form can
        // appear, so both are checked: six hours behind UTC gives "CST", five gives "CDT". No
        // match or an unparseable input returns an empty string.
        String type = "";
        try {
            Date date = dateFromMultipleFormats(input);

            SimpleDateFormat originalFormat = new SimpleDateFormat("MMM dd, HH:mm a z");
            // Logged before the zone is switched, so this line shows the instant in the device
            // zone for comparison with the next log.
            Log.i("PayWallFragment", "local timezone: " + originalFormat.format(date));

            originalFormat.setTimeZone(TimeZone.getTimeZone("CST6CDT"));
            String dateStr = originalFormat.format(date);
            Log.i("PayWallFragment", "CST6CDT timezone: " + dateStr);

            if (dateStr.contains("GMT-06:00") || dateStr.contains("CST")) {
                type = "CST";
            } else if (dateStr.contains("GMT-05:00") || dateStr.contains("CDT")) {
                type = "CDT";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Get Current Date
     *
     * @return -  Return Current date
     */
    public String getCurrentDate() {
        // Today's date as four-digit year, two-digit month and two-digit day joined by dashes, in
        // the device's default time zone.
        String response = "";
        try {
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            response = simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * method to change String to Date
     *
     * @param dateString - date to change
     * @return - changed date
     */
    private Date dateFromMultipleFormats(String dateString) {
        // Tries a fixed list of patterns in order and returns the first successful parse, or null
        // when all fail. Every failed pattern prints a stack trace, so one unparseable input logs
        // once per pattern. Order matters: DateFormat.parse(String) may succeed on a leading part
        // of the text, so an earlier pattern that fits a prefix wins over a later, more complete
        // one.
        List<SimpleDateFormat> formats = new ArrayList<>();
        try {
            formats.add(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.getDefault()));
            formats.add(new SimpleDateFormat("EEE, dd MMM yyyy HH:mms ZZZ", Locale.getDefault()));
            formats.add(new SimpleDateFormat("yyyy-MM-dd hh:mms.SSSSzz", Locale.getDefault()));
            formats.add(new SimpleDateFormat("yyyy-MM-dd hh:mms.SSSzzz", Locale.getDefault()));
            formats.add(new SimpleDateFormat("yyyy-MM-dd hh:mms.SSzzzz", Locale.getDefault()));
            formats.add(new SimpleDateFormat("yyyy-MM-dd hh:mms.Szzzzz", Locale.getDefault()));
            formats.add(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.getDefault()));
            formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault()));
            formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()));
            formats.add(new SimpleDateFormat("yyyy-MM-dd hh:mms", Locale.getDefault()));
            formats.add(new SimpleDateFormat("yyyy-MM-dd HH:mms", Locale.getDefault()));
            formats.add(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (SimpleDateFormat format : formats) {
            try {
                // The patterns use the device locale, so day and month names in the input must be
                // in that locale's language to match.
                return new Date(format.parse(dateString).getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * getPlural() for get time according to singular and plural
     *
     * @param plural for plural
     * @param type   of time
     */
    private String getPlural(long plural, String type) {
        // Builds a label from the absolute count and a unit string, adding "s" to the unit unless
        // the count is 1, and putting the "ago" string after the unit, except for one hard-coded
        // package where it goes first with a space. Example: count 5 with unit U gives "5" + U +
        // "s" + ago, and for that package ago + " 5" + U + "s".
        String pluralNumber = "";

        if (context.getApplicationContext().getPackageName().equalsIgnoreCase("hr.apps.n207032405")) {

            try {
                if (plural == 1) {
                    pluralNumber = context.getString(R.string.getAgo) + " " + Math.abs(plural) + type;
                } else {
                    pluralNumber = context.getString(R.string.getAgo) + " " + Math.abs(plural) + type + "s";
                }
            } catch (Exception e) {
                pluralNumber = context.getString(R.string.getAgo) + " " + Math.abs(plural) + type + "s";
                e.printStackTrace();
            }

        } else {

            try {
                if (plural == 1) {
                    pluralNumber = Math.abs(plural) + type + context.getString(R.string.getAgo);
                } else {
                    pluralNumber = Math.abs(plural) + type + "s" + context.getString(R.string.getAgo);
                }
            } catch (Exception e) {
                pluralNumber = plural + type + "s" + context.getString(R.string.getAgo);
                e.printStackTrace();
            }

        }

        return pluralNumber;
    }

    /**
     * Half the screen width plus 50 pixels from the default display: for a 1080-pixel-wide screen,
     * 1080 - 540 + 50 = 590. Returns 0 when no WindowManager is available.
     */
    public static int getDeviceWidthForPinnedContaint(Context appCompatActivity) {
        int deviceWidth = 0;
        WindowManager wm = (WindowManager) appCompatActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getMetrics(displayMetrics);

            int deviceHeight = displayMetrics.widthPixels;
            // Integer division rounds the removed half down, so an odd width such as 1081 gives
            // 1081 - 540 + 50 = 591.
            deviceWidth = deviceHeight - (deviceHeight / 2) + 50;
        }

        return deviceWidth;
    }

    /**
     * Formats a duration as clock text with two-digit minutes and seconds and an unpadded hours
     * prefix only when hours are non-zero. Example: 3,723,000 ms is 1 hour, 2 minutes and 3
     * seconds, giving "1:02:03"; 65,000 ms gives "01:05".
     */
    public String milliSecondsToTimer(long milliSeconds) {
        String finalTimerString = "";
        String secondsString = "";

        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        // Minutes and seconds come from remainders of the hour and minute lengths, so for
        // non-negative input they stay within 0 to 59.
        int minutes = (int) (milliSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        if (minutes < 10) {
            finalTimerString = finalTimerString + "0" + minutes + ":";
        } else {
            finalTimerString = finalTimerString + minutes + ":";
        }


        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimerString = finalTimerString + secondsString;

        return finalTimerString;
    }

    /**
     * Scales px by this context's density, rounds by adding 0.5, divides by the system density and
     * truncates. When both densities are equal the result is px itself: 100 px at density 2 gives
     * 200.5 / 2 = 100.25, truncated to 100.
     */
    public int pxToDp(int px) {
        return (int) ((px * mDensity + 0.5f) / Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * Fills an AdViewBannerAds row with a 300x250 banner from the Elviza SDK using the setup's
     * banner unit; any other holder type makes the cast throw. The container's old children are
     * removed first so a recycled row shows one banner, and the listener shows or hides the
     * container once the SDK reports a result.
     */
    public void setElviZaAdView(RecyclerView.ViewHolder viewHolder, final int position, SetUpModel setUpModel) {

        BannerAd bannerAd = new BannerAd(context);
        AdViewBannerAds mHolder = (AdViewBannerAds) viewHolder;
        bannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE_300_250);
        // Blocking descendant focus keeps the ad's inner views from taking focus while the list
        // scrolls.
        bannerAd.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        mHolder.adView.removeAllViews();
        mHolder.adView.addView(bannerAd);
        AdRequest adRequest = new AdRequest(context);
        bannerAd.loadAd(adRequest, setUpModel.getBannerAdUnit());

        bannerAd.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onBannerAdLoaded(View view, String s) {
                Log.e("onBannerAdLoaded", s);
                mHolder.adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerAdFailed(View view, String s, int i) {
                Log.e("onBannerAdFailed", s);
                mHolder.adView.setVisibility(View.GONE);
            }

            @Override
            public void onBannerAdClicked(View view, String s) {

            }

            @Override
            public void onBannerAdClosed(View view, String s) {

            }
        });

    }

    /**
     * setBlockAdView() is for show ads
     *
     * @param holder     holder of ads view
     * @param setUpData  activity hosting the ad view
     * @param position   position used for ad targeting
     * @param model      block data model
     * @param setUpModel setUp data model
     * @param dataFrom   "block_modal" or "assets"
     */
    public void setBlockAdView(RecyclerView.ViewHolder holder, Activity setUpData, int position, BlocksModel model, SetUpModel setUpModel, String dataFrom) {

        try {
            // The cast fails for any holder other than BlockAdViewBannerAds; the outer catch then
            // prints the error and nothing is attached or loaded.
            BlockAdViewBannerAds mHolder = (BlockAdViewBannerAds) holder;
            PublisherAdView mPublisherAdView = new PublisherAdView(setUpData);
            // When the isLimitBannerAd resource is "true" only the standard banner size is
            // offered; otherwise the ad may be filled with the standard banner, a 300x50 or a
            // 300x250 creative.
            if (setUpData.getString(R.string.isLimitBannerAd).equalsIgnoreCase("true")) {
                mPublisherAdView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER);
            } else {

                mPublisherAdView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER, new com.google.android.gms.ads.AdSize(300, 50), new com.google.android.gms.ads.AdSize(300, 250));
            }

            // Ad unit choice: "block_modal" uses the block's own adsUnit and "assets" uses its ads
            // modal's unit id, each falling back to the setup banner unit when empty or the
            // literal "null". Any other dataFrom sets no unit on the view.
            if (dataFrom.equalsIgnoreCase("block_modal")) {
                if (model.getAdsUnit() != null && (!model.getAdsUnit().equalsIgnoreCase("")) && (!model.getAdsUnit().equalsIgnoreCase("null"))) {
                    mPublisherAdView.setAdUnitId(model.getAdsUnit());

                } else {
                    mPublisherAdView.setAdUnitId(setUpModel.getBannerAdUnit());
                }
            } else if (dataFrom.equalsIgnoreCase("assets")) {

                if (model.getAdsModal() != null && (!model.getAdsModal().getAdsUnitId().equalsIgnoreCase("")) && (!model.getAdsModal().getAdsUnitId().equalsIgnoreCase("null"))) {
                    mPublisherAdView.setAdUnitId(model.getAdsModal().getAdsUnitId());

                } else {
                    mPublisherAdView.setAdUnitId(setUpModel.getBannerAdUnit());
                }
            }

            mPublisherAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            try {
                if (dataFrom.equalsIgnoreCase("block_modal")) {
                    // Second pass: hide the container and return before loading when neither the
                    // block-level unit nor the setup unit is usable. If a getter here throws, for
                    // example on a null unit, the container is hidden but execution continues to
                    // the load below.
                    if (model != null && (model.getAdsUnit().equalsIgnoreCase("") || model.getAdsUnit().equalsIgnoreCase("null")) && (setUpModel.getBannerAdUnit().equalsIgnoreCase("") || setUpModel.getBannerAdUnit().equalsIgnoreCase("null"))) {
                        mHolder.adView.setVisibility(View.GONE);
                        return;
                    }
                } else if (dataFrom.equalsIgnoreCase("assets")) {

                    if (model.getAdsModal() != null && (model.getAdsModal().getAdsUnitId().equalsIgnoreCase("") || model.getAdsModal().getAdsUnitId().equalsIgnoreCase("null")) && (setUpModel.getBannerAdUnit().equalsIgnoreCase("") || setUpModel.getBannerAdUnit().equalsIgnoreCase("null"))) {
                        mHolder.adView.setVisibility(View.GONE);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHolder.adView.setVisibility(View.GONE);
            }

            PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

            // The new ad view replaces whatever the recycled holder showed before.
            if (mHolder.adView != null) {
                mHolder.adView.removeAllViews();
                mHolder.adView.addView(mPublisherAdView);
            }


            // Custom targeting key POS carries "banner-ad-" plus the adapter position, for example
            // "banner-ad-4", so each slot is identified separately in the ad request.
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addCustomTargeting("POS", "banner-ad-" + position).build();
            // Start loading the ad for the given key in the background
            mPublisherAdView.loadAd(adRequest);

            // The container keeps its previous visibility until the first result: a load shows it
            // and a failure hides it.
            mPublisherAdView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    mHolder.adView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    mHolder.adView.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same flow as setBlockAdView for AdViewBannerAds rows, but the unit always comes from the
     * setup model and banner_ad_position becomes the POS targeting value.
     */
    public void setmPublisherAdView(RecyclerView.ViewHolder viewHolder, Activity context, SetUpModel setUpModel, int banner_ad_position) {
        try {
            AdViewBannerAds mHolder = (AdViewBannerAds) viewHolder;
            PublisherAdView mPublisherAdView = new PublisherAdView(context);
            if (context.getString(R.string.isLimitBannerAd).equalsIgnoreCase("true")) {
                mPublisherAdView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER);
            } else {

                mPublisherAdView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER, new com.google.android.gms.ads.AdSize(300, 50), new com.google.android.gms.ads.AdSize(300, 250));
            }
            mPublisherAdView.setAdUnitId(setUpModel.getBannerAdUnit());
            mPublisherAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            // An empty or literal "null" setup unit hides the row and returns before the view is
            // attached or loaded.
            if (setUpModel != null && (setUpModel.getBannerAdUnit().equalsIgnoreCase("") || setUpModel.getBannerAdUnit().equalsIgnoreCase("null"))) {
                mHolder.adView.setVisibility(View.GONE);
                return;
            }

            PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

            if (mHolder.adView != null) {
                mHolder.adView.removeAllViews();
                mHolder.adView.addView(mPublisherAdView);
            }


            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addCustomTargeting("POS", "banner-ad-" + banner_ad_position).build();
            mPublisherAdView.loadAd(adRequest);

            mPublisherAdView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    mHolder.adView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    mHolder.adView.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns a new list with "bannerAds" placeholder blocks inserted every bannerAdInterval
     * counted blocks; the input list itself gains a leading banner when the condition below holds.
     * Three style groups count differently: grid-like styles ("bannerAds", "square",
     * "two_column_grid", "portrait") count only when isCounter() is true, widget styles (sliders,
     * weather, breaking news, recommendations and similar) always count and reset the counter to 1
     * after a banner, and all other styles count and reset it to 0.
     */
    public ArrayList<BlocksModel> adsAllocatedonList(ArrayList<BlocksModel> list, SetUpModel setUpModel, NewBreakingNewsModel breakingNewsModel, NewPinedContentModel pinContentModel) {

        ArrayList<BlocksModel> adsAllocatedList = new ArrayList<>();

        try {
            // A banner goes in front of everything when breaking news has entries or pinned
            // content is non-empty.
            if ((breakingNewsModel != null && breakingNewsModel.getBreakingNewsList() != null && breakingNewsModel.getBreakingNewsList().size() > 0) || (pinContentModel != null && pinContentModel.getPinnecContentList().size() > 0) ) {

                BlocksModel ads = new BlocksModel();
                ads.setStyle("bannerAds");
                list.add(0, ads);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts at -1 so the first counted block brings it to 0; with interval N the first banner
        // lands before the (N+1)th counted block.
        int addCount = -1;
        int bannerAdInterval = -1; // no interval set: no banner between the rows
        try {
            // A non-numeric interval keeps -1, which never equals the counter at comparison time
            // because every comparison follows an increment.
            bannerAdInterval = Integer.parseInt(setUpModel.getBannerAdInterval());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Example with interval 3 and only plain styles: counts run 0, 1, 2, 3, so a banner goes
        // before the fourth block and the counter resets to 0, and the next banner goes before the
        // seventh. After a widget-style block triggers a banner, the reset to 1 brings the next
        // banner two counted blocks later.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStyle().equalsIgnoreCase("bannerAds") || list.get(i).getStyle().equalsIgnoreCase("square") || list.get(i).getStyle().equalsIgnoreCase("two_column_grid") || list.get(i).getStyle().equalsIgnoreCase("portrait")) {
                // Grid-like blocks without the counter flag pass through unchanged and leave the
                // counter alone.
                if (list.get(i).isCounter()) {
                    addCount++;
                } else {
                    adsAllocatedList.add(list.get(i));
                    continue;
                }

                if (bannerAdInterval == addCount) {

                    BlocksModel banner = new BlocksModel();
                    banner.setStyle("bannerAds");

                    adsAllocatedList.add(banner);
                    adsAllocatedList.add(list.get(i));
                    addCount = 1;
                } else {
                    adsAllocatedList.add(list.get(i));
                }
                continue;
            } else if (list.get(i).getStyle().equalsIgnoreCase("bannerAds") || list.get(i).getStyle().equalsIgnoreCase("notification_topics") || list.get(i).getStyle().equalsIgnoreCase("continue_watching") || list.get(i).getStyle().equalsIgnoreCase("horizontal_slider") || list.get(i).getStyle().equalsIgnoreCase("notification_slider") || list.get(i).getStyle().equalsIgnoreCase("weather_hourly") || list.get(i).getStyle().equalsIgnoreCase("weather_week") || list.get(i).getStyle().equalsIgnoreCase("weather_current") || list.get(i).getStyle().equalsIgnoreCase("weather_custom") || list.get(i).getStyle().equalsIgnoreCase("weather_alert") || list.get(i).getStyle().equalsIgnoreCase("breaking_news") || list.get(i).getStyle().equalsIgnoreCase("behavioral_recommendations")) {
                // Widget styles always count; "bannerAds" in this test never reaches here because
                // the first branch already caught it.
                addCount++;

                if (bannerAdInterval == addCount) {

                    BlocksModel banner = new BlocksModel();
                    banner.setStyle("bannerAds");

                    adsAllocatedList.add(banner);
                    adsAllocatedList.add(list.get(i));
                    addCount = 1;
                } else {
                    adsAllocatedList.add(list.get(i));
                }
                continue;
            } else {
                // Every other style counts; the shared check below resets to 0, one lower than the
                // widget branch's reset.
                addCount++;

            }

            if (bannerAdInterval == addCount) {

                BlocksModel banner = new BlocksModel();
                banner.setStyle("bannerAds");

                adsAllocatedList.add(banner);
                adsAllocatedList.add(list.get(i));
                addCount = 0;
            } else {
                adsAllocatedList.add(list.get(i));
            }
        }

        return adsAllocatedList;
    }

    /**
     * Builds the home feed in place: native-ad placeholders first go to configured 1-based
     * positions, then, when a positive banner interval is set, a first banner is added (at the top
     * when breaking news or pinned content qualifies, otherwise after the first two items) and
     * another every interval items; finally blocks are split through handleTheList. Native and
     * banner placeholders share the "bannerAds" style, so the later checks cannot tell them apart.
     */
    public ArrayList<BlocksModel> adsAllocatedOnFeedListBlock(NewBreakingNewsModel newBreakingNewsModel, NewPinedContentModel pinedContentModel, ArrayList<BlocksModel> newAssetModels, SetUpModel setUpModel) {
        // Index from which banner spacing is measured; 1 assumes a placeholder at index 0 and is
        // adjusted below when that does not hold.
        int nativeAdPos = 1;

        if (setUpModel != null) {
            try {
                // All three native settings (unit, template id, positions) must be non-empty and
                // not the literal "null" before any native slot is placed.
                if (!setUpModel.getNativeAdUnit().trim().equalsIgnoreCase("null") && !setUpModel.getNativeAdTemplateId().trim().equalsIgnoreCase("null") && !setUpModel.getNativeAdPosition().trim().equalsIgnoreCase("null") && setUpModel.getNativeAdUnit().trim().length() > 0 && setUpModel.getNativeAdPosition().trim().length() > 0 && setUpModel.getNativeAdTemplateId().trim().length() > 0) {
                    // Positions arrive as a bracketed, comma-separated list such as ["3","7"];
                    // brackets are removed, the text is split on commas, and the quotes around
                    // each entry are stripped below.
                    String nativeAdPostions[] = setUpModel.getNativeAdPosition().replace("[", "").replace("]", "").trim().split(",");
                    for (String pos : nativeAdPostions) {
                        BlocksModel ads = new BlocksModel();
                        ads.setStyle("bannerAds");
                        // The same regex runs twice, and each pass removes at most one quote at
                        // each end.
                        String position = pos.replaceAll("^\"|\"$", "");
                        String finalPostion = position.replaceAll("^\"|\"$", "");
                        // An empty or "null" entry ends placement, skipping any later positions.
                        if (finalPostion.equalsIgnoreCase("") || finalPostion.equalsIgnoreCase("null")) {
                            break;
                        }
                        // Positions are 1-based and applied in order to the growing list, so
                        // ["3","7"] inserts at index 2 and then at index 6 of the list that
                        // already holds the first slot. A non-number or out-of-range index throws
                        // and the catch abandons the remaining positions.
                        newAssetModels.add(Integer.parseInt(finalPostion) - 1, ads);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // breaking news only counts when its list is missing or its first asset is a link, link photo or video
        NewBreakingNewsModel breakingNewsModel = null;
        if (newBreakingNewsModel != null) {
            try {

                // An empty breaking-news list makes get(0) throw; the catch swallows it and leaves
                // breakingNewsModel null, so breaking news does not force a top banner.
                if (newBreakingNewsModel.getBreakingNewsList() == null || newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link") || newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("link_photo") || newBreakingNewsModel.getBreakingNewsList().get(0).getNewAssetList().get(0).getType().equalsIgnoreCase("video")) {
                    breakingNewsModel = newBreakingNewsModel;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int bannerAdPos = 0;
        if (setUpModel != null) {
            try {
                // A null setup or a non-numeric interval leaves 0, which disables all banner
                // insertion below.
                bannerAdPos = Integer.parseInt(setUpModel.getBannerAdInterval());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                bannerAdPos = 0;
            }
        }

        if (bannerAdPos > 0 && (newAssetModels != null && newAssetModels.size() > 0)) {
            // Breaking news that passed the filter above, or non-empty pinned content, puts the
            // first banner at the top.
            if ((breakingNewsModel != null && breakingNewsModel.getBreakingNewsList() != null) ||
                    (pinedContentModel != null && pinedContentModel.getPinnecContentList().size() > 0)) {
                BlocksModel ads = new BlocksModel();
                ads.setStyle("bannerAds");
                newAssetModels.add(0, ads);
            } else {
                BlocksModel ads = new BlocksModel();
                ads.setStyle("bannerAds");
                // Otherwise the first banner follows the first two items, or goes first when there
                // is only one item; with exactly two items add(2, ...) appends it at the end.
                if (newAssetModels.size() > 1) {
                    newAssetModels.add(2, ads);
                } else {
                    newAssetModels.add(0, ads);
                }
            }

            // Sets where spacing counts from: a placeholder at index 0 keeps 1, one at index 2
            // gives 3, and otherwise 0.
            if (!(newAssetModels.get(0).getStyle().equalsIgnoreCase("bannerAds"))) {
                if ((newAssetModels.get(2).getStyle().equalsIgnoreCase("bannerAds"))) {
                    nativeAdPos = 3;
                } else {
                    nativeAdPos = 0;
                }
            }

            // Each time i reaches nativeAdPos + interval a banner goes in at i and counting
            // restarts just after it; the list grows inside the loop, so its size is re-read.
            // Example with interval 4 and a banner at index 0: banners land at 5, 10, 15, with
            // four items between each pair.
            for (int i = nativeAdPos; i < newAssetModels.size(); i++) {
                if (i == nativeAdPos + bannerAdPos) {
                    BlocksModel ads = new BlocksModel();
                    ads.setStyle("bannerAds");
                    newAssetModels.add(i, ads);
                    nativeAdPos = i + 1;
                }
            }
        }
        return handleTheList(newAssetModels);
    }


    /**
     * Inserts "bannerAds" asset entries inside each block's own asset list, every N assets where N
     * is that block's ads modal interval, then splits the blocks through handleTheList. Widget and
     * grid styles, blocks without assets, and blocks whose interval is missing, unparseable or 0
     * keep their assets as they are. The asset lists are changed in place.
     */
    public ArrayList<BlocksModel> adsAllocatedOnBlockList(ArrayList<BlocksModel> list, SetUpModel setUpModel) {

        try {
            for (int i = 0; i < list.size(); i++) {
                int counter;
                try {
                    if (list.get(i).getAdsModal() != null) {
                        counter = Integer.parseInt(list.get(i).getAdsModal().getInterval());
                    } else {
                        counter = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    counter = 0;
                }

                if ((!list.get(i).getStyle().equalsIgnoreCase("bannerAds") && !list.get(i).getStyle().equalsIgnoreCase("notification_topics") && !list.get(i).getStyle().equalsIgnoreCase("continue_watching") && !list.get(i).getStyle().equalsIgnoreCase("horizontal_slider") && !list.get(i).getStyle().equalsIgnoreCase("notification_slider") && !list.get(i).getStyle().equalsIgnoreCase("weather_hourly") && !list.get(i).getStyle().equalsIgnoreCase("weather_week") && !list.get(i).getStyle().equalsIgnoreCase("weather_current") && !list.get(i).getStyle().equalsIgnoreCase("weather_custom") && !list.get(i).getStyle().equalsIgnoreCase("weather_alert") && !list.get(i).getStyle().equalsIgnoreCase("breaking_news") && !list.get(i).getStyle().equalsIgnoreCase("behavioral_recommendations") && !list.get(i).getStyle().equalsIgnoreCase("square") && !list.get(i).getStyle().equalsIgnoreCase("two_column_grid") && !list.get(i).getStyle().equalsIgnoreCase("portrait"))
                        && list.get(i).getNewAssetList() != null && list.get(i).getNewAssetList().size() > 0) {

                    // noOfAssets counts every entry visited, inserted ads included; after an
                    // insert the target becomes counter + j + 2, which is counter content assets
                    // past the new ad.
                    int noOfAssets = 0;
                    int offset = 0;
                    for (int j = 0; j < list.get(i).getNewAssetList().size(); j++) {
                        noOfAssets++;
                        // Example with interval 3 and six assets: an ad goes in at index 3 after
                        // the third asset, then at index 7 after the sixth, so that list ends with
                        // an ad. The loop bound re-reads size(), so inserted entries are visited
                        // and counted too.
                        if (noOfAssets == (counter + offset)) {
                            NewAssetModel adModel = new NewAssetModel();
                            adModel.setType("bannerAds");
                            list.get(i).getNewAssetList().add(noOfAssets, adModel);
                            offset = j + 2;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handleTheList(list);
    }

    /**
     * Returns a new list where feature, mega, extended_details, headline_with_preview and player
     * blocks become one block per asset, and square and two_column_grid blocks one block per pair;
     * other styles are copied through as they are. Style names are compared case-sensitively here,
     * while the ad helpers use equalsIgnoreCase.
     */
    public ArrayList<BlocksModel> handleTheList(ArrayList<BlocksModel> list) {

        ArrayList<BlocksModel> modifiedList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStyle().equals("feature") || list.get(i).getStyle().equals("mega") || list.get(i).getStyle().equals("extended_details") || list.get(i).getStyle().equals("headline_with_preview") || list.get(i).getStyle().equals("player")) {
                addBlockAllList(modifiedList, list.get(i));
            } else if (list.get(i).getStyle().equals("square") || list.get(i).getStyle().equals("two_column_grid")) {
                addSquareBlockList(modifiedList, list.get(i));
            } else {
                modifiedList.add(list.get(i));
            }
        }
        return modifiedList;
    }

    /**
     * Emits one block per pair of assets: five assets give pieces (0,1), (2,3) and (4). Reading
     * past the end throws IndexOutOfBounds, which is caught, so the last piece of an odd-length
     * list holds a single asset.
     */
    private void addSquareBlockList(ArrayList<BlocksModel> modifiedList, BlocksModel blocksModel) {
        for (int j = 0; j < blocksModel.getNewAssetList().size(); j++) {
            ArrayList<NewAssetModel> newAssetModels = new ArrayList<>();
            newAssetModels.add(blocksModel.getNewAssetList().get(j));

            try {
                newAssetModels.add(blocksModel.getNewAssetList().get(j + 1));
            } catch (Exception e) {
                e.getMessage();
            }

            // Only the first piece keeps the block title; later pieces get an empty title so the
            // heading appears once.
            String title = blocksModel.getTitle();
            if (!(j > 0)) {
                title = blocksModel.getTitle();
            } else {
                title = "";
            }

            // Passes the original block's fields through; only the title and the asset sublist
            // differ between pieces.
            BlocksModel model = new BlocksModel(blocksModel.getId(), title, blocksModel.getStyle(), blocksModel.getBackgroundColor(), blocksModel.getTextColor(), blocksModel.getAccentBar(), blocksModel.getAccentColor(), blocksModel.getAccentColorText(), newAssetModels, blocksModel.getZipCode(), blocksModel.getTitleNote(), blocksModel.getAssetIconBlock(), blocksModel.getNagIcon(), blocksModel.getNagMessage(), blocksModel.getNotificationTopicList(), blocksModel.getNagIconLoggedIn(), blocksModel.getNagMessageLoggedIn(), blocksModel.getAdsPos(), blocksModel.getAdsUnit(), blocksModel.getAdsModal());
            // Every piece carries the block's full asset list so the detail page opened from any
            // piece can page through all of them.
            model.setNewAssetListForDetailPage(blocksModel.getNewAssetList());
            modifiedList.add(model);

            // This extra step plus the loop increment advance two assets per piece.
            j = j + 1;
        }
    }

    /**
     * One block per asset with the title only on the first piece; each piece keeps the block's
     * styling, ad settings and full asset list, which setRecyclerData passes to the detail page.
     */
    private void addBlockAllList(ArrayList<BlocksModel> modifiedList, BlocksModel blocksModel) {
        for (int j = 0; j < blocksModel.getNewAssetList().size(); j++) {
            ArrayList<NewAssetModel> newAssetModels = new ArrayList<>();
            newAssetModels.add(blocksModel.getNewAssetList().get(j));

            String title = blocksModel.getTitle();
            if (!(j > 0)) {
                title = blocksModel.getTitle();
            } else {
                title = "";
            }
            BlocksModel model = new BlocksModel(blocksModel.getId(), title, blocksModel.getStyle(), blocksModel.getBackgroundColor(), blocksModel.getTextColor(), blocksModel.getAccentBar(), blocksModel.getAccentColor(), blocksModel.getAccentColorText(), newAssetModels, blocksModel.getZipCode(), blocksModel.getTitleNote(), blocksModel.getAssetIconBlock(), blocksModel.getNagIcon(), blocksModel.getNagMessage(), blocksModel.getNotificationTopicList(), blocksModel.getNagIconLoggedIn(), blocksModel.getNagMessageLoggedIn(), blocksModel.getAdsPos(), blocksModel.getAdsUnit(), blocksModel.getAdsModal());
            model.setNewAssetListForDetailPage(blocksModel.getNewAssetList());
            modifiedList.add(model);
        }
    }


    /**
     * Requests a native content ad for the unit and, once it arrives, inflates the custom template
     * into itemView, replacing earlier children. The image height goes into a field because
     * populateContentAdView reads it from there, and nativeAdFailed is reset so a new load starts
     * as not failed. The listener shows the placeholder and item view on load and hides them on
     * failure.
     */
    public void loadNativeAd(FrameLayout itemView, LinearLayout nativeAdPlaceHolder, Activity activity, int imageHeight, String mNativeAdUnitId) {
        this.imageHeight = imageHeight;
        AdLoader.Builder builder = new AdLoader.Builder(activity, mNativeAdUnitId);

        nativeAdFailed =  false;

        builder.forContentAd(
                NativeContentAd -> {
                    NativeContentAdView adView = (NativeContentAdView)
                            activity.getLayoutInflater()
                                    .inflate(R.layout.custom_native_template, itemView, false);
                    populateContentAdView(NativeContentAd, adView);
                    try {
                        itemView.removeAllViews();
                        itemView.addView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

        // Video assets inside the ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("==== ", "on===AdLoaded====== === ");
                nativeAdPlaceHolder.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                try {
                    nativeAdPlaceHolder.setVisibility(View.GONE);
                    itemView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nativeAdFailed = true;
            }
        })
                .build();

        // Loading the ad
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private void populateContentAdView(NativeContentAd nativeAd,
                                       NativeContentAdView adView) {

        // Each asset view is registered with the ad view so the SDK tracks impressions and clicks
        // on it; these ids must exist in the custom template layout.
        adView.setHeadlineView(adView.findViewById(R.id.adHeadline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentAdviser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        ((TextView) adView.getHeadlineView()).setTypeface(AppController.getInstance().latoRegular);
        ((TextView) adView.getAdvertiserView()).setTypeface(AppController.getInstance().latoRegular);

        try {
            ImageView contentAdImage = adView.findViewById(R.id.contentad_image);
            // New RelativeLayout params give the image full width and the height passed to
            // loadNativeAd, overriding the template's own size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
            contentAdImage.setLayoutParams(params);
            Log.e("==== ", "on=== imageHeight====== === " + imageHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }


        List<NativeAd.Image> images = nativeAd.getImages();

        // Only the first image is shown; an ad without images leaves the template's image view
        // empty.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Hides the ad root when a failure has been recorded on this instance since the last
        // loadNativeAd call.
        if (nativeAdFailed) {
            adView.findViewById(R.id.rl_NativeAd).setVisibility(View.GONE);
        } else {
            adView.findViewById(R.id.rl_NativeAd).setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Opens the URL in a Custom Tab with custom slide animations; the Activity supplies both the
     * animation resources and the context used to launch.
     */
    public void openCustomTab(String url, Activity activity) {
        /*Opening Link in to Custom tab */
        Uri uri = Uri.parse(url);

        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();


        // Start animations play when the tab opens, exit animations when the user comes back to
        // the app.
        intentBuilder.setStartAnimations(activity, R.anim.slide_in_right, R.anim.slide_out_left);
        intentBuilder.setExitAnimations(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        CustomTabsIntent customTabsIntent = intentBuilder.build();

        intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.ic_back_image));

        customTabsIntent.launchUrl(activity, uri);
    }

    /**
     * Screen width in pixels from the default display's metrics; 0 when the WindowManager cannot
     * be obtained.
     */
    public int getDeviceWidth() {
        int deviceWidth = 0;

        WindowManager wm = null;
        try {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();

        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            deviceWidth = displayMetrics.widthPixels;
        }

        return deviceWidth;
    }

    /**
     * Screen height in pixels from the default display's metrics; 0 when the WindowManager cannot
     * be obtained.
     */
    public int getDeviceHeight() {
        int height = 0;
        WindowManager wm = null;
        try {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();

        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            height = displayMetrics.heightPixels;
        }

        return height;
    }


    public void senFirebaseAnalytics(String event) {
        FirebaseAnalyticClass.setScreenView(event);
    }

    /**
     * Logs a navigation-drawer selection with category "user_event", action "hamburger_nav" and
     * the section as label; failures are printed and never thrown.
     */
    public void sendSectionOrTopicAnalytics(GoogleAnalyticsMethods googleAnalyticsMethods, String section_name) {
        try {
            googleAnalyticsMethods.googleAnalyticsEvents("user_event", "hamburger_nav", section_name);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From Android O the app-level switch is checked first, then each channel: any channel at
     * IMPORTANCE_NONE makes the result false, and an app with no channels counts as enabled. API
     * 19 goes through the reflective check in isNotificationEnabled, and other versions use
     * NotificationManagerCompat.
     */
    public boolean isNotificationsEnabled() {
        boolean isOpened = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            isOpened = manager.areNotificationsEnabled();
            if (!isOpened) {
                return false;
            }

            List<NotificationChannel> channels = manager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return false;
                }
            }
            return true;
        } else if (Build.VERSION.SDK_INT == 19) {
            isOpened = isNotificationEnabled();
        } else {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return isOpened;
    }


    /**
     * Shows a non-cancelable two-button dialog; dialogType 3 picks the notification layout and any
     * other value the generic one. The buttons only forward the dialog and type to the callback,
     * so the callback has to dismiss it. Any failure, such as a missing view id, is printed and
     * may leave the dialog partly set up.
     */
    public void showDialogWithTwoButton(final DialogButtonPressResponse buttonPressResponse, String leftBtntext, String rightBtnText, final String
            message, final int dialogType) {
        try {
            // The previous dialog is dismissed and the static reference cleared before a new
            // dialog takes its place.
            if (utilityDialog != null && utilityDialog.isShowing()) {
                utilityDialog.dismiss();
                utilityDialog = null;
            }

            utilityDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
            // FEATURE_NO_TITLE must be requested before setContentView, otherwise the window
            // throws.
            utilityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (utilityDialog.getWindow() != null) {
                // A transparent window background leaves only the layout's own background visible.
                utilityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if (dialogType == 3) {
                utilityDialog.setContentView(R.layout.popup_notification_two_button);
            } else {
                utilityDialog.setContentView(R.layout.popup_dialog_two_button);
            }

            utilityDialog.setCancelable(false);
            utilityDialog.show();
            Button leftBtn = (Button) utilityDialog.findViewById(R.id.btn_left);
            Button rightBtn = (Button) utilityDialog.findViewById(R.id.btn_right);
            TextView tvMessage = (TextView) utilityDialog.findViewById(R.id.text_message);

            leftBtn.setText(leftBtntext);
            rightBtn.setText(rightBtnText);
            tvMessage.setText(message);
            try {
                tvMessage.setTypeface(AppController.getInstance().latoRegular);
                leftBtn.setTypeface(AppController.getInstance().latoRegular);
                rightBtn.setTypeface(AppController.getInstance().latoRegular);
            } catch (Exception e) {
                e.printStackTrace();
            }


            TextView horizontalLine = (TextView) utilityDialog.findViewById(R.id.txt_horizontal_line);
            TextView verticalLine = (TextView) utilityDialog.findViewById(R.id.vertical_line_pop_up);
            horizontalLine.setBackgroundColor(ContextCompat.getColor(context, R.color.popUpBorderHomePageColor));
            verticalLine.setBackgroundColor(ContextCompat.getColor(context, R.color.popUpBorderHomePageColor));
            utilityDialog.setCancelable(false);

            // The lambdas read the static utilityDialog when clicked, so they pass whichever
            // dialog it holds at that moment.
            leftBtn.setOnClickListener(v -> buttonPressResponse.dialogLeftButtonPressed(utilityDialog, dialogType));
            rightBtn.setOnClickListener(v -> buttonPressResponse.dialogRightButtonPressed(utilityDialog, dialogType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as showDialogWithTwoButton but always with the no-content layout, which adds an error
     * text view that only receives the typeface here.
     */
    public void showDialogForNotContent(DialogButtonPressResponse buttonPressResponse, String leftBtntext, String rightBtnText, final String
            message, final int dialogType) {
        try {
            if (utilityDialog != null && utilityDialog.isShowing()) {
                utilityDialog.dismiss();
                utilityDialog = null;
            }

            utilityDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
            utilityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (utilityDialog.getWindow() != null) {
                utilityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            utilityDialog.setContentView(R.layout.no_content_available_dialog);

            utilityDialog.setCancelable(false);
            utilityDialog.show();
            Button leftBtn = (Button) utilityDialog.findViewById(R.id.btn_left);
            Button rightBtn = (Button) utilityDialog.findViewById(R.id.btn_right);
            TextView tvMessage = (TextView) utilityDialog.findViewById(R.id.text_message);
            TextView tv_Error = (TextView) utilityDialog.findViewById(R.id.tv_error);

            leftBtn.setText(leftBtntext);
            rightBtn.setText(rightBtnText);
            tvMessage.setText(message);
            try {
                tvMessage.setTypeface(AppController.getInstance().latoRegular);
                tv_Error.setTypeface(AppController.getInstance().latoRegular);
                leftBtn.setTypeface(AppController.getInstance().latoRegular);
                rightBtn.setTypeface(AppController.getInstance().latoRegular);
            } catch (Exception e) {
                e.printStackTrace();
            }


            TextView horizontalLine = (TextView) utilityDialog.findViewById(R.id.txt_horizontal_line);
            TextView verticalLine = (TextView) utilityDialog.findViewById(R.id.vertical_line_pop_up);
            horizontalLine.setBackgroundColor(ContextCompat.getColor(context, R.color.popUpBorderHomePageColor));
            verticalLine.setBackgroundColor(ContextCompat.getColor(context, R.color.popUpBorderHomePageColor));
            utilityDialog.setCancelable(false);

            leftBtn.setOnClickListener(v -> buttonPressResponse.dialogLeftButtonPressed(utilityDialog, dialogType));
            rightBtn.setOnClickListener(v -> buttonPressResponse.dialogRightButtonPressed(utilityDialog, dialogType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One-button, non-cancelable dialog; OK dismisses it first and then, if a callback was given,
     * passes it the dismissed dialog and dialogType.
     */
    public void showDialogWithSingleButton(final String message, final int dialogType, final DialogButtonPressResponse
            dialogButtonPressResponse) {
        if (utilityDialog != null && utilityDialog.isShowing()) {
            utilityDialog.dismiss();
        }

        utilityDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        utilityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (utilityDialog.getWindow() != null) {
            utilityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        utilityDialog.setContentView(R.layout.popup_dialog_one_button);


        utilityDialog.setCancelable(false);
        utilityDialog.show();

        Button btnOk = (Button) utilityDialog.findViewById(R.id.btnOK);
        TextView tvMessage = (TextView) utilityDialog.findViewById(R.id.text_message);
        TextView horizontalLine = (TextView) utilityDialog.findViewById(R.id.txt_horizontal_line);
        horizontalLine.setBackgroundColor(ContextCompat.getColor(context, R.color.okDialogBorderColor));
        tvMessage.setText(message);
        utilityDialog.setCancelable(false);
        try {
            tvMessage.setTypeface(AppController.getInstance().latoRegular);
            btnOk.setTypeface(AppController.getInstance().latoRegular);
        } catch (Exception e) {
            e.printStackTrace();
        }


        btnOk.setOnClickListener(v -> {
            utilityDialog.dismiss();
            if (dialogButtonPressResponse != null) {
                dialogButtonPressResponse.dialogOKButtonPressed(utilityDialog, dialogType);
            }
        });
    }

    /**
     * getDeviceMode()
     *
     * @return dark_mode, light_mode or an empty string
     */
    private String getDeviceMode() {
        // Masks the night bits of uiMode: YES gives "dark_mode", NO gives "light_mode", and
        // undefined leaves the empty string, which the dialog code treats as light.
        String type = "";
        int nightModeFlags =
                context.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                type = "dark_mode";
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                type = "light_mode";
                break;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
        }
        return type;
    }

    /**
     * Picks a layout from dialogType ("Login", "otherLogin" or anything else) and the night mode,
     * using the light layout when the mode is undefined. No click listener is set here: the OK
     * button is handed to signoutResponse.signOut with the dialog and type, and that callback
     * decides what it does.
     */
    public void showDialogWithOutleButton(final String message, SignoutResponse signoutResponse, String dialogType) {
        if (utilityDialog != null && utilityDialog.isShowing()) {
            utilityDialog.dismiss();
        }

        utilityDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        utilityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (utilityDialog.getWindow() != null) {
            utilityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (dialogType.equalsIgnoreCase("Login")) {
            if (getDeviceMode().equalsIgnoreCase("") || getDeviceMode().equalsIgnoreCase("light_mode")) {
                utilityDialog.setContentView(R.layout.popup_signin_dialog);
            } else {
                utilityDialog.setContentView(R.layout.popup_signin_dialog_dark_mode);
            }

            // Only the login layouts have these three extra message views.
            TextView tvMessage1 = (TextView) utilityDialog.findViewById(R.id.tvMessage1);
            TextView tvMessage2 = (TextView) utilityDialog.findViewById(R.id.tvMessage2);
            TextView tvMessage3 = (TextView) utilityDialog.findViewById(R.id.tvMessage3);

            try {
                tvMessage1.setTypeface(AppController.getInstance().latoRegular);
                tvMessage2.setTypeface(AppController.getInstance().latoRegular);
                tvMessage3.setTypeface(AppController.getInstance().latoRegular);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (dialogType.equalsIgnoreCase("otherLogin")) {
                if (getDeviceMode().equalsIgnoreCase("") || getDeviceMode().equalsIgnoreCase("light_mode")) {
                    utilityDialog.setContentView(R.layout.popup_dialog_without_button_other_login);
                } else {
                    utilityDialog.setContentView(R.layout.popup_dialog_without_button_dark_mode_other_login);
                }


            } else {

                if (getDeviceMode().equalsIgnoreCase("") || getDeviceMode().equalsIgnoreCase("light_mode")) {
                    utilityDialog.setContentView(R.layout.popup_dialog_without_button);
                } else {
                    utilityDialog.setContentView(R.layout.popup_dialog_without_button_dark_mode);
                }


            }


        }


        utilityDialog.setCancelable(false);
        utilityDialog.show();
        Button btnOk = (Button) utilityDialog.findViewById(R.id.btnOK);
        TextView tvMessage = (TextView) utilityDialog.findViewById(R.id.text_message);
        TextView horizontalLine = (TextView) utilityDialog.findViewById(R.id.txt_horizontal_line);
        horizontalLine.setBackgroundColor(ContextCompat.getColor(context, R.color.sectionNameText));
        tvMessage.setText(message);

        // The two login types can be dismissed with back or an outside tap; every other type stays
        // until the callback closes it.
        if (dialogType.equalsIgnoreCase("otherLogin") || dialogType.equalsIgnoreCase("Login")) {
            utilityDialog.setCancelable(true);
            utilityDialog.setCanceledOnTouchOutside(true);

        } else {
            utilityDialog.setCancelable(false);
        }
        try {
            tvMessage.setTypeface(AppController.getInstance().latoRegular);
            btnOk.setTypeface(AppController.getInstance().latoRegular);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (signoutResponse != null) {
            signoutResponse.signOut(utilityDialog, dialogType, btnOk);
        }
    }


    /**
     * One-button dialog tinted from the block: text and background colors come from the block's
     * hex strings, and a value that Color.parseColor rejects leaves the layout's color. The
     * message scrolls inside its text view so long alert text stays readable.
     */
    public void showWeatherDialogWithSingleButton(final String message, final int dialogType, final DialogButtonPressResponse
            dialogButtonPressResponse, BlocksModel blocksModel) {

        if (utilityDialog != null && utilityDialog.isShowing()) {
            utilityDialog.dismiss();
        }

        utilityDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        utilityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (utilityDialog.getWindow() != null) {
            utilityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        utilityDialog.setContentView(R.layout.popup_weather_dialog_one_button);

        utilityDialog.setCancelable(false);
        utilityDialog.show();
        Button btnOk = (Button) utilityDialog.findViewById(R.id.btnOK);
        RelativeLayout rlMainContainer = (RelativeLayout) utilityDialog.findViewById(R.id.rl_main_container);

        TextView tvMessage = (TextView) utilityDialog.findViewById(R.id.text_message);
        TextView horizontalLine = (TextView) utilityDialog.findViewById(R.id.txt_horizontal_line);
        horizontalLine.setBackgroundColor(ContextCompat.getColor(context, R.color.okDialogBorderColor));
        tvMessage.setText(message);
        tvMessage.setMovementMethod(new ScrollingMovementMethod());
        utilityDialog.setCancelable(false);

        try {
            tvMessage.setTextColor(Color.parseColor(blocksModel.getTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            tvMessage.setTypeface(AppController.getInstance().latoRegular);
            btnOk.setTypeface(AppController.getInstance().latoRegular);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            rlMainContainer.setBackgroundColor(Color.parseColor(blocksModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }


        btnOk.setOnClickListener(v -> {
            utilityDialog.dismiss();
            if (dialogButtonPressResponse != null) {
                dialogButtonPressResponse.dialogOKButtonPressed(utilityDialog, dialogType);
            }
        });
    }

    /**
     * For Modified String for the breaking new section
     *
     * @return Modified String Build
     */
    public CharSequence getModifiedStringBreakingNews(Typeface boldTypeFace, Typeface regularTypeface, int boldSize,
                                                      int regularSize, String bold, String headLineColor,
                                                      String secondaryColor, String regular) {
        // Builds a styled headline: the bold part with its typeface, dp size and headline color,
        // then a space and the regular part with its own typeface, size and color. Both strings
        // are HTML-stripped first. A color string Color.parseColor rejects falls back to the dark
        // text color; an empty bold part returns the regular part alone; any other failure returns
        // an empty string.
        CharSequence modifiedString = "";
        try {
            bold = handleEscapeCharacter(bold);
            regular = handleEscapeCharacter(regular);

            SpannableStringBuilder boldText = new SpannableStringBuilder(bold);
            boldText.setSpan(new CustomTypefaceSpan("", boldTypeFace), 0, bold.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            boldText.setSpan(new AbsoluteSizeSpan(boldSize, true), 0, bold.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


            SpannableStringBuilder regularText = new SpannableStringBuilder(regular);
            regularText.setSpan(new CustomTypefaceSpan("", regularTypeface), 0, regular.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            regularText.setSpan(new AbsoluteSizeSpan(regularSize, true), 0, regular.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


            try {
                boldText.setSpan(new ForegroundColorSpan(Color.parseColor(headLineColor)), 0, bold.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                boldText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.applicationDarkTextColor)), 0, bold.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            try {
                regularText.setSpan(new ForegroundColorSpan(Color.parseColor(secondaryColor)), 0, regular.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                regularText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.applicationDarkTextColor)), 0, regular.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }


            // The separating space is added only when there is bold text, so a missing headline
            // does not leave a leading space.
            if (boldText.length() > 0) {
                modifiedString = TextUtils.concat(boldText, " ", regularText);
            } else {
                modifiedString = regularText;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return modifiedString;
    }


    /**
     * Strips HTML, then replaces any remaining "&amp;" and drops DEL (U+007F) characters.
     * Html.fromHtml already decodes one level of entities, so this replace handles double-encoded
     * text: "&amp;amp;" becomes "&amp;" after stripping and "&" here. Errors are ignored and the
     * last value is returned.
     */
    private String handleEscapeCharacter(String stringToFormat) {
        try {
            stringToFormat = stripHtml(stringToFormat);
            if (stringToFormat != null && (!stringToFormat.equalsIgnoreCase(""))) {
                stringToFormat = stringToFormat.replace("&amp;", "&").replace("\u007F", "");
            }
        } catch (Exception e) {
        }
        return stringToFormat;
    }

    /**
     * Returns the plain text of the markup; on failure the input comes back unchanged.
     */
    private String stripHtml(String html) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // we are using this flag to give a consistent behaviour
                return String.valueOf(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
            } else {
                return String.valueOf(Html.fromHtml(html));
            }
        } catch (Exception e) {
        }
        return html;
    }


    /**
     * set device volume if volume 0
     */
    public void setDeviceVolume(Context context) {
        // Raises media volume when it is 0, at most once while HomeActivity.isVolumeAlreadyMute
        // stays false. The target is the system stream's maximum, halved when above 10, so a
        // maximum of 15 gives 7.
        try {
            AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            if (amanager != null) {
                int maxVolume = amanager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                if (maxVolume > 10) {
                    maxVolume = maxVolume / 2;
                }

                if (amanager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 && !HomeActivity.isVolumeAlreadyMute) {
                    amanager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                    // Setting the flag after the change stops later calls from overriding a volume
                    // the user lowers to 0 again.
                    HomeActivity.isVolumeAlreadyMute = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An asset with a URL gets the two-button layout, whose buttons forward pos to the callback in
     * the dialog-type argument; an asset without one gets the close-only layout from
     * showNotificationOneButtonDialog. The title shows blockTitle when it is non-empty and the
     * asset title is not the literal "null", and is hidden otherwise.
     */
    public void showNotificationDialog(NewAssetModel newAssetModel, DialogButtonPressResponse buttonPressResponse, int pos
            , String blockTitle) {

        if (utilityDialog != null && utilityDialog.isShowing()) {
            utilityDialog.dismiss();
        }
        try {
            if (newAssetModel.getUrl() != null && newAssetModel.getUrl().length() >= 1) {
                utilityDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
                utilityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (utilityDialog.getWindow() != null) {
                    utilityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                utilityDialog.setContentView(R.layout.notification_dialog_two_button);

                utilityDialog.setCancelable(false);
                utilityDialog.show();
                Button leftBtn = (Button) utilityDialog.findViewById(R.id.btn_left);
                Button rightBtn = (Button) utilityDialog.findViewById(R.id.btn_right);
                TextView tvMessage = (TextView) utilityDialog.findViewById(R.id.notification_body);
                TextView tvTitle = (TextView) utilityDialog.findViewById(R.id.notification_title);
                try {
                    tvTitle.setTypeface(AppController.getInstance().latoBlack);
                    tvMessage.setTypeface(AppController.getInstance().latoRegular);
                    leftBtn.setTypeface(AppController.getInstance().latoRegular);
                    rightBtn.setTypeface(AppController.getInstance().latoRegular);

                    if (blockTitle != null && blockTitle.length() >= 1 && !newAssetModel.getTitle().equalsIgnoreCase("null")) {
                        tvTitle.setText(blockTitle);
                    } else {
                        tvTitle.setVisibility(View.GONE);
                    }
                    tvMessage.setText(newAssetModel.getSummary());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                TextView horizontalLine = (TextView) utilityDialog.findViewById(R.id.txt_horizontal_line);
                TextView verticalLine = (TextView) utilityDialog.findViewById(R.id.vertical_line_pop_up);
                horizontalLine.setBackgroundColor(ContextCompat.getColor(context, R.color.popUpBorderHomePageColor));
                verticalLine.setBackgroundColor(ContextCompat.getColor(context, R.color.popUpBorderHomePageColor));
                utilityDialog.setCancelable(false);

                leftBtn.setOnClickListener(v -> buttonPressResponse.dialogLeftButtonPressed(utilityDialog, pos));

                rightBtn.setOnClickListener(v -> buttonPressResponse.dialogRightButtonPressed(utilityDialog, pos));
            } else {
                showNotificationOneButtonDialog(newAssetModel, blockTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Close-only variant: the button just dismisses the dialog and no callback is involved.
     */
    private void showNotificationOneButtonDialog(NewAssetModel newAssetModel, String blockTitle) {

        if (utilityDialog != null && utilityDialog.isShowing()) {
            utilityDialog.dismiss();
        }

        utilityDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        utilityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (utilityDialog.getWindow() != null) {
            utilityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        utilityDialog.setContentView(R.layout.notification_dialog_one_button);


        utilityDialog.setCancelable(false);
        utilityDialog.show();

        Button btnOk = (Button) utilityDialog.findViewById(R.id.btnClose);
        TextView tvTitle = (TextView) utilityDialog.findViewById(R.id.notification_title);
        TextView tvBody = (TextView) utilityDialog.findViewById(R.id.notification_body);
        TextView horizontalLine = (TextView) utilityDialog.findViewById(R.id.txt_horizontal_line);
        horizontalLine.setBackgroundColor(ContextCompat.getColor(context, R.color.okDialogBorderColor));
        utilityDialog.setCancelable(false);


        try {
            tvTitle.setTypeface(AppController.getInstance().latoBlack);
            tvBody.setTypeface(AppController.getInstance().latoRegular);
            btnOk.setTypeface(AppController.getInstance().latoRegular);

            if (blockTitle != null && blockTitle.length() >= 1 && !newAssetModel.getTitle().equalsIgnoreCase("null")) {
                tvTitle.setText(blockTitle);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            tvBody.setText(newAssetModel.getSummary());
        } catch (Exception e) {
            e.printStackTrace();
        }


        btnOk.setOnClickListener(v -> utilityDialog.dismiss());
    }


    /**
     * Builds the API header map from string resources
     */
    public HashMap<String, String> getHeaderUrl() {
        // Single-entry header map whose key and value both come from string resources.
        HashMap<String, String> headerUrlList = new HashMap<>();
        headerUrlList.put(context.getString(R.string.headerApiKey), context.getString(R.string.headerApiValue));
        return headerUrlList;
    }


    /**
     * GetUserAgent from WebView
     */
    public String getUserAgent() {
        // The platform's default WebView user agent followed by " WebViewApp " and a product token
        // ending in the appPhaseVersion string.
        String userAgent = "";
        userAgent += this.webView.getSettings().getUserAgentString();
        userAgent += " WebViewApp ";
        userAgent += "Acme-Reader/" + context.getString(R.string.appPhaseVersion);
        return userAgent;
    }


    /**
     * Checks through AppOpsManager whether posting notifications is allowed for this app
     */
    public boolean isNotificationEnabled() {
        // Reflectively calls AppOpsManager.checkOpNoThrow with the OP_POST_NOTIFICATION op, this
        // app's uid and its package, because that op constant is not exposed in the SDK;
        // MODE_ALLOWED means enabled. Any reflection failure returns false.
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        boolean isAppEnabled = false;

        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            isAppEnabled = (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAppEnabled;
    }


    /**
     * GetVersionCode
     */
    public int getAppVersionCode() {
        // 1 is returned when the package lookup fails.
        int versionCode = 1;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Replaces the sticky publisher banner: destroys the previous one, builds a new view that
     * accepts four sizes, appends it to linearLayout and loads a plain request. The container is
     * shown on load and hidden on failure or when setup throws.
     */
    public void loadStickyAd(String adUnitId, LinearLayout linearLayout, RelativeLayout adViewStickyContainer) {
        try {
            if (mPublisherAdView != null) {
                mPublisherAdView.destroy();
            }

            mPublisherAdView = new PublisherAdView(context);
            mPublisherAdView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER, new com.google.android.gms.ads.AdSize(320, 100), new com.google.android.gms.ads.AdSize(300, 50), new com.google.android.gms.ads.AdSize(300, 100));
            mPublisherAdView.setAdUnitId(adUnitId);
            mPublisherAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

            linearLayout.addView(mPublisherAdView);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            mPublisherAdView.loadAd(adRequest);
            mPublisherAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adViewStickyContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adViewStickyContainer.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            adViewStickyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern with the Elviza SDK: destroy the last banner, clear linearLayout and add a
     * 320x50 banner, attaching the listener before loadAd; setup errors hide the container.
     */
    public void loadElviZaStickyAd(LinearLayout linearLayout, RelativeLayout adViewStickyContainer, String adUnitId) {
        try {
            if (bannerAd != null) {
                bannerAd.destroyView();
            }

            bannerAd = new BannerAd(context);
            AdRequest adRequest = new AdRequest(context);
            bannerAd.setAdSize(AdSize.BANNER_320_50);
            linearLayout.removeAllViews();
            linearLayout.addView(bannerAd);
            bannerAd.setBannerAdListener(new BannerAdListener() {
                @Override
                public void onBannerAdLoaded(View view, String s) {
                    adViewStickyContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerAdFailed(View view, String s, int i) {
                    adViewStickyContainer.setVisibility(View.GONE);
                }

                @Override
                public void onBannerAdClicked(View view, String s) {
                }

                @Override
                public void onBannerAdClosed(View view, String s) {
                }
            });
            bannerAd.loadAd(adRequest, adUnitId);
        } catch (Exception e) {
            e.printStackTrace();
            adViewStickyContainer.setVisibility(View.GONE);
        }

    }


    /**
     * expand()
     *
     * @param v View for expandable
     */
    public void expand(final View v) {
        // Measures the view at the parent's exact width with unbounded height to learn its full
        // height, then animates from 1 pixel up to it.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, heightSpec);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame switches to WRAP_CONTENT so the view can still resize if its
                // content changes after the animation.
                v.getLayoutParams().height = interpolatedTime == 1.0f ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        // The duration in milliseconds equals the height in dp: 300 px at density 2 gives 150 ms.
        v.startAnimation(a);
    }


    public void collapse(final View v) {
        // Starts from the last measured height and shrinks linearly; the final frame only hides
        // the view and leaves its layout height at the last small value, which expand overwrites
        // when it runs.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        // Same timing rule as expand: 300 px at density 2 collapses in 150 ms.
        v.startAnimation(a);
    }


    /**
     * method is to check if string is null or empty.
     *
     * @param value is string to check
     */
    public boolean isNullOrEmpty(String value) {
        // True for null, blank (whitespace-only) text or the literal "null" in any case; " null "
        // with spaces is false because only the blank test trims.
        boolean isNullOrEmpty = false;
        try {
            if (value == null || value.trim().isEmpty() || value.equalsIgnoreCase("null") || value.equalsIgnoreCase("")) {
                isNullOrEmpty = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNullOrEmpty;
    }

    /**
     * Stores whether a live video is available
     */
    public void videoLiveOrNot(Activity activity, boolean isAvailable) {
        SharedPreferences pref = activity.getSharedPreferences("isLiveVideoAvailable", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("LiveVideoAvailable", isAvailable);

        // commit writes synchronously and blocks the calling thread until the value is stored,
        // unlike apply.
        editor.commit(); // commit changes
    }

    /**
     * Index of the first schedule entry whose begin and end, both inclusive, bracket the current
     * time, or -1. An entry whose times fail to parse makes UtcToLocal return null, and the
     * resulting exception skips only that entry.
     */
    public int isDateMatch(ArrayList<ScheduleModal> sSchedule_url) {
        for (int i = 0; i < sSchedule_url.size(); i++) {
            ScheduleModal scheduleModal = sSchedule_url.get(i);
            try {
                long millis = System.currentTimeMillis();
                long startTime = UtcToLocal(scheduleModal.getBegin()).getTime();
                long endTime = UtcToLocal(scheduleModal.getEnd()).getTime();
                if (millis >= startTime && millis <= endTime) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Matching current date with start date and end date and getting the url.
     */
    public String getFeedUrl(ArrayList<ScheduleModal> sSchedule_url) {
        // Same window test as isDateMatch, returning the first matching entry's URL or an empty
        // string.
        String url = "";
        for (int i = 0; i < sSchedule_url.size(); i++) {
            ScheduleModal scheduleModal = sSchedule_url.get(i);
            try {
                long millis = System.currentTimeMillis();
                long startTime = UtcToLocal(scheduleModal.getBegin()).getTime();
                long endTime = UtcToLocal(scheduleModal.getEnd()).getTime();
                if (millis >= startTime && millis <= endTime) {
                    url = scheduleModal.getUrl();
                    Log.e("SCHEDULEURL", "" + url);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }


    /**
     * Parses "yyyy-MM-dd HH:mm" as UTC, then formats in the device zone and parses back in that
     * zone; the round trip normally yields the same instant, so schedule times are compared as
     * UTC. Returns null on parse failure.
     */
    private Date UtcToLocal(String startTime) {
        Date startDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sdf.parse(startTime);
            sdf.setTimeZone(TimeZone.getDefault());
            String formattedDate = sdf.format(date);
            startDate = new Date(sdf.parse(formattedDate).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return startDate;
    }


    /**
     * Maps an hour of day to a 12-hour label: 12 gives "12 PM", 13 to 23 drop 12 (15 gives "3
     * PM"), 24 gives "00:00 AM", and any other value, 0 and negatives included, is printed as it
     * is followed by " AM".
     */
    public String getAmPm(int hour) {
        String value = "";
        try {
            if ((hour >= 12) && (hour < 24)) {
                if (hour == 12) {
                    value = hour + " PM";
                } else {
                    hour = hour - 12;
                    value = hour + " PM";
                }
            } else {
                if (hour == 24) {
                    value = "00:00 AM";
                } else {
                    value = hour + " AM";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Replaces underscores with spaces and title-cases the first character after each space
     * character, leaving the rest as given: "weather_hourly" becomes "Weather Hourly" and "ABC"
     * stays "ABC". Null throws.
     */
    public String toTitleCase(String str) {
        str = str.replace("_", " ");
        StringBuilder sb = new StringBuilder(str.length());
        boolean capitalizeNext = true;
        for (char c : str.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                capitalizeNext = true;
            } else if (capitalizeNext) {
                c = Character.toTitleCase(c);
                capitalizeNext = false;
            }
            sb.append(c);
        }

        return sb.toString();
    }


    /**
     * Collapses the row to zero size instead of removing it, so adapter positions do not change.
     */
    public void hideRecyclerItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams param = holder.itemView.getLayoutParams();
        param.height = 0;
        param.width = 0;
        holder.itemView.setLayoutParams(param);
    }

    /**
     * Undoes hideRecyclerItem with full width and content height; any fixed size the layout had
     * before is not restored.
     */
    public void showRecyclerIem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams param = holder.itemView.getLayoutParams();
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.itemView.setLayoutParams(param);
    }


    /**
     * get left padding
     */
    public int getLeftPadding(int left) {
        // Maps a left value above 25 to pixels: (left - 25) times 5 on tablets or 1 on phones,
        // times density. Example: left 40 on a phone at density 3 gives 15 * 3 = 45 px; 25 or less
        // gives 0.
        int leftPadding;
        int multFactorLeft = (isTablet()) ? 5 : 1;

        if (left > 25) {
            int leftPadding25 = left - 25;
            float leftPaddingFloat25 = (leftPadding25 * multFactorLeft * context.getResources().getDisplayMetrics().density);
            leftPadding = (int) leftPaddingFloat25;
        } else {
            leftPadding = 0;
        }
        return leftPadding;
    }

    /**
     * get right padding
     */
    public int getRightPadding(int right) {
        // Maps a right value below 75 to pixels: (75 - right) times 6 on tablets or 1 on phones,
        // times density. Example: right 60 on a tablet at density 2 gives 15 * 6 * 2 = 180 px; 75
        // or more gives 0.
        int rightPadding;
        int multFactorRight = (isTablet()) ? 6 : 1;

        if (right < 75) {
            int rightPadding75 = 75 - right;
            float rightPaddingFloat75 = (rightPadding75 * multFactorRight * context.getResources().getDisplayMetrics().density);
            rightPadding = (int) rightPaddingFloat75;
        } else {
            rightPadding = 0;
        }
        return rightPadding;
    }

    /**
     * check is tablet
     */
    private boolean isTablet() {
        // The large and xlarge screen-size classes count as tablets; small and normal do not.
        boolean isTabletSize = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
        boolean isTabletXLargeSize = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        return (isTabletSize || isTabletXLargeSize);
    }


    public int convertToCelcious(Float fahrenheit) {
        // Fahrenheit to Celsius, truncated toward zero by the int cast: 100 gives 37 (from 37.8)
        // and 0 gives -17 (from -17.8). A null Float throws on unboxing.
        return (int) ((fahrenheit - 32) * 5 / 9);
    }

    public int roundFloatValue(float f, int n) {
        // Going through Float.toString rounds the decimal text shown for f rather than its binary
        // expansion. The value is rounded half up (away from zero) to n places and then truncated
        // to int: 2.5 with n = 0 gives 3, 2.45 with n = 1 gives 2.5 and then 2, and -2.5 with n =
        // 0 gives -3.
        BigDecimal bd = new BigDecimal(Float.toString(f));
        bd = bd.setScale(n, BigDecimal.ROUND_HALF_UP);
        return (int) bd.floatValue();
    }


    /**
     * Reverse-geocodes the point synchronously and returns the first address's postal code, which
     * can be null when that address has none; an I/O failure or no result gives the empty string.
     */
    public String getZipCode(double lat, double lang) {
        String zipcode = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(lat, lang, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null && !addresses.isEmpty()) {
            zipcode = addresses.get(0).getPostalCode();
        }
        return zipcode;
    }

    /**
     * Describes how long ago the given date was
     *
     * @param firstDate date in MM/dd/yyyy HH:mm:ss format
     */
    public String dateDifference(String firstDate) {
        // Describes how long ago firstDate was using the largest non-zero unit: whole days, then
        // hours within the day, then minutes, then seconds. The current time is formatted and
        // reparsed with the same pattern, which truncates it to whole seconds in the device zone.
        // Example: 1 day and 3 hours ago gives "1 days ago"; a future or unparseable date gives "0
        // seconds ago".
        String resultDate = "0 seconds ago";

        String DATE_FORMAT_1 = "MM/dd/yyyy HH:mm:ss";

        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_1);
        String formattedDate = dateFormat.format(new Date());

        try {
            Date d1 = dateFormat.parse(firstDate);
            Date d2 = dateFormat.parse(formattedDate);

            // Get msec from each, and subtract.
            long diff = d2.getTime() - d1.getTime();
            long diffSeconds = (d2.getTime() - d1.getTime()) / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            if (diffDays > 0) {
                resultDate = diffDays + " days ago";
            } else if (diffHours > 0) {
                resultDate = diffHours + " hours ago";
            } else if (diffMinutes > 0) {
                resultDate = diffMinutes + " minutes ago";
            } else if (diffSeconds > 0) {
                resultDate = diffSeconds + " seconds ago";
            } else {
                resultDate = "0 seconds ago";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultDate;
    }

    /**
     * Called When Click on Share Button
     */
    public void Share(View view, NewAssetModel newAssetModel, Activity activity) {
        // Opens the share dialog fragment for the asset; the activity must be an AppCompatActivity
        // or the cast throws, and a null asset does nothing.
        if (newAssetModel != null) {
            ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(newAssetModel.getTitle(), newAssetModel.getUrl(), newAssetModel.getAssetType(), newAssetModel.getUuid());
            FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
            if (fm != null) {
                shareDialogFragment.show(fm, "");
            }
        }
    }

    /**
     * Toggles the favorite state of an asset
     */
    public void addToFavorite(View view, NewAssetModel newAssetModel, DataBaseHandler dbHandler, Activity activity, GoogleAnalyticsMethods googleAnalyticsMethods, BlocksModel newBlockModel, CommonViewHolder commonViewHolder, FavClickCallbackResponse favClickCallbackResponse, ArrayList<SavedResult> favoriteMainList) {
        // Toggles favorite state with the local database as the current truth: absent means add,
        // present means remove. The icon and the local row change at once; for a signed-in user
        // with a known asset type the change is also sent to the server with the pluralised type
        // as item key, and its response updates favoriteMainList. Analytics errors are swallowed.
        ImageView ivFav = commonViewHolder.getIvFav();

        boolean isFav = dbHandler.isFavoriteItemExist("" + newAssetModel.getUuid());

        if (!isFav) {

            /*
             *Setting Asset Block style in the Native Asset Model
             *so that we can get the style color and
             * set in detail page of the selected assets.
             * */

            newAssetModel.setTextColor(newBlockModel.getTextColor());
            newAssetModel.setAccentColor(newBlockModel.getAccentColor());
            newAssetModel.setBackgroundColor(newBlockModel.getBackgroundColor());
            newAssetModel.setAccentBarEnable(newBlockModel.getAccentBar());

            try {
                // Server sync happens only for a signed-in user, using the userId captured at
                // construction.
                if (userId != null && !userId.equalsIgnoreCase("") && !newAssetModel.getAssetType().equalsIgnoreCase("") && newAssetModel.getAssetType() != null) {
                    addSaveList(userId, newAssetModel.getUuid(), getPluralAssetType(newAssetModel.getAssetType()), commonViewHolder, favClickCallbackResponse, favoriteMainList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ivFav.setImageResource(R.drawable.fav_add);
            // Inserted after the block style fields were copied onto the asset, so the stored row
            // includes those colors.
            dbHandler.insertInToFavorite(newAssetModel);

            try {
                googleAnalyticsMethods.googleAnalyticsEvents(activity.getString(R.string.analyticsCategoryFavorite), activity.getString(R.string.analyticsActionAdd), newAssetModel.getTitle());
                FirebaseAnalyticClass.favClick(newAssetModel.getAssetType(), newAssetModel.getUuid());

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ivFav.setImageResource(R.drawable.fav_remove);
            dbHandler.deleteDataItem("" + newAssetModel.getUuid());

            try {
                if (userId != null && !userId.equalsIgnoreCase("") && !newAssetModel.getAssetType().equalsIgnoreCase("") && newAssetModel.getAssetType() != null) {
                    removeSaveList(userId, newAssetModel.getUuid(), getPluralAssetType(newAssetModel.getAssetType()), commonViewHolder, favClickCallbackResponse, favoriteMainList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                googleAnalyticsMethods.googleAnalyticsEvents(activity.getString(R.string.analyticsCategoryFavorite), activity.getString(R.string.analyticsActionRemove), newAssetModel.getTitle());
                FirebaseAnalyticClass.favClick(newAssetModel.getAssetType(), newAssetModel.getUuid());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Removes an asset from the server-side saved list and from favoriteMainList
     */
    public void removeSaveList(String userId, String assets_id, String itemKey, CommonViewHolder commonViewHolder, FavClickCallbackResponse favClickCallbackResponse, ArrayList<SavedResult> favoriteMainList) {

        // Sends a remove request with the fixed "editorial" type and the current millisecond time.
        // On a successful response, and only if a callback was given, matching ids are dropped
        // from favoriteMainList and the callback receives the list; the icon is then set to not
        // saved. Failures are only logged, while the caller has already updated the local
        // database.
        try {
            ImageView ivFav = commonViewHolder.getIvFav();

            RetrofitGetData retrofitGetData = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
            Call<RemoveAssets> call = retrofitGetData.removeAssets(userId, assets_id, "editorial", itemKey, System.currentTimeMillis());
            call.enqueue(new Callback<RemoveAssets>() {
                @Override
                public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {
                    if (response.body() != null) {
                        Log.e("AssetsList_Remove", "= " + response.body().getSuccess());

                        if (response.body().getSuccess().equals(true)) {
                            if (favClickCallbackResponse != null) {
                                for (int i = 0; i < favoriteMainList.size(); i++) {
                                    if (favoriteMainList.get(i).getId().equalsIgnoreCase(assets_id)) {
                                        favoriteMainList.remove(favoriteMainList.get(i));
                                    }
                                }
                                favClickCallbackResponse.getFavoriteCallback(favoriteMainList);
                            }

                            ivFav.setImageResource(R.drawable.fav_remove);
                        }
                    }
                }

                @Override
                public void onFailure(Call<RemoveAssets> call, Throwable t) {
                    Log.e("AssetsList_Remove", "= " + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Change Asset Type to Plural Form
     */
    public String getPluralAssetType(String assetsType) {
        // Appends "s" to a non-empty type, so "video" becomes "videos"; an empty string is
        // returned as it is, and null comes back as null after the caught exception.
        try {
            if (assetsType.length() > 0) {
                assetsType = assetsType + "s";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return assetsType;
    }

    /**
     * Adds an asset to the server-side saved list and to favoriteMainList
     */
    public void addSaveList(String userId, String assets_id, String itemKey, CommonViewHolder commonViewHolder, FavClickCallbackResponse favClickCallbackResponse, ArrayList<SavedResult> favoriteMainList) {
        // Counterpart of removeSaveList for additions: on success, and only if a callback was
        // given, a SavedResult with the asset id is added to favoriteMainList (subject to the
        // contains check) before the callback, and the icon is set to saved. A null body is
        // ignored.
        try {
            ImageView ivFav = commonViewHolder.getIvFav();

            RetrofitGetData retrofitGetData = RetrofitClientInstance.getRetrofitSetMarkerInstance().create(RetrofitGetData.class);
            Call<RemoveAssets> call = retrofitGetData.addAssets(userId, assets_id, "editorial", itemKey, System.currentTimeMillis());
            call.enqueue(new Callback<RemoveAssets>() {
                @Override
                public void onResponse(Call<RemoveAssets> call, Response<RemoveAssets> response) {

                    if (response.body() == null) {
                        return;
                    }
                    Log.e("AssetsList_Add", "= " + response.body().getSuccess());

                    if (response.body().getSuccess().equals(true)) {
                        if (favClickCallbackResponse != null) {

                            if (!favoriteMainList.contains(assets_id)) {
                                SavedResult savedResult = new SavedResult();
                                savedResult.setId(assets_id);
                                favoriteMainList.add(savedResult);
                            }

                            favClickCallbackResponse.getFavoriteCallback(favoriteMainList);
                        }
                        ivFav.setImageResource(R.drawable.fav_add);
                    }
                }

                @Override
                public void onFailure(Call<RemoveAssets> call, Throwable t) {
                    Log.e("ERROR", t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Setting Up Data For the Block Adapter
     */
    public void setRecyclerData(BlocksModel newBlockModel, int adapterPosition, CommonViewHolder commonViewHolder, Activity activity, DataBaseHandler dbHandler, SetUpModel setUpModel, ArrayList<SavedResult> favoriteMainList) {

        // Binds the asset at adapterPosition into the holder: title, video icon, text colors,
        // thumbnail, play icon, flag badge and tap-to-detail, then either favorite, share, source
        // and date views for the listed holder types or one combined source line for all others.
        // Most steps are guarded separately, so a missing view or field usually skips only that
        // step. It first recomputes topVideoViewHeight from the current screen.
        settingVideoConfiguration();

        ImageView assetsImage = commonViewHolder.getAssetsImage();
        ImageView ivShare = commonViewHolder.getIvShare();
        ImageView ivFav = commonViewHolder.getIvFav();
        TextView tvSource = commonViewHolder.getTvSource();
        TextView tvTitle = commonViewHolder.getTvTitle();
        ImageView playImage = commonViewHolder.getPlayIcon();
        RelativeLayout rlvideoClick = commonViewHolder.getVideoContainer();
        CardView rlThumbNailImage = commonViewHolder.getCvMainContainer();
        CardView flagContainer = commonViewHolder.getAssetFlagContainer();
        TextView tvFlagText = commonViewHolder.getTvFlagText();
        ImageView assetIcon = commonViewHolder.getImgAssetsIcon();
        RelativeLayout rlMainViewContainer = commonViewHolder.getMainViewContainer();
        RecyclerView.ViewHolder viewHolder = commonViewHolder.getViewHolder();
        TextView tvPublishDate = commonViewHolder.getPublishDate();

        if (tvTitle != null) {
            try {
                tvTitle.setText(newBlockModel.getNewAssetList().get(adapterPosition).getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // The icon shows only when the block's asset-icon setting matches the resource value
            // and this asset's own icon type is "video".
            if (newBlockModel.getAssetIconBlock().equalsIgnoreCase(activity.getString(R.string.assetIconBlock))) {
                if (newBlockModel.getNewAssetList().get(adapterPosition).getAssetIconIndividual().equalsIgnoreCase("video")) {

                    assetIcon.setVisibility(View.VISIBLE);
                } else {

                    assetIcon.setVisibility(View.GONE);
                }
            } else {

                assetIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Block text color when set, otherwise the app's dark text color; a color string that
            // does not parse throws and leaves the previous color.
            if ((!isNullOrEmpty(newBlockModel.getTextColor()))) {
                tvSource.setTextColor(Color.parseColor(newBlockModel.getTextColor()));
            } else {
                tvSource.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if ((!isNullOrEmpty(newBlockModel.getTextColor()))) {
                tvTitle.setTextColor(Color.parseColor(newBlockModel.getTextColor()));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (assetsImage != null) {
            try {
                loadImageView(activity, newBlockModel.getNewAssetList().get(adapterPosition).getThumbnail(), assetsImage, viewHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (playImage != null) {
            // The play overlay appears only for video assets inside "player" style blocks.
            if (newBlockModel.getNewAssetList().get(adapterPosition).getAssetType().equalsIgnoreCase("video") && newBlockModel.getStyle().equalsIgnoreCase("player")) {
                playImage.setVisibility(View.VISIBLE);
            } else {
                playImage.setVisibility(View.GONE);
            }

        }

        try {
            // The block, position, video container and thumbnail card are stored on the play icon
            // as tags; all but the block use resource-id keys.
            playImage.setTag(newBlockModel);
            playImage.setTag(R.string.tagPosition, adapterPosition);
            playImage.setTag(R.string.videoClick, rlvideoClick);
            playImage.setTag(R.string.thumbnailImage, rlThumbNailImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A non-empty flag shows the badge: the breaking flag gets the breaking color, alert,
            // weather alert and hot get the alert color, and any other flag keeps the layout's
            // color.
            if (flagContainer != null && tvFlagText != null && newBlockModel.getNewAssetList().get(adapterPosition).getFlags().length() > 0) {
                String flags = newBlockModel.getNewAssetList().get(adapterPosition).getFlags();
                flagContainer.setVisibility(View.VISIBLE);
                tvFlagText.setText(flags);

                if (flags.equalsIgnoreCase(activity.getString(R.string.breakingFlag))) {
                    flagContainer.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.flagBreaking));
                } else if (flags.equalsIgnoreCase(activity.getString(R.string.alert)) || flags.equalsIgnoreCase(activity.getString(R.string.weatherAlert)) || flags.equalsIgnoreCase(activity.getString(R.string.hot))) {
                    flagContainer.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.flagAlert));
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (rlMainViewContainer != null) {
            // Tapping the row opens the phone or tablet detail page with the block, its full asset
            // list, the tapped asset's uuid, the continue-block position and the setup model, for
            // request code 420; the two static HomeActivity flags are cleared first.
            rlMainViewContainer.setOnClickListener(v -> {
                if (!AppController.isTablet(activity)) {
                    Intent intent = new Intent(activity, ArticleDetailPage.class);
                    HomeActivity.isFromLoginSignupPage = false;
                    HomeActivity.isSingleAssets = false;
                    intent.putExtra("block_modal", newBlockModel);
                    intent.putExtra("assestFeedList", newBlockModel.getNewAssetListForDetailPage());
                    intent.putExtra("assestGuid", newBlockModel.getNewAssetList().get(adapterPosition).getUuid());
                    intent.putExtra("key_refresh", HomePageFragment.continueBlockPosition);
                    intent.putExtra("setUpModel", setUpModel);
                    activity.startActivityForResult(intent, 420);
                } else {
                    Intent intent = new Intent(activity, com.zallerio.basecode.view.tabactivity.ArticleDetailPage.class);
                    HomeActivity.isFromLoginSignupPage = false;
                    HomeActivity.isSingleAssets = false;
                    intent.putExtra("block_modal", newBlockModel);
                    intent.putExtra("assestFeedList", newBlockModel.getNewAssetListForDetailPage());
                    intent.putExtra("assestGuid", newBlockModel.getNewAssetList().get(adapterPosition).getUuid());
                    intent.putExtra("key_refresh", HomePageFragment.continueBlockPosition);
                    intent.putExtra("setUpModel", setUpModel);
                    activity.startActivityForResult(intent, 420);
                }

            });

        }

        // These holder types show favorite and share icons plus separate source and date views;
        // all others get one combined source line in the else branch.
        if (viewHolder instanceof NewVideoFragment.VideoAdapter.MyVideoViewHolder || viewHolder instanceof HomePageFragment.FeedList.MyImageViewHolder ||
                viewHolder instanceof HomePageFragment.FeedList.MyLinkViewHolder || viewHolder instanceof HomePageFragment.FeedList.MySquareCardViewHolder ||
                viewHolder instanceof HomePageFragment.FeedList.FeatureVerticalViewHolder || viewHolder instanceof HeadlineWithPreviewFragment.HeadLinePreviewHolder ||
                viewHolder instanceof NewAudioFragment.VideoAdapter.MyAudioViewHolder ||
                viewHolder instanceof NewExtendedCardFragment.ExtendedViewHolder ||
                viewHolder instanceof NewFeatureVerticalFragment.FeatureVerticalAdapter.FeatureViewHolder ||
                viewHolder instanceof NewHeadlineFragment.HeadLineViewHolder ||
                viewHolder instanceof NewImageFragment.ImageAdapter.ImageViewHolder ||
                viewHolder instanceof NewMegaCardFragment.MegaCardViewHolder ||
                viewHolder instanceof NewSquareCardFragment.LinkAdapter.MySquareCardViewHolder ||
                viewHolder instanceof NewLinkFragment.LinkAdapter.LinkViewHolder||
                viewHolder instanceof com.zallerio.basecode.view.tabfragment.HeadlineWithPreviewFragment.HeadLinePreviewHolder ||
                viewHolder instanceof com.zallerio.basecode.view.tabfragment.HomePageFragment.FeedList.MyImageViewHolder ||
                viewHolder instanceof com.zallerio.basecode.view.tabfragment.HomePageFragment.FeedList.MyLinkViewHolder ||
                viewHolder instanceof com.zallerio.basecode.view.tabfragment.HomePageFragment.FeedList.MySquareCardViewHolder ||
                viewHolder instanceof com.zallerio.basecode.view.tabfragment.HomePageFragment.FeedList.FeatureVerticalViewHolder ||
                viewHolder instanceof com.zallerio.basecode.view.tabfragment.NewVideoFragment.VideoAdapter.MyVideoViewHolder ||
                viewHolder instanceof com.zallerio.basecode.view.tabfragment.NewExtendedCardFragment.ExtendedViewHolder ||
                viewHolder instanceof com.zallerio.basecode.view.tabfragment.NewFeatureVerticalFragment.FeatureVerticalAdapter.FeatureViewHolder ||
                viewHolder instanceof com.zallerio.basecode.view.tabfragment.NewHeadlineFragment.HeadLineViewHolder ||
                viewHolder instanceof com.zallerio.basecode.view.tabfragment.NewImageFragment.ImageAdapter.ImageViewHolder ||
                viewHolder instanceof com.zallerio.basecode.view.tabfragment.NewMegaCardFragment.MegaCardViewHolder ||
                viewHolder instanceof com.zallerio.basecode.view.tabfragment.NewSquareCardFragment.LinkAdapter.MySquareCardViewHolder ||
                viewHolder instanceof com.zallerio.basecode.view.tabfragment.NewLinkFragment.LinkAdapter.LinkViewHolder || viewHolder instanceof com.zallerio.basecode.view.tabfragment.NewAudioFragment.VideoAdapter.MyAudioViewHolder
        ) {

            try {
                // Both icons are tinted with the block text color, falling back to the dark text
                // color when it does not parse.
                ivFav.setColorFilter(Color.parseColor(newBlockModel.getTextColor()));
                ivShare.setColorFilter(Color.parseColor(newBlockModel.getTextColor()));
            } catch (Exception e) {
                ivFav.setColorFilter(activity.getResources().getColor(R.color.applicationDarkTextColor));
                ivShare.setColorFilter(activity.getResources().getColor(R.color.applicationDarkTextColor));
                e.printStackTrace();
            }


            if (ivFav != null) {
                // Signed-out users see the local database state; signed-in users see membership in
                // the server favorites list.
                if ((userId == null || userId.equalsIgnoreCase(""))) {
                    boolean isFavExit = dbHandler.isFavoriteItemExist(newBlockModel.getNewAssetList().get(adapterPosition).getUuid());
                    if (isFavExit) {
                        ivFav.setImageResource(R.drawable.fav_add);
                    } else {
                        ivFav.setImageResource(R.drawable.fav_remove);
                    }

                } else {
                    if (isFavoriteAvailable(favoriteMainList, newBlockModel.getNewAssetList().get(adapterPosition))) {
                        ivFav.setImageResource(R.drawable.fav_add);
                    } else {
                        ivFav.setImageResource(R.drawable.fav_remove);
                    }
                }
            }


            try {
                if (tvSource != null && !isNullOrEmpty(newBlockModel.getNewAssetList().get(adapterPosition).getSource())) {
                    tvSource.setText(newBlockModel.getNewAssetList().get(adapterPosition).getSource().trim());
                } else {
                    tvSource.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                tvSource.setVisibility(View.GONE);
            }


            if (tvPublishDate != null) {
                try {
                    tvPublishDate.setTextColor(Color.parseColor(newBlockModel.getTextColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    tvPublishDate.setTextColor(ContextCompat.getColor(activity, R.color.applicationDarkTextColor));
                }
            }


            try {
                // getPlayedBeforeInfoRecent runs twice with the same input; the date view is
                // hidden when its label is empty, for example for items more than 8 whole hours
                // old.
                if (tvPublishDate != null && !newBlockModel.getNewAssetList().get(adapterPosition).getPubDate().isEmpty() && !getPlayedBeforeInfoRecent(newBlockModel.getNewAssetList().get(adapterPosition).getPubDate()).equalsIgnoreCase("")) {
                    tvPublishDate.setText(getPlayedBeforeInfoRecent(newBlockModel.getNewAssetList().get(adapterPosition).getPubDate()));
                } else {
                    tvPublishDate.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                String source = "";
                // Combined line: source, divider and relative time when both exist, otherwise
                // whichever is available. With neither, or with no source and an empty time label,
                // the view is hidden.
                if (!newBlockModel.getNewAssetList().get(adapterPosition).getSource().isEmpty() && !newBlockModel.getNewAssetList().get(adapterPosition).getPubDate().isEmpty() && !getPlayedBeforeInfoRecent(newBlockModel.getNewAssetList().get(adapterPosition).getPubDate()).equalsIgnoreCase("")) {
                    source = newBlockModel.getNewAssetList().get(adapterPosition).getSource() + activity.getString(R.string.publisherAndPubDateDivider) + getPlayedBeforeInfoRecent(newBlockModel.getNewAssetList().get(adapterPosition).getPubDate());
                } else if (!newBlockModel.getNewAssetList().get(adapterPosition).getSource().isEmpty()) {
                    source = newBlockModel.getNewAssetList().get(adapterPosition).getSource();
                } else if (!newBlockModel.getNewAssetList().get(adapterPosition).getPubDate().isEmpty()) {
                    source = getPlayedBeforeInfoRecent(newBlockModel.getNewAssetList().get(adapterPosition).getPubDate());
                }


                if (tvSource != null && (!source.equalsIgnoreCase(""))) {
                    tvSource.setText(source);
                } else {
                    tvSource.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Special comparison for favorites
     */
    private boolean isFavoriteAvailable(ArrayList<SavedResult> favoriteMainList, NewAssetModel newAssetModel) {

        // Linear, case-insensitive match of each saved id against the asset uuid; an exception
        // such as a null list or id returns false.
        try {
            for (int j = 0; j < favoriteMainList.size(); j++) {
                if (favoriteMainList.get(j).getId().equalsIgnoreCase(newAssetModel.getUuid())) {
                    return true;
                } else {
                    continue;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private void settingVideoConfiguration() {
        try {
            Point size;
            WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (systemService != null) {

                Display display = systemService.getDefaultDisplay();
                size = new Point();
                display.getSize(size);

                // 16:9 height from the screen width minus 9.6dp, rounded: width 1080 at density 3
                // gives 607 - 29 = 578.
                topVideoViewHeight = (size.x * 9) / 16;
                topVideoViewHeight = topVideoViewHeight - (int) ((9.6 * mDensity) + 0.5);

                display.getSize(size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int setAssetImageHeight() {

        Display display;
        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = null;
        int imageHeight = 0;
        if (systemService != null) {

            display = systemService.getDefaultDisplay();
            size = new Point();
            display.getSize(size);

            // 16:9 of the screen width plus 0.1dp rounded to whole pixels, which adds 0 at density
            // 3 (0.8 truncated) and 1 at density 5; returns 0 with no WindowManager.
            imageHeight = (size.x * 9) / 16;
            imageHeight = imageHeight + (int) ((0.1 * mDensity) + 0.5);

            display.getSize(size);
        }

        return imageHeight;
    }

    /**
     * Loads any Glide-supported source into the image view, showing the placeholder while loading
     * and on error and caching both source and transformed images on disk; NewFeatureSquareHolder
     * rows use the vertical placeholder.
     */
    public void loadImageView(Context context, Object imageUrl, ImageView imageView, RecyclerView.ViewHolder viewHolder) {

        try {
            int placeHolder = R.drawable.place_holder;

            if (viewHolder instanceof NewFeatureSquareHolder) {
                placeHolder = R.drawable.default_image_vertical;
            }

            RequestOptions requestOptions = new RequestOptions().placeholder(placeHolder).error(placeHolder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as the holder overload but always with the standard placeholder.
     */
    public void loadImageView(Context context, Object imageUrl, ImageView imageView) {

        try {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.place_holder).error(R.drawable.place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a device-derived id: a fixed prefix followed by the last digit of the length of seven
     * Build fields (a 12-character MODEL contributes 2), hashed into the UUID's most significant
     * part, with the hash of Build.SERIAL in the least significant part. Identical property values
     * give the identical id.
     */
    public static String getUniquePsuedoID() {
        // Builds an ID from the lengths of device build properties
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10);
        String serial = null;
        try {
            // SERIAL is read reflectively; when that fails the fixed fallback is hashed instead,
            // so such devices with matching property lengths share one id.
            serial = android.os.Build.class.getField("SERIAL")
                    .get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // fixed fallback value when the serial cannot be read
            serial = "serial";
        }
        // Finally, combine the values we have found by using the UUID class to create a unique identifier
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }


    /**
     * Upper-cased form of getUniquePsuedoID.
     */
    public String getDeviceID(Context context) {

        return getUniquePsuedoID().toUpperCase();
    }


    /**
     * Send Login Analytics Event
     * to user for Welcome And signout
     */
    public void sendLoginAnalytics(GoogleAnalyticsMethods googleAnalyticsMethods, String loginUrl) {
        // Login is checked first, so a URL containing both markers logs only a login, and a URL
        // with neither logs nothing.
        if (loginUrl.contains("source=login")) {
            //Event
            googleAnalyticsMethods.googleAnalyticsEvents("user_action", "login", "User LogIn");
        } else if (loginUrl.contains("source=signup")) {
            googleAnalyticsMethods.googleAnalyticsEvents("user_action", "registration", "User Registration");
        }
    }

    /**
     * Get Weather Url from Original Weather Url
     *
     * @return - Complete Url for weather Fragment
     */
    public String getWeatherUrl(String base_weather_url, String zipCode) {
        // Appends weather_zip and temp_unit (from the "temp_unit" preference, empty when unset) as
        // query parameters without encoding; a base the URL class rejects gives an empty string.
        String tempUnit = SharedPreferenceHelper.getSharedPreferenceString(context, "temp_unit", "");

        String weatherUrl = "";

        try {

            URL baseUrl = new URL(base_weather_url);

            weatherUrl = baseUrl + "?weather_zip=" + zipCode + "&temp_unit=" + tempUnit;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        Log.e("weatherUrl", weatherUrl);
        return weatherUrl;
    }


    /**
     * Send All Audio Event in Firebase
     */
    public void sendAudioFirebaseAnalytics(String categoryName, long totalDuration, String fileName,
                                           long timeStamp, int publisherName, String action, String articalName, String status) {

        try {
            FirebaseAnalyticClass.sendAudioEvent(categoryName, totalDuration, fileName, timeStamp, publisherName, action, articalName, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Send All Video Analytics Firebase
     */
    public void sendVideoFirebaseAnalytics(String categoryName, long totalDuration, String fileName,
                                           long timeStamp, int publisherName, String action, String articalName, String status) {

        try {
            FirebaseAnalyticClass.sendVideoEvent(categoryName, totalDuration, fileName, timeStamp, publisherName, action, articalName, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getVideoAdsUrl(SetUpModel setUpModel) {
        // Builds a 640x480 VAST ad-tag request URL for the setup's video ad unit, with the current
        // millisecond time as correlator so each request differs; empty when the unit is missing,
        // blank or "null".
        String adsUrl = "";
        try {
            if (!isNullOrEmpty(setUpModel.getVideoAdUnit())) {
                adsUrl = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&iu=" + setUpModel.getVideoAdUnit() + "&correlator=" + System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("AdsURL", adsUrl);

        return adsUrl.trim();
    }

    public void getAdvertiseId(Context context) {
        // Starts GetAdvertiseIdAsyncTask only when the isCustomLogin resource is "true".
        if (context.getString(R.string.isCustomLogin).equalsIgnoreCase("true")) {
            GetAdvertiseIdAsyncTask advertiseIdAsyncTask = new GetAdvertiseIdAsyncTask(context);
            advertiseIdAsyncTask.execute();
        }
    }

    public String getUrlWithAdvertiseId(String loginOrSignUpUrl) {
        // Adds platform=android with "&" when the URL already has a "?" and with "?" otherwise,
        // then idfa with the stored advertising id when one is present.
        String loginUrl = loginOrSignUpUrl;

        if (loginUrl.contains("?")) {
            loginUrl += "&";
        } else {
            loginUrl += "?";
        }

        loginUrl += "platform=android";

        if (!isNullOrEmpty(AppController.getInstance().getAdvertId())) {
            loginUrl += "&idfa=" + AppController.getInstance().getAdvertId();
        }
        return loginUrl;
    }

}
