/*
 * Drives BluetoothSocketManager against the receiver that GnssReceiverStandIn installs on
 * Robolectric's Bluetooth shadows, and records each callback as a "name event detail" string. One
 * test refuses the connection and checks which registered callback hears of it. The other
 * connects, sends a checksummed version query and expects the reply as read data. getInstance
 * returns the shared manager, and tearDown calls HostSupport.reset between tests.
 */
package com.valledor.config660.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;

import com.valledor.config660.HostSupport;
import com.valledor.config660.standin.GnssReceiverStandIn;
import com.valledor.config660.util.ChecksumUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothSocketManagerTest {
    /**
     * Callbacks can arrive on another thread while waitFor polls from the test thread, so a
     * copy-on-write list lets both add and iterate without locking.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        HostSupport.reset();
    }

    @Test
    public void aRefusedConnectReportsFalseToTheFirstCallbackOfEachClass() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HostSupport.PERMISSIONS);
        GnssReceiverStandIn receiver = GnssReceiverStandIn.install("V1.0.3", false);
        receiver.refuseConnections();
        IBluetoothSocket manager = BluetoothSocketManager.getInstance();
        manager.registerCallback(String.class, recorder("first"));
        // A second registration under the same String.class key: the assertions below expect only
        // "first" to be notified, so this one neither replaces nor joins it.
        manager.registerCallback(String.class, recorder("second"));

        // Writing before any connection is expected to report a failed connection too. That is why
        // the wait below asks for two events and why every event must be a "first connected false"
        // one.
        manager.writeDataToBlue(new byte[]{'$'});
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        manager.connect(adapter, receiver.getDevice());
        // One event comes from the early write and one from the refused connect. The last carries
        // the IOException message the receiver sets when it refuses.
        HostSupport.waitFor(() -> events.size() >= 2);

        assertTrue(events.stream().allMatch(event -> event.startsWith("first connected false")));
        assertEquals("first connected false connection refused by " + GnssReceiverStandIn.NAME, events.get(events.size() - 1));
    }

    @Test
    public void eachReadHandsOnOnlyTheBytesRead() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HostSupport.PERMISSIONS);
        GnssReceiverStandIn receiver = GnssReceiverStandIn.install("V1.0.3", false);
        IBluetoothSocket manager = BluetoothSocketManager.getInstance();
        manager.registerCallback(String.class, recorder("app"));
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        manager.connect(adapter, receiver.getDevice());
        // The trailing space means a successful connect reports an empty message string, not null,
        // which would print as "null".
        HostSupport.waitFor(() -> events.contains("app connected true "));

        // addChecksum ends the line with "\r\n", so the receiver's line reader sees a complete
        // line and answers.
        manager.writeDataToBlue(ChecksumUtils.addChecksum("$MTKCMD,MTKVERSION").getBytes());
        HostSupport.waitFor(() -> events.stream().anyMatch(event -> event.startsWith("app read")));
        // An exact match: the reply must arrive with its checksum and line end and nothing else,
        // so no stale buffer bytes may trail it.
        assertTrue(events.contains("app read " + ChecksumUtils.addChecksum("$MTKCMD,MTKVERSION,V1.0.3")));
    }

    /**
     * onWriteState drops its flag and message, so a write shows up only as "name wrote".
     */
    private IBluetoothSocket.IBluetoothSocketState recorder(String name) {
        return new IBluetoothSocket.IBluetoothSocketState() {
            @Override
            public void onConnectState(boolean isConnected, String msg) {
                events.add(name + " connected " + isConnected + " " + msg);
            }

            @Override
            public void onReadData(String data) {
                events.add(name + " read " + data);
            }

            @Override
            public void onWriteState(boolean isWrite, String msg) {
                events.add(name + " wrote");
            }
        };
    }
}
