/*
 * Parses a VAST ad response string into one object holding the ad's media file URLs, impression
 * and event tracking URLs, click URLs, skip offset, duration, verification scripts and extension
 * values, and passes that result between Android components as a Parcelable. The constructor runs
 * a recursive-descent walk over an XmlPullParser: parseVast finds Ad elements, parseAd dispatches
 * to parseInLine or parseWrapper, and those descend into creatives, extensions and verifications,
 * each method consuming its own element. All parse methods write into the same instance fields, so
 * a repeated element either appends to a list or overwrites a scalar, and for a scalar the last
 * one in document order wins. When a wrapper's VASTAdTagURI is read, the listener is called with
 * that URL during construction. Getters and a few setters then expose or adjust the collected
 * state, and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.elviza.android.ads;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Xml;

import com.iab.omid.library.chocolateplatform.adsession.VerificationScriptResource;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parsing happens entirely in the constructor, so an instance is fully populated, or construction
 * has thrown, before any getter can be called.
 */
class VASTXmlParser implements Parcelable
{
    /**
     * Tag and attribute names are matched with equals, so matching is case-sensitive. Because
     * namespace processing is off, a prefixed name such as a:Ad would not match these constants.
     */
    private static final String VAST_AD_TAG_URI_TAG = "VASTAdTagURI";
    private static final String VAST_TAG = "VAST";
    private static final String AD_TAG = "Ad";
    private static final String IN_LINE_TAG = "InLine";
    private static final String WRAPPER_TAG = "Wrapper";
    private static final String IMPRESSION_TAG = "Impression";
    private static final String CREATIVES_TAG = "Creatives";
    private static final String CREATIVE_TAG = "Creative";
    private static final String LINEAR_TAG = "Linear";
    private static final String SKIP_OFFSET_ATTR = "skipoffset";
    private static final String DURATION_TAG = "Duration";
    private static final String TRACKING_EVENTS_TAG = "TrackingEvents";
    private static final String TRACKING_TAG = "Tracking";
    private static final String MEDIA_FILES_TAG = "MediaFiles";
    private static final String MEDIA_FILE_TAG = "MediaFile";
    private static final String VIDEO_CLICKS_TAG = "VideoClicks";
    private static final String CLICK_THROUGH_TAG = "ClickThrough";
    private static final String CLICK_TRACKING_TAG = "ClickTracking";
    private static final String VAST_EXTENSIONS_TAG = "Extensions";
    private static final String VAST_EXTENSION_TAG = "Extension";
    private static final String TEMPLATES_TAG = "Templates";
    private static final String BLUEKAI_SCRIPT_TAG = "BluekaiTag";
    private static final String PRIORITY_LEVEL_TAG = "PriorityLevel";
    private static final String SKIP_AFTER_SECONDS_TAG = "SkipAfterSeconds";
    private static final String AD_VERIFICATIONS_TAG = "AdVerifications";
    private static final String VERIFICATION_TAG = "Verification";
    private static final String JAVA_SCRIPT_RESOURCE_TAG = "JavaScriptResource";
    private static final String VERIFICATION_PARAMETERS_TAG = "VerificationParameters";
    private static final String MOAT = "Moat";
    private static final String MOAT_ON_OFF_TAG = "MoatOnOff";
    private static final String MOAT_PARTNER_CODE_TAG = "MoatPartnerCode";
    private static final String ADVERTISER_TAG = "Advertiser";
    private static final String CAMPAIGN_TAG = "Campaign";
    private static final String LINE_ITEM_TAG = "LineItem";
    private static final String SITE_APP_TAG = "SiteApp";
    private static final String PLACEMENT_TAG = "Placement";
    private static final String VAST_PRICE_TAG = "Price";
    private static final String LOG_TAG = "VASTXmlParser";

    /**
     * Receives each VASTAdTagURI found inside a Wrapper. It is set only by the parsing constructor
     * and is not written to the Parcel, so an instance recreated from a Parcel holds null here.
     */
    private VASTWrapperListener wrapperListener;

    interface VASTWrapperListener
    {
        /**
         * Called synchronously from inside the constructor with the trimmed text of VASTAdTagURI.
         * The argument is an empty string if the element had no text.
         */
        void onVASTWrapperFound(String vastTag);
    }

    /**
     * A value of -1 means no parsable PriorityLevel or Price was found, because parseExtension
     * replaces these only when the text parses as a number.
     */
    private int priority = -1;
    private float price = -1;
    private String clickThroughUrl;
    private String clickTrackingUrl;
    /**
     * Set from the Linear skipoffset attribute or from the SkipAfterSeconds extension, and
     * whichever is parsed later in the document wins. An empty string means a Linear element had
     * no usable attribute.
     */
    private String skipOffset;
    private String duration;
    private String templatesData;
    private String bluekaiScript;
    private String moatOnOff;
    private String moatPartnerCode;
    private String advertiser;
    private String campaign;
    private String lineItem;
    private String creative;
    private String siteApp;
    private String placement;
    /**
     * The lists are filled in document order during parsing. The constructor capacities are only
     * initial sizes.
     */
    private List<String> mediaFileUrls = new ArrayList<>(2);
    private List<String> impressionUrls = new ArrayList<>(20);
    private List<Tracking> trackings = new ArrayList<>(20);
    private List<ChocolateVerificationScriptResource> verificationResources = new ArrayList<>(3);
    /**
     * Set to true as soon as a Wrapper element is seen under an Ad, before the Wrapper's contents
     * are parsed.
     */
    private boolean wrapper;
    /**
     * This list is filled only through addClickTrackingUrl and never by XML parsing. By contrast,
     * clickTrackingUrl holds the last ClickTracking text from VideoClicks.
     */
    private List<String> clickTrackingUrls = new ArrayList<>();
    /**
     * parseMediaFiles sets hasVpaid and isVpaid together when it finds a JavaScript VPAID media
     * file, and then stores that file's URL in vpaidUrl.
     */
    boolean hasVpaid;
    String description;
    boolean isVpaid;
    String vpaidUrl;

