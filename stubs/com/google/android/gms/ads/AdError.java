/* Stand-in for the Google Mobile Ads SDK, which is not served and whose network can't be reached here: see README. */
package com.google.android.gms.ads;

public class AdError {

    /**
     * Drops the code, message and domain, which the SDK's AdError keeps and returns.
     */
    public AdError(int code, String message, String domain) {
    }
}
