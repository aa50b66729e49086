/*
 * Sends HTTP requests to one fixed URL and returns the response as text. Each call opens a fresh
 * connection through openConnection, which first installs a process-wide TLS socket factory for
 * https URLs. configureConnection then sets caching and timeouts, and addDeviceHeaders attaches
 * headers describing the device. post and delete go through sendRequest, which gzips any body and
 * wraps the status and text in an HttpResponse, while getString issues a GET and returns only the
 * text. The screen size, tablet flag and SSL flag are static, so every instance shares them and
 * each is computed once per process.
 */
package com.elviza.android.ads;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

class HttpMessage {

    private static final String TAG = HttpMessage.class.getSimpleName();
    private URL url;
    private static final String METHOD_POST = "POST";
    private static final String METHOD_DELETE = "DELETE";
    private static final String METHOD_GET = "GET";
    /**
     * Set from the URL scheme at construction, ignoring case; when true, each openConnection call
     * installs the TLS context first.
     */
    private boolean secure;
    /**
     * Shared by all instances and volatile, so a thread sees another thread's successful setup and
     * skips it. It stays false after a failed setup, so the next https call retries.
     */
    private static volatile boolean sslInitialized;
    private static final String CHARSET_UTF8 = "UTF-8";
    private static final int BUFFER_SIZE = 8192;
    /**
     * Filled on the first addDeviceHeaders call and reused after that; null means it has not been
     * looked up yet.
     */
    private static Point screenSize;
    /**
     * Boxed so that null can mark it as not yet computed.
     */
    private static Boolean isTablet;
    /**
     * Zero, the default from the one-argument constructor, selects the 10 second fallback in
     * configureConnection.
     */
    private int timeoutSeconds;


    public HttpMessage(String url) throws MalformedURLException {
        this.url = new URL(url);
        String urlLower = url.toLowerCase();
        secure = urlLower.startsWith("https://");
    }

    /**
     * Same as the one-argument form but keeps a per-request timeout in seconds; zero or below
     * falls back to 10 seconds.
     */
    public HttpMessage(String url, int timeoutSeconds) throws MalformedURLException {
        this.url = new URL(url);
        String urlLower = url.toLowerCase();
        secure = urlLower.startsWith("https://");
        this.timeoutSeconds = timeoutSeconds;
    }


    /**
     * getBytes() is called with no charset, so the platform default encoding applies before the
     * body is gzipped and posted.
     */
    public HttpResponse post(String message) throws IOException {
        byte[] content = message.getBytes();

        HttpResponse response = sendRequest(content, METHOD_POST);

        return response;
    }

    /**
     * Builds a form-encoded body from the map, so {a=1, b=x y} gives a=1&b=x+y, in the map's key
     * iteration order. A null or empty map posts an empty body.
     */
    public HttpResponse post(Map<String, String> headers) throws IOException {
        StringBuilder request = new StringBuilder();
        if (headers != null) {
            for (String key : headers.keySet()) {
                request.append(URLEncoder.encode(key, CHARSET_UTF8))
                        .append('=')
                        .append(URLEncoder.encode(headers.get(key), CHARSET_UTF8))
                        .append('&');
            }
            // Drops the trailing ampersand left by the loop; the check keeps an empty builder from
            // deleting at index -1.
            if (request.length() > 0) {
                request.deleteCharAt(request.length() - 1);
            }
        }
        byte[] content = request.toString().getBytes(CHARSET_UTF8);

        return sendRequest(content, METHOD_POST);
    }

    /**
     * The empty content array is never written, because sendRequest skips the body for DELETE.
     */
    public HttpResponse delete() throws IOException {
        StringBuilder request = new StringBuilder();

        byte[] content = request.toString().getBytes(CHARSET_UTF8);

        return sendRequest(content, METHOD_DELETE);
    }

