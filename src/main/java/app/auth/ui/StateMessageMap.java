/*
 * Translates auth states, tunnel states and tunnel error states into string resource ids,
 * returning -1 when a value has no entry. Each getter fills its own EnumMap with fixed pairs on
 * every call and then looks the argument up. The first call populates a map, and later calls only
 * overwrite entries with the same values. The three maps are independent: no getter reads
 * another's map, so the getters can be called in any order. Callers must treat -1 as "no message"
 * rather than as a resource id.
 */
package app.auth.ui;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import com.elnerel.etrust.sdk.logic.TunnelStateManager.TunnelErrorState;
import com.elnerel.etrust.sdk.logic.TunnelStateManager.TunnelState;

import java.util.EnumMap;

/**
 * Maps auth and tunnel states to string resource ids.
 */
public final class StateMessageMap {
    /**
     * Raw EnumMap keyed by AuthState with boxed Integer resource ids. Entries are put only by
     * getAuthStateStringId, and since EnumMap keeps one slot per constant, repeated calls never
     * make it grow.
     */
    public final EnumMap authStringIds = new EnumMap(AuthState.class);
    /**
     * Filled only by getTunnelStateStringId, with the same refill on every call.
     */
    public final EnumMap tunnelStringIds = new EnumMap(TunnelState.class);
    /**
     * Filled only by getTunnelErrorStringId, with the same refill on every call.
     */
    public final EnumMap tunnelErrorStringIds = new EnumMap(TunnelErrorState.class);

