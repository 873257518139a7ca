/*
 * Lets tests wait on the main looper while other threads, such as stub servers, answer. The
 * looper's clock and real time both move forward, and until polls a condition between 20 ms steps,
 * with a 30 s cap.
 */
package com.jimiws.gtq;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tests' one wait: lets the main looper run, its clock moving on as on a device, while the servers answer. */
public final class MainLooper {
    private MainLooper() {
    }

    /** Runs the main looper until the condition holds (at most 30 s: the machine is shared), or fails. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            runFor(20);
        }
    }

    /** Runs the main looper for about that many milliseconds, of the clock and of real time. */
    public static void runFor(long millis) {
        // Advances the looper clock, running what falls due. The sleep then lets other threads
        // work, and the final idle runs anything they posted meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
