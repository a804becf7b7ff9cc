/*
 * Callback with no arguments and no result, run by the permission callbacks.
 */
package app.ui;

/**
 * 不带类型的回调
 */
public interface VoidAction {
    void run();
}
