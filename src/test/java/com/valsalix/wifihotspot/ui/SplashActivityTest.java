/*
 * Robolectric tests of the splash activity's route to HomeActivity through App's appOpenManager.
 * Offline, it goes home after 2 s and loads no ad. Online with no ad, it loads one and goes home
 * after 2.5 s. With an ad already loaded, it shows that ad and goes home once the ad closes, which
 * uses the ad up.
 */
package com.valsalix.wifihotspot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.MobileAds;
import com.valsalix.wifihotspot.App;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestCase {

    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Checks that the next started activity is HomeActivity and that the splash activity is
     * finishing.
     */
    private static void assertOpensHome(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineGoesHomeAfterTwoSecondsWithoutAds() {
        goOffline();
        MobileAds.setTestFill(true);
        SplashActivity splash = launch();
        idle(1900);
        // Nothing has started at 1900 ms, and home opens 100 ms later, which pins the delay at
        // 2000 ms.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        assertOpensHome(splash);
        assertFalse(((App) context).appOpenManager.isAdLoaded());
    }

    @Test
    public void withoutAppOpenAdLoadsOneAndGoesHomeAfterTwoAndAHalfSeconds() {
        MobileAds.setTestFill(true);
        SplashActivity splash = launch();
        idle(2400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(((App) context).appOpenManager.isAdLoaded());
        idle(100);
        assertOpensHome(splash);
    }

    @Test
    public void loadedAppOpenAdShowsAndHomeOpensWhenItCloses() {
        MobileAds.setTestFill(true);
        ((App) context).appOpenManager.loadAd();
        SplashActivity splash = launch();
        idle(500);
        assertOpensHome(splash);
        // Showing the ad consumes it, so none stays loaded after it closes.
        assertFalse(((App) context).appOpenManager.isAdLoaded());
    }
}
