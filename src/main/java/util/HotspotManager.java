/*
 * Each instance wraps the application's WifiManager. Every access-point call looks up the hidden
 * method by name when it is called, so on a device without it the call returns false instead of
 * throwing. isHotspotSupported checks for both methods up front and needs no instance.
 */
package util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * The access point below Android O, through WifiManager's hidden isWifiApEnabled and
 * setWifiApEnabled, reached by reflection.
 */
public class HotspotManager {

    private final WifiManager wifiManager;

    private HotspotManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public static HotspotManager create(Context context) {
        // Takes the system service from the application context, so the manager holds no activity.
        return new HotspotManager((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
    }

    /** Whether this device's WifiManager offers both hidden calls. */
    public static boolean isHotspotSupported() {
        try {
            WifiManager.class.getMethod("isWifiApEnabled");
            WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** The live access-point state; false when it can't be read. */
    public boolean isEnabled() {
        try {
            // Any reflection failure, a missing method or a refused call alike, lands in the catch
            // and reads as off.
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifiManager);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Turns the access point on with config, or off. Wi-Fi is turned off first, as the access
     * point can't run beside it. Returns whether the call was taken.
     */
    public boolean setEnabled(WifiConfiguration config, boolean enabled) {
        try {
            if (enabled) {
                // Wi-Fi is switched off only when turning on; turning off leaves Wi-Fi as it is.
                wifiManager.setWifiEnabled(false);
            }
            Method method = WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            return (Boolean) method.invoke(wifiManager, config, enabled);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
