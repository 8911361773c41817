/*
 * Tests start-up: the application instance, the splash staying visible until exactly 2000 ms after
 * hideSplashImage, and the install time being written only on the first launch.
 */
package com.evrovex.TransportTycoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.android.UnionApplication;
import com.evrovex.NativeBridge;
import com.evrovex.SPUtils;
import com.evrovex.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashShowsUntilTwoSecondsAfterHideSplashImage() {
        GameActivity activity = TestApp.start();
        assertSame(RuntimeEnvironment.getApplication(), UnionApplication.Instance);
        View splash = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, splash.getVisibility());

        NativeBridge.getInstance().hideSplashImage();
        // 1999 ms on the main looper leaves the splash up; one more millisecond reaches the 2000
        // ms delay and hides it.
        TestApp.runMainLooper(1999);
        assertEquals(View.VISIBLE, splash.getVisibility());
        TestApp.runMainLooper(1);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void installTimeIsStoredOnTheFirstRunOnly() {
        // Robolectric has already run UnionApplication.onCreate for this test, so a nonzero time
        // is stored. A second onCreate must keep the 1000 written over it.
        assertNotEquals(0, SPUtils.getLong("key_install_time"));
        SPUtils.put("key_install_time", 1000L);
        UnionApplication.Instance.onCreate();
        assertEquals(1000L, SPUtils.getLong("key_install_time"));
    }
}
