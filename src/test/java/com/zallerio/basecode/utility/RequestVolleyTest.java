/*
 * Sends two requests through RequestVolley, one for the main feed and one for a topic the station
 * does not have, then waits until both callbacks have fired. The answers may come back in either
 * order, so the test finds each one by its tag. It then checks the error and refresh flags and
 * that the feed body holds blocks.
 */
package com.zallerio.basecode.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zallerio.stubs.StationServer;

import java.util.ArrayList;
import java.util.List;

import launcher.AppLauncher;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestVolleyTest {

    @BeforeClass
    public static void startStation() {
        StationServer.start();
    }

    @Test
    public void feedAnswerAndErrorReachTheCallbackWithTheirTag() throws Exception {
        List<Object[]> answers = new ArrayList<>();
        // Each callback is stored as {response, error, tag, isRefresh}, and the index checks below
        // read that order.
        RequestVolley requestVolley = new RequestVolley((response, error, tag, isRefresh) -> answers.add(new Object[]{response, error, tag, isRefresh}),
                new UtilityClass(RuntimeEnvironment.getApplication()));

        requestVolley.getDataFromServer("https://news.station.example/zallerio/index.json", "mainFeed", false);
        requestVolley.getDataFromServer("https://news.station.example/zallerio/topic/no-such-topic.json", "topicFeed", true);
        // Polls until both answers are in; on a timeout, the size check below fails.
        AppLauncher.workUntil(() -> answers.size() == 2, 20);

        assertEquals(2, answers.size());
        // The arrival order is not fixed, so the feed answer is picked by its tag and the topic
        // answer is the other one.
        Object[] feed = answers.get(0)[2].equals("mainFeed") ? answers.get(0) : answers.get(1);
        Object[] topic = feed == answers.get(0) ? answers.get(1) : answers.get(0);
        assertEquals(false, feed[1]);
        assertEquals(false, feed[3]);
        // The body must parse as JSON with a non-empty asset_feed.blocks array.
        assertTrue(new JSONObject((String) feed[0]).getJSONObject("asset_feed").getJSONArray("blocks").length() > 0);
        assertEquals("topicFeed", topic[2]);
        assertEquals(true, topic[1]);
        assertEquals(true, topic[3]);
    }
}
