/*
 * Base for the Robolectric tests. Each test gets a fresh HTTPS server on port 443 before it runs,
 * and the server is stopped right after; subclasses use waitFor to wait for results that arrive
 * through the main looper.
 */
package cn.dravavel.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.VendorServer;

/**
 * Runs the app against the stand-in in stubs/ at the names stubs/hosts gives this machine; started per test,
 * once Robolectric's TLS provider is in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = VendorServer.start(443);
    }

    @After
    public void stopServer() {
        // stop(0) closes the server without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, as the app's network callbacks arrive. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition every 20 ms for up to 10 seconds, and each round first drains the
        // main looper; a condition still false after the deadline fails the test.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
