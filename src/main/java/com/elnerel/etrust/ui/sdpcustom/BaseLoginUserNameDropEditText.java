package com.elnerel.etrust.ui.sdpcustom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The user-name input of the login screens, with the saved user names as its drop-down list.
 */
public class BaseLoginUserNameDropEditText extends SdpDropEditText {
    public BaseLoginUserNameDropEditText(Context context) {
        this(context, null);
    }

    public BaseLoginUserNameDropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
