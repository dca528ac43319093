/*
 * Tests BluetoothPresenter behind MainActivity. It checks which discovered devices reach the list,
 * how the version is cut out of read lines, and that destroyed screens get no more updates. The
 * presenter's socket callback is taken from its private bluetoothSocketState field by reflection,
 * so tests can feed it lines and connect states without a live link. tearDown resets the shared
 * singleton state between tests.
 */
package com.valledor.config660.presenter;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valledor.config660.HostSupport;
import com.valledor.config660.MainActivity;
import com.valledor.config660.R;
import com.valledor.config660.bluetooth.IBluetoothSocket;
import com.valledor.config660.ui.ConfigActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPresenterTest {

    @After
    public void tearDown() throws Exception {
        HostSupport.reset();
    }

    @Test
    public void onlyNamedBhDevicesWithAnAddressAreKeptOnceInFirstSeenOrder() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        MainActivity main = HostSupport.launchMain().get();
        List<String> names = new ArrayList<>();
        names.add("BH-2");
        names.add(null);
        names.add("XBH");
        names.add("BH-1");
        names.add("BH-2");
        for (int i = 0; i < names.size(); i++) {
            // Index 4 reuses index 0's address, so the second "BH-2" is a repeat. The addresses
            // run :00 BH-2, :01 null, :02 XBH, :03 BH-1, :00 BH-2.
            BluetoothDevice device = adapter.getRemoteDevice("00:00:00:00:00:0" + (i == 4 ? 0 : i));
            shadowOf(device).setName(names.get(i));
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        // The broadcasts are handled on the main looper, so it is idled before the list is read.
        ShadowLooper.idleMainLooper();

        RecyclerView list = HostSupport.deviceList(main);
        // Two rows are kept: BH-2 at :00 and BH-1 at :03, in the order first seen. Three devices
        // are dropped: the null name, XBH (which contains "BH" but doesn't start with it), and the
        // repeat of :00.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("BH-2", HostSupport.text(list.getChildAt(0), R.id.tv_bluetooth_name));
        assertEquals("00:00:00:00:00:03", HostSupport.text(list.getChildAt(1), R.id.tv_bluetooth_address));
    }

    @Test
    public void theVersionIsTheThirdFieldUpToTheStar() throws Exception {
        HostSupport.launchMain();
        IBluetoothSocket.IBluetoothSocketState socketState = socketState();

        // The version is the third comma field with the "*3C\r\n" suffix cut at the star, giving
        // "V2.1".
        socketState.onReadData("$MTKCMD,MTKVERSION,V2.1*3C\r\n");
        assertEquals("V2.1", BluetoothPresenter.getInstance().getVersionData());
        // Without a star, the whole third field is taken.
        socketState.onReadData("$MTKCMD,MTKVERSION,V2.2");
        assertEquals("V2.2", BluetoothPresenter.getInstance().getVersionData());
        // A version line with no third field and a non-version sentence both leave the stored
        // "V2.2" unchanged.
        socketState.onReadData("$MTKCMD,MTKVERSION*3C");
        socketState.onReadData("$GPGGA,1,2,3*47");
        assertEquals("V2.2", BluetoothPresenter.getInstance().getVersionData());
    }

    @Test
    public void closedScreensGetNoMoreCallbacks() throws Exception {
        // Both screens go through their full lifecycle to destroy before any callback fires.
        HostSupport.launchMain().pause().stop().destroy();
        ActivityController<ConfigActivity> config = Robolectric.buildActivity(ConfigActivity.class).setup();
        config.pause().stop().destroy();

        socketState().onConnectState(false, "refused");
        socketState().onReadData("$MTKCMD,MTKVERSION,V2.1*3C");
        ShadowLooper.idleMainLooper();
        // No prompt appears and the version text stays empty, so neither destroyed screen reacted
        // to the failed connect or the version line.
        assertNull(HostSupport.prompt());
        assertEquals("", HostSupport.text(config.get().getWindow().getDecorView(), R.id.tv_compile_time));
    }

    /**
     * Renaming the presenter's field breaks these tests only at run time, with
     * NoSuchFieldException.
     */
    private static IBluetoothSocket.IBluetoothSocketState socketState() throws Exception {
        Field field = BluetoothPresenter.class.getDeclaredField("bluetoothSocketState");
        field.setAccessible(true);
        return (IBluetoothSocket.IBluetoothSocketState) field.get(BluetoothPresenter.getInstance());
    }
}
