/*
 * Launches the main screen against the rule's server and checks that the container holds
 * OrderCompleteFragment, the tab onCreate picks on a fresh start.
 */
package com.galronix.communitystaff;

import static org.junit.Assert.assertTrue;

import com.galronix.communitystaff.activity.MainActivity;
import com.galronix.communitystaff.fragment.OrderCompleteFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void launcherShowsTheOrdersTab() {
        MainActivity activity = server.launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderCompleteFragment);
    }
}
