/*
 * Overlays a watermark view on application windows and keeps a main-thread handler for refreshing
 * them. init hooks the window-session scheduler with a callback bound to this manager.
 * addWatermark takes the arguments of a hooked call, reaches the window's root view by reflection
 * and appends one WaterMarkView sized to the largest child. Each view created is tracked in a
 * shared set through a weak reference. Both update and addWatermark post a WaterMarkUpdater to the
 * main looper, so refreshes run on the UI thread.
 */
package com.elnerel.etrust.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class WaterMarkManager implements Lifecycle {


    public final HookBase scheduler = new WindowSessionHook();
    /**
     * Weak references let the set track views without keeping them reachable.
     */
    public final Set<WeakReference<WaterMarkView>> watermarkViews = new HashSet<>();
    public final Handler handler;
    /**
     * Fallback size used when the largest child width or height is still zero, for example before
     * layout.
     */
    public int defaultWidth = 0;
    public int defaultHeight = 0;

    public WaterMarkManager() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Holder idiom: the single instance is created when this nested class is first loaded.
     */
    public static class InstanceHolder {
        public static final WaterMarkManager INSTANCE = new WaterMarkManager();
    }

    @Override
    public void init() {
        scheduler.hook(new InitCallback(this));
    }


    @Override
    public void update() {
        Log.i("WaterMarkSandbox", "update policy");
        this.handler.post(new WaterMarkUpdater(this));
    }

    public static void addWatermark(WaterMarkManager manager, Object[] args) {
        // A null first argument ends the call, because its mViewAncestor field is the way to the
        // view hierarchy.
        Object windowSession = args[0];
        if (windowSession == null) {
            return;
        }

        Object windowParams = LayoutParamsExtractor.findLayoutParams(args);
        if (windowParams == null) {
            return;
        }

        // Get viewRootImpl and its decorView
        View decorView = null;
        try {
            // Each reflective step that finds nothing logs a numbered failure and leaves decorView
            // null, so nothing is added. Any exception thrown while reading is logged the same
            // way.
            Field viewRootImplField = ReflectionUtils.findField(windowSession, "mViewAncestor");
            if (viewRootImplField == null) {
                Log.e("WaterMarkHelper", "add water mark failed, 1 is empty");
            } else {
                // Get viewRootImpl ref
                Object viewRootImplRef = viewRootImplField.get(windowSession);
                Object viewRootImpl = ((WeakReference<?>) viewRootImplRef).get();
                if (viewRootImpl == null) {
                    Log.e("WaterMarkHelper", "add water mark failed, 2 is empty");
                } else {
                    // Get decorView
                    Field decorViewField = ReflectionUtils.findField(viewRootImpl, "mView");
                    if (decorViewField != null) {
                        decorView = (View) decorViewField.get(viewRootImpl);
                    } else {
                        Log.e("WaterMarkHelper", "add water mark failed, 3 is empty");
                    }
                }
            }
        } catch (Exception e) {
            Log.e("WaterMarkHelper", StringBuilderFactory.newBuilder("add water mark failed,caused by :").append(e.getMessage()).toString());
        }

        if (decorView != null) {

            if (decorView instanceof FrameLayout) {
                FrameLayout rootView = (FrameLayout) decorView;
                int childCount = rootView.getChildCount();

                // A root view without children gets no watermark.
                if (childCount <= 0) {
                    Log.i("WaterMarkSandbox", "can not have child, return");
                    return;
                }

                // Check if last child is WaterMarkView
                View lastChild = rootView.getChildAt(childCount - 1);
                // The watermark is always appended last, so a WaterMarkView in the last position
                // means this window already has one, and repeated calls add no duplicate.
                if (lastChild instanceof WaterMarkView) {
                    return;
                }

                // Calculate max measured dimensions of children
                int maxHeight = 0;
                int maxWidth = 0;

                for (int i = 0; i < rootView.getChildCount(); i++) {
                    View childView = rootView.getChildAt(i);
                    int childHeight = childView.getMeasuredHeight();
                    int childWidth = childView.getMeasuredWidth();
                    if (childHeight > maxHeight) {
                        maxHeight = childHeight;
                    }
                    if (childWidth > maxWidth) {
                        maxWidth = childWidth;
                    }
                }

                // Example: children measuring 1080 by 0 give width 1080 and height 0, so both
                // dimensions fall back to the defaults together.
                if (maxWidth == 0 || maxHeight == 0) {
                    maxWidth = manager.defaultWidth;
                    maxHeight = manager.defaultHeight;
                }

                // Create and configure WaterMarkView
                WaterMarkView waterMarkView = new WaterMarkView(rootView.getContext(), null);
                waterMarkView.measuredWidth = maxWidth;
                waterMarkView.measuredHeight = maxHeight;

                manager.watermarkViews.add(new WeakReference<>(waterMarkView));
                waterMarkView.setBackgroundColor(0);
                // As the last child of a FrameLayout, the watermark is drawn above the existing
                // content.
                rootView.addView(waterMarkView);
                manager.handler.post(new WaterMarkUpdater(manager));
            } else {
                Log.e("WaterMarkSandbox", "add waterMark failed, caused by decorView is un know");
            }
        }

    }

}
