/*
 * Shows the same screen layout as the main activity when created and adds nothing else.
 */
package com.mitanor.authentication;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.R;

public class TestActiity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Activity requires this call, and the framework throws if it is skipped.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen);
    }
}
