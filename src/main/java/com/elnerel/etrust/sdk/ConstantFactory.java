package com.elnerel.etrust.sdk;

/**
 * 常量工厂
 */

public final class ConstantFactory {
    /**
     * Gets the constant instance for the given object.
     * The following classes are supported:
     *
     * <ul>
     *   <li>{@code null} &rarr; {@link NullConstant}
     *   <li>{@code Boolean} &rarr; {@link BooleanValue}
     *   <li>{@code Byte} &rarr; {@link ByteConstant}
     *   <li>{@code Character} &rarr; {@link CharValue}
     *   <li>{@code Double} &rarr; {@link DoubleConstant}
     *   <li>{@code Float} &rarr; {@link FloatConstant}
     *   <li>{@code Integer} &rarr; {@link IntConstant}
     *   <li>{@code Long} &rarr; {@link LongConstant}
     *   <li>{@code Short} &rarr; {@link ShortConstant}
     *   <li>{@code String} &rarr; {@link Utf8Constant}
     *   <li>{@code Class} and {@link TypeHolder} &rarr; {@link ClassTypeRef}
     * </ul>
     *
     * @param obj the object to represent
     * @return {@code non-null;} the constant instance representing {@code
     * obj}
     */
    public static TypedValue2 fromObject(Object obj) {
        // null maps to the shared NullConstant rather than throwing.
        if (obj == null) {
            return NullConstant.INSTANCE;
        }

        if (obj instanceof Boolean) {
            // Booleans reuse the two shared instances.
            return ((Boolean) obj) ? BooleanValue.TRUE : BooleanValue.FALSE;
        }

        if (obj instanceof Byte) {
            return new ByteConstant((Byte) obj);
        }

        if (obj instanceof Character) {
            return new CharValue((Character) obj);
        }

        if (obj instanceof Double) {
            // Floating values are kept as raw IEEE bits; doubleToLongBits folds every NaN into one
            // bit pattern.
            long bits = Double.doubleToLongBits((Double) obj);
            return new DoubleConstant(bits);
        }

        if (obj instanceof Float) {
            // 1.0f is stored as 0x3f800000.
            int bits = Float.floatToIntBits((Float) obj);
            return new FloatConstant(bits);
        }

        if (obj instanceof Integer) {
            return IntConstant.of((Integer) obj);
        }

        if (obj instanceof Long) {
            return new LongConstant((Long) obj);
        }

        if (obj instanceof Short) {
            return new ShortConstant((Short) obj);
        }

        if (obj instanceof String) {
            return new Utf8Constant((String) obj);
        }

        // Class objects go through TypeHolder.forClass, so they end up in the same form as a
        // TypeHolder argument.
        if (obj instanceof Class) {
            Class<?> clazz = (Class<?>) obj;
            return new ClassTypeRef(TypeHolder.forClass(clazz).type);
        }

        if (obj instanceof TypeHolder) {
            TypeHolder type = (TypeHolder) obj;
            return new ClassTypeRef(type.type);
        }

        // Any other type, an array or a plain Object for instance, is rejected.
        throw new UnsupportedOperationException("Not a constant: " + obj);
    }
}
