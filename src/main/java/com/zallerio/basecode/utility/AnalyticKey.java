/*
 * Holds string constants that name analytics events, parameters, actions and labels for media
 * playback, favorites, weather, navigation, app lifecycle and notifications. The class has no
 * methods or state; it only gives fixed names so event data can be keyed the same way wherever
 * these fields are referenced. Some names share one value, so the code cannot tell those keys
 * apart by value.
 */
package com.zallerio.basecode.utility;

public class AnalyticKey {

    public static final String HOME = "Home";
    public static final String SHARE = "share";
    public static final String MEDIA_EVENT = "media_event";

    public static final String VIDEO_START = "video_start";
    public static final String VIDEO_PROGRESS = "video_progress";
    public static final String VIDEO_COMPLETE = "video_complete";
    public static final String VIDEO_CURRENT_TIME = "video_current_time";
    public static final String VIDEO_UUID = "video_uuid";
    public static final String VIDEO_DURATION = "video_duration";
    public static final String VIDEO_PERCENT = "video_percent";
    public static final String VIDEO_URL = "video_url";
    public static final String VIDEO_TITLE = "video_title";
    public static final String VIDEO_PROVIDER = "video_provider";
    /**
     * Has the same value as AUDIO_VISIBLE, so video and audio visibility go under one shared
     * parameter name rather than two separate ones.
     */
    public static final String VIDEO_VISIBLE = "visible";

    public static final String AUDIO_START = "audio_start";
    public static final String AUDIO_PROGRESS = "audio_progress";
    public static final String AUDIO_COMPLETE = "audio_complete";
    public static final String AUDIO_CURRENT_TIME = "audio_current_time";
    public static final String AUDIO_UUID = "audio_uuid";
    public static final String AUDIO_DURATION = "audio_duration";
    public static final String AUDIO_PERCENT = "audio_percent";
    public static final String AUDIO_URL = "audio_url";
    public static final String AUDIO_TITLE = "audio_title";
    public static final String AUDIO_PROVIDER = "audio_provider";
    public static final String AUDIO_VISIBLE = "visible";

    /**
     * The favorite event key, followed by parameter names for the kind of content and the
     * identifier of the item.
     */
    public static final String FAV_EVENT = "favorite";
    public static final String CONTENT_TYPE = "content_type";
    public static final String ITEM_ID = "item_id";

    /**
     * Has the same value as USER_EVENT_NAME, and ACTION matches USER_EVENT_ACTION, so either
     * constant of each pair yields an identical key.
     */
    public static final String USER_EVENT = "user_event";
    public static final String WEATHER = "weather";
    public static final String ACTION = "action";

    public static final String ASSET_GUID = "asset_guid";
    public static final String ASSET_KEYWORDS = "asset_keywords";
    public static final String ASSET_FLAGS = "asset_flags";
    public static final String ASSET_SECTION_PATH = "asset_section_path";
    /**
     * Ends with an arrow and a trailing space, so it only forms a full path once an asset value is
     * appended after it; PINNED_CONTENT_ASSET follows the same pattern.
     */
    public static final String ASSET_FEED_ASSET = "asset_feed -> assets -> ";
    public static final String PINNED_CONTENT_ASSET = "pinned_content -> assets -> ";
    public static final String USER_ACTION_NAME = "user_action";
    public static final String WEATHER_CARD = "weather_card";
    public static final String WEATHER_ICON = "weather_icon";
    public static final String USER_HAMBURGER_ACTION = "hamburger_nav";

    /**
     * Lifecycle names (background, foreground, open) and labels (back, home, launch, notification)
     * for the user event.
     */
    public static final String USER_EVENT_NAME = "user_event";
    public static final String USER_EVENT_ACTION_BACKGROUND = "app_background";
    public static final String USER_EVENT_ACTION_FOREGROUND = "app_foreground";
    public static final String USER_EVENT_ACTION_APP_OPEN = "app_open";
    public static final String USER_EVENT_ACTION = "action";
    public static final String USER_EVENT_LABEL_BACK_BUTTON = "back_button";
    public static final String USER_EVENT_LABEL_HOME_BUTTON = "home_button";
    public static final String USER_EVENT_LABEL_APP_LAUNCH = "app_launch";

    public static final String USER_EVENT_LABEL_APP_NOTIFICATION = "app_notification";

    /**
     * The notification event and its opt-in and opt-out variants; the action values below describe
     * how a notification was handled.
     */
    public static final String TN_NOTIFICATION = "tn_notification";
    public static final String TN_NOTIFICATION_OPT_IN = "tn_notification_opt_in";
    public static final String TN_NOTIFICATION_OPT_OUT = "tn_notification_opt_out";

    public static final String NOTIFICATION_ACTION_RECEIVE = "receive";
    public static final String NOTIFICATION_ACTION_OPEN = "open";
    public static final String NOTIFICATION_ACTION_DISMISS = "dismiss";
    public static final String NOTIFICATION_ACTION_FROM_SETTINGS = "from_settings";
    public static final String NOTIFICATION_ACTION_AT_LAUNCH = "at_launch";

    /**
     * Both end with an underscore, so they act as prefixes for a longer name rather than complete
     * keys on their own.
     */
    public static final String WEB_VIDEO = "web_";
    public static final String NATIVE_VIDEO = "native_video_";
}
