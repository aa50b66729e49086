package bridge;

import android.media.MediaPlayer;

import com.comscore.streaming.StreamingAnalytics;

/**
 * Holds the app's one player, with the comScore streaming analytics and the Syncbak session that go with it.
 */
public class PlayerManager {

    public static MediaPlayer player;

    // Made where playback is measured; until then there is none (callers check for null).
    private static StreamingAnalytics streamingAnalytics;

    private static final SyncbakAPIHelper syncbakAPIHelper = new SyncbakAPIHelper();

    public static StreamingAnalytics getStreamingAnalytics() {
        return streamingAnalytics;
    }

    public static SyncbakAPIHelper getSyncbakAPIHelper() {
        return syncbakAPIHelper;
    }
}
