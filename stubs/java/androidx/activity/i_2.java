// Stand-in for AndroidX ActivityResultRegistry (i_2 is its shrunk name).
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.b_2;
import androidx.activity.result.c_2;
import androidx.activity.result.d_2;

import contract.StartForResultContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Gives each registered key a request code, starts the contract's intent for it and hands the
 * parsed result to the key's callback.
 */
public class i_2 {
    /** request code -> key. */
    public final HashMap<Integer, String> a = new HashMap<>();
    /** key -> request code. */
    public final HashMap<String, Integer> b = new HashMap<>();
    /** keys launched and waiting for a result. */
    public final ArrayList<String> d = new ArrayList<>();
    /** key -> callback entry. */
    public final HashMap<String, d_2> e = new HashMap<>();
    /** results parked for a key without a live callback. */
    public final HashMap<String, Object> f = new HashMap<>();
    public final Bundle g = new Bundle();

    private final Activity host;
    private final Random random = new Random();

    public i_2(Activity host) {
        this.host = host;
    }

    /** register(key, owner, contract, callback). */
    public final c_2 c(String key, Object owner, StartForResultContract contract, b_2 callback) {
        Integer code = b.get(key);
        if (code == null) {
            int next = random.nextInt(0x7fff0000) + 0x10000;
            while (a.containsKey(next)) {
                next = random.nextInt(0x7fff0000) + 0x10000;
            }
            a.put(next, key);
            b.put(key, next);
        }
        e.put(key, new d_2(callback, contract));
        Object parked = f.remove(key);
        if (parked != null) {
            callback.a(parked);
        }
        return new c_2(this, key, contract);
    }

    /** launch: called by the launcher. */
    public final void launch(String key, StartForResultContract contract, Object input) {
        Integer code = b.get(key);
        if (code == null) {
            throw new IllegalStateException("Attempting to launch an unregistered launcher with key " + key);
        }
        d.add(key);
        host.startActivityForResult(contract.createIntent(host, input), code);
    }

    /** dispatchResult(requestCode, resultCode, data): false when the code is not a registry's. */
    public final boolean a(int requestCode, int resultCode, Intent data) {
        String key = a.get(requestCode);
        if (key == null) {
            return false;
        }
        d_2 entry = e.get(key);
        Object result = entry != null ? entry.b.parseResult(resultCode, data) : new ActivityResult(resultCode, data);
        if (entry != null && entry.a != null && d.remove(key)) {
            entry.a.a(result);
        } else {
            f.put(key, result);
        }
        return true;
    }
}
