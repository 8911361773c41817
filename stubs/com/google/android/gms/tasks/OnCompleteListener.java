/* Stand-in for Play services tasks (not served here): a task that has already completed successfully. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
