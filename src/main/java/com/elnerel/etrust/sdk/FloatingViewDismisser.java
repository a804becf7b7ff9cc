/*
 * Touch listener that dismisses a floating overlay. On ACTION_DOWN it records the raw screen
 * position. On ACTION_MOVE, if the pointer has moved more than 50 px sideways or 40 px vertically
 * from there, animateDismiss slides container up 700 px over 600 ms. When the animation ends,
 * removeFloatingView detaches container from windowManager and clears both view fields.
 * windowManager and container have to be set before a dismissing move arrives.
 */
package com.elnerel.etrust.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class FloatingViewDismisser implements View.OnTouchListener {

    public static FloatingViewDismisser INSTANCE = null;

    public int downX, downY;               // 记录按下手势的位置
    private static final int MOVE_THRESHOLD_X = 50;  // 判定为左右滑动的阈值
    private static final int MOVE_THRESHOLD_Y = 40;  // 判定为上下滑动的阈值

    public WindowManager windowManager;
    public LinearLayout container;

    public View floatingView;

    // 开始上滑隐藏动画
    public final void animateDismiss() {

        if (container != null && container.getParent() != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", 0, -700);
            animator.setDuration(600);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 动画后移除视图
                    removeFloatingView();
                }
            });
            animator.start();
        }
    }

    // 移除悬浮窗口
    public final void removeFloatingView() {
        // The parent check means removeView is only called while the container is still attached.
        // The fields are cleared either way, so later dismiss calls find a null container and do
        // nothing.
        if (container != null && container.getParent() != null) {
            windowManager.removeView(container);
        }
        container = null;
        floatingView = null;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int)event.getRawX();
                downY = (int)event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int)event.getRawX();
                int moveY = (int)event.getRawY();

                // Example: a press at (100,100) and a move to (140,145) give dx 40, which is
                // within the 50 px limit, but dy 45 exceeds 40, so the overlay is dismissed.
                if (Math.abs(moveX - downX) > MOVE_THRESHOLD_X  || Math.abs(moveY - downY) > MOVE_THRESHOLD_Y ) {
                    animateDismiss();
                }
                break;
            default:
                break;
        }
        // Returning true from ACTION_DOWN is what keeps the later MOVE events of the same gesture
        // coming to this listener.
        return true; // 返回 true 表示事件已被处理
    }
}
