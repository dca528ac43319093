/*
 * Exposes one device row's root layout and its name and address views as public fields. The
 * protected constructor stores them once, from views its subclass has already looked up.
 */
package com.valledor.config660.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.item_bluetooth_device, one row of the device list.
 */
public abstract class ItemBluetoothDeviceBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clBluetoothDevice;

    @NonNull
    public final TextView tvBluetoothAddress;

    @NonNull
    public final TextView tvBluetoothName;

    /**
     * The root comes first, then the address before the name, which is the reverse of their slot
     * numbers in the subclass.
     */
    protected ItemBluetoothDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clBluetoothDevice,
                                         TextView tvBluetoothAddress, TextView tvBluetoothName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clBluetoothDevice = clBluetoothDevice;
        this.tvBluetoothAddress = tvBluetoothAddress;
        this.tvBluetoothName = tvBluetoothName;
    }
}
