/*
 * Robolectric tests drive the BLE scan dialog through a recording subclass on a real
 * FragmentActivity with a shadowed, enabled Bluetooth adapter. Each test shows the dialog and
 * advances the paused main looper to fire its timers. It feeds fake scan results through the
 * callbacks registered with the shadow scanner, then checks dialog texts, colours, scan state and
 * what the recorder captured. The static helpers found and findText are also called from
 * MainActivityTest, so they must stay public and static.
 */
package app.blescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BleScanDialogTest {
    FragmentActivity activity;
    BluetoothAdapter adapter;
    /**
     * Tests that need a second dialog replace it, so the helpers always read the current recorder.
     */
    Recorder scan;

    /** The dialog as a caller uses it, recording what it reports. */
    public static class Recorder extends BleScanDialog {
        public final List<String> errors = new ArrayList<>();
        public final List<String> debug = new ArrayList<>();
        public final List<String> confirmed = new ArrayList<>();

        public Recorder(FragmentActivity activity) {super(activity);}
        @Override public void logError(String message) {errors.add(message);}
        @Override public void logDebug(String message) {debug.add(message);}
        /**
         * Joins the three values with | so that one string comparison checks them all; Java string
         * concatenation prints a null name as null.
         */
        @Override public void onConfirmed(String name, String value, boolean checked) {confirmed.add(name + "|" + value + "|" + checked);}
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Enabled before every test so that showScanDialog opens its dialog instead of asking for
        // Bluetooth; the Bluetooth-off test turns it off again.
        shadowOf(adapter).setEnabled(true);
        scan = new Recorder(activity);
    }

    AlertDialog show() {
        scan.showScanDialog();
        // Idling zero seconds runs only what is already due, such as the show callback, without
        // moving the scan timers forward.
        idle(0);
        // After a second show, this returns the newest dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void idle(int seconds) {
        // Moves the main looper's clock forward and runs every task due in that span, so idle(10)
        // reaches the ten-second stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    ShadowBluetoothLeScanner scanner() {
        return shadowOf(adapter.getBluetoothLeScanner());
    }

    /** Hands a result to every running scan, as the system does. */
    public static void found(BluetoothAdapter adapter, String name, String address) throws Exception {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        // A three-byte payload that the dialog's debug log prints back as hex, "02 01 06 " with a
        // trailing space.
        byte[] bytes = {2, 1, 6};
        // Called by reflection: a null target calls the static method, and the Object cast passes
        // the array as one argument instead of spreading it as varargs.
        ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) bytes);
        Set<ScanCallback> callbacks = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks();
        // Iterates a copy so that a callback starting or stopping a scan cannot change the set
        // during the loop; each result carries RSSI -50 and timestamp 0.
        for (ScanCallback callback : new ArrayList<>(callbacks)) callback.onScanResult(1, new ScanResult(device, record, -50, 0L));
    }

    /** The shown view whose text is text, or null. */
    public static TextView findText(View view, String text) {
        // Depth-first, returning the first match in child order; only views that are shown count,
        // so hidden or gone texts are never found.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    TextView text(AlertDialog dialog, String text) {
        return findText(dialog.getWindow().getDecorView(), text);
    }

    List<TextView> rows() {
        List<TextView> rows = new ArrayList<>();
        // Every second child from index 0 is read as a device row, and the children between them
        // are skipped.
        ViewGroup list = ((DeviceScanCallback) scan.scanCallback).listLayout;
        for (int i = 0; i < list.getChildCount(); i += 2) rows.add((TextView) list.getChildAt(i));
        return rows;
    }

    @Test
    public void titleAndScanFilterFollowServiceType() {
        String[] titles = {"BT Devices", "Heartrate", "Power", "Cadence"};
        String[] uuids = {null, "0000180d-0000-1000-8000-00805f9b34fb", "00001818-0000-1000-8000-00805f9b34fb", "00001816-0000-1000-8000-00805f9b34fb"};
        // Each pass uses a fresh recorder and checks the newest active scan; type 0 scans with no
        // filter, types 1 to 3 filter on one service UUID.
        for (int type = 0; type < 4; type++) {
            scan = new Recorder(activity);
            scan.setServiceType(type);
            AlertDialog dialog = show();
            assertEquals(titles[type], shadowOf(dialog).getTitle().toString());
            List<ShadowBluetoothLeScanner.ScanParams> scans = scanner().getActiveScans();
            ShadowBluetoothLeScanner.ScanParams params = scans.get(scans.size() - 1);
            assertEquals(scan.scanCallback, params.scanCallback());
            if (type == 0) assertTrue(params.scanFilters() == null || params.scanFilters().isEmpty());
            else assertEquals(uuids[type], params.scanFilters().get(0).getServiceUuid().toString());
            // Closes this pass's dialog before the next one is shown.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
    }

    @Test
    public void savedDeviceShowsAndTheConnectedOneIsGreenAndNotScanned() {
        scan.setDeviceName("HRM");
        scan.setDeviceAddress("00:11:22:33:44:55");
        AlertDialog dialog = show();
        // A saved device that is not connected shows in grey 0xffaaaaaa, and exactly one scan
        // runs.
        assertEquals(0xffaaaaaa, text(dialog, "HRM").getCurrentTextColor());
        assertTrue(text(dialog, "00:11:22:33:44:55") != null);
        assertEquals(1, scanner().getScanCallbacks().size());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        scan = new Recorder(activity);
        scan.setDeviceName("HRM");
        scan.setDeviceAddress("00:11:22:33:44:55");
        scan.setConnectedName("HRM");
        dialog = show();
        // A connected name that matches turns the entry green 0xff008020 and starts no scan, so
        // the positive button offers SCAN.
        assertEquals(0xff008020, text(dialog, "HRM").getCurrentTextColor());
        assertFalse(scanner().getScanCallbacks().contains(scan.scanCallback));
        assertEquals("SCAN", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        // With the saved device listed, the empty message after the ten-second scan says "other".
        assertTrue(text(dialog, "No other devices detected.") != null);
    }

    @Test
    public void noSavedDeviceShowsNoSavedBlock() {
        scan.setDeviceName("HRM");
        AlertDialog dialog = show();
        // A name without an address shows no saved-device block at all.
        assertNull(text(dialog, "HRM"));
    }

    @Test
    public void bluetoothOffAsksToEnableItAndShowsNoDialog() {
        shadowOf(adapter).setEnabled(false);
        scan.showScanDialog();
        assertNull(ShadowDialog.getLatestDialog());
        // Instead of a dialog, the activity starts the system request to enable Bluetooth.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void scanCountsDownAndStopsAfterTenSecondsOrOnStop() {
        AlertDialog dialog = show();
        TextView button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("STOP", button.getText().toString());
        // Showing starts the scan at once: the countdown reads 10, then 9 after one second, and
        // the scan stops at ten seconds while the dialog stays open.
        assertTrue(text(dialog, "10") != null);
        idle(1);
        assertTrue(text(dialog, "9") != null);
        idle(9);
        assertTrue(scanner().getScanCallbacks().isEmpty());
        assertEquals("SCAN", button.getText().toString());
        assertTrue(text(dialog, "No devices detected.") != null);
        assertTrue(dialog.isShowing());

        // SCAN restarts the scan and removes the empty message; pressing STOP right away ends it
        // and drops the pending countdown.
        button.performClick();
        assertEquals(1, scanner().getScanCallbacks().size());
        assertNull(text(dialog, "No devices detected."));
        button.performClick();
        assertTrue(scanner().getScanCallbacks().isEmpty());
        assertEquals("SCAN", button.getText().toString());
        assertFalse(scan.handler.hasCallbacks(scan.countdownRunnable));
    }

    @Test
    public void eachNamedDeviceShowsOnceAndFailuresAreLogged() throws Exception {
        AlertDialog dialog = show();
        found(adapter, "HRM", "00:11:22:33:44:55");
        found(adapter, "HRM", "00:11:22:33:44:55");
        found(adapter, null, "00:11:22:33:44:56");
        found(adapter, "Power", "00:11:22:33:44:57");
        // A repeated address and a nameless device are dropped, so four results give two rows: HRM
        // with tag 0 and Power with tag 1.
        assertEquals(2, rows().size());
        assertEquals("Power", rows().get(1).getText().toString());
        assertEquals(1, rows().get(1).getTag());
        assertTrue(scan.debug.contains("02 01 06 "));
        idle(10);
        // With rows present, the ten-second stop shows no empty message.
        assertNull(text(dialog, "No devices detected."));

        scan.scanCallback.onScanFailed(2);
        // The error code goes straight into the logged message.
        assertEquals("BT Scan Failed: err = 2", scan.errors.get(0));
    }

    @Test
    public void tapOnARowReportsTheDeviceStopsTheScanAndCloses() throws Exception {
        scan.setAutoConnect(true);
        AlertDialog dialog = show();
        found(adapter, "HRM", "00:11:22:33:44:55");
        found(adapter, "Power", "00:11:22:33:44:57");
        TextView row = rows().get(1);
        // Down paints the row 0xffa0c8ff and cancel clears it to 0, without any click happening.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(0xffa0c8ff, ((ColorDrawable) row.getBackground()).getColor());
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals(0, ((ColorDrawable) row.getBackground()).getColor());

        row.performClick();
        assertEquals("[Power|00:11:22:33:44:57|true]", scan.confirmed.toString());
        assertTrue(scanner().getScanCallbacks().isEmpty());
        // The click cleared the handler, so the stop timer is no longer queued.
        assertFalse(scan.handler.hasCallbacks(scan.stopScanRunnable));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void doneReportsOnlyAutoConnectAndCancelReportsNothing() {
        scan.setAutoConnect(true);
        AlertDialog dialog = show();
        // Not cancelable only blocks back presses and outside touches; the direct cancel() below
        // still closes the dialog.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Done reports a null name and value with the auto-connect flag.
        assertEquals("[null|null|true]", scan.confirmed.toString());
        assertFalse(dialog.isShowing());
        assertFalse(scan.handler.hasCallbacks(scan.stopScanRunnable));

        scan = new Recorder(activity);
        dialog = show();
        dialog.cancel();
        // Lets the posted cancel and dismiss messages run before the checks.
        idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(scan.confirmed.isEmpty());
        assertFalse(scan.handler.hasCallbacks(scan.stopScanRunnable));
    }

    @Test
    public void deutschGivesGermanTexts() {
        scan.setLanguage("Deutsch");
        scan.setServiceType(1);
        AlertDialog dialog = show();
        assertEquals("Herzfrequenz", shadowOf(dialog).getTitle().toString());
        assertEquals("Fertig", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The scanning text is matched exactly, including its double space.
        assertTrue(text(dialog, "Suche nach Sensoren  ...") != null);
        idle(10);
        assertTrue(text(dialog, "Keine Sensoren gefunden.") != null);
    }

    @Test
    public void choiceRowReportsLabelAndPickedItem() {
        // Framework resources provide the item array and the label here.
        scan.setExtraMode(android.R.array.phoneTypes);
        scan.setExtraLabelId(android.R.string.ok);
        AlertDialog dialog = show();
        String label = activity.getString(android.R.string.ok);
        String item = activity.getResources().getStringArray(android.R.array.phoneTypes)[1];
        assertTrue(text(dialog, label) != null);
        text(dialog, item).performClick();
        // Picking the item at position 1 reports the label, that item's text and the default
        // auto-connect false, and the dialog stays open because DialogBuilder never closes on a
        // pick.
        assertEquals("[" + label + "|" + item + "|false]", scan.confirmed.toString());
        assertTrue(dialog.isShowing());
    }
}
