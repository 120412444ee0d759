/*
 * Toggles a scan from the dialog's positive button. Each click installs a new StopScanTask and
 * CountdownTask on the dialog. A STOP click cancels the pending timers and runs the stop task at
 * once. A SCAN click clears earlier results and starts the scan, unfiltered or filtered by service
 * UUID. It then schedules the stop after ten seconds and the first countdown tick after one
 * second.
 */
package app.blescan;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.DialogInterface;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.dialog.DialogBuilder;

class ScanButtonListener implements DialogInterface.OnClickListener {
    final BleScanDialog dialog;
    final DialogBuilder builder;
    final BluetoothLeScanner leScanner;
    final ProgressBar progressBar;
    final TextView countdownView;
    final TextView resultView;
    final TextView noDevicesView;
    final LinearLayout deviceList;

    ScanButtonListener(BleScanDialog dialog, DialogBuilder builder, BluetoothLeScanner leScanner, ProgressBar progressBar, TextView countdownView, TextView resultView, TextView noDevicesView, LinearLayout deviceList) {
        this.dialog = dialog;
        this.builder = builder;
        this.leScanner = leScanner;
        this.progressBar = progressBar;
        this.countdownView = countdownView;
        this.resultView = resultView;
        this.noDevicesView = noDevicesView;
        this.deviceList = deviceList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Button scanButton = builder.getPositiveButton();
        // These are replaced on each click, so CountdownTask reposts the current
        // countdownRunnable.
        dialog.stopScanRunnable = new StopScanTask(this, scanButton);
        dialog.countdownRunnable = new CountdownTask(this);

        // The button text is the only record of whether a scan is running; StopScanTask sets it
        // back to SCAN.
        if (scanButton.getText().equals("STOP")) {
            // Cancelling first keeps the scheduled StopScanTask and the countdown ticks from
            // running after the manual stop.
            dialog.handler.removeCallbacksAndMessages(null);
            dialog.stopScanRunnable.run();
        }
        else {
            resultView.setVisibility(View.VISIBLE);
            noDevicesView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            // Clearing both lists together keeps row tags equal to indexes in foundDevices.
            dialog.foundDevices.clear();
            deviceList.removeAllViews();

            ParcelUuid parcelUuid = null;
            if (dialog.serviceType == 1) parcelUuid = new ParcelUuid(UUID.fromString(BleScanDialog.heartRateServiceUuid));
            if (dialog.serviceType == 2) parcelUuid = new ParcelUuid(UUID.fromString(BleScanDialog.cyclingPowerServiceUuid));
            if (dialog.serviceType == 3) parcelUuid = new ParcelUuid(UUID.fromString(BleScanDialog.cadenceServiceUuid));
            List<ScanFilter> scanFilterList = new ArrayList<>();
            ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
            filterBuilder.setServiceUuid(parcelUuid);
            scanFilterList.add(filterBuilder.build());
            ScanSettings.Builder scanBuilder = new ScanSettings.Builder();
            scanBuilder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
            ScanSettings scanSettings = scanBuilder.build();
            // For serviceType 0 the filter built above is not used and every advertising device is
            // reported.
            if (dialog.serviceType == 0) leScanner.startScan(dialog.scanCallback);
            else leScanner.startScan(scanFilterList, scanSettings, dialog.scanCallback);

            progressBar.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            // CountdownTask counts this value down once per second, in step with the 10000 ms stop
            // timer.
            countdownView.setText("10");

            scanButton.setText("STOP");
            scanButton.setTextColor(0xffff0000);
            dialog.handler.postDelayed(dialog.stopScanRunnable, 10000);
            dialog.handler.postDelayed(dialog.countdownRunnable, 1000);
        }
    }
}
