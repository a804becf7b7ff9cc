/*
 * Moves locale data between Configuration objects and the app's LocaleListCompat, converting in
 * both directions through language-tag strings rather than sharing list objects.
 */
package app.compat2;

import android.content.res.Configuration;
import android.os.LocaleList;

import app.locale.LocaleListCompat;

public abstract class ConfigurationLocaleHelper {
    public static void copyLocales(Configuration current, Configuration incoming, Configuration last) {
        LocaleList oldList = current.getLocales();
        LocaleList newList = incoming.getLocales();
        // The list and the legacy locale field are copied into last only when the incoming list
        // differs from the current one; equal lists leave last untouched.
        if (!LocaleListHelper.isLocaleListEqual(newList, oldList)) {
            last.setLocales(newList);
            last.locale = incoming.locale;
        }
    }

    public static LocaleListCompat getLocaleListCompat(Configuration cfg) {
        return LocaleListCompat.forLanguageTags(cfg.getLocales().toLanguageTags());
    }

    public static void setDefaultLocales(LocaleListCompat locales) {
        LocaleList.setDefault(LocaleList.forLanguageTags(locales.impl.toLanguageTags()));
    }

    public static void setLocales(Configuration cfg, LocaleListCompat locales) {
        cfg.setLocales(LocaleList.forLanguageTags(locales.impl.toLanguageTags()));
    }
}
