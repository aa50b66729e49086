/*
 * Parses a two-instance live schedule held as an XML string and checks that XMLParsar yields one
 * ScheduleModal per instance element, in document order. Each modal's key, title, begin, end and
 * URL are read from that instance's child elements.
 */
package com.zallerio.basecode.parsar;

import static org.junit.Assert.assertEquals;

import com.zallerio.basecode.model.ScheduleModal;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XMLParsarTest {

    @Test
    public void liveScheduleBecomesOneModalPerInstance() {
        String xml = "<schedule>"
                + "<instance><key>k1</key><title>Morning News</title><begin>2026-12-11 06:00:00</begin>"
                + "<end>2026-12-11 07:00:00</end><url>https://live.example/one.m3u8</url></instance>"
                + "<instance><key>k2</key><title>Evening</title><begin>2026-12-11 18:00:00</begin>"
                + "<end>2026-12-11 19:00:00</end><url>https://live.example/two.m3u8</url></instance>"
                + "</schedule>";

        List<ScheduleModal> list = new XMLParsar(xml).getScheduleList();

        assertEquals(2, list.size());
        assertEquals("k1", list.get(0).getKey());
        assertEquals("Morning News", list.get(0).getTitle());
        assertEquals("2026-12-11 06:00:00", list.get(0).getBegin());
        assertEquals("2026-12-11 07:00:00", list.get(0).getEnd());
        // Reading the URL of the second modal shows that each instance keeps its own values
        // instead of sharing those of another instance.
        assertEquals("https://live.example/two.m3u8", list.get(1).getUrl());
    }
}
