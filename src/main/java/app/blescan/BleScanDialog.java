/*
 * Builds and runs a modal dialog that scans for Bluetooth LE sensors and lists the ones it finds,
 * with an auto connect checkbox. The caller uses the setters and then calls showScanDialog. That
 * method lays out the views and hands them to the listener classes. ShowListener can start the
 * first scan, ScanButtonListener starts or stops a ten second scan, and DeviceScanCallback adds a
 * row for each new named device. StopScanTask and CountdownTask run from the shared handler.
 * Subclasses supply logging and receive the final choice through onConfirmed. The helpers share
 * state through their reference to this object, chiefly handler, foundDevices and scanCallback.
 */
package app.blescan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.dialog.DialogBuilder;

public abstract class BleScanDialog {
    /**
     * Nonzero adds a choice list to the dialog; the value is passed to setChoiceItems together
     * with the label id held in extraLabelId.
     */
    int extraMode = 0;
    int extraLabelId = 0;
    /**
     * Selects the sensor kind: 0 lists every named device under the generic title, while 1 heart
     * rate, 2 power and 3 cadence each set the matching title and service UUID scan filter.
     */
    int serviceType = 0;
    /**
     * When non-empty and equal to deviceName, the saved device is drawn in green and ShowListener
     * does not start a scan on its own.
     */
    String connectedName = "";
    String deviceName = "";
    String deviceAddress = "";
    boolean autoConnect = false;
    FragmentActivity activity;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Bound to the constructing thread's Looper; every stop timer and countdown tick is posted
     * here, so one removeCallbacksAndMessages(null) call cancels them all together.
     */
    Handler handler;
    Runnable stopScanRunnable;
    Runnable countdownRunnable;
    ScanCallback scanCallback;
    /**
     * Devices seen in the current scan, in the order their rows were added; each row's tag is its
     * index in this list, and the list is cleared at the start of each scan.
     */
    ArrayList<BluetoothDevice> foundDevices;
    /**
     * Standard Bluetooth SIG service UUIDs, used as scan filters for serviceType 1, 2 and 3.
     */
    static String heartRateServiceUuid = "0000180d-0000-1000-8000-00805f9b34fb";
    static String cyclingPowerServiceUuid = "00001818-0000-1000-8000-00805f9b34fb";
    static String cadenceServiceUuid = "00001816-0000-1000-8000-00805f9b34fb";

    /**
     * English texts; setLanguage replaces them, so it has to be called before showScanDialog for
     * the dialog to use them.
     */
    String scanningText = "Scanning for sensors  ...";
    String noDevicesText = "No devices detected.";
    String noOtherDevicesText = "No other devices detected.";
    String btDevicesTitle = "BT Devices";
    String heartrateLabel = "Heartrate";
    String powerLabel = "Power";
    String cadenceLabel = "Cadence";
    String doneText = "Done";

