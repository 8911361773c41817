/* Stand-in for Firebase Remote Config (not served here): the values are the Java system properties named by the keys. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.Properties;

/**
 * fetchAndActivate completes at once and activates the system properties as they are then; a key
 * that is not set reads 0, as the real static defaults do.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();

    private Properties mActive = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>();
    }

    public Task<Boolean> fetchAndActivate() {
        mActive = (Properties) System.getProperties().clone();
        return new Task<>();
    }

    public long getLong(String key) {
        return Long.parseLong(mActive.getProperty(key, "0"));
    }

    public double getDouble(String key) {
        return Double.parseDouble(mActive.getProperty(key, "0"));
    }
}
