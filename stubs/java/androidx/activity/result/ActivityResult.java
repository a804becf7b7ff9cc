// Stand-in for AndroidX ActivityResult: a result code and its data.
package androidx.activity.result;

import android.content.Intent;

public class ActivityResult {
    /** The result code. */
    public final int a;
    /** The data. */
    public final Intent b;

    public ActivityResult(int resultCode, Intent data) {
        this.a = resultCode;
        this.b = data;
    }
}
