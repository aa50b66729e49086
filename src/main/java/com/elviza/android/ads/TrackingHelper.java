/*
 * Turns mediation results and ad events into tracking items, stores them through TrackingDb on a
 * background work queue, and uploads the stored data as JSON. Each tracking call builds an
 * AuctionItem with buildAuctionItem. saveAuctionItem then queues a task that locks the TrackingDb
 * instance and inserts the item. For auction events only, that task also posts every stored
 * auction to the item's URL and clears the store on HTTP 200. trackEventSendImmediate2 saves a
 * whole list of mediators and posts only when none of them has the WON status.
 */
package com.elviza.android.ads;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TrackingHelper {
	private static final String TAG = "TrackingHelper";

	private TrackingHelper() {

	}

	/**
	 * Mediators with a null status are skipped. The method returns true on the first status whose
	 * value equals WON.
	 */
	private static boolean hasWonMediator(List<Mediator> mediators) {
		for (int i = 0; i < mediators.size(); i++) {
			Mediator m = mediators.get(i);
			if (m.getStatus() != null && m.getStatus().getValue().equals(LVDOConstants.LVDOAdStatus.WON.getValue())) {
				return true;
			}
		}

		return false;
	}

	static void trackEventSendImmediate2(final Context context, final List<Mediator> mediators) {

		// The lock on the TrackingDb instance covers the inserts, the JSON build, the post and the
		// delete together. No other tracking task that takes the same lock can add or clear rows
		// in between.
		WorkQueueManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				String _url_ = null;
				try {
					synchronized (TrackingDb.getInstance(context)) {

						for (int i = 0; mediators != null && i < mediators.size(); i++) {
							final Mediator m = mediators.get(i);
							// _url_ ends up as the first non-null impression URL in the list.
							if (_url_ == null) {
								_url_ = m.getImpressionUrl();
							}

							TrackingDb.AuctionItem item = createMediatorItem(m);
							TrackingDb.getInstance(context).createAuctionItem(item);
						}

						JSONObject auctionsJson = buildTrackingJson(context);

						// The items were stored before this check. When a mediator has won, they
						// stay in the database for TrackingManager to upload later.
						if (!hasWonMediator(mediators)) { // don't track if ad won.
							if (_url_ != null) {
								HttpMessage post = new HttpMessage(_url_);

								HttpMessage.HttpResponse result = post.post(auctionsJson.toString());
								ChocolateLogger.d(TAG, "trackEventSendImmediate: result: " + result);
								// Only HTTP 200 clears the store. Any other code leaves every row
								// for a later attempt.
								if (result.responseCode == 200) {
									TrackingDb.getInstance(context).deleteAllAuctions();
								}

							}

						}
					}

				} catch (Throwable t) {
					ChocolateLogger.e(TAG,"trackEventSendImmediate() failed, will re-try later.", t);

				}
			}
		});

	}

	static void trackMediator(Context context, Mediator mediator) {

		saveAuctionItem(context, false, createMediatorItem(mediator));
	}

	private static TrackingDb.AuctionItem createMediatorItem(Mediator mediator) {
		// Field mapping: status value → measure, CPM → yield, priority → pri, tracking URL →
		// auctionSecret, impression URL → extra1, which is the upload URL. Numbers are turned into
		// strings, for example a CPM of 1.5 becomes "1.5".
		return buildAuctionItem(mediator.getAuctionId(), mediator.getStatus().getValue(), mediator.mPartner.getPartnerId(), "" + mediator.mPartner.getCpm(), "" + mediator.mPartner.getPriority(), "" + mediator.getResponseTime(), mediator.getTrackingUrl(), mediator.getImpressionUrl());
	}

	static void trackMediatorEvent(Context context, Mediator mediator, String event) {

		saveAuctionItem(context, false, createMediatorItem(mediator, event));
	}

	/**
	 * Uses the given partner and latency in place of the mediator's own partner and response time.
	 * The auction id and URLs still come from the mediator.
	 */
	static void trackPartnerEvent(Context context, Mediator mediator, Partner mPartner, int latencyMillis, String event) {

		TrackingDb.AuctionItem item = createPartnerItem(mediator, mPartner, latencyMillis, event);
		saveAuctionItem(context, false, item);
	}

	/**
	 * This is the only public path that posts as soon as the item is saved. url becomes
	 * item.extra1 and is the post target.
	 */
	static void trackAuctionEvent(Context context, String auctionId, String exchangeEvent, String partnerId, String cpm, String extra2, String exchangeDuration, String secret, String url) {

		TrackingDb.AuctionItem item = buildAuctionItem(auctionId, exchangeEvent, partnerId, cpm, extra2, exchangeDuration, secret, url);
		saveAuctionItem(context, true, item);
	}

	private static void saveAuctionItem(final Context context, final boolean sendImmediate, final TrackingDb.AuctionItem item) {

		WorkQueueManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				synchronized (TrackingDb.getInstance(context)) {

					TrackingDb.getInstance(context).createAuctionItem(item);

					// send when sendImmediate flag is on.
					if (sendImmediate) {
						try {

							// buildAuctionItem stored its url parameter here.
							String _url_ = item.extra1;
							JSONObject auctionsJson = buildTrackingJson(context);
							HttpMessage post = new HttpMessage(_url_);

							HttpMessage.HttpResponse result = post.post(auctionsJson.toString());
							ChocolateLogger.d(TAG, "saveAuctionItem: result: " + result);
							if (result.responseCode == 200) {
								TrackingDb.getInstance(context).deleteAllAuctions();
							}
						} catch (Throwable t) {
							ChocolateLogger.e(TAG, "trackEventSendImmediate() failed", t);

						}

					}
				}

			}
		});
	}

	/**
	 * The parameter named extra1 goes into pri, and url goes into item.extra1. The timestamp is
	 * taken when the item is built, not when it is saved. rowId and auctionPkId stay 0, so
	 * createAuctionItem inserts the item and links it to a parent.
	 */
	private static TrackingDb.AuctionItem buildAuctionItem(String auctionId, String measure, String partnerId, String yield, String extra1, String respTime, String secret, String url) {
		TrackingDb.AuctionItem item = new TrackingDb.AuctionItem();
		item.auctionId = auctionId;
		item.measure = measure;
		item.partnerId = partnerId;
		item.yield = yield;
		item.pri = extra1;
		item.responseTime = respTime;
		item.timestamp = LVDOAdUtil.getTimestamp();
		item.auctionSecret = secret;
		item.extra1 = url;
		return item;
	}

	/**
	 * Produces one object per stored auction: {"id", "secret", "trackers": [...]}. Each tracker
	 * contains only its non-null fields among measure, timestamp, partner_id, pri, response_time
	 * and yield.
	 */
	private static JSONArray buildAuctionsJson(Context context) throws JSONException {

		JSONArray jsonAuctions = new JSONArray();
		List<TrackingDb.Auction> auctions = TrackingDb.getInstance(context).getAllAuctions();

		for (int i = 0; i < auctions.size(); i++) {
			TrackingDb.Auction auction = auctions.get(i);
			JSONObject auctionJson = new JSONObject();
			auctionJson.put("id", auction.auctionId);
			// getSecret returns null for an auction with no items, and org.json's put with a null
			// value leaves the "secret" key out.
			auctionJson.put("secret", getSecret(auction));

			JSONArray auctionItems = new JSONArray();
			for (int j = 0; j < auction.auctionItems.size(); j++) {
				TrackingDb.AuctionItem item = auction.auctionItems.get(j);
				JSONObject jsonItem = new JSONObject();
				if (item.measure != null) {
					jsonItem.put("measure", item.measure);
				}
				if (item.timestamp != null) {
					jsonItem.put("timestamp", item.timestamp);
				}
				if (item.partnerId != null) {
					jsonItem.put("partner_id", item.partnerId);
				}

				if (item.pri != null) {
					jsonItem.put("pri", item.pri);
				}

				if (item.responseTime != null) {
					jsonItem.put("response_time", item.responseTime);
				}

				if (item.yield != null) {
					jsonItem.put("yield", item.yield);
				}

				auctionItems.put(jsonItem);
			}

			auctionJson.put("trackers", auctionItems);
			jsonAuctions.put(auctionJson);
		}

		return jsonAuctions;
	}

	private static TrackingDb.AuctionItem createMediatorItem(Mediator mediator, String measure) {
		return buildAuctionItem(mediator.getAuctionId(), measure, mediator.mPartner.getPartnerId(), "" + mediator.mPartner.getCpm(), "" + mediator.mPartner.getPriority(), "" + mediator.getResponseTime(), mediator.getTrackingUrl(), mediator.getImpressionUrl());
	}

	private static TrackingDb.AuctionItem createPartnerItem(Mediator mediator, Partner partner, int latencyMillis, String measure) {
		return buildAuctionItem(mediator.getAuctionId(), measure, partner.getPartnerId(), "" + partner.getCpm(), "" + partner.getPriority(), "" + latencyMillis, mediator.getTrackingUrl(), mediator.getImpressionUrl());
	}


	/**
	 * Wraps the auctions array with a fixed version string. TrackingManager also calls this to
	 * upload deferred rows.
	 */
	static JSONObject buildTrackingJson(Context context) throws JSONException {
		JSONObject trackingJson = new JSONObject();

		trackingJson.put("version", "3.2.8");
		trackingJson.put("auctions", buildAuctionsJson(context));
		return trackingJson;
	}

	/**
	 * The first item's secret stands for the whole auction.
	 */
	private static String getSecret(TrackingDb.Auction auction) {

		if (auction.auctionItems == null || auction.auctionItems.isEmpty()) {
			return null;
		}

		return auction.auctionItems.get(0).auctionSecret;
	}
}
