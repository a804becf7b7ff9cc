package app.countdown;

import com.cmic.promopush.PushCountDownTimer;

/**
 * A one-second countdown of the given length; each tick and the end go to callBack (read at
 * each event, so it may be set after start). start() restarts it from the full length.
 */
public final class ShieldCountDownHelper {
    public final long millis;
    public AuthCallback callBack;
    public PushCountDownTimer timer;

    public ShieldCountDownHelper(long millis) {
        this.millis = millis;
    }

    public void start() {
        stop();
        timer = new PushCountDownTimer(this, millis, 1000L, 1);
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
