/*
 * Runs when the dialog appears and clicks SCAN through the positive button, so the first scan goes
 * through ScanButtonListener exactly as a manual press would.
 */
package app.blescan;

import android.content.DialogInterface;

import app.dialog.DialogBuilder;

class ShowListener  implements DialogInterface.OnShowListener {
    final BleScanDialog dialog;
    final DialogBuilder builder;

    ShowListener(BleScanDialog dialog, DialogBuilder builder) {
        this.dialog = dialog;
        this.builder = builder;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // start scanning right away unless the saved device is the connected one
        if (dialog.connectedName.equals("") || ! dialog.connectedName.equals(dialog.deviceName))
            builder.getPositiveButton().performClick();
    }
}
