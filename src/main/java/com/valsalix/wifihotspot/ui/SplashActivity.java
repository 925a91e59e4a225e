/*
 * Launch screen that starts ad setup when ads are enabled and creates the SettingsHelper instance
 * early. After 500 ms it either shows an app-open ad that is already loaded and then goes home, or
 * starts loading one and goes home after 2 seconds without showing it. Without ads it goes home
 * after a further 1.5 seconds. openHome finishes this screen so back does not return to it, and
 * onDestroy cancels the pending callbacks and the timer.
 */
package com.valsalix.wifihotspot.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.valsalix.wifihotspot.App;
import com.valsalix.wifihotspot.R;

import prefs.SettingsHelper;

import util.AppUtils;

import ads.AdManager;

public class SplashActivity extends AppCompatActivity {

    private final Handler handler = new Handler();

    private CountDownTimer timer;

    private void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if(AppUtils.shouldShowAds(this)) {
            AdManager.getInstance().initAds(this);
        }

        // Called only for its effect of creating the settings instance before later screens use
        // it.
        SettingsHelper.getInstance(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(AppUtils.shouldShowAds(SplashActivity.this)) {
                    Application application = getApplication();
                    // Without the App application class there is no app-open manager, so the
                    // screen goes straight home.
                    if (!(application instanceof App)) {
                        openHome();
                        return;
                    }
                    App myApplication = (App) application;
                    if (!myApplication.appOpenManager.isAdLoaded()) {
                        myApplication.appOpenManager.loadAd();
                        // Runs for 2000 ms with unused 1000 ms ticks. An ad that finishes loading
                        // within this window is not shown here.
                        timer = new CountDownTimer(2000, 1000) {

                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {
                                openHome();
                            }
                        }.start();
                    } else {
                        myApplication.appOpenManager.showAd(SplashActivity.this, () -> openHome());
                    }
                } else {
                    handler.postDelayed(() -> openHome(), 1500);
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
