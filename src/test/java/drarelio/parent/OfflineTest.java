/*
 * Exercises the no-network paths and ServiceManager's callbacks. goOffline clears the active
 * network, after which a screen shows the red Sorry! Not connected to internet snackbar instead of
 * sending its request, which the test service's request count confirms. ServiceManager's PostData
 * and GetData take a tag and a listener, and concurrent calls each reach their own listener with
 * their own tag. A request to a port that has just been closed calls no listener and only shows a
 * toast. A connectivity broadcast brings the same snackbar to a screen that is already open.
 */
package drarelio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import drarelio.parent.activity.ChangePinActivity;
import drarelio.parent.activity.SignUpOneActivity;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.util.ServiceManager;

/** Offline, a screen shows the red snackbar and sends no request; a request with no reply reports none. */
public class OfflineTest extends AppTestCase {
    /**
     * This text is how both offline tests find the snackbar among the window's views.
     */
    private static final String OFFLINE = "Sorry! Not connected to internet";

    private static void goOffline() {
        // A null active network is the state the screens here treat as offline.
        shadowOf(context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void offlineSearchShowsTheSnackbarAndSendsNothing() {
        goOffline();
        SignUpOneActivity one = start(SignUpOneActivity.class);
        type(one, R.id.edt_sch_id, "101");
        click(one, R.id.btn_sch_id);
        TextView snackbar = findText(one.getWindow().getDecorView(), OFFLINE);
        assertNotNull(snackbar);
        // The message view itself carries the red text colour, so the snackbar is matched by its
        // text and then checked for colour.
        assertEquals(Color.RED, snackbar.getCurrentTextColor());
        // No request reached the test service, so the search stopped before sending.
        assertEquals(0, service.requests());
    }

    /** Requests in flight each answer their own caller; one that gets no reply answers no one. */
    @Test
    public void eachRequestAnswersItsOwnCallerAndNoReplyAnswersNoOne() throws Exception {
        List<String> replies = new ArrayList<>();
        ServiceManager manager = ServiceManager.getInstance();
        manager.PostData(context(), "{\"criteria\":\"101\"}", Constant.BASE_URL + Constant.DATA_SERVICE + Constant.SEARCH_SCHOOL, "school",
                (response, tag, status) -> replies.add("first " + tag));
        manager.GetData(context(), Constant.NOTIFICATION_URL, "options", (response, tag, status) -> replies.add("second " + tag));
        waitFor(() -> replies.size() == 2);
        // Each listener adds its own prefix with the tag it was given, so a mixed-up callback
        // would show as a wrong pairing here.
        assertEquals("[first school, second options]", replies.toString());
        int closed;
        // Port 0 lets the system pick a free port; the socket is closed when the try block ends,
        // so connecting to that port is refused and the request gets no reply.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        manager.PostData(context(), "{}", "http://127.0.0.1:" + closed + "/dataservice/auth", "no reply", (response, tag, status) -> replies.add(tag));
        // The failure appears only as a toast reading null; the listener is never called, so
        // replies stays at two.
        waitForToast("null");
        assertEquals(2, replies.size());
    }

    @Test
    public void screenInFrontIsToldWhenTheConnectionGoes() {
        ChangePinActivity change = start(ChangePinActivity.class);
        assertNull(findText(change.getWindow().getDecorView(), OFFLINE));
        goOffline();
        // The screen is told through the system connectivity broadcast; after idle the snackbar is
        // there without any user action.
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNotNull(findText(change.getWindow().getDecorView(), OFFLINE));
    }
}
