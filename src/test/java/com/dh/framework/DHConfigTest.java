package com.dh.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.framework.utils.DHResourceUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.framework.utils.SelneNexMapParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DHConfigTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void confHoldsManifestMetaDataAndPutValues() {
        DHFramework.DHConfig conf = DHFramework.getInstance().getConf(ctx);
        assertTrue(conf.isInit());
        assertEquals("10001", DHMetaDataUtils.getString(ctx, "dh_appId"));
        assertEquals(1, conf.DATA.getInt("dh_channelId"));
        assertTrue(conf.DATA.getBoolean("isLandScape"));
        DHMetaDataUtils.putString(ctx, "dh_test_key", "other");
        assertEquals("other", DHFramework.getInstance().getConf(ctx).DATA.getString("dh_test_key"));
        assertEquals("", DHMetaDataUtils.getString(ctx, "no_such_key"));
        assertEquals(-1, DHMetaDataUtils.getInt(ctx, "no_such_key"));
    }

    @Test
    public void resourceFoundByName() {
        assertEquals("DH SDK", DHResourceUtils.getString("dh_app_name", ctx));
        assertEquals(0, DHResourceUtils.getLayout("no_such_layout", ctx));
    }

    @Test
    public void jsonUtilsGiveNullOnBadInput() {
        assertEquals("v", DHJsonUtils.fromJson("{\"k\":\"v\"}").optString("k"));
        assertNull(DHJsonUtils.fromJson("not json"));
        assertNull(DHJsonUtils.fromJson("[1,", java.util.ArrayList.class));
        // 两处同时组装参数
        SelneNexMapParam first = SelneNexMapParam.Builder().put("a", "1");
        SelneNexMapParam.Builder().put("b", "2");
        assertEquals("{a=1}", first.toMap().toString());
    }

    @Test
    public void textRules() {
        assertArrayEquals(new String[]{"google", "facebook", "esoul"},
                DHTextUtils.sortOverseaLoginType(new String[]{"esoul", "google", "facebook"}));
        String[] withoutEsoul = {"google", "facebook"};
        assertArrayEquals(withoutEsoul, DHTextUtils.sortOverseaLoginType(withoutEsoul));

        assertTrue(DHTextUtils.isUrl("https://a.b"));
        assertFalse(DHTextUtils.isUrl("ftp://a.b"));
        assertTrue(DHTextUtils.isNumAndLetter("a.b_c@1"));
        assertFalse(DHTextUtils.isNumAndLetter("a b"));
        assertEquals(12.34f, DHTextUtils.priceFenToYuan(1234), 0.0001f);
        assertEquals(1234, DHTextUtils.priceYuanToFen(12.34f));
        assertTrue(DHTextUtils.equalStr("1111"));
        assertFalse(DHTextUtils.equalStr("1121"));
    }
}
