/*
 * Lets the user enter seven connection settings (server address, port, mount point, account,
 * password, Wi-Fi name and Wi-Fi password) and checks that none is empty. It then saves them
 * through LocalDataManager and sends them to the device over BluetoothPresenter as one
 * comma-separated command line closed by a checksum. On start the saved values refill the form and
 * the activity registers itself as the presenter's read callback, and onDestroy removes it again.
 * Text the presenter reads back is shown in the same view that first holds the presenter's version
 * data. One prompt dialog is built once and reused for every validation message.
 */
package com.valledor.config660.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.valledor.config660.R;
import com.valledor.config660.databinding.ActivityConfigBinding;
import com.valledor.config660.dialog.DefaultTitleDialog;
import com.valledor.config660.manager.LocalDataManager;
import com.valledor.config660.presenter.BluetoothPresenter;
import com.valledor.config660.util.ChecksumUtils;

/**
 * description：配置设备页面
 * =======================================
 */
public class ConfigActivity extends AppCompatActivity implements BluetoothPresenter.BluetoothReadCallback {

    /**
     * Keys under which LocalDataManager stores each form field; initData reads and saveToLocal
     * writes these same seven keys, so renaming one loses the value saved under the old key.
     */
    private static final String IP_KEY = "config_ip";
    private static final String PORT_KEY = "config_PORT";
    private static final String MOUNT_POINT_KEY = "config_mount_Point";
    private static final String USER_KEY = "config_user";
    private static final String PWD_KEY = "config_pwd";
    private static final String WIFI_NAME_KEY = "config_wifi_name";
    private static final String WIFI_PWD_KEY = "config_wifi_pwd";

