/*
 * Empty hook that GoogleSeChannel calls just before it binds the SE service.
 */
package app.smartcard;

public abstract class ChannelUtil {
    public static void prepare() {
    }
}
