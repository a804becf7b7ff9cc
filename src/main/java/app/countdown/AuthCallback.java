package app.countdown;

/**
 * Told by ShieldCountDownHelper on every tick (whole seconds left) and when the time is up.
 */
public interface AuthCallback {
    void onTick(int secondsLeft);

    void onFinish();
}
