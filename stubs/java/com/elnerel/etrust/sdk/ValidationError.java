package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's validation failure, written from InvalidValueError: an
 * unchecked exception with a message.
 */
public class ValidationError extends RuntimeException {
    public ValidationError(String message) {
        super(message);
    }
}
