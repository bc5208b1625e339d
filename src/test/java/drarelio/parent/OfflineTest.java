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

import drarelio.parent.activity.ChangePinActivity;
import drarelio.parent.activity.SignUpOneActivity;

/** Job 19: offline, a screen shows the red snackbar and sends no request. */
public class OfflineTest extends AppTestCase {
    private static final String OFFLINE = "Sorry! Not connected to internet";

    private static void goOffline() {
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
        assertEquals(Color.RED, snackbar.getCurrentTextColor());
        assertEquals(0, service.requests());
    }

    @Test
    public void screenInFrontIsToldWhenTheConnectionGoes() {
        ChangePinActivity change = start(ChangePinActivity.class);
        assertNull(findText(change.getWindow().getDecorView(), OFFLINE));
        goOffline();
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNotNull(findText(change.getWindow().getDecorView(), OFFLINE));
    }
}
