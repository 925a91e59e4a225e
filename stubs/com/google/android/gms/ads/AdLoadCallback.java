/* Stand-in for the Google Mobile Ads SDK, which is not served and whose network can't be reached here: see README. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
