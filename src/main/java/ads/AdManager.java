/*
 * Keeps one shared ad holder. initAds starts the Mobile Ads SDK. loadInterstitialAd fills a single
 * interstitial slot asynchronously, and showInterstitialAd empties that slot, so each loaded ad
 * shows at most once; callers check isInterstitialReady before showing. closeCallback turns both a
 * dismissal and a failed show into one AdCloseListener call, and AppOpenManager reuses it for its
 * own ad. loadNativeAd puts a loaded native ad's headline into whichever ad area the activity's
 * layout has.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.valsalix.wifihotspot.R;

/** The interstitial and native ads of the screens. */
public class AdManager {

    /**
     * Callers continue their flow from here whether the ad closed normally or never appeared.
     */
    public interface AdCloseListener {
        void onAdClosed();
    }

    /**
     * Created on first getInstance; AppTestCase sets it back to null by this field name.
     */
    private static AdManager instance;

    /**
     * Empty until a load succeeds, and emptied again as soon as the ad is shown, so a second show
     * needs a new load.
     */
    private InterstitialAd interstitialAd;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void initAds(Context context) {
        MobileAds.initialize(context);
    }

    public void loadInterstitialAd(Activity activity, String unitId) {
        InterstitialAd.load(activity, unitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Only success fills the slot; a failed load leaves it as it was.
                interstitialAd = ad;
            }
        });
    }

    public boolean isInterstitialReady() {
        return interstitialAd != null;
    }

    /** Shows the ready interstitial once; the listener hears when it closes or fails to show. */
    public void showInterstitialAd(Activity activity, AdCloseListener listener) {
        InterstitialAd ad = interstitialAd;
        // Clearing the slot before showing makes isInterstitialReady report false while this ad is
        // on screen.
        interstitialAd = null;
        ad.setFullScreenContentCallback(closeCallback(listener));
        ad.show(activity);
    }

    /** Tells the listener when a full-screen ad closes or fails to show. */
    static FullScreenContentCallback closeCallback(AdCloseListener listener) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                listener.onAdClosed();
            }
        };
    }

    /** Loads a native ad and shows its headline in the activity's ad area. */
    public void loadNativeAd(Activity activity, String unitId) {
        new AdLoader.Builder(activity, unitId)
                .forNativeAd(nativeAd -> {
                    ViewGroup adArea = activity.findViewById(R.id.adLayout);
                    // Screens name their ad area differently: adLayout is tried first, then
                    // llAdLayout.
                    if (adArea == null) {
                        adArea = activity.findViewById(R.id.llAdLayout);
                    }
                    TextView headline = new TextView(activity);
                    headline.setText(nativeAd.getHeadline());
                    // Removing the old views first keeps a single headline when several native ads
                    // load into the same area.
                    adArea.removeAllViews();
                    adArea.addView(headline);
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
