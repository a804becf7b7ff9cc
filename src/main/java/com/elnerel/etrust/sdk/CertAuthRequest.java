/*
 * Builds certificate-authentication requests in four argument shapes, and each constructor tags
 * its shape with its own stage: 15, 14, 13 or 12.
 */
package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public class CertAuthRequest extends AuthRequest {
    public CertAuthRequest(String str, int i, int i2, boolean z, boolean z2) {
        setFlags(z, z2);
        // Integers are stored as decimal strings, so 42 becomes "42".
        setArgs(new Object[]{str, Integer.toString(i), Integer.toString(i2)});
        setStage(15);
    }

    public CertAuthRequest(String str, int i, int i2, boolean z, boolean z2, boolean z3) {
        setFlags(z2, z3);
        // The first flag is stored inverted: true becomes "0" and false becomes "1". The other two
        // flags go to setFlags.
        setArgs(new Object[]{str, Integer.toString(i), Integer.toString(i2), z ? "0" : "1"});
        setStage(14);
    }

    public CertAuthRequest(String str, String str2, String str3, String str4, boolean z, boolean z2) {
        setFlags(z, z2);
        setArgs(new Object[]{str, str2, str3, str4});
        setStage(13);
    }

    public CertAuthRequest(String str, String str2, boolean z, boolean z2) {
        setFlags(z, z2);
        setArgs(new Object[]{str, str2});
        setStage(12);
    }

    /**
     * Because the method is final, a subclass cannot override it while these constructors call it.
     */
    public final void setFlags(boolean z, boolean z2) {
        this.started = z;
        this.finished = z2;
        this.authState = AuthStateManager.AuthState.BEGIN_TO_CERT_AUTH;
    }
}
