package com.elnerel.etrust.sdk;

/**
 * Maps a request's stage to the auth type commonAuth takes. The stages of AuthRequest and its
 * subclasses are the engine's auth types themselves, so the mapping keeps the number.
 */
public final class AuthTypeMapper {
    private AuthTypeMapper() {
    }

    public static int toAuthType(int stage) {
        return stage;
    }
}
