/*
 * Builds a lookup table that turns four update-related AuthState constants into case numbers 1 to
 * 4. The table is filled once, when the class is first initialised.
 */
package app.auth;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public abstract class AuthStateMap {
    /**
     * Indexed by ordinal, so there is one slot per AuthState constant. Any slot not assigned below
     * stays 0, which matches no case number.
     */
    public static final int[] $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState = new int[AuthStateManager.AuthState.values().length];

    // Maps AuthState ordinals to switch case numbers; constants missing at runtime are skipped
    static {
        try {
            // Case numbers follow the update order: fetching the version XML, its success,
            // fetching the APK, then its success.
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_BEGIN_TO_UPDATE_GETVERSIONXML.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_UPDATE_GETVERSIONXML_SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_BEGIN_TO_UPDATE_GETAPK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_UPDATE_GETAPK_SUCCESS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
