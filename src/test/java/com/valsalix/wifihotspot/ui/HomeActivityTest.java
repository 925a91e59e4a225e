/*
 * Drives HomeActivity under Robolectric through its hotspot button, dialogs, menu, ads and saved
 * state. The service the screen starts does not run by itself: runService takes the recorded start
 * intent and runs HotSpotService with it. A shadow TetheringManager records the start and stop
 * calls so tethering can be checked. AsyncTasks run inline and the main looper is advanced by
 * hand, so each test decides when posted work runs.
 */
package com.valsalix.wifihotspot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.TetheringManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.MobileAds;
import com.valsalix.wifihotspot.R;
import com.valsalix.wifihotspot.service.HotSpotService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import ads.AdManager;

@Config(shadows = HomeActivityTest.ShadowTetheringManager.class)
public class HomeActivityTest extends AppTestCase {

    /** Robolectric records no tethering; ConnectivityManager hands its calls on to this. */
    @Implements(value = TetheringManager.class, isInAndroidSdk = false)
    public static class ShadowTetheringManager {
        /**
         * Static, so runTasksInPlace clears it before each test.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void startTethering(TetheringManager.TetheringRequest request, Executor executor,
                                      TetheringManager.StartTetheringCallback callback) {
            calls.add("start");
        }

        @Implementation
        protected void stopTethering(int type) {
            calls.add("stop");
        }
    }

    private HomeActivity home;

    @Before
    public void runTasksInPlace() {
        ShadowTetheringManager.calls.clear();
        // AsyncTask background work runs on the calling thread, inside the click that starts it;
        // the results still post to the main looper, and idle(0) drains them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void launch() {
        // setup takes the activity through to resumed and visible, so the work of onCreate and
        // onResume is done when this returns.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private void tapStart() {
        home.findViewById(R.id.btnStartAp).performClick();
    }

    /** The host's part: runs HotSpotService with the intent that Home started it with. */
    private HotSpotService runService(int action) {
        // Takes the oldest recorded service start; checking its action catches a start meant for
        // the other direction.
        Intent intent = shadowOf(home.getApplication()).getNextStartedService();
        assertEquals(home.getString(action), intent.getAction());
        return Robolectric.buildService(HotSpotService.class, intent).create().startCommand(0, 1).get();
    }

    private void assertShows(int icon, int status, int button) {
        // The icon is compared by the resource id the drawable was created from.
        assertEquals(icon, shadowOf(((ImageView) home.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(home.getString(status), ((TextView) home.findViewById(R.id.tvStatus)).getText().toString());
        // Trimmed, so whitespace around the label doesn't matter.
        assertEquals(home.getString(button), ((Button) home.findViewById(R.id.btnStartAp)).getText().toString().trim());
    }

    private static String openedScreen(HomeActivity activity) {
        // Pops the next recorded activity start, so repeated calls walk through the starts in
        // order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startWithoutWriteSettingsOpensTheSystemScreenAndStartsNothing() {
        // MODE_ERRORED denies the app write-settings access through app ops.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
        launch();
        tapStart();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the work the click posted, so the settings intent is recorded before it is read.
        idle(0);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + context.getPackageName(), settings.getDataString());
        // No service start was recorded, so tethering was never requested.
        assertNull(shadowOf(home.getApplication()).getNextStartedService());
    }

    @Test
    public void startTurnsTetheringOnShowsRunningAndOpensResult() {
        // Test fill lets the interstitial load, which the readiness check below depends on.
        MobileAds.setTestFill(true);
        launch();
        tapStart();
        // The first shown dialog is the progress dialog; the latest one, checked for chProtection,
        // is the tether prompt shown over it.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress.isShowing());
        assertEquals(home.getString(R.string.starting_hotspot), ((TextView) progress.findViewById(R.id.tvStatus)).getText());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.chProtection));
        assertTrue(AdManager.getInstance().isInterstitialReady());
        // The on-state is saved before the service has run.
        assertTrue(settings().isHotspotOn());

        HotSpotService service = runService(R.string.intent_action_turnon);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(List.of("start"), ShadowTetheringManager.calls);

        // Runs the posted completion work: the progress dialog closes, the running state shows and
        // the result screen opens.
        idle(0);
        assertFalse(progress.isShowing());
        assertShows(R.drawable.ic_hotspot_one, R.string.connected, R.string.home_activity_button_text_stop);
        assertEquals(ResultActivity.class.getName(), openedScreen(home));
    }

