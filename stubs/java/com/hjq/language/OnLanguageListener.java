/*
 * Stand-in for com.hjq.language.OnLanguageListener, from a language library that no registry
 * reached here serves. Written from this app's callers (MainActivity).
 */
package com.hjq.language;

import java.util.Locale;

/**
 * Hears a change of the app's chosen language, and of the phone's own language.
 */
public interface OnLanguageListener {

    void onAppLocaleChange(Locale oldLocale, Locale newLocale);

    void onSystemLocaleChange(Locale oldLocale, Locale newLocale);
}
