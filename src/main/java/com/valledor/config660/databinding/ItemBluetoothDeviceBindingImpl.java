/*
 * Builds one device row's binding: mapBindings fills three slots from the inflated row, and the
 * constructor casts them into the parent's fields. With no variables or observed fields, the dirty
 * flag only records that the single initial rebind is pending, until executeBindings clears it.
 */
package com.valledor.config660.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valledor.config660.R;

/**
 * Concrete binding with no variables: slot 0 is the root row clBluetoothDevice, 1 and 2 the name
 * and address looked up by id.
 */
public class ItemBluetoothDeviceBindingImpl extends ItemBluetoothDeviceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_bluetooth_name, 1);
        sViewsWithIds.put(R.id.tv_bluetooth_address, 2);
    }

    public ItemBluetoothDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemBluetoothDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2, the address, is passed before slot 1, the name, to match the parameter order.
        // Both are TextViews, so swapping them would raise no error and would simply show each
        // text in the other's view.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                );
        // The root row is itself a public field here, so its layout marker tag is cleared through
        // clBluetoothDevice rather than through a separate private view field.
        this.clBluetoothDevice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
