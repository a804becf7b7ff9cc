/*
 * Lookup table that turns AuthStateManager.AuthState ordinals into the case numbers 1 to 4 for the
 * captcha-loading, captcha-ready, SMS-countdown and auth-success states. Every other state keeps
 * the array default of 0, and the static initializer fills the table once, when the class is first
 * used.
 */
package app.auth.ui;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public abstract class AuthStateSwitchMap2 {
    /**
     * Sized from values().length, so each constant's ordinal is a valid index whatever order the
     * enum declares them in.
     */
    public static final int[] $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState =
            new int[AuthStateManager.AuthState.values().length];

    static {
        // Each store has its own try, so a constant missing at run time (NoSuchFieldError) leaves
        // only its slot at 0 while the remaining entries are still filled.
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_GET_VERIFICATION_CODE_IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.GET_VERIFICATION_CODE_IMAGE_SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_TO_SMS_COUNT_DOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.AUTH_SUCCESS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
