/*
 * Starts MainActivity and TestActiity under Robolectric and checks that each shows a FrameLayout
 * at the root of its content; the screen's simple name labels a failure.
 */
package com.mitanor.authentication;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void bothScreensOpenWithTheirLayout() {
        for (Class<? extends Activity> screen : List.of(MainActivity.class, TestActiity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Child 0 of android.R.id.content is the root view given to setContentView.
            assertTrue(screen.getSimpleName(), content.getChildAt(0) instanceof FrameLayout);
        }
    }
}
