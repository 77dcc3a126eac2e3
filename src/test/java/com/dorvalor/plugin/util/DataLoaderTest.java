package com.dorvalor.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dorvalor.plugin.core.model.CacheItem;
import com.dorvalor.plugin.core.model.ParseResult;
import com.dorvalor.plugin.data.DataSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

    private final DataSource source = new DataSource();
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static ParseResult load(DataSource ds, String key, String totalLength) throws Exception {
        final ParseResult[] out = new ParseResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        DataLoader.loadConfig(ds, key, totalLength, result -> {
            out[0] = result;
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return out[0];
    }

    private void cache(String key, String content, long time) {
        source.getCacheMap().put(key, new CacheItem(content, time));
    }

    @Test
    public void eachTypeJoinsItsChunks() throws Exception {
        String[] keys = {"2", "28", "8", "15", "6", "29"};
        for (int i = 0; i < keys.length; i++) {
            cache(keys[i], "{\"a0\":\"ab\",\"a1\":\"c" + i + "\",\"a3\":\"skipped\"}", 100 + i);
            ParseResult result = load(source, keys[i], "4");
            assertEquals("abc" + i, result.data);
            // 类型2的解析器不读缓存项
            assertEquals(i == 0 ? 0 : 100 + i, result.time);
        }
    }

    @Test
    public void missingKeyEmptyContentOrNoSourceGiveNull() throws Exception {
        assertNull(load(null, "2", "0"));
        assertNull(load(source, "8", "0"));
        cache("8", "", 1);
        assertNull(load(source, "8", "0"));
    }

    @Test
    public void badJsonWrongLengthOrUnknownKeyGiveNull() throws Exception {
        cache("6", "{\"a0\":", 1);
        assertNull(load(source, "6", "0"));
        cache("15", "{\"a0\":\"abc\"}", 1);
        assertNull(load(source, "15", "4"));
        assertNull(load(source, "15", "x"));
        cache("7", "{\"a0\":\"abc\"}", 1);
        assertNull(load(source, "7", "3"));
    }

    @Test
    public void deviceInfoReadsPackageAndSystem() {
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "id-1");
        assertEquals(1, DeviceInfo.getVersionCode(ctx));
        assertEquals("1.0", DeviceInfo.getVersionName(ctx));
        assertEquals("com.dh.sdk", DeviceInfo.getPackageName(ctx));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), DeviceInfo.getSdkVersion());
        assertEquals(Build.VERSION.RELEASE, DeviceInfo.getOsVersion());
        assertEquals("id-1", DeviceInfo.getAndroidId(ctx));
    }

    @Test
    public void prefsHelperStoresByNamespace() {
        PrefsHelper.putString(ctx, "ns", "k", "v");
        assertEquals("v", PrefsHelper.getString(ctx, "ns", "k", "d"));
        assertEquals("d", PrefsHelper.getString(ctx, "other", "k", "d"));
        assertEquals(Long.valueOf(7), PrefsHelper.getLong(ctx, "ns", "n", 7L));
        assertNull(PrefsHelper.getString(null, "ns", "k", "d"));
    }

    @Test
    public void proxyDetectorSeesHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8888");
        try {
            assertTrue(ProxyDetector.isProxyOrVpn(ctx));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
