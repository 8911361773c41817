package com.evrovex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrovex.TransportTycoon.BillHelper;
import com.evrovex.TransportTycoon.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Starts the app as Android does, and reads what the stand-ins logged. */
public final class TestApp {

    /** UnionApplication is made by Robolectric; GameActivity starts here, with a new BillHelper. */
    public static GameActivity start() {
        ReflectionHelpers.setStaticField(BillHelper.class, "instance", null);
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    public static void runMainLooper(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Messages logged under tag that start with prefix, oldest first. */
    public static List<String> logs(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }
}
