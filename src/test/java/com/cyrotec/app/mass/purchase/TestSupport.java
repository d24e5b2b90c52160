package com.cyrotec.app.mass.purchase;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyrotec.app.server.StubServer;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stand-in server on a free port, and waiting for replies on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a fresh server on a free port and points the network layer at it. */
    public static StubServer startServer() throws java.io.IOException {
        StubServer server = StubServer.start(0);
        System.setProperty("api.base", server.baseUrl());
        return server;
    }

    /** A fresh server around each test (as a JUnit rule); the app's user is the default one again after it. */
    public static final class Server extends ExternalResource {

        private StubServer server;

        public StubServer get() {
            return server;
        }

        @Override
        protected void before() throws Throwable {
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
            System.clearProperty("user.id");
        }
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
