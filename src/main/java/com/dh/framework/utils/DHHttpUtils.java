/*
 * Sends asynchronous GET and POST requests through the afinal FinalHttp client and delivers the
 * results to a DHHttpCallBack. Each shorter overload fills in default values and passes everything
 * to the eight-argument get or post. That method first checks connectivity with isNetValid and
 * then builds a fresh FinalHttp through configHttp. It copies the caller's params into AjaxParams,
 * adds a fixed dhunion_version entry, attaches headers through addHeader and issues the request.
 * Calls share no state: every request gets its own FinalHttp, and the returned HttpClient is that
 * request's client.
 */
package com.dh.framework.utils;

import android.content.Context;

import com.dh.log.callback.DHHttpCallBack;
import com.dh.log.base.util.DHDeviceUtils;
import com.dh.logsdk.log.Log;

import java.util.concurrent.ConcurrentHashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;

public class DHHttpUtils {

    /**
     * Per-attempt timeout in seconds; configHttp multiplies it by 1000, so the default 20 becomes
     * 20000 ms.
     */
    protected static final int DEFAULT_SINGLE_TRY_TIMEOUT = 20;
    /**
     * Default retry count handed to configRequestExecutionRetryCount for every overload that omits
     * it.
     */
    protected static final int DEFAULT_RETRIES = 3;

    protected static final String DEFAULT_CHARSET = null;


    /**
     * The overloads below only substitute DEFAULT_* values for omitted arguments. The cookie-store
     * variants reach the eight-argument form directly, and the charset variant passes a null
     * cookie store, which configHttp skips.
     */
    public static HttpClient get(Context activity, String url,
                                 ConcurrentHashMap<String, String> params, DHHttpCallBack<?> httpCallBack) {
        return get(activity, url, params, httpCallBack, DEFAULT_SINGLE_TRY_TIMEOUT, DEFAULT_RETRIES, DEFAULT_CHARSET);
    }

    public static HttpClient get(Context activity, String url,
                           ConcurrentHashMap<String, String> params, DHHttpCallBack<?> httpCallBack, int timeout) {
        return get(activity, url, params, httpCallBack, timeout, DEFAULT_RETRIES, DEFAULT_CHARSET);
    }

    public static HttpClient get(Context activity, String url,
                           ConcurrentHashMap<String, String> params, DHHttpCallBack<?> httpCallBack, int timeout,
                           int retriesCount) {
        return get(activity, url, params, httpCallBack, timeout, retriesCount, DEFAULT_CHARSET);
    }

    public static HttpClient get(Context activity, String url,
                           ConcurrentHashMap<String, String> params, DHHttpCallBack<?> httpCallBack, CookieStore cookieStore) {
        return get(activity, url, params, httpCallBack, DEFAULT_SINGLE_TRY_TIMEOUT, DEFAULT_RETRIES, DEFAULT_CHARSET, cookieStore);
    }

    public static HttpClient get(Context activity, String url,
                           ConcurrentHashMap<String, String> params, DHHttpCallBack<?> httpCallBack, int timeout,
                           CookieStore cookieStore) {
        return get(activity, url, params, httpCallBack, timeout, DEFAULT_RETRIES, DEFAULT_CHARSET, cookieStore);
    }

    public static HttpClient get(Context activity, String url,
                           ConcurrentHashMap<String, String> params, DHHttpCallBack<?> httpCallBack, int timeout,
                           int retriesCount, String charset) {
        return get(activity, url, params, httpCallBack, timeout, retriesCount, charset, null);
    }

    /**
     * Returns null without sending anything when isNetValid fails; by then the callback has
     * already received onFailure. Otherwise it returns the client of the FinalHttp carrying the
     * request, and the response arrives later on httpCallBack.
     */
    public static HttpClient get(Context activity, String url,
                           ConcurrentHashMap<String, String> params, DHHttpCallBack<?> httpCallBack, int timeout,
                           int retriesCount, String charset, CookieStore cookieStore) {
        AjaxParams ajaxParams = null;
        HttpClient httpClient = null;
        if (isNetValid(activity, httpCallBack)) {
            FinalHttp fh = configHttp(timeout, retriesCount, charset, cookieStore);
            // A null params map still yields an empty AjaxParams, so the version entry below can
            // always be added.
            if (params != null) {
                ajaxParams = new AjaxParams(params);
            } else {
                ajaxParams = new AjaxParams();
            }
            // Added to every request, whatever params the caller supplied.
            ajaxParams.put("dhunion_version", "2.64");
            // Headers read the caller's original map rather than ajaxParams, so channel_id comes
            // from the caller's channel entry.
            addHeader(fh, activity, params);
            fh.get(url, ajaxParams, httpCallBack);
            httpClient = fh.getHttpClient();
        }
        // Runs even when the network check fails; ajaxParams is then still null and the log shows
        // params: null.
        Log.d("get url: " + url + ", params: " + (ajaxParams != null ? ajaxParams.toString() : null));
        return httpClient;
    }

    
    public static HttpClient post(Context activity, String url,
                            ConcurrentHashMap<String, String> params, DHHttpCallBack<?> httpCallBack) {
        return post(activity, url, params, httpCallBack, DEFAULT_SINGLE_TRY_TIMEOUT, DEFAULT_RETRIES, DEFAULT_CHARSET);
    }