    /**
     * Issues a GET and returns the decoded text without the status code. On an IOException the
     * connection is disconnected and the exception rethrown; the stream is closed in every case,
     * and close errors are only logged.
     */
    public String getString() throws IOException {
        String result;
        HttpURLConnection connection = null;
        InputStream inputStream = null;

        try {
            URLConnection mURLConnection = openConnection();
            connection = (HttpURLConnection) mURLConnection;
            // Input only, because a GET sends no body.
            configureConnection(connection, true, false);
            connection.setRequestMethod(METHOD_GET);

            // Add headers for device info both for request and response
            addDeviceHeaders(connection);
            connection.setRequestProperty("Accept-Encoding", "gzip");

            inputStream = connection.getInputStream();
            // Reading the response headers sends the request, and any header value mentioning gzip
            // makes the stream get unwrapped.
            if (isGzipResponse(mURLConnection)) {
                result = readStream(new GZIPInputStream(inputStream));
            } else {
                result = readStream(inputStream);
            }

        } catch (IOException e) {
            if (null != connection) {
                connection.disconnect();
            }
            throw e;
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    ChocolateLogger.e(TAG, "getString()", e);
                }
            }
        }

        return result;
    }

    /**
     * Timeouts are set in milliseconds, so timeoutSeconds 30 gives 30000 for both connect and
     * read.
     */
    private void configureConnection(URLConnection urlConnection, boolean doInput, boolean doOutput) {
        urlConnection.setUseCaches(false);
        if (doInput) {
            urlConnection.setDoInput(true);
        }

        if (doOutput) {
            urlConnection.setDoOutput(true);
        }

        if (timeoutSeconds > 0) {
            urlConnection.setConnectTimeout(timeoutSeconds * 1000);
            urlConnection.setReadTimeout(timeoutSeconds * 1000);
        } else {
            urlConnection.setConnectTimeout(10000); // 10 seconds
            urlConnection.setReadTimeout(10000);
        }
    }

    /**
     * TLS setup runs before url.openConnection so that a new https connection picks up the freshly
     * installed default socket factory.
     */
    private URLConnection openConnection() throws IOException {
        if (secure) {
            initializeSSL();
        }
        return url.openConnection();
    }

    /**
     * Replaces the process-wide default socket factory, which affects every HttpsURLConnection
     * created later, not only this class's.
     */
    private static void installDefaultSslContext() throws Exception {
        SSLContext sc = SSLContext.getInstance("TLS");
        // default trust managers keep certificate validation in place
        sc.init(null, null, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    /**
     * Returns at once after an earlier success. Errors are logged and swallowed, so callers go on
     * with whatever factory was already in place.
     */
    public static void initializeSSL() {
        if (sslInitialized) {
            return;
        }
        try {
            installDefaultSslContext();
            sslInitialized = true;
        } catch (Exception e) {
            Log.e(TAG, "initializeSSL", e);
        }
    }


    /**
     * Enables output for every method except DELETE and sets headers declaring a gzip body and
     * accepting gzip. It writes the gzipped body, reads the reply as UTF-8 lines and stores it
     * with the status. HttpURLConnection throws from getInputStream on an error status, so such
     * replies surface as an IOException and no HttpResponse is returned.
     */
    private HttpResponse sendRequest(byte[] content, String method) throws IOException {
        BufferedReader in = null;
        HttpResponse ret = null;
        GZIPOutputStream outGZIP = null;
        URLConnection mURLConnection = openConnection();

        configureConnection(mURLConnection, true, !method.equals(METHOD_DELETE));

        HttpURLConnection httpUrlConnection = (HttpURLConnection) mURLConnection;
        httpUrlConnection.setRequestMethod(method);


        // Add headers for device info both for request and response
        addDeviceHeaders(mURLConnection);

        mURLConnection.setRequestProperty("Content-Type", "application/gzip");
        mURLConnection.setRequestProperty("Content-Encoding", "gzip");
        mURLConnection.setRequestProperty("Accept-Encoding", "gzip");

        httpUrlConnection.setRequestMethod(method);


        try {
            // DELETE requests send no body
            if (!method.equals(METHOD_DELETE)) {
                // handle post content
                outGZIP = new GZIPOutputStream(mURLConnection.getOutputStream());
                // close writes the gzip trailer, without which the server gets a truncated stream;
                // nulling the field keeps finally from closing it again.
                outGZIP.write(content);
                outGZIP.flush();
                outGZIP.close();
                outGZIP = null;
            }

            // Reading the headers here sends the request and waits for the reply.
            if (isGzipResponse(mURLConnection)) {
                in = new BufferedReader(new InputStreamReader(new GZIPInputStream(mURLConnection.getInputStream()), CHARSET_UTF8), BUFFER_SIZE);
            } else {
                in = new BufferedReader(new InputStreamReader(mURLConnection.getInputStream(), CHARSET_UTF8), BUFFER_SIZE);
            }

            StringBuilder builder = new StringBuilder();
            String str;
            // readLine strips line terminators and none are added back, so a two-line body comes
            // back joined into one string.
            while ((str = in.readLine()) != null) {
                builder.append(str);
            }
            in.close();
            in = null;

            ret = new HttpResponse();
            ret.body = builder.toString();
            ret.responseCode = ((HttpURLConnection)mURLConnection).getResponseCode();
        }
        finally {
            // in is non-null here only when an exception cut the try block short; close errors are
            // ignored so they don't hide that exception.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (outGZIP != null) {
                try {
                    outGZIP.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return ret;
    }

    /**
     * Looks up the screen size and tablet flag on first use and caches them in the static fields,
     * then writes the same header set on every request. Chocolate.getAppContext() must return a
     * context, and only the screen lookup is guarded against failure.
     */
    static void addDeviceHeaders(URLConnection urlConnection) {
        // screen size is looked up once and cached
        if (null == screenSize) {
            try {
                WindowManager wm = (WindowManager) Chocolate.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                screenSize = new Point();
                wm.getDefaultDisplay().getRealSize(screenSize);

            } catch (Throwable t) {
                // Falls back to a fixed 1536 by 2048 size so the resolution headers always carry
                // numbers.
                ChocolateLogger.e(TAG, "error get screen size. use default 1536/2048. error: " + t);
                screenSize = new Point();
                screenSize.x = 1536;
                screenSize.y = 2048;
            }
        }

        if (isTablet == null) {
            isTablet = LVDOAdUtil.isTablet(Chocolate.getAppContext());
        }

        // The smart TV, form factor and browser headers are sent with empty values.
        urlConnection.setRequestProperty("Vdo-Is-Smarttv", "");
        urlConnection.setRequestProperty("Vdo-Form-Factor", "");
        urlConnection.setRequestProperty("vdo-deviceinfo-provider", "sdk");
        // The phone and tablet headers are always opposite values of the one cached flag.
        urlConnection.setRequestProperty("vdo-is-phone", (isTablet ? "false" : "true"));
        urlConnection.setRequestProperty("vdo-is-tablet", (isTablet ? "true" : "false"));
        urlConnection.setRequestProperty("vdo-is-browser", "");
        urlConnection.setRequestProperty("vdo-device-os", "android");
        // Sends the API level number, such as 30, not the release name.
        urlConnection.setRequestProperty("vdo-device-os-version", "" + Build.VERSION.SDK_INT);
        urlConnection.setRequestProperty("vdo-brand-name", Build.MANUFACTURER);
        urlConnection.setRequestProperty("vdo-model-name", Build.MODEL);
        urlConnection.setRequestProperty("vdo-resolution-width", "" + screenSize.x);
        urlConnection.setRequestProperty("vdo-resolution-height", "" + screenSize.y);
        urlConnection.setRequestProperty("vdo-ajax-support-javascript", "true");
    }

    /**
     * Reads the raw stream in 8192-byte chunks until end of stream and decodes each chunk as
     * UTF-8; unlike sendRequest, it keeps line breaks.
     */
    private String readStream(InputStream in) throws IOException {
        StringBuilder builder = new StringBuilder(BUFFER_SIZE);
        byte[] buffer = new byte[BUFFER_SIZE];

        int read;
        while ((read = in.read(buffer)) != -1) {
            builder.append(new String(buffer, 0, read, CHARSET_UTF8));
        }
        return builder.toString();
    }

    /**
     * Scans every value of every response header, not only Content-Encoding, and returns true at
     * the first one containing gzip. Each value checked up to that point is logged at debug level.
     */
    private boolean isGzipResponse(URLConnection mURLConnection) {
        boolean ret = false;
        Map<String, List<String>> headerFields = mURLConnection.getHeaderFields();
        if (headerFields != null) {
            for (String key : headerFields.keySet()) {
                List<String> headerValues = headerFields.get(key);
                for (String value : headerValues) {
                    ChocolateLogger.d(TAG, "header: " + key + " / " + value);
                    if (value.contains("gzip")) {
                        ChocolateLogger.d(TAG, "Response contains gzip: " + value);
                        ret = true;
                        break;
                    }
                }
                if (ret) {
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Plain holder filled by sendRequest with the joined response text and the HTTP status code.
     */
    static class HttpResponse {
        String body;
        int responseCode;


        @Override
        public String toString() {
            return "httpResponseCode: " + responseCode + "  response: " + body;
        }
    }
}
