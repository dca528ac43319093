/*
 * Holds one process-wide RFCOMM connection to a Bluetooth device and reports its events to
 * registered listeners. connect runs on a single-thread pool: it opens the socket, tells every
 * listener it succeeded, then stays in a blocking read loop that passes each received chunk to
 * onReadData until a read fails. writeDataToBlue sends bytes on the caller's thread, and
 * closeSocket tears down the streams, the socket and the pool. Listeners are kept in a map keyed
 * by class, so each class holds at most one callback.
 */
package com.valledor.config660.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BluetoothSocketManager implements IBluetoothSocket {

    /**
     * Keyed by the class that registers. A second registration from the same class is ignored, not
     * replaced, until unregisterCallback removes the first one.
     */
    private ConcurrentHashMap<Class<?>, IBluetoothSocketState> socketStateConcurrentHashMap;

    /**
     * SPP适应蓝牙固定的UUID
     */
    private static final UUID SPP_WELL_KNOWN_UUID =
            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Created lazily by connect and set back to null by closeSocket, so a later connect builds a
     * new pool. The pool has one thread, so queued connect tasks run one after another.
     */
    private ThreadPoolExecutor bluetoothThread;
    private BluetoothSocket bluetoothSocket;

    // Input Stream
    private InputStream mInStream;
    // Output Stream
    private OutputStream mOutStream;
    // Read Buffer
    private byte[] mBuffer;

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile BluetoothSocketManager instance;

    private BluetoothSocketManager() {
        socketStateConcurrentHashMap = new ConcurrentHashMap<>(3);
    }

    public static IBluetoothSocket getInstance() {
        if (instance == null) {
            synchronized (IBluetoothSocket.class) {
                if (instance == null) {
                    instance = new BluetoothSocketManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void connect(BluetoothAdapter mBAdapter, BluetoothDevice mBTDevice) {
        if (bluetoothThread == null) {
            bluetoothThread = new ThreadPoolExecutor(
                    1, 1, 30 * 1000, TimeUnit.MILLISECONDS,
                    new LinkedBlockingDeque<>(), new ThreadFactoryBuilder()
                    .setNameFormat("spp-blue-socket-pool-%d").build());
        }
        bluetoothThread.execute(() -> {
            try {
                bluetoothSocket = mBTDevice.createRfcommSocketToServiceRecord(SPP_WELL_KNOWN_UUID);

                // Stops any device scan before connecting, since an active discovery slows down an
                // RFCOMM connection.
                mBAdapter.cancelDiscovery();

                // Blocks until the connection succeeds or throws IOException, which is why this
                // work runs on the pool thread and not on the caller's.
                bluetoothSocket.connect();

                mInStream = bluetoothSocket.getInputStream();
                mOutStream = bluetoothSocket.getOutputStream();

                for (Map.Entry<Class<?>, IBluetoothSocketState> item : socketStateConcurrentHashMap.entrySet()) {
                    item.getValue().onConnectState(true, "");
                }

                // Does not return while the connection lives. The pool's only thread stays busy
                // here, so a connect submitted meanwhile waits in the queue.
                readDataFromBlue();

            } catch (IOException e) {
                e.printStackTrace();
                // closeSocket(false) already sends onConnectState(false, ""). A failed connect
                // therefore gives each listener two false callbacks, and the second one carries
                // the exception message.
                closeSocket(false);

                for (Map.Entry<Class<?>, IBluetoothSocketState> item : socketStateConcurrentHashMap.entrySet()) {
                    item.getValue().onConnectState(false, e.getMessage());
                }
            }
        });
    }

    @Override
    public void disconnect(boolean isActiveDisConn) {
        // true means the caller asked for the disconnect, so listeners are not told; false makes
        // closeSocket report onConnectState(false, ...).
        closeSocket(isActiveDisConn);
    }

    @Override
    public void writeDataToBlue(byte[] write) {
        // Does nothing, and sends no callback, when no socket is connected or closeSocket has
        // cleared the stream. The local copy keeps the reference steady between the null check and
        // the write.
        if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
            OutputStream tmpOut = mOutStream;
            if (tmpOut != null) {
                try {
                    tmpOut.write(write);
                    for (Map.Entry<Class<?>, IBluetoothSocketState> item : socketStateConcurrentHashMap.entrySet()) {
                        item.getValue().onWriteState(true, "");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    for (Map.Entry<Class<?>, IBluetoothSocketState> item : socketStateConcurrentHashMap.entrySet()) {
                        item.getValue().onWriteState(false, e.getMessage());
                    }
                }
            }
        }
    }

    private void readDataFromBlue() {
        // Each chunk is decoded from the first length bytes of this 1024-byte buffer with the
        // default charset. So one 1500-byte message can arrive as 1024 bytes and then 476 bytes,
        // or in smaller pieces.
        mBuffer = new byte[1024];
        while (true) {
            try {
                int length = mInStream.read(mBuffer);

                for (Map.Entry<Class<?>, IBluetoothSocketState> item : socketStateConcurrentHashMap.entrySet()) {
                    item.getValue().onReadData(new String(mBuffer, 0, length));
                }
            } catch (IOException e) {
                // When the stream fails, for example after closeSocket closes it, the exception
                // message goes out through onReadData as if it were data. The loop then ends,
                // which frees the pool thread.
                for (Map.Entry<Class<?>, IBluetoothSocketState> item : socketStateConcurrentHashMap.entrySet()) {
                    item.getValue().onReadData(e.getMessage());
                }
                break;
            }
        }
    }

    @Override
    public void registerCallback(Class<?> clazz, IBluetoothSocketState callback) {

        if (!socketStateConcurrentHashMap.containsKey(clazz)) {
            socketStateConcurrentHashMap.put(clazz, callback);
        }
    }

    @Override
    public void unregisterCallback(Class<?> clazz) {
        socketStateConcurrentHashMap.remove(clazz);
    }

    private void closeSocket(boolean isActiveDisConn) {
        try {
            if (bluetoothSocket != null) {
                bluetoothSocket.getInputStream().close();
                bluetoothSocket.getOutputStream().flush();
                bluetoothSocket.getOutputStream().close();
                // Nulling the fields makes writeDataToBlue skip its write from then on.
                mInStream = null;
                mOutStream = null;
                bluetoothSocket.close();
            }

            // shutdownNow interrupts the reader thread, and dropping the reference makes the next
            // connect create a fresh pool.
            if (!bluetoothThread.isTerminated()) {
                bluetoothThread.shutdownNow();
                bluetoothThread = null;
            }
            if (!isActiveDisConn) {
                for (Map.Entry<Class<?>, IBluetoothSocketState> item : socketStateConcurrentHashMap.entrySet()) {
                    item.getValue().onConnectState(false, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!isActiveDisConn) {
                for (Map.Entry<Class<?>, IBluetoothSocketState> item : socketStateConcurrentHashMap.entrySet()) {
                    item.getValue().onConnectState(false, e.getMessage());
                }
            }
        }
    }
}
