/*
 * Robolectric tests for the home screen activity. Setting it up starts exactly one confetti
 * system, and the Up item finishes it. Across three visits, an interstitial that is ready at 3.9 s
 * must be used by 4 s on visits 1 and 3 but still be waiting on visit 2. The stored home count
 * must equal the visit number.
 */
package com.valsalix.wifihotspot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;
import com.valsalix.wifihotspot.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import ads.AdManager;
import nl.dionsegijn.konfetti.KonfettiView;

public class HomeScreenActionbarAdsActivityTest extends AppTestCase {

    @Test
    public void startsAConfettiStreamAndUpFinishes() {
        HomeScreenActionbarAdsActivity activity = Robolectric.buildActivity(HomeScreenActionbarAdsActivity.class).setup().get();
        assertEquals(1, ((KonfettiView) activity.findViewById(R.id.konfettiView)).getActiveSystems().size());
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialShowsAfter4SecondsOnVisits1And3() {
        // Turned on before the first build so that every load in the loop succeeds.
        MobileAds.setTestFill(true);
        for (int visit = 1; visit <= 3; visit++) {
            Robolectric.buildActivity(HomeScreenActionbarAdsActivity.class).setup();
            idle(3900);
            assertTrue(AdManager.getInstance().isInterstitialReady());
            idle(100);
            assertEquals(visit, settings().getHomeCount());
            // visit != 2 is true for 1 and 3, so the ad must be gone then; on visit 2 it must
            // still be ready.
            assertEquals(visit != 2, !AdManager.getInstance().isInterstitialReady());
        }
    }
}
