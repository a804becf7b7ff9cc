// Stand-in for AndroidX Fragment (androidx.fragment.app.Fragment; B_2 is its shrunk name).
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of a screen hosted by an FragmentActivity activity. Each lifecycle step runs the shrunk hook
 * (x, y, z, I, G, H, A, w) and then the hook under its real name, so subclasses may override either.
 */
public class Fragment {
    /** mCalled: set by the base hooks. */
    public boolean E;
    /** The arguments. */
    public Bundle f;

    FragmentActivity host;
    T_2 manager;
    int containerId;
    String tag;
    View view;
    boolean added;
    int state;

    // ---- shrunk hooks ----
    public void x(Context context) { E = true; }
    public void y(Bundle savedInstanceState) { E = true; }
    public View z(LayoutInflater inflater, ViewGroup container) { return null; }
    public void I(View view) { }
    public void G() { E = true; }
    public void H() { E = true; }
    public void A() { E = true; }
    public void w(int requestCode, int resultCode, Intent data) { }

    // ---- real-named hooks ----
    public void onAttach(Context context) { }
    public void onCreate(Bundle savedInstanceState) { }
    public View onCreateView(LayoutInflater inflater, ViewGroup container) { return null; }
    public void onStart() { }
    public void onResume() { }
    public void onPause() { }
    public void onStop() { }
    public void onDestroy() { }

    // ---- what the fragment calls ----
    public final FragmentActivity i() { return host; }
    public final FragmentActivity getActivity() { return host; }
    public final FragmentActivity L() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }
    public final Context getContext() { return host; }
    public final Context k() { return L(); }
    public final Context M() { return L(); }
    public final Resources o() { return k().getResources(); }
    public final Resources getResources() { return o(); }
    public final String p(int resId) { return o().getString(resId); }
    public final String getString(int resId) { return p(resId); }
    public final View getView() { return view; }
    public final void Q(Bundle args) { f = args; }
    public final void R(Intent intent) { L().startActivity(intent); }
    public final void startActivity(Intent intent) { R(intent); }
    public final void S(Intent intent, int requestCode) { L().startActivityFromFragment(this, intent, requestCode); }

    // ---- driven by T_2 ----
    void performAttach(FragmentActivity activity) { host = activity; x(activity); onAttach(activity); }
    void performCreate(Bundle b) { y(b); onCreate(b); }
    View performCreateView(LayoutInflater inflater, ViewGroup container) {
        View v = z(inflater, container);
        if (v == null) v = onCreateView(inflater, container);
        view = v;
        if (v != null) I(v);
        return v;
    }
    void performStart() { onStart(); }
    void performResume() { G(); onResume(); }
    void performPause() { H(); onPause(); }
    void performStop() { onStop(); }
    void performDestroy() { A(); onDestroy(); }
}