    public static HttpClient post(Context activity, String url,
                            ConcurrentHashMap<String, String> params, DHHttpCallBack<?> httpCallBack, int timeout) {
        return post(activity, url, params, httpCallBack, timeout, DEFAULT_RETRIES, DEFAULT_CHARSET);
    }

    public static HttpClient post(Context activity, String url,
                            ConcurrentHashMap<String, String> params, DHHttpCallBack<?> httpCallBack, int timeout,
                            int retriesCount) {
        return post(activity, url, params, httpCallBack, timeout, retriesCount, DEFAULT_CHARSET);
    }

    public static HttpClient post(Context activity, String url,
                            ConcurrentHashMap<String, String> params, DHHttpCallBack<?> httpCallBack, CookieStore cookieStore) {
        return post(activity, url, params, httpCallBack, DEFAULT_SINGLE_TRY_TIMEOUT, DEFAULT_RETRIES, DEFAULT_CHARSET, cookieStore);
    }

    public static HttpClient post(Context activity, String url,
                            ConcurrentHashMap<String, String> params, DHHttpCallBack<?> httpCallBack, int timeout,
                            CookieStore cookieStore) {
        return post(activity, url, params, httpCallBack, timeout, DEFAULT_RETRIES, DEFAULT_CHARSET, cookieStore);
    }

    public static HttpClient post(Context activity, String url,
                            ConcurrentHashMap<String, String> params, DHHttpCallBack<?> httpCallBack, int timeout,
                            int retriesCount, String charset) {
        return post(activity, url, params, httpCallBack, timeout, retriesCount, charset, null);
    }

    /**
     * Same flow as the full get overload, except that the request goes out through fh.post; it
     * also returns null when the device is offline.
     */
    public static HttpClient post(Context activity, String url,
                            ConcurrentHashMap<String, String> params, DHHttpCallBack<?> httpCallBack, int timeout,
                            int retriesCount, String charset, CookieStore cookieStore) {
        AjaxParams ajaxParams = null;
        HttpClient httpClient = null;
        if (isNetValid(activity, httpCallBack)) {
            FinalHttp fh = configHttp(timeout, retriesCount, charset, cookieStore);
            if (params != null) {
                ajaxParams = new AjaxParams(params);
            } else {
                ajaxParams = new AjaxParams();
            }
            ajaxParams.put("dhunion_version", "2.64");
            addHeader(fh, activity, params);
            fh.post(url, ajaxParams, httpCallBack);
            httpClient = fh.getHttpClient();
        }
        Log.d("post url: " + url + ", params: " + (ajaxParams != null ? ajaxParams.toString() : null));
        return httpClient;
    }

    /**
     * Only builds the URL with the params as a query string and sends nothing. Unlike get, it
     * neither adds dhunion_version nor checks the network.
     */
    public static String getUrlWithQueryString(String url, ConcurrentHashMap<String, String> params) {
        return FinalHttp.getUrlWithQueryString(url, new AjaxParams(params));
    }

    /**
     * A new client per request keeps settings from carrying over between calls. The cookie store
     * is applied only when one is given; otherwise the client keeps whatever store FinalHttp
     * starts with.
     */
    private static FinalHttp configHttp(int timeout, int retriesCount, String charset, CookieStore cookieStore) {
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(timeout * 1000);
        fh.configRequestExecutionRetryCount(retriesCount);
        fh.configCharset(charset);
        if (cookieStore != null) {
            fh.configCookieStore(cookieStore);
        }
        return fh;
    }

    /**
     * A null context skips the connectivity check and counts as online. When DHDeviceUtils reports
     * no network, a non-null callback gets onFailure with null as its first argument and code -1,
     * and false tells the caller not to send.
     */
    public static boolean isNetValid(Context activity, DHHttpCallBack<?> httpCallBack){
        if (activity == null) {
            return true;
        } else if (!DHDeviceUtils.isNetConnected(activity)) {
            if (httpCallBack != null) {
                httpCallBack.onFailure(null, -1, "device has no active network");
            }
            return false;
        } else {
            return true;
        }
    }

    private static void addHeader(FinalHttp finalHttp, Context activity, ConcurrentHashMap<String, String> params) {

        // channel_id is always sent: it holds the value of params' channel key, or an empty string
        // when params is null or lacks that key.
        finalHttp.addHeader("channel_id", params == null ? "" : (params.containsKey("channel") ? params.get("channel") : ""));

        // Each element of this array is a header name, and DHAndroidUtils.tool supplies its value
        // for the context. A null or empty array adds no further headers.
        JSONArray header = DHAndroidUtils.headers();
        if (header != null && header.length() > 0) {
            for (int i = 0; i < header.length(); i++) {
                try {
                    String headerKey = header.getString(i);
                    String headerValue = DHAndroidUtils.tool(activity, headerKey);
                    finalHttp.addHeader(header.getString(i), headerValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
