/*
 * Keeps one process-wide object that links a Bluetooth screen (IMainView) to the system adapter, a
 * BluetoothMonitorReceiver and the BluetoothSocketManager. registerReceiver has to run first: it
 * fetches the adapter, registers the receiver for found, adapter-state and ACL broadcasts, and
 * hooks the socket callbacks. Bonded and discovered devices whose name starts with "BH" are
 * gathered in an insertion-ordered map keyed by address, and the whole list is pushed to the view
 * each time it may change. Socket callbacks keep isConnected current and parse version replies,
 * which go to an optional read callback through UIHelper.post.
 */
package com.valledor.config660.presenter;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.common.collect.Lists;
import com.valledor.config660.R;
import com.valledor.config660.bluetooth.BluetoothSocketManager;
import com.valledor.config660.bluetooth.IBluetoothSocket;
import com.valledor.config660.receiver.BluetoothMonitorReceiver;
import com.valledor.config660.util.UIHelper;
import com.valledor.config660.view.IMainView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BluetoothPresenter {
    /**
     * Request code sent with the enable-Bluetooth intent in searchBluetooth.
     */
    public static final int REQUEST_ENABLE_BT = 2;
    public static final int REQUEST_CODE_BLUETOOTH = 1;

    /**
     * volatile is what makes the double-checked locking in getInstance work, because another
     * thread can never see a half-built instance.
     */
    private static volatile BluetoothPresenter instance;

    private BluetoothPresenter() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two racing threads from each creating an instance.
     */
    public static BluetoothPresenter getInstance() {
        if (instance == null) {
            synchronized (BluetoothPresenter.class) {
                if (instance == null) {
                    instance = new BluetoothPresenter();
                }
            }
        }
        return instance;
    }

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothMonitorReceiver mBleListenerReceiver;

    /**
     * Must run before searchBluetooth or connectBluetooth. Until it does, bluetoothAdapter is null
     * and both of them do nothing.
     */
    public void registerReceiver(Activity activity, IMainView iMainView) {
        init(activity, iMainView);
    }

    /**
     * Requires a prior registerReceiver, since mBleListenerReceiver is used without a null check.
     * Unregistering from the Activity first stops new broadcasts before the callback map is
     * cleared and dropped.
     */
    public void unregisterReceiver(Activity activity) {
        activity.unregisterReceiver(mBleListenerReceiver);
        mBleListenerReceiver.unregisterCallback(this.getClass());
        mBleListenerReceiver.release();
        mBleListenerReceiver = null;
    }

    /**
     * Last version text parsed from the device. It stays empty until a matching reply arrives.
     */
    private String versionData = "";
    private boolean isConnected;
    private IMainView iMainView;
    /**
     * Built on the no-op base class, so only these three events get a response.
     */
    private final BluetoothMonitorReceiver.IBlueStateCallback blueStateCallback = new BluetoothMonitorReceiver.BlueStateCallbackImpl() {

        @Override
        public void onBluetoothClose() {
            super.onBluetoothClose();
            isConnected = false;
            if (iMainView != null) {
                iMainView.onBluetoothClose();
            }
        }

        @Override
        public void onBluetoothDisconnected() {
            super.onBluetoothDisconnected();
            // Any ACL disconnect broadcast tears down the socket while connected.
            // disconnectBluetooth clears the flag, so a repeat broadcast does not notify the view
            // twice.
            if (isConnected) {
                disconnectBluetooth();
                if (iMainView != null) {
                    iMainView.onDisconnect("");
                }
            }
        }

        @Override
        public void onDeviceFound(BluetoothDevice device) {
            super.onDeviceFound(device);
            // Filtering and de-duplication happen in limitedDevice. The view then always receives
            // the full current list.
            limitedDevice(device);
            if (iMainView != null) {
                iMainView.onDevices(Lists.newArrayList(devices.values()));
            }
        }
    };

    private void init(Activity activity, IMainView iMainView) {
        this.iMainView = iMainView;
        BluetoothManager manager = activity.getSystemService(BluetoothManager.class);
        bluetoothAdapter = manager.getAdapter();
        // Without an adapter only a toast is shown. The receiver is still registered, and search,
        // connect and disconnect then skip their adapter work.
        if (bluetoothAdapter == null) {
            Toast.makeText(activity,
                    activity.getString(R.string.does_not_support_bluetooth), Toast.LENGTH_SHORT).show();
        }

        mBleListenerReceiver = new BluetoothMonitorReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Bond-state changes are not in this filter, so the receiver's onDeviceBounded branch is
        // not reached through this registration.
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        activity.registerReceiver(mBleListenerReceiver, intentFilter);
        // initCallback creates the map that registerCallback dereferences, so it must come first.
        mBleListenerReceiver.initCallback();
        mBleListenerReceiver.registerCallback(this.getClass(), blueStateCallback);
        BluetoothSocketManager.getInstance().registerCallback(this.getClass(), bluetoothSocketState);
    }

    private final IBluetoothSocket.IBluetoothSocketState bluetoothSocketState = new IBluetoothSocket.IBluetoothSocketState() {
        @Override
        public void onConnectState(boolean isConnected, String message) {
            // This is the only place isConnected is set to true; connectBluetooth itself never
            // sets it.
            BluetoothPresenter.this.isConnected = isConnected;
            if (iMainView != null) {
                if (isConnected) {
                    UIHelper.post(iMainView::onBlueConnectSuccess);
                } else {
                    UIHelper.post(() -> iMainView.onBlueConnectFail(message));
                }
            }
        }

        @Override
        public void onReadData(String data) {
            if (data.contains("$MTKCMD,MTKVERSION")) {
                // Example: "$MTKCMD,MTKVERSION,V1.2*3A" splits into three parts, and ss[2]
                // "V1.2*3A" becomes "V1.2". A reply with fewer than three fields is ignored.
                String[] ss = data.split(",");
                if (ss.length > 2) {
                    // strip the checksum part after '*' when present
                    int end = ss[2].indexOf("*");
                    versionData = end >= 0 ? ss[2].substring(0, end) : ss[2];
                    UIHelper.post(() -> {
                        // The callback is read when the posted task runs, so clearing it in the
                        // meantime drops the value. versionData still keeps it for getVersionData.
                        if (bluetoothReadCallback != null) {
                            bluetoothReadCallback.onData(versionData);
                        }
                    });
                }
            }
        }

        @Override
        public void onWriteState(boolean isSuccess, String message) {

        }
    };

    /**
     * Accepts a device only when its name and address are both non-empty and the name starts with
     * "BH". The first object seen for an address is kept and later ones are ignored.
     */
    private void limitedDevice(BluetoothDevice device) {
        if (device.getName() != null && !device.getName().isEmpty()
                && device.getAddress() != null && !device.getAddress().isEmpty()) {
            if (device.getName().startsWith("BH")) {
                if (!devices.containsKey(device.getAddress())) {
                    devices.put(device.getAddress(), device);
                }
            }
        }
    }

    /**
     * If the adapter is off, this only asks to enable it, or shows a toast when BLUETOOTH_CONNECT
     * is not granted. Discovery then needs another call once Bluetooth is on.
     */
    public synchronized void searchBluetooth(Activity activity) {
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    Toast.makeText(activity,
                            activity.getString(R.string.common_tip_allow_bluetooth_permission), Toast.LENGTH_SHORT).show();
                }
            } else {
                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                // devices is never cleared, so results from earlier searches remain in the list
                // sent here.
                if (pairedDevices.size() > 0) {
                    for (BluetoothDevice pairedDevice : pairedDevices) {
                        limitedDevice(pairedDevice);
                    }
                    // iMainView is called without a null check here, so a view must be set and
                    // release must not have run.
                    iMainView.onDevices(Lists.newArrayList(devices.values()));
                }
                // Discovery results arrive later as ACTION_FOUND broadcasts, which reach
                // onDeviceFound.
                bluetoothAdapter.startDiscovery();
            }
        }
    }

    private BluetoothDevice device;

    /**
     * The target device is stored even if there is no adapter, and any open connection is closed
     * first. isConnected changes only through onConnectState.
     */
    public synchronized void connectBluetooth(BluetoothDevice device) {
        this.device = device;
        if (isConnected) {
            disconnectBluetooth();
        }
        if (bluetoothAdapter != null) {
            BluetoothSocketManager.getInstance().connect(bluetoothAdapter, device);
        }
    }

    public void disconnectBluetooth() {
        // The flag is cleared before the socket closes, so the ACL disconnect broadcast that may
        // follow does not trigger a second disconnect.
        this.isConnected = false;
        if (bluetoothAdapter != null) {
            BluetoothSocketManager.getInstance().disconnect(true);
        }
    }

    /**
     * Passes bytes straight to the socket manager, with no connection check here.
     */
    public void sendData(byte[] datas) {
        BluetoothSocketManager.getInstance().writeDataToBlue(datas);
    }

    /**
     * LinkedHashMap keeps discovery order for the list shown to the user. Its capacity of 3 is
     * only an initial size.
     */
    private Map<String, BluetoothDevice> devices = new LinkedHashMap<>(3);

    public boolean isConnected() {
        return isConnected;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Does not unregister the receiver; that is unregisterReceiver's job. Later callbacks find a
     * null view and skip their view calls.
     */
    public void release() {
        if (isConnected) {
            disconnectBluetooth();
        }
        iMainView = null;
    }

    public String getVersionData() {
        return versionData;
    }

    public void setBluetoothReadCallback(BluetoothReadCallback bluetoothReadCallback) {
        this.bluetoothReadCallback = bluetoothReadCallback;
    }

    private BluetoothReadCallback bluetoothReadCallback;

    public interface BluetoothReadCallback {
        void onData(String msg);
    }
}
