// Stand-in for AndroidX ActivityResultRegistry's callback-and-contract entry (d_2 is its shrunk name).
package androidx.activity.result;

import contract.StartForResultContract;

public class d_2 {
    public final b_2 a;
    public final StartForResultContract b;

    public d_2(b_2 callback, StartForResultContract contract) {
        this.a = callback;
        this.b = contract;
    }
}
