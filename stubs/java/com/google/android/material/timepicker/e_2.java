// Stand-in for Material's MaxInputValidator (e_2 is its shrunk name): an input length filter.
package com.google.android.material.timepicker;

import android.text.InputFilter;

public class e_2 extends InputFilter.LengthFilter {
    public e_2(int max) {
        super(max);
    }
}
