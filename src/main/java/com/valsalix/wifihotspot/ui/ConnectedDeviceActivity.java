/*
 * Reads the kernel's ARP table once, in onCreate, and shows the complete entries as a simple text
 * list. A placeholder view shows when no entry qualifies. The toolbar's navigation button acts as
 * back.
 */
package com.valsalix.wifihotspot.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valsalix.wifihotspot.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the devices connected to the hotspot, one row per complete entry of the kernel's ARP
 * table: its IP address above its MAC address.
 */
public class ConnectedDeviceActivity extends AppCompatActivity {

    /**
     * Package-visible and not final; ConnectedDeviceActivityTest points it at a temporary file
     * before building the activity.
     */
    static String arpTablePath = "/proc/net/arp";

    /**
     * Each line after the header reads "IP, HW type, flags, MAC, mask, device". An entry is
     * complete once its flags hold ATF_COM (0x2); incomplete ones have no MAC address yet.
     */
    private List<String> readConnectedDevices() {
        List<String> devices = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(arpTablePath))) {
            // Skips the header line, so a file holding only a header gives an empty list.
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                // Integer.decode reads the 0x prefix as hex: 0x6 & 0x2 = 2 keeps the row, and 0x0
                // & 0x2 = 0 drops it. Lines with fewer than four fields are skipped.
                if (fields.length >= 4 && (Integer.decode(fields[2]) & 0x2) != 0) {
                    devices.add(fields[0] + "\n" + fields[3]);
                }
            }
        } catch (IOException e) {
            // A read failure ends the loop and returns the rows read before it.
            e.printStackTrace();
        }
        return devices;
    }

    private void goBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected_device);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        toolbar.setNavigationOnClickListener(v -> goBack(v));

        ListView deviceList = findViewById(R.id.lvDevices);
        // The empty view shows in place of the list while the adapter has no rows.
        deviceList.setEmptyView(findViewById(R.id.tvEmpty));
        deviceList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, readConnectedDevices()));
    }
}
