/*
 * Feeds intents straight into BluetoothMonitorReceiver.onReceive and records which callbacks fire.
 * Only the adapter turning off and a device reaching the bonded state are forwarded, and only to
 * the first callback registered under a class key. Nothing is forwarded after release.
 * initCallback is called before any registration.
 */
package com.valledor.config660.receiver;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothMonitorReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A plain list is enough because onReceive runs directly on the test thread.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void onlyBluetoothOffAndBondingAreForwardedUntilRelease() {
        BluetoothMonitorReceiver receiver = new BluetoothMonitorReceiver();
        receiver.initCallback();
        receiver.registerCallback(String.class, recorder("first"));
        // This second registration under String.class gets no events, as the expected list below
        // shows.
        receiver.registerCallback(String.class, recorder("second"));
        BluetoothDevice device = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice("00:11:22:33:44:55");

        receiver.onReceive(app, stateChanged(BluetoothAdapter.STATE_ON));
        // A state-change intent with no EXTRA_STATE must be ignored rather than treated as off.
        receiver.onReceive(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        receiver.onReceive(app, stateChanged(BluetoothAdapter.STATE_OFF));
        // The bond intents carry only the device, so the receiver must read the bond state from
        // the device. BONDING is dropped, and only the later BONDED change gives "first bonded".
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDING);
        receiver.onReceive(app, bondChanged(device));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        receiver.onReceive(app, bondChanged(device));
        // STATE_ON and the intent with no extra give nothing, while STATE_OFF gives "first close".
        assertEquals(List.of("first close", "first bonded"), events);

        receiver.release();
        receiver.onReceive(app, stateChanged(BluetoothAdapter.STATE_OFF));
        receiver.onReceive(app, bondChanged(device));
        // Still two events: after release, the same off and bond intents reach no callback.
        assertEquals(2, events.size());
    }

    private BluetoothMonitorReceiver.IBlueStateCallback recorder(String name) {
        // Extending BlueStateCallbackImpl means only the two callbacks of interest need
        // overriding.
        return new BluetoothMonitorReceiver.BlueStateCallbackImpl() {
            @Override
            public void onDeviceBounded(BluetoothDevice bluetoothDevice) {
                events.add(name + " bonded");
            }

            @Override
            public void onBluetoothClose() {
                events.add(name + " close");
            }
        };
    }

    private static Intent stateChanged(int state) {
        return new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state);
    }

    private static Intent bondChanged(BluetoothDevice device) {
        return new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    }
}
