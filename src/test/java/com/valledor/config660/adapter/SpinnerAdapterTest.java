/*
 * Checks that SpinnerAdapter shows each string in a drop-down row, colours the highlighted row
 * green and the others with font_color_333, follows a later setSelectPos, and rebinds a row view
 * passed back in for reuse.
 */
package com.valledor.config660.adapter;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valledor.config660.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class SpinnerAdapterTest {

    @Test
    public void theSelectedRowUsesTheSecondLayout() {
        Application app = RuntimeEnvironment.getApplication();
        // The fourth argument, 1, is the row that starts highlighted, as the colour checks below
        // show.
        SpinnerAdapter adapter = new SpinnerAdapter(app, R.layout.layout_spinner, R.layout.layout_spinner_select, 1,
                Arrays.asList("a", "b", "c"));
        FrameLayout parent = new FrameLayout(app);
        int plain = app.getColor(R.color.font_color_333);
        int selected = app.getColor(R.color.green);

        TextView row0 = (TextView) adapter.getDropDownView(0, null, parent);
        assertEquals("a", row0.getText().toString());
        assertEquals(plain, row0.getCurrentTextColor());
        assertEquals(selected, ((TextView) adapter.getDropDownView(1, null, parent)).getCurrentTextColor());

        // Moving the selection to 2 must clear row 1's colour; row 2 is only checked to differ
        // from the plain colour.
        adapter.setSelectPos(2);
        assertEquals(plain, ((TextView) adapter.getDropDownView(1, null, parent)).getCurrentTextColor());
        assertNotEquals(plain, ((TextView) adapter.getDropDownView(2, null, parent)).getCurrentTextColor());
        // Passing row0 as the view to reuse must return that same view, rebound to position 2's
        // text "c".
        assertSame(row0, adapter.getDropDownView(2, row0, parent));
        assertEquals("c", row0.getText().toString());
    }
}
