/*
 * Immutable value object: the constructor stores its six arguments unchanged, with no null checks,
 * into public final fields.
 */
package app.sdk;

public final class KeyRequest {
    public final String name;
    public final String value;
    public final String alias;
    public final String path;
    public final KeyType type;
    public final String data;

    public KeyRequest(String name, String value, String alias, String path, KeyType type, String data) {
        this.name = name;
        this.value = value;
        this.alias = alias;
        this.path = path;
        this.type = type;
        this.data = data;
    }
}
