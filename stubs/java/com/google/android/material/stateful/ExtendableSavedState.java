// Stand-in for Material ExtendableSavedState (reached only from library code).
package com.google.android.material.stateful;

public class ExtendableSavedState extends androidx.customview.view.AbsSavedState {
    public ExtendableSavedState(android.os.Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
