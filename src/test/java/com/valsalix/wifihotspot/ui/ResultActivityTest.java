/*
 * Robolectric tests of when the result screen uses the shared AdManager interstitial and when it
 * shows its ad layout. Offline, the layout shows at once and the loaded ad is left unused. On the
 * first visit, the ad is used and the layout appears 500 ms later. Later visits use it only on
 * every third visit.
 */
package com.valsalix.wifihotspot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.valsalix.wifihotspot.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import ads.AdManager;

public class ResultActivityTest extends AppTestCase {

    /**
     * Holds the ad layout of the most recent visit(), which each test checks after calling it.
     */
    private View adLayout;

    private void visit() {
        adLayout = Robolectric.buildActivity(ResultActivity.class).setup().get().findViewById(R.id.llAdLayout);
    }

    private void loadInterstitial() {
        MobileAds.setTestFill(true);
        // A bare Activity is enough for the load; the ready ad lands in the AdManager singleton,
        // and the result screen reads it from there.
        AdManager.getInstance().loadInterstitialAd(Robolectric.buildActivity(Activity.class).get(), "unit");
    }

    @Test
    public void offlineShowsTheAdLayoutAtOnce() {
        goOffline();
        loadInterstitial();
        visit();
        assertTrue(adLayout.isShown());
        assertTrue(AdManager.getInstance().isInterstitialReady());
    }

    @Test
    public void firstVisitShowsTheInterstitialThenTheAdLayout500MsAfterItCloses() {
        loadInterstitial();
        visit();
        assertFalse(AdManager.getInstance().isInterstitialReady());
        assertFalse(adLayout.isShown());
        idle(500);
        assertTrue(adLayout.isShown());
    }

    @Test
    public void interstitialIsOfferedOnVisits1And3And6Only() {
        visit();
        assertTrue(adLayout.isShown());
        loadInterstitial();
        for (int visit = 2; visit <= 6; visit++) {
            visit();
            assertEquals(visit, settings().getResultCount());
            // In visits 2 to 6, visit % 3 == 0 holds only for 3 and 6; visit 1 is checked before
            // the loop, with no ad loaded.
            boolean offered = visit % 3 == 0;
            assertEquals(offered, !adLayout.isShown());
            assertEquals(offered, !AdManager.getInstance().isInterstitialReady());
            // Reloads after each visit so that a ready ad exists whenever the next visit could use
            // it.
            loadInterstitial();
        }
    }
}
