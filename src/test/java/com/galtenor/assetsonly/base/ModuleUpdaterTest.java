package com.galtenor.assetsonly.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dh.stub.DHServer;
import com.dh.stub.UpdateServer;
import com.galtenor.assetsonly.LebianSdk;
import com.galtenor.assetsonly.preferences.PreferencesHelper;
import com.galtenor.open.GlobalSettings;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
public class ModuleUpdaterTest {

    private static final String NS = "lebian_module_base";
    private static final String[][] MODULES = {
            {"must", "lbmust.jar"}, {"main", "assetsonly.jar"}, {"vm", "lbvmrt.jar"}, {"ui", "lbui.jar"}};

    private Application ctx;
    private DHServer dh;
    private UpdateServer update;
    private String sdkDir;

    @Before
    public void setUp() throws Exception {
        // the SDK's singletons keep the context of the test that made them
        for (Class<?> c : new Class<?>[] {SdkManager.class, BaseUtil.class, IntentDispatcher.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ctx = RuntimeEnvironment.getApplication();
        sdkDir = ctx.getApplicationInfo().dataDir + "/.lebiansdk/";
        dh = DHServer.start();
        update = new UpdateServer(dh);
        GlobalSettings.SELECTED_AREA = 2;
        PreferencesHelper.putString(ctx, NS, "sDomain", update.domain());
        PreferencesHelper.putLong(ctx, NS, "last_time", System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        dh.stop();
        GlobalSettings.SELECTED_AREA = 0;
        GlobalSettings.USE_HTTP_OR_HTTPS = 0;
    }

    private static byte[] read(String path) throws Exception {
        return Files.readAllBytes(Paths.get(path));
    }

    private static byte[] asset(String jar) throws Exception {
        return read("src/main/assets/" + jar);
    }

    private void runService(Intent intent) {
        Robolectric.buildService(BaseService.class, intent).create().get().onHandleIntent(intent);
    }

    private void runFrom1() {
        runService(new Intent(ctx, BaseService.class).putExtra("from", 1));
    }

    @Test
    public void startExtractsJarsRecordsVersionsAndLoadsMust() {
        LebianSdk.MUST_CL = null;
        LebianSdk.start(ctx);

        for (String[] m : MODULES) {
            assertTrue(m[1], new File(sdkDir, m[1]).isFile());
            assertEquals(m[0], 1, PreferencesHelper.getInt(ctx, NS, "def" + m[0], -1));
        }
        assertTrue(LebianSdk.MUST_CL instanceof DexClassLoader);
        Intent base = shadowOf(ctx).getNextStartedService();
        assertEquals(BaseService.class.getName(), base.getComponent().getClassName());
        assertEquals(1, base.getIntExtra("from", 0));
    }

    @Test
    public void serviceInstallsOfferedModulesAndStartsBGService() throws Exception {
        for (String[] m : MODULES) {
            update.hold(m[0], 2, m[1], asset(m[1]));
        }
        runFrom1();

        assertEquals("-1", dh.received("/chksdkupdate.php").get(0).params.get("mainver"));
        for (String[] m : MODULES) {
            assertArrayEquals(m[1], asset(m[1]), read(sdkDir + m[1]));
            assertEquals(m[0], 2, PreferencesHelper.getInt(ctx, NS, "new" + m[0], -1));
        }
        Intent bg = shadowOf(ctx).getNextStartedService();
        assertEquals(SdkManager.BGSERVICE_CLASS_NAME, bg.getComponent().getClassName());
        assertNotNull(ctx.getPackageManager().resolveService(bg, 0));
        assertTrue(bg.getBooleanExtra("startGame", false));
        // manifest, assets and settings pass the service's checks
        assertTrue(PreferencesHelper.getBoolean(ctx, NS, "check_imploded", false));
    }

    @Test
    public void overseasChannelInChinaAreaOpensPromptWithError() throws Exception {
        GlobalSettings.SELECTED_AREA = 0;
        // MainChId 800101 is an overseas channel; no update query (one ran just now)
        PreferencesHelper.putLong(ctx, NS, "last_chksdk", System.currentTimeMillis());
        runFrom1();

        Intent intent = shadowOf(ctx).getNextStartedActivity();
        String prompt = ctx.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(prompt).asSubclass(Activity.class), intent)
                .setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        String shown = ((TextView) content.getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("LBConfig.AREA_OVS or LBConfig.AREA_TW"));
        assertFalse(PreferencesHelper.getBoolean(ctx, NS, "check_imploded", false));
    }

    @Test
    public void providerAuthorityWithoutPackageOpensPrompt() throws Exception {
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = ctx.getPackageName();
        provider.name = "com.galtenor.assetsonly.preferences.provider.PreferencesProvider";
        provider.authority = "other.preferences";
        shadowOf(ctx.getPackageManager()).addOrUpdateProvider(provider);
        PreferencesHelper.putLong(ctx, NS, "last_chksdk", System.currentTimeMillis());
        runFrom1();

        Intent prompt = shadowOf(ctx).getNextStartedActivity();
        assertEquals(2, prompt.getIntExtra("mergeErrType", 0));
        assertEquals("\r\nother.preferences", prompt.getStringExtra("errContent"));
    }

    @Test
    public void unzipFailureKeepsTheInstalledVersion() throws Exception {
        Intent from1 = new Intent(ctx, BaseService.class).putExtra("from", 1);
        BaseService service = Robolectric.buildService(BaseService.class, from1).create().get();
        service.onHandleIntent(from1);
        File broken = new File(sdkDir, "new/ui.zip.dload");
        broken.getParentFile().mkdirs();
        Files.write(broken.toPath(), "not a zip".getBytes());
        File good = new File(sdkDir, "new/main.zip.dload");
        Files.write(good.toPath(), update.hold("main", 2, "assetsonly.jar", asset("assetsonly.jar")).zip);
        for (String[] t : new String[][] {{"ui", broken.getPath()}, {"main", good.getPath()}}) {
            DownloadTask task = new DownloadTask(t[0], "", "", t[1], null, new ModuleInfo(t[0], "0", "", 2, 0, ""));
            task.state = 4;
            service.onComplete(task);
        }
        assertEquals(2, PreferencesHelper.getInt(ctx, NS, "newmain", -1));
        assertEquals(-1, PreferencesHelper.getInt(ctx, NS, "newui", -1));
    }

    @Test
    public void cancelledDownloadStaysCancelled() throws Exception {
        DownloadTask task = new DownloadTask("ui", dh.url() + "lebian/ui.zip", "", sdkDir + "new/ui.zip.dload", null, null);
        dh.route("/lebian/ui.zip", r -> {
            task.state = 3;
            return new DHServer.Response(200, "part of a module");
        });
        new DownloadThread(DownloadManager.getInstance(), task, ctx).run();
        assertEquals(3, task.state);
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    public void httpsHostMustMatchTheCertificate() throws Exception {
        DHServer https = DHServer.startHttps();
        HttpsURLConnection.setDefaultSSLSocketFactory(DHServer.sslContext().getSocketFactory());
        try {
            assertEquals(404, NetworkUtil.openConnection(new URL(https.url() + "none"), ctx).getResponseCode());
            NetworkUtil.openConnection(new URL("https://localhost:" + https.port() + "/none"), ctx).getResponseCode();
            fail("localhost is not in the certificate");
        } catch (IOException e) {
            assertTrue(e.toString(), e.getMessage().contains("hostname"));
        } finally {
            https.stop();
        }
    }

    @Test
    public void moduleWithWrongMd5IsRetriedThenDropped() throws Exception {
        update.hold("main", 2, "assetsonly.jar", asset("assetsonly.jar")).md5 = "0123456789abcdef0123456789abcdef";
        runFrom1();

        assertEquals(3, dh.received("/lebian/main.zip").size());
        assertFalse(new File(sdkDir, "new/main").exists());
        assertFalse(new File(sdkDir, "assetsonly.jar").exists());
        assertEquals(-1, PreferencesHelper.getInt(ctx, NS, "newmain", -1));
    }

    @Test
    public void interruptedDownloadResumesWithRange() throws Exception {
        byte[] zip = update.hold("ui", 2, "lbui.jar", asset("lbui.jar")).zip;
        File part = new File(sdkDir, "new/ui.zip.dload");
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), Arrays.copyOf(zip, 100));
        runFrom1();

        assertEquals(1, dh.received("/lebian/ui.zip").size());
        assertEquals("bytes=100-", dh.received("/lebian/ui.zip").get(0).headers.get("range"));
        assertArrayEquals(asset("lbui.jar"), read(sdkDir + "lbui.jar"));
    }

    @Test
    public void connectivityChangeReachesServiceAndChecksAfterInterval() {
        PreferencesHelper.putLong(ctx, NS, "chksdk_interval", 0);
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(ctx).getNextStartedService();
        assertEquals(BaseService.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("from", 0));

        runService(intent);
        runService(intent);
        assertEquals(1, dh.received("/chksdkupdate.php").size());
        PreferencesHelper.putLong(ctx, NS, "last_chk_nw", System.currentTimeMillis() - 11 * 60 * 1000);
        runService(intent);
        assertEquals(2, dh.received("/chksdkupdate.php").size());
    }

    @Test
    public void settingsHelperAndFetch() {
        GlobalSettingsHelper.setIntSetting(ctx, "USE_HTTP_OR_HTTPS", 2);
        assertEquals(2, GlobalSettings.USE_HTTP_OR_HTTPS);
        assertEquals(2, GlobalSettingsHelper.getIntSetting(ctx, "SELECTED_AREA", 0));
        assertTrue(GlobalSettingsHelper.getBoolSetting(ctx, "USE_REGENG", false));
        assertEquals(7, GlobalSettingsHelper.getIntSetting(ctx, "NO_SUCH_SETTING", 7));

        dh.route("/echo", r -> new DHServer.Response(200, "k=" + r.params.get("k")));
        HttpResponse ok = NetworkUtil.fetch(dh.url() + "echo?k=v", ctx);
        assertEquals(200, ok.statusCode);
        assertEquals("k=v", ok.body);
        HttpResponse missing = NetworkUtil.fetch(dh.url() + "none", ctx);
        assertEquals(404, missing.statusCode);
        assertNull(missing.body);
    }
}
