/*
 * Checks that LoadingViewUtil adds a single loading overlay with the given details text to an
 * activity's content view, and removes it on hide.
 */
package com.valledor.config660.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valledor.config660.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewUtilTest {

    @Test
    public void oneOverlayAtATimeUntilHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        LoadingViewUtil.showLoading(activity, true, "Connecting");
        // A second showLoading while one is shown adds no second overlay and keeps the earlier
        // text "Connecting".
        LoadingViewUtil.showLoading(activity, false);
        assertTrue(LoadingViewUtil.isLoading(activity));
        // The bare Activity has no content of its own, so the one child is the overlay.
        assertEquals(1, content.getChildCount());
        assertEquals(View.VISIBLE, content.findViewById(R.id.cover).getVisibility());
        assertEquals("Connecting", ((TextView) content.findViewById(R.id.tv_details)).getText().toString());

        LoadingViewUtil.hideLoading(activity);
        assertFalse(LoadingViewUtil.isLoading(activity));
        // Hiding removes the overlay from the content view rather than only making it invisible.
        assertEquals(0, content.getChildCount());
    }
}
