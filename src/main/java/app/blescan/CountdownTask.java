/*
 * Counts down the number shown in the countdown view once per second, by reposting the dialog's
 * current countdownRunnable while the value is above zero.
 */
package app.blescan;

class CountdownTask implements Runnable {
    final ScanButtonListener buttonListener;

    CountdownTask(ScanButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public void run() {
        // Text that does not parse, such as an empty string, counts as 0, which clears the view
        // and ends the chain; for example "3" becomes "2" and is posted again.
        int secLeft = 0;
        String countdownText = buttonListener.countdownView.getText().toString();
        try {
            secLeft = Integer.parseInt(countdownText);
        } catch (Exception e) {}
        if (secLeft > 0) {
            buttonListener.countdownView.setText("" + (secLeft - 1));
            buttonListener.dialog.handler.postDelayed(buttonListener.dialog.countdownRunnable, 1000);
        }
        else {
            buttonListener.countdownView.setText("");
        }
    }
}
