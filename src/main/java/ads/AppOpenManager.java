/*
 * Holds the one app-open ad for the application. loadAd fetches it asynchronously under the unit
 * id from resources, and isAdLoaded tells whether it has arrived. showAd removes it and shows it
 * once, routing its close or failure through AdManager's shared callback; callers check isAdLoaded
 * before calling showAd.
 */
package ads;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.valsalix.wifihotspot.R;

/** Loads and shows the app-open ad. */
public class AppOpenManager {

    private final Application application;
    private AppOpenAd appOpenAd;

    public AppOpenManager(Application application) {
        this.application = application;
    }

    public boolean isAdLoaded() {
        return appOpenAd != null;
    }

    public void loadAd() {
        AppOpenAd.load(application, application.getString(R.string.admob_app_open_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    /** Shows the loaded ad once; onClosed hears when it closes or fails to show. */
    public void showAd(Activity activity, AdManager.AdCloseListener onClosed) {
        AppOpenAd ad = appOpenAd;
        // Emptied before showing, so isAdLoaded stays false until loadAd succeeds again.
        appOpenAd = null;
        ad.setFullScreenContentCallback(AdManager.closeCallback(onClosed));
        ad.show(activity);
    }
}