    public BleScanDialog(FragmentActivity activity) {
        this.activity = activity;
        this.serviceType = 0;
        handler = new Handler();
        foundDevices = new ArrayList<>();
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and rounds to nearest; at 480 dpi, 250 dp
     * gives 250 * 3.0 + 0.5 = 750.5, which truncates to 750 px.
     */
    int dpToPx(float sizeDp) {
        float scale = activity.getResources().getDisplayMetrics().densityDpi/(float) DisplayMetrics.DENSITY_DEFAULT;
        return (int) (sizeDp*scale + 0.5);
    }

    public abstract void logError(String message);
    public abstract void logDebug(String message);
    public abstract void onConfirmed(String name, String value, boolean checked);

    public void setAutoConnect(boolean value) {autoConnect = value;}
    public void setDeviceAddress(String value) {deviceAddress = value;}
    public void setDeviceName(String value) {deviceName = value;}
    public void setConnectedName(String value) {connectedName = value;}

    /**
     * Only the exact value Deutsch switches the texts; any other value leaves the current texts as
     * they are and does not reset them to English.
     */
    public void setLanguage(String value) {
        if (value.equals("Deutsch")) {
            scanningText = "Suche nach Sensoren  ...";
            noDevicesText = "Keine Sensoren gefunden.";
            noOtherDevicesText = "Keine weiteren Sensoren gefunden.";
            btDevicesTitle = "BT Sensoren";
            heartrateLabel = "Herzfrequenz";
            powerLabel = "Leistung";
            cadenceLabel = "Trittfrequenz";
            doneText = "Fertig";
        }
    }

    public void setExtraMode(int value) {
        this.extraMode = value;
    }

    public void setExtraLabelId(int value) {
        this.extraLabelId = value;
    }

    public void setServiceType(int value) {
        this.serviceType = value;
    }

    /**
     * With no adapter nothing is shown; when Bluetooth is off, only the system enable request is
     * launched and no dialog appears, so the caller must call this again once Bluetooth is on.
     */
    public void showScanDialog() {
        final BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // The list is reset before the early returns, so even those leave foundDevices empty.
        foundDevices = new ArrayList<>();
        if (bluetoothAdapter == null) {
            logError("BT Adapter not inialized.");
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivity(enableBtIntent);
        }
        else {
            // prepare scanDialog
            DialogBuilder builder = new DialogBuilder(activity);
            builder.setCancelable(false);
            // Any serviceType outside 0 to 3 leaves the title unset.
            if (serviceType == 0) builder.setTitle(btDevicesTitle);
            if (serviceType == 1) builder.setTitle(heartrateLabel);
            if (serviceType == 2) builder.setTitle(powerLabel);
            if (serviceType == 3) builder.setTitle(cadenceLabel);
            if (extraMode != 0) {
                builder.setChoiceLabel(extraLabelId);
                builder.setChoiceItems(extraMode, new ChoiceListener(this));
            }

            // The status views are all added here without positioning rules, so they overlap in
            // the same 250 dp area and their visibility decides which one shows.
            RelativeLayout rLayout = new RelativeLayout(activity);
            rLayout.setGravity(Gravity.CENTER);

            LinearLayout deviceList = new LinearLayout(activity);
            deviceList.setOrientation(LinearLayout.VERTICAL);
            rLayout.addView(deviceList);
            // Layout params are read only after addView, because the view has none until its
            // parent assigns default ones.
            deviceList.getLayoutParams().height = dpToPx(250);

            TextView countdownView = new TextView(activity);
            countdownView.setGravity(Gravity.CENTER);
            countdownView.setTextSize(20);
            countdownView.setTextColor(0xffaaaaaa);
            countdownView.setText("");
            countdownView.setVisibility(View.GONE);
            rLayout.addView(countdownView);
            countdownView.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
            countdownView.getLayoutParams().height = dpToPx(250);
            countdownView.setVisibility(View.GONE);

            ProgressBar progressBar = new ProgressBar(activity);
            LinearLayout progressHolder = new LinearLayout(activity);
            progressHolder.setOrientation(LinearLayout.VERTICAL);
            progressHolder.setGravity(Gravity.CENTER);
            progressHolder.addView(progressBar);
            progressBar.getLayoutParams().width = dpToPx(75);
            progressBar.getLayoutParams().height = dpToPx(75);
            progressBar.setVisibility(View.GONE);
            rLayout.addView(progressHolder);
            progressHolder.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
            progressHolder.getLayoutParams().height = dpToPx(250);

            TextView resultView = builder.createTextView();
            resultView.setPadding(20, 25, 25, 25);
            resultView.setTextSize(19);
            resultView.setTextColor(0xff000000);
            resultView.setText(scanningText);
            resultView.setVisibility(View.GONE);

            TextView noDevicesView = builder.createTextView();
            noDevicesView.setPadding(20, 25, 25, 25);
            noDevicesView.setTextSize(19);
            noDevicesView.setTextColor(0xffff0000);
            noDevicesView.setText(noDevicesText);
            noDevicesView.setVisibility(View.GONE);

            rLayout.addView(resultView);
            rLayout.addView(noDevicesView);

            LinearLayout contentLayout = new LinearLayout(activity);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setPadding(5, 5, 5, 15);

            TextView savedDeviceView = builder.createTextView();
            savedDeviceView.setText(deviceName);
            savedDeviceView.setTextSize(19);
            savedDeviceView.setSingleLine(true);
            savedDeviceView.setPadding(20, 10, 0, 5);
            TextView savedAddressView = builder.createTextView();
            savedAddressView.setText(deviceAddress);
            savedAddressView.setTextSize(19);
            savedAddressView.setSingleLine(true);
            savedAddressView.setPadding(20, 5, 0, 20);

            // A saved device that is also the connected one is drawn in green, and the empty-scan
            // message changes to say that no other devices were found.
            if (!connectedName.equals("") && connectedName.equals(deviceName)) {
                savedDeviceView.setTextColor(0xff008020);
                savedAddressView.setTextColor(0xff008030);
                noDevicesView.setText(noOtherDevicesText);
            }
            else {
                savedDeviceView.setTextColor(0xffaaaaaa);
                savedAddressView.setTextColor(0xffaaaaaa);
            }
            // The saved device name, its address and a 2 px divider appear only when an address is
            // stored.
            if (!deviceAddress.equals("")) {
                contentLayout.addView(savedDeviceView);
                contentLayout.addView(savedAddressView);
                View lineView = new View(activity);
                lineView.setBackgroundColor(0xff888888);
                contentLayout.addView(lineView);
                lineView.getLayoutParams().height = 2;
            }

            CheckBox checkBox = new CheckBox(activity);
            checkBox.setTextSize(18);
            checkBox.setText("  auto connect");
            checkBox.setChecked(autoConnect);

            contentLayout.addView(rLayout);
            contentLayout.addView(checkBox);
            builder.setView(contentLayout);

            // The same scanner goes to both the callback and the button listener, so StopScanTask
            // stops the scan that ScanButtonListener started.
            BluetoothLeScanner leScanner = bluetoothAdapter.getBluetoothLeScanner();
            // This must be set before show(), because ShowListener may click SCAN at once and
            // ScanButtonListener passes this field to startScan.
            scanCallback = new DeviceScanCallback(this, resultView, noDevicesView, builder, leScanner, checkBox, deviceList);

            // The positive button toggles between SCAN and STOP; ScanButtonListener reads its
            // current text to decide which action to take.
            builder.setPositiveButton("SCAN", new ScanButtonListener(this, builder, leScanner, progressBar, countdownView, resultView, noDevicesView, deviceList));
            builder.setNegativeButton(doneText, new ConfirmListener(this, checkBox, builder));
            builder.setOnCancelListener(new CancelListener(this));
            builder.setOnShowListener(new ShowListener(this, builder));
            builder.show();
        }
    }
}
