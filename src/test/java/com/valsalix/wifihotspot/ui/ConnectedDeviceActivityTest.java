/*
 * Writes a fake ARP table into a temporary file, points ConnectedDeviceActivity at it, and checks
 * which rows the list shows.
 */
package com.valsalix.wifihotspot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.valsalix.wifihotspot.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class ConnectedDeviceActivityTest extends AppTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ConnectedDeviceActivity showArpTable(String entries) throws Exception {
        File table = folder.newFile();
        // The header row is always written, because the reader skips the first line.
        Files.writeString(table.toPath(), "IP address       HW type     Flags       HW address            Mask     Device\n" + entries);
        // A static field, so the path set here stays for later tests in the same process.
        ConnectedDeviceActivity.arpTablePath = table.getPath();
        return Robolectric.buildActivity(ConnectedDeviceActivity.class).setup().get();
    }

    @Test
    public void listsEachCompleteEntry() throws Exception {
        ListView devices = showArpTable(
                "192.168.43.10    0x1         0x2         aa:bb:cc:dd:ee:01     *        wlan0\n"
                + "192.168.43.11    0x1         0x0         00:00:00:00:00:00     *        wlan0\n"
                + "192.168.43.12    0x1         0x6         aa:bb:cc:dd:ee:02     *        wlan0\n")
                .findViewById(R.id.lvDevices);
        assertEquals(2, devices.getCount());
        assertEquals("192.168.43.10\naa:bb:cc:dd:ee:01", devices.getItemAtPosition(0));
        assertEquals("192.168.43.12\naa:bb:cc:dd:ee:02", devices.getItemAtPosition(1));
        assertTrue(devices.isShown());
    }

    @Test
    public void saysSoWhenNoDeviceIsConnected() throws Exception {
        // A header only: no rows, so the empty view is visible in place of the list.
        ConnectedDeviceActivity activity = showArpTable("");
        assertTrue(activity.findViewById(R.id.tvEmpty).isShown());
    }
}
