/*
 * Starts LanListActivity and waits for its LAN search to fill the list with three devices. It
 * checks the second row's label and its device id in the static lanDevices list, then taps that
 * row and checks that PlayActivity starts with the row position as lanIndex.
 */
package com.syrovan.home;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.syrovan.client.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanListActivityTest {

    @Test
    public void searchListsLanDevicesAndTapOpensLiveViewInLanMode() throws Exception {
        LanListActivity activity = Robolectric.buildActivity(LanListActivity.class).setup().get();
        ListView list = activity.getListView();
        // Up to 300 rounds of idling plus a 20 ms sleep, about six seconds, for the results to
        // reach the list.
        for (int i = 0; i < 300 && list.getCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, list.getCount());
        assertEquals("LAN-IPC-2", list.getItemAtPosition(1));
        assertEquals(102, LanListActivity.lanDevices.get(1).deviceId);

        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("lanIndex", -1));
    }
}
