package com.fentatra.keyiptv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

/** Test helper: runs the main looper until a LiveData delivers, as the screens observe it. */
public final class LiveDataAwait {
    private LiveDataAwait() {
    }

    /** The next value the LiveData delivers (a value it held already does not count). */
    public static <T> T await(LiveData<T> data) {
        List<T> got = new ArrayList<>();
        Observer<T> observer = got::add;
        // LiveData hands a value it already holds to a new observer at once. skip drops that value
        // so only a fresh delivery counts.
        int skip = data.getValue() == null ? 0 : 1;
        data.observeForever(observer);
        try {
            idleUntil(() -> got.size() > skip);
            return got.get(skip);
        } finally {
            // The observer is removed even on timeout, so it stops collecting once the call
            // returns.
            data.removeObserver(observer);
        }
    }

    /** Runs the main looper for this long, so that replies on their way arrive. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Runs the main looper (where the ViewModels and Retrofit deliver), moving its clock on so that
     * delayed posts run too, until the condition holds or 10 s pass.
     */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        // The limit uses the wall clock, because the looper's clock is moved on by hand and cannot
        // measure the real wait.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Moving the paused looper's clock 50 ms per round makes delayed posts due. The short
            // real sleep lets other threads, such as network replies, post their results.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
