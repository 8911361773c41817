/*
 * Keeps the running Application in a static field for code that has no Context, and stores the
 * first-launch time only once. It also offers a helper that runs work on the main thread after a
 * delay.
 */
package com.bytedance.android;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.evrovex.SPUtils;

public class UnionApplication extends Application {
    private static final String KEY_INSTALL_TIME = "key_install_time";

    public static UnionApplication Instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Instance = this;
        // 首次启动记录安装时间，插屏判断用
        if (!SPUtils.contains(this, KEY_INSTALL_TIME)) {
            SPUtils.put(KEY_INSTALL_TIME, System.currentTimeMillis());
        }
    }

    // 主线程延时执行
    public static void postDelayed(Runnable runnable, long delayMillis) {
        // A new Handler is made on each call; the runnable runs on the main looper after at least
        // delayMillis, whatever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
