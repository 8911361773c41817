/*
 * Tests Firebase event logging with a parameter map, a null map and no map, and opening the app's
 * Play Store page, with a toast when no activity can take the intent.
 */
package com.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrovex.TestApp;
import com.evrovex.TransportTycoon.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndStoreTest {

    @Test
    public void gameEventsAreLoggedWithTheirParameters() {
        TestApp.start();
        FirebaseUtils.logEvent("level_up", Map.of("level", "3"));
        // A null map and the one-argument overload are both expected to log an empty Bundle.
        FirebaseUtils.logEvent("shop_open", null);
        FirebaseUtils.logEvent("tutorial_done");
        assertEquals(List.of("level_up Bundle[{level=3}]"), TestApp.logs("FirebaseAnalytics", "level_up"));
        assertEquals(List.of("shop_open Bundle[{}]"), TestApp.logs("FirebaseAnalytics", "shop_open"));
        assertEquals(List.of("tutorial_done Bundle[{}]"), TestApp.logs("FirebaseAnalytics", "tutorial_done"));
    }

    @Test
    public void storePageOpensInThePlayStoreOrToastsJumpFail() {
        GameActivity activity = TestApp.start();
        FirebaseUtils.openAppstore();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
        // The store intent is pinned to the Play Store package and uses the market details URI for
        // this app's package.
        assertEquals("com.android.vending", intent.getPackage());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent;
        // goToMarket must catch that and toast jump fail.
        shadowOf(activity.getApplication()).checkActivities(true);
        FirebaseUtils.goToMarket(activity, "com.example.game");
        assertEquals("jump fail", ShadowToast.getTextOfLatestToast());
    }
}
