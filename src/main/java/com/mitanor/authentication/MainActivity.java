/*
 * Displays the screen layout when the activity is created and keeps no state.
 */
package com.mitanor.authentication;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.R;

public class MainActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id comes from the imported com.facebook.R class.
        setContentView(R.layout.screen);
    }
}
