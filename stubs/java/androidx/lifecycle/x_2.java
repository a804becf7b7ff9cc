// Stand-in for AndroidX LiveData (x_2 is its shrunk name; reached only from library code).
package androidx.lifecycle;

public class x_2 {
    public static final Object k_3 = new Object();
    /** The data lock. */
    public final Object a = new Object();
    /** The pending value. */
    public volatile Object f = k_3;

    private volatile Object data;

    /** getValue. */
    public Object d() {
        return data;
    }

    /** setValue. */
    public void j(Object value) {
        data = value;
    }
}
