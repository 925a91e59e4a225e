/* Stand-in for the Google Mobile Ads SDK, which is not served and whose network can't be reached here: see README. */
package com.google.android.gms.ads;

import android.content.Context;

/** No load fills unless a test calls setTestFill(true). */
public class MobileAds {

    /**
     * False by default, so every load fails with no fill until set.
     */
    private static boolean testFill;

    public static void initialize(Context context) {
    }

    /** Stand-in only, for tests: whether loads from now on succeed. */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /** Stand-in only: reports a load's result, the ad or "no fill". */
    public static <AdT> void deliver(AdLoadCallback<AdT> callback, AdT ad) {
        if (testFill) {
            callback.onAdLoaded(ad);
        } else {
            callback.onAdFailedToLoad(new LoadAdError(3, "No ad to show.", "com.google.android.gms.ads"));
        }
    }
}
