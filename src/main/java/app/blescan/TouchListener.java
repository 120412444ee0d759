/*
 * Gives a device row pressed feedback by painting its background light blue on ACTION_DOWN and
 * clearing it on ACTION_UP or ACTION_CANCEL.
 */
package app.blescan;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Highlights a device row while it is pressed; returns false so the row's click still happens.
 */
class TouchListener implements View.OnTouchListener {
    final TextView deviceView;

    /**
     * The scan callback argument is not kept; only the row view is stored.
     */
    TouchListener(DeviceScanCallback scanCallback, TextView deviceView) {
        this.deviceView = deviceView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // getActionMasked strips the pointer index, so a press from any pointer compares as the
        // bare action.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) deviceView.setBackgroundColor(0xffa0c8ff);
        // Colour 0 is fully transparent; cancel must clear it too, or a scroll that takes over the
        // gesture would leave the row highlighted.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) deviceView.setBackgroundColor(0);
        return false;
    }
}
