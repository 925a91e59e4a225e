/*
 * Shows device-wide byte counts from TrafficStats for mobile interfaces and for all interfaces,
 * plus received and sent bytes added together. The values are read once on each onResume and do
 * not update live while the screen is open. The toolbar navigation button and the home menu item
 * both leave the screen.
 */
package com.valsalix.wifihotspot.ui;

import android.net.TrafficStats;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valsalix.wifihotspot.R;

import java.text.DecimalFormat;

public class NetTrafficActivity extends AppCompatActivity {

    private TextView mobileReceivedText;
    private TextView mobileTransmittedText;
    private TextView allReceivedText;
    private TextView allTransmittedText;
    private TextView totalText;

    /**
     * Picks a base-1024 unit from the log of the value and prints up to one decimal place with no
     * space before the unit. For example, 1536 gives log1024 of about 1.06, so group 1 and
     * 1536/1024 = "1.5KB". Zero and negative counts, such as the -1 TrafficStats returns when
     * counting is unsupported, print "0".
     */
    private String formatBytes(final long bytes) {
        if (bytes <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + units[digitGroups];
    }

    private void updateTrafficStats() {
        mobileReceivedText.setText(formatBytes(TrafficStats.getMobileRxBytes()));
        mobileTransmittedText.setText(formatBytes(TrafficStats.getMobileTxBytes()));
        allReceivedText.setText(formatBytes(TrafficStats.getTotalRxBytes()));
        allTransmittedText.setText(formatBytes(TrafficStats.getTotalTxBytes()));
        // Adds total received and total transmitted bytes across all interfaces.
        totalText.setText(formatBytes(TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes()));
    }

    private void goBack(View view) {
        onBackPressed();
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_traffic);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
		
        toolbar.setNavigationOnClickListener(v -> goBack(v));
		
        totalText = findViewById(R.id.tv_total);
        allReceivedText = findViewById(R.id.tv_allreceived);
        allTransmittedText = findViewById(R.id.tv_alltransmitted);
        mobileReceivedText = findViewById(R.id.tv_mobilereceived);
        mobileTransmittedText = findViewById(R.id.tv_mobiletransmitted);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
		
        updateTrafficStats();
    }
}
