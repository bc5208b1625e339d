/*
 * Base class for the Robolectric tests. One DataService is started per JVM, created with port 0
 * and its actual port read back through port(), and its address is put in the dataservice.url
 * system property. Before each test the service and the app's shared state are reset, so no test
 * sees another's data. The helpers drive screens as the host and user would and wait by idling the
 * main looper in a loop while replies arrive from the service. post, login and links speak HTTP to
 * the service directly to check its state behind the app.
 */
package drarelio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import dataservice.DataService;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.util.SharedPreference;

/**
 * Starts the data-service stand-in once, points the app at it, and gives the tests the host's and
 * the user's moves: start a screen, type, tap, wait for the reply.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Static and set only when null, so one service lasts across every test class run in the same
     * JVM.
     */
    protected static DataService service;

    @BeforeClass
    public static void startService() throws IOException {
        // @BeforeClass runs once for each subclass; the null check keeps a single service.
        if (service == null) {
            service = new DataService(0);
            System.setProperty("dataservice.url", "http://127.0.0.1:" + service.port());
        }
    }

    @Before
    public void resetState() throws IOException, ClassNotFoundException {
        // A snackbar an earlier test left current would hold this test's snackbar in line behind it.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        // The property is cleared before reset, so the service goes back to its default seed; seed
        // sets it again for one test only.
        System.clearProperty("dataservice.seed");
        service.reset();
        // An empty student mode makes MainActivity fall through to the login fragment.
        DataManager.getInstance().setStudentMode("");
        DataManager.getInstance().clearStudentNotificationModelArrayList();
        DataManager.getInstance().setStudentJsonArray(new JSONArray());
    }

    /** Serves the seed data as changed here, from a copy, until the next test. */
    protected static void seed(Consumer<JsonObject> change) throws IOException {
        // The path resolves against the working directory, so the tests have to be run from the
        // directory that holds stubs.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/dataservice/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(seed);
        // A new temp file on each call; seed.json itself is never written.
        Path copy = Files.createTempFile("seed", ".json");
        Files.write(copy, seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("dataservice.seed", copy.toString());
        // reset comes after the property is set, so the service loads the changed copy.
        service.reset();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible, so
        // receivers registered in onResume are already in place.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    /** Waits for the app to start an activity of this type, and starts it as the host would. */
    protected static <T extends Activity> T next(Class<T> type) {
        // peek waits without taking the intent off the queue; getNextStartedActivity then removes
        // it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails if the app started a different activity than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected static Intent nextIntent() {
        // Idles first, so starts posted to the main looper are queued before the check; null means
        // nothing was started.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, as replies come back from the stand-in. */
    protected static void waitFor(BooleanSupplier done) {
        // Fifteen seconds in all; the condition is checked every 10 ms, with the looper idled
        // before each check so posted callbacks run.
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /** Waits for the screen's reply, which hides its progress message. */
    protected static void waitForReply() {
        // getLatestDialog is null if no dialog has been shown yet, so call this only after a
        // request has shown its progress message.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * setText fires no click or key events, though text watchers on the field still run.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        // performClick runs the listener at once; idle then runs whatever it posted.
        root.findViewById(id).performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        // Searches from the decor view, so a view anywhere in the window, the toolbar included, is
        // found.
        click(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        idle();
        // The latest toast's text, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        // Only the most recent toast is compared, so an older toast with this text does not count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a dialog with this title, and returns its message. */
    protected static AlertDialog waitForDialog(String title) {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Matches only a showing AlertDialog with a view showing exactly this title, so a
            // showing progress dialog does not match.
            return dialog instanceof AlertDialog && dialog.isShowing()
                    && findText(dialog.getWindow().getDecorView(), title) != null;
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(AlertDialog dialog) {
        // android.R.id.message is the standard message view of an AlertDialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static void press(AlertDialog dialog, int which) {
        // which is a DialogInterface button constant such as BUTTON_POSITIVE.
        dialog.getButton(which).performClick();
        idle();
    }

    /** The first view under root that shows this text, or null. */
    protected static TextView findText(View root, String text) {
        // Depth first, a parent before its children, and the whole text must match exactly; the
        // view's visibility is not checked.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void tap(View root, String text) {
        TextView view = findText(root, text);
        // Fails with the missing text named, rather than with a NullPointerException on the click.
        assertNotNull("no view shows " + text, view);
        view.performClick();
        idle();
    }

    protected static void setPref(String key, String value) {
        SharedPreference.setDataInSharedPreference(context(), key, value);
    }

    protected static String pref(String key) {
        return SharedPreference.getSharedPrefData(context(), key);
    }

    /** Logs the seeded parent in as the app stores a session. */
    protected static void loggedIn() {
        // Person 7001 is the same id the fingerprint test saves in userinfo.
        setPref("Person", "7001");
        setPref("userName", "parent@example.org");
        setPref("personMobile", "5551234567");
        setPref("personStatus", "Mother");
        setPref("sessionId", "session");
    }

    /** Posts to the stand-in directly, to look at its state; returns the status and body. */
    protected static String[] post(String path, JSONObject body) throws IOException {
        // Goes to the service's /dataservice/ path directly, not through the app.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + service.port() + "/dataservice/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        // For a status of 400 or more the body is not read and comes back as an empty string.
        InputStream in = status < 400 ? connection.getInputStream() : null;
        return new String[]{String.valueOf(status), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
    }

    protected static String login(String phone, String pin) throws Exception {
        // Index 0 is the status as text, so callers compare it with the string 200.
        return post("auth", new JSONObject().put("userName", phone).put("password", pin))[0];
    }

    /** The student ids linked to a person, from Search/NotificationSubscriptions. */
    protected static String links(String person) throws Exception {
        // Sends the person id as RecipientId and reads the data array of the reply.
        JSONArray data = new JSONObject(post("Search/NotificationSubscriptions", new JSONObject().put("RecipientId", person))[1]).getJSONArray("data");
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < data.length(); i++) {
            // Joins the StudentNumber values with commas and no spaces, so two links give, for
            // example, 1001,1002, and no links give an empty string.
            numbers.append(i == 0 ? "" : ",").append(data.getJSONObject(i).getString("StudentNumber"));
        }
        return numbers.toString();
    }
}
