// Stand-in for AndroidX FragmentController: the activity's handle on its fragment manager.
package androidx.fragment.app;

public class FragmentController {
    final FragmentManager manager;

    FragmentController(FragmentActivity host) {
        manager = new FragmentManager(host);
    }

    /** getSupportFragmentManager. */
    public final T_2 c() {
        return manager;
    }

    public final FragmentManager getSupportFragmentManager() {
        return manager;
    }
}
