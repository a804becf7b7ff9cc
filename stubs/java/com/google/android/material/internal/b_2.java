// Stand-in for a Material internal font-applying class (b_2 is its shrunk name; reached only from library code).
package com.google.android.material.internal;

public class b_2 implements typography.FontApplier {
    /** The mode. */
    public int a;
    /** The text helper. */
    public c_2 b;
}
