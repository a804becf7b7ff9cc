package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's exception base, written from ValueException: an unchecked
 * exception with a message.
 */
public class BaseException extends RuntimeException {
    public BaseException(String message) {
        super(message);
    }
}
