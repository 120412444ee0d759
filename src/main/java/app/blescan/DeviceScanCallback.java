/*
 * Receives scan results and builds the device list. It skips devices without a name and devices
 * already in foundDevices. For each new device it logs the name and a hex dump of the raw
 * advertisement, then adds a clickable row and a divider. Each row's tag is the index that the
 * device gets in foundDevices.
 */
package app.blescan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.DialogBuilder;

class DeviceScanCallback  extends ScanCallback {
    final BleScanDialog dialog;
    final TextView resultView;
    final TextView noDevicesView;
    final DialogBuilder builder;
    final BluetoothLeScanner leScanner;
    final CheckBox autoConnectBox;
    final LinearLayout listLayout;

    DeviceScanCallback(BleScanDialog dialog, TextView resultView, TextView noDevicesView, DialogBuilder builder, BluetoothLeScanner leScanner, CheckBox checkBox, LinearLayout listLayout) {
        this.dialog = dialog;
        this.resultView = resultView;
        this.noDevicesView = noDevicesView;
        this.builder = builder;
        this.leScanner = leScanner;
        this.autoConnectBox = checkBox;
        this.listLayout = listLayout;
    }

    @Override
    public void onScanFailed(int errorCode) {
        // A failed scan is only logged; the stop timer and countdown started by ScanButtonListener
        // keep running.
        dialog.logDebug("SCAN FAILED: error code = " + errorCode);
        dialog.logError("BT Scan Failed: err = " + errorCode);
    }

    @Override
    public void onScanResult(int callbackType, final ScanResult result) {
        BluetoothDevice bleDevice = result.getDevice();
        String deviceName = bleDevice.getName();
        // Devices that advertise no name are left out of the list.
        if (deviceName == null) return;
        // Repeated advertisements from a device already listed are ignored, so each device gets
        // one row per scan.
        if (dialog.foundDevices.contains(bleDevice)) return;
        resultView.setVisibility(View.GONE);
        noDevicesView.setVisibility(View.GONE);
        dialog.logDebug(deviceName);
        byte[] recordBytes = result.getScanRecord().getBytes();
        // Each byte becomes two uppercase hex digits and a space, e.g. bytes 0x02 0x01 give "02 01
        // ".
        String recordHex = "";
        if (recordBytes != null) {
            for (byte b : recordBytes) {
                recordHex = recordHex + String.format("%02X ", b);
            }
        }
        dialog.logDebug(recordHex);
        dialog.logDebug("");

        final TextView deviceView = builder.createTextView();
        deviceView.setOnTouchListener(new TouchListener(this, deviceView));
        deviceView.setOnClickListener(new DeviceClickListener(this));
        deviceView.setClickable(true);
        deviceView.setSingleLine(true);
        deviceView.setPadding(20,25,0,25);
        deviceView.setTextSize(19);
        deviceView.setText(bleDevice.getName());
        listLayout.addView(deviceView);
        View lineView = new View(dialog.activity);
        lineView.setBackgroundColor(0xffc0c0c0);
        listLayout.addView(lineView);
        lineView.getLayoutParams().height = 1;
        // The tag is taken before add, so it equals the device's index in foundDevices, e.g. 0 for
        // the first row.
        deviceView.setTag(dialog.foundDevices.size());
        dialog.foundDevices.add(bleDevice);
    }
}
