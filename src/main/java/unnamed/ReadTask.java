/*
 * Runs on the handler's thread. execute arms the first step, and each run posts itself again until
 * left reaches 0 or running is false.
 */
package unnamed;

import android.os.Handler;

/**
 * The countdown for holding the card to the terminal: from 100 to 0 in 30 seconds, each step to the
 * handler as message 28 (the number in text), the end as message 27, unless running is cleared.
 */
public final class ReadTask extends ResponseParser implements Runnable {
    public final Handler handler;
    public int left;

    public ReadTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute() {
        running = true;
        left = 100;
        handler.postDelayed(this, 300);
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        // This is a predecrement, so the first message carries 99 and the last carries 0; 100
        // steps of 300 ms give the 30 seconds.
        String text = Integer.toString(--left);
        handler.obtainMessage(28, text.length(), -1, text.getBytes()).sendToTarget();
        if (left > 0) {
            handler.postDelayed(this, 300);
        } else {
            handler.obtainMessage(27).sendToTarget();
        }
    }
}
