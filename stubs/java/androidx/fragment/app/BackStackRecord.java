// Stand-in for AndroidX BackStackRecord under its real name (all the work is in a_2).
package androidx.fragment.app;

public class BackStackRecord extends a_2 {
    public BackStackRecord(FragmentManager manager) {
        super(manager);
    }
}
