/*
 * Maps AuthState constants, by ordinal, to the case numbers 1 to 5 used by switch statements, so
 * those switches do not depend on the ordinal values themselves. Each entry is set in its own try
 * block, so a constant missing from AuthState at run time leaves only that entry at 0, and class
 * setup still succeeds.
 */
package app.auth.ui;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Synthesized class to map ordinal values from 'com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState' to constant values
 */

public abstract class AuthStateOrdinalMap {

    /**
     * The array is sized to the current AuthState count, and any state not listed keeps the
     * default 0.
     */
    public static final int[] $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState = new int[AuthStateManager.AuthState.values().length];

    static {
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_TO_SMS_COUNT_DOWN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.AUTH_SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_VERIFY_USER_IDENTIFY_SUCCESS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_SIMSHIELD_NEED_POLLING.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_SIMSHIELD_REGISTER_SUCCESS.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
