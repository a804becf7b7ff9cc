// Stand-in for AndroidX ActivityResultContract.SynchronousResult (t_2 is its shrunk name; reached only from library code).
package androidx.fragment.app;

public class t_2 {
    /** The value. */
    public Object a;
}
