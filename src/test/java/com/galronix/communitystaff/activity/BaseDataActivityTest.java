/*
 * Drives the profile screen under Robolectric with the TestServer rule. It opens the screen either
 * from fixed name and mobile extras or from the launcher's entry. It walks the name and mobile
 * edit screens through startActivityForResult and hands their results back with receiveResult, and
 * it picks head pictures from the gallery or the camera. Each test registers this instance on the
 * default EventBus before it runs and unregisters it after, so accountChanged holds only the
 * "account_changed" posts made during that test.
 */
package com.galronix.communitystaff.activity;

import static com.galronix.communitystaff.TestServer.await;
import static com.galronix.communitystaff.TestServer.click;
import static com.galronix.communitystaff.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import com.galronix.communitystaff.R;
import com.galronix.communitystaff.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@RunWith(RobolectricTestRunner.class)
public class BaseDataActivityTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Each boolean posted under "account_changed" while this instance is registered. Tests compare
     * it with a single true when the profile must announce a change, and expect it empty when
     * nothing may change.
     */
    final List<Boolean> accountChanged = new ArrayList<>();

    /**
     * Receives only posts with this tag, and only between listen and stopListening.
     */
    @Subscriber(tag = "account_changed")
    private void onAccountChanged(boolean changed) {
        accountChanged.add(changed);
    }

    @Before
    public void listen() {
        // Registering before each test lets the activity's posts reach onAccountChanged.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // The default bus outlives the test, so without this the instance would stay subscribed
        // and later tests' posts would land in an old list.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the profile directly with a known name and mobile. setup() runs create, start and
     * resume, so the fields are filled on return.
     */
    private static BaseDataActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseDataActivity.class)
                .putExtra("face", " ").putExtra("name", "王小明").putExtra("mobile", "13800138000");
        return Robolectric.buildActivity(BaseDataActivity.class, intent).setup().get();
    }

    /**
     * Opens the profile as the launcher's 基本资料 entry does, with the account it last loaded.
     */
    private static BaseDataActivity openFrom(MainActivity launcher) {
        // getNextStartedActivity consumes the intent the launcher started, so each call builds the
        // profile from a fresh click and from whatever extras the launcher sends.
        click(launcher.findViewById(R.id.open_profile));
        return Robolectric.buildActivity(BaseDataActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    @Test
    public void nameChangedThroughItsScreenShowsOnTheProfileAndTheLauncher() {
        MainActivity launcher = server.launch();
        // The launcher's account loads from the server, and the profile's extras come from it, so
        // opening earlier would carry no name.
        await(() -> launcher.account.name != null);
        BaseDataActivity profile = openFrom(launcher);
        assertEquals("王小明", profile.name.getText().toString());
        assertEquals("13800138000", profile.phone.getText().toString());
        assertNotNull(profile.head.getDrawable());

        click(profile.setName);
        // Request code 1 is the one the profile gave when it started the name screen;
        // receiveResult below replays it.
        IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        UpdateNameActivity update = Robolectric.buildActivity(UpdateNameActivity.class, request.intent).setup().get();
        update.value.setText("李四");
        click(update.findViewById(R.id.confirm));
        // Confirming does not finish the screen at once, so the test waits for it before reading
        // the result.
        await(update::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        // The "type" extra tells the profile which field the value belongs to;
        // resultWithoutTypeChangesNothing covers a result without it.
        assertEquals("name", shadowOf(update).getResultIntent().getStringExtra("type"));

        // Delivers the edit screen's result to the profile as if that screen had returned.
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(update).getResultIntent());
        assertEquals("李四", profile.name.getText().toString());
        // Exactly one post of true: the rename announced the change once.
        assertEquals(Collections.singletonList(true), accountChanged);
        await(() -> shows(profile, "修改成功"));
        // The launcher's account follows the rename, and a profile opened from it afterwards shows
        // the new name.
        await(() -> "李四".equals(launcher.account.name));
        assertEquals("李四", openFrom(launcher).name.getText().toString());

        click(profile.setPhone);
        Intent mobile = shadowOf(profile).getNextStartedActivityForResult().intent;
        UpdateMobileActivity updateMobile = Robolectric.buildActivity(UpdateMobileActivity.class, mobile).setup().get();
        // The mobile screen starts filled with the current number.
        assertEquals("13800138000", updateMobile.value.getText().toString());
        updateMobile.value.setText("13900139000");
        click(updateMobile.findViewById(R.id.confirm));
        await(updateMobile::isFinishing);
        shadowOf(profile).receiveResult(mobile, Activity.RESULT_OK, shadowOf(updateMobile).getResultIntent());
        assertEquals("13900139000", profile.phone.getText().toString());
    }

    @Test
    public void emptyNameIsRefusedAndTheScreenStays() {
        // Opened with no extras and confirmed with an empty field.
        UpdateNameActivity update = Robolectric.setupActivity(UpdateNameActivity.class);
        click(update.findViewById(R.id.confirm));
        await(() -> shows(update, "昵称不能为空"));
        assertFalse(update.isFinishing());
    }

    @Test
    public void resultWithoutTypeChangesNothing() {
        BaseDataActivity profile = open();
        click(profile.setName);
        // RESULT_OK with an empty Intent, so no "type" extra: both fields must keep their values
        // and nothing is posted.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("王小明", profile.name.getText().toString());
        assertEquals("13800138000", profile.phone.getText().toString());
        assertTrue(accountChanged.isEmpty());
    }

    /**
     * Picks the file in the gallery through the head popup, as the image selector returns it.
     */
    private static BaseDataActivity uploadFromGallery(byte[] content) throws Exception {
        // Writes content to a temp file, opens the head popup, taps the gallery entry and answers
        // with "select_result" holding that path. It returns before the upload ends, so callers
        // await its outcome.
        File picture = File.createTempFile("head", ".jpg");
        Files.write(picture.toPath(), content);
        BaseDataActivity profile = open();
        click(profile.setHead);
        // R.id.woman is the gallery entry in this popup, as the label check confirms.
        TextView gallery = (TextView) profile.chooseHeadPop.getContentView().findViewById(R.id.woman);
        assertEquals("从相册选择", gallery.getText().toString());
        click(gallery);
        IntentForResult request = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        ArrayList<String> selected = new ArrayList<>(Collections.singletonList(picture.getPath()));
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
        return profile;
    }

    @Test
    public void galleryPictureIsUploaded() throws Exception {
        // Three bytes are a non-empty file, which the test server accepts. The profile then sets
        // RESULT_OK and posts one change.
        BaseDataActivity profile = uploadFromGallery(new byte[]{1, 2, 3});
        await(() -> shows(profile, "上传成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertEquals(Collections.singletonList(true), accountChanged);
    }

    @Test
    public void refusedUploadShowsTheServersMessage() throws Exception {
        // An empty file is refused; the server's own message must show and no change is posted.
        BaseDataActivity profile = uploadFromGallery(new byte[0]);
        await(() -> shows(profile, "请选择头像图片"));
        assertTrue(accountChanged.isEmpty());
    }

    @Test
    public void cameraPictureThatCannotBeSavedIsNotUploaded() throws Exception {
        // Reports external storage as mounted, so the activity tries to save the camera picture
        // there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A folder where the picture is saved, so the file can't be opened for writing.
        File[] made = {new File("/sdcard"), new File("/sdcard/staff"), new File("/sdcard/staff/head.jpg")};
        // existed[i] is true when the path was already there or mkdir failed. Only paths this test
        // created are deleted in finally.
        boolean[] existed = new boolean[made.length];
        for (int i = 0; i < made.length; i++) {
            existed[i] = made[i].exists() || !made[i].mkdir();
        }
        try {
            BaseDataActivity profile = open();
            click(profile.setHead);
            // R.id.man is the camera entry; its request is answered with a 1x1 bitmap in the
            // "data" extra, as a camera returns a thumbnail.
            click(profile.chooseHeadPop.getContentView().findViewById(R.id.man));
            Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
            shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            // The sleep gives background work time to start. Neither the uploading message nor the
            // network error may appear, which shows that no upload was tried.
            Thread.sleep(500);
            await(() -> true);
            assertFalse(shows(profile, "正在上传") || shows(profile, "网络出了点小问题"));
        } finally {
            // Deletes in reverse, so the innermost path goes before its parent; deleting a folder
            // that still has entries would fail.
            for (int i = made.length - 1; i >= 0; i--) {
                if (!existed[i]) {
                    made[i].delete();
                }
            }
        }
    }
}
