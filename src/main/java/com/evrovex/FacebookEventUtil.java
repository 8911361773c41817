/*
 * Sends the ad count to Facebook App Events as the value of the event named
 * GoogleAdsUtil.AD_COUNT; the int widens to a double, so 5 is logged as 5.0.
 */
package com.evrovex;

import com.bytedance.android.UnionApplication;
import com.facebook.appevents.AppEventsLogger;
import com.firebase.GoogleAdsUtil;

public class FacebookEventUtil {

    // 上报广告次数
    public static void logEvent(int adCount) {
        AppEventsLogger.newLogger(UnionApplication.Instance).logEvent(GoogleAdsUtil.AD_COUNT, adCount);
    }
}
