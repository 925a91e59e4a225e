/* Stand-in for the Google Mobile Ads SDK, which is not served and whose network can't be reached here: see README. */
package com.google.android.gms.ads;

import android.app.Activity;

/** Stand-in only: what the full-screen ads share. A shown ad reports that it showed and closed. */
public abstract class FullScreenAdStandIn {

    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows nothing and reports closing at once, unlike the SDK.
     */
    public void show(Activity activity) {
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}
