/*
 * Validation error for an invalid value that carries only a caller-supplied message.
 */
package com.elnerel.etrust.sdk;

public final class InvalidValueError extends ValidationError {

    /**
     * Constructor with custom message
     */
    public InvalidValueError(String msg) {
        super(msg);
    }
}
