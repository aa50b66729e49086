/*
 * Fetches a VAST ad document on a background thread, follows its wrapper redirects and reports the
 * outcome to a listener. fetchOrReuse first looks up ChocolateAdCache by key and replays a cached
 * task's parser; otherwise execute runs doInBackground, which checks connectivity and calls
 * resolveWrappers, which calls fetchVast once per document. fetchVast and onPostExecute share
 * state through fields: parser, wrapperUrl, originalVast and the secureUrl and networkAvailable
 * flags. onPostExecute reads those fields to pick a failure code or cache the task and report
 * success.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParserException;

class ChocolateAdFetcherTask extends AsyncTask<String, Void, VASTXmlParser>
{
    /**
     * Callback receiving either the parsed result or a numeric failure code chosen in
     * onPostExecute.
     */
    interface VastXmlParserListener
    {
        void onComplete(VASTXmlParser vastXmlParser);

        void onFailed(int errorType);
    }
    
    private static final String TAG = "ChocolateAdFetcher";
    private WeakReference<Context> contextRef;
    private VASTXmlParser parser;
    private VastXmlParserListener listener;
    /**
     * Both flags start true and are only ever cleared, so a failure seen during the background
     * work is still visible when onPostExecute runs.
     */
    private boolean secureUrl = true;
    private boolean networkAvailable = true;
    private String wrapperUrl;
    /**
     * Counts wrapper hops over the task's life; only the constructor sets it to zero.
     */
    private int wrapperDepth;
    private String originalVast; // if VPAID Ad chain is present, use original VAST to be rendered
    private String cacheKey;

    ChocolateAdFetcherTask(final Context context, String cacheKey, VastXmlParserListener listener)
    {
        super();
        this.contextRef = new WeakReference<Context>(context);
        this.listener = listener;
        wrapperDepth = 0;
        this.cacheKey = cacheKey;
    }

    /**
     * Parses the given vast and follows its wrappers (up to a fixed depth),
     * adding click and media file urls of each wrapped vast to the parser.
     * @param vast - url or test vast name
     * @return resolved vast, or null on failure
     */
    VASTXmlParser resolveWrappers(String vast)
    {
        parser = fetchVast(vast);

        // wrapperUrl is set only by the wrapper callback inside fetchVast, so an empty value means
        // the first document was not a wrapper and needs no further fetches.
        if (TextUtils.isEmpty(wrapperUrl)) {
            return parser;
        }
        final VASTXmlParser outerParser = parser;
        VASTXmlParser vastWrapperXmlParser = parser;
        while (vastWrapperXmlParser != null) {
            // Post-increment compares the old value, so depths 0 through 5 pass and at most six
            // wrapper documents are fetched (the seventh check sees 6 and stops).
            if (vastWrapperXmlParser.isWrapper() && wrapperDepth++ <= 5) {
                LVDOAdUtil.log(TAG, "Inside vastWrapperXmlParser.hasWrapper()");
                vastWrapperXmlParser = fetchVast(wrapperUrl);
                // fetchVast overwrites the parser field with the wrapped document, so it is reset
                // to the outermost parser, which collects the urls.
                parser = outerParser;
                LVDOAdUtil.log(TAG, "wrapper media file url: " + parser.getMediaFileUrl());

                if (vastWrapperXmlParser != null) {
                    if (vastWrapperXmlParser.getClickThroughUrl() != null) {
                        parser.addClickTrackingUrl(vastWrapperXmlParser.getClickThroughUrl());
                    }
                    if (vastWrapperXmlParser.getMediaFileUrl() != null) {
                        parser.addMediaFileUrl(vastWrapperXmlParser.getMediaFileUrl());
                    }
                }
            } else {
                break;
            }
        }
        return parser;
    }

    @Override
    protected VASTXmlParser doInBackground(String... vast)
    {
        try
        {
            // Without a connection no fetch is tried; networkAvailable is cleared so onPostExecute
            // reports code 2.
            if(LVDOAdUtil.isInternetAvailable(contextRef.get())) {
                return resolveWrappers(vast[0]);
            }

            networkAvailable = false;
            parser = null;
            ChocolateLogger.e(TAG, "isNetworkAvailable : false");

        } catch (Throwable exception) {
            parser = null;
            ChocolateLogger.e(TAG, "doInBackground failed : ", exception);
        }
        return null;
    }

    @Override
    protected void onPostExecute(final VASTXmlParser result)
    {
        LVDOAdUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Checks run in a fixed order: no network 2, plain http 4, nothing parsed 0, no
                // media file and no VPAID 3; the first match is reported.
                if (!networkAvailable) {
                    listener.onFailed(2);
                    return;
                }

                if (!secureUrl) {
                    listener.onFailed(4);
                    return;
                }

                if (parser == null) {
                    listener.onFailed(0);
                    return;
                }

                if (parser.getMediaFileUrl() == null && !parser.hasVpaid) {
                    listener.onFailed(3);
                    return;
                }

                // for VPAID Ad Chain, if VPAID is present, use entire VAST response
                if (parser.hasVpaid && originalVast != null) {
                    // For a VPAID chain the outermost raw VAST replaces the description;
                    // originalVast is then cleared so this swap happens once.
                    parser.description = originalVast;
                    originalVast = null;
                }

                // Stores this task, not just the parser, so a later fetchOrReuse with the same key
                // can read its parser field.
                ChocolateAdCache.put(cacheKey, ChocolateAdFetcherTask.this);
                ChocolateLogger.d(TAG, "Parsed vast response. isVpaid: " + parser.hasVpaid);
                listener.onComplete(result);
            }
        });

    }

    /**
     * connect to https url and parse vast xml response,
     * or load raw vast resource for testing purposes.
     * @param urlFromWrapper - url to VAST xml, or test vast name
     *
     * @return parsed vast, or null on failure
     */
    private VASTXmlParser fetchVast(String urlFromWrapper)
    {
        ChocolateLogger.d(TAG, "ChocolateAdFetcher.backgroundVastFetch() " + urlFromWrapper);
        String vastContent = null;

        try
        {
            // A url starting with "http:" is rejected before any request and flags secureUrl,
            // which onPostExecute turns into code 4.
            if (urlFromWrapper.startsWith("http:")) {
                secureUrl = false;
                return null;
            }
            else if (urlFromWrapper.startsWith("https"))
            {
                vastContent = new HttpMessage(urlFromWrapper).getString();

            } else if (urlFromWrapper.equals("test vast vpaid")) {

                vastContent = LVDOAdUtil.readRawResource(contextRef.get(), R.raw.vast_vpaid);

            } else if (urlFromWrapper.equals("test vast 2")) {

                vastContent = LVDOAdUtil.readRawResource(contextRef.get(), R.raw.vast2);

            } else if (urlFromWrapper.equals("test vast 4 in extension")) {

                vastContent = LVDOAdUtil.readRawResource(contextRef.get(), R.raw.vast_verifications_extension);

            } else if (urlFromWrapper.equals("test vast 4")) {

                vastContent = LVDOAdUtil.readRawResource(contextRef.get(), R.raw.vast4);

            }


            // Content that is null (an unrecognised name) or 32 characters or fewer is treated as
            // no document and yields a null parser.
            if (vastContent != null && vastContent.length() > 32) {
                // Only the first document fetched, the outermost one, is kept; later wrapper
                // fetches leave it unchanged.
                if (originalVast == null) {
                    originalVast = vastContent;
                }
                parser = new VASTXmlParser(new VASTXmlParser.VASTWrapperListener() {
                    @Override
                    public void onVASTWrapperFound(String url) {
                        LVDOAdUtil.log(TAG, "Wrapper URL : "+url);
                        // Records the wrapper url in the shared field that resolveWrappers reads
                        // after this method returns.
                        wrapperUrl = url;
                    }
                    
                }, vastContent);
            }
            else {
                parser = null;
            }
            contextRef = null;
        }
        catch (SocketTimeoutException ex) {
            parser = null;
            ChocolateLogger.e(TAG, "SocketTimeoutException : "+ex.getMessage());
        } catch (XmlPullParserException ex) {
            parser = null;
            ChocolateLogger.e(TAG, "XmlPullParserException : "+ex.getMessage());
        } catch (IOException ex) {
            parser = null;
            ChocolateLogger.e(TAG, "IOException : "+ex.getMessage());
        } catch (Exception ex) {
            parser = null;
            ChocolateLogger.e(TAG, "Exception : "+ex.getMessage());
        }
        return parser;
    }

    void fetchOrReuse(final String vastUrl) {
        final ChocolateAdFetcherTask cached = ChocolateAdCache.get(cacheKey);
        // A cache hit skips the network and reports the cached task's parser through onComplete.
        if (cached != null) {
            LVDOAdUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(cached.parser);
                }
            });
        }
        else {
            // Starts the background fetch; as an AsyncTask this instance can be executed only
            // once.
            execute(vastUrl);
        }
    }
}
