/*
 * A constant type that reports its type name as "CallSiteRef" and is ordered against other values
 * of its own kind through compareSameType.
 */
package com.elnerel.etrust.sdk;

public class CallSiteReference extends CstType {

    @Override
    public String getTypeName() {
        return "CallSiteRef";
    }

    @Override
    public String toString() {
        throw null;
    }

    @Override
    public String describe() {
        throw null;
    }

    @Override
    public int compareSameType(CstType other) {
        CallSiteReference otherRef = (CallSiteReference) other;
        throw null;
    }
}
