package uihelper;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

/**
 * The base context an activity attaches: the given context with configuration (and so its
 * locale) applied over it. mode tells which screen family built it (0 the common base, 1 the
 * login screen).
 */
public class LocaleContextWrapper extends ContextThemeWrapper {
    public final int mode;

    public LocaleContextWrapper(Context base, Configuration configuration, int mode) {
        super(base, 0);
        this.mode = mode;
        applyOverrideConfiguration(new Configuration(configuration));
    }
}
