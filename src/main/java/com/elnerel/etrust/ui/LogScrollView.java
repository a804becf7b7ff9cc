/*
 * A ScrollView that tracks whether it should follow new content: any touch-down clears autoScroll,
 * and scrolling until the top offset equals the last child's height minus this view's height sets
 * it again.
 */
package com.elnerel.etrust.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class LogScrollView extends ScrollView {

    public boolean autoScroll = true;

    public LogScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = this.getChildAt(this.getChildCount() - 1);
        // Maximum scroll offset; e.g. a 1500 px child in a 1000 px view gives 500, so only t ==
        // 500 restores autoScroll.
        int scrollDiff = child.getHeight() - this.getHeight();

        if (t == scrollDiff) {
            autoScroll = true; // 这里只会处理滑动到底部的情况
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case (MotionEvent.ACTION_DOWN):
            autoScroll = false; // 一有触摸动作，则停止滚动到底部
            break;
        }
        return super.onTouchEvent(ev);
    }
}
