/*
 * Reports ad and in-app revenue to Firebase Analytics through FirebaseUtils, keeping running
 * totals in SPUtils so they persist across launches. reportRevenue is the daily path: it clears
 * the day's totals when the stored day differs from today, logs the impression revenue, then adds
 * it to the threshold total and logs each AdLTV threshold crossed, using mAdsLTVThreshold as
 * filled by FirebaseUtils. onAdReport and onAdIAPReport add revenue to a separate cumulative total
 * that is logged and reset each time it reaches FirebaseUtils.adRevenue; reportRevenue also clears
 * that total on a day change.
 */
package com.firebase;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrovex.DateUtils;
import com.evrovex.LogUtil;
import com.evrovex.SPUtils;

public class GoogleAdsUtil {
    /**
     * Stored key for the day's running total that is compared against the AdLTV thresholds.
     */
    private static final String KEY_THRESHOLD_REVENUE = "key_threshold_revenue";
    public static final String ADLTV_ONEDAY_TOP50PERCENT = "AdLTV_OneDay_Top50Percent";
    public static final String ADLTV_ONEDAY_TOP40PERCENT = "AdLTV_OneDay_Top40Percent";
    public static final String ADLTV_ONEDAY_TOP30PERCENT = "AdLTV_OneDay_Top30Percent";
    public static final String ADLTV_ONEDAY_TOP20PERCENT = "AdLTV_OneDay_Top20Percent";
    public static final String ADLTV_ONEDAY_TOP10PERCENT = "AdLTV_OneDay_Top10Percent";

    /**
     * The total number of valid ad impressions reached ，the ad revenue reached
     */
    public static final String AD_COUNT = "Ad_Count";
    public static final String AD_REVENUE = "Ad_Revenue";

    /**
     * Stored key for the day, formatted by DateUtils.ms2YYMMDD, on which the totals were last
     * reset.
     */
    private static final String KEY_REVENUE_DAY = "key_revenue_day";
    /**
     * Stored key for the revenue accumulated toward FirebaseUtils.adRevenue.
     */
    private static final String KEY_CUMULATIVE_REVENUE = "key_cumulative_revenue";

    private static final String CURRENCY = "USD";
    /**
     * Written by FirebaseUtils from Remote Config in ascending order, Top50 to Top10; null means
     * threshold events are skipped.
     */
    public static double[] mAdsLTVThreshold;

    /**
     * Resets the stored revenue values when a new day starts, then reports the revenue as a custom
     * event and against the AdLTV thresholds
     *
     * @param revenue
     */
    public static void reportRevenue(double revenue) {
        String recordDay = SPUtils.getString(KEY_REVENUE_DAY);
        String currDay = DateUtils.ms2YYMMDD(System.currentTimeMillis());
        LogUtil.e("recordDay=" + recordDay + ", currDay=" + currDay);
        // The first call on a new day clears both running totals before anything is added, so
        // threshold crossings are counted per day.
        if (!TextUtils.equals(recordDay, currDay)) {
            LogUtil.e("clear");
            SPUtils.put(KEY_THRESHOLD_REVENUE, "0");
            SPUtils.put(KEY_CUMULATIVE_REVENUE, "0");
            SPUtils.put(KEY_REVENUE_DAY, currDay);
        }
        reportFromCustomEvent(revenue);
        reportFromThreshold(revenue);
    }

