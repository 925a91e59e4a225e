/*
 * Creates the application-wide AppOpenManager when the process starts, before any activity, so
 * screens can reach it through the Application.
 */
package com.valsalix.wifihotspot;

import android.app.Application;

import ads.AppOpenManager;

public class App extends Application {

    /** The app-open ad that SplashActivity shows. */
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
