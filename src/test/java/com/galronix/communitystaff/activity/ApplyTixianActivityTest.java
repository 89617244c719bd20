/*
 * Exercises the withdrawal screen and the history screen against the rule's server. The server
 * starts fresh for each test, with a balance of 520.50, one bank account and three history rows.
 * The tests cover the loaded balance and bank, an accepted withdrawal and its effect on history
 * and balance, row contents, the tip for amounts over the balance, the empty-amount check, a
 * refusal, a lost connection, error statuses and the links.
 */
package com.galronix.communitystaff.activity;

import static com.galronix.communitystaff.TestServer.await;
import static com.galronix.communitystaff.TestServer.click;
import static com.galronix.communitystaff.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galronix.communitystaff.R;
import com.galronix.communitystaff.TestServer;
import com.galronix.communitystaff.model.Api;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplyTixianActivityTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * The balance arrives asynchronously; waiting for it keeps checks and submits from racing the
     * load.
     */
    private static ApplyTixianActivity open() {
        ApplyTixianActivity activity = Robolectric.setupActivity(ApplyTixianActivity.class);
        await(() -> activity.money.length() > 0);
        return activity;
    }

    /**
     * Opens a separate history screen and waits until its log answer has filled at least one row.
     */
    private static ListView history() {
        ListView list = (ListView) Robolectric.setupActivity(TiXianDetailActivity.class).findViewById(R.id.tixian_list);
        await(() -> list.getCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawalIsAcceptedAndShowsPendingInTheHistory() {
        ApplyTixianActivity activity = open();
        assertEquals("申请提现", activity.titleName.getText().toString());
        assertEquals("提现明细", activity.titleRight.getText().toString());
        assertEquals("520.50", activity.money.getText().toString());
        assertEquals("建设银行(王小明6217000010001234)", activity.chooseBank.getText().toString());

        activity.tixianMoney.setText("100");
        activity.password.setText("123456");
        click(activity.confirmTixian);
        // The screen finishes itself on success; await pumps the looper until it does.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        ListView list = history();
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("提现待审中", text(newest, R.id.tixian_status));
        assertEquals("-100.00", text(newest, R.id.tixian_money));
        // A new screen reloads the balance: 520.50 − 100 = 420.50, so the server keeps state
        // within a test.
        assertEquals("420.50", open().money.getText().toString());
    }

    @Test
    public void historyRowsShowStatusTimeAccountAndAmount() {
        ListView list = history();
        assertEquals(3, list.getCount());
        View pending = list.getAdapter().getView(0, null, list);
        // The pending row is dated two days before today at 11:00, so the expected text is built
        // from today's date.
        String day = LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        assertEquals("(" + day + " 11:00)", text(pending, R.id.tixian_time));
        assertEquals("提现账户：建设银行(王小明6217000010001234)", text(pending, R.id.account_info));
        assertEquals("-50.00", text(pending, R.id.tixian_money));

        View refused = list.getAdapter().getView(1, null, list);
        assertEquals("提现被拒绝", text(refused, R.id.tixian_status));
        assertEquals("原因(银行卡信息有误)", text(refused, R.id.reject_reason));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.reject_reason).getVisibility());

        // Passing the refused row back as convertView checks that a reused row hides the reason
        // again.
        View done = list.getAdapter().getView(2, refused, list);
        assertEquals("提现成功", text(done, R.id.tixian_status));
        assertEquals(View.GONE, done.findViewById(R.id.reject_reason).getVisibility());
    }

    @Test
    public void tipShowsOnlyForAnAmountAboveTheBalance() {
        ApplyTixianActivity activity = open();
        activity.tixianMoney.setText("520.51");
        assertEquals(View.VISIBLE, activity.tip.getVisibility());
        activity.tixianMoney.setText("520.50");
        assertEquals(View.GONE, activity.tip.getVisibility());
        activity.tixianMoney.setText("600");
        // Clearing the field after 600 leaves the tip shown.
        activity.tixianMoney.setText("");
        assertEquals(View.VISIBLE, activity.tip.getVisibility());
    }

    @Test
    public void clearedFieldOrLoneDecimalPointIsNoAmount() {
        ApplyTixianActivity activity = open();
        activity.password.setText("123456");
        // Typing a lone point, then a number, then clearing must leave no amount at submit; the
        // screen shows its above-zero message and stays open.
        activity.tixianMoney.setText(".");
        activity.tixianMoney.setText("100");
        activity.tixianMoney.setText("");
        click(activity.confirmTixian);
        await(() -> shows(activity, "提现金额须大于0"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusalShowsTheServersMessageAndTheScreenStays() {
        ApplyTixianActivity activity = open();
        activity.tixianMoney.setText("100");
        // The server refuses this password, and its message is shown as given.
        activity.password.setText("654321");
        click(activity.confirmTixian);
        await(() -> shows(activity, "提现密码错误"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unreachableServerShowsTheNetworkMessage() throws Exception {
        // The address changes before the screen starts, so the balance load fails too; that is why
        // there is no wait for the balance.
        TestServer.unreachable();
        ApplyTixianActivity activity = Robolectric.setupActivity(ApplyTixianActivity.class);
        activity.tixianMoney.setText("100");
        click(activity.confirmTixian);
        await(() -> shows(activity, "网络出了点小问题"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void errorStatusShowsTheNetworkMessage() throws Exception {
        try (MockWebServer failing = new MockWebServer()) {
            ApplyTixianActivity activity = open();
            // The balance came from the rule's server; only later calls go to the failing one.
            Api.URL = failing.url("/").toString();
            // Two 500 responses are queued: one for the submit and one for the second screen's
            // balance load. HttpUtils turns each into a failure.
            for (int i = 0; i < 2; i++) {
                failing.enqueue(new MockResponse().setResponseCode(500));
            }
            activity.tixianMoney.setText("100");
            click(activity.confirmTixian);
            await(() -> shows(activity, "网络出了点小问题"));
            assertFalse(activity.isFinishing());

            // A screen opened against the failing server shows the network message from its load.
            ApplyTixianActivity unloaded = Robolectric.setupActivity(ApplyTixianActivity.class);
            await(() -> shows(unloaded, "网络出了点小问题"));
        }
    }

    @Test
    public void linksOpenTheirScreensAndBackFinishes() {
        ApplyTixianActivity activity = open();
        // Paired by index: link i must start screen i.
        Class<?>[] screens = {SetBankActivity.class, UpdatePasswordActivity.class, TiXianDetailActivity.class};
        View[] links = {activity.chooseBank, activity.forgetPwd, activity.titleRight};
        for (int i = 0; i < links.length; i++) {
            click(links[i]);
            // getNextStartedActivity consumes the started intents in order, so each check sees
            // only the intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        click(activity.titleBack);
        assertTrue(activity.isFinishing());
    }
}
