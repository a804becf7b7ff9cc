package app.auth.ui;

import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import com.elnerel.etrust.sdk.logic.TunnelStateManager.TunnelErrorState;
import com.elnerel.etrust.sdk.logic.TunnelStateManager.TunnelState;

import java.util.EnumMap;

/**
 * Maps auth and tunnel states to string resource ids.
 */
public final class StateMessageMap {
    /**
     * There is one map per getter, and each map is filled only by its own getter. Reading a field
     * directly before its getter has run finds it empty.
     */
    public final EnumMap authStringIds = new EnumMap(AuthState.class);
    public final EnumMap tunnelStringIds = new EnumMap(TunnelState.class);
    public final EnumMap tunnelErrorStringIds = new EnumMap(TunnelErrorState.class);

    /**
     * Refills the whole table on every call. Because put overwrites existing keys, repeated calls
     * leave the same contents and the map does not grow. Each lookup still pays for the full
     * refill.
     */
    public final int getAuthStateStringId(AuthState state) {
        this.authStringIds.put(AuthState.CONNECTING_CONTROLLER, Integer.valueOf(2131886255));
        this.authStringIds.put(AuthState.CONNECTING_CONTROLLER_SUCCESS, Integer.valueOf(2131886256));
        this.authStringIds.put(AuthState.GET_VERIFICATION_CODE_STATE, Integer.valueOf(2131886366));
        this.authStringIds.put(AuthState.DONT_NEED_VERIFICATION_CODE, Integer.valueOf(2131886608));
        this.authStringIds.put(AuthState.BEGIN_GET_VERIFICATION_CODE_IMAGE, Integer.valueOf(2131886364));
        this.authStringIds.put(AuthState.GET_VERIFICATION_CODE_IMAGE_SUCCESS, Integer.valueOf(2131886365));
        this.authStringIds.put(AuthState.DELETE_SSO, Integer.valueOf(2131886272));
        this.authStringIds.put(AuthState.DELETE_SSO_SUCCESS, Integer.valueOf(2131886273));
        this.authStringIds.put(AuthState.MODIFY_SSO, Integer.valueOf(2131886521));
        this.authStringIds.put(AuthState.MODIFY_SSO_SUCCESS, Integer.valueOf(2131886522));
        this.authStringIds.put(AuthState.MODIFY_PASSWD, Integer.valueOf(2131886519));
        this.authStringIds.put(AuthState.MODIFY_PASSWD_SUCCESS, Integer.valueOf(2131886520));
        this.authStringIds.put(AuthState.NEED_PASSWORD_AUTH, Integer.valueOf(2131886596));
        this.authStringIds.put(AuthState.NEED_CERT_AUTH, Integer.valueOf(2131886592));
        this.authStringIds.put(AuthState.NEED_DYNAMIC_TOKEN, Integer.valueOf(2131886594));
        this.authStringIds.put(AuthState.NEED_SMS_AUTH, Integer.valueOf(2131886597));
        this.authStringIds.put(AuthState.NEED_TERMINAL_AUTH, Integer.valueOf(2131886598));
        this.authStringIds.put(AuthState.NEED_COMMIT_TERMINAL_INFO, Integer.valueOf(2131886593));
        this.authStringIds.put(AuthState.NEED_MODIFY_PASSWORD, Integer.valueOf(2131886595));
        this.authStringIds.put(AuthState.BEGIN_TO_AUTH, Integer.valueOf(2131886146));
        this.authStringIds.put(AuthState.BEGIN_TO_PASSWORD_AUTH, Integer.valueOf(2131886615));
        this.authStringIds.put(AuthState.BEGIN_TO_CERT_AUTH, Integer.valueOf(2131886195));
        this.authStringIds.put(AuthState.BEGIN_TO_VERIFICATION_CODE_AUTH, Integer.valueOf(2131886164));
        this.authStringIds.put(AuthState.BEGIN_TO_DYNAMICTOKEN_AUTH, Integer.valueOf(2131886160));
        this.authStringIds.put(AuthState.BEGIN_TO_SEND_SMS_REQUEST, Integer.valueOf(2131886162));
        // Shares its string id with MODIFY_PASSWD, so both states show the same message.
        this.authStringIds.put(AuthState.BEGIN_TO_FIRSTLOGIN_MODIFYPASSWD, Integer.valueOf(2131886519));
        this.authStringIds.put(AuthState.BEGIN_TO_SMS_AUTH, Integer.valueOf(2131886163));
        this.authStringIds.put(AuthState.AUTH_SUCCESS, Integer.valueOf(2131886148));
        this.authStringIds.put(AuthState.VERIFICATION_CODE_AUTH_SUCCESS, Integer.valueOf(2131886861));
        this.authStringIds.put(AuthState.GET_INTERGRATION_XML, Integer.valueOf(2131886359));
        this.authStringIds.put(AuthState.GET_INTERGRATION_XML_SUCCESS, Integer.valueOf(2131886360));
        this.authStringIds.put(AuthState.ETRUST_START_LOGOUT, Integer.valueOf(2131886161));
        this.authStringIds.put(AuthState.BEGIN_TO_GET_REGISTERINFO_AUTH, Integer.valueOf(2131886157));
        this.authStringIds.put(AuthState.BEGIN_TO_USERNAMEPASSWORD_CHALLENGE_AUTH, Integer.valueOf(2131886617));
        this.authStringIds.put(AuthState.ETRUST_START_GET_USER_ROLE_ACCESSRULE, Integer.valueOf(2131886363));
        this.authStringIds.put(AuthState.ETRUST_START_SUBMIT_USER_ROLE_ACCESSRULE_RESULT, Integer.valueOf(2131886798));
        this.authStringIds.put(AuthState.ETRUST_START_CONNECT_DEVICES, Integer.valueOf(2131886226));
        this.authStringIds.put(AuthState.ETRUST_FINISH_CONNECT_DEVICES, Integer.valueOf(2131886225));
        this.authStringIds.put(AuthState.BEGIN_TO_SIMQUICK_AUTH, Integer.valueOf(2131886754));
        this.authStringIds.put(AuthState.BEGIN_TO_SIMSMS_AUTH, Integer.valueOf(2131886743));
        // Shares its string id with GET_INTERGRATION_XML, so both states show the same message.
        this.authStringIds.put(AuthState.ETRUST_START_GET_INTERGRATION, Integer.valueOf(2131886359));
        this.authStringIds.put(AuthState.ETRUST_BEGIN_PWDFORGET_SENDSMC, Integer.valueOf(2131886343));
        this.authStringIds.put(AuthState.ETRUST_BEGIN_PWDFORGET_VERIFYSMC, Integer.valueOf(2131886353));
        this.authStringIds.put(AuthState.ETRUST_BEGIN_PWDFORGET_RESET, Integer.valueOf(2131886342));
        this.authStringIds.put(AuthState.ETRUST_BEGIN_REGISTER_CERT, Integer.valueOf(2131886749));
        this.authStringIds.put(AuthState.ETRUST_BEGIN_DELAY_CERT, Integer.valueOf(2131886747));
        this.authStringIds.put(AuthState.ETRUST_BEGIN_SIMSHIELD_LOGIN, Integer.valueOf(2131886734));
        this.authStringIds.put(AuthState.BEGIN_TO_ENTERPRISE_WECHAT, Integer.valueOf(2131886304));
        this.authStringIds.put(AuthState.ETRUST_LOGIN_SUCCESS_START_PARSE_DEVICES_DOMAIN, Integer.valueOf(2131886846));
        this.authStringIds.put(AuthState.BEGIN_TO_MOBILETOKEN_AUTH, Integer.valueOf(2131886465));
        // Any state not listed returns -1. So does null, because EnumMap.containsKey reports false
        // for null. Callers must check for -1 before using the result as a resource id.
        return !this.authStringIds.containsKey(state) ? -1 : ((Integer) this.authStringIds.get(state)).intValue();
    }

