/*
 * Base activity that applies the app's language choice. attachBaseContext wraps the incoming
 * context first with DeviceUtil and then with a LocaleContextWrapper built from that context's
 * configuration. onStart then reapplies the locale from the saved language index every time the
 * activity starts.
 */
package com.elnerel.etrust.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.elnerel.etrust.logic.TrustAccessApp;

import compat.CompatActivity;

import device.DeviceUtil;

import java.util.Locale;

import prefs.AppPrefs;

import uihelper.LocaleContextWrapper;

public class AppCompatBaseActivity extends CompatActivity {

    @Override
    public final void attachBaseContext(Context newBase) {
        // The DeviceUtil wrap comes first, so the configuration handed to LocaleContextWrapper is
        // read from the already wrapped context.
        newBase = DeviceUtil.wrapContext(newBase);
        Configuration config = newBase.getResources().getConfiguration();
        newBase = new LocaleContextWrapper(newBase, config, 0);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onStart() {
        super.onStart();
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        final int selectLanguageIndex =
                AppPrefs.getLanguageIndex(AppCompatBaseActivity.this);
        Locale locale;
        // Index 0 uses TrustAccessApp.appLocale, 1 uses Simplified Chinese, and 2 or any unknown
        // index uses English.
        switch (selectLanguageIndex) {
            case 0:
                locale = TrustAccessApp.appLocale;
                break;
            case 1:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                locale = Locale.ENGLISH;
                break;
            default:
                locale = Locale.ENGLISH;
                break;
        }
        config.setLocale(locale);
        // Updates the activity's Resources, so resource lookups made after this point use the
        // chosen locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
