/*
 * Each test launches MainActivity as the launcher would, with all permissions granted and a
 * GnssReceiverStandIn installed. It then drives the screen through clicks, broadcasts and activity
 * results, and checks what the user would see: button states, prompts, toasts and list rows. Link
 * work runs on other threads, so tests wait with waitFor or a short sleep. tearDown resets the
 * app's singletons so no connection or language choice leaks into the next test.
 */
package com.valledor.config660;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.valledor.config660.presenter.BluetoothPresenter;
import com.valledor.config660.standin.GnssReceiverStandIn;
import com.valledor.config660.ui.ConfigActivity;
import com.valledor.config660.util.ChecksumUtils;
import com.valledor.config660.util.LoadingViewUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static com.valledor.config660.HostSupport.connect;
import static com.valledor.config660.HostSupport.deviceList;
import static com.valledor.config660.HostSupport.launchMain;
import static com.valledor.config660.HostSupport.prompt;
import static com.valledor.config660.HostSupport.searchAndConfirmFirstRow;
import static com.valledor.config660.HostSupport.text;
import static com.valledor.config660.HostSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs: launch, search, connect, disconnect, Bluetooth turned off and language,
 * with the receiver stand-in at the other end of the link.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;
    /**
     * Records every line the app sends; tests count these lines to tell whether a query reached
     * the far end.
     */
    private GnssReceiverStandIn receiver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(HostSupport.PERMISSIONS);
        // Installed before any launch, so the first search already finds it.
        receiver = GnssReceiverStandIn.install("V1.0.3", true);
    }

    @After
    public void tearDown() throws Exception {
        HostSupport.reset();
    }

    @Test
    public void launchShowsTheScreenNotConnected() {
        MainActivity main = launchMain().get();

        // The manifest's application class must be the one that started.
        assertSame(App.class, app.getClass());
        assertEquals("No device connected", text(main.getWindow().getDecorView(), R.id.tv_bluetooth));
        View search = main.findViewById(R.id.tv_search_blue);
        View disconnect = main.findViewById(R.id.tv_disconnect_blue);
        assertTrue(search.isEnabled());
        assertFalse(disconnect.isEnabled());
        assertFalse(main.findViewById(R.id.tv_config).isEnabled());
        // The two buttons are told apart by colour as well as by enabled state, using the drawable
        // for each view's present state.
        assertNotEquals(backgroundColor(search), backgroundColor(disconnect));
        assertEquals(4, ((Spinner) main.findViewById(R.id.sp_custom_language)).getAdapter().getCount());
        // No adapter is set until a search has run.
        assertNull(((RecyclerView) main.findViewById(R.id.rv_bluetooth_list)).getAdapter());
    }

    @Test
    public void missingPermissionsAreAskedForAndADenialIsPrompted() {
        shadowOf(app).denyPermissions(HostSupport.PERMISSIONS);
        MainActivity main = launchMain().get();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request must use code 1 and name four permissions. BLUETOOTH_ADMIN, though denied
        // too, is not among them.
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
                Arrays.asList(request.requestedPermissions));
        // PERMISSION_GRANTED is 0, so only the second entry, BLUETOOTH, is denied; that one denial
        // is enough for the prompt.
        main.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals("Please allow Bluetooth permission", prompt());
    }

    @Test
    public void noBluetoothAdapterIsToasted() {
        // With Bluetooth unsupported, no adapter is available, and the toast must appear during
        // launch itself, before any click.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        launchMain();

        assertEquals("This phone does not support Bluetooth", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsBondedThenFoundReceiversOnly() {
        MainActivity main = launchMain().get();
        main.findViewById(R.id.tv_search_blue).performClick();
        ShadowLooper.idleMainLooper();

        RecyclerView list = deviceList(main);
        // Exactly one row is expected: the installed receiver, with its name and address in the
        // row's two text views.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(GnssReceiverStandIn.NAME, text(row, R.id.tv_bluetooth_name));
        assertEquals(GnssReceiverStandIn.ADDRESS, text(row, R.id.tv_bluetooth_address));
    }

    @Test
    public void everyFoundReceiverIsListedAndTappable() {
        ShadowBluetoothAdapter adapter = Shadow.extract(adapter());
        // A second, already bonded device is added so the list holds two entries, and the bonded
        // one must come first.
        adapter.setBondedDevices(Collections.singleton(adapter().getRemoteDevice("10:00:00:00:00:01")));
        shadowOf(adapter().getRemoteDevice("10:00:00:00:00:01")).setName("BH660-BONDED");
        MainActivity main = launchMain().get();
        main.findViewById(R.id.tv_search_blue).performClick();
        ShadowLooper.idleMainLooper();

        RecyclerView list = deviceList(main);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("BH660-BONDED", text(list.getChildAt(0), R.id.tv_bluetooth_name));
        // Tapping the second row must prompt for the found receiver, not for the bonded device.
        list.getChildAt(1).performClick();
        assertEquals("Connect to " + GnssReceiverStandIn.NAME, prompt());
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() {
        ((ShadowBluetoothAdapter) Shadow.extract(adapter())).setEnabled(false);
        MainActivity main = launchMain().get();
        main.findViewById(R.id.tv_search_blue).performClick();

        // With the adapter off, the search click starts the system enable request with code 2
        // instead of searching.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(2, request.requestCode);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Bluetooth stays off: turn it on to search for devices", ShadowToast.getTextOfLatestToast());

        ((ShadowBluetoothAdapter) Shadow.extract(adapter())).setEnabled(true);
        // RESULT_OK is delivered only after the adapter has been switched on above, as it would be
        // after the user agrees. The search then runs and lists the receiver.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, deviceList(main).getAdapter().getItemCount());
    }

    @Test
    public void connectFlipsTheButtonsAndAsksForTheVersion() throws Exception {
        // connect returns as soon as the receiver has recorded a line, so the assertions below see
        // the state just after that first send.
        MainActivity main = connect(receiver);

        assertFalse(LoadingViewUtil.isLoading(main));
        assertEquals("Connected", prompt());
        assertEquals(GnssReceiverStandIn.NAME, text(main.getWindow().getDecorView(), R.id.tv_bluetooth));
        assertFalse(main.findViewById(R.id.tv_search_blue).isEnabled());
        assertTrue(main.findViewById(R.id.tv_disconnect_blue).isEnabled());
        assertTrue(main.findViewById(R.id.tv_config).isEnabled());
        // The first line sent is the version query with its checksum, compared after trim() so
        // that surrounding whitespace in addChecksum's result does not count.
        assertEquals(ChecksumUtils.addChecksum("$MTKCMD,MTKVERSION").trim(), receiver.getReceivedLines().get(0));
    }

    @Test
    public void aRefusedConnectionIsPrompted() throws Exception {
        receiver.refuseConnections();
        MainActivity main = launchMain().get();
        searchAndConfirmFirstRow(main);
        // The loading view shows straight after confirming. The refusal arrives on another thread,
        // so waitFor idles the looper for up to ten seconds until the failure prompt appears.
        assertTrue(LoadingViewUtil.isLoading(main));

        waitFor(() -> "Connect failure".equals(prompt()));
        assertFalse(LoadingViewUtil.isLoading(main));
        assertTrue(main.findViewById(R.id.tv_search_blue).isEnabled());
    }

    @Test
    public void disconnectClosesTheLinkAndFlipsTheButtonsBack() throws Exception {
        MainActivity main = connect(receiver);
        // The buttons are checked without idling the looper, so they must flip during the click
        // itself.
        main.findViewById(R.id.tv_disconnect_blue).performClick();

        assertTrue(main.findViewById(R.id.tv_search_blue).isEnabled());
        assertFalse(main.findViewById(R.id.tv_disconnect_blue).isEnabled());
        assertFalse(main.findViewById(R.id.tv_config).isEnabled());
        BluetoothPresenter.getInstance().sendData(ChecksumUtils.addChecksum("$MTKCMD,MTKVERSION").getBytes());
        // The 200 ms sleep gives any send time to reach the receiver. The count staying at 1 shows
        // that the closed link carried nothing.
        Thread.sleep(200);
        assertEquals(1, receiver.getReceivedLines().size());
    }

    @Test
    public void aDroppedLinkFlipsTheButtonsBackSoItConnectsAgain() throws Exception {
        MainActivity main = connect(receiver);
        // An ACL disconnect for the receiver's device mimics the link dropping without a tap from
        // the user; idling the looper delivers the broadcast.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, receiver.getDevice()));
        ShadowLooper.idleMainLooper();

        assertTrue(main.findViewById(R.id.tv_search_blue).isEnabled());
        assertFalse(main.findViewById(R.id.tv_disconnect_blue).isEnabled());
        assertFalse(main.findViewById(R.id.tv_config).isEnabled());
        // Connecting again must add a second version query, showing that the dropped link left
        // nothing behind that blocks a new one.
        connect(main, receiver);
        assertEquals(2, receiver.getReceivedLines().size());
    }

    @Test
    public void bluetoothTurnedOffIsPrompted() {
        launchMain();
        // STATE_OFF in the state-change broadcast must raise the closed prompt, with no connection
        // needed.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        ShadowLooper.idleMainLooper();

        assertEquals("Bluetooth is closed", prompt());
    }

    @Test
    public void aNewLanguageRecreatesEveryScreenInIt() {
        ActivityController<MainActivity> controller = launchMain();
        MainActivity before = controller.get();
        ((Spinner) before.findViewById(R.id.sp_custom_language)).setSelection(3);
        // After the selection of entry 3 above and an idle, the controller returns a new,
        // recreated activity.
        ShadowLooper.idleMainLooper();

        MainActivity after = controller.get();
        assertNotSame(before, after);
        assertEquals("검색", text(after.getWindow().getDecorView(), R.id.tv_search_blue));
        assertEquals(3, ((Spinner) after.findViewById(R.id.sp_custom_language)).getSelectedItemPosition());
        // A ConfigActivity started afterwards must also use the new language, so the choice
        // applies beyond the screen where it was made.
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        assertEquals("설정 보내기", text(config.getWindow().getDecorView(), R.id.tv_send_config));
    }

    @Test
    public void aLanguageChangeWhileConnectedClosesTheLinkSoItConnectsAgain() throws Exception {
        ActivityController<MainActivity> controller = launchMain();
        connect(controller.get(), receiver);
        ((Spinner) controller.get().findViewById(R.id.sp_custom_language)).setSelection(2);
        // Changing language while connected must close the link, which is why search is enabled
        // again on the recreated screen.
        ShadowLooper.idleMainLooper();

        MainActivity after = controller.get();
        assertTrue(after.findViewById(R.id.tv_search_blue).isEnabled());
        connect(after, receiver);
        // The reconnect's Connected prompt and the second recorded line show that the recreated
        // screen can connect again, and the loading view must not stay behind.
        waitFor(() -> "Connected".equals(prompt()));
        assertEquals(2, receiver.getReceivedLines().size());
        assertFalse(LoadingViewUtil.isLoading(after));
    }

    @Test
    public void choosingTheCurrentLanguageDoesNothing() {
        ActivityController<MainActivity> controller = launchMain();
        MainActivity main = controller.get();
        ((Spinner) main.findViewById(R.id.sp_custom_language)).setSelection(2);
        // The first choice of entry 2 must recreate the screen, so entry 2 is not the launch
        // selection.
        ShadowLooper.idleMainLooper();
        MainActivity english = controller.get();
        assertNotSame(main, english);

        ((Spinner) english.findViewById(R.id.sp_custom_language)).setSelection(2);
        // Picking the already current entry again must leave the same activity in place.
        ShadowLooper.idleMainLooper();
        assertSame(english, controller.get());
    }

    private static int backgroundColor(View view) {
        // The background's drawable for the current state must be a GradientDrawable; getColor
        // returns its ColorStateList, and the default colour of that list is what gets compared.
        return ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    private BluetoothAdapter adapter() {
        // Fetched fresh on each call through the BluetoothManager system service.
        return app.getSystemService(BluetoothManager.class).getAdapter();
    }
}