    /**
     * Uses the same refill-then-lookup pattern. Any state outside these six returns -1.
     */
    public final int getTunnelStateStringId(TunnelState state) {
        this.tunnelStringIds.put(TunnelState.DISABLED, Integer.valueOf(2131886836));
        this.tunnelStringIds.put(TunnelState.CONNECTING, Integer.valueOf(2131886835));
        this.tunnelStringIds.put(TunnelState.CONNECTED, Integer.valueOf(2131886834));
        this.tunnelStringIds.put(TunnelState.DISCONNECTING, Integer.valueOf(2131886837));
        this.tunnelStringIds.put(TunnelState.CONNECTTIMEOUT, Integer.valueOf(2131886258));
        this.tunnelStringIds.put(TunnelState.UNKOWNERROR, Integer.valueOf(2131886843));
        return !this.tunnelStringIds.containsKey(state) ? -1 : ((Integer) this.tunnelStringIds.get(state)).intValue();
    }

    /**
     * Only three error states are mapped, and any other returns -1.
     */
    public final int getTunnelErrorStringId(TunnelErrorState error) {
        this.tunnelErrorStringIds.put(TunnelErrorState.TUNNELIPV4VIRTUALIPNOTEXIST, Integer.valueOf(2131886838));
        this.tunnelErrorStringIds.put(TunnelErrorState.TUNNELIPV6VIRTUALIPNOTEXIST, Integer.valueOf(2131886839));
        this.tunnelErrorStringIds.put(TunnelErrorState.GENERIC_ERROR, Integer.valueOf(2131886840));
        return !this.tunnelErrorStringIds.containsKey(error) ? -1 : ((Integer) this.tunnelErrorStringIds.get(error)).intValue();
    }
}
