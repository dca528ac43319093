/*
 * Holds the seven views of the main screen's layout as final public fields, so code can reach each
 * one by name instead of calling findViewById. The concrete subclass looks the views up once and
 * passes them to the protected constructor, which only stores them.
 */
package com.valledor.config660.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for R.layout.activity_main: the views MainActivity reads, looked up by id.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivDropDown;

    @NonNull
    public final RecyclerView rvBluetoothList;

    @NonNull
    public final Spinner spCustomLanguage;

    @NonNull
    public final TextView tvBluetooth;

    @NonNull
    public final TextView tvConfig;

    @NonNull
    public final TextView tvDisconnectBlue;

    @NonNull
    public final TextView tvSearchBlue;

    /**
     * Parameters come in field-name order, not in the order the views appear in the layout. The
     * subclass must cast each looked-up view and pass it in exactly this order.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivDropDown,
                                  RecyclerView rvBluetoothList, Spinner spCustomLanguage, TextView tvBluetooth, TextView tvConfig,
                                  TextView tvDisconnectBlue, TextView tvSearchBlue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivDropDown = ivDropDown;
        this.rvBluetoothList = rvBluetoothList;
        this.spCustomLanguage = spCustomLanguage;
        this.tvBluetooth = tvBluetooth;
        this.tvConfig = tvConfig;
        this.tvDisconnectBlue = tvDisconnectBlue;
        this.tvSearchBlue = tvSearchBlue;
    }
}
