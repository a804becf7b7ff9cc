/*
 * Manages a floating LinearLayout shown through a WindowManager and supplies user-state texts in
 * two languages. The layout slides up and is removed when a drag passes a threshold or when a
 * main-thread message with code 20 arrives. removeView is the one place that detaches the layout
 * and clears the references, and it cancels pending code-20 messages.
 */
package com.elnerel.etrust.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class FloatingView implements View.OnTouchListener {

    public final Context appContext;

    public WindowManager windowManager;

    public LinearLayout floatLayout;
    public View anchorView;

    public int downX;
    public int downY;

    /**
     * Bound to the main looper, so the slide animation and the removal run on the UI thread
     * whichever thread posts the message; only code 20 is acted on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 20) {
                slideOutAndRemove();
            }
        }
    };

    // ---------------- Constructor ----------------

    public FloatingView(Context context) {
        // Keeps the application context rather than the caller's context; a null context leaves
        // this field null.
        appContext = context != null ? context.getApplicationContext() : null;
    }

    // Text for the given user state code, in the configured language
    public final String getStateMessage(int state) {
        // Language type 1 selects the English texts and any other value selects the Chinese ones;
        // state codes outside 1 to 6 get a generic state-changed text.
        boolean isEnglish = LVSDPService.getInstance().getLanguageType() == 1;
        if (isEnglish) {
            switch (state) {
                case 1:
                    return "User login";
                case 2:
                    return "Session timeout, please login again";
                case 3:
                    return "Logout kicked by administrator";
                case 4:
                    return "Logout by active";
                case 5:
                    return "Logout by login in other location";
                case 6:
                    return "Logout by permit policy not meet";
                default:
                    return "User state changed";
            }
        } else {
            switch (state) {
                case 1:
                    return "用户已登录";
                case 2:
                    return "会话超时，请重新登录";
                case 3:
                    return "用户被管理员踢下线";
                case 4:
                    return "用户主动下线";
                case 5:
                    return "用户在其他地点登录";
                case 6:
                    return "用户准入规则不满足下线";
                default:
                    return "用户状态发生变化";
            }
        }
    }

    // ---------------- UI ----------------

    public final void removeView() {
        handler.removeMessages(20);

        // Removing only while the layout still has a parent keeps a second removeView call from
        // asking the window manager to remove a view it no longer holds.
        if (floatLayout != null && floatLayout.getParent() != null && windowManager != null) {
            windowManager.removeView(floatLayout);
        }
        floatLayout = null;
        anchorView = null;
    }

    public final void slideOutAndRemove() {
        if (floatLayout == null || floatLayout.getParent() == null) return;

        // Moves the layout 700 pixels upward over 600 ms; removal waits for the animation end so
        // the slide is visible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(floatLayout, "translationY", 0f, -700f);
        animator.setDuration(600L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView();
            }
        });
        animator.start();
    }

    // ---------------- Touch handling ----------------

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int lastX = (int) event.getRawX();
                int lastY = (int) event.getRawY();
                // A drag counts once the finger has moved more than 50 px horizontally or more
                // than 40 px vertically from the down point; smaller moves do nothing.
                if (Math.abs(lastX - downX) > 50 || Math.abs(lastY - downY) > 40) {
                    slideOutAndRemove();
                }
                break;
        }
        return true;
    }
}
