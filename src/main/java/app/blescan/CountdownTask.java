package app.blescan;

/**
 * One countdown tick per second, driven by the number shown in countdownView.
 */
class CountdownTask implements Runnable {
    final ScanButtonListener outer;

    CountdownTask(ScanButtonListener buttonListener) {
        this.outer = buttonListener;
    }

    @Override
    public void run() {
        int secLeft = 0;
        String cvText = outer.countdownView.getText().toString();
        try {
            secLeft = Integer.parseInt(cvText);
        } catch (Exception e) {}
        if (secLeft > 0) {
            outer.countdownView.setText("" + (secLeft - 1));
            // Reposts itself, so "10" counts down to "0" and the next tick clears the text.
            outer.dialog.handler.postDelayed(outer.dialog.countdownRunnable, 1000);
        }
        else {
            outer.countdownView.setText("");
        }
    }
}
