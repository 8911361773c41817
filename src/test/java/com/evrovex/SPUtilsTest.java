/*
 * Checks SPUtils storage: defaults for absent keys, round trips of each value type, a null key and
 * value, and removing and clearing entries.
 */
package com.evrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {

    @Test
    public void valuesRoundTripAndCanBeRemovedOrCleared() {
        Context app = RuntimeEnvironment.getApplication();
        // Absent keys give "", 0 and 0.0 rather than null or an exception.
        assertEquals("", SPUtils.getString("missing"));
        assertEquals(0, SPUtils.getLong("missing"));
        assertEquals(0, SPUtils.getDouble("missing"), 0);

        SPUtils.put("name", "bus");
        SPUtils.put("level", 3);
        SPUtils.put("coins", 5L);
        SPUtils.put("sound", true);
        SPUtils.put("speed", 1.5f);
        SPUtils.putDouble("revenue", 0.25);
        // A null key and value must not throw; the later all.get("") check expects them stored as
        // "" under the empty key.
        SPUtils.put(null, null);
        assertEquals("bus", SPUtils.getString("name"));
        // A String entry read as an int must give 0 rather than throwing ClassCastException.
        assertEquals(0, SPUtils.getInt("name"));
        assertEquals(3, SPUtils.getInt("level"));
        assertEquals(5L, SPUtils.getLong("coins"));
        assertEquals(0.25, SPUtils.getDouble("revenue"), 0);
        Map<String, ?> all = SPUtils.getAll(app);
        assertEquals(true, all.get("sound"));
        assertEquals(1.5f, all.get("speed"));
        assertEquals("", all.get(""));

        SPUtils.remove("name");
        assertFalse(SPUtils.contains(app, "name"));
        assertTrue(SPUtils.contains(app, "level"));
        SPUtils.clear(app);
        assertTrue(SPUtils.getAll(app).isEmpty());
    }
}
