/*
 * Four visibility states, declared in the order HIDING, HIDDEN, SHOWING, SHOWN.
 */
package app.ui.widget;

public enum VisibilityState
{
    HIDING,

    HIDDEN,

    SHOWING,

    SHOWN;
}
