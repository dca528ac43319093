/*
 * Fans system Bluetooth broadcasts out to listeners registered per owning class. onReceive maps
 * each handled action to one IBlueStateCallback method and calls it on every registered listener:
 * device found, bonding finished, ACL connected or disconnected, adapter turned off. initCallback
 * must run before registerCallback or unregisterCallback. After release the map is null and
 * broadcasts are ignored.
 */
package com.valledor.config660.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ConcurrentHashMap;

public class BluetoothMonitorReceiver extends BroadcastReceiver {

    /**
     * Keyed by class, so each owner class has one listener. It is null before initCallback and
     * after release, which is why every branch of onReceive checks it.
     */
    private ConcurrentHashMap<Class<?>, IBlueStateCallback> blueStateCallbackConcurrentHashMap;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (blueStateCallbackConcurrentHashMap != null) {
                        for (IBlueStateCallback blueStateCallback : blueStateCallbackConcurrentHashMap.values()) {
                            blueStateCallback.onDeviceFound(device);
                        }
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (blueStateCallbackConcurrentHashMap != null) {
                        // Only bonding that completes gives a notification; bonding in progress
                        // and unbonding are ignored.
                        if (dev.getBondState() == BluetoothDevice.BOND_BONDED) {
                            for (IBlueStateCallback blueStateCallback : blueStateCallbackConcurrentHashMap.values()) {
                                blueStateCallback.onDeviceBounded(dev);
                            }
                        }
                    }
                    break;
                // The ACL callbacks take no device argument, so listeners cannot tell which device
                // connected or dropped.
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    if (blueStateCallbackConcurrentHashMap != null) {
                        for (IBlueStateCallback blueStateCallback : blueStateCallbackConcurrentHashMap.values()) {
                            blueStateCallback.onBluetoothConnected();
                        }
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    if (blueStateCallbackConcurrentHashMap != null) {
                        for (IBlueStateCallback blueStateCallback : blueStateCallbackConcurrentHashMap.values()) {
                            blueStateCallback.onBluetoothDisconnected();
                        }
                    }
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra yields 0, which matches no handled state. Only STATE_OFF is
                    // handled; every other adapter state is ignored.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            if (blueStateCallbackConcurrentHashMap != null) {
                                for (IBlueStateCallback blueStateCallback : blueStateCallbackConcurrentHashMap.values()) {
                                    blueStateCallback.onBluetoothClose();
                                }
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Creating a new map discards every earlier registration.
     */
    public void initCallback() {
        blueStateCallbackConcurrentHashMap = new ConcurrentHashMap<>(2);
    }

    public void release() {
        if (blueStateCallbackConcurrentHashMap != null) {
            blueStateCallbackConcurrentHashMap.clear();
            blueStateCallbackConcurrentHashMap = null;
        }
    }

    /**
     * The first callback for a class wins, and later calls for that class are ignored, so
     * replacing one needs unregisterCallback first. The map must exist, so initCallback has to run
     * before this.
     */
    public void registerCallback(Class<?> cls, IBlueStateCallback callback) {
        if (!blueStateCallbackConcurrentHashMap.containsKey(cls)) {
            blueStateCallbackConcurrentHashMap.put(cls, callback);
        }
    }

    public void unregisterCallback(Class<?> cls) {
        blueStateCallbackConcurrentHashMap.remove(cls);
    }

    public interface IBlueStateCallback {
        void onDeviceFound(BluetoothDevice bluetoothDevice);

        void onDeviceBounded(BluetoothDevice bluetoothDevice);

        void onBluetoothConnected();

        void onBluetoothDisconnected();

        void onBluetoothClose();
    }

    /**
     * Every method is empty, so subclasses override only the events they need.
     */
    public static class BlueStateCallbackImpl implements IBlueStateCallback {
        @Override
        public void onDeviceFound(BluetoothDevice bluetoothDevice) {
        }

        @Override
        public void onDeviceBounded(BluetoothDevice bluetoothDevice) {
        }

        @Override
        public void onBluetoothConnected() {
        }

        @Override
        public void onBluetoothDisconnected() {
        }

        @Override
        public void onBluetoothClose() {
        }
    }
}
