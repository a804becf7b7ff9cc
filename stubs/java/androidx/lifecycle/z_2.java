// Stand-in for AndroidX MutableLiveData (z_2 is its shrunk name; reached only from library code).
package androidx.lifecycle;

public class z_2 extends x_2 {
    /** postValue. */
    public void k(Object value) {
        j(value);
    }
}
