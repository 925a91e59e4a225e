/*
 * Robolectric test that feeds fixed counters through ShadowTrafficStats and checks the five labels
 * the traffic activity formats from them. It then presses the toolbar's Up button and expects the
 * activity to finish.
 */
package com.valsalix.wifihotspot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valsalix.wifihotspot.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTrafficStats;

public class NetTrafficActivityTest extends AppTestCase {

    @Test
    public void showsTheFormattedCountersAndUpCloses() {
        ShadowTrafficStats.setMobileRxBytes(1536);
        // -1 is TrafficStats.UNSUPPORTED, which the test expects to be shown as "0".
        ShadowTrafficStats.setMobileTxBytes(-1);
        ShadowTrafficStats.setTotalRxBytes(1023);
        ShadowTrafficStats.setTotalTxBytes(1);
        NetTrafficActivity activity = Robolectric.buildActivity(NetTrafficActivity.class).setup().get();
        int[] views = {R.id.tv_mobilereceived, R.id.tv_mobiletransmitted, R.id.tv_allreceived, R.id.tv_alltransmitted, R.id.tv_total};
        // 1536 is 1.5 KB; 1023 stays in bytes with a grouping comma; the total label expects 1023
        // + 1 = 1024 bytes, shown as 1KB.
        String[] shown = {"1.5KB", "0", "1,023B", "1B", "1KB"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], ((TextView) activity.findViewById(views[i])).getText().toString());
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation (Up) button is an ImageButton child of the toolbar, so the loop clicks
        // every such child to press it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
