/*
 * Contract for a single Bluetooth serial connection: callers connect, write bytes and disconnect.
 * Listeners registered per class receive connection, incoming-data and write results through
 * IBluetoothSocketState.
 */
package com.valledor.config660.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public interface IBluetoothSocket {

    void connect(BluetoothAdapter mBAdapter, BluetoothDevice mBTDevice);

    void disconnect(boolean isActiveDisConn);

    void writeDataToBlue(byte[] write);

    void registerCallback(Class<?> clazz, IBluetoothSocketState callback);

    void unregisterCallback(Class<?> clazz);

    interface IBluetoothSocketState {
        void onConnectState(boolean isConnected, String msg);

        void onReadData(String data);

        void onWriteState(boolean isWrite, String msg);
    }
}
