/*
 * Stand-in for the GNSS receiver at the far end of the Bluetooth SPP link: a device, so not
 * rebuilt, but a plain stand-in on the host's Bluetooth as Robolectric provides it (its shadow
 * adapter, device and socket streams), so that the app's BluetoothPresenter and
 * BluetoothSocketManager run unchanged against it. Register its two shadows in
 * robolectric.properties.
 *
 * It is a bondable device named "BH..." that discovery reports, beside one nearby device whose
 * name does not start with "BH". On a connection it reads the app's lines: it answers
 * "$MTKCMD,MTKVERSION" with its version, keeps the fields of a "$MTKCMD,MTKCORS,..." line as its
 * settings, and ignores a line whose checksum (the XOR of its UTF-8 bytes) fails. It can refuse
 * connections.
 */
package com.valledor.config660.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class GnssReceiverStandIn {
    public static final String NAME = "BH660-0001";
    public static final String ADDRESS = "00:11:22:33:44:55";
    public static final String OTHER_NAME = "Headset-7";
    public static final String OTHER_ADDRESS = "66:77:88:99:AA:BB";
    private static final String VERSION_COMMAND = "MTKCMD,MTKVERSION";
    private static final String CORS_COMMAND = "MTKCMD,MTKCORS,";

    /** The receiver in range of this host's adapter. */
    private static volatile GnssReceiverStandIn inRange;

    private final String version;
    private final BluetoothDevice device;
    private final BluetoothDevice other;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile List<String> settings = Collections.emptyList();
    private volatile boolean refusing;

    private GnssReceiverStandIn(String version, BluetoothAdapter adapter) {
        this.version = version;
        device = adapter.getRemoteDevice(ADDRESS);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setName(NAME);
        other = adapter.getRemoteDevice(OTHER_ADDRESS);
        ((ShadowBluetoothDevice) Shadow.extract(other)).setName(OTHER_NAME);
    }

    /**
     * Turns the host's Bluetooth on and brings a receiver with this version in range; bonded, it is
     * among the adapter's bonded devices too.
     */
    public static GnssReceiverStandIn install(String version, boolean bonded) {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication()
                .getSystemService(BluetoothManager.class).getAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        GnssReceiverStandIn receiver = new GnssReceiverStandIn(version, adapter);
        if (bonded) {
            ((ShadowBluetoothDevice) Shadow.extract(receiver.device)).setBondState(BluetoothDevice.BOND_BONDED);
            shadowAdapter.setBondedDevices(Collections.singleton(receiver.device));
        }
        inRange = receiver;
        return receiver;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** From now on, connections to this receiver fail. */
    public void refuseConnections() {
        refusing = true;
    }

    /** Every line it took in, checksum included, in order. */
    public List<String> getReceivedLines() {
        return received;
    }

    /** The fields of the last MTKCORS line: ip, port, mount point, user, password, SSL, Wi-Fi name and password. */
    public List<String> getSettings() {
        return settings;
    }

    /** Appends "*" and the XOR of the bytes between '$' and '*' in upper-case hexadecimal. */
    private static String withChecksum(String body) {
        return "$" + body + "*" + Integer.toHexString(xor(body)).toUpperCase() + "\r\n";
    }

    /** The 8-bit XOR of the body's UTF-8 bytes, as they come over the link. */
    private static int xor(String body) {
        int checksum = 0;
        for (byte b : body.getBytes(StandardCharsets.UTF_8)) {
            checksum ^= b & 0xFF;
        }
        return checksum;
    }

    private void reportNearby(Context context) {
        for (BluetoothDevice found : Arrays.asList(device, other)) {
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
    }

    private void serve(BluetoothSocket socket) throws IOException {
        ShadowBluetoothSocket shadowSocket = Shadow.extract(socket);
        if (refusing) {
            shadowSocket.setConnectException(new IOException("connection refused by " + NAME));
            socket.close();
            return;
        }
        Thread thread = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(shadowSocket.getOutputStreamSink(), StandardCharsets.UTF_8))) {
                OutputStream out = shadowSocket.getInputStreamFeeder();
                String line;
                while ((line = in.readLine()) != null) {
                    take(line, out);
                }
            } catch (IOException e) {
                // The app closed the link.
            }
        }, "gnss-receiver-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private void take(String line, OutputStream out) throws IOException {
        int star = line.lastIndexOf('*');
        if (!line.startsWith("$") || star < 0) {
            return;
        }
        String body = line.substring(1, star);
        try {
            if (Integer.parseInt(line.substring(star + 1), 16) != xor(body)) {
                return;
            }
        } catch (NumberFormatException e) {
            return;
        }
        received.add(line);
        if (body.equals(VERSION_COMMAND)) {
            out.write(withChecksum(VERSION_COMMAND + "," + version).getBytes(StandardCharsets.UTF_8));
            out.flush();
        } else if (body.startsWith(CORS_COMMAND)) {
            settings = Arrays.asList(body.substring(CORS_COMMAND.length()).split(",", -1));
        }
    }

    /** The host's adapter: starting discovery reports the devices in range. */
    @Implements(BluetoothAdapter.class)
    public static class DiscoveryShadow extends ShadowBluetoothAdapter {
        @Implementation
        @Override
        protected boolean startDiscovery() {
            boolean started = super.startDiscovery();
            GnssReceiverStandIn receiver = inRange;
            if (started && receiver != null) {
                receiver.reportNearby(RuntimeEnvironment.getApplication());
            }
            return started;
        }
    }

    /** The host's devices: an SPP socket to the receiver reaches it; one to another device is refused. */
    @Implements(BluetoothDevice.class)
    public static class SocketShadow extends ShadowBluetoothDevice {
        @RealObject
        private BluetoothDevice realDevice;

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            GnssReceiverStandIn receiver = inRange;
            if (receiver != null && receiver.device.getAddress().equals(realDevice.getAddress())) {
                receiver.serve(socket);
            } else {
                ((ShadowBluetoothSocket) Shadow.extract(socket)).setConnectException(new IOException("no SPP service"));
                socket.close();
            }
            return socket;
        }
    }
}
