/*
 * Plays a confetti burst when the screen opens, then 4 seconds later may show an interstitial ad
 * that onCreate started loading. Whether the ad shows depends on a persisted visit counter kept in
 * SettingsHelper. onDestroy removes the pending delayed callback so the ad is not attempted after
 * the screen is gone, and the up button finishes the screen.
 */
package com.valsalix.wifihotspot.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.valsalix.wifihotspot.R;

import ads.AdManager;

import prefs.SettingsHelper;

import util.AppUtils;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class HomeScreenActionbarAdsActivity extends AppCompatActivity {
	
    private KonfettiView confettiView;

    private final Handler handler = new Handler();

    /**
     * Particles start from a line as wide as the display, placed 50 px above the top edge. They
     * move in any direction from 0 to 359 degrees, fade out after 1000 ms, and keep coming for a
     * stream of 3000 ms.
     */
    private void startConfetti() {
        int displayWidth = getWindowManager().getDefaultDisplay().getWidth();

        confettiView.build()
                .addColors(Color.parseColor("#fce18a"), Color.parseColor("#ff726d"), Color.parseColor("#b48def"), Color.parseColor("#f4306d"),
                        Color.parseColor("#006ded"), Color.parseColor("#3aaab8"), Color.parseColor("#38ba9e"), Color.parseColor("#bb3d72"))
                .setDirection(0.0, 359.0)
                .setSpeed(1.0f, 4.0f)
                .setFadeOutEnabled(true)
                .setTimeToLive(1000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(0.0f, displayWidth + 0.0f, -50f, -50f)
                .streamFor(100, 3000L);
    }


    private void showInterstitialAd() {
		
		if(AppUtils.shouldShowAds(this)) {
            // The counter goes up only when ads are enabled. An ad is tried on count 1 and on
            // every multiple of 3, for example on counts 1, 3, 6 and 9 but not on 2, 4 or 5. If
            // the ad is not ready, that turn is used up anyway.
            int homeCount = SettingsHelper.getInstance(asContext()).getHomeCount() + 1;
            SettingsHelper.getInstance(asContext()).setHomeCount(homeCount);
            if(homeCount == 1 || (homeCount % 3 == 0) ) {
                if(AdManager.getInstance().isInterstitialReady()) {
                    AdManager.getInstance().showInterstitialAd(HomeScreenActionbarAdsActivity.this, new AdManager.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                        }
                    });
                }
            }
        }
    }

    private void scheduleAds() {
        startConfetti();
        // The 4-second delay outlasts the 3-second confetti stream and gives the interstitial
        // loaded in onCreate time to arrive.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitialAd();
            }
        }, 4000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homescreen_actionbar_ads_activity);
		
		// getSupportActionBar can return null for some themes, and the resulting exception is
		// caught so the screen still opens.
		try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if(AppUtils.shouldShowAds(this)) {
            AdManager.getInstance().loadInterstitialAd(this, getString(R.string.admob_homescreen_actionbar_interstitial_id));
        }

        confettiView = findViewById(R.id.konfettiView);
        scheduleAds();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private Context asContext() {
        return this;
    }
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
	
}
