// Stand-in for AndroidX FragmentActivity.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.i_2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An activity that hosts fragments: its fragment manager follows the activity's lifecycle, results
 * of S(intent, code) go back to the fragment's w(...), back presses go to the registered callbacks
 * first, the result registry k delivers the results of its launchers, and a {@code <fragment>} tag in
 * a layout adds its fragment (android:name) under the tag's id, its view standing in for the tag.
 */
public class FragmentActivity extends Activity {
    /** The fragment controller (s.c() and mFragments.getSupportFragmentManager() give its manager). */
    public final FragmentController s = new FragmentController(this);
    public final FragmentController mFragments = s;
    /** The activity result registry. */
    public final i_2 k = new i_2(this);
    /** The counter of result registry keys. */
    public final AtomicInteger j_3 = new AtomicInteger();
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(this);
    private final SparseArray<Fragment> fragmentRequests = new SparseArray<>();

    /** getOnBackPressedDispatcher. */
    public final OnBackPressedDispatcher h() {
        return backDispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s.manager.moveTo(T_2.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        s.manager.moveTo(T_2.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        s.manager.moveTo(T_2.RESUMED);
    }

    @Override
    protected void onPause() {
        s.manager.moveTo(T_2.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        s.manager.moveTo(T_2.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        s.manager.moveTo(T_2.NONE);
        super.onDestroy();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        String ns = "http://schemas.android.com/apk/res/android";
        String className = attrs.getAttributeValue(ns, "name");
        if (className == null) {
            className = attrs.getAttributeValue(null, "class");
        }
        int id = attrs.getAttributeResourceValue(ns, "id", View.NO_ID);
        Fragment fragment = id != View.NO_ID ? s.manager.findFragmentById(id) : null;
        if (fragment == null) {
            try {
                fragment = (Fragment) Class.forName(className).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to instantiate fragment " + className, e);
            }
            s.manager.add(fragment, id, null);
        }
        if (fragment.view != null && id != View.NO_ID) {
            fragment.view.setId(id);
        }
        return fragment.view;
    }

    @Override
    public void onBackPressed() {
        if (!backDispatcher.dispatch()) {
            super.onBackPressed();
        }
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode >= 0) {
            fragmentRequests.put(requestCode, fragment);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (k.a(requestCode, resultCode, data)) {
            return;
        }
        Fragment fragment = fragmentRequests.get(requestCode);
        if (fragment != null) {
            fragmentRequests.remove(requestCode);
            fragment.w(requestCode, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
