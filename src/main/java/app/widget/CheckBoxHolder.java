/*
 * Pairs a MaterialCheckBox fixed at construction with a CheckBoxHelper that can be set or replaced
 * later.
 */
package app.widget;

import app.checkbox.CheckBoxHelper;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class CheckBoxHolder {
	public final MaterialCheckBox checkBox;
	public CheckBoxHelper helper;

	public CheckBoxHolder(MaterialCheckBox mcv) {
		checkBox = mcv;
	}
}
