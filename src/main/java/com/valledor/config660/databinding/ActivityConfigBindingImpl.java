/*
 * Concrete binding for activity_config that joins seven included copies of layout_config_info into
 * one tree and keeps them in step. Static tables tell mapBindings which slot of an 18-slot array
 * each bound view lands in. The constructor casts those slots into the base-class fields and
 * registers each included binding as contained. The overridden lifecycle methods fan out to all
 * seven children, while a dirty-flag word records which child reported a change.
 */
package com.valledor.config660.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valledor.config660.BR;
import com.valledor.config660.R;

public class ActivityConfigBindingImpl extends ActivityConfigBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 18 is the number of slots in the bindings array. Slot 0 is the root, slot 1 is the
        // container that holds the includes, slots 2 to 8 are the seven includes, and slots 9 to
        // 17 are the views with ids listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // All seven includes sit inside the view at slot 1 and reuse one layout file. The int
        // array gives the slot where each include's binding is stored.
        sIncludes.setIncludes(1, new String[] {"layout_config_info", "layout_config_info", "layout_config_info", "layout_config_info", "layout_config_info",
                        "layout_config_info", "layout_config_info"},
                new int[] {2, 3, 4, 5, 6, 7, 8},
                new int[] {R.layout.layout_config_info, R.layout.layout_config_info, R.layout.layout_config_info, R.layout.layout_config_info,
                        R.layout.layout_config_info, R.layout.layout_config_info, R.layout.layout_config_info});
        // Maps view ids to slots for the views that are not includes. The numbers must match the
        // indices the constructor reads; for example, view_ip_port goes to slot 9 and becomes
        // viewIpPort.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_ip_port, 9);
        sViewsWithIds.put(R.id.view_port_point, 10);
        sViewsWithIds.put(R.id.view_point_user, 11);
        sViewsWithIds.put(R.id.view_user_pwd, 12);
        sViewsWithIds.put(R.id.view_wifi_name, 13);
        sViewsWithIds.put(R.id.view_wifi_s, 14);
        sViewsWithIds.put(R.id.tv_compile_time_hint, 15);
        sViewsWithIds.put(R.id.tv_compile_time, 16);
        sViewsWithIds.put(R.id.tv_send_config, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityConfigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the array filled as sIncludes and
        // sViewsWithIds describe.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityConfigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 matches the cases 0 to 6 in onFieldChange. The slot order differs from the argument
        // order: taken by slot, the includes run ip 2, port 3, point 4, user 5, pwd 6, wifi name
        // 7, wifi pwd 8.
        super(bindingComponent, root, 7
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (com.valledor.config660.databinding.LayoutConfigInfoBinding) bindings[2]
                , (com.valledor.config660.databinding.LayoutConfigInfoBinding) bindings[4]
                , (com.valledor.config660.databinding.LayoutConfigInfoBinding) bindings[3]
                , (com.valledor.config660.databinding.LayoutConfigInfoBinding) bindings[6]
                , (com.valledor.config660.databinding.LayoutConfigInfoBinding) bindings[5]
                , (com.valledor.config660.databinding.LayoutConfigInfoBinding) bindings[7]
                , (com.valledor.config660.databinding.LayoutConfigInfoBinding) bindings[8]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[17]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[11]
                , (android.view.View) bindings[10]
                , (android.view.View) bindings[12]
                , (android.view.View) bindings[13]
                , (android.view.View) bindings[14]
                );
        // Once the views are captured, the tags used to find them are cleared.
        this.clConfigInfo.setTag(null);
        // Each child reports to this binding as its container, so its rebinds are driven from
        // here.
        setContainedBinding(this.dataIp);
        setContainedBinding(this.dataPoint);
        setContainedBinding(this.dataPort);
        setContainedBinding(this.dataPwd);
        setContainedBinding(this.dataUser);
        setContainedBinding(this.dataWifiName);
        setContainedBinding(this.dataWifiPwd);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first frame runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which leaves only bit 7 set. That bit alone makes
                // hasPendingBindings return true, since 0x80 is not 0. The children are
                // invalidated separately just below.
                mDirtyFlags = 0x80L;
        }
        dataIp.invalidateAll();
        dataPort.invalidateAll();
        dataPoint.invalidateAll();
        dataUser.invalidateAll();
        dataPwd.invalidateAll();
        dataWifiName.invalidateAll();
        dataWifiPwd.invalidateAll();
        // Schedules executeBindings for a later frame instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own flags first, then each child in turn, and returns true at the
        // first one with pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (dataIp.hasPendingBindings()) {
            return true;
        }
        if (dataPort.hasPendingBindings()) {
            return true;
        }
        if (dataPoint.hasPendingBindings()) {
            return true;
        }
        if (dataUser.hasPendingBindings()) {
            return true;
        }
        if (dataPwd.hasPendingBindings()) {
            return true;
        }
        if (dataWifiName.hasPendingBindings()) {
            return true;
        }
        if (dataWifiPwd.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every variableId is accepted and nothing is stored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to every child, so the included layouts observe with the same
        // lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        dataIp.setLifecycleOwner(lifecycleOwner);
        dataPort.setLifecycleOwner(lifecycleOwner);
        dataPoint.setLifecycleOwner(lifecycleOwner);
        dataUser.setLifecycleOwner(lifecycleOwner);
        dataPwd.setLifecycleOwner(lifecycleOwner);
        dataWifiName.setLifecycleOwner(lifecycleOwner);
        dataWifiPwd.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks the child, in an order unlike the slot order: 0 ip, 1 port, 2 user, 3
        // pwd, 4 wifi pwd, 5 wifi name, 6 point.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIp((com.valledor.config660.databinding.LayoutConfigInfoBinding) object, fieldId);
            case 1 :
                return onChangeDataPort((com.valledor.config660.databinding.LayoutConfigInfoBinding) object, fieldId);
            case 2 :
                return onChangeDataUser((com.valledor.config660.databinding.LayoutConfigInfoBinding) object, fieldId);
            case 3 :
                return onChangeDataPwd((com.valledor.config660.databinding.LayoutConfigInfoBinding) object, fieldId);
            case 4 :
                return onChangeDataWifiPwd((com.valledor.config660.databinding.LayoutConfigInfoBinding) object, fieldId);
            case 5 :
                return onChangeDataWifiName((com.valledor.config660.databinding.LayoutConfigInfoBinding) object, fieldId);
            case 6 :
                return onChangeDataPoint((com.valledor.config660.databinding.LayoutConfigInfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataIp(com.valledor.config660.databinding.LayoutConfigInfoBinding DataIp, int fieldId) {
        // Only a whole-object change (BR._all) marks the child dirty. Any other fieldId returns
        // false and leaves the flags as they were; for example, dataIp reporting _all sets 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataPort(com.valledor.config660.databinding.LayoutConfigInfoBinding DataPort, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataUser(com.valledor.config660.databinding.LayoutConfigInfoBinding DataUser, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataPwd(com.valledor.config660.databinding.LayoutConfigInfoBinding DataPwd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataWifiPwd(com.valledor.config660.databinding.LayoutConfigInfoBinding DataWifiPwd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataWifiName(com.valledor.config660.databinding.LayoutConfigInfoBinding DataWifiName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataPoint(com.valledor.config660.databinding.LayoutConfigInfoBinding DataPoint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change reported during this pass
            // sets a new bit and is kept for the next pass rather than wiped.
            mDirtyFlags = 0;
        }
        // Nothing is bound on this binding's own views; each child only runs its own pending
        // bindings, in the same order as invalidateAll.
        executeBindingsOn(dataIp);
        executeBindingsOn(dataPort);
        executeBindingsOn(dataPoint);
        executeBindingsOn(dataUser);
        executeBindingsOn(dataPwd);
        executeBindingsOn(dataWifiName);
        executeBindingsOn(dataWifiPwd);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dataIp
        flag 1 (0x2L): dataPort
        flag 2 (0x4L): dataUser
        flag 3 (0x8L): dataPwd
        flag 4 (0x10L): dataWifiPwd
        flag 5 (0x20L): dataWifiName
        flag 6 (0x40L): dataPoint
        flag 7 (0x80L): null
    flag mapping end*/
}
