/*
 * Handles the Done button: it cancels pending timers and reports only the auto connect checkbox
 * state, passing null for both name and value, before it closes the dialog.
 */
package app.blescan;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.dialog.DialogBuilder;

class ConfirmListener  implements DialogInterface.OnClickListener {
    final BleScanDialog dialog;
    final CheckBox autoConnectBox;
    final DialogBuilder builder;

    ConfirmListener(BleScanDialog dialog, CheckBox checkBox, DialogBuilder builder) {
        this.dialog = dialog;
        this.autoConnectBox = checkBox;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.handler.removeCallbacksAndMessages(null);
        // No device is chosen on this path, so name and value are both null.
        dialog.onConfirmed(null,null, autoConnectBox.isChecked());
        builder.dismiss();
    }
}
