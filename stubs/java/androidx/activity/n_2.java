// Stand-in for AndroidX ComponentActivity internals (n_2 is its shrunk name; reached only from library code).
package androidx.activity;

public class n_2 {
    /** super.onBackPressed of the activity. */
    public static void f(n_2 owner) {
    }
}