    @Test
    public void stopTurnsTetheringOffAndATickedPromptStaysHidden() {
        launch();
        tapStart();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.chProtection)).setChecked(true);
        runService(R.string.intent_action_turnon);
        idle(0);

        // With tethering on, the same button now stops it.
        tapStart();
        HotSpotService service = runService(R.string.intent_action_turnoff);
        assertEquals(List.of("start", "stop"), ShadowTetheringManager.calls);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        // The off-state is already saved before the looper is drained.
        assertFalse(settings().isHotspotOn());
        idle(0);
        assertShows(R.drawable.ic_hotspot_off, R.string.disconnected, R.string.home_activity_button_text_start);
        assertEquals(home.getString(R.string.disconnected), ShadowToast.getTextOfLatestToast());

        tapStart();
        // The latest dialog has no checkbox, so the tether prompt did not show again.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.chProtection));
    }

    @Test
    public void reopeningShowsTheSavedState() {
        settings().setHotspotOn(true);
        launch();
        assertShows(R.drawable.ic_hotspot_one, R.string.connected, R.string.home_activity_button_text_stop);
    }

    @Test
    public void mobileDataPromptShowsAfter300MsWhileDataIsOffUntilTicked() {
        launch();
        // Data is on from freshInstall, so no prompt appears even after 300 ms have passed.
        idle(400);
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(context.getSystemService(TelephonyManager.class)).setDataEnabled(false);
        launch();
        // At 250 ms the delayed prompt has not shown yet; 100 ms more passes the 300 ms delay.
        idle(250);
        assertNull(ShadowDialog.getLatestDialog());
        idle(100);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((CheckBox) prompt.findViewById(R.id.chMobileData)).setChecked(true);
        launch();
        idle(400);
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void openInTheMobileDataPromptBelowQWithoutThatSettingsScreenKeepsHome() {
        shadowOf(context.getSystemService(TelephonyManager.class)).setDataEnabled(false);
        launch();
        idle(400);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // checkActivities makes starting an activity that nothing resolves throw, as on a device
        // without that settings screen.
        shadowOf(home.getApplication()).checkActivities(true);
        // Pretends to run on P; the finally restores the usual level, because the static field
        // would otherwise carry over into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            prompt.findViewById(R.id.btnOpen).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        // The prompt closes and no exception escapes the click, so Home stays open.
        assertFalse(prompt.isShowing());
    }

    @Test
    public void menuOpensConnectedDevicesAndNetworkTraffic() {
        launch();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.iListConnection, 0);
        assertEquals(ConnectedDeviceActivity.class.getName(), openedScreen(home));
        toolbar.getMenu().performIdentifierAction(R.id.iNetworkTraffic, 0);
        assertEquals(NetTrafficActivity.class.getName(), openedScreen(home));
    }

    @Test
    public void nativeAdShowsInTheAdArea() {
        MobileAds.setTestFill(true);
        launch();
        ViewGroup adArea = home.findViewById(R.id.adLayout);
        assertTrue(adArea.isShown());
        // With fill on, the native ad's headline is the TextView that AdManager.loadNativeAd
        // places as the area's only child.
        assertEquals("Test ad", ((TextView) adArea.getChildAt(0)).getText());
    }

    @Test
    public void belowOTheSavedNetworkIsShownOnLaunch() {
        // commit writes synchronously, so the values are in place before launch reads them.
        context.getSharedPreferences("ARYTANDB", 0).edit().putString("SSID", "Cafe").putString("PASSWORD", "secret123").commit();
        // Below O the screen fills its name and password fields from these saved values.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            launch();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        assertEquals("Cafe", ((EditText) home.findViewById(R.id.etSSID)).getText().toString());
        assertEquals("secret123", ((EditText) home.findViewById(R.id.etPassword)).getText().toString());
    }
}
