// Stand-in for Play services' Task: an already finished, successful task; completion listeners run
// at once on the main thread, or are posted to it from other threads.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        // Here a main-thread listener runs at once, while Play services always posts it to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) listener.onComplete(this);
        else new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
