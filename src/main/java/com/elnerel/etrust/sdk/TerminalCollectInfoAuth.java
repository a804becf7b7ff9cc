package com.elnerel.etrust.sdk;

import android.content.Context;

import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.HardwareInfoCollector;

/**
 * Commits the terminal information the user filled in (or none) together with the collected
 * hardware info: stage 23 while logging in, stage 44 once logged in.
 */
public class TerminalCollectInfoAuth extends AuthRequest {
    public TerminalCollectInfoAuth(Context context, String collectInfo, boolean alreadyLogin) {
        setAuthState(alreadyLogin ? AuthStateManager.AuthState.BEGIN_TO_LOGGINALREADY_TERMINAL_COLLECTINFO
                : AuthStateManager.AuthState.BEGIN_TO_AUTH);
        HardwareInfoCollector collector = new HardwareInfoCollector(context);
        collector.collectHardwareInfo();
        collector.getIMEI();
        setArgs(new Object[]{collectInfo == null ? "" : collectInfo, collector.getDeviceName(), collector.getAssitantInfo()});
        setStage(alreadyLogin ? 44 : 23);
    }
}
