/*
 * Exception subtype of BaseException that carries only a message, passed straight to the
 * superclass.
 */
package com.elnerel.etrust.sdk;

public class ValueException extends BaseException {

    public ValueException(String message) {
        super(message);
    }
}
