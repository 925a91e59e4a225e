/*
 * Starts or stops Wi-Fi tethering from an intent whose action matches one of two string resources.
 * startServiceCompat fills in the component and picks the start call by API level. onStartCommand
 * always enters the foreground first and then calls ConnectivityManager; on turn-off it also
 * leaves the foreground and stops. buildNotification creates the low-importance channel before
 * building the notification posted on it.
 */
package com.valsalix.wifihotspot.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.valsalix.wifihotspot.R;

/**
 * Android O and later: turns the device's Wi-Fi tethering on or off, as the intent's action
 * says. The hotspot takes its name and password from the system's tether settings. While it is
 * on, the service stays in the foreground with a notification.
 */
public class HotSpotService extends Service {

    /**
     * The same id creates the channel and builds the notification; the two must match for the
     * notification to post on O and later.
     */
    private static final String CHANNEL_ID = "hotspot";
    /**
     * A fixed id, so each start replaces the one notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;

    /** Points the bare-action intent at this service and starts it, in the foreground from O on. */
    public static void startServiceCompat(Context context, Intent intent) {
        intent.setClass(context, HotSpotService.class);
        // From O the intent goes to startForegroundService, which is what obliges onStartCommand
        // to call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must enter the foreground, even to stop.
        startForeground(NOTIFICATION_ID, buildNotification());
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        String action = intent.getAction();
        // Actions are compared with resource strings, so whoever builds the intent must use the
        // same resources.
        if (getString(R.string.intent_action_turnon).equals(action)) {
            // false asks for no provisioning UI; the empty callback ignores the outcome, so
            // success or failure is not reported back here.
            connectivityManager.startTethering(ConnectivityManager.TETHERING_WIFI, false,
                    new ConnectivityManager.OnStartTetheringCallback() {}, null);
        } else if (getString(R.string.intent_action_turnoff).equals(action)) {
            connectivityManager.stopTethering(ConnectivityManager.TETHERING_WIFI);
            // true also removes the notification.
            stopForeground(true);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists changes nothing, so this can run on every
            // start.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_hotspot_one)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.connected))
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
