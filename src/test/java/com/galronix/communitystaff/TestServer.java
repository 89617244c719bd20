package com.galronix.communitystaff;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galronix.communitystaff.model.Api;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import staffserver.StaffServer;

/**
 * A fresh server stand-in for each test, with Api.URL pointed at it.
 */
public class TestServer extends ExternalResource {
    public StaffServer server;

    @Override
    protected void before() throws Exception {
        server = StaffServer.start(0);
        Api.URL = server.url();
    }

    @Override
    protected void after() {
        server.stop();
        Api.FROM = "house";
    }

    /**
     * Runs the main looper until done holds, as answers from other threads arrive there.
     */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
