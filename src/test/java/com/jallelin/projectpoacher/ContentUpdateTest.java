/*
 * Robolectric tests of the startup content check and the contact section, run against a local
 * ContentServer that serves one file per action name from a temporary folder. setUp points the
 * contentServer preference at that server, runs AsyncTasks inline and rearms the once-per-process
 * flag; each test then rewrites the served files before launching MainActivity. A higher revision
 * with fetchable text is stored and offers a restart, while equal revisions or failed fetches
 * store nothing.
 */
package com.jallelin.projectpoacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ContentUpdateTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private HttpServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, read back through getAddress for the
        // preference below.
        server = ContentServer.start(0, data.getRoot());
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.example.projecttrespass.PREFERENCES",
                Context.MODE_PRIVATE);
        prefs.edit().putString("contentServer", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        // Runs each AsyncTask's background work on the calling thread, so launch only has to idle
        // the main looper to see its toast or dialog.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The controller is a singleton, so the flag is set to true here to make each test's first
        // launch run the check.
        HasAlreadyLoggedOpenController.getInstance().setString("true");
        // Revision 1 for both parts is the no-update baseline that equalRevisionsNeedNoUpdate
        // launches against; a ping of OK is the normal mail-server state.
        serve("ACTIONS_REVISION_MISSION", "1");
        serve("ACTIONS_REVISION_CRIMES", "1");
        serve("ACTIONS_PING", "OK");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void serve(String name, String value) throws IOException {
        Files.writeString(data.getRoot().toPath().resolve(name), value);
    }

    private static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup takes the activity through create, start and resume; idling then delivers what the
        // check posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void newerRevisionsAreStoredAndOfferARestart() throws IOException {
        // Revisions 3 and 4 exceed the baseline of 1, so each text is fetched and stored with its
        // revision number.
        serve("ACTIONS_REVISION_MISSION", "3");
        serve("ACTIONS_GET_MISSION", "Stop poaching.");
        serve("ACTIONS_REVISION_CRIMES", "4");
        serve("ACTIONS_GET_CRIMES", "Hare coursing.");
        launch();

        assertEquals("Stop poaching.", prefs.getString("missionStatement", null));
        assertEquals(3, prefs.getInt("missionStatementCurrentVersion", 0));
        assertEquals("Hare coursing.", prefs.getString("crimes", null));
        assertEquals(4, prefs.getInt("crimesCurrentVersion", 0));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update available", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void equalRevisionsNeedNoUpdate() {
        launch();
        assertEquals("No updates are needed.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("missionStatement"));
        assertFalse(prefs.contains("crimes"));
    }

    @Test
    public void failedFetchesEndTheCheckAndStoreNothing() throws IOException {
        // First the mission revision can't be read, so the check ends; then revision 3 is served
        // without ACTIONS_GET_MISSION, so the text fetch fails and the version stays at the
        // default 1. The same two failures are repeated for crimes.
        Files.delete(data.getRoot().toPath().resolve("ACTIONS_REVISION_MISSION"));
        launch();
        serve("ACTIONS_REVISION_MISSION", "3");
        HasAlreadyLoggedOpenController.getInstance().setString("true");
        launch();
        assertEquals(1, prefs.getInt("missionStatementCurrentVersion", 1));
        serve("ACTIONS_REVISION_MISSION", "1");
        Files.delete(data.getRoot().toPath().resolve("ACTIONS_REVISION_CRIMES"));
        HasAlreadyLoggedOpenController.getInstance().setString("true");
        launch();
        serve("ACTIONS_REVISION_CRIMES", "4");
        HasAlreadyLoggedOpenController.getInstance().setString("true");
        launch();
        assertEquals(1, prefs.getInt("crimesCurrentVersion", 1));
        assertFalse(prefs.contains("missionStatement") || prefs.contains("crimes"));
        // A failed check ends with the same toast as an up-to-date one.
        assertEquals("No updates are needed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactSectionTellsEachCase() throws IOException {
        // With the flag false no content check runs, yet the second launch below still reports
        // maintenance, so the ping is read by the contact section itself.
        HasAlreadyLoggedOpenController.getInstance().setString("false");
        MainActivity main = launch();
        // In the default test environment the device is not on Wi-Fi and has no telephony, giving
        // these two messages and a disabled call button.
        assertTrue(text(main, R.id.sendEmailDescription).startsWith("You are not connected to a Wi-Fi network."));
        assertFalse(main.findViewById(R.id.callCrimestoppersButton).isEnabled());
        assertTrue(text(main, R.id.callCrimestoppersDescription).startsWith("Your device does not support making phone calls."));

        serve("ACTIONS_PING", "MAINTENANCE");
        assertTrue(text(launch(), R.id.sendEmailDescription)
                .startsWith("Project Poacher's mail server is currently undergoing maintenance."));

        // With telephony enabled the call button dials the fixed number through ACTION_DIAL.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        main = launch();
        main.findViewById(R.id.callCrimestoppersButton).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0800 555 111", dial.getDataString());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected active network disables sending outright and replaces the Wi-Fi warning
        // with this exact message.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        main = launch();
        assertEquals("You need an active internet connection to send a report.", text(main, R.id.sendEmailDescription));
        assertFalse(main.findViewById(R.id.sendEmailButton).isEnabled());
    }
}
