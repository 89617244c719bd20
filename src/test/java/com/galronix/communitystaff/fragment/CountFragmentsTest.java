/*
 * Tests the two statistics tabs of MainActivity, orders and income, which share one layout. Once a
 * tab's request answers, its four figures must agree with its week and month line charts. chart
 * reads a LineChartView's single line and its MM-dd axis labels, sum adds chart points, and
 * checkFigures ties the today, week and month figures to those points. Other tests point Api.URL
 * at their own MockWebServer to force a refusal or a 500, or make the server unreachable and
 * switch tabs before failures are handled.
 */
package com.galronix.communitystaff.fragment;

import static com.galronix.communitystaff.TestServer.await;
import static com.galronix.communitystaff.TestServer.click;
import static com.galronix.communitystaff.TestServer.shows;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.galronix.communitystaff.R;
import com.galronix.communitystaff.TestServer;
import com.galronix.communitystaff.activity.MainActivity;
import com.galronix.communitystaff.model.Api;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountFragmentsTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Set by openTab, so the await lambdas in the loop tests reach the current host.
     */
    MainActivity host;

    /**
     * Launches a new MainActivity on each call, so each tab in a loop gets a fresh host and its
     * own request.
     */
    private Fragment openTab(int tab) {
        host = server.launch();
        click(host.findViewById(tab));
        return host.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * Checks that the chart draws one line over the dates from..to, labelled MM-dd, and returns
     * its points.
     */
    private static float[] chart(Fragment fragment, int chart, LocalDate from, LocalDate to) {
        LineChartData data = ((LineChartView) fragment.getView().findViewById(chart)).getLineChartData();
        assertEquals(1, data.getLines().size());
        List<PointValue> points = data.getLines().get(0).getValues();
        List<AxisValue> labels = data.getAxisXBottom().getValues();
        // Period.getDays is only the days part, which is enough here because both ranges stay
        // within a month or a week. On the 15th, the month chart from the 1st has 14 + 1 = 15
        // points, and the week chart always has 6 + 1 = 7.
        assertEquals(from.until(to).getDays() + 1, points.size());
        assertEquals(points.size(), labels.size());
        float[] values = new float[points.size()];
        for (int i = 0; i < values.length; i++) {
            // Label i must be the date i days after from, so the axis has no gaps or shifts.
            assertEquals(from.plusDays(i).format(DateTimeFormatter.ofPattern("MM-dd")), new String(labels.get(i).getLabelAsChars()));
            values[i] = points.get(i).getY();
        }
        return values;
    }

    /**
     * Adds values from index from to the end.
     */
    private static float sum(float[] values, int from) {
        float sum = 0;
        for (int i = from; i < values.length; i++) {
            sum += values[i];
        }
        return sum;
    }

    /**
     * Checks the four figures and the two charts: today is the week chart's last point, this week
     * the sum of its days since Monday, this month the month chart's sum.
     */
    private static void checkFigures(Fragment fragment, String today, String total) {
        LocalDate now = LocalDate.now();
        float[] week = chart(fragment, R.id.top_chart_view, now.minusDays(6), now);
        float[] month = chart(fragment, R.id.bottom_chart_view, now.withDayOfMonth(1), now);
        assertEquals(today, text(fragment, R.id.today_order_count));
        // The week chart ends today, so its last point, index 6, is today's figure.
        assertEquals(Float.parseFloat(today), week[6], 0.001);
        // getValue is 1 on Monday through 7 on Sunday, and 7 minus it is Monday's index in the
        // 7-point week. On a Wednesday (3) it is 4, which sums indexes 4, 5 and 6: Monday to
        // Wednesday. On a Sunday it is 0, the whole week.
        assertEquals(Float.parseFloat(text(fragment, R.id.week_order_count)), sum(week, 7 - now.getDayOfWeek().getValue()), 0.001);
        assertEquals(Float.parseFloat(text(fragment, R.id.thismonth_order_count)), sum(month, 0), 0.001);
        assertEquals(total, text(fragment, R.id.total_order_count));
    }

    @Test
    public void orderCountsAndTheirCharts() {
        Fragment fragment = openTab(R.id.tab_order_count);
        assertEquals("今日订单数", text(fragment, R.id.left_top_text));
        // The total stays empty until the answer is shown, so its text signals that the load has
        // finished.
        await(() -> text(fragment, R.id.total_order_count).length() > 0);
        // Today and total as the test server answers them; the week and month are checked only
        // against the charts.
        checkFigures(fragment, "4", "19");
    }

    @Test
    public void incomeAmountsWithTheirLabelsAndCharts() {
        Fragment fragment = openTab(R.id.tab_income_count);
        int[] labels = {R.id.left_top_text, R.id.right_top_text, R.id.left_bottom_text, R.id.right_bottom_text, R.id.top_text, R.id.bottom_text};
        // The income tab replaces every label of the shared layout.
        String[] texts = {"今日收入额", "本周收入额", "本月收入额", "累计收入额", "近一周收入曲线", "近一月收入曲线"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(texts[i], text(fragment, labels[i]));
        }
        await(() -> text(fragment, R.id.total_order_count).length() > 0);
        // Income figures keep two decimals, and the charts must match them within 0.001.
        checkFigures(fragment, "272.00", "1610.00");
    }

    /**
     * Points Api.URL at the server, which gives the launchers' account and orders tab an empty
     * answer and the statistics the one given.
     */
    private static void answerStatistics(MockWebServer server, MockResponse statistics) {
        // Only paths containing "/tongji/" get the given answer. Everything else gets an empty
        // successful list, so the launcher's account and the orders tab load without error.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean isStatistics = request.getPath().contains("/tongji/");
                return isStatistics ? statistics : new MockResponse().setBody("{\"error\":\"0\",\"data\":{\"items\":[],\"total_count\":\"0\"}}");
            }
        });
        // Api.URL is static, so every screen launched afterwards in this test uses this server.
        Api.URL = server.url("/").toString();
    }

    @Test
    public void refusalShowsTheServersMessage() throws Exception {
        try (MockWebServer refusing = new MockWebServer()) {
            answerStatistics(refusing, new MockResponse().setBody("{\"error\":\"1\",\"message\":\"统计暂不可用\"}"));
            for (int tab : new int[]{R.id.tab_order_count, R.id.tab_income_count}) {
                Fragment fragment = openTab(tab);
                await(() -> shows(host, "统计暂不可用"));
                // A refusal leaves the total empty.
                assertEquals("", text(fragment, R.id.total_order_count));
            }
        }
    }

    @Test
    public void errorStatusShowsTheNetworkMessage() throws Exception {
        try (MockWebServer failing = new MockWebServer()) {
            // A 500 reaches the fragment as a failure, and the shared network message shows
            // instead of the server's text.
            answerStatistics(failing, new MockResponse().setResponseCode(500));
            for (int tab : new int[]{R.id.tab_order_count, R.id.tab_income_count}) {
                openTab(tab);
                await(() -> shows(host, "网络出了点小问题"));
            }
        }
    }

    @Test
    public void failureAfterTheTabWasLeftIsIgnored() throws Exception {
        // Every request after this fails without an answer.
        TestServer.unreachable();
        host = server.launch();
        // The income tab is left and opened again, so a failure can come back after its first
        // fragment has gone.
        for (int tab : new int[]{R.id.tab_income_count, R.id.tab_order_count, R.id.tab_orders, R.id.tab_income_count}) {
            // Without running the main looper, so each tab is left before its request's failure is handled.
            host.findViewById(tab).performClick();
            // Commits the tab switch at once, since the looper isn't run to do it.
            host.getSupportFragmentManager().executePendingTransactions();
        }
        // The failures arrive on OkHttp's threads; the sleep gives them time to be posted before
        // the message is awaited.
        Thread.sleep(500);
        await(() -> shows(host, "网络出了点小问题"));
    }
}
