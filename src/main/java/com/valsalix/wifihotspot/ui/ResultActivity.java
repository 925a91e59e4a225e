/*
 * Shown after a hotspot start. It loads a native ad and decides whether to show the interstitial
 * that HomeActivity's start task preloaded. A persisted counter in SettingsHelper picks which
 * visits try the interstitial. The ad container appears at once, or 500 ms after the interstitial
 * closes when one is shown.
 */
package com.valsalix.wifihotspot.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valsalix.wifihotspot.R;

import ads.AdManager;

import prefs.SettingsHelper;

import util.AppUtils;

public class ResultActivity extends AppCompatActivity {

    private LinearLayout adLayout;

    private void goBack(View view) {
        onBackPressed();
    }

    private void showAdLayout() {
        // Delays showing the container by 500 ms after the interstitial closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adLayout.setVisibility(View.VISIBLE);
            }
        }, 500);
    }
	
    /**
     * The counter goes up only when ads are enabled. The interstitial is tried on counts 1, 3, 6,
     * 9 and so on. On every other path, including an ad that is not ready yet, the container
     * becomes visible right away.
     */
    private void decideAds() {
        if(AppUtils.shouldShowAds(this)) {
            int resultCount = SettingsHelper.getInstance(asContext()).getResultCount() + 1;
            SettingsHelper.getInstance(asContext()).setResultCount(resultCount);
            if(resultCount == 1 || (resultCount % 3 == 0) ) {
                if(AdManager.getInstance().isInterstitialReady()) {
                    AdManager.getInstance().showInterstitialAd(ResultActivity.this, new AdManager.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            showAdLayout();
                        }
                    });
                } else {
                    adLayout.setVisibility(View.VISIBLE);
                }
            } else {
                adLayout.setVisibility(View.VISIBLE);
            }
        } else {
            adLayout.setVisibility(View.VISIBLE);
        }
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
		
        toolbar.setNavigationOnClickListener(v -> goBack(v));
		
        if(AppUtils.shouldShowAds(this)) {
            AdManager.getInstance().loadNativeAd(this, getString(R.string.admob_result_native_id));
        }

        adLayout = findViewById(R.id.llAdLayout);
        decideAds();
    }

    private Context asContext() {
        return this;
    }
	
}
