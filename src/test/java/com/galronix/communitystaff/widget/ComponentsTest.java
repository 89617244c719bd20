/*
 * Exercises small UI pieces on a MainActivity launched before each test. LookImageFragment loads
 * an attachment from a relative url and closes the host on tap. CancelOrderDialog's reason buttons
 * set mainThing and the highlight colour, and its ok and cancel buttons call their listeners and
 * dismiss it. DownloadTTSDialog downloads through the proxy MockWebServer, set through the
 * http.proxyHost and http.proxyPort properties, so its request line, the saved bytes and the
 * installer intent can be checked.
 */
package com.galronix.communitystaff.widget;

import static com.galronix.communitystaff.TestServer.await;
import static com.galronix.communitystaff.TestServer.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galronix.communitystaff.R;
import com.galronix.communitystaff.TestServer;
import com.galronix.communitystaff.activity.MainActivity;
import com.galronix.communitystaff.fragment.LookImageFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    /**
     * Every download goes through it, as the HTTP proxy that OkHttp follows.
     */
    @Rule
    public MockWebServer proxy = new MockWebServer();
    @Rule
    public TestServer server = new TestServer();

    /**
     * Launched in openHost, which JUnit runs after the rules have started.
     */
    MainActivity host;

    @Before
    public void openHost() {
        host = server.launch();
    }

    @Test
    public void lookImageLoadsTheAttachmentAndATapClosesTheHost() throws Exception {
        LookImageFragment fragment = new LookImageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", "order/1.jpg");
        fragment.setArguments(arguments);
        // commitNow creates the fragment's view before the next line reads it.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        View img = fragment.getView().findViewById(R.id.img);
        // The tag on the image view holds the loader's request, and its private "model" field is
        // the full address built from "order/1.jpg", so it is read by reflection.
        Object request = img.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals("http://images.example/attachs/order/1.jpg", model.get(request));
        click(img);
        assertTrue(host.isFinishing());
    }

    @Test
    public void cancelDialogOkAndCancelCallTheirListenersAndClose() {
        List<String> called = new ArrayList<>();
        CancelOrderDialog dialog = new CancelOrderDialog(host)
                .setPositiveButton(v -> called.add("positive"))
                .setNegativeButton(v -> called.add("negative"));
        dialog.show();
        // Picks a reason and types a note, then ok must keep both, call the positive listener and
        // dismiss.
        click(dialog.laibuji);
        dialog.note.setText("堵车");
        click(dialog.ok);
        assertEquals("时间来不及", dialog.mainThing);
        assertEquals("堵车", dialog.note.getText().toString());
        assertFalse(dialog.isShowing());
        // Shown again and cancelled; the list proves each listener ran once and in order.
        dialog.show();
        click(dialog.cancel);
        assertEquals(List.of("positive", "negative"), called);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelReasonTapHighlightsOnlyThatReason() {
        CancelOrderDialog dialog = new CancelOrderDialog(host);
        dialog.show();
        int theme = host.getResources().getColor(R.color.colorTheme);
        int normal = host.getResources().getColor(R.color.lightBlack);
        // The second tap must take the highlight from the first reason, leaving the theme colour
        // only on the last one tapped.
        click(dialog.youshi);
        click(dialog.bushufu);
        assertEquals("身体不舒服", dialog.mainThing);
        assertEquals(theme, dialog.bushufu.getCurrentTextColor());
        assertEquals(normal, dialog.youshi.getCurrentTextColor());
        assertEquals(normal, dialog.laibuji.getCurrentTextColor());
    }

    private DownloadTTSDialog download(MockResponse answer) {
        // One queued answer serves the single download request.
        proxy.enqueue(answer);
        // OkHttp's default proxy selector reads these properties, so the download goes to the mock
        // server whatever host the app asks for.
        System.setProperty("http.proxyHost", proxy.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(proxy.getPort()));
        DownloadTTSDialog dialog = new DownloadTTSDialog(host);
        dialog.show();
        try {
            click(dialog.xunfei);
            // Both outcomes end in a toast, so its appearance marks that the download has
            // finished.
            await(() -> ShadowToast.getLatestToast() != null);
        } finally {
            // Cleared in finally, so later requests don't go through a proxy that has been shut
            // down.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        return dialog;
    }

    @Test
    public void downloadedEngineIsHandedToTheInstaller() throws Exception {
        File apk = new File("/sdcard/xunfei_tts.apk");
        // The download creates the folder if it is missing, so the folder is removed only if it
        // wasn't there before.
        boolean hadFolder = apk.getParentFile().exists();
        try {
            DownloadTTSDialog dialog = download(new MockResponse().setBody("engine"));
            assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
            // Through a proxy the request line carries the full URL, so the file name the app asks
            // for can be checked.
            assertTrue(proxy.takeRequest().getRequestLine().contains("com.iflytek.speechcloud_112.apk"));
            assertArrayEquals("engine".getBytes(), Files.readAllBytes(apk.toPath()));
            // The saved file is handed to the package installer by a VIEW intent with the APK
            // type.
            Intent installer = shadowOf(host).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertEquals(apk.getPath(), installer.getData().getPath());
        } finally {
            apk.delete();
            if (!hadFolder) {
                apk.getParentFile().delete();
            }
        }
    }

    @Test
    public void failedDownloadClosesTheDialogAndSaysSo() {
        DownloadTTSDialog dialog = download(new MockResponse().setResponseCode(404));
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // After a 404 the dialog closes with a failure toast and no installer is started.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
