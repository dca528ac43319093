/*
 * Main screen that asks for Bluetooth permissions, lists found devices, connects to the one the
 * user picks through the BluetoothPresenter singleton, and switches the app language from a
 * spinner. The presenter's receiver is registered in onResume, unregistered in onPause and
 * released in onDestroy, and in between the screen reacts through its IMainView callbacks. Tapping
 * a device row stores that device in the device field, and the connect dialog's confirm button
 * later hands it to connectBluetooth. After a successful connect the screen sends a checksummed
 * command to the device. Button states always follow isConnected through refreshView.
 */
package com.valledor.config660;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.language.MultiLanguages;
import com.hjq.language.OnLanguageListener;
import com.valledor.config660.adapter.BluetoothDeviceAdapter;
import com.valledor.config660.adapter.SpinnerAdapter;
import com.valledor.config660.databinding.ActivityMainBinding;
import com.valledor.config660.dialog.DefaultTitleDialog;
import com.valledor.config660.presenter.BluetoothPresenter;
import com.valledor.config660.ui.ConfigActivity;
import com.valledor.config660.util.ChecksumUtils;
import com.valledor.config660.util.LanguageSelectHelper;
import com.valledor.config660.util.LoadingViewUtil;
import com.valledor.config660.view.IMainView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity implements IMainView {

    private ActivityMainBinding mBinding;
    /**
     * Permission set for API 31 and above, which adds BLUETOOTH_SCAN and BLUETOOTH_CONNECT;
     * getPermissions picks it when SDK_INT is at least Build.VERSION_CODES.S.
     */
    private String[] API_31_OR_HIGHER = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };
    private String[] API_30_OR_LOWER = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN
    };
    private BluetoothDeviceAdapter mAdapter;
    private final List<BluetoothDevice> deviceList = new ArrayList<>();
    private DefaultTitleDialog promptDialog;
    private DefaultTitleDialog connectDialog;
    /**
     * Last tapped device, read when the connect dialog is confirmed.
     */
    private BluetoothDevice device;
    private LanguageSelectHelper languageSelectHelper;
    private List<String> languagesList;
    private SpinnerAdapter stringSpinnerAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Selects the spinner entry that matches the current locale each time the screen comes
        // back into view.
        if(mBinding!=null){
            mBinding.spCustomLanguage.setSelection(languageSelectHelper.getPosByLocal());
        }
        // Pairs with unregisterReceiver in onPause; this activity serves as both the context and
        // the view.
        BluetoothPresenter.getInstance().registerReceiver(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BluetoothPresenter.getInstance().unregisterReceiver(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        postPermissions();
        // initView must run before the listeners and callbacks because they show the dialogs it
        // builds, and initData creates languageSelectHelper, which onResume and the spinner
        // listener read.
        initView();
        initData();
        listener();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity is torn down.
        BluetoothPresenter.getInstance().release();
        super.onDestroy();
    }

    private void postPermissions() {
        String[] permissions = getPermissions();
        // If any single permission is missing, the whole set is requested at once. The request
        // code is checked in onRequestPermissionsResult.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, BluetoothPresenter.REQUEST_CODE_BLUETOOTH);
                break;
            }
        }
    }

    private String[] getPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? API_31_OR_HIGHER : API_30_OR_LOWER;
    }


    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mBinding.rvBluetoothList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Prompt dialog with only a confirm button, which just dismisses it; showPromptDialog sets
        // its text each time.
        promptDialog = DefaultTitleDialog.builder()
                .cancelButtonState(View.GONE)
                .confirmClickListener(new DefaultTitleDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(View v, DefaultTitleDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .title(getString(R.string.tips))
                .confirmText(getString(R.string.confirm))
                .build(this);

        // The confirm button dismisses the dialog, shows loading and connects to the stored
        // device. The loading view is hidden again in onBlueConnectSuccess, onBlueConnectFail or
        // onDisconnect.
        connectDialog = DefaultTitleDialog.builder()
                .cancelButtonState(View.GONE)
                .confirmClickListener(new DefaultTitleDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(View v, DefaultTitleDialog dialog) {
                        dialog.dismiss();
                        showLoading();
                        BluetoothPresenter.getInstance().connectBluetooth(device);
                    }
                })
                .build(this);
    }

    private void listener(){
        mBinding.tvDisconnectBlue.setOnClickListener(v -> {
            // Buttons are refreshed from the presenter's isConnected state after the disconnect
            // call, not set to a fixed value.
            BluetoothPresenter.getInstance().disconnectBluetooth();
            refreshView(BluetoothPresenter.getInstance().isConnected());
        });
        mBinding.tvSearchBlue.setOnClickListener(v -> {
            BluetoothPresenter.getInstance().searchBluetooth(this);
        });
        mBinding.tvConfig.setOnClickListener(v -> {
            // The config button is enabled only while connected; see refreshView.
            startActivity(new Intent(this, ConfigActivity.class));
        });
        initLanguageListener();
    }

    private void initData() {
        // Restores the screen when the singleton presenter already holds a connection, for example
        // after recreate() for a language change. The name is trimmed, and the address is shown
        // when the name is empty.
        refreshView(BluetoothPresenter.getInstance().isConnected());
        if(BluetoothPresenter.getInstance().getDevice()!=null){
            BluetoothDevice connected = BluetoothPresenter.getInstance().getDevice();
            String name = connected.getName();
            mBinding.tvBluetooth.setText(TextUtils.isEmpty(name) ? connected.getAddress() : name.trim());
        }
        //初始化语种
        initLanguage();
    }


    /**
     * 初始化语种
     */
    private void initLanguage() {
        languageSelectHelper = new LanguageSelectHelper(this);
        languagesList = languageSelectHelper.getLanguagesList();
        // The adapter gets a layout for rows, a layout for the selected item and the starting
        // position taken from the current locale.
        stringSpinnerAdapter = new SpinnerAdapter(this, R.layout.layout_spinner,
                R.layout.layout_spinner_select, languageSelectHelper.getPosByLocal(), languagesList);
        stringSpinnerAdapter.setDropDownViewResource(R.layout.layout_spinner);
        mBinding.spCustomLanguage.setAdapter(stringSpinnerAdapter);
    }

    /**
     * 切换语种事件监听
     */
    private void initLanguageListener() {
        mBinding.spCustomLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A null locale clears the app-chosen language instead of setting one. When either
                // call returns true, the activity is recreated so its texts load again in the new
                // language.
                Locale localeByPos = languageSelectHelper.getLocaleByPos(position);
                if (null != stringSpinnerAdapter) {
                    stringSpinnerAdapter.setSelectPos(position);
                }
                boolean isRefresh = localeByPos == null ?
                        MultiLanguages.clearAppLanguage(MainActivity.this) :
                        MultiLanguages.setAppLanguage(MainActivity.this, localeByPos);
                if (isRefresh) {
                    recreate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Tapping the arrow icon opens the spinner's drop-down.
        mBinding.ivDropDown.setOnClickListener(v -> {
            try{
                mBinding.spCustomLanguage.performClick();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        });
        // The listener only logs app and system locale changes.
        MultiLanguages.setOnLanguageListener(new OnLanguageListener() {
            @Override
            public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {
                Log.d("MultiLanguages", "监听到应用切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale);
            }

            @Override
            public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
                Log.d("MultiLanguages", "监听到系统切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale + "，是否跟随系统：" + MultiLanguages.isSystemLanguage());
            }
        });
    }

    @Override
    public void onBluetoothClose() {
        showPromptDialog(getString(R.string.bluetooth_is_closed));
    }

    @Override
    public void onBlueConnectSuccess() {
        // Order on success: refresh buttons, hide loading, show the prompt and the device name,
        // then send a fixed command string with a checksum added by ChecksumUtils.addChecksum,
        // encoded with getBytes() in the platform default charset.
        refreshView(BluetoothPresenter.getInstance().isConnected());
        hideLoading();
        showPromptDialog(getString(R.string.blue_connect_successful));
        BluetoothDevice connected = BluetoothPresenter.getInstance().getDevice();
        String name = connected.getName();
        mBinding.tvBluetooth.setText(TextUtils.isEmpty(name) ? connected.getAddress() : name.trim());
        String cmd = "$MTKCMD,MTKVERSION";
        String addChecksum = ChecksumUtils.addChecksum(cmd);
        BluetoothPresenter.getInstance().sendData(addChecksum.getBytes());
    }

    @Override
    public void onBlueConnectFail(String msg) {
        // Shows a fixed failure text; the msg argument is not displayed.
        hideLoading();
        showPromptDialog(getString(R.string.blue_connect_failure));
    }

    @Override
    public void onDisconnect(String msg) {
        // Hides loading because a pending connect can end in a disconnect, then refreshes the
        // buttons.
        hideLoading();
        refreshView(BluetoothPresenter.getInstance().isConnected());
    }

    @Override
    public void onDevices(@NonNull List<BluetoothDevice> devices) {
        // The adapter and the row click keep deviceList, which takes in each new list handed on.
        deviceList.clear();
        deviceList.addAll(devices);
        // The first list creates the adapter and its click handler once; each later list only
        // triggers notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new BluetoothDeviceAdapter(deviceList);
            mBinding.rvBluetoothList.setAdapter(mAdapter);
            mAdapter.setItemClick((v, position) -> {
                // The position indexes deviceList, the list the adapter shows.
                device = deviceList.get(position);
                // The label falls back to the address when the name is empty. The "%s%s" format
                // simply joins the hint text and that label.
                String bluetoothName = TextUtils.isEmpty(device.getName()) ? device.getAddress() : device.getName();
                showConnectDialog(String.format(Locale.CHINA, "%s%s", getString(R.string.connect_bluetooth_hint), bluetoothName));
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the view's context.
        return this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BluetoothPresenter.REQUEST_CODE_BLUETOOTH) {
            // The loop stops at the first result that is not granted, so one prompt is shown
            // however many were denied; when all are granted, nothing happens.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    String noticeStr = getString(R.string.common_tip_allow_bluetooth_permission);
                    showPromptDialog(noticeStr);
                    return;
                }
            }
       }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK the device search runs again, and on cancel only a toast is shown.
        if (requestCode == BluetoothPresenter.REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                BluetoothPresenter.getInstance().searchBluetooth(this);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //吐司提示用户，建议打开手机蓝牙后使用
                Toast.makeText(getContext(), getContext().getString(R.string.refuse_to_enable_bluetooth), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When connected, disconnect and config are enabled and search is disabled; when not
     * connected, the reverse.
     */
    private void refreshView(boolean isConnect) {
        mBinding.tvDisconnectBlue.setEnabled(isConnect);
        mBinding.tvSearchBlue.setEnabled(!isConnect);
        mBinding.tvConfig.setEnabled(isConnect);
    }


    private void hideLoading() {
        // The checks keep loading from being hidden twice or shown on top of itself.
        if (LoadingViewUtil.isLoading(this)) {
            LoadingViewUtil.hideLoading(this);
        }
    }

    private void showLoading() {
        if (!LoadingViewUtil.isLoading(this)) {
            LoadingViewUtil.showLoading(this, true);
        }
    }

    /**
     * Both dialogs are dismissed first so only one is ever on screen, and the same prompt dialog
     * is reused with new text.
     */
    private void showPromptDialog(String message) {
        if (connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
        if (promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        promptDialog.setContent(message);
        promptDialog.show();
    }

    /**
     * Mirrors showPromptDialog: the prompt dialog is closed before the connect dialog shows with
     * its new text.
     */
    private void showConnectDialog(String message) {
        if (promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        if (connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
        connectDialog.setContent(message);
        connectDialog.show();
    }
}
