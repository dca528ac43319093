package com.valledor.config660;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valledor.config660.bluetooth.BluetoothSocketManager;
import com.valledor.config660.bluetooth.IBluetoothSocket;
import com.valledor.config660.manager.LocalDataManager;
import com.valledor.config660.presenter.BluetoothPresenter;
import com.valledor.config660.standin.GnssReceiverStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the app's screens as the launcher does, waits for the Bluetooth link's
 * threads, and puts the app's process-wide singletons back to new after a test.
 */
public final class HostSupport {
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
    };

    private HostSupport() {
    }

    public static ActivityController<MainActivity> launchMain() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Searches, taps the receiver's row and confirms; returns once the receiver has the version query. */
    public static MainActivity connect(GnssReceiverStandIn receiver) throws InterruptedException {
        return connect(launchMain().get(), receiver);
    }

    /** The same from this main screen; returns once the receiver has one more version query. */
    public static MainActivity connect(MainActivity main, GnssReceiverStandIn receiver) throws InterruptedException {
        int before = receiver.getReceivedLines().size();
        searchAndConfirmFirstRow(main);
        waitFor(() -> receiver.getReceivedLines().size() > before);
        return main;
    }

    /** Searches, taps the first row of the device list and confirms the connect prompt. */
    public static void searchAndConfirmFirstRow(MainActivity main) {
        main.findViewById(R.id.tv_search_blue).performClick();
        ShadowLooper.idleMainLooper();
        deviceList(main).getChildAt(0).performClick();
        confirmPrompt();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The content of the dialog shown last, or null when none shows. */
    public static String prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString() : null;
    }

    public static void confirmPrompt() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /** The device list, once its rows are laid out. */
    public static RecyclerView deviceList(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.rv_bluetooth_list);
    }

    public static void reset() throws Exception {
        Object manager = field(BluetoothSocketManager.class, "instance").get(null);
        if (manager != null && field(BluetoothSocketManager.class, "bluetoothThread").get(manager) != null) {
            ((IBluetoothSocket) manager).disconnect(true);
        }
        field(BluetoothSocketManager.class, "instance").set(null, null);
        field(BluetoothPresenter.class, "instance").set(null, null);
        Constructor<LocalDataManager> constructor = LocalDataManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        field(Class.forName(LocalDataManager.class.getName() + "$LocalDataManagerHolder"), "INSTANCE")
                .set(null, constructor.newInstance());
        field(LocalDataManager.class, "sharedPreferences").set(null, null);
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
