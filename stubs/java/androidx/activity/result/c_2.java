// Stand-in for AndroidX ActivityResultLauncher (c_2 is its shrunk name).
package androidx.activity.result;

import androidx.activity.i_2;

import contract.StartForResultContract;

public class c_2 {
    private final i_2 registry;
    private final String key;
    private final StartForResultContract contract;

    public c_2(i_2 registry, String key, StartForResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    /** launch(input). */
    public final void P(Object input) {
        registry.launch(key, contract, input);
    }
}
