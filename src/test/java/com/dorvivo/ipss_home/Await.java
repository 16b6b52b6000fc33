/*
 * Helps Robolectric tests wait for network answers. OkHttp runs calls on its own threads and posts
 * the callbacks to the main looper, which in these tests only runs when idled. until polls a
 * condition, and settled polls the server's counts and OkHttp's dispatcher. Both idle the looper
 * and sleep 10 ms between checks, then idle once more before returning.
 */
package com.dorvivo.ipss_home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cn.org.cyberwayframework2_0.classes.http.OkHttpUtils;
import com.dorvivo.ipss_home.server.StandInServer;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the answers posted to it from OkHttp's threads have arrived. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                // until fails after 10 s, while settled below just stops at its 15 s deadline
                // without failing.
                throw new AssertionError("no answer from the server stand-in in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until every request the app sent has been answered and handed to the
     * main thread (no OkHttp call still running), and nothing new has come for 300 ms.
     */
    public static void settled(StandInServer server) {
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 15_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            int sent = server.requests().size();
            int answered = server.answered();
            // Any new request or answer restarts the 300 ms quiet period; seen starts at -1, so
            // the first pass always counts as a change.
            if (sent + answered != seen) {
                seen = sent + answered;
                quietSince = System.currentTimeMillis();
            } else if (sent == answered && OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0
                    && System.currentTimeMillis() - quietSince >= 300) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
