/*
 * On cancel, drops every pending stop timer and countdown tick from the shared handler, then
 * closes the dialog.
 */
package app.blescan;

import android.content.DialogInterface;

class CancelListener  implements DialogInterface.OnCancelListener {
    final BleScanDialog dialog;

    CancelListener(BleScanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.handler.removeCallbacksAndMessages(null);
        dialogInterface.dismiss();
    }
}
