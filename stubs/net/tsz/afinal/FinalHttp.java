/*
 * Stand-in for afinal's net.tsz.afinal.FinalHttp (afinal is served by no registry):
 * GET and form POST with httpclient's DefaultHttpClient on a background thread,
 * the answer (or the failure) handed to the AjaxCallBack on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class FinalHttp {

    private final DefaultHttpClient httpClient = new DefaultHttpClient();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String charset = "UTF-8";

    public void configTimeout(int timeout) {
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
    }

    public void configRequestExecutionRetryCount(int count) {
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(count, true));
    }

    public void configCharset(String charSet) {
        if (charSet != null && charSet.trim().length() != 0) {
            this.charset = charSet;
        }
    }

    public void configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
    }

    public void addHeader(String header, String value) {
        headers.put(header, value);
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public static String getUrlWithQueryString(String url, AjaxParams params) {
        if (params != null && !params.getUrlParams().isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + params.getParamString();
        }
        return url;
    }

    public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        send(new HttpGet(getUrlWithQueryString(url, params)), callBack);
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        HttpPost post = new HttpPost(url);
        try {
            List<NameValuePair> pairs = new ArrayList<>();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
                    pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
            }
            post.setEntity(new UrlEncodedFormEntity(pairs, charset));
        } catch (Exception e) {
            deliverFailure(callBack, e, 0, e.toString());
            return;
        }
        send(post, callBack);
    }

    private <T> void send(final HttpRequestBase request, final AjaxCallBack<T> callBack) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            request.addHeader(entry.getKey(), entry.getValue());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse response = httpClient.execute(request);
                    int status = response.getStatusLine().getStatusCode();
                    String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), charset);
                    if (status < 300) {
                        deliverSuccess(callBack, body);
                    } else {
                        deliverFailure(callBack, null, status, body);
                    }
                } catch (Exception e) {
                    deliverFailure(callBack, e, 0, e.toString());
                }
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    private <T> void deliverSuccess(final AjaxCallBack<T> callBack, final String body) {
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess((T) body);
                }
            });
        }
    }

    private <T> void deliverFailure(final AjaxCallBack<T> callBack, final Throwable t, final int code, final String msg) {
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(t, code, msg);
                }
            });
        }
    }
}
