/*
 * Toggles the device's Wi-Fi hotspot from one screen and shows whether it is running, using two
 * paths chosen by Android version. On Android O and later, taps flip the hotspotOn flag and send
 * turn-on or turn-off intents to HotSpotService, while SettingsHelper records the on/off state
 * that onCreate and onResume read back. Below O, HotspotManager reports the live state, and the
 * SSID and password typed by the user go to CommunicationService and are saved in
 * SharedPreferences. Starting and stopping both run through an AsyncTask that shows a progress
 * dialog, waits a fixed time and then redraws the status views. onCreate must run before onResume,
 * because below O onResume calls hotspotManager, which onCreate creates.
 */
package com.valsalix.wifihotspot.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valsalix.wifihotspot.R;
import com.valsalix.wifihotspot.service.CommunicationService;
import com.valsalix.wifihotspot.service.HotSpotService;

import ads.AdManager;

import prefs.SettingsHelper;

import util.AppUtils;

import util.HotspotManager;

public class HomeActivity extends AppCompatActivity {

    private EditText passwordEdit;
    private EditText ssidEdit;
    private ImageView statusIcon;
    private TextView statusText;
    private SharedPreferences prefs;
    private HotspotManager hotspotManager;
    private Button startButton;
    private Button setupButton;
    private CheckBox showPasswordCheckBox;
    /**
     * Read only on Android O and later. onCreate seeds it from SettingsHelper, and each tap flips
     * it before its task runs, so it holds the state the user asked for rather than a state
     * reported by the system.
     */
    private boolean hotspotOn = false;

    /**
     * Used by StopHotspotTask below O; asks CommunicationService to stop the access point through
     * the "wifi_ap_stop" action.
     */
    private void stopHotspotService() {
        Intent mServiceIntent = new Intent(getApplicationContext(), CommunicationService.class);
        mServiceIntent.setAction("wifi_ap_stop");
        startService(mServiceIntent);
    }

    /**
     * Used by StartHotspotTask below O; CommunicationService receives the trimmed SSID and
     * password under the extras "ssid" and "pass" along with the "wifi_ap_start" action.
     */
    private void startHotspotService(String ssid, String password) {
        Intent mServiceIntent = new Intent(getApplicationContext(), CommunicationService.class);
        mServiceIntent.putExtra("ssid", ssid);
        mServiceIntent.putExtra("pass", password);
        mServiceIntent.setAction("wifi_ap_start");
        startService(mServiceIntent);
    }

