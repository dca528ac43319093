/*
 * Maps between positions in a language picker list and app locales for the MultiLanguages library.
 * Position 0 is the translated follow-system entry, and positions 1 to 3 stand for Simplified
 * Chinese, English and Korean, in the same order in the list, in getLocaleByPos and in
 * getPosByLocal, so adding a language means changing all three together.
 */
package com.valledor.config660.util;

import android.content.Context;

import com.hjq.language.MultiLanguages;
import com.valledor.config660.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSelectHelper {
    private Context mContext;

    public LanguageSelectHelper(Context context) {
        mContext = context;
        languagesList = new ArrayList<String>() {{
            add(context.getString(R.string.auto_sys));
            add("简体中文");
            add("English");
            add("한국어");
        }};
    }

    private List<String> languagesList;

    public List<String> getLanguagesList() {
        return languagesList;
    }

    /**
     * Position 0 and any out-of-range position both give null.
     */
    public Locale getLocaleByPos(int position) {
        Locale mLocal = null;
        switch (position) {
            case 0:
                mLocal = null;
                break;
            case 1:  //简体中文
                mLocal = Locale.CHINA;
                break;
            case 2:   // English
                mLocal = Locale.ENGLISH;
                break;
            case 3:   // 한국어
                mLocal = Locale.KOREA;
                break;
            default:
                break;

        }
        return mLocal;
    }


    /**
     * Any app locale not equal to one of the three constants falls back to 0; because
     * Locale.ENGLISH has no country, an app locale of en_US gives 0, not 2.
     */
    public int getPosByLocal() {
        int position = 0;
        if (MultiLanguages.isSystemLanguage()) {
            return 0;
        }
        Locale appLocal = MultiLanguages.getAppLanguage();
        if (Locale.CHINA.equals(appLocal)) {
            position = 1;
        } else if (Locale.ENGLISH.equals(appLocal)) {
            position = 2;
        } else if (Locale.KOREA.equals(appLocal)) {
            position = 3;
        }
        return position;
    }
}