    /**
     * Logs the revenue of a single ad impression as a custom event
     *
     * @param revenue
     */
    private static void reportFromCustomEvent(double revenue) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", revenue);
        bundle.putString("currency", CURRENCY);
        FirebaseUtils.getFirebaseAnalytics().logEvent("Ad_Impression_Revenue", bundle);
        LogUtil.e("reportFromCustomEvent=" + bundle.toString());
    }

    private static void reportFromThreshold(double revenue) {
        if (mAdsLTVThreshold == null || mAdsLTVThreshold.length == 0) {
            LogUtil.e("阈值为空,不上报");
            return;
        }
        // Example: thresholds {0.1, 0.2, 0.3, 0.4, 0.5}, stored 0.15, revenue 0.2 gives 0.35. Top40
        // and Top30 are both crossed, and each is logged, lowest first, with its own threshold.
        double thresholdRevenue = SPUtils.getDouble(KEY_THRESHOLD_REVENUE);
        double currentRevenue = thresholdRevenue + revenue;
        LogUtil.e("thresholdRevenue=" + thresholdRevenue + ", currentRevenue=" + currentRevenue);
        // The new total is saved before the loop, so the next call compares against it even when
        // no threshold is crossed.
        SPUtils.putDouble(KEY_THRESHOLD_REVENUE, currentRevenue);
        // one event for each threshold crossed by this revenue
        for (int position = 0; position < mAdsLTVThreshold.length; position++) {
            // A threshold counts only when the old total was below it and the new total reaches
            // it, so with non-negative revenue each fires at most once per day; going from 0.25 to
            // exactly 0.3 fires the 0.3 threshold.
            if (thresholdRevenue >= mAdsLTVThreshold[position] || currentRevenue < mAdsLTVThreshold[position]) {
                continue;
            }
            String eventName;
            switch (position) {
                case 0:
                    eventName = ADLTV_ONEDAY_TOP50PERCENT;
                    break;
                case 1:
                    eventName = ADLTV_ONEDAY_TOP40PERCENT;
                    break;
                case 2:
                    eventName = ADLTV_ONEDAY_TOP30PERCENT;
                    break;
                case 3:
                    eventName = ADLTV_ONEDAY_TOP20PERCENT;
                    break;
                // Position 4 maps to Top10; the array FirebaseUtils builds has exactly five
                // entries.
                default:
                    eventName = ADLTV_ONEDAY_TOP10PERCENT;
                    break;
            }
            Bundle bundle = new Bundle();
            bundle.putString("currency", CURRENCY);
            // The logged value is the threshold itself, not the running total.
            bundle.putDouble("value", mAdsLTVThreshold[position]);
            FirebaseUtils.getFirebaseAnalytics().logEvent(eventName, bundle);
            LogUtil.e("eventName=" + eventName);
            LogUtil.e("reportFromThreshold=" + bundle.toString());
        }
    }

    /**
     * Logs an ad_impression event and adds the revenue to the cumulative revenue
     *
     * @param adNetwork
     * @param adFormat
     * @param adUnitName
     * @param revenue
     */
    public static void onAdReport(String adNetwork, String adFormat, String adUnitName, double revenue) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", "appLovin");
        bundle.putString("ad_source", adNetwork);
        bundle.putString("ad_format", adFormat);
        bundle.putString("ad_unit_name", adUnitName);
        bundle.putDouble("value", revenue);
        bundle.putString("currency", "USD");
        FirebaseUtils.getFirebaseAnalytics().logEvent("ad_impression", bundle);
        LogUtil.e("ad_impression = " + bundle.toString());
        // The same impression revenue is also added to the cumulative total.
        onAdIAPReport(revenue);
    }

    /**
     * 广告收入，累加后保存在本地
     * 当累加到运营配置的Ad_Revenue时，触发上报Ad_IAP_revenue事件
     */
    public static void onAdIAPReport(double revenue) {
        double cumulativeRevenue = SPUtils.getDouble(KEY_CUMULATIVE_REVENUE);
        double currRevenue = cumulativeRevenue + revenue;
        LogUtil.e("cumulativeRevenue=" + cumulativeRevenue + ", currRevenue=" + currRevenue);
        // Example with target 0.01: stored 0.006 plus 0.005 gives 0.011, which is logged and the
        // total reset to 0; stored 0.004 plus 0.005 gives 0.009, which is only saved.
        if (currRevenue >= FirebaseUtils.adRevenue) {
            LogUtil.e("adRevenue = " + FirebaseUtils.adRevenue);
            Bundle bundle = new Bundle();
            bundle.putDouble("value", currRevenue);
            bundle.putString("currency", "USD");
            FirebaseUtils.getFirebaseAnalytics().logEvent("Ad_IAP_revenue", bundle);
            LogUtil.e("ad_ipa_revenue = " + bundle.toString());
            currRevenue = 0;
        }
        SPUtils.putDouble(KEY_CUMULATIVE_REVENUE, currRevenue);
    }

    /**
     * 内购收入上报
     *
     * @param revenue
     */
    public static void onIPAReport(double revenue) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", revenue);
        bundle.putString("currency", "USD");
        // One purchase is logged under both event names with the same value and currency.
        FirebaseUtils.getFirebaseAnalytics().logEvent("Ad_IAP_revenue", bundle);
        FirebaseUtils.getFirebaseAnalytics().logEvent("IAP_revenue", bundle);
        LogUtil.e("onIPAReport = " + bundle.toString());
    }
}
