// Stand-in for AndroidX FragmentManager (T_2 is its shrunk name).
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the fragments added to an activity, puts each one's view into its container and moves
 * each through the lifecycle states of the activity.
 */
public class T_2 {
    static final int NONE = 0;
    static final int CREATED = 1;
    static final int STARTED = 2;
    static final int RESUMED = 3;

    /** The registered fragment lifecycle callbacks. */
    public final CopyOnWriteArrayList<Object> n = new CopyOnWriteArrayList<>();

    final FragmentActivity host;
    final ArrayList<Fragment> fragments = new ArrayList<>();
    final ArrayList<a_2> pending = new ArrayList<>();
    int state = NONE;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable execPending = this::executePendingTransactions;

    T_2(FragmentActivity host) {
        this.host = host;
    }

    public Fragment findFragmentById(int id) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.containerId == id && id != 0) {
                return fragment;
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (tag != null && tag.equals(fragment.tag)) {
                return fragment;
            }
        }
        return null;
    }

    void schedule(a_2 transaction) {
        pending.add(transaction);
        handler.removeCallbacks(execPending);
        handler.post(execPending);
    }

    public boolean executePendingTransactions() {
        boolean any = false;
        while (!pending.isEmpty()) {
            a_2 transaction = pending.remove(0);
            transaction.run();
            any = true;
        }
        return any;
    }

    void moveTo(int newState) {
        if (newState > state) {
            executePendingTransactions();
        }
        state = newState;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            moveFragment(fragment, newState);
        }
    }

    void add(Fragment fragment, int containerId, String tag) {
        fragment.containerId = containerId;
        fragment.tag = tag;
        fragment.manager = this;
        fragment.added = true;
        fragments.add(fragment);
        moveFragment(fragment, state);
    }

    void remove(Fragment fragment) {
        moveFragment(fragment, NONE);
        fragments.remove(fragment);
        fragment.added = false;
    }

    List<Fragment> inContainer(int containerId) {
        ArrayList<Fragment> list = new ArrayList<>();
        for (Fragment fragment : fragments) {
            if (fragment.containerId == containerId) {
                list.add(fragment);
            }
        }
        return list;
    }

    /** Moves one fragment up or down, one step at a time, to the target state. */
    void moveFragment(Fragment fragment, int target) {
        while (fragment.state < target) {
            switch (fragment.state) {
                case NONE:
                    fragment.performAttach(host);
                    fragment.performCreate(null);
                    createView(fragment);
                    break;
                case CREATED:
                    fragment.performStart();
                    if (fragment instanceof v_2) {
                        ((v_2) fragment).showDialog();
                    }
                    break;
                case STARTED:
                    fragment.performResume();
                    break;
                default:
                    break;
            }
            fragment.state++;
        }
        while (fragment.state > target) {
            switch (fragment.state) {
                case RESUMED:
                    fragment.performPause();
                    break;
                case STARTED:
                    fragment.performStop();
                    if (fragment instanceof v_2) {
                        ((v_2) fragment).hideDialog();
                    }
                    break;
                case CREATED:
                    if (fragment.view != null && fragment.view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
                    }
                    fragment.view = null;
                    fragment.performDestroy();
                    fragment.host = null;
                    break;
                default:
                    break;
            }
            fragment.state--;
        }
    }

    private void createView(Fragment fragment) {
        ViewGroup container = null;
        if (fragment.containerId != 0) {
            View found = host.findViewById(fragment.containerId);
            if (found instanceof ViewGroup) {
                container = (ViewGroup) found;
            }
        }
        View view = fragment.performCreateView(LayoutInflater.from(host), container);
        if (view != null && container != null && view.getParent() == null) {
            container.addView(view);
        }
    }

    /** A dialog fragment's dialog was dismissed: the fragment leaves the manager. */
    void dialogDismissed(v_2 fragment) {
        if (fragments.contains(fragment)) {
            remove(fragment);
        }
    }

    static void dismissQuietly(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
