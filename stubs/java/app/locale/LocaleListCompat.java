// Stand-in for AndroidX LocaleListCompat (reached only from library code).
package app.locale;

import android.os.LocaleList;

public final class LocaleListCompat {
    /** The platform locale list. */
    public final LocaleList impl;

    private LocaleListCompat(LocaleList impl) {
        this.impl = impl;
    }

    public static LocaleListCompat forLanguageTags(String tags) {
        return new LocaleListCompat(LocaleList.forLanguageTags(tags));
    }
}
