// Stand-in for AndroidX Observer (A_2 is its shrunk name; reached only from library code).
package androidx.lifecycle;

public interface A_2 {
    /** onChanged. */
    void i(Object value);
}