    /**
     * Copies the list into a Parcelable[] because Parcel.writeParcelableArray takes an array.
     * Element order is kept, so the Parcel constructor rebuilds the list in the same order.
     */
    private Parcelable[] verificationResourcesAsParcelables()
    {
        Parcelable[] parcelables = new Parcelable[verificationResources.size()];
        for (int i = 0; i < verificationResources.size(); i++)
            parcelables[i] = verificationResources.get(i);
        return parcelables;
    }

    /**
     * Uses the same ordered copy as verificationResourcesAsParcelables, applied to the trackings
     * list.
     */
    private Parcelable[] trackingsAsParcelables()
    {
        Parcelable[] parcelables = new Parcelable[trackings.size()];
        for (int i = 0; i < trackings.size(); i++)
            parcelables[i] = trackings.get(i);
        return parcelables;
    }

    /**
     * nextTag skips the XML prolog and whitespace to reach the root element, and require throws
     * XmlPullParserException unless that root is VAST. The loop ends on the first END_TAG it meets
     * at this level, which is the closing VAST tag once parseAd has fully consumed each Ad.
     */
    private void parseVast(String xmlString) throws XmlPullParserException, IOException
    {
        XmlPullParser parser = Xml.newPullParser();
        // With namespace processing off, getName returns the raw tag name, so the plain string
        // constants match unprefixed elements.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xmlString));
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, VAST_TAG);
        // Each handler called from a loop like this must leave the parser on the END_TAG of the
        // element it handled. The next call to next() then moves past that tag, and only the
        // parent's own END_TAG stops the loop.
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String tagName = parser.getName();
            if (tagName.equals(AD_TAG))
                parseAd(parser);
        }
    }

    /**
     * An Ad may hold InLine, Wrapper or both. Each is parsed into the same fields, so impression
     * URLs and trackings from both end up in one set of lists.
     */
    private void parseAd(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, null, AD_TAG);
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String tagName = parser.getName();
            if(tagName.equals(IN_LINE_TAG)) {
                ChocolateLogger.i(LOG_TAG, "VAST file contains inline ad information.");
                parseInLine(parser);
            }
            if(tagName.equals(WRAPPER_TAG)) {
                ChocolateLogger.i(LOG_TAG, "VAST file contains wrapped ad information.");
                // The flag is set before parseWrapper runs, so isWrapper already returns true when
                // parseVastAdTagUri calls the listener.
                wrapper = true;
                parseWrapper(parser);
            }
        }
    }

    /**
     * Handles the same children as parseInLine plus VASTAdTagURI. Any other child goes to
     * skipElement, so the loop never mistakes a nested END_TAG for the Wrapper's own end.
     */
    private void parseWrapper(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, null, WRAPPER_TAG);
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String tagName = parser.getName();
            if (tagName != null && tagName.equals(IMPRESSION_TAG))
            {
                // The require calls around readText check that the parser starts on the Impression
                // start tag and ends on its end tag. readText leaves the parser there both when
                // text was read and when the element was empty.
                parser.require(XmlPullParser.START_TAG, null, IMPRESSION_TAG);
                String url = readText(parser);
                // An Impression with no text adds an empty string, because readText returns "" in
                // that case.
                impressionUrls.add(url);
                parser.require(XmlPullParser.END_TAG, null, IMPRESSION_TAG);
                LVDOAdUtil.log(LOG_TAG, "Impression tracker url: " + impressionUrls);
            }
            else if (tagName != null && tagName.equals(CREATIVES_TAG))
            {
                parseCreatives(parser);
            }
            else if (tagName != null && tagName.equals(VAST_EXTENSIONS_TAG))
            {
                ChocolateLogger.d(LOG_TAG,"inside VAST_EXTENSIONS_TAG");
                parseExtensions(parser);
            }
            else if (tagName != null && tagName.equals(VAST_AD_TAG_URI_TAG))
            {
                parseVastAdTagUri(parser);
            }else if (tagName != null && tagName.equals(AD_VERIFICATIONS_TAG)) {
                parseAdVerifications(parser);
            }
            else
                skipElement(parser);
        }
    }

    /**
     * Reads the wrapper's target URL and passes it to the listener at once, while the constructor
     * is still parsing. With no listener, the URL is not stored in any field and only an error is
     * logged.
     */
    private void parseVastAdTagUri(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, null, VAST_AD_TAG_URI_TAG);
        String url = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, VAST_AD_TAG_URI_TAG);
        if (wrapperListener != null)
            wrapperListener.onVASTWrapperFound(url);
        else
            ChocolateLogger.e(LOG_TAG,"No listener set for wrapped VAST xml.");
    }

    /**
     * Works like parseWrapper except that VASTAdTagURI is not handled here, so under InLine it
     * goes to skipElement.
     */
    private void parseInLine(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, null, IN_LINE_TAG);
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String tagName = parser.getName();
            if (tagName != null && tagName.equals(IMPRESSION_TAG))
            {
                parser.require(XmlPullParser.START_TAG, null, IMPRESSION_TAG);
                String url = readText(parser);
                impressionUrls.add(url);
                parser.require(XmlPullParser.END_TAG, null, IMPRESSION_TAG);
                LVDOAdUtil.log(LOG_TAG, "Impression tracker url: " + impressionUrls);
            }
            else if (tagName != null && tagName.equals(CREATIVES_TAG))
            {
                parseCreatives(parser);
            }
            else if (tagName != null && tagName.equals(VAST_EXTENSIONS_TAG))
            {
                ChocolateLogger.d(LOG_TAG,"inside VAST_EXTENSIONS_TAG");
                parseExtensions(parser);
            }
            else if (tagName != null && tagName.equals(AD_VERIFICATIONS_TAG))
            {
                parseAdVerifications(parser);
            } else
                skipElement(parser);
        }
    }

    /**
     * Only Creative children are parsed, and every one is visited. With several Linear creatives,
     * the scalar fields keep values from the last one while the lists collect entries from all of
     * them.
     */
    private void parseCreatives(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, null, CREATIVES_TAG);
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String tagName  = parser.getName();
            if (tagName != null && tagName.equals(CREATIVE_TAG))
                parseCreative(parser);
            else
                skipElement(parser);
        }
    }

    private void parseCreative(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, null, CREATIVE_TAG);
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String tagName  = parser.getName();
            if (tagName != null && tagName.equals(LINEAR_TAG)) 
            {
                // The skipoffset attribute must be read here, while the parser still sits on the
                // Linear start tag. Once parseLinear advances, the attributes of Linear can no
                // longer be read.
                String skipOffset = parser.getAttributeValue(null, SKIP_OFFSET_ATTR);
                // A missing or whitespace-only attribute stores "", so a later Linear without the
                // attribute clears a value set by an earlier one. A non-blank value is stored as
                // written, without trimming.
                if(skipOffset != null && skipOffset.trim().length() > 0){
                    this.skipOffset = skipOffset;
                }else{
                    this.skipOffset = "";
                }
                parseLinear(parser);
            }
            else 
            {
                skipElement(parser);
            }
        }      
    }

    /**
     * The Duration text is stored as written, for example "00:00:30". It is not converted to
     * seconds here.
     */
    private void parseLinear(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, null, LINEAR_TAG);
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String tagName  = parser.getName();
            if (tagName != null && tagName.equals(DURATION_TAG))
            {
                parser.require(XmlPullParser.START_TAG, null, DURATION_TAG);
                duration = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, DURATION_TAG);
                LVDOAdUtil.log(LOG_TAG, "Video duration: " + duration);
            }
            else if (tagName != null && tagName.equals(TRACKING_EVENTS_TAG))
            {
                parseTrackingEvents(parser);
            }
            else if (tagName != null && tagName.equals(MEDIA_FILES_TAG))
            {
                parseMediaFiles(parser);
            }
            else if (tagName != null && tagName.equals(VIDEO_CLICKS_TAG))
            {
                parseVideoClicks(parser);
            }
            else
                skipElement(parser);
        }        
    }

    /**
     * ClickThrough and ClickTracking each hold one value. If either element appears more than
     * once, each later element overwrites the earlier text.
     */
    private void parseVideoClicks(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, null, VIDEO_CLICKS_TAG);
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String tagName  = parser.getName();
            if (tagName != null && tagName.equals(CLICK_THROUGH_TAG))
            {
                parser.require(XmlPullParser.START_TAG, null, CLICK_THROUGH_TAG);
                clickThroughUrl = readText(parser);
                LVDOAdUtil.log(LOG_TAG, "Video click through url: " + clickThroughUrl);
                parser.require(XmlPullParser.END_TAG, null, CLICK_THROUGH_TAG);
            }
            else if (tagName != null && tagName.equals(CLICK_TRACKING_TAG))
            {
                parser.require(XmlPullParser.START_TAG, null, CLICK_TRACKING_TAG);
                clickTrackingUrl = readText(parser);
                LVDOAdUtil.log(LOG_TAG, "Video click tracking url: " + clickTrackingUrl);
                parser.require(XmlPullParser.END_TAG, null, CLICK_TRACKING_TAG);
            }
            else
                skipElement(parser);
        }
    }

    /**
     * Each Tracking element becomes one Tracking object appended to trackings, so document order
     * is kept.
     */
    private void parseTrackingEvents(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, null, TRACKING_EVENTS_TAG);
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String tagName  = parser.getName();                         
            if (tagName != null && tagName.equals(TRACKING_TAG))
            {
                // The attributes are read before readText moves off the start tag. offset is
                // looked up only for progress events, where it is null if the attribute is absent;
                // for every other event it stays "". For example, event="progress" offset="25%"
                // yields offset "25%", which convertProgressOffsetToSeconds can later turn into
                // seconds.
                String event = parser.getAttributeValue(null, "event");
                String offset = "";
                if(event!=null && "progress".equals(event)){
                    offset = parser.getAttributeValue(null, "offset");
                }
                parser.require(XmlPullParser.START_TAG, null, TRACKING_TAG);
                String trackURL = readText(parser);
                Tracking tracking = new Tracking(event, trackURL, offset);
                trackings.add(tracking);
                parser.require(XmlPullParser.END_TAG, null, TRACKING_TAG);
            }
            else
                skipElement(parser);
        }
        ChocolateLogger.d("TAG","TRACKING SIZE : "+trackings.size());
    }

    /**
     * Called from InLine, Wrapper and Extension elements, so verification resources from all three
     * places go into one list.
     */
    private void parseAdVerifications(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, null, AD_VERIFICATIONS_TAG);
        while (parser.next()!=XmlPullParser.END_TAG){
            if(parser.getEventType()!=XmlPullParser.START_TAG){
                continue;
            }
            String tagName = parser.getName();
            if(tagName!= null && tagName.equals(VERIFICATION_TAG)){
                parseVerification(parser);
            }else{
                skipElement(parser);
            }

        }
    }

    /**
     * vendor is read from the Verification start tag before the loop advances. Inside one
     * Verification, only the last JavaScriptResource and the last VerificationParameters are kept.
     */
    private void parseVerification(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, null, VERIFICATION_TAG);
        String verificationResourceUrl = null;
        String verificationResourceVendor = parser.getAttributeValue(null, "vendor");
        String verificationResourceParams = null;

        while (parser.next()!=XmlPullParser.END_TAG){
            if(parser.getEventType()!=XmlPullParser.START_TAG){
                continue;
            }
            String tagName = parser.getName();

            ChocolateLogger.d(LOG_TAG, "TAG NAME IN EXTENSION : " + tagName);

            if(tagName!= null && tagName.equals(JAVA_SCRIPT_RESOURCE_TAG)){
                parser.require(XmlPullParser.START_TAG, null, JAVA_SCRIPT_RESOURCE_TAG);
                verificationResourceUrl = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, JAVA_SCRIPT_RESOURCE_TAG);
            }else if(tagName!= null && tagName.equals(VERIFICATION_PARAMETERS_TAG)){
                parser.require(XmlPullParser.START_TAG, null, VERIFICATION_PARAMETERS_TAG);
                verificationResourceParams = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, VERIFICATION_PARAMETERS_TAG);
            }else{
                skipElement(parser);
            }

        }
        // A Verification without a non-empty JavaScriptResource URL is dropped, so parsing adds
        // only entries that have a URL.
        if (!TextUtils.isEmpty(verificationResourceUrl))
        {
            //If verification parameters or vendor are not provided, use defaults
            if (TextUtils.isEmpty(verificationResourceParams))
                verificationResourceParams = "k=v";
            if (TextUtils.isEmpty(verificationResourceVendor))
                verificationResourceVendor = "dummyVendor";
            verificationResources.add(new ChocolateVerificationScriptResource(verificationResourceUrl, verificationResourceVendor, verificationResourceParams));
        }
    }

    private void parseMediaFiles(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, null, MEDIA_FILES_TAG);
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String tagName = parser.getName();
            if (tagName != null && tagName.equals(MEDIA_FILE_TAG))
            {
                // type and apiFramework must be read while the parser is on the MediaFile start
                // tag, before readText advances.
                String fileType = parser.getAttributeValue(null, "type");
                String fileCodec = parser.getAttributeValue(null, "apiFramework");
                parser.require(XmlPullParser.START_TAG, null, MEDIA_FILE_TAG);
                String mediaFileUrl = readText(parser);
                // Only non-empty URLs whose type is video/mp4, compared ignoring case, are
                // collected. For example, type="VIDEO/MP4" is kept, while type="video/webm" is
                // not.
                if(!"".equals(mediaFileUrl)){
                    if(fileType!=null){
                        if("video/mp4".equalsIgnoreCase(fileType)){
                            mediaFileUrls.add(mediaFileUrl);
                        }
                    }
                }

                // A MediaFile with apiFramework VPAID and type application/javascript sets both
                // VPAID flags and stores its URL. If several files match, vpaidUrl holds the last
                // one.
                if(fileCodec!=null){
                    if(fileCodec.equalsIgnoreCase("VPAID") && fileType.equalsIgnoreCase("application/javascript")){
                        hasVpaid = true;
                        isVpaid = true;
                        vpaidUrl = mediaFileUrl;
                    }
                }

                parser.require(XmlPullParser.END_TAG, null, MEDIA_FILE_TAG);
                ChocolateLogger.i(LOG_TAG, "Media File url: " + mediaFileUrl);
            }
            else
                skipElement(parser);
        }
    }

    /**
     * Each recognised child overwrites its field with trimmed text, so a repeated tag keeps its
     * last value. The Creative handled here is a text field inside Moat, not the creative element
     * that parseCreative handles.
     */
    private void parseMoat(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, null, MOAT);
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String tagName = parser.getName();
            if (tagName != null && tagName.equals(MOAT_ON_OFF_TAG))
            {
                parser.require(XmlPullParser.START_TAG, null, MOAT_ON_OFF_TAG);
                moatOnOff = readText(parser);
                ChocolateLogger.i(LOG_TAG, "moatOnOffTag: " + moatOnOff);
                parser.require(XmlPullParser.END_TAG, null, MOAT_ON_OFF_TAG);
            }
            else if (tagName != null && tagName.equals(MOAT_PARTNER_CODE_TAG))
            {
                parser.require(XmlPullParser.START_TAG, null, MOAT_PARTNER_CODE_TAG);
                moatPartnerCode = readText(parser);
                ChocolateLogger.i(LOG_TAG, "moatPartnerCodeTag: " + moatPartnerCode);
                parser.require(XmlPullParser.END_TAG, null, MOAT_PARTNER_CODE_TAG);
            }
            else if (tagName != null && tagName.equals(ADVERTISER_TAG))
            {
                parser.require(XmlPullParser.START_TAG, null, ADVERTISER_TAG);
                advertiser = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, ADVERTISER_TAG);
                ChocolateLogger.i(LOG_TAG, "advertiserTag: " + advertiser);
            }
            else if (tagName != null && tagName.equals(CAMPAIGN_TAG))
            {
                parser.require(XmlPullParser.START_TAG, null, CAMPAIGN_TAG);
                campaign = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, CAMPAIGN_TAG);
                ChocolateLogger.i(LOG_TAG, "campaignTag: " + campaign);
            }
            else if (tagName != null && tagName.equals(LINE_ITEM_TAG))
            {
                parser.require(XmlPullParser.START_TAG, null, LINE_ITEM_TAG);
                lineItem = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, LINE_ITEM_TAG);
                ChocolateLogger.i(LOG_TAG, "lineItemTag: " + lineItem);
            }
            else if (tagName != null && tagName.equals(CREATIVE_TAG))
            {
                parser.require(XmlPullParser.START_TAG, null, CREATIVE_TAG);
                creative = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, CREATIVE_TAG);
                ChocolateLogger.i(LOG_TAG, "creativeTag: " + creative);
            }
            else if (tagName != null && tagName.equals(SITE_APP_TAG))
            {
                parser.require(XmlPullParser.START_TAG, null, SITE_APP_TAG);
                siteApp = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, SITE_APP_TAG);
                ChocolateLogger.i(LOG_TAG, "siteAppTag: " + siteApp);
            }
            else if (tagName != null && tagName.equals(PLACEMENT_TAG))
            {
                parser.require(XmlPullParser.START_TAG, null, PLACEMENT_TAG);
                placement = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, PLACEMENT_TAG);
                ChocolateLogger.i(LOG_TAG, "placementTag: " + placement);
            }
            else
                skipElement(parser);
        }
    }

    /**
     * Returns the trimmed text of the current element, or "" when the element has no text. In the
     * text case nextTag moves onto the element's END_TAG; in the empty case next() has already
     * landed there. Either way, the caller's require(END_TAG) passes. If the element's content is
     * another tag instead of text, the caller's require throws XmlPullParserException.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        String result = "";
        if(parser.next() == XmlPullParser.TEXT)
        {
            result = parser.getText();
            parser.nextTag();
        }
        else
            ChocolateLogger.w(LOG_TAG, "No text: "+ parser.getName());
        return result.trim();
    }
    
    // Skips the current element together with all of its nested elements
    private void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        // Skipping is only defined from a start tag. Called anywhere else, the method throws
        // IllegalStateException.
        if (parser.getEventType() != XmlPullParser.START_TAG) 
        {
            throw new IllegalStateException();
        }
        // depth counts open elements and starts at one for the current tag. For <a><b/></a>, b's
        // start makes 2, b's end makes 1, and a's end makes 0. The loop then stops with the parser
        // on a's END_TAG, as the calling loops require.
        int depth = 1;
        while (depth != 0) 
        {
            switch (parser.next()) 
            {
            case XmlPullParser.END_TAG:
                depth--;
                break;
            case XmlPullParser.START_TAG:
                depth++;
                break;
            }
        }
    }

    /**
     * wrapperListener is assigned before parseVast because parseVastAdTagUri may call it during
     * parsing. XmlPullParserException and IOException propagate, so no instance exists when the
     * XML is malformed or the root is not VAST.
     */
    VASTXmlParser(VASTWrapperListener wrapperListener, String xmlString) throws XmlPullParserException, IOException
    {
        this.wrapperListener = wrapperListener;
        parseVast(xmlString);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns true unconditionally. It does not check whether any media file was found.
     */
    public synchronized boolean isReady()
    {
        return true;
    }

    /**
     * Returns -1 unless an Extension contained a parsable Price.
     */
    public float getPriceCPM()
    {
        return price;
    }

    String getSiteApp()
    {
        return siteApp;
    }

    /**
     * Returns null if no Linear or SkipAfterSeconds was parsed, and "" if a Linear had no usable
     * skipoffset. Otherwise it returns a time string such as "00:00:05", or whatever text the
     * attribute held.
     */
    String getSkipOffset()
    {
        return skipOffset;
    }

    String getTemplates()
    {
        return templatesData;
    }

    /**
     * Returns the live list, so changes a caller makes are seen by this object and by later
     * writeToParcel calls.
     */
    List<Tracking> getTrackings()
    {
        return trackings;
    }

    /**
     * Converts each stored resource into an Open Measurement VerificationScriptResource, in list
     * order. It returns null, not an empty list, when none were parsed. new URL throws
     * MalformedURLException for a URL without a known protocol, and that exception ends the
     * conversion and leaves the method through its throws clause.
     */
    List<VerificationScriptResource> createVerificationScriptResources() throws Exception
    {
        if (verificationResources != null && verificationResources.size() > 0)
        {
            List<VerificationScriptResource> scriptResources = new ArrayList<>(verificationResources.size());
            for (int i=0; i<verificationResources.size(); i++)
            {
                ChocolateVerificationScriptResource resource = verificationResources.get(i);
                scriptResources.add(VerificationScriptResource.createVerificationScriptResourceWithParameters(resource.getVendor(), new URL(resource.getUrl()), resource.getParameters()));
            }
            return scriptResources;
        }
        return null;
    }

    List<String> getClickTrackingUrls()
    {
        return clickTrackingUrls;
    }

    /**
     * The write order must match the Parcel constructor field by field. Adding or reordering a
     * write without the same change there shifts every later read. wrapperListener and description
     * are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.priority);
        dest.writeFloat(this.price);
        dest.writeString(this.clickThroughUrl);
        dest.writeString(this.clickTrackingUrl);
        dest.writeString(this.skipOffset);
        dest.writeString(this.duration);
        dest.writeString(this.templatesData);
        dest.writeString(this.bluekaiScript);
        dest.writeString(this.moatOnOff);
        dest.writeString(this.moatPartnerCode);
        dest.writeString(this.advertiser);
        dest.writeString(this.campaign);
        dest.writeString(this.lineItem);
        dest.writeString(this.creative);
        dest.writeString(this.siteApp);
        dest.writeString(this.placement);
        // Lists are written as Object arrays with writeArray and read back with readArrayList as
        // ArrayLists.
        dest.writeArray(this.mediaFileUrls.toArray());
        dest.writeArray(this.impressionUrls.toArray());
        // The trackings and verification resources are written as Parcelable arrays, which works
        // because Tracking and ChocolateVerificationScriptResource are assignable to Parcelable.
        dest.writeParcelableArray(this.trackingsAsParcelables(), 0);
        dest.writeParcelableArray(this.verificationResourcesAsParcelables(), 0);
        // Each boolean is stored as one byte, 1 for true, and is read back by comparing it with 1.
        dest.writeByte((byte) (this.wrapper ? 1 : 0));
        dest.writeArray(this.clickTrackingUrls.toArray());
        dest.writeByte((byte) (this.hasVpaid ? 1 : 0));
        dest.writeByte((byte) (this.isVpaid ? 1 : 0));
        dest.writeString(this.vpaidUrl);
    }

    boolean isWrapper()
    {
        return wrapper;
    }

    /**
     * Required by the Parcelable contract. Android uses it to rebuild instances through the
     * private Parcel constructor.
     */
    public static final Creator<VASTXmlParser> CREATOR = new Creator<VASTXmlParser>()
    {
        @Override
        public VASTXmlParser createFromParcel(Parcel source)
        {
            return new VASTXmlParser(source);
        }

        @Override
        public VASTXmlParser[] newArray(int size)
        {
            return new VASTXmlParser[size];
        }
    };

    /**
     * Does no XML parsing. trackings and verificationResources get their field-initializer lists
     * before this body runs, so the loops below append to empty lists. The three string lists are
     * instead replaced by the lists read from the Parcel.
     */
    private VASTXmlParser(Parcel in) {
        this.priority = in.readInt();
        this.price = in.readFloat();
        this.clickThroughUrl = in.readString();
        this.clickTrackingUrl = in.readString();
        this.skipOffset = in.readString();
        this.duration = in.readString();
        this.templatesData = in.readString();
        this.bluekaiScript = in.readString();
        this.moatOnOff = in.readString();
        this.moatPartnerCode = in.readString();
        this.advertiser = in.readString();
        this.campaign = in.readString();
        this.lineItem = in.readString();
        this.creative = in.readString();
        this.siteApp = in.readString();
        this.placement = in.readString();
        this.mediaFileUrls = in.readArrayList(String.class.getClassLoader());
        this.impressionUrls = in.readArrayList(String.class.getClassLoader());
        // Tracking's class loader is passed so the Parcel can find the concrete class. Each
        // element is then cast back, which relies on the array having been written by
        // writeToParcel.
        Parcelable[] trackingsParcels = in.readParcelableArray(Tracking.class.getClassLoader());
        if (trackingsParcels != null && trackingsParcels.length > 0)
        {
            for (int i=0; i<trackingsParcels.length; i++)
            {
                this.trackings.add((Tracking)trackingsParcels[i]);
            }
        }
        Parcelable[] verificationResourceParcels = in.readParcelableArray(ChocolateVerificationScriptResource.class.getClassLoader());
        if (verificationResourceParcels != null && verificationResourceParcels.length > 0)
        {
            for (int i=0; i<verificationResourceParcels.length; i++)
            {
                this.verificationResources.add((ChocolateVerificationScriptResource)verificationResourceParcels[i]);
            }
        }
        this.wrapper = in.readByte() == 1;
        this.clickTrackingUrls = in.readArrayList(String.class.getClassLoader());
        this.hasVpaid = in.readByte() == 1;
        this.isVpaid = in.readByte() == 1;
        this.vpaidUrl = in.readString();
    }

    String getLineItem()
    {
        return lineItem;
    }

    int getPriority()
    {
        return priority;
    }

    /**
     * getPriority and getPriorityLevel both return the same priority field.
     */
    int getPriorityLevel()
    {
        return priority;
    }

    String getCampaign()
    {
        return campaign;
    }

    /**
     * Templates, BluekaiTag, SkipAfterSeconds and Moat are read directly under Extensions. Price,
     * PriorityLevel and AdVerifications are read only inside an Extension child, through
     * parseExtension.
     */
    private void parseExtensions(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        parser.require(XmlPullParser.START_TAG, null, VAST_EXTENSIONS_TAG);
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String tagName = parser.getName();
            ChocolateLogger.i(LOG_TAG, "vast extensions tag names : " + tagName);
            if (tagName != null && tagName.equals(TEMPLATES_TAG))
            {
                parser.require(XmlPullParser.START_TAG, null, TEMPLATES_TAG);
                templatesData = readText(parser);
                ChocolateLogger.i(LOG_TAG, "templatesData: " + templatesData);
                parser.require(XmlPullParser.END_TAG, null, TEMPLATES_TAG);
            }
            else if(tagName != null && tagName.equals(BLUEKAI_SCRIPT_TAG))
            {
                parser.require(XmlPullParser.START_TAG, null, BLUEKAI_SCRIPT_TAG);
                bluekaiScript = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, BLUEKAI_SCRIPT_TAG);
                ChocolateLogger.i(LOG_TAG, "bluekai script: " + bluekaiScript);
            }
            // SkipAfterSeconds carries the skip offset in seconds
            else if(tagName != null && tagName.equals(SKIP_AFTER_SECONDS_TAG))
            {
                parser.require(XmlPullParser.START_TAG, null, SKIP_AFTER_SECONDS_TAG);
                // Pads a one- or two-digit second count into HH:MM:SS form: "5" becomes "00:00:05"
                // and "15" becomes "00:00:15". Any other length, including "" or "120", is stored
                // unchanged. This value replaces any skipoffset read from a Linear earlier in the
                // document.
                skipOffset = readText(parser);
                if(skipOffset.length() == 1){
                    skipOffset = "00:00:0"+skipOffset;
                }else if(skipOffset.length() == 2){
                    skipOffset = "00:00:"+skipOffset;
                }
                parser.require(XmlPullParser.END_TAG, null, SKIP_AFTER_SECONDS_TAG);
            }
            else if (tagName != null && tagName.equals(MOAT))
            {
                parseMoat(parser);
            }else if(tagName != null && tagName.equals(VAST_EXTENSION_TAG)){
                parseExtension(parser);
            }
            else
                skipElement(parser);
        }
    }

    /**
     * Reads pricing, priority and nested verifications from one Extension element and skips every
     * other child.
     */
    private void parseExtension(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, null, VAST_EXTENSION_TAG);
        while (parser.next() != XmlPullParser.END_TAG)
        {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;
            String tagName = parser.getName();

            ChocolateLogger.d(LOG_TAG, "TAG NAME IN EXTENSION : " + tagName);

            if(tagName!= null && tagName.equals(VAST_PRICE_TAG)){
                parser.require(XmlPullParser.START_TAG, null, VAST_PRICE_TAG);
                String pricefound = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, VAST_PRICE_TAG);
                try {
                    // Float.parseFloat accepts forms such as "2.50". On NumberFormatException,
                    // including for empty text, the earlier price is kept, which is -1 at first.
                    price = Float.parseFloat(pricefound);
                } catch (NumberFormatException e) {
                    ChocolateLogger.e(LOG_TAG, "Invalid Price Tag Value : " + pricefound);
                }
                ChocolateLogger.d(LOG_TAG, "Price Tag Value : " + price);
            }else if(tagName!= null && tagName.equals(PRIORITY_LEVEL_TAG)){
                parser.require(XmlPullParser.START_TAG, null, PRIORITY_LEVEL_TAG);
                String prioritylevel = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, PRIORITY_LEVEL_TAG);

                try {
                    // Integer.parseInt rejects decimals, so "3" sets priority to 3, while "3.0" or
                    // "" leaves the previous value.
                    priority = Integer.parseInt(prioritylevel);
                } catch (NumberFormatException e) {
                    ChocolateLogger.e(LOG_TAG, "Invalid Priority Tag Value : " + prioritylevel);
                }
                ChocolateLogger.d(LOG_TAG, "Priority Tag Value : " + priority);
            }else if(tagName!= null && tagName.equals(AD_VERIFICATIONS_TAG)){
                parseAdVerifications(parser);
            }
            else{
                skipElement(parser);
            }

        }

    }

    /**
     * Only the first element is checked. The method returns it when it is non-empty and null
     * otherwise, even if a later element is non-empty.
     */
    private String firstNonEmpty(List<String> urls)
    {
        return urls != null && urls.size() != 0 && !TextUtils.isEmpty(urls.get(0)) ? urls.get(0) : null;
    }

    /**
     * Collects, in parse order, the URLs of every Tracking whose getEventType() equals event. Each
     * call returns a new list, which is empty when nothing matches.
     */
    List<String> getTrackingUrlsByEvent(int event)
    {
        List<String> urls = new ArrayList<>(4);
        if (trackings.size() == 0)
            return urls;
        for (Tracking tracking: trackings)
            if (tracking.getEventType() == event) urls.add(tracking.getUrl());
        return urls;
    }

    void setSkipOffset(String skipOffset)
    {
        this.skipOffset = skipOffset;
    }

    /**
     * The URL is appended after the parsed URLs, so getMediaFileUrl still returns a parsed URL
     * when one exists.
     */
    void addMediaFileUrl(String mediaFileUrl)
    {
        mediaFileUrls.add(mediaFileUrl);
    }

    String getBluekaiScript()
    {
        return bluekaiScript;
    }

    String getCreative()
    {
        return creative;
    }

    /**
     * Wraps parseOffsetToSeconds so that any parse failure, such as "12.5%" or "abc", is logged
     * and yields 0. A null or empty offset also yields 0, without logging.
     */
    int convertProgressOffsetToSeconds(int duration, String progressOffset)
    {
        try {
            if (!TextUtils.isEmpty(progressOffset))
                return parseOffsetToSeconds(duration, progressOffset.trim());
            return 0;
        } catch (Exception e) {
            ChocolateLogger.e("VASTXmlParser", "Exception convertProgressOffsetToSeconds : "+e);
        }
        return 0;
    }

    /**
     * A percentage is applied to duration with integer arithmetic. For duration 30 and "25%", the
     * result is 30*25/100 = 7, truncated. The percent number must be whole because
     * Integer.parseInt is used.
     */
    private int parseOffsetToSeconds(int duration, String offset)
    {
        if(offset.contains("%")){
            String[] temp;
            temp = offset.split("%");
            float psn = 0;
            // If nothing comes before the percent sign, as in "%5", this branch is skipped and the
            // method returns 0.
            if((!TextUtils.isEmpty(temp[0]))){
                psn = Integer.parseInt(temp[0]);
                return duration*(int)psn/100;
            }
        }else if(offset.contains(":")){
            int hrs, min, sec;
            String[] temp2;
            temp2 = offset.split(":");
            if(temp2.length == 1){ // 13 seconds case
                sec = Integer.parseInt(temp2[0]);
                return sec;
            }else if(temp2.length == 2){ //"00:13" MM:SS format
                min = Integer.parseInt(temp2[0]);
                sec = Integer.parseInt(temp2[1]);
                return min*60 +sec;
            }else if(temp2.length == 3){ //"00:02:22" HH:MM:SS format
                hrs = Integer.parseInt(temp2[0]);
                min = Integer.parseInt(temp2[1]);
                sec = (int) Double.parseDouble(temp2[2]);
                return hrs*60*60 +min*60 + sec;
            }
        }else{ // 13 seconds case
            // Text without % or : is read as whole seconds, so "13" gives 13.
            return Integer.parseInt(offset);
        }
        return 0;
    }

    String getMoatPartnerCode()
    {
        return moatPartnerCode;
    }

    String getPlacement()
    {
        return placement;
    }

    List<String> getImpressionUrls()
    {
        return impressionUrls;
    }

    /**
     * Returns the first collected mp4 URL, or null. VPAID JavaScript files are not in this list;
     * their URL is in vpaidUrl.
     */
    String getMediaFileUrl()
    {
        return firstNonEmpty(mediaFileUrls);
    }

    void addClickTrackingUrl(String clickTrackingUrl)
    {
        clickTrackingUrls.add(clickTrackingUrl);
    }

    String getAdvertiser()
    {
        return advertiser;
    }

    List<ChocolateVerificationScriptResource> getVerificationResources()
    {
        return verificationResources;
    }

    String getMoatOnOff()
    {
        return moatOnOff;
    }

    String getDuration()
    {
        return duration;
    }

    /**
     * Prefers the ClickThrough from VideoClicks. Failing that, it uses the most recently added
     * entry of clickTrackingUrls, and with neither it returns null. For example, after
     * addClickTrackingUrl(a) and addClickTrackingUrl(b) with no ClickThrough, it returns b.
     */
    String getClickThroughUrl()
    {
        return clickThroughUrl != null ? clickThroughUrl : clickTrackingUrls != null && !clickTrackingUrls.isEmpty() ? clickTrackingUrls.get(clickTrackingUrls.size() - 1) : null;
    }

    /**
     * Builds a new list holding at most the single ClickTracking value from VideoClicks. Entries
     * of clickTrackingUrls are not included.
     */
    List<String> getClickTrackingList()
    {
        List<String> urls = new ArrayList<>();
        if (clickTrackingUrl != null)
            urls.add(clickTrackingUrl);
        return urls;
    }
}
