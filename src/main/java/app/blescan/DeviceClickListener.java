package app.blescan;

import android.bluetooth.BluetoothDevice;
import android.view.View;

/**
 * A tap on a device row: the row's tag indexes foundDevices. Stops the scan and its timers,
 * reports the device and closes the dialog.
 */
class DeviceClickListener implements View.OnClickListener {
    final DeviceScanCallback outer;

    DeviceClickListener(DeviceScanCallback scanCallback) {
        this.outer = scanCallback;
    }

    @Override
    public void onClick(View view) {
        BluetoothDevice device = outer.dialog.foundDevices.get((Integer) view.getTag());
        outer.leScanner.stopScan(outer.dialog.scanCallback);
        outer.dialog.handler.removeCallbacksAndMessages(null);
        outer.dialog.onConfirmed(device.getName(), device.getAddress(), outer.autoConnectBox.isChecked());
        outer.builder.dismiss();
    }
}
