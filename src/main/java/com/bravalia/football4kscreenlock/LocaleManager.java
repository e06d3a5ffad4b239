package com.bravalia.football4kscreenlock;

import android.content.Context;
import android.content.res.Configuration;

import com.bravalia.football4kscreenlock.constant.PreferenceData;

import java.util.Locale;

/**
 * Keeps the language chosen on the settings screen; activities wrap their base context with
 * setLocale so their resources are in that language.
 */
public class LocaleManager {

    private static final String PREF_LANGUAGE = "language";

    /** Returns the context with its resources in the saved language, or as it is when none is saved. */
    public static Context setLocale(Context context) {
        String language = PreferenceData.getSharedPreferences(context).getString(PREF_LANGUAGE, null);
        if (language == null) {
            return context;
        }
        // Copies the current configuration so only the locale changes and the original context
        // keeps its own resources.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return context.createConfigurationContext(config);
    }

    public static Context setNewLocale(Context context, String language) {
        // commit writes synchronously, so the setLocale call below reads the new language back.
        PreferenceData.getSharedPreferences(context).edit().putString(PREF_LANGUAGE, language).commit();
        return setLocale(context);
    }
}
