// Stand-in for AndroidX's back-invoked lambda type: what runs on a platform back gesture.
package app.compat2;

public interface BackInvokedListener {
    void onBackInvoked();
}
