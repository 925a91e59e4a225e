/*
 * Runs one access-point command per start through HotspotManager, then stops itself for that start
 * id.
 */
package com.valsalix.wifihotspot.service;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.IBinder;
import android.text.TextUtils;

import util.HotspotManager;

/**
 * Below Android O: "wifi_ap_start" turns the access point on with the "ssid" and "pass" extras,
 * open when the password is empty and WPA2-PSK otherwise; "wifi_ap_stop" turns it off.
 */
public class CommunicationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new manager is made per command; it holds only the system WifiManager.
        HotspotManager hotspotManager = HotspotManager.create(this);
        String action = intent.getAction();
        if ("wifi_ap_start".equals(action)) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = intent.getStringExtra("ssid");
            String password = intent.getStringExtra("pass");
            // TextUtils.isEmpty treats a missing extra (null) like an empty string, so both give
            // an open network.
            if (TextUtils.isEmpty(password)) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA2_PSK);
                config.preSharedKey = password;
            }
            hotspotManager.setEnabled(config, true);
        } else if ("wifi_ap_stop".equals(action)) {
            // Turning off needs no configuration, so null is passed.
            hotspotManager.setEnabled(null, false);
        }
        // stopSelf(startId) stops the service only when no later start has arrived, so a command
        // that is still queued runs.
        stopSelf(startId);
        // The system does not recreate the service after killing it, so onStartCommand gets no
        // null intent from a restart.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
