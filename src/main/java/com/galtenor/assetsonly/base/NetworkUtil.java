/*
 * Performs GET requests that return the whole body as text, opens connections whose TLS setup
 * depends on API level and host, and answers connectivity questions. fetch chooses requestHttps or
 * requestHttp by the URL's scheme; requestHttps either pins a certificate loaded from the app's
 * assets, when the USE_HTTP_OR_HTTPS setting is 1, or relies on the platform trust store.
 * requestHttp switches to HTTPS and stores that setting when the platform refuses cleartext
 * traffic, so later calls take the pinned path. openConnection is what DownloadThread uses for
 * file transfers, and isWifi decides whether the current link is an unmetered Wi-Fi or Ethernet
 * network.
 */
package com.galtenor.assetsonly.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.galtenor.assetsonly.TlsSocketFactory;
import com.galtenor.assetsonly.common.AppLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class NetworkUtil {

    public static final String TAG = NetworkUtil.class.getSimpleName();

    /**
     * Only gates logging of the replaced default socket factory class in openConnection.
     */
    public static boolean debug = false;

    public static HttpResponse fetch(String url, Context context) {
        // Unless the URL contains the fixed name, the certificate name is the four characters
        // after the first dot: if the text after that dot starts with abcd, certName is abcd; with
        // no dot, index is 0 and the first four characters of the URL are used, and fewer than
        // four characters left makes substring throw.
        int index = url.indexOf(".") + 1;
        String certName = "aishengji";
        if (url.contains(certName)) {
        } else {
            certName = url.substring(index, index + 4);
        }
        if (url.startsWith("https://")) {
            return requestHttps(url, context, certName);
        } else {
            return requestHttp(url, context, certName);
        }
    }

    public static HttpResponse requestHttps(String url, Context context, String certName) {
        HttpResponse response = new HttpResponse();
        // -1 marks a request that never got a response; body stays null unless the status is 200.
        response.statusCode = -1;
        HttpsURLConnection connection = null;
        InputStream inputStream = null;
        try {
            SSLContext sslContext = null;
            URL realUrl;
            // With setting 1 the connection trusts only the asset certificate and accepts only the
            // URL's exact host; a null SSLContext becomes an exception, so the caller gets status
            // -1.
            if (GlobalSettingsHelper.getIntSetting(context, "USE_HTTP_OR_HTTPS", 0) == 1) {
                Log.d(TAG, "reqHttps: HTTPS_SELF");
                sslContext = createSslContext(context, certName);
                if (sslContext != null) {
                    realUrl = new URL(url);
                    connection = (HttpsURLConnection)realUrl.openConnection();
                    connection.setSSLSocketFactory(sslContext.getSocketFactory());
                    connection.setHostnameVerifier(createHostVerifier(realUrl.getHost()));
                } else {
                    throw new RuntimeException("Self Certificate Error");
                }
            } else {
                realUrl = new URL(url);
                connection = (HttpsURLConnection)realUrl.openConnection();
                // On the platform-trust path, devices below Lollipop still get TlsSocketFactory
                // for this connection.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    connection.setSSLSocketFactory(new TlsSocketFactory());
                }
            }
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(1000 * 60);
            // getResponseCode sends the request; codes other than 200 come back with a null body.
            response.statusCode = connection.getResponseCode();
            AppLog.log(TAG, "responseCode=%d, url=%s", response.statusCode, realUrl);
            if (response.statusCode == 200) {
                byte[] buf = new byte[1024];
                inputStream = connection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                for (int p = 0; p != -1;) {
                    p = inputStream.read(buf);
                    if (p == -1) {
                        break;
                    }
                    bos.write(buf, 0, p);
                }
                // No charset is given, so the bytes are decoded with the platform default charset.
                response.body = new String(bos.toByteArray());
                AppLog.log(TAG, "response=%s", response.body);
                inputStream.close();
                bos.close();
            }
            return response;
        } catch (Exception e) {
            AppLog.log(TAG, "url=%s", url);
            e.printStackTrace();
            return response;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static HttpResponse requestHttp(String url, Context context, String certName) {
        HttpResponse response = new HttpResponse();
        response.statusCode = -1;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL realUrl;
            realUrl = new URL(url);
            connection = (HttpURLConnection)realUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(1000 * 60);
            response.statusCode = connection.getResponseCode();
            AppLog.log(TAG, "responseCode=%d, url=%s", response.statusCode, realUrl);
            if (response.statusCode == 200) {
                byte[] buf = new byte[1024];
                inputStream = connection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                for (int p = 0; p != -1;) {
                    p = inputStream.read(buf);
                    if (p == -1) {
                        break;
                    }
                    bos.write(buf, 0, p);
                }
                response.body = new String(bos.toByteArray());
                AppLog.log(TAG, "response=%s", response.body);
                inputStream.close();
                bos.close();
            }
            return response;
        } catch (Exception e){
            AppLog.log(TAG, "url=%s", url);
            // The cleartext refusal is recognized from the exception text; the URL is then given
            // the https scheme and its host suffix rewritten, the setting is set to 1 so later
            // HTTPS requests use the pinned certificate, and this request is retried once over
            // HTTPS, while other failures return status -1.
            if (e.toString().contains("Cleartext HTTP traffic") && e.toString().contains("not permitted")) {
                String httpsUrl = url.replace("http://", "https://")
                        .replace(".plain-updates.example", ".secure-updates.example");
                GlobalSettingsHelper.setIntSetting(context, "USE_HTTP_OR_HTTPS", 1);
                AppLog.log(TAG, "reqHttp: change url to https");
                return requestHttps(httpsUrl, context, certName);
            }
            return response;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static InputStream toInputStream(byte[] buf) {
        return new ByteArrayInputStream(buf);
    }
	
	/**
	 * True only when the active network is connected over Wi-Fi or Ethernet, isMeteredWifi reports
	 * neither a metered link nor an iPhone hotspot, and the SSID is neither of the two listed
	 * names, which are written in the double quotes that getSSID puts around a name.
	 */
	public static boolean isWifi(Context context) {
        boolean canUse = false;
        ConnectivityManager connManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI ||
                    info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                if (!isMeteredWifi(context)) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (!wifiInfo.getSSID().equals("\"CorpNet01\"") && !wifiInfo.getSSID().equals("\"labnet\"")) {
                        canUse = true;
                    }
                }
            }
        }
        return canUse;
    }

    private static boolean isMeteredWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return false;
        }
        boolean isMetered = isMetered(wifiInfo);
        boolean isIphone = isIphoneHotspot(wifiInfo);
        return isMetered || isIphone;
    }

    /**
     * getMeteredHint is looked up by reflection; if it is missing or the call fails, the network
     * counts as unmetered.
     */
    private static boolean isMetered(WifiInfo wifiInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Method getMeteredHint = WifiInfo.class.getMethod("getMeteredHint");
                getMeteredHint.setAccessible(true);
                return (boolean) getMeteredHint.invoke(wifiInfo);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 是否为苹果手机的热点
     */
    private static boolean isIphoneHotspot(WifiInfo wifiInfo) {
        String ssid = wifiInfo.getSSID();
        if (ssid != null) {
            return isIphoneSsid(ssid);
        } else {
            return false;
        }
    }

    /**
     * 根据SSID判断是否是iphone
     */
    private static boolean isIphoneSsid(String ssid) {
        // Strips the listed characters from both ends and tests whether what remains ends with
        // iphone, ignoring case, e.g. a quoted "My iPhone_" trims to My iPhone and returns true;
        // an SSID made only of these characters leaves tmp null and returns false.
        final String trimChars = "*._ '\"";
        if (ssid == null || ssid.length() == 0) {
            return false;
        }
        //去除ssid首尾的特殊字符
        String host;
        String tmp = null;
        for (int i = 0; i < ssid.length(); i++) {
            if (trimChars.indexOf(ssid.charAt(i)) == -1) {
                tmp = ssid.substring(i, ssid.length());
                break;
            }
        }
        if (TextUtils.isEmpty(tmp)) {
            return false;
        }
        host = null;
        // The left scan already stopped on a kept character, so this right scan always finds one
        // and host is non-empty.
        for (int i = tmp.length() - 1; i >= 0; i--) {
            if (trimChars.indexOf(tmp.charAt(i)) == -1) {
                host = tmp.substring(0, i + 1);
                break;
            }
        }
        if (!TextUtils.isEmpty(host)) {
            if (host.toLowerCase().endsWith("iphone")) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len = 0;
        while (-1 != (len = stream.read(buf))) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    private static byte[] xorBytes(byte[] input) {
        // Each input byte is XORed with the key byte at i modulo the key length, so the key
        // repeats across the input and the output keeps the input's length.
        byte[] key = new byte[]{0, 0, 0}; // 密钥占位
        byte[] output = new byte[input.length];
        for(int i = 0; i < input.length; i++) {
            output[i] = (byte) (input[i] ^ key[i%key.length]);
        }
        return output;
    }

    private static SSLContext createSslContext(Context context, String certName) {
        SSLContext sslContext = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The asset under lebian/crt named certName plus .bin is read whole, passed through
            // xorBytes and parsed as one X.509 certificate.
            InputStream caInput = toInputStream(xorBytes(readAll(context.getAssets().
                    open("lebian/crt" + File.separator + certName + ".bin"))));
            Log.d(TAG, "getSSL: crt=" + ("crt" + File.separator + certName) + ".crt");
            Certificate ca = cf.generateCertificate(caInput);
            caInput.close();

            // An empty in-memory key store holding that single certificate as entry ca feeds both
            // the key and trust managers, so only servers whose chain leads to it are trusted; any
            // exception on the way returns null.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keyStore, null);
            KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            sslContext = SSLContext.getInstance("TLSv1", "AndroidOpenSSL");
            sslContext.init(keyManagers, trustManagers, null);
        } catch (Exception e) {
            Log.d(TAG, "getSSL: " + e);
        }
        return sslContext;
    }

    private static HostnameVerifier createHostVerifier(String host) {
        return new HostMatchVerifier(host);
    }

    /**
     * Plain HTTP connections pass through unchanged; HTTPS ones optionally get TlsSocketFactory
     * and always get a HostMatchVerifier for the URL's own host.
     */
    public static HttpURLConnection applySslFactory(HttpURLConnection connection,
            boolean usePlatform) {
        if (connection instanceof HttpsURLConnection) {
            if (usePlatform) {
                ((HttpsURLConnection)connection).setSSLSocketFactory(new TlsSocketFactory());
            }
            HostnameVerifier verifier = createHostVerifier(connection.getURL().getHost());
            ((HttpsURLConnection)connection).setHostnameVerifier(verifier);
        }
        return connection;
    }

    public static HttpURLConnection openConnection(URL url, Context context)
            throws IOException {
        String protocol = url.getProtocol();
        int start = "https://".indexOf("://");
        if (protocol.startsWith("https://".substring(0, start))) {
            // For hosts outside one CDN suffix, devices below Lollipop get TlsSocketFactory as the
            // process-wide default, installed only while the current default is some other
            // factory.
            if (!url.getHost().contains(".files-cdn.example")) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    SSLSocketFactory sf = HttpsURLConnection.getDefaultSSLSocketFactory();
                    if (!(sf instanceof TlsSocketFactory)) {
                        if (debug) {
                            AppLog.log(TAG, sf.getClass().toString());
                        }
                        HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory());
                    }
                }
            }
        }

        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        protocol = url.getProtocol();
        if (protocol.startsWith("https://".substring(0, "https://".indexOf("://")))) {
            // Every HTTPS connection also gets the per-connection setup, with TlsSocketFactory
            // added below Lollipop.
            connection = applySslFactory(connection, Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
        }
        return connection;
    }

    /**
     * True when an active network exists and reports itself connected, of any type.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

}
