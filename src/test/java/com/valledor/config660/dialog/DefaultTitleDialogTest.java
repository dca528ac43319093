/*
 * Exercises DefaultTitleDialog as its builder makes it on a Robolectric activity. It checks how
 * setContent toggles the content view, what the confirm button does with and without a listener,
 * and that the flag passed to dismiss reaches a dismiss listener.
 */
package com.valledor.config660.dialog;

import android.app.Activity;
import android.view.View;

import com.valledor.config660.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DefaultTitleDialogTest {
    /**
     * JUnit 4 creates a new test instance for each test, so each test gets a freshly set-up
     * activity to host its dialog's window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void nullContentHidesTheText() {
        DefaultTitleDialog dialog = DefaultTitleDialog.builder().content("first").build(activity);
        View content = dialog.findViewById(R.id.tv_content);
        assertEquals(View.VISIBLE, content.getVisibility());

        // Null hides the view, while an empty string shows it again, so a caller that wants it
        // hidden must pass null rather than "".
        dialog.setContent(null);
        assertEquals(View.GONE, content.getVisibility());
        dialog.setContent("");
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void aConfirmListenerReplacesTheAutomaticDismiss() {
        DefaultTitleDialog plain = DefaultTitleDialog.builder().build(activity);
        plain.show();
        // With no confirm listener, the click dismisses the dialog by itself.
        plain.getConfirmButton().performClick();
        assertFalse(plain.isShowing());

        List<DefaultTitleDialog> clicked = new ArrayList<>();
        DefaultTitleDialog listened = DefaultTitleDialog.builder()
                .confirmClickListener((v, dialog) -> clicked.add(dialog)).build(activity);
        listened.show();
        listened.getConfirmButton().performClick();
        assertTrue(listened.isShowing());
        assertEquals(List.of(listened), clicked);
    }

    @Test
    public void theCrowdOutFlagReachesTheDismissListener() {
        List<Boolean> flags = new ArrayList<>();
        DefaultTitleDialog dialog = DefaultTitleDialog.builder().build(activity);
        // The cast selects the overload whose listener receives the Boolean flag, and flags::add
        // records each one.
        dialog.setOnDismissListener((Dialog.OnDismissListener) flags::add);

        dialog.show();
        dialog.dismiss(true);
        // Idling the main looper lets any posted dismiss callback run before the next show.
        ShadowLooper.idleMainLooper();
        dialog.show();
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        dialog.show();
        dialog.dismiss(false);
        ShadowLooper.idleMainLooper();
        // The plain dismiss() in the middle reports true, the same as dismiss(true).
        assertEquals(List.of(true, true, false), flags);
    }
}
