/*
 * Wraps a context in the Theme_Empty style and makes any override configuration match the
 * configuration given at construction. A non-null override gets baseConfig copied in with setTo
 * before it reaches ContextThemeWrapper, while a null one is passed on unchanged. Every mode value
 * takes these same steps.
 */
package app.auth.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

import com.elnerel.etrust.R;
/**
 * ContextThemeWrapper that copies the stored configuration into any override
 * configuration before applying it.
 */
public final class ThemedContext extends ContextThemeWrapper {
    public final Configuration baseConfig;
    public final int mode;

    public ThemedContext(Context baseContext, Configuration baseContextConfig, int mode) {
        super(baseContext, R.style.Theme_Empty);
        this.mode = mode;
        this.baseConfig = baseContextConfig;
    }

    @Override
    public final void applyOverrideConfiguration(Configuration overrideConfiguration) {
        switch (this.mode) {
            case 0:
                if (overrideConfiguration != null) {
                    // setTo replaces every field, so the caller's values are lost: an override
                    // with fontScale 2.0, applied while baseConfig has 1.0, ends up at 1.0.
                    overrideConfiguration.setTo(this.baseConfig);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
                break;
            default:
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(this.baseConfig);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
                break;
        }
    }
}
