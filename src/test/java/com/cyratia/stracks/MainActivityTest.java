/*
 * Robolectric tests for MainActivity. start sets the shared adapter's enabled flag before the
 * activity is built, since onCreate shows the scan dialog at once. With Bluetooth on, the
 * heart-rate dialog appears and a tapped result lands in hrmName and hrmAddress. With it off, no
 * dialog comes up, and the other tests check root-class helpers for page counting, time
 * formatting, altitude source choice and locale-independent formatting.
 */
package com.cyratia.stracks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.TimeZone;

import app.blescan.BleScanDialogTest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static MainActivity start(boolean bluetoothOn) {
		Context context = RuntimeEnvironment.getApplication();
		// Must run before setup(), because onCreate checks the adapter state when it shows the
		// dialog.
		shadowOf(((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(bluetoothOn);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void startShowsHeartrateScanAndStoresThePickedDevice() throws Exception {
		MainActivity activity = start(true);
		// Runs the posted tasks so that the dialog is shown before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Heartrate", shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getApplicationContext(), activity.getAppContext());
		BleScanDialogTest.found(((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter(), "HRM", "00:11:22:33:44:55");
		// The debug log records the device name first, so logLines starts with HRM.
		assertEquals("HRM", activity.logLines.get(0));
		// The HRM row's click goes through DeviceClickListener to the activity's onConfirmed.
		BleScanDialogTest.findText(dialog.getWindow().getDecorView(), "HRM").performClick();
		assertEquals("HRM", activity.hrmName);
		assertEquals("00:11:22:33:44:55", activity.hrmAddress);
	}

	@Test
	public void visiblePagesAreCountedAndPositionsWrap() {
		MainActivity activity = start(false);
		// With no page visible the count is 0, and mapping a position then fails with an integer
		// division by zero.
		assertThrows(ArithmeticException.class, () -> activity.getPageIndex(0));
		activity.pageVisible[0] = true;
		activity.pageVisible[1] = true;
		activity.pageVisible[3] = true;
		// Pages 0, 1 and 3 are visible, so the count is 3.
		assertEquals(3, activity.getPageCount());
		assertEquals(0, activity.getPageIndex(0));
		// Position 2 is the third visible page, which is page 3; position 4 wraps as 4 mod 3 = 1,
		// giving page 1.
		assertEquals(3, activity.getPageIndex(2));
		assertEquals(1, activity.getPageIndex(4));
	}

	@Test
	public void formatTimeGivesUtcDateOrNothing() {
		TimeZone zone = TimeZone.getDefault();
		// A UTC default makes the expected string independent of the machine's zone; finally
		// restores it for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			MainActivity activity = start(false);
			// Zero gives an empty string, while 86400 is read as seconds, which is one day after
			// the epoch.
			assertEquals("", activity.formatTime(0L));
			assertEquals("1970/01/02 00:00:00", activity.formatTime(86400L));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void altitudeSourcePrefersBarometerThenSrtm() {
		MainActivity activity = start(false);
		// Index 2 is the barometer, index 1 is SRTM and index 0 is the last fallback, chosen
		// through useBarometer and useSrtm.
		activity.sourceValues = new double[]{1.0, 2.0, 0.0};
		activity.sourceRates = new double[]{1.0, 2.0, 3.0};
		activity.sourceAltitudes = new double[]{100.0, -5.0, -9999.0};
		activity.sourceAltitudeOffsets = new double[]{1.0, 2.0, 3.0};
		// The barometer's value is 0 and its altitude unknown: both fall through to SRTM, while
		// rate and offset follow the flag alone.
		assertEquals(2.0, activity.getSourceValue(), 0.0);
		assertEquals(-5.0, activity.getSourceAltitude(), 0.0);
		assertEquals(3.0, activity.getSourceRate(), 0.0);
		assertEquals(3.0, activity.getSourceAltitudeOffset(), 0.0);
		activity.sourceValues[2] = 4.0;
		activity.sourceAltitudes[2] = 0.0;
		// Value 4 and altitude 0 are both taken from the barometer, so an altitude of 0 counts as
		// known and only -9999 means unknown.
		assertEquals(4.0, activity.getSourceValue(), 0.0);
		assertEquals(0.0, activity.getSourceAltitude(), 0.0);

		activity.useBarometer = false;
		activity.sourceValues[1] = -1.0;
		activity.sourceAltitudes[1] = -9999.0;
		// With the barometer off, SRTM's value -1 and altitude -9999 both fall back to index 0,
		// while rate and offset take SRTM's 2.
		assertEquals(1.0, activity.getSourceValue(), 0.0);
		assertEquals(100.0, activity.getSourceAltitude(), 0.0);
		assertEquals(2.0, activity.getSourceRate(), 0.0);
		assertEquals(2.0, activity.getSourceAltitudeOffset(), 0.0);
		activity.useSrtm = false;
		// With SRTM off as well, rate and offset fall to index 0.
		assertEquals(1.0, activity.getSourceRate(), 0.0);
		assertEquals(1.0, activity.getSourceAltitudeOffset(), 0.0);
	}

	@Test
	public void formatUsesUsDecimalsAndLogsBadPatterns() {
		Locale locale = Locale.getDefault();
		// Under a German locale "%.1f" would give 2,5, so a 2.5 result shows that format uses US
		// decimals.
		Locale.setDefault(Locale.GERMANY);
		try {
			MainActivity activity = start(false);
			assertEquals("2.5", activity.format("%.1f", 2.5));
			// A limit of 2 lets the test see trimming: the error line from the bad pattern pushes
			// out "first".
			activity.maxLogLines = 2;
			activity.writeLog("first");
			activity.writeLog("second");
			// "%d" with a String raises IllegalFormatConversionException; format returns an empty
			// string and logs the exception's text.
			assertEquals("", activity.format("%d", "x"));
			assertEquals(2, activity.logLines.size());
			assertEquals("second", activity.logLines.get(0));
			assertEquals(true, activity.logLines.get(1).contains("IllegalFormatConversionException"));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
