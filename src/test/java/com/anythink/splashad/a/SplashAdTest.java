package com.anythink.splashad.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private static final String PLACEMENT = "b5f0000000002";
    private Activity activity;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();

    private final ATSplashAdListener listener = new ATSplashAdListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onNoAdError(AdError adError) {
            events.add("noAd " + adError.printStackTrace());
        }

        @Override
        public void onAdShow(ATAdInfo entity) {
            events.add("show " + entity);
        }

        @Override
        public void onAdClick(ATAdInfo entity) {
            events.add("click");
        }

        @Override
        public void onAdDismiss(ATAdInfo entity) {
            events.add("dismiss");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void oneControllerPerPlacement() {
        a_2 controller = a_2.a(activity, PLACEMENT);
        assertSame(controller, a_2.a(activity, PLACEMENT));
        assertNotSame(controller, a_2.a(activity, "b5f0000000003"));
    }

    @Test
    public void showClickAndDismissOnce() {
        a_2.a(activity, PLACEMENT).a(container, listener);
        idle(0);
        assertEquals(2, events.size());
        assertEquals("loaded", events.get(0));
        assertTrue(events.get(1).matches("show \\{\"topon_placement\":\"b5f0000000002\",\"adsource_id\":\"1001\",\"network_firm_id\":\"35\",\"id\":\".+_1001_\\d+\"\\}"));
        container.getChildAt(0).performClick();
        container.getChildAt(1).performClick();
        idle(6);
        assertEquals("[click, dismiss]", events.subList(2, events.size()).toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void allUnitGroupsFailingGivesNoAdAndHidesContainer() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData
                .putString("anythink_bfail", "2001,8,com.anythink.network.missing.MissingATSplashAdapter,Ad;2002,35,com.anythink.network.stub.StubATSplashAdapter,");
        a_2.a(activity, "bfail").a(container, listener);
        idle(0);
        assertEquals("[noAd code:[ 4001 ]desc:[ no fill: 2002 ]]", events.toString());
        assertEquals(View.INVISIBLE, container.getVisibility());

        events.clear();
        a_2.a(activity, "bnone").a(container, listener);
        assertEquals("[noAd code:[ 4001 ]desc:[ no strategy for placement bnone ]]", events.toString());
    }

    @Test
    public void destroyEndsTheAd() {
        a_2 controller = a_2.a(activity, PLACEMENT);
        controller.a(container, listener);
        idle(0);
        controller.g();
        idle(6);
        assertEquals(2, events.size());
        assertEquals(0, container.getChildCount());
        assertEquals(View.INVISIBLE, container.getVisibility());
    }
}
