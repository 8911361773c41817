/*
 * Robolectric tests of the NativeBridge singleton: its channel, signature hash, OAID, GAID and
 * user agent, the interstitial gate based on install age, and forwarding an ad count to Facebook.
 * Each test first starts GameActivity through TestApp so the application and bridge are set up.
 */
package com.evrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.evrovex.TransportTycoon.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {
    private final NativeBridge bridge = NativeBridge.getInstance();

    /**
     * Replaces the certificates Robolectric reports for the app's own package, so the hash is
     * computed from bytes the test knows.
     */
    private void useCertificate(GameActivity activity, byte[] certificate) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[]{new Signature(certificate)};
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        GameActivity activity = TestApp.start();
        assertEquals("GP", bridge.getChannel());

        byte[] certificate = {1, 2, 3, 4};
        useCertificate(activity, certificate);
        // Expected sign: the SHA1 of the certificate as 40 uppercase hex digits, then the MD5 of
        // that text as 32 lowercase hex digits; the fixed widths keep leading zeros that
        // BigInteger drops.
        String sha1 = String.format("%040X", new BigInteger(1, MessageDigest.getInstance("SHA1").digest(certificate)));
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(sha1.getBytes())));
        assertEquals(md5, bridge.GetSign());
        // A different certificate must not change the answer, so GetSign is expected to keep its
        // first result.
        useCertificate(activity, new byte[]{5});
        assertEquals(md5, bridge.GetSign());

        assertEquals("", bridge.getOaid());
        bridge.setOaid("oaid-1");
        assertEquals("oaid-1", bridge.getOaid());
        assertFalse(bridge.getGAID().isEmpty());
        assertFalse(bridge.getUa().isEmpty());
    }

    @Test
    public void interstitialOnlyAfterThreeDaysAndThenAtRandom() {
        TestApp.start();
        // Forces the static three-day flag to false; the install time was just recorded, so all
        // 100 calls must answer false.
        ReflectionHelpers.setStaticField(NativeBridge.class, "mIsExceedThreeDays", false);
        Set<Boolean> answers = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            answers.add(bridge.isShowInterstitialAd());
        }
        assertEquals(Set.of(false), answers);

        // Backdates the install by four days (345,600,000 ms). The second 100 calls must give at
        // least one true, while false already sits in the set, so the answer is expected to vary
        // at random.
        SPUtils.put("key_install_time", System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L);
        for (int i = 0; i < 100; i++) {
            answers.add(bridge.isShowInterstitialAd());
        }
        assertEquals(Set.of(false, true), answers);
    }

    @Test
    public void adCountReachesFacebook() {
        TestApp.start();
        bridge.facebookbReportAdEvent(5);
        assertEquals(List.of("Ad_Count 5.0"), TestApp.logs("AppEventsLogger", ""));
    }
}
