package com.zalriza.houe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the replacement server runs once per JVM and the app is pointed at it
 * (system property houe.server, read when the app's constants load).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HoueTestCase {

    @BeforeClass
    public static void startServer() throws Exception {
        int port = server.Server.start(0);
        System.setProperty("houe.server", "http://127.0.0.1:" + port);
    }

    /** Runs the main looper until the condition holds: network answers arrive on it. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
