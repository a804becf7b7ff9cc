package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's array constant, written from its callers in this package
 * (EncodedArrayItem, ConstantEncoder): a list of constants, ordered element by element.
 */
public final class ConstantArray extends CstType {
    public final CstType[] values;

    public ConstantArray(CstType[] values) {
        this.values = values.clone();
    }

    @Override
    public String getTypeName() {
        return "array";
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(values[i].describe());
        }
        return sb.append('}').toString();
    }

    @Override
    public int compareSameType(CstType other) {
        CstType[] others = ((ConstantArray) other).values;
        int n = Math.min(values.length, others.length);
        for (int i = 0; i < n; i++) {
            int cmp = values[i].compareTo(others[i]);
            if (cmp != 0) {
                return cmp;
            }
        }
        return Integer.compare(values.length, others.length);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ConstantArray && java.util.Arrays.equals(((ConstantArray) other).values, values);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(values);
    }
}
