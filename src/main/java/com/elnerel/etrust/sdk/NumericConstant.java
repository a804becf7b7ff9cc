/*
 * Typed value offering a zero test plus int and long views.
 */
package com.elnerel.etrust.sdk;

public abstract class NumericConstant extends TypedValue2 {
    public abstract boolean isZero();
    public abstract int getIntValue();
    public abstract long getLongValue();
}
