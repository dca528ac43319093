/*
 * Shows a list of BluetoothDevice objects in a RecyclerView, one row per device, with its name and
 * its address. Either text is hidden when it is empty. Rows are inflated from
 * item_bluetooth_device and reached through the data binding held by the view holder. A tap on a
 * row goes to the single registered ItemClick listener, along with the holder's current adapter
 * position.
 */
package com.valledor.config660.adapter;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.valledor.config660.R;
import com.valledor.config660.databinding.ItemBluetoothDeviceBinding;

import java.util.List;

public class BluetoothDeviceAdapter extends RecyclerView.Adapter<BluetoothDeviceAdapter.BluetoothDeviceViewHolder> {
    /**
     * The adapter keeps a reference to the caller's list, not a copy, so whoever changes the list
     * must also notify the adapter. A null list shows as zero rows.
     */
    private List<BluetoothDevice> data;

    private ItemClick itemClick;

    public BluetoothDeviceAdapter(List<BluetoothDevice> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public BluetoothDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_device, parent, false);
        return new BluetoothDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BluetoothDeviceViewHolder holder, int position) {
        // An empty name hides the view with GONE, so it takes no space. A non-empty name is
        // trimmed before it is shown.
        if (TextUtils.isEmpty(data.get(position).getName())) {
            holder.mBinding.tvBluetoothName.setVisibility(View.GONE);
        } else {
            holder.mBinding.tvBluetoothName.setVisibility(View.VISIBLE);
            holder.mBinding.tvBluetoothName.setText(data.get(position).getName().trim());
        }

        if (TextUtils.isEmpty(data.get(position).getAddress())) {
            holder.mBinding.tvBluetoothAddress.setVisibility(View.GONE);
        } else {
            holder.mBinding.tvBluetoothAddress.setVisibility(View.VISIBLE);
            holder.mBinding.tvBluetoothAddress.setText(data.get(position).getAddress());
        }

        // The listener and the position are read when the tap happens, not when the row is bound.
        // So a listener set after binding still fires, and a row that has moved reports its
        // current index. A negative position, as on a row being removed, is ignored.
        holder.mBinding.clBluetoothDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BluetoothDeviceAdapter.this.itemClick != null && holder.getAdapterPosition() >= 0) {
                    BluetoothDeviceAdapter.this.itemClick.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class BluetoothDeviceViewHolder extends RecyclerView.ViewHolder {
        private ItemBluetoothDeviceBinding mBinding;

        public BluetoothDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            // Attaches the generated binding to the inflated row, so onBindViewHolder can reach
            // the row's views through mBinding.
            this.mBinding = DataBindingUtil.bind(itemView);
        }
    }

    public interface ItemClick {
        void onItemClick(View view, int position);
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public ItemClick getItemClick() {
        return itemClick;
    }
}
