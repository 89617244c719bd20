package com.galronix.communitystaff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galronix.communitystaff.activity.MainActivity;
import com.galronix.communitystaff.model.Api;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import staffserver.StaffServer;

/**
 * A fresh server stand-in for each test, with Api.URL pointed at it, and the launchers that the
 * test started, destroyed after it so that their fragments leave the bus that all tests share.
 */
public class TestServer extends ExternalResource {
    public StaffServer server;
    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    public MainActivity launch() {
        launched.add(Robolectric.buildActivity(MainActivity.class).setup().visible());
        return launched.get(launched.size() - 1).get();
    }

    @Override
    protected void before() throws Exception {
        server = StaffServer.start(0);
        Api.URL = server.url();
    }

    @Override
    protected void after() {
        launched.forEach(ActivityController::destroy);
        server.stop();
        Api.FROM = "house";
    }

    /**
     * Taps the view, then runs the main looper once, which lets ButterKnife take the next tap.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Points Api.URL at a port of this machine where nothing answers.
     */
    public static void unreachable() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            Api.URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /**
     * Whether a view of the activity's window, a Snackbar's among them, shows the text.
     */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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