    private DefaultTitleDialog promptDialog;
    private ActivityConfigBinding mBinding;
    /**
     * Hold the values last loaded or entered; sendConfig overwrites them from the form before
     * saveToLocal, which persists these fields rather than taking arguments.
     */
    private String ip;
    private String port;
    private String mountPoint;
    private String user;
    private String pwd;
    private String wifiName;
    private String wifiPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_config);
        initView();
        initData();
    }

    private void initView() {
        // The cancel button is hidden and confirm only dismisses, so the dialog acts as a
        // one-button notice whose text showPromptDialog fills in.
        promptDialog = DefaultTitleDialog.builder()
                .cancelButtonState(View.GONE)
                .confirmClickListener(new DefaultTitleDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(View view, DefaultTitleDialog dialog) {
                        dialog.dismiss();
                    }
                }).title(getString(R.string.tips)).confirmText(getString(R.string.confirm))
                .build(this);

        mBinding.dataIp.tvTitle.setText(getString(R.string.ip));
        mBinding.dataIp.etData.setHint(getString(R.string.please_input_here));
        mBinding.dataPort.tvTitle.setText(getString(R.string.port));
        mBinding.dataPort.etData.setHint(getString(R.string.please_input_here));
        mBinding.dataPoint.tvTitle.setText(getString(R.string.mount_point));
        mBinding.dataPoint.etData.setHint(getString(R.string.please_input_here));
        mBinding.dataUser.tvTitle.setText(getString(R.string.account));
        mBinding.dataUser.etData.setHint(getString(R.string.please_input_here));
        mBinding.dataPwd.tvTitle.setText(getString(R.string.account_pwd));
        mBinding.dataPwd.etData.setHint(getString(R.string.please_input_here));
        mBinding.dataWifiName.tvTitle.setText(getString(R.string.wifi_name));
        mBinding.dataWifiName.etData.setHint(getString(R.string.please_input_here));
        mBinding.dataWifiPwd.tvTitle.setText(getString(R.string.wifi_pwd));
        mBinding.dataWifiPwd.etData.setHint(getString(R.string.please_input_here));

        // Shows the presenter's version data until onData replaces it with text read from the
        // device.
        mBinding.tvCompileTime.setText(BluetoothPresenter.getInstance().getVersionData());

        mBinding.tvSendConfig.setOnClickListener((v) -> sendConfig());
    }

    private void initData() {
        ip = LocalDataManager.getInstance().getString(IP_KEY);
        port = LocalDataManager.getInstance().getString(PORT_KEY);
        mountPoint = LocalDataManager.getInstance().getString(MOUNT_POINT_KEY);
        user = LocalDataManager.getInstance().getString(USER_KEY);
        pwd = LocalDataManager.getInstance().getString(PWD_KEY);
        wifiName = LocalDataManager.getInstance().getString(WIFI_NAME_KEY);
        wifiPwd = LocalDataManager.getInstance().getString(WIFI_PWD_KEY);
        // Only ip is tested, because saveToLocal runs only after all seven fields pass allRight,
        // so a saved ip means the other six were saved with it.
        if (!TextUtils.isEmpty(ip)) {
            mBinding.dataIp.etData.setText(ip);
            mBinding.dataPort.etData.setText(port);
            mBinding.dataPoint.etData.setText(mountPoint);
            mBinding.dataUser.etData.setText(user);
            mBinding.dataPwd.etData.setText(pwd);
            mBinding.dataWifiName.etData.setText(wifiName);
            mBinding.dataWifiPwd.etData.setText(wifiPwd);
        }

        // From here the presenter delivers read data to onData; onDestroy clears this so no
        // callback reaches a destroyed activity.
        BluetoothPresenter.getInstance().setBluetoothReadCallback(this);
    }

    private void sendConfig() {
        ip = mBinding.dataIp.etData.getText().toString();
        port = mBinding.dataPort.etData.getText().toString();
        mountPoint = mBinding.dataPoint.etData.getText().toString();
        user = mBinding.dataUser.etData.getText().toString();
        pwd = mBinding.dataPwd.etData.getText().toString();
        wifiName = mBinding.dataWifiName.etData.getText().toString();
        wifiPwd = mBinding.dataWifiPwd.etData.getText().toString();
        // If any field is empty, a prompt is shown and nothing is saved or sent.
        if (!allRight(ip, port, mountPoint, user, pwd, wifiName, wifiPwd)) {
            return;
        }
        // Saving comes before sending, so the entered values are kept whatever happens to the
        // send.
        saveToLocal();
        BluetoothPresenter.getInstance().sendData(
                assembleConfig(ip, port, mountPoint, user, pwd, wifiName, wifiPwd).getBytes());
    }

    private String assembleConfig(String ip, String port, String mountPoint, String user, String pwd
            , String wifiName, String wifiPwd) {
        StringBuilder sb = new StringBuilder();
        sb.append("$MTKCMD");
        sb.append(",");
        sb.append("MTKCORS");
        sb.append(",");
        sb.append(ip);
        sb.append(",");
        sb.append(port);
        sb.append(",");
        sb.append(mountPoint);
        sb.append(",");
        sb.append(user);
        sb.append(",");
        sb.append(pwd);
        sb.append(",");
        sb.append("0");//SSL
        sb.append(",");
        sb.append(wifiName);
        sb.append(",");
        sb.append(wifiPwd);
        return ChecksumUtils.addChecksum(sb.toString());
    }

    private void saveToLocal() {
        LocalDataManager.getInstance().save(IP_KEY, ip);
        LocalDataManager.getInstance().save(PORT_KEY, port);
        LocalDataManager.getInstance().save(MOUNT_POINT_KEY, mountPoint);
        LocalDataManager.getInstance().save(USER_KEY, user);
        LocalDataManager.getInstance().save(PWD_KEY, pwd);
        LocalDataManager.getInstance().save(WIFI_NAME_KEY, wifiName);
        LocalDataManager.getInstance().save(WIFI_PWD_KEY, wifiPwd);
    }

    /**
     * Checks the fields in form order and stops at the first empty one, so only that field's
     * message is shown; with ip and port both empty, only the ip message appears.
     */
    private boolean allRight(String ip, String port, String mountPoint, String user, String pwd
            , String wifiName, String wifiPwd) {
        if (TextUtils.isEmpty(ip)) {
            showPromptDialog(getString(R.string.ip_cannot_be_empty));
            return false;
        }
        if (TextUtils.isEmpty(port)) {
            showPromptDialog(getString(R.string.port_cannot_be_empty));
            return false;
        }
        if (TextUtils.isEmpty(mountPoint)) {
            showPromptDialog(getString(R.string.mount_point_cannot_be_empty));
            return false;
        }
        if (TextUtils.isEmpty(user)) {
            showPromptDialog(getString(R.string.rtk_account_cannot_be_empty));
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            showPromptDialog(getString(R.string.rtk_pwd_cannot_be_empty));
            return false;
        }
        if (TextUtils.isEmpty(wifiName)) {
            showPromptDialog(getString(R.string.wifi_name_cannot_be_empty));
            return false;
        }
        if (TextUtils.isEmpty(wifiPwd)) {
            showPromptDialog(getString(R.string.wifi_pwd_cannot_be_empty));
            return false;
        }
        return true;
    }

    private void showPromptDialog(String prompt) {
        // Dismissing a dialog already on screen before changing its text and showing it again
        // makes a new message replace the current one.
        if (promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        promptDialog.setContent(prompt);
        promptDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the reference is dropped, and the read callback is
        // cleared before the superclass finishes destruction.
        promptDialog.dismiss();
        promptDialog = null;
        BluetoothPresenter.getInstance().setBluetoothReadCallback(null);
        super.onDestroy();
    }

    @Override
    public void onData(String result) {
        // Replaces the version text shown at start with whatever string the presenter reads back
        // from the device.
        mBinding.tvCompileTime.setText(result);
    }
}
