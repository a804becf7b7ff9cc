// Stand-in for a Material date-picker class (m_2 is its shrunk name; reached only from library code).
package com.google.android.material.datepicker;

public class m_2 {
    /** The calendar selector. */
    public int L0;

    /** setSelector. */
    public void U(int selector) {
        L0 = selector;
    }
}
