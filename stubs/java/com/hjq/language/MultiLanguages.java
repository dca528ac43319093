/*
 * Stand-in for com.hjq.language.MultiLanguages, from a language library that no registry reached
 * here serves. Written from this app's callers (App, BaseActivity, MainActivity,
 * LanguageSelectHelper): it stores the chosen language, wraps contexts in it and applies it to
 * every activity that the app creates.
 */
package com.hjq.language;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

public final class MultiLanguages {
    private static final String PREFS_NAME = "multi_languages";
    /** The chosen language as a BCP 47 tag; absent while the app follows the system language. */
    private static final String KEY_LANGUAGE = "app_language";

    private static Application sApplication;
    private static OnLanguageListener sListener;
    private static Locale sSystemLocale;

    private MultiLanguages() {
    }

    /**
     * Applies the chosen language to each activity as it is created, so that screens which do not
     * wrap their own context read their strings in it too, and hears the system's language change.
     */
    public static void init(Application application) {
        sApplication = application;
        sSystemLocale = getSystemLocale();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                applyLocale(activity.getResources(), getAppLanguage());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Locale oldLocale = sSystemLocale;
                sSystemLocale = getSystemLocale();
                if (sListener != null && !sSystemLocale.equals(oldLocale)) {
                    sListener.onSystemLocaleChange(oldLocale, sSystemLocale);
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Returns a context whose resources read the chosen language; the context itself when the app
     * follows the system language.
     */
    public static Context attach(Context context) {
        Locale locale = getStoredLocale(context);
        if (locale == null) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Stores the language; true only when it differs from the one stored before.
     */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale oldLocale = getStoredLocale(context);
        if (locale.equals(oldLocale)) {
            return false;
        }
        getPreferences(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).commit();
        notifyChange(oldLocale, locale);
        return true;
    }

    /**
     * Returns to the system language; true only when another language was stored before.
     */
    public static boolean clearAppLanguage(Context context) {
        Locale oldLocale = getStoredLocale(context);
        if (oldLocale == null) {
            return false;
        }
        getPreferences(context).edit().remove(KEY_LANGUAGE).commit();
        notifyChange(oldLocale, getSystemLocale());
        return true;
    }

    public static boolean isSystemLanguage() {
        return getStoredLocale(sApplication) == null;
    }

    /**
     * The chosen language, or the system language while the app follows it.
     */
    public static Locale getAppLanguage() {
        Locale locale = getStoredLocale(sApplication);
        return locale == null ? getSystemLocale() : locale;
    }

    public static void setOnLanguageListener(OnLanguageListener listener) {
        sListener = listener;
    }

    private static void notifyChange(Locale oldLocale, Locale newLocale) {
        if (sListener != null) {
            sListener.onAppLocaleChange(oldLocale == null ? getSystemLocale() : oldLocale, newLocale);
        }
    }

    private static void applyLocale(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        if (!locale.equals(config.getLocales().get(0))) {
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    private static Locale getStoredLocale(Context context) {
        String tag = getPreferences(context).getString(KEY_LANGUAGE, null);
        return tag == null ? null : Locale.forLanguageTag(tag);
    }

    private static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
