/*
 * Tests ad-revenue reporting: per-impression events, one-day LTV events fired as the day's total
 * crosses set thresholds, checks on those thresholds, the daily reset, and an Ad_IAP_revenue event
 * from accumulated impressions. Config values are set as system properties before the app starts
 * and are cleared after each test.
 */
package com.firebase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evrovex.NativeBridge;
import com.evrovex.SPUtils;
import com.evrovex.TestApp;
import com.evrovex.TransportTycoon.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Remote Config values are the stand-in's system properties. */
@RunWith(RobolectricTestRunner.class)
public class AdRevenueTest {
    /**
     * thresholds() fills these keys from the start, so its five values go to the Top50 through
     * Top10 percent keys in that order.
     */
    private static final String[] KEYS = {GoogleAdsUtil.ADLTV_ONEDAY_TOP50PERCENT, GoogleAdsUtil.ADLTV_ONEDAY_TOP40PERCENT,
            GoogleAdsUtil.ADLTV_ONEDAY_TOP30PERCENT, GoogleAdsUtil.ADLTV_ONEDAY_TOP20PERCENT,
            GoogleAdsUtil.ADLTV_ONEDAY_TOP10PERCENT, GoogleAdsUtil.AD_COUNT, GoogleAdsUtil.AD_REVENUE};

    private static void thresholds(String... values) {
        for (int i = 0; i < values.length; i++) {
            System.setProperty(KEYS[i], values[i]);
        }
    }

    private static List<String> events(String prefix) {
        return TestApp.logs("FirebaseAnalytics", prefix);
    }

    @After
    public void clearConfig() {
        for (String key : KEYS) {
            System.clearProperty(key);
        }
    }

    @Test
    public void revenueLogsEachThresholdCrossedLowestFirst() {
        thresholds("0.1", "0.2", "0.3", "0.4", "0.5");
        TestApp.start();
        // With thresholds 0.1 to 0.5, 0.15 crosses 0.1. Adding 0.2 makes 0.35, which crosses 0.2
        // and 0.3 as well, so there are three AdLTV events, the second and third carrying 0.2 and
        // 0.3.
        GoogleAdsUtil.reportRevenue(0.15);
        GoogleAdsUtil.reportRevenue(0.2);
        assertEquals(2, events("Ad_Impression_Revenue").size());
        List<String> crossed = events("AdLTV");
        assertEquals(3, crossed.size());
        assertTrue(crossed.get(1), crossed.get(1).matches("AdLTV_OneDay_Top40Percent .*value=0\\.2\\b.*"));
        assertTrue(crossed.get(2), crossed.get(2).matches("AdLTV_OneDay_Top30Percent .*value=0\\.3\\b.*"));

        // 0.01 raises the total to 0.36, still below 0.4, so there is no new event and 0.36 is
        // stored.
        GoogleAdsUtil.reportRevenue(0.01);
        assertEquals(3, events("AdLTV").size());
        assertEquals(0.36, SPUtils.getDouble("key_threshold_revenue"), 1e-9);
    }

    @Test
    public void thresholdsComeOnlyFromFiveAscendingPositiveValues() {
        thresholds("0.1", "0.2", "0.3", "0.4", "0.5");
        GameActivity activity = TestApp.start();
        double[] set = GoogleAdsUtil.mAdsLTVThreshold;
        assertArrayEquals(new double[]{0.1, 0.2, 0.3, 0.4, 0.5}, set, 0);

        // Descending values are expected to be rejected, with the earlier array kept as the same
        // object.
        thresholds("0.5", "0.4", "0.3", "0.2", "0.1");
        FirebaseUtils.init(activity);
        assertSame(set, GoogleAdsUtil.mAdsLTVThreshold);

        // A zero value is expected to clear the thresholds to null, after which revenue logs no
        // AdLTV event.
        thresholds("0.1", "0", "0.3", "0.4", "0.5");
        FirebaseUtils.init(activity);
        assertNull(GoogleAdsUtil.mAdsLTVThreshold);
        GoogleAdsUtil.reportRevenue(1);
        assertTrue(events("AdLTV").isEmpty());
    }

    @Test
    public void aNewDayClearsBothDailyTotals() {
        TestApp.start();
        SPUtils.put("key_revenue_day", "2000-01-01");
        SPUtils.putDouble("key_threshold_revenue", 0.5);
        SPUtils.putDouble("key_cumulative_revenue", 0.5);
        // A stored day other than today must leave both totals at 0 after this report, the 0.01
        // just reported included.
        GoogleAdsUtil.reportRevenue(0.01);
        assertEquals(0, SPUtils.getDouble("key_threshold_revenue"), 0);
        assertEquals(0, SPUtils.getDouble("key_cumulative_revenue"), 0);
    }

    @Test
    public void impressionsAddUpToOneAdIapRevenueEvent() {
        System.setProperty(GoogleAdsUtil.AD_REVENUE, "0.05");
        TestApp.start();
        NativeBridge bridge = NativeBridge.getInstance();
        // With a cumulative threshold of 0.05, the first 0.03 stays below it. The second makes
        // 0.06, logs one Ad_IAP_revenue with value 0.06 and resets the running total to 0.
        bridge.reportAdImpressionToGoogle("applovin", "inter", "unit", 0.03);
        assertEquals(1, events("ad_impression").size());
        assertTrue(events("Ad_IAP_revenue").isEmpty());

        bridge.reportAdImpressionToGoogle("applovin", "inter", "unit", 0.03);
        List<String> iap = events("Ad_IAP_revenue");
        assertEquals(1, iap.size());
        assertTrue(iap.get(0), iap.get(0).contains("value=0.06"));
        assertEquals(0, SPUtils.getDouble("key_cumulative_revenue"), 0);
    }

    @Test
    public void adCountConfigAndRoasReports() {
        System.setProperty(GoogleAdsUtil.AD_COUNT, "7");
        TestApp.start();
        NativeBridge bridge = NativeBridge.getInstance();
        // GetReportAdTimes is expected to return the AD_COUNT config, here 7.
        assertEquals(7, bridge.GetReportAdTimes());
        bridge.OnAdTimesReport();
        assertEquals(1, events("Ad_Count").size());
        bridge.FirebaseTRoasMessage("applovin", "inter", "unit", 0.02);
        assertEquals(1, events("ad_impression").size());
    }
}
