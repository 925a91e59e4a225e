/*
 * Two static helpers over system state: the app's own target SDK, and whether an active network is
 * connected.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtils {

    /** The targetSdkVersion that this app was built with. */
    public static int getTargetSdk(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * Ads can only load over a network and nothing sells their removal, so the screens take their
     * with-ads path exactly while a network is connected.
     */
    public static boolean shouldShowAds(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline, and a network that is present but
        // not connected also gives false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
