/*
 * Auth request that begins unstarted in the QR-code app-scan state, with the scanned content as
 * its only argument and stage 47.
 */
package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public class QrCodeAppScanRequest extends AuthRequest {

    public QrCodeAppScanRequest(String qrContent){
        this.setStarted(false);
        this.setAuthState(AuthStateManager.AuthState.ETRUST_BEGIN_QRCODEAPPSCAN);
        this.setArgs(new Object[]{qrContent});
        this.setStage(47);
    }
}
