/*
 * A process-wide bridge that the game calls to read device and app identifiers, forward ad revenue
 * and ad-count events to analytics helpers, decide whether to show an interstitial, and hide the
 * splash screen. The single instance comes from getInstance, and init must store a Context before
 * any method that reads resources, settings or the user agent. The sign and user-agent values are
 * computed on first request and cached in fields. The interstitial decision reads the stored
 * install time through SPUtils and latches a static flag once three days have passed.
 */
package com.evrovex;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.bytedance.android.UnionApplication;
import com.firebase.FirebaseUtils;
import com.firebase.GoogleAdsUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.evrovex.TransportTycoon.AppInfoUtils;
import com.evrovex.rx.RxBus;
import com.evrovex.rx.event.HideSplashEvent;
import com.unity3d.player.R;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Random;

public class NativeBridge {
    private static final String TAG = "NativeBridge";

    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static NativeBridge sInstance;

    private Context mContext;
    private String oaid;

    private String ua;

    private String sign;
    private boolean debug;

    // 3天时间
    private static long THREE_DAYS_LONG = 3 * 24 * 60 * 60 * 1000l;
    // 是否超过3天
    private static boolean mIsExceedThreeDays = false;

    /**
     * The outer null check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static NativeBridge getInstance() {
        if (sInstance == null) {
            synchronized (NativeBridge.class) {
                if (sInstance == null) {
                    sInstance = new NativeBridge();
                }
            }
        }
        return sInstance;
    }

    /**
     * getChannel, getAndroidID, GetSign, getUa and getGAID all dereference mContext, so calling
     * any of them before init throws a NullPointerException.
     */
    public void init(Context context) {
        mContext = context;
    }

    public String getChannel() {
        return mContext.getString(R.string.channel);
    }


    public String getAndroidID() {
        String androidId = Settings.System.getString(mContext.getContentResolver(),
               Settings.Secure.ANDROID_ID);

        // A null or empty setting is returned as "", so callers never receive null.
        if (TextUtils.isEmpty(androidId)) {
            // 如果取不到androidId就返回空
            return "";
        } else {
            Log.d("androidId", androidId);
            return androidId;
        }
    }

    public String getImei() {
        return "";
    }

    public String getOaid() {
        // Turns an unset (null) value into "", so the game side always gets a string.
        if (TextUtils.isEmpty(oaid)) {
            return "";
        }
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void FirebaseTRoasMessage(String adNetwork, String adFormat, String adUnitName, double revenueUSD) {
        FirebaseUtils.onAdRevenuePaid(adNetwork, adFormat, adUnitName, revenueUSD);
    }

    /**
     * Hashes the string's default-charset bytes with MD5 and returns 32 lowercase hex characters.
     * Each byte is masked with 0xff so negative bytes map to 0..255, and values below 16 get a
     * leading zero: byte -1 gives "ff", and byte 10 gives "a", padded to "0a". Any exception,
     * including a null argument, leaves the result as "".
     */
    public static String digest(String string) {
        String md5Code = "";

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            byte[] array = messageDigest.digest(string.getBytes());
            StringBuilder stringBuilder = new StringBuilder();

            for (byte bt : array) {
                String code = Integer.toHexString(bt & 0xff);
                if (code.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(code);
            }

            md5Code = stringBuilder.toString();

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return md5Code;
    }


    public String GetSign() {
        // Computed once and cached. An empty digest result is recomputed on the next call, because
        // the empty check treats "" the same as unset.
        if (TextUtils.isEmpty(sign)) {
            sign = digest(AppInfoUtils.getSignInfo(mContext.getPackageName(), "SHA1"));
        }

        return sign;
    }

    public String getUa() {
        // The default WebView user agent is looked up once and reused; an empty result is looked
        // up again on the next call.
        if (TextUtils.isEmpty(ua)) {
            ua = WebSettings.getDefaultUserAgent(mContext);
        }

        return ua;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean IsDebug() {
        return false;
    }

    public String getDeviceID() {
        return "";
    }

    public long GetReportAdTimes() {
        return FirebaseUtils.getAdTimesCondition();
    }

    /**
     * Makes a blocking call to Play services, so it should run off the main thread. If any of the
     * three caught failures occurs, the method returns "".
     */
    public String getGAID() {
        String id = "";
        try {
            id = AdvertisingIdClient.getAdvertisingIdInfo(mContext.getApplicationContext()).getId();
            Log.d(TAG, id);
        } catch (IOException | GooglePlayServicesRepairableException
                | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        return id;
    }

    public void reportAdImpressionToGoogle(String adNetwork, String adFormat, String adUnitName, double revenueUSD) {
        GoogleAdsUtil.onAdReport(adNetwork, adFormat, adUnitName, revenueUSD);
    }

    public void facebookbReportAdEvent(int adCount) {
        FacebookEventUtil.logEvent(adCount);
    }

    public void sendUmengEvent(String eventKey) {
    }

    public void OnAdTimesReport() {
        FirebaseUtils.OnAdTimesReport();
    }

    // 是否弹出插屏
    public boolean isShowInterstitialAd() {
        // After the flag is set it stays true for the process, so stored preferences are read only
        // until then. The threshold is 3*24*60*60*1000 = 259,200,000 ms. A missing install time
        // reads as 0, so the elapsed time equals the full epoch time and passes at once.
        if (!mIsExceedThreeDays) {
            long installTime = SPUtils.getLong("key_install_time");
            if ((System.currentTimeMillis() - installTime) >= THREE_DAYS_LONG) {
                mIsExceedThreeDays = true;
            }
        }

        LogUtil.e("是否超过3天, " + mIsExceedThreeDays);

        if (mIsExceedThreeDays) {
            Random random = new Random();
            // nextInt(100) yields 0..99, and the test i < 50 accepts 50 of those values, so after
            // the threshold about half of the calls return true.
            int i = random.nextInt(100);
            LogUtil.e("random=" + i);
            if (i < 50) {
                return true;
            }
        }

        return false;
    }

    // 隐藏闪屏
    public void hideSplashImage() {
        // Waits 2000 ms and then posts a HideSplashEvent on RxBus; the splash is hidden by
        // whatever subscribes to that event.
        UnionApplication.postDelayed(() -> {
            RxBus.getInstance().post(new HideSplashEvent());
        }, 2000);
    }

    // 获取广告展示广告
    public String getPositionID() {
        return "YOUR_POSITION_ID";
    }

    // 插屏广告id
    public String getInterID() {
        return "YOUR_INTERSTITIAL_ID";
    }
}
