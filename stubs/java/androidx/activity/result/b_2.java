// Stand-in for AndroidX ActivityResultCallback (b_2 is its shrunk name).
package androidx.activity.result;

public interface b_2 {
    /** onActivityResult. */
    void a(Object result);
}
