// Stand-in for AndroidX BackStackRecord, a fragment transaction (a_2 is its shrunk name).
package androidx.fragment.app;

import java.util.ArrayList;

/**
 * Collects add and replace operations and applies them to its manager when committed.
 */
public class a_2 {
    /** reorderingAllowed. */
    public boolean o;

    final T_2 manager;
    private final ArrayList<Object[]> ops = new ArrayList<>();
    private boolean committed;

    public a_2(T_2 manager) {
        this.manager = manager;
    }

    /** replace(containerId, fragment). */
    public final void j(int containerId, Fragment fragment) {
        ops.add(new Object[] {"replace", containerId, fragment, null});
    }

    /** add(containerId, fragment, tag, OP_ADD). */
    public final void g(int containerId, Fragment fragment, String tag, int op) {
        ops.add(new Object[] {"add", containerId, fragment, tag});
    }

    /** commit: runs on the main thread's next turn, or when the activity moves up first. */
    public final int e() {
        checkNotCommitted();
        manager.schedule(this);
        return 0;
    }

    /**
     * commitInternal(allowStateLoss, commitAction): commit and commitAllowingStateLoss pass
     * commitAction true, which enqueues the transaction like e(); the operations apply on the
     * main thread's next turn, not inside the caller.
     */
    public final int f(boolean allowStateLoss, boolean commitAction) {
        checkNotCommitted();
        if (commitAction) {
            manager.schedule(this);
        }
        return 0;
    }

    private void checkNotCommitted() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
    }

    void run() {
        for (Object[] op : ops) {
            int containerId = (Integer) op[1];
            Fragment fragment = (Fragment) op[2];
            if ("replace".equals(op[0])) {
                for (Fragment old : manager.inContainer(containerId)) {
                    if (old != fragment) {
                        manager.remove(old);
                    }
                }
            }
            if (!manager.fragments.contains(fragment)) {
                manager.add(fragment, containerId, (String) op[3]);
            }
        }
        ops.clear();
    }
}
