/*
 * Callbacks a view implements to receive Bluetooth connection outcomes, disconnects, found device
 * lists and Bluetooth closing, and to supply its Context.
 */
package com.valledor.config660.view;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.List;

public interface IMainView {

    Context getContext();

    void onBlueConnectFail(String message);

    void onBlueConnectSuccess();

    void onDisconnect(String message);

    void onDevices(List<BluetoothDevice> bluetoothDevices);

    void onBluetoothClose();

}
