/*
 * Runs MainActivity and ConfigActivity end to end against a bonded receiver at version V1.0.3,
 * installed by GnssReceiverStandIn. The tests cover the version shown after connecting, the seven
 * labelled input rows, saving then sending the checked MTKCORS line, and the empty-field prompts
 * that block sending. ROWS and VALUES are parallel arrays indexed by row, and field finds each
 * row's et_data EditText. tearDown resets shared state between tests.
 */
package com.valledor.config660.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valledor.config660.HostSupport;
import com.valledor.config660.MainActivity;
import com.valledor.config660.R;
import com.valledor.config660.manager.LocalDataManager;
import com.valledor.config660.standin.GnssReceiverStandIn;
import com.valledor.config660.util.ChecksumUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The config screen's jobs: the receiver's version, the form, and sending the config.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigScreenTest {
    /**
     * This row order sets the order of the labels, the prompts and the values in the CORS line
     * checked below.
     */
    private static final int[] ROWS = {R.id.data_ip, R.id.data_port, R.id.data_point, R.id.data_user, R.id.data_pwd,
            R.id.data_wifi_name, R.id.data_wifi_pwd};
    /**
     * The Chinese Wi-Fi name makes the checksum cover multi-byte UTF-8 text. The receiver verifies
     * that checksum before keeping the line.
     */
    private static final List<String> VALUES = Arrays.asList("192.168.7.20", "2101", "RTCM32", "surveyor", "secret",
            "办公室", "wifi-pass");

    private GnssReceiverStandIn receiver;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HostSupport.PERMISSIONS);
        // Passing true makes the device bonded, so it is among the adapter's bonded devices.
        receiver = GnssReceiverStandIn.install("V1.0.3", true);
    }

    @After
    public void tearDown() throws Exception {
        HostSupport.reset();
    }

    @Test
    public void theVersionAnswerIsShownAndUpdatesAnOpenScreen() throws Exception {
        MainActivity main = HostSupport.launchMain().get();
        main.findViewById(R.id.tv_search_blue).performClick();
        ConfigActivity open = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        // A screen opened before any connection shows an empty version.
        assertEquals("", text(open, R.id.tv_compile_time));

        // Tapping the first found device and confirming the prompt connects; waitFor then polls
        // until the version reply reaches the screen that is already open.
        HostSupport.deviceList(main).getChildAt(0).performClick();
        HostSupport.confirmPrompt();
        HostSupport.waitFor(() -> "V1.0.3".equals(text(open, R.id.tv_compile_time)));
        // A screen created after the reply shows the stored version straight away.
        ConfigActivity reopened = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        assertEquals("V1.0.3", text(reopened, R.id.tv_compile_time));
    }

    @Test
    public void configOpensWithSevenLabelledFields() throws Exception {
        MainActivity main = HostSupport.connect(receiver);
        main.findViewById(R.id.tv_config).performClick();
        // The config button starts ConfigActivity by an intent, and that same intent builds the
        // activity here.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfigActivity.class.getName(), started.getComponent().getClassName());
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, started).setup().get();

        List<String> labels = Arrays.asList("IP", "Port", "Mount point", "Account", "Password", "Wi-Fi name", "Wi-Fi password");
        for (int i = 0; i < ROWS.length; i++) {
            View row = config.findViewById(ROWS[i]);
            assertEquals(labels.get(i), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            // Every row starts empty with the same hint.
            assertEquals("Please input here", field(config, i).getHint().toString());
            assertEquals("", field(config, i).getText().toString());
        }
    }

    @Test
    public void sendSavesThenWritesTheCheckedCorsLine() throws Exception {
        HostSupport.connect(receiver);
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        for (int i = 0; i < ROWS.length; i++) {
            field(config, i).setText(VALUES.get(i));
        }
        config.findViewById(R.id.tv_send_config).performClick();

        // The receiver stores the settings on its own thread, so the test polls until they arrive.
        HostSupport.waitFor(() -> !receiver.getSettings().isEmpty());
        // The sixth field, "0", has no row in the form; the app inserts it between the password
        // and the Wi-Fi name.
        assertEquals(Arrays.asList("192.168.7.20", "2101", "RTCM32", "surveyor", "secret", "0", "办公室", "wifi-pass"),
                receiver.getSettings());
        assertEquals(ChecksumUtils.addChecksum("$MTKCMD,MTKCORS,192.168.7.20,2101,RTCM32,surveyor,secret,0,办公室,wifi-pass").trim(),
                receiver.getReceivedLines().get(1));
        // A reopened screen shows the values, so sending also saves each field.
        ConfigActivity reopened = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(VALUES.get(i), field(reopened, i).getText().toString());
        }
    }

    @Test
    public void eachEmptyFieldHasItsOwnPromptInOrderAndNothingIsSent() throws Exception {
        HostSupport.connect(receiver);
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        List<String> prompts = Arrays.asList("IP cannot be empty", "Port cannot be empty", "Mount point cannot be empty",
                "Account cannot be empty", "Password cannot be empty", "Wi-Fi name cannot be empty",
                "Wi-Fi password cannot be empty");
        for (int i = 0; i < ROWS.length; i++) {
            // Each click prompts only for the first empty row, and filling that row moves the
            // prompt on. The loop ends after filling the last row without clicking again.
            config.findViewById(R.id.tv_send_config).performClick();
            assertEquals(prompts.get(i), HostSupport.prompt());
            field(config, i).setText(VALUES.get(i));
        }
        // Gives any stray send time to reach the receiver; the one line counted is the one sent on
        // connecting.
        Thread.sleep(200);
        assertEquals(1, receiver.getReceivedLines().size());
        // Failed validation saves nothing either, so config_ip stays empty.
        assertTrue(LocalDataManager.getInstance().getString("config_ip").isEmpty());
    }

    private static EditText field(ConfigActivity config, int row) {
        return config.findViewById(ROWS[row]).findViewById(R.id.et_data);
    }

    private static String text(ConfigActivity config, int id) {
        return HostSupport.text(config.getWindow().getDecorView(), id);
    }
}
