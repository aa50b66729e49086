/*
 * Resolves two named test VASTs through the house ad fetcher and checks the media file, impression
 * trackers, click-through, duration, skip offset and verification resource. The VAST 4 parser is
 * also written to a Parcel and read back through CREATOR, as it is when sent to the ad activity.
 * setDataPosition(0) rewinds the parcel before reading, because writing leaves the position at the
 * end.
 */
package com.elviza.android.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The house ad's VAST documents as the SDK reads them (its test VASTs in res/raw), and as they travel
 * to the ad activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VASTXmlParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void testVastsGiveTheirMediaFileAndTrackers() {
        VASTXmlParser vast2 = new ChocolateAdFetcherTask(context, "test", null).resolveWrappers("test vast 2");
        assertEquals("https://ads.example/media/sample.mp4", vast2.getMediaFileUrl());
        assertEquals("[https://ads.example/track/impression]", vast2.getImpressionUrls().toString());
        assertEquals("https://ads.example/", vast2.getClickThroughUrl());
        assertEquals("00:00:15", vast2.getDuration());

        VASTXmlParser vast4 = new ChocolateAdFetcherTask(context, "test", null).resolveWrappers("test vast 4");
        Parcel parcel = Parcel.obtain();
        vast4.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VASTXmlParser sent = VASTXmlParser.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The same assertions run on the parsed object and on its parcel copy, so any field that
        // writeToParcel or CREATOR drops fails here.
        for (VASTXmlParser vast : new VASTXmlParser[] {vast4, sent}) {
            assertEquals("https://ads.example/media/sample.mp4", vast.getMediaFileUrl());
            assertEquals("[https://ads.example/track/impression]", vast.getImpressionUrls().toString());
            assertEquals("00:00:05", vast.getSkipOffset());
            // For a 15-second ad, the offset "00:00:05.000" converts to 5 seconds.
            assertEquals(5, vast.convertProgressOffsetToSeconds(15, "00:00:05.000"));
            ChocolateVerificationScriptResource verification = vast.getVerificationResources().get(0);
            assertEquals("ads.example-omid https://ads.example/omid/verification.js k=v",
                    verification.getVendor() + " " + verification.getUrl() + " " + verification.getParameters());
        }
    }
}
