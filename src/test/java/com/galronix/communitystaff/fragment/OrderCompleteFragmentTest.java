/*
 * Tests the completed-orders list that MainActivity shows first. It loads a first page of 10 and,
 * when scrolled to the bottom, a second page that brings it to 12; after that paging stops
 * (isCanRefresh false) until a pull-to-refresh restarts from the first page. A tap opens the
 * detail screen for the order's type with its order_id. Empty answers, 500s and an unreachable
 * server drive the noData and noNet views, and posts tagged "network_connected" and
 * "complete_changed" reload the list.
 */
package com.galronix.communitystaff.fragment;

import static com.galronix.communitystaff.TestServer.await;
import static com.galronix.communitystaff.TestServer.click;
import static com.galronix.communitystaff.TestServer.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.galronix.communitystaff.R;
import com.galronix.communitystaff.TestServer;
import com.galronix.communitystaff.activity.HouseOrderDetailActivity;
import com.galronix.communitystaff.activity.MaiOrderDetailActivity;
import com.galronix.communitystaff.activity.MainActivity;
import com.galronix.communitystaff.activity.PaotuiOrderDetailActivity;
import com.galronix.communitystaff.activity.SongOrderDetailActivity;
import com.galronix.communitystaff.activity.WaimaiOrderDetailActivity;
import com.galronix.communitystaff.model.Api;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;

@RunWith(RobolectricTestRunner.class)
public class OrderCompleteFragmentTest {
    @Rule
    public TestServer server = new TestServer();

    MainActivity host;

    /**
     * The cast holds because this fragment fills the container right after launch.
     */
    private OrderCompleteFragment open() {
        host = server.launch();
        return (OrderCompleteFragment) host.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Scrolls so the row gets a view holder and waits until it is bound before clicking. The
     * detail is started through the host, so the intent is read from the host's shadow.
     */
    private Intent tap(OrderCompleteFragment fragment, int position) {
        fragment.waitReceivingList.scrollToPosition(position);
        await(() -> fragment.waitReceivingList.findViewHolderForAdapterPosition(position) != null);
        click(fragment.waitReceivingList.findViewHolderForAdapterPosition(position).itemView);
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Returns to the top, then scrolls far past the end, so the list reaches its bottom and the
     * next page is requested.
     */
    private static void scrollDown(OrderCompleteFragment fragment) {
        fragment.waitReceivingList.scrollToPosition(0);
        await(() -> true);
        fragment.waitReceivingList.scrollBy(0, 100000);
    }

    @Test
    public void completedOrdersLoadAndTapOpensTheDetail() {
        OrderCompleteFragment fragment = open();
        await(() -> fragment.items.size() == 10);
        // The spinner is hidden once the first page has loaded.
        assertEquals(View.GONE, fragment.progressWheel.getVisibility());
        Intent detail = tap(fragment, 0);
        assertEquals(HouseOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("H1001", detail.getStringExtra("order_id"));
    }

    @Test
    public void pagingStopsAtTheEndAndRefreshStartsAgain() throws Exception {
        OrderCompleteFragment fragment = open();
        await(() -> fragment.items.size() == 10);
        scrollDown(fragment);
        await(() -> fragment.items.size() == 12);
        scrollDown(fragment);
        // The third scroll finds no more items, so paging is switched off while the page and count
        // stay at 2 and 12.
        await(() -> !fragment.isCanRefresh);
        assertEquals(2, fragment.page);
        assertEquals(12, fragment.items.size());

        // SwipeRefreshLayout keeps its listener in the private mListener field. Reading it by
        // reflection calls the fragment's refresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.refreshLayout)).onRefresh();
        // The refresh drops the second page and turns paging back on.
        await(() -> fragment.isCanRefresh && fragment.items.size() == 10);
        await(() -> true);
        // The count is checked again after a further wait, so the list is not appended to after
        // the refresh.
        assertEquals(10, fragment.items.size());
    }

    @Test
    public void noOrdersShowsTheEmptyView() throws Exception {
        try (MockWebServer empty = new MockWebServer()) {
            // One for the launcher's account, one for the orders.
            for (int i = 0; i < 2; i++) {
                empty.enqueue(new MockResponse().setBody("{\"error\":\"0\",\"data\":{\"items\":[],\"total_count\":\"0\"}}"));
            }
            // The queued answers are served in the order they were requested.
            Api.URL = empty.url("/").toString();
            OrderCompleteFragment fragment = open();
            await(() -> fragment.noData.getVisibility() == View.VISIBLE);
            // An empty but successful answer shows noData, not noNet.
            assertEquals(View.GONE, fragment.noNet.getVisibility());
        }
    }

    @Test
    public void unreachableServerShowsTheNoNetView() throws Exception {
        TestServer.unreachable();
        OrderCompleteFragment fragment = open();
        await(() -> fragment.noNet.getVisibility() == View.VISIBLE);
        assertTrue(shows(host, "网络出了点小问题"));
        assertEquals(View.GONE, fragment.progressWheel.getVisibility());
    }

    @Test
    public void errorStatusShowsTheNoNetView() throws Exception {
        try (MockWebServer failing = new MockWebServer()) {
            // One for the launcher's account, one for the orders.
            for (int i = 0; i < 2; i++) {
                failing.enqueue(new MockResponse().setResponseCode(500));
            }
            Api.URL = failing.url("/").toString();
            OrderCompleteFragment fragment = open();
            await(() -> fragment.noNet.getVisibility() == View.VISIBLE);
            // A 500 is handled like a lost connection, and the spinner is hidden as well.
            assertEquals(View.GONE, fragment.progressWheel.getVisibility());
        }
    }

    @Test
    public void paotuiOrdersOpenTheDetailForTheirType() {
        // Api.FROM is static; set before launch, it gives a list of four orders of different
        // types.
        Api.FROM = "paotui";
        OrderCompleteFragment fragment = open();
        await(() -> fragment.items.size() == 4);
        Class<?>[] screens = {WaimaiOrderDetailActivity.class, SongOrderDetailActivity.class,
                MaiOrderDetailActivity.class, PaotuiOrderDetailActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Intent detail = tap(fragment, i);
            assertEquals(screens[i].getName(), detail.getComponent().getClassName());
            // Each detail gets the order_id of the row that was tapped.
            assertEquals(fragment.items.get(i).order_id, detail.getStringExtra("order_id"));
        }
    }

    @Test
    public void busTagsReloadTheListUntilTheFragmentIsDestroyed() {
        OrderCompleteFragment fragment = open();
        await(() -> fragment.items.size() == 10);
        scrollDown(fragment);
        await(() -> fragment.items.size() == 12);

        // "network_connected" reloads from the first page, dropping the second.
        EventBus.getDefault().post(true, "network_connected");
        await(() -> fragment.items.size() == 10);
        scrollDown(fragment);
        await(() -> fragment.items.size() == 12);
        EventBus.getDefault().post("订单已更新", "complete_changed");
        // "complete_changed" reloads the list and shows the posted text.
        await(() -> fragment.items.size() == 10 && shows(host, "订单已更新"));

        click(host.findViewById(R.id.tab_order_count));
        // Switching tabs removes the fragment, and the later post must leave its list as it is.
        assertFalse(fragment.isAdded());
        EventBus.getDefault().post("订单已更新", "complete_changed");
        assertEquals(10, fragment.items.size());
    }
}
