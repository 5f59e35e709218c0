package com.zenlavo.videodownloader.fortiktok;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper, with its clock, until background work posted to it has made a condition true. */
final class Loopers {
    private Loopers() {
    }

    static boolean runUntil(BooleanSupplier done) {
        // A 20 s wall-clock cap makes a condition that never holds fail the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock past posted delays; the sleep gives background
            // threads time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }
}
