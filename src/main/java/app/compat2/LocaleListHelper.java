/*
 * Compares locale lists with equals; a null current list throws.
 */
package app.compat2;

import android.os.LocaleList;

public abstract class LocaleListHelper {
    public static boolean isLocaleListEqual(Object old, LocaleList current) {
        return current.equals(old);
    }
}
