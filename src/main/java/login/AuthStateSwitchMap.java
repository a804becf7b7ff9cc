/*
 * Builds a lookup table that turns each listed auth state into a small case number. A switch over
 * an AuthStateManager.AuthState value can index the table by the state's ordinal and branch on the
 * number it finds. The table is filled once, in the static initializer, when the class is first
 * used, and is only read after that. States not listed here keep the default 0, which matches none
 * of the numbers 1 to 35.
 */
package login;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

// Maps AuthState ordinals to the case numbers used by switches over the auth state.
public abstract class AuthStateSwitchMap {
    /**
     * Sized to the enum's constant count at class initialization, so every ordinal of that enum is
     * a valid index. The slots start at 0, and 0 means no case.
     */
    public static final int[] $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState = new int[AuthStateManager.AuthState.values().length];

    static {
        // Each assignment sits in its own try. If a constant is missing at run time, the field
        // lookup throws NoSuchFieldError; catching it leaves only that slot at 0, and the
        // remaining entries are still filled instead of the whole initializer failing.
        try {
            // Case numbers follow the order of these entries, not the enum's order. NO_START gets
            // 1 wherever it sits in the enum: if its ordinal were 4, slot 4 would hold 1 and a
            // switch on NO_START would take case 1.
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.NO_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.CONNECTING_CONTROLLER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.GET_VERIFICATION_CODE_STATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_TO_VERIFICATION_CODE_AUTH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.GET_INTERGRATION_XML.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_TO_SEND_SMS_REQUEST.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_TO_AUTH.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_TO_GET_REGISTERINFO_AUTH.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_TO_USERNAMEPASSWORD_CHALLENGE_AUTH.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_TO_SMS_AUTH.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_TO_PASSWORD_AUTH.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            // The numbers rise by exactly one per entry with no gaps, so the twelfth entry,
            // BEGIN_TO_CERT_AUTH, maps to 12. Inserting an entry in the middle changes the number
            // of every entry after it.
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_TO_CERT_AUTH.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_GET_VERIFICATION_CODE_IMAGE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_START_GET_USER_ROLE_ACCESSRULE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_START_SUBMIT_USER_ROLE_ACCESSRULE_RESULT.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_TO_SIMQUICK_AUTH.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_TO_SIMSMS_AUTH.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_BEGIN_PWDFORGET_SENDSMC.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_BEGIN_PWDFORGET_VERIFYSMC.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_BEGIN_PWDFORGET_RESET.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_BEGIN_REGISTER_CERT.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_BEGIN_DELAY_CERT.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_START_GET_INTERGRATION.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_TO_ENTERPRISE_WECHAT.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_LOGIN_SUCCESS_START_PARSE_DEVICES_DOMAIN.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.BEGIN_TO_MOBILETOKEN_AUTH.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_START_LOGOUT.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            // Only the number stored here ties a state to a branch, so AUTH_SUCCESS reaches case
            // 28 even though it is listed after many start states. No two states share a number,
            // because each value from 1 to 35 is written exactly once.
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.AUTH_SUCCESS.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_FINISH_GET_INTERGRATION.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_LOGIN_SUCCESS_FINISH_PARSE_DEVICES_DOMAIN.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            // A state that exists in the enum but is absent from this table, such as
            // NEED_LOGIN_AGAIN, reads back 0 and so matches no numbered case.
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.NEED_TERMINAL_AUTH.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.CHECK_SESSION.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_BEGIN_SIMSHIELD_LOGIN.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_NEED_SIMSHIELD_REGISTER.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            // The last entry sets the highest number, 35, so the case numbers span 1 to 35 for the
            // thirty-five listed states.
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ENTERPRISE_WECHAT_APP_AUTH_STOP.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
    }
}
