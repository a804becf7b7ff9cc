// Stand-in for AndroidX AbsSavedState (reached only from library code).
package androidx.customview.view;

public class AbsSavedState implements android.os.Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
    }
    public static final AbsSavedState EMPTY_STATE = new AbsSavedState();

    protected AbsSavedState() {
    }

    protected AbsSavedState(android.os.Parcel source, ClassLoader loader) {
    }
}
