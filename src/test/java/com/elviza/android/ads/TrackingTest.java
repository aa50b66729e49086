/*
 * Drives the ad SDK's auction tracking under Robolectric: events fired for a mediator become rows
 * of its auction in TrackingDb, and the boot and screen-on receivers upload those rows and then
 * delete them. Before each test every auction is deleted, so row counts start from zero. Rows are
 * written and removed off the test thread, so each check polls the database through await. rows
 * sums the items of every auction, so one auction holding two events counts as two.
 */
package com.elviza.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.zallerio.stubs.StationServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The auction events the SDK keeps (TrackingHelper, TrackingDb) and uploads (TrackingManager) to the
 * tracker of the auction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private TrackingDb db;

    @Before
    public void emptyDb() {
        db = TrackingDb.getInstance(context);
        db.deleteAllAuctions();
    }

    @Test
    public void mediatorEventsAreStoredAsRowsOfTheirAuction() throws Exception {
        Mediator mediator = houseAd();
        // The RECYCLED status is stored as the measure "recycled".
        LVDOAdUtil.fireTrackEvent2(mediator, LVDOConstants.LVDOAdStatus.RECYCLED.getValue());
        // The no-fill tracker adds a second row of the same auction, stored with the measure
        // "late"; both rows are awaited together.
        mediator.sendNoFillTracker(context, mediator, mediator.mPartner, 7000);
        assertTrue(await(() -> rows() == 2));

        List<TrackingDb.Auction> auctions = db.getAllAuctions();
        assertEquals(1, auctions.size());
        assertEquals("auction-1", auctions.get(0).auctionId);
        StringBuilder items = new StringBuilder();
        for (TrackingDb.AuctionItem item : auctions.get(0).auctionItems) {
            items.append(item.measure).append(' ').append(item.partnerId).append(' ').append(item.yield).append(' ')
                    .append(item.pri).append(' ').append(item.extra1).append('\n');
        }
        // Each line is measure, partner id, yield, priority and extra1: 901, 1.5 and 9 come from
        // houseAd's partner JSON, and extra1 holds the impression URL template set on the
        // mediator.
        assertEquals("recycled 901 1.5 9 https://ads.example/track/auctions\n"
                + "late 901 1.5 9 https://ads.example/track/auctions\n", items.toString());
    }

    @Test
    public void rowsAreUploadedAfterBootAndScreenOnThenRemoved() throws Exception {
        // Starts the server that the uploads post to.
        StationServer.start();
        Mediator mediator = houseAd();
        LVDOAdUtil.fireTrackEvent2(mediator, LVDOConstants.LVDOAdStatus.RECYCLED.getValue());
        assertTrue(await(() -> rows() == 1));
        // With no earlier upload recorded, boot completion uploads the row, and the row is then
        // removed.
        new BootCompleteReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(await(() -> rows() == 0));

        // uploads are 30 minutes apart at least
        LVDOAdUtil.fireTrackEvent2(mediator, LVDOConstants.LVDOAdStatus.RECYCLED.getValue());
        assertTrue(await(() -> rows() == 1));
        new ScreenStateReceiver().onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
        // Half a second after screen-on the row is still there, because the boot upload is less
        // than 30 minutes old.
        Thread.sleep(500);
        assertEquals(1, rows());
        // Backdating the last upload by 31 × 60 × 1000 = 1,860,000 ms puts it past the 30-minute
        // gap; commit writes synchronously, so the receiver below already reads the new time.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("com.vdopia.ads.lw.LAST_TRACKER_TS", System.currentTimeMillis() - 31 * 60 * 1000L).commit();
        new ScreenStateReceiver().onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(await(() -> rows() == 0));
    }

    /** The house partner in an auction whose results go to the ad server's tracker (as the auction's answer sets it). */
    private Mediator houseAd() throws Exception {
        Partner partner = PartnerUtil.parsePartner(new JSONObject("{\"partner_id\": \"901\", \"partner_name\": \"chocolate\", \"type\": \"banner\","
                + " \"priority\": \"9\", \"yield\": \"1.5\", \"secureadRequestURL\": \"https://ads.example/adserver/vast?size=[vdo_adSize]\"}"));
        Mediator mediator = MediationPartnerFactoryUtil.getMediationPartner2(partner, context);
        // The auction id groups the rows in TrackingDb, and the template becomes each row's
        // extra1.
        mediator.setAuctionId("auction-1");
        mediator.setImpressionUrlTemplateValue("https://ads.example/track/auctions");
        return mediator;
    }

    private int rows() {
        int rows = 0;
        for (TrackingDb.Auction auction : db.getAllAuctions()) {
            rows += auction.auctionItems.size();
        }
        return rows;
    }

    /**
     * Polls up to 200 times, 25 ms apart, which is about 5 seconds; the final check runs after the
     * loop, so it reports the state at the end even when the loop ran out.
     */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }
}
