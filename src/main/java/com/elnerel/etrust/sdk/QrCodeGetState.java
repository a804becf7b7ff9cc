package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Fetches this client's login QR code (stage 46).
 */
public class QrCodeGetState extends AuthRequest {
    public QrCodeGetState() {
        setAuthState(AuthStateManager.AuthState.ETRUST_BEGIN_QRCODEGET);
        setArgs(new Object[]{});
        setStage(46);
    }
}
