// Stand-in for AndroidX FragmentManager under its real name (all the work is in T_2).
package androidx.fragment.app;

public class FragmentManager extends T_2 {
    FragmentManager(FragmentActivity host) {
        super(host);
    }
}