    /**
     * Refills the whole table, then answers from it. A state absent from the table gives -1, and
     * so does a null argument, because EnumMap.containsKey returns false for null instead of
     * throwing. For example, AUTH_SUCCESS yields R.string.state_auth_success, while any AuthState
     * constant not put below yields -1.
     */
    public final int getAuthStateStringId(AuthState state) {
        this.authStringIds.put(AuthState.CONNECTING_CONTROLLER, Integer.valueOf(R.string.state_connecting_controller));
        this.authStringIds.put(AuthState.CONNECTING_CONTROLLER_SUCCESS, Integer.valueOf(R.string.state_controller_connected));
        this.authStringIds.put(AuthState.GET_VERIFICATION_CODE_STATE, Integer.valueOf(R.string.state_verify_code_state));
        this.authStringIds.put(AuthState.DONT_NEED_VERIFICATION_CODE, Integer.valueOf(R.string.state_no_verify_code));
        this.authStringIds.put(AuthState.BEGIN_GET_VERIFICATION_CODE_IMAGE, Integer.valueOf(R.string.state_get_code_image));
        this.authStringIds.put(AuthState.GET_VERIFICATION_CODE_IMAGE_SUCCESS, Integer.valueOf(R.string.state_code_image_done));
        this.authStringIds.put(AuthState.DELETE_SSO, Integer.valueOf(R.string.state_deleting_sso));
        this.authStringIds.put(AuthState.DELETE_SSO_SUCCESS, Integer.valueOf(R.string.state_sso_deleted));
        this.authStringIds.put(AuthState.MODIFY_SSO, Integer.valueOf(R.string.state_modify_sso));
        this.authStringIds.put(AuthState.MODIFY_SSO_SUCCESS, Integer.valueOf(R.string.state_sso_modified));
        this.authStringIds.put(AuthState.MODIFY_PASSWD, Integer.valueOf(R.string.state_modify_password));
        this.authStringIds.put(AuthState.MODIFY_PASSWD_SUCCESS, Integer.valueOf(R.string.state_password_modified));
        this.authStringIds.put(AuthState.NEED_PASSWORD_AUTH, Integer.valueOf(R.string.state_need_password_auth));
        this.authStringIds.put(AuthState.NEED_CERT_AUTH, Integer.valueOf(R.string.state_need_cert_auth));
        this.authStringIds.put(AuthState.NEED_DYNAMIC_TOKEN, Integer.valueOf(R.string.state_need_dynamic_token));
        this.authStringIds.put(AuthState.NEED_SMS_AUTH, Integer.valueOf(R.string.state_need_sms_auth));
        this.authStringIds.put(AuthState.NEED_TERMINAL_AUTH, Integer.valueOf(R.string.state_need_terminal_auth));
        this.authStringIds.put(AuthState.NEED_COMMIT_TERMINAL_INFO, Integer.valueOf(R.string.state_need_terminal_info));
        this.authStringIds.put(AuthState.NEED_MODIFY_PASSWORD, Integer.valueOf(R.string.state_need_modify_password));
        this.authStringIds.put(AuthState.BEGIN_TO_AUTH, Integer.valueOf(R.string.state_begin_auth));
        this.authStringIds.put(AuthState.BEGIN_TO_PASSWORD_AUTH, Integer.valueOf(R.string.state_password_auth));
        this.authStringIds.put(AuthState.BEGIN_TO_CERT_AUTH, Integer.valueOf(R.string.state_cert_auth));
        this.authStringIds.put(AuthState.BEGIN_TO_VERIFICATION_CODE_AUTH, Integer.valueOf(R.string.state_verify_code_auth));
        this.authStringIds.put(AuthState.BEGIN_TO_DYNAMICTOKEN_AUTH, Integer.valueOf(R.string.state_dynamic_token_auth));
        this.authStringIds.put(AuthState.BEGIN_TO_SEND_SMS_REQUEST, Integer.valueOf(R.string.state_sending_sms));
        // Shares state_modify_password with MODIFY_PASSWD, so both states show the same text and
        // changing that string changes both.
        this.authStringIds.put(AuthState.BEGIN_TO_FIRSTLOGIN_MODIFYPASSWD, Integer.valueOf(R.string.state_modify_password));
        this.authStringIds.put(AuthState.BEGIN_TO_SMS_AUTH, Integer.valueOf(R.string.state_sms_auth));
        this.authStringIds.put(AuthState.AUTH_SUCCESS, Integer.valueOf(R.string.state_auth_success));
        this.authStringIds.put(AuthState.VERIFICATION_CODE_AUTH_SUCCESS, Integer.valueOf(R.string.state_verify_code_ok));
        this.authStringIds.put(AuthState.GET_INTERGRATION_XML, Integer.valueOf(R.string.state_get_integration));
        this.authStringIds.put(AuthState.GET_INTERGRATION_XML_SUCCESS, Integer.valueOf(R.string.state_integration_done));
        this.authStringIds.put(AuthState.ETRUST_START_LOGOUT, Integer.valueOf(R.string.state_logging_out));
        this.authStringIds.put(AuthState.BEGIN_TO_GET_REGISTERINFO_AUTH, Integer.valueOf(R.string.state_get_register_info));
        this.authStringIds.put(AuthState.BEGIN_TO_USERNAMEPASSWORD_CHALLENGE_AUTH, Integer.valueOf(R.string.state_challenge_auth));
        this.authStringIds.put(AuthState.ETRUST_START_GET_USER_ROLE_ACCESSRULE, Integer.valueOf(R.string.state_get_access_rules));
        this.authStringIds.put(AuthState.ETRUST_START_SUBMIT_USER_ROLE_ACCESSRULE_RESULT, Integer.valueOf(R.string.state_submit_access_rules));
        this.authStringIds.put(AuthState.ETRUST_START_CONNECT_DEVICES, Integer.valueOf(R.string.state_connecting_devices));
        this.authStringIds.put(AuthState.ETRUST_FINISH_CONNECT_DEVICES, Integer.valueOf(R.string.state_connect_devices_done));
        this.authStringIds.put(AuthState.BEGIN_TO_SIMQUICK_AUTH, Integer.valueOf(R.string.state_simquick_auth));
        this.authStringIds.put(AuthState.BEGIN_TO_SIMSMS_AUTH, Integer.valueOf(R.string.state_simsms_auth));
        // Shares state_get_integration with GET_INTERGRATION_XML, so two states map to one
        // message.
        this.authStringIds.put(AuthState.ETRUST_START_GET_INTERGRATION, Integer.valueOf(R.string.state_get_integration));
        this.authStringIds.put(AuthState.ETRUST_BEGIN_PWDFORGET_SENDSMC, Integer.valueOf(R.string.state_pwdforget_send_sms));
        this.authStringIds.put(AuthState.ETRUST_BEGIN_PWDFORGET_VERIFYSMC, Integer.valueOf(R.string.state_pwdforget_verify_sms));
        this.authStringIds.put(AuthState.ETRUST_BEGIN_PWDFORGET_RESET, Integer.valueOf(R.string.state_pwdforget_reset));
        this.authStringIds.put(AuthState.ETRUST_BEGIN_REGISTER_CERT, Integer.valueOf(R.string.state_register_cert));
        this.authStringIds.put(AuthState.ETRUST_BEGIN_DELAY_CERT, Integer.valueOf(R.string.state_delay_cert));
        this.authStringIds.put(AuthState.ETRUST_BEGIN_SIMSHIELD_LOGIN, Integer.valueOf(R.string.state_simshield_login));
        this.authStringIds.put(AuthState.BEGIN_TO_ENTERPRISE_WECHAT, Integer.valueOf(R.string.state_wechat_auth));
        this.authStringIds.put(AuthState.ETRUST_LOGIN_SUCCESS_START_PARSE_DEVICES_DOMAIN, Integer.valueOf(R.string.state_parse_domains));
        this.authStringIds.put(AuthState.BEGIN_TO_MOBILETOKEN_AUTH, Integer.valueOf(R.string.state_mobile_token_auth));
        // containsKey is checked first because get returns null for a missing key, and calling
        // intValue on that null would throw NullPointerException.
        return !this.authStringIds.containsKey(state) ? -1 : ((Integer) this.authStringIds.get(state)).intValue();
    }

