/*
 * Holds one mutable boolean flag, false until a caller sets it.
 */
package app.sdk;

public final class FlagHolder {

    public boolean enabled = false ;

}