    /**
     * Handles the start/stop button. The write-settings check runs first, then the flow splits by
     * SDK level: O and later toggle on the hotspotOn flag, and older versions toggle on what
     * hotspotManager reports.
     */
    View.OnClickListener startClickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        public void onClick(View v) {

            // From M on, when the app also targets M or later, it needs the user's grant to write
            // system settings. Without that grant the tap only shows an OK-only prompt that leads
            // to the grant screen, and the user has to tap again after returning.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (AppUtils.getTargetSdk(getApplicationContext()) >= Build.VERSION_CODES.M) && !Settings.System.canWrite(HomeActivity.this)) {
                showAlertDialog(getString(R.string.p2p_sender_system_settings_permission_prompt), new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 1);
                    }
                }, false, true);
                return;
            }

            // Asks nothing about the real hotspot state here; the remembered flag alone decides
            // between stop and start.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (hotspotOn) {
                    hotspotOn = false;
                    new StopHotspotTask(HomeActivity.this).execute();
                } else {
                    hotspotOn = true;
                    new StartHotspotTask(HomeActivity.this).execute();
                    // The permission dialog opens on top of the start task's progress dialog
                    // whenever SettingsHelper does not report the permission as accepted.
                    if (!SettingsHelper.getInstance(asContext()).isPermissionAccepted()) {
                        showPermissionDialog();
                    }
                }
            } else {
                // When the device has no hotspot support, the tap ends with only a console message
                // and the screen stays unchanged.
                if(!HotspotManager.isHotspotSupported()) {
                    System.out.println("Warning: Hotspot mode not supported!\n");
                    return;
                }
                if (hotspotManager.isEnabled()) {
                    new StopHotspotTask(HomeActivity.this).execute();
                } else {
                    final String password = passwordEdit.getText().toString().trim();
                    final String ssid = ssidEdit.getText().toString().trim();
                    // An empty password is accepted, and any other password needs at least 8
                    // characters. For example "abc" (length 3) sets the field error and aborts,
                    // while "" and "abcdefgh" both go on to start.
                    if (!TextUtils.isEmpty(password) && (password.length() > 0) && (password.length() < 8)) {
                        passwordEdit.setError(getString(R.string.home_activity_network_password_hint));
                        return;
                    }

                    // The task reads both fields again in onPreExecute, so the values it sends
                    // match the trimmed values saved below.
                    new StartHotspotTask(HomeActivity.this).execute();
                    // Writes the credentials off the UI thread with a blocking commit. onCreate
                    // reloads the "SSID" and "PASSWORD" keys to fill the fields below O.
                    new Thread(new Runnable() {
                        public void run() {
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putString("SSID", ssid);
                            edit.putString("PASSWORD", password);
                            edit.commit();
                        }
                    }).start();
                }
            }
        }
    };

    /**
     * From O on, this asks TelephonyManager directly whether data is enabled. On older versions it
     * counts data as enabled only when the SIM is ready and the data state is anything other than
     * disconnected, so a device with no SIM gives false.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private boolean isMobileDataEnabled() {
        TelephonyManager telephonyManager  = (TelephonyManager) asContext().getSystemService(Context.TELEPHONY_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return telephonyManager.isDataEnabled();
        } else {
            return ( telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY && telephonyManager.getDataState() != TelephonyManager.DATA_DISCONNECTED );
        }

    }

    /**
     * Opens the connected-devices or traffic screen by menu id. It returns false in every case, so
     * the toolbar click is never reported as consumed.
     */
    private boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.iListConnection:
                Intent intent = new Intent(this, ConnectedDeviceActivity.class);
                startActivity(intent);
                break;
            case R.id.iNetworkTraffic:
                Intent intent2 = new Intent(this, NetTrafficActivity.class);
                startActivity(intent2);
                break;
        }
        return false;
    }

    /**
     * Called by StartHotspotTask once the start delay ends.
     */
    private void openResultScreen() {
        Intent intent = new Intent(asContext(), ResultActivity.class);
        startActivity(intent);
    }

    private Context asContext() {
        return this;
    }

    /**
     * Does nothing if the activity is finishing. The dialog cannot be dismissed by back or an
     * outside tap, so the user must press a button. The message is parsed as HTML, and the cancel
     * button, shown only when showCancel is set, either finishes the whole activity or just closes
     * the dialog, depending on finishOnCancel.
     */
    public void showAlertDialog(final String message, DialogInterface.OnClickListener listener, final boolean showCancel, final boolean finishOnCancel) {
        if(isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setCancelable(false);
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton(getString(R.string.Action_Ok), listener);
        if(showCancel) {
            builder.setNegativeButton(getString(R.string.Action_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (finishOnCancel) {
                        finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
        builder.show();
    }

    /**
     * Public and takes a View, so it can serve as a view click handler; it only opens the
     * tethering settings.
     */
    public void setupOpen(View v) {
        openTetherSettings();
    }

    /**
     * Targets the TetherSettings class of the system Settings app by name. If a device lacks that
     * component, startActivity throws, and the exception is caught and logged so the screen stays
     * as it was.
     */
    private void openTetherSettings() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a dismissible custom dialog. Ticking its checkbox stores the "prompt hidden" setting
     * at once, Open goes to the tethering settings and then closes the dialog, and Cancel only
     * closes it.
     */
    private void showPermissionDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.alertdialog_permission, null);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnOpen = dialogView.findViewById(R.id.btnOpen);

        CheckBox chkProtection = dialogView.findViewById(R.id.chProtection);
        chkProtection.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SettingsHelper.getInstance(asContext()).setPermissionPromptHidden(isChecked);
            }
        });

        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        final AlertDialog dialog = dialogBuilder.create();
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTetherSettings();
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Offers to turn on mobile data. Ticking its checkbox stores a flag that onCreate checks
     * before showing this dialog again.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showMobileDataDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(this, R.layout.dialog_mobile_data, null);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnOpen = dialogView.findViewById(R.id.btnOpen);

        CheckBox chkMobileData = dialogView.findViewById(R.id.chMobileData);
        chkMobileData.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SettingsHelper.getInstance(asContext()).setMobileDataPromptHidden(isChecked);
            }
        });

        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        final AlertDialog dialog = dialogBuilder.create();
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From Q on, this opens the system internet-connectivity panel. Older versions
                // open the Settings data-usage screen by explicit component name, and only that
                // explicit launch is wrapped in a catch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // This will open panel for Wi-Fi and Mobile Data access options.
                    Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                    startActivity(panelIntent);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showStoppedState() {
        // Adds three spaces on each side of the button label so the text has padding;
        // showRunningState does the same for its label.
        startButton.setText("   " + getText(R.string.home_activity_button_text_start) + "   ");
        statusIcon.setImageResource(R.drawable.ic_hotspot_off);
        statusText.setText(getString(R.string.disconnected));
        statusText.setTextColor(Color.parseColor("#C2BFBF"));
    }

    private void showRunningState() {
        startButton.setText("   " + getText(R.string.home_activity_button_text_stop) + "   ");
        statusIcon.setImageResource(R.drawable.ic_hotspot_one);
        statusText.setText(getString(R.string.connected));
        statusText.setTextColor(Color.parseColor("#29792D"));
    }

    /**
     * Static, so it holds the activity only through its own field. It must be built on the UI
     * thread because the constructor inflates views. Reading the fields in onPreExecute keeps
     * doInBackground from touching any views.
     */
    private static class StartHotspotTask extends AsyncTask<Void, Void, Void> {
        private HomeActivity activity;
        private AlertDialog dialog = null;
        private AlertDialog.Builder dialogBuilder;
        private String ssid = "";
        private String password = "";

        public StartHotspotTask(HomeActivity activity) {
            this.activity = activity;
            View dialogLayout = View.inflate(activity, R.layout.progress_dialog, null);
            TextView txtOperation = dialogLayout.findViewById(R.id.tvStatus);
            txtOperation.setText(this.activity.getString(R.string.starting_hotspot));
            dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setView(dialogLayout);
        }

        @Override
        protected void onPreExecute() {
            if (activity != null && !activity.isFinishing()) {
                // Preloads the interstitial that ResultActivity shows if it is ready when that
                // screen opens.
                if (AppUtils.shouldShowAds(activity)) {
                    AdManager.getInstance().loadInterstitialAd(activity, activity.getString(R.string.admob_result_interstitial_id));
                }

                this.password = activity.passwordEdit.getText().toString().trim();
                this.ssid = activity.ssidEdit.getText().toString().trim();

                // The dialog exists only when the activity was not finishing. A finishing activity
                // stays finishing, so the same check in onPostExecute only ever reaches a non-null
                // dialog.
                dialog = dialogBuilder.create();
                dialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (activity != null && !activity.isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent serviceIntent = new Intent(activity.getString(R.string.intent_action_turnon));
                    HotSpotService.startServiceCompat(activity, serviceIntent);
                    // Marks the hotspot as on as soon as the intent is sent, without waiting for
                    // the service to confirm.
                    SettingsHelper.getInstance(activity.asContext()).setHotspotOn(true);
                } else {
                    activity.startHotspotService(ssid, password);
                }
                try {
                    // A fixed 4-second wait stands in for any confirmation. After it,
                    // onPostExecute shows the running state and opens the result screen whatever
                    // the service did.
                    Thread.sleep(4000);
                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            if (activity != null && !activity.isFinishing()) {
                activity.showRunningState();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                activity.openResultScreen();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);

        try {
            // Inflate a menu to be displayed in the toolbar
            toolbar.inflateMenu(R.menu.menu);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // handleMenuItem always returns false, so menu clicks are reported as not consumed.
        toolbar.setOnMenuItemClickListener(item -> handleMenuItem(item));

        // Reveals the ad container only when ads are enabled, then loads the native ad into it.
        if (AppUtils.shouldShowAds(this)) {
            View llAdLayout = findViewById(R.id.adLayout);
            llAdLayout.setVisibility(View.VISIBLE);
            AdManager.getInstance().loadNativeAd(this, getString(R.string.admob_homescreen_native_id));
        }

        // Private preference file that holds the SSID and password used on devices below O.
        prefs = getApplicationContext().getSharedPreferences("ARYTANDB", Context.MODE_PRIVATE);
        statusIcon = findViewById(R.id.imgIcon);
        statusText = findViewById(R.id.tvStatus);
        ssidEdit = findViewById(R.id.etSSID);
        passwordEdit = findViewById(R.id.etPassword);
        showPasswordCheckBox = findViewById(R.id.chkShowPassword);
        showPasswordCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    passwordEdit.setTransformationMethod(null);
                } else {
                    passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });

        setupButton = findViewById(R.id.btnSetup);
        startButton = findViewById(R.id.btnStartAp);
        startButton.setOnClickListener(startClickListener);
        // On O and later the service takes no SSID or password, so both fields show fixed
        // placeholder text and are locked, and the Setup button is shown instead. The button state
        // comes from the stored SettingsHelper flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean isServiceRunning = SettingsHelper.getInstance(asContext()).isHotspotOn();
            if (isServiceRunning) {
                this.hotspotOn = true;
                showRunningState();
            } else {
                this.hotspotOn = false;
                showStoppedState();
            }
            setupButton.setVisibility(View.VISIBLE);
            ssidEdit.setText("XXXXXXXX");
            passwordEdit.setText("xxxxxxxx");
            ssidEdit.setEnabled(false);
            passwordEdit.setEnabled(false);
        } else {
            // Created only below O; onResume and the click listener use hotspotManager only on
            // this path.
            hotspotManager = HotspotManager.create(getApplicationContext());
            setupButton.setVisibility(View.GONE);
            // On first launch the fields show "WiFi-Hotspot" and an empty password.
            String ssid = prefs.getString("SSID",  "WiFi-Hotspot");
            String password = prefs.getString("PASSWORD", "");

            ssidEdit.setText(ssid);
            passwordEdit.setText(password);
        }

        // Offered only while mobile data is off and the user has not chosen to hide the prompt. It
        // is posted 300 ms later on the main thread.
        if (!isMobileDataEnabled() && (!SettingsHelper.getInstance(asContext()).isMobileDataPromptHidden())) {
       		
			new Handler().postDelayed(new Runnable() {
				@RequiresApi(api = Build.VERSION_CODES.KITKAT)
				@Override
				public void run() {
                    showMobileDataDialog();
				}
			}, 300);
        }
    }

    /**
     * Mirrors StartHotspotTask for stopping: it uses a 2-second wait and no ad, and ends with a
     * "disconnected" toast instead of opening the result screen.
     */
    private static class StopHotspotTask extends AsyncTask<Void, Void, Void> {
        private HomeActivity activity;
        private AlertDialog dialog = null;
        private AlertDialog.Builder dialogBuilder;

        public StopHotspotTask(HomeActivity activity) {
            this.activity = activity;
            View dialogLayout = View.inflate(activity, R.layout.progress_dialog, null);
            TextView txtOperation = dialogLayout.findViewById(R.id.tvStatus);
            txtOperation.setText(this.activity.getString(R.string.stopping_hotspot));
            dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setView(dialogLayout);
        }

        @Override
        protected void onPreExecute() {
            if (activity != null && !activity.isFinishing()) {
                dialog = dialogBuilder.create();
                dialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (activity != null && !activity.isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent serviceIntent = new Intent(activity.getString(R.string.intent_action_turnoff));
                    HotSpotService.startServiceCompat(activity, serviceIntent);
                    // Clears the stored flag right after sending the turn-off intent, so a later
                    // onCreate shows the stopped state.
                    SettingsHelper.getInstance(activity.asContext()).setHotspotOn(false);
                } else {
                    activity.stopHotspotService();
                }
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            if (activity != null && !activity.isFinishing()) {
                activity.showStoppedState();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(activity, activity.getString(R.string.disconnected), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On O and later, if the flag says on but SettingsHelper says off, neither branch redraws
        // and the current display stays. Below O the state is read live from hotspotManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (hotspotOn) {
                if (SettingsHelper.getInstance(asContext()).isHotspotOn()) {
                    showRunningState();
                }
            } else {
                showStoppedState();
            }
        } else {
            if (hotspotManager.isEnabled()) {
                showRunningState();
            } else {
                showStoppedState();
            }
        }
    }
}
