/*
 * Once rows appear, prints each visible row of the orders list as its text views joined by two
 * spaces.
 */
package com.galronix.communitystaff;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galronix.communitystaff.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the host's part only. Starts the launcher against the server stand-in and
 * prints the rows that its first tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void start() {
        MainActivity activity = server.launch();
        // The list belongs to the orders tab's layout and is reachable from the activity once the
        // fragment is attached.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.wait_receiving_list);
        // Rows come from an asynchronous answer, so the main looper is pumped until at least one
        // row is laid out.
        TestServer.await(() -> list.getChildCount() > 0);
        System.out.println("Server stand-in at " + server.server.url() + "; the orders tab shows:");
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            StringBuilder line = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                // Every child of a row is cast to TextView, so rows must hold only text views.
                line.append(((TextView) row.getChildAt(j)).getText()).append("  ");
            }
            System.out.println(line.toString().trim());
        }
    }
}
