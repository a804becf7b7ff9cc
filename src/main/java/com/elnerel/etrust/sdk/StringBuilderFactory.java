package com.elnerel.etrust.sdk;

/**
 * Starts a StringBuilder holding the given text.
 */
public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
