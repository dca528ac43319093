/*
 * Checks LanguageSelectHelper's list of four language choices, the locale for each list position,
 * and the reverse lookup from the app's current language to a position. MultiLanguages sets each
 * language in turn.
 */
package com.valledor.config660.util;

import android.app.Application;

import com.hjq.language.MultiLanguages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectHelperTest {

    @Test
    public void positionsAndLocalesMatchTheListedLanguages() {
        Application app = RuntimeEnvironment.getApplication();
        LanguageSelectHelper helper = new LanguageSelectHelper(app);
        assertEquals(Arrays.asList("Follow system", "简体中文", "English", "한국어"), helper.getLanguagesList());
        // Position 0, "Follow system", has no locale, and the out-of-range position 4 also gives
        // null.
        assertNull(helper.getLocaleByPos(0));
        assertNull(helper.getLocaleByPos(4));
        assertEquals(0, helper.getPosByLocal());

        for (int position = 1; position <= 3; position++) {
            MultiLanguages.setAppLanguage(app, helper.getLocaleByPos(position));
            // Each listed locale set as the app language maps back to its own position.
            assertEquals(position, helper.getPosByLocal());
        }
        assertEquals(Locale.KOREA, helper.getLocaleByPos(3));
        // Locale.US maps to 0, so the English entry must use some locale other than US.
        MultiLanguages.setAppLanguage(app, Locale.US);
        assertEquals(0, helper.getPosByLocal());
    }
}
