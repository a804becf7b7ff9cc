// Stand-in for AndroidX ViewCompat: its view cache (reached only from library code).
package compat;

import java.util.WeakHashMap;

public final class ViewCompat {
    public static WeakHashMap viewCache;

    private ViewCompat() {
    }
}
