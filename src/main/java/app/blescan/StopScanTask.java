package app.blescan;

import android.view.View;
import android.widget.Button;

/**
 * Ends a scan, either after the 10 s timeout or when STOP is pressed.
 */
class StopScanTask implements Runnable {
    final ScanButtonListener outer;
    final Button scanButton;

    StopScanTask(ScanButtonListener buttonListener, Button scanButton) {
        this.outer = buttonListener;
        this.scanButton = scanButton;
    }

    @Override
    public void run() {
        outer.leScanner.stopScan(outer.dialog.scanCallback);
        outer.progressBar.setVisibility(View.GONE);
        outer.countdownView.setVisibility(View.GONE);
        // ScanButtonListener reads this label, so resetting it to "SCAN" makes the next press
        // start a scan.
        scanButton.setText("SCAN");
        scanButton.setTextColor(0xff0000a0);
        // The empty-result message appears only if nothing was added.
        if (outer.dialog.foundDevices.size() == 0) {
            outer.resultView.setVisibility(View.GONE);
            outer.noDevicesView.setVisibility(View.VISIBLE);
        }
    }
}
