/* Stand-in for Play services tasks (not served here): a task that has already completed successfully. */
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return true;
    }

    public Exception getException() {
        return null;
    }
}
