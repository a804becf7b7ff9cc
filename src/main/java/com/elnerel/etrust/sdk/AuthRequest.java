/*
 * Serializable holder for one authentication step: its arguments, a stage number, an
 * AuthStateManager state and flags for retry, progress and interruption. Subclasses fill these
 * through the setters inside their own constructors.
 */
package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

import java.io.Serializable;

public class AuthRequest implements Serializable {
    public Object[] args;
    public int stage;
    public AuthStateManager.AuthState authState;
    public boolean retryable = false;
    public boolean started = false;
    public boolean finished = false;
    public boolean interruptible = false;
    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setAuthState(AuthStateManager.AuthState authState){
        this.authState = authState;
    }
    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }
    public void setArgs(Object[] args) {
        this.args = args;
    }

    /**
     * A new request starts at stage 1, interruptible, neither started nor finished. retryable
     * keeps its false default, and authState and args stay null until set.
     */
    public AuthRequest(){
        this.stage = 1;
        this.setInterruptible(true);
        this.setStarted(false);
        this.setFinished(false);
    }

    public void setInterruptible(boolean interruptible) {
        this.interruptible = interruptible;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
