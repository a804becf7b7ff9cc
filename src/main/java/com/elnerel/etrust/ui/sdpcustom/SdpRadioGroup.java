package com.elnerel.etrust.ui.sdpcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.auth.ui.CheckedChangeListener;

/**
 * A radio group whose buttons may sit inside rows (a plain RadioGroup sees only direct
 * children): every RadioButton added anywhere below it takes part, and checking one unchecks
 * the one checked before (through CheckedChangeListener).
 */
public class SdpRadioGroup extends LinearLayout {
    public int checkedId = -1;
    public boolean changingChecks;

    public SdpRadioGroup(Context context) {
        this(context, null);
    }

    public SdpRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static void setCheckedId(SdpRadioGroup group, int id) {
        group.checkedId = id;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setCheckedState(int id, boolean checked) {
        View view = findViewById(id);
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        join(child);
    }

    private void join(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(new CheckedChangeListener(this));
            if (button.isChecked()) {
                if (checkedId != -1 && checkedId != button.getId()) {
                    setCheckedState(checkedId, false);
                }
                checkedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                join(group.getChildAt(i));
            }
        }
    }
}
