/*
 * Checks that LocalDataManager reads back strings, booleans, ints, longs and byte arrays saved
 * under string keys, and that clearCache returns each getter to its empty default. It also checks
 * that the static int helpers read and write the same store as the singleton. tearDown resets the
 * shared state so keys don't carry over between tests.
 */
package com.valledor.config660.manager;

import android.app.Application;

import com.valledor.config660.HostSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalDataManagerTest {

    @After
    public void tearDown() throws Exception {
        HostSupport.reset();
    }

    @Test
    public void savedValuesReadBackUntilTheCacheIsCleared() {
        LocalDataManager data = LocalDataManager.getInstance();
        data.save("s", "text");
        data.save("b", true);
        data.save("i", 7);
        // 1L << 40 is 1099511627776, beyond int range, so any narrowing to int on the way would
        // read back wrong.
        data.save("l", 1L << 40);
        // The -2 checks that a negative byte value survives storage unchanged.
        data.save("bytes", new byte[]{1, -2, 3});

        assertEquals("text", data.getString("s"));
        assertTrue(data.getBoolean("b"));
        assertEquals(7, data.getInt("i"));
        assertEquals(1L << 40, data.getLong("l"));
        assertArrayEquals(new byte[]{1, -2, 3}, data.getBytes("bytes"));

        // After clearing, the getters give "", false, 0, 0L and an empty array rather than null.
        data.clearCache();
        assertEquals("", data.getString("s"));
        assertFalse(data.getBoolean("b"));
        assertEquals(0, data.getInt("i"));
        assertEquals(0L, data.getLong("l"));
        assertArrayEquals(new byte[0], data.getBytes("bytes"));
    }

    @Test
    public void staticIntHelpersDefaultToMinusOneAndShareTheFile() {
        Application app = RuntimeEnvironment.getApplication();
        // Unlike getInt, which gives 0 for a cleared key, this static helper gives -1 for a
        // missing one.
        assertEquals(-1, LocalDataManager.getIntergerSF(app, "count"));

        LocalDataManager.setIntergerSF(app, "count", 3);
        assertEquals(3, LocalDataManager.getIntergerSF(app, "count"));
        // The singleton reads the value the static setter wrote, so both use the same backing
        // store.
        assertEquals(3, LocalDataManager.getInstance().getInt("count"));
    }
}
