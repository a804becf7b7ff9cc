/*
 * Static wrappers over the platform insets API: they build a WindowInsetsAnimation, set insets on
 * a WindowInsets.Builder, and set or clear system-bar appearance flags on a
 * WindowInsetsController.
 */
package app.ui;

import android.graphics.Insets;
import android.view.animation.Interpolator;

public abstract class WindowInsetsHelper {
    /** 创建新的插图动画 */
    public static android.view.WindowInsetsAnimation createInsetsAnimation(int mask, Interpolator interpolator, long durationMillis) {
        return new android.view.WindowInsetsAnimation(mask, interpolator, durationMillis);
    }

    /** 设置新的插图 */
    public static void setInsets(android.view.WindowInsets.Builder mBuilder, int mask, Insets insets) {
        mBuilder.setInsets(mask, insets);
    }

    /** 设置状态栏文字颜色为深色 */
    public static void setLightStatusBar(android.view.WindowInsetsController mController) {
        // setSystemBarsAppearance takes the new value and then a mask. Passing the same bit as
        // both turns it on, while value 0 with that mask turns it off, leaving other appearance
        // bits untouched.
        mController.setSystemBarsAppearance(8, 8);
    }

    /** 设置状态栏文字颜色为白色 */
    public static void clearLightStatusBar(android.view.WindowInsetsController mController) {
        mController.setSystemBarsAppearance(0, 8);
    }

    /** 设置导航栏文字颜色为深色 */
    public static void setLightNavigationBar(android.view.WindowInsetsController mController) {
        mController.setSystemBarsAppearance(16, 16);
    }

    /** 设置导航栏文字颜色为白色 */
    public static void clearLightNavigationBar(android.view.WindowInsetsController mController) {
        mController.setSystemBarsAppearance(0, 16);
    }
}
