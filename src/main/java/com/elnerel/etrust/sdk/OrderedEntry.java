/*
 * Final comparable, describable entry whose OpcodeBase constructor is called with false.
 */
package com.elnerel.etrust.sdk;

public final class OrderedEntry extends OpcodeBase implements Comparable<OrderedEntry>, Describable {
    protected OrderedEntry() {
        super(false);
    }
}
