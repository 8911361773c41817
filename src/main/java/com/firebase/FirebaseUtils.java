/*
 * Holds the app-wide Firebase Analytics and Remote Config state in static fields, and
 * GoogleAdsUtil uses it both to log events through getFirebaseAnalytics and to read adRevenue.
 * init must run first with the hosting activity: it stores the activity, starts the asynchronous
 * Remote Config fetch and obtains the analytics instance. When that fetch succeeds, its listener
 * overwrites the ad count and revenue target and rebuilds the shared AdLTV threshold array in
 * GoogleAdsUtil. Besides logging, the class opens the store page for a package.
 */
package com.firebase;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.evrovex.LogUtil;
import com.unity3d.player.R;

import java.util.Map;

public class FirebaseUtils {

    private static final String TAG = "FirebaseUtils";
    /**
     * Set by init and used later for analytics lookups and by openAppstore, so those calls depend
     * on init having run.
     */
    private static Activity activity;
    /**
     * Null until init; logEvent and every GoogleAdsUtil report method call through it.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static long inter_cd_time = 120;
    private static long inter_open = 1;
    private static long sPurchaseIndex = 0;
    /**
     * Target that GoogleAdsUtil compares the cumulative ad revenue against; it stays 0.01 until a
     * successful Remote Config fetch replaces it with the Ad_Revenue value.
     */
    public static double adRevenue = 0.01;
    /**
     * 广告次数
     */
    private static long adTimes;

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public static void init(Activity _activity) {
        activity = _activity;
        activity.getString(R.string.app_name);
        // The fetch result arrives later on the completion listener, so the remote values are not
        // yet in place when init returns.
        initFIRRemoteConfig(activity);
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Logs an ad_impression event for a paid ad
     *
     * @param network
     * @param adFormat
     * @param adUnitName
     * @param revenue
     */
    public static void onAdRevenuePaid(String network, String adFormat, String adUnitName, double revenue) {
        Log.d("FirebaseUtils", "tROAd report");
        // Looks the instance up from the stored activity instead of the cached field, so this also
        // needs init to have set activity.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", "appLovin");
        bundle.putString("ad_source", network);
        bundle.putString("ad_format", adFormat);
        bundle.putString("ad_unit_name", adUnitName);
        bundle.putDouble("value", revenue);
        bundle.putString("currency", "USD");
        analytics.logEvent("ad_impression", bundle);
    }

    /**
     * Initialize Firebase Remote Config and read the ad count and ad revenue values
     */
    private static void initFIRRemoteConfig(final Activity activity) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings
                .Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();

        // Fetches within 3600 seconds of the last successful one are served from the cached
        // config, so remote changes can take up to an hour to reach a device.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, task -> {
                    Log.e(TAG, "onComplete: " + task.isSuccessful() + task.getException());
                    // On failure nothing is changed: adTimes stays 0, adRevenue keeps its current
                    // value and the threshold array is left as it was.
                    if (task.isSuccessful()) {
                        adTimes = mFirebaseRemoteConfig.getLong(GoogleAdsUtil.AD_COUNT);
                        LogUtil.e("GetOnlineAdTimes = " + adTimes);
                        adRevenue = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.AD_REVENUE);
                        LogUtil.e("GetOnlineAdRevenue = " + adRevenue);
                        getGoogleAdsThreshold();
                    }
                });
    }

    /**
     * The total number of valid ad impressions to reach
     *
     * @return the configured ad count
     */
    public static long getAdTimesCondition() {
        LogUtil.e("adTimes = " + adTimes);
        return adTimes;
    }

    /**
     * Report when the number of advertisements reaches the set value
     */
    public static void OnAdTimesReport() {
        Bundle bundle = new Bundle();
        getFirebaseAnalytics().logEvent(GoogleAdsUtil.AD_COUNT, bundle);
        LogUtil.e("reportAdTimesEvent=" + bundle);
    }

    /**
     * Copies the five one-day AdLTV thresholds into GoogleAdsUtil.mAdsLTVThreshold, ordered Top50
     * to Top10 so index 0 is the lowest.
     */
    private static void getGoogleAdsThreshold() {
        double top50 = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.ADLTV_ONEDAY_TOP50PERCENT);
        double top40 = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.ADLTV_ONEDAY_TOP40PERCENT);
        double top30 = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.ADLTV_ONEDAY_TOP30PERCENT);
        double top20 = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.ADLTV_ONEDAY_TOP20PERCENT);
        double top10 = mFirebaseRemoteConfig.getDouble(GoogleAdsUtil.ADLTV_ONEDAY_TOP10PERCENT);
        LogUtil.e("getGoogleAdsThreshold: top50=" + top50 + ",top40=" + top40 + "," +
                "top30=" + top30 + ",top20=" + top20 + ",top10=" + top10);
        // A key with no value reads as 0, so any missing or non-positive threshold clears the
        // array and GoogleAdsUtil then skips threshold events; for example top30 = 0 gives null.
        if (top50 > 0 && top40 > 0 && top30 > 0 && top20 > 0 && top10 > 0) {
            // Positive values that do not rise strictly, such as 0.1, 0.3, 0.2, 0.4, 0.5, leave
            // the current array untouched.
            if (top50 < top40 && top40 < top30 && top30 < top20 && top20 < top10) {
                // When all five values equal the stored ones the same array is kept; otherwise a
                // new array such as {0.1, 0.2, 0.3, 0.4, 0.5} replaces it.
                if (GoogleAdsUtil.mAdsLTVThreshold != null && GoogleAdsUtil.mAdsLTVThreshold.length == 5 &&
                        GoogleAdsUtil.mAdsLTVThreshold[0] == top50 && GoogleAdsUtil.mAdsLTVThreshold[1] == top40 &&
                        GoogleAdsUtil.mAdsLTVThreshold[2] == top30 && GoogleAdsUtil.mAdsLTVThreshold[3] == top20 &&
                        GoogleAdsUtil.mAdsLTVThreshold[4] == top10) {
                } else {
                    GoogleAdsUtil.mAdsLTVThreshold = new double[]{top50, top40, top30, top20, top10};
                }
            }
        } else {
            GoogleAdsUtil.mAdsLTVThreshold = null;
        }
    }


    public static long getInter_cd_time() {
        return inter_cd_time;
    }

    public static long getInter_open() {
        return inter_open;
    }

    public static long getPurchaseIndex() {
        return sPurchaseIndex;
    }

    /**
     * Each map entry becomes a string parameter; a null or empty map logs the event with an empty
     * bundle.
     */
    public static void logEvent(String event, Map<String, String> parameter) {
        Log.e(TAG, "logEvent: " + event);
        Bundle bundle = new Bundle();
        if (!(parameter == null || parameter.isEmpty())) {
            for (Map.Entry<String, String> entry : parameter.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
                Log.e(TAG, entry.getKey() + "====" + entry.getValue());
            }
        }
        firebaseAnalytics.logEvent(event, bundle);
    }


    public static void logEvent(String event) {
        Log.e(TAG, "logEvent: " + event);
        firebaseAnalytics.logEvent(event, new Bundle());
    }

    public static void openAppstore() {
        goToMarket(activity, activity.getPackageName());
    }

    /**
     * Jump to the application market
     *
     * @param context
     * @param packageName
     */
    public static void goToMarket(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            // Open the market details page of the given package
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Needed when the given context is not an activity, since starting an activity from
            // such a context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The check holds from API level 4 up; the package restriction sends the intent only
            // to the store app, so without it installed startActivity throws and the catch shows a
            // toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                // Specify the application package name
                intent.setPackage("com.android.vending");
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "jump fail", Toast.LENGTH_SHORT).show();
        }
    }

    public static void setUserProperties(String key, String value) {
        Log.e(TAG, "setUserProperties: " + key + "====" + value);
    }

    public static String getChannel() {
        return "GP";
    }
}
