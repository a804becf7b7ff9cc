/*
 * Two lookup tables built once in the static initializer. One maps two APK-update AuthState
 * constants to the case numbers 1 and 2. The other maps seven SetControllerInfoRetCode results to
 * 1 through 7. Unlisted constants keep the default 0, which matches no numbered case in a switch
 * that reads the table. Each array is sized from its enum's values().length, so every ordinal is a
 * valid index.
 */
package app.auth.ui;

import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

public abstract class SetControllerInfoSwitchMap {
    public static final int[] $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState =
            new int[AuthStateManager.AuthState.values().length];
    /**
     * Declared without an initializer and assigned inside the static block, after the AuthState
     * entries are stored.
     */
    public static final int[] $SwitchMap$com$sdp$etrust$sdk$LVSDPService$SetControllerInfoRetCode;

    static {
        // Each store is wrapped on its own, so a NoSuchFieldError for one missing constant leaves
        // that slot at 0 without skipping the rest.
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_BEGIN_TO_UPDATE_GETAPK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$sdp$etrust$sdk$logic$AuthStateManager$AuthState[AuthStateManager.AuthState.ETRUST_UPDATE_GETAPK_SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$sdp$etrust$sdk$LVSDPService$SetControllerInfoRetCode = new int[LVSDPService.SetControllerInfoRetCode.values().length];
        try {
            $SwitchMap$com$sdp$etrust$sdk$LVSDPService$SetControllerInfoRetCode[LVSDPService.SetControllerInfoRetCode.SETCONTROLLERINFO_RESOLVE_FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$sdp$etrust$sdk$LVSDPService$SetControllerInfoRetCode[LVSDPService.SetControllerInfoRetCode.SETCONTROLLERINFO_SEED_INVALID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            // For example, the slot at SETCONTROLLERINFO_SUCCESS's ordinal ends up holding 3,
            // whatever that ordinal is.
            $SwitchMap$com$sdp$etrust$sdk$LVSDPService$SetControllerInfoRetCode[LVSDPService.SetControllerInfoRetCode.SETCONTROLLERINFO_SUCCESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$sdp$etrust$sdk$LVSDPService$SetControllerInfoRetCode[LVSDPService.SetControllerInfoRetCode.SETCONTROLLERINFO_UNREACHABLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$sdp$etrust$sdk$LVSDPService$SetControllerInfoRetCode[LVSDPService.SetControllerInfoRetCode.SETCONTROLLERINFO_SERVER_REPLY_ILLEGAL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$sdp$etrust$sdk$LVSDPService$SetControllerInfoRetCode[LVSDPService.SetControllerInfoRetCode.SETCONTROLLERINFO_CONNECT_SSL_ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$sdp$etrust$sdk$LVSDPService$SetControllerInfoRetCode[LVSDPService.SetControllerInfoRetCode.SETCONTROLLERINFO_SOFTRWARE_NEED_UPDATE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }

}
