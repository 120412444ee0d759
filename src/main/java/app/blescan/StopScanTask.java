/*
 * Ends a scan, either from the ten second timer or from a STOP click. It stops the scanner with
 * the dialog's callback, hides the progress views and resets the button to SCAN. When nothing was
 * found, it shows the no devices message.
 */
package app.blescan;

import android.view.View;
import android.widget.Button;

class StopScanTask implements Runnable {
    final ScanButtonListener buttonListener;
    final Button scanButton;

    StopScanTask(ScanButtonListener buttonListener, Button scanButton) {
        this.buttonListener = buttonListener;
        this.scanButton = scanButton;
    }

    @Override
    public void run() {
        buttonListener.leScanner.stopScan(buttonListener.dialog.scanCallback);
        buttonListener.progressBar.setVisibility(View.GONE);
        buttonListener.countdownView.setVisibility(View.GONE);
        scanButton.setText("SCAN");
        scanButton.setTextColor(0xff0000a0);
        // With no results, the scanning text is swapped for the no devices message, which says no
        // other devices when the saved device is connected.
        if (buttonListener.dialog.foundDevices.size() == 0) {
            buttonListener.resultView.setVisibility(View.GONE);
            buttonListener.noDevicesView.setVisibility(View.VISIBLE);
        }
    }
}
