/*
 * Shared base for the UI tests. Before each test it resets the state that would otherwise carry
 * over from the last one, and it offers helpers to read settings, drop the network and advance the
 * main looper.
 */
package com.valsalix.wifihotspot.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import ads.AdManager;
import prefs.SettingsHelper;

/**
 * Each test starts as a fresh install: no saved settings, no loaded ad, no ad fill, online, with
 * mobile data on. Robolectric keeps static fields between tests, so the singletons are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Context context;

    @Before
    public void freshInstall() {
        context = RuntimeEnvironment.getApplication();
        // The fields are named as strings, so renaming a singleton's field breaks this reset.
        ReflectionHelpers.setStaticField(SettingsHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        MobileAds.setTestFill(false);
        // Mobile data on keeps HomeActivity's mobile-data prompt away unless a test turns data
        // off.
        shadowOf(context.getSystemService(TelephonyManager.class)).setDataEnabled(true);
    }

    protected SettingsHelper settings() {
        return SettingsHelper.getInstance(context);
    }

    protected void goOffline() {
        // A null active network makes AppUtils.shouldShowAds return false.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
