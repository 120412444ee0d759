/*
 * Maps a tapped row back to its BluetoothDevice through the row's tag, then clears all scan timers
 * before reporting, so no timer fires after the dialog closes.
 */
package app.blescan;

import android.bluetooth.BluetoothDevice;
import android.view.View;

/**
 * A tap on a device row: the row's tag indexes foundDevices. Stops the scan and its timers,
 * reports the device and closes the dialog.
 */
class DeviceClickListener implements View.OnClickListener {
    final DeviceScanCallback scanCallback;

    DeviceClickListener(DeviceScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer index into foundDevices set when the row was added; any other
        // tag makes the cast or the lookup throw.
        BluetoothDevice device = scanCallback.dialog.foundDevices.get((Integer) view.getTag());
        scanCallback.leScanner.stopScan(scanCallback.dialog.scanCallback);
        // A null token removes every pending callback and message on the handler, both the
        // countdown and the stop timer.
        scanCallback.dialog.handler.removeCallbacksAndMessages(null);
        // The device name and address go out as onConfirmed's name and value, with the checkbox
        // read at tap time.
        scanCallback.dialog.onConfirmed(device.getName(), device.getAddress(), scanCallback.autoConnectBox.isChecked());
        scanCallback.builder.dismiss();
    }
}