    /**
     * Uses the same refill-then-look-up scheme over six tunnel states; any other TunnelState
     * value, or null, returns -1.
     */
    public final int getTunnelStateStringId(TunnelState state) {
        this.tunnelStringIds.put(TunnelState.DISABLED, Integer.valueOf(R.string.tunnel_state_disabled));
        this.tunnelStringIds.put(TunnelState.CONNECTING, Integer.valueOf(R.string.tunnel_state_connecting));
        this.tunnelStringIds.put(TunnelState.CONNECTED, Integer.valueOf(R.string.tunnel_state_connected));
        this.tunnelStringIds.put(TunnelState.DISCONNECTING, Integer.valueOf(R.string.tunnel_state_disconnecting));
        this.tunnelStringIds.put(TunnelState.CONNECTTIMEOUT, Integer.valueOf(R.string.tunnel_timeout));
        this.tunnelStringIds.put(TunnelState.UNKOWNERROR, Integer.valueOf(R.string.tunnel_unknown_error));
        return !this.tunnelStringIds.containsKey(state) ? -1 : ((Integer) this.tunnelStringIds.get(state)).intValue();
    }

    /**
     * Covers three error values. An unmapped error or null returns -1 and is not sent to the
     * GENERIC_ERROR text.
     */
    public final int getTunnelErrorStringId(TunnelErrorState error) {
        this.tunnelErrorStringIds.put(TunnelErrorState.TUNNELIPV4VIRTUALIPNOTEXIST, Integer.valueOf(R.string.tunnel_no_ipv4));
        this.tunnelErrorStringIds.put(TunnelErrorState.TUNNELIPV6VIRTUALIPNOTEXIST, Integer.valueOf(R.string.tunnel_no_ipv6));
        this.tunnelErrorStringIds.put(TunnelErrorState.GENERIC_ERROR, Integer.valueOf(R.string.tunnel_generic_error));
        // Uses the same guarded lookup as the other getters, so an unmapped error never throws
        // while unboxing.
        return !this.tunnelErrorStringIds.containsKey(error) ? -1 : ((Integer) this.tunnelErrorStringIds.get(error)).intValue();
    }
}
