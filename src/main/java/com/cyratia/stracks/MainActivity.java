/*
 * When created, it builds a heart-rate scan dialog from the root class's saved sensor fields and
 * keeps whatever device the user picks. The anonymous BleScanDialog sends both log levels to
 * writeLog and writes a picked name and address back into hrmName and hrmAddress. writeLog keeps
 * logLines as a bounded list that drops its oldest entries first. The other overrides meet the
 * abstract root with empty bodies or a null result.
 */
package com.cyratia.stracks;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.blescan.BleScanDialog;

/**
 * The launcher activity: on start it shows the heart-rate sensor's scan dialog and keeps the
 * picked device. The root's other abstract methods are called nowhere yet, so they stay empty.
 */
public class MainActivity extends sTracksRoot {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in the root's appContext field; MainActivityTest reads it back through
		// getAppContext.
		appContext = getApplicationContext();
		BleScanDialog scanDialog = new BleScanDialog(this) {
			@Override
			public void logError(String message) {writeLog(message);}

			@Override
			public void logDebug(String message) {writeLog(message);}

			@Override
			public void onConfirmed(String name, String value, boolean checked) {
				// Done reports a null name: the saved device stays.
				if (name != null) {
					// Name and address are written together, so the saved pair always belongs to
					// one device.
					hrmName = name;
					hrmAddress = value;
				}
			}
		};
		// Service type 1 gives the Heartrate title and a scan filtered on the 0000180d service
		// UUID, as BleScanDialogTest checks.
		scanDialog.setServiceType(1);
		// The value "Deutsch" switches the dialog's texts to German.
		scanDialog.setLanguage(language);
		scanDialog.setDeviceName(hrmName);
		// With a name but no address, the saved-device block stays hidden.
		scanDialog.setDeviceAddress(hrmAddress);
		// The setters must come before this call, since it builds the dialog from them; with
		// Bluetooth off it starts the system enable request and shows no dialog.
		scanDialog.showScanDialog();
	}

	@Override void writeLog(String text) {
		logLines.add(text);
		// A while loop instead of a single removal also trims a list that is already longer
		// because maxLogLines was lowered; with a limit of 2, adding a third line to first and
		// second leaves second and the new line.
		while (logLines.size() > maxLogLines) {
			logLines.remove(0);
		}
	}

	@Override void updateDisplay() {}
	@Override void initViews() {}
	@Override void showToast(String text) {}
	@Override void setFullscreen(boolean enabled) {}
	@Override void startTracking() {}
	@Override void stopTracking() {}
	@Override void selectPage(int page) {}
	@Override void refreshPages() {}
	@Override void setPageFields(int page, int[] types, int count) {}
	@Override void showPage(int page) {}
	@Override void setLocked(boolean locked) {}
	@Override void saveSettings() {}
	@Override void loadSettings() {}
	@Override public void speak(String text) {}
	@Override void updateStatus() {}
	@Override void setViewBackground(View view, int color) {}
	@Override void vibrate(int duration) {}
	@Override void setViewTextSize(View view, float size) {}
	@Override void setViewTextColor(View view, int color) {}
	@Override void setViewPadding(View view, int left, int top, int right, int bottom) {}
	@Override void setViewVisibility(View view, int visibility) {}
	@Override void setViewWidth(View view, int width) {}
	@Override void setWindowFlags(Window window, int flags) {}
	@Override void showInfo(String text) {}
	@Override void showWarning(String text) {}
	@Override void showError(String text) {}
	@Override public void playSound(String sound) {}
	@Override void showHelp(String topic) {}
	@Override void startTimer(long time) {}
	@Override void updateClock() {}
	@Override void updateGpsStatus() {}
	@Override void showMessage(String title, String text) {}
	@Override void updateHeartrate() {}
	@Override void showTimedMessage(String title, String text, long duration) {}
	@Override void updatePower() {}
	@Override void playNotification(int type) {}
	@Override void updateCadence() {}
	@Override void onTimerStart() {}
	@Override void updateMap() {}
	@Override void onTimerStop() {}
	@Override void onNewLap() {}
	@Override void resetTrack() {}
	/**
	 * Gives no drawable for any id.
	 */
	@Override Drawable getDrawableResource(int id) {return null;}
}
