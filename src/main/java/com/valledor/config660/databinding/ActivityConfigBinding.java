/*
 * Data-binding base class for the activity_config layout. It exposes the layout's bound views and
 * included layouts as final fields, which a generated subclass fills once through the constructor.
 * The static inflate and bind methods pass the layout resource and a binding component, defaulting
 * to DataBindingUtil's default component, and ViewDataBinding builds the concrete instance. The
 * seven LayoutConfigInfoBinding fields are the nested bindings of seven included copies of the
 * same layout.
 */
package com.valledor.config660.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valledor.config660.R;

public abstract class ActivityConfigBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clConfigInfo;

    /**
     * Each LayoutConfigInfoBinding field is a child binding in its own right, so the views inside
     * an included copy are reached through that field, not directly through this class.
     */
    @NonNull
    public final LayoutConfigInfoBinding dataIp;

    @NonNull
    public final LayoutConfigInfoBinding dataPoint;

    @NonNull
    public final LayoutConfigInfoBinding dataPort;

    @NonNull
    public final LayoutConfigInfoBinding dataPwd;

    @NonNull
    public final LayoutConfigInfoBinding dataUser;

    @NonNull
    public final LayoutConfigInfoBinding dataWifiName;

    @NonNull
    public final LayoutConfigInfoBinding dataWifiPwd;

    @NonNull
    public final TextView tvCompileTime;

    @NonNull
    public final TextView tvCompileTimeHint;

    @NonNull
    public final TextView tvSendConfig;

    @NonNull
    public final View viewIpPort;

    @NonNull
    public final View viewPointUser;

    @NonNull
    public final View viewPortPoint;

    @NonNull
    public final View viewUserPwd;

    @NonNull
    public final View viewWifiName;

    @NonNull
    public final View viewWifiS;

    /**
     * _localFieldCount is the number of observed local fields the subclass tracks.
     * ActivityConfigBindingImpl passes 7, one for each included binding.
     */
    protected ActivityConfigBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clConfigInfo,
                                    LayoutConfigInfoBinding dataIp, LayoutConfigInfoBinding dataPoint, LayoutConfigInfoBinding dataPort,
                                    LayoutConfigInfoBinding dataPwd, LayoutConfigInfoBinding dataUser, LayoutConfigInfoBinding dataWifiName,
                                    LayoutConfigInfoBinding dataWifiPwd, TextView tvCompileTime, TextView tvCompileTimeHint, TextView tvSendConfig,
                                    View viewIpPort, View viewPointUser, View viewPortPoint, View viewUserPwd, View viewWifiName, View viewWifiS) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clConfigInfo = clConfigInfo;
        this.dataIp = dataIp;
        this.dataPoint = dataPoint;
        this.dataPort = dataPort;
        this.dataPwd = dataPwd;
        this.dataUser = dataUser;
        this.dataWifiName = dataWifiName;
        this.dataWifiPwd = dataWifiPwd;
        this.tvCompileTime = tvCompileTime;
        this.tvCompileTimeHint = tvCompileTimeHint;
        this.tvSendConfig = tvSendConfig;
        this.viewIpPort = viewIpPort;
        this.viewPointUser = viewPointUser;
        this.viewPortPoint = viewPortPoint;
        this.viewUserPwd = viewUserPwd;
        this.viewWifiName = viewWifiName;
        this.viewWifiS = viewWifiS;
    }

    /**
     * root may be null. The new tree is added to root only when attachToRoot is true; otherwise
     * the caller must add getRoot() itself.
     */
    @NonNull
    public static ActivityConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component argument lets a caller supply its own DataBindingComponent instead of the
     * default one.
     */
    @Deprecated
    @NonNull
    public static ActivityConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                                @Nullable Object component) {
        return ViewDataBinding.<ActivityConfigBinding>inflateInternal(inflater, R.layout.activity_config, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the result is attached nowhere and sizes itself without parent
     * layout parameters until it is added.
     */
    @NonNull
    public static ActivityConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityConfigBinding>inflateInternal(inflater, R.layout.activity_config, null, false, component);
    }

    /**
     * Binds a view tree that was already inflated from activity_config. The cast in the
     * two-argument form relies on the view really coming from that layout.
     */
    public static ActivityConfigBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityConfigBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityConfigBinding)bind(component, view, R.layout.activity_config);
    }
}
