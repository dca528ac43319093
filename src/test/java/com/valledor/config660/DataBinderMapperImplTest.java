/*
 * Checks the app's own data binding mapper. A layout without a binding gives null, and a binding
 * layout requires the view's tag to name that same layout. Tag-to-id lookup returns 0 for any tag
 * it does not know, including null.
 */
package com.valledor.config660;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aLayoutIsBoundOnlyFromItsOwnTag() {
        View view = new View(app);
        assertNull(mapper.getDataBinder(null, view, R.layout.dialog_default_title));
        // An untagged view for a binding layout must fail rather than bind.
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.activity_main));

        view.setTag("layout/activity_config_0");
        // A tag naming a different layout is rejected with IllegalArgumentException rather than
        // bound as the wrong type.
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.activity_main));
        assertEquals(R.layout.activity_config, mapper.getLayoutId("layout/activity_config_0"));
        assertEquals(0, mapper.getLayoutId("layout/dialog_default_title_0"));
        assertEquals(0, mapper.getLayoutId(null));
    }
}
