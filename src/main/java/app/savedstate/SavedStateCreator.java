/*
 * Parcelable creator shared by two saved-state types and chosen by kind: kind 0 restores
 * AbsSavedState and any other kind restores ExtendableSavedState. The class-loader variant passes
 * its loader through to the nested reads.
 */
package app.savedstate;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

import com.google.android.material.stateful.ExtendableSavedState;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Fixed at construction, so one instance always rebuilds and sizes arrays of the same
     * saved-state type.
     */
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                // Only the shared empty state can be rebuilt this way, so any nested parcelable
                // makes the read fail instead of being dropped.
                Parcelable superState = parcel.readParcelable(null);
                if (superState != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            default:
                // Without a class-loader argument, null is passed on for the nested reads.
                return new ExtendableSavedState(parcel, null);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new AbsSavedState[size];
            default:
                return new ExtendableSavedState[size];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
        switch (this.kind) {
            case 0:
                Parcelable superState = parcel.readParcelable(loader);
                if (superState != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            default:
                return new ExtendableSavedState(parcel, loader);
        }
    }
}
