/*
 * Turns a position in the choice list into text through the activity's resources: the label from
 * extraLabelId, and the item at index which of the extraMode string array, so which must lie
 * within that array.
 */
package app.blescan;

import android.content.DialogInterface;

/**
 * A pick in the choice row: reports the label and the picked item's text with the auto-connect
 * setting.
 */
class ChoiceListener implements DialogInterface.OnClickListener {
    final BleScanDialog dialog;

    ChoiceListener(BleScanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        String label = dialog.activity.getString(dialog.extraLabelId);
        // which is the picked button's position, so it indexes the same array the list was built
        // from; for example, which 1 gives that array's second string.
        String item = dialog.activity.getResources().getStringArray(dialog.extraMode)[which];
        dialog.onConfirmed(label, item, dialog.autoConnect);
    }
}
