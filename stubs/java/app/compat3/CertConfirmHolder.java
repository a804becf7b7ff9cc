// Stand-in for a Material Float property of an animator (reached only from library code).
package app.compat3;

import android.util.Property;

import java.util.HashMap;

public class CertConfirmHolder extends Property<Object, Float> {
    public final int kind;
    private final HashMap<Object, Float> values = new HashMap<>();

    public CertConfirmHolder(int kind, Class<Float> type, String name) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    public Float get(Object object) {
        Float value = values.get(object);
        return value == null ? 0f : value;
    }

    @Override
    public void set(Object object, Float value) {
        values.put(object, value);
    }
}
