/*
 * Exposes one config field's title and input views as public fields, which the protected
 * constructor stores from views its subclass has already looked up; the root stays private to that
 * subclass.
 */
package com.valledor.config660.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.layout_config_info, one labelled field of the config screen.
 */
public abstract class LayoutConfigInfoBinding extends ViewDataBinding {

    @NonNull
    public final EditText etData;

    @NonNull
    public final TextView tvTitle;

    protected LayoutConfigInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etData, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etData = etData;
        this.tvTitle = tvTitle;
    }
}
