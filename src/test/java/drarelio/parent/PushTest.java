/*
 * Checks that pushes arriving through Firebase or through a GCM broadcast reach Pinpoint and are
 * rebroadcast locally under push-notification, which the setup collects into broadcasts. Before
 * each test both static Pinpoint managers are cleared and the application's onCreate is run with
 * this package's process marked foreground, so no screen has started and SplashActivity's manager
 * must be filled without the launcher. Firebase messages and tokens go to NotificationListener,
 * the one service the manifest resolves for them, and GCM broadcasts go through the declared
 * receiver to NotificationHandlerService. With MainActivity started, the same pushes also appear
 * as an alert dialog. ExternalReceiver posts a system notification only once a session id is
 * stored.
 */
package drarelio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import drarelio.parent.activity.MainActivity;
import drarelio.parent.activity.SplashActivity;
import drarelio.parent.notifications.ExternalReceiver;
import drarelio.parent.notifications.NotificationHandlerService;
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.NotificationListener;

/** Pushes go to Pinpoint and are rebroadcast in the app in front; a session gets a notification. */
public class PushTest extends AppTestCase {
    /**
     * Filled in order by the local receiver registered in setup, so tests can count the
     * rebroadcasts and read their extras.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    /** The app's process starts for the push itself: the application runs, no screen has. */
    @Before
    public void processStartsInFront() {
        // Both static managers are nulled, so a manager left over from another test cannot satisfy
        // the assertions.
        MainActivity.pinpointManager = SplashActivity.pinpointManager = null;
        ((MyApplication) context()).onCreate();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = context().getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // The running process list holds only this package, at foreground importance.
        shadowOf(context().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("push-notification"));
    }

    /**
     * The Pinpoint campaign fields shared by both push routes; each route adds its own from value.
     */
    private static Bundle campaignPush() {
        Bundle data = new Bundle();
        data.putString("pinpoint.campaign.campaign_id", "campaign-1");
        data.putString("pinpoint.notification.title", "School closed");
        data.putString("pinpoint.notification.body", "Snow day tomorrow");
        return data;
    }

    /** Firebase's push and token, delivered to the one service the manifest resolves for them. */
    private static NotificationListener firebaseService() {
        List<ResolveInfo> services = context().getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context().getPackageName()), 0);
        // Exactly one service in the package must answer MESSAGING_EVENT, and it must be
        // NotificationListener, so the manifest entry is checked as well as the class.
        assertEquals(1, services.size());
        assertEquals(NotificationListener.class.getName(), services.get(0).serviceInfo.name);
        return Robolectric.setupService(NotificationListener.class);
    }

    private static void firebasePush() {
        Bundle bundle = campaignPush();
        // Sender-1 marks the Firebase route, so a rebroadcast can be traced back to it; the GCM
        // route uses sender-2.
        bundle.putString("from", "sender-1");
        firebaseService().onMessageReceived(new RemoteMessage(bundle));
        idle();
    }

    /** A GCM broadcast, through the receiver the manifest declares to the service it starts. */
    private static void gcmPush() {
        context().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(campaignPush()).putExtra("from", "sender-2"));
        idle();
        // The receiver starts a service rather than handling the push itself, so the started
        // intent is resolved to check its target, and that service is then built with the same
        // intent and given one start command.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationHandlerService.class.getName(), context().getPackageManager().resolveService(started, 0).serviceInfo.name);
        Robolectric.buildService(NotificationHandlerService.class, started).create().startCommand(0, 1);
        idle();
    }

    @Test
    public void firebasePushAndTokenGoToPinpointWithoutTheLauncher() {
        firebaseService().onNewToken("token-1");
        assertEquals("token-1", MainActivity.token);
        // A new token is stored in MainActivity.token and is also passed to the Pinpoint manager's
        // notification client.
        assertEquals("token-1", SplashActivity.pinpointManager.getNotificationClient().getDeviceToken());
        firebasePush();
        assertEquals(1, broadcasts.size());
        assertEquals("sender-1", broadcasts.get(0).getStringExtra("from"));
        // On the Firebase route the data arrives as a serialized HashMap under data, still keyed
        // by the Pinpoint field names.
        assertEquals("Snow day tomorrow", ((java.util.HashMap<?, ?>) broadcasts.get(0).getSerializableExtra("data")).get("pinpoint.notification.body"));
    }

    @Test
    public void gcmBroadcastGoesToPinpointWithoutTheLauncher() {
        gcmPush();
        assertEquals(1, broadcasts.size());
        // On the GCM route data is a Bundle whose message starts with Received Campaign Push:.
        assertTrue(broadcasts.get(0).getBundleExtra("data").getString("message").startsWith("Received Campaign Push:"));
    }

    @Test
    public void pushesInFrontShowOnMainActivity() {
        start(MainActivity.class);
        gcmPush();
        // With MainActivity started, each push also becomes an alert dialog: the GCM one shows the
        // campaign message, and the Firebase one shows the data map's text.
        assertTrue(message((AlertDialog) ShadowDialog.getLatestDialog()).startsWith("Received Campaign Push:"));
        firebasePush();
        assertTrue(message((AlertDialog) ShadowDialog.getLatestDialog()).contains("pinpoint.notification.body=Snow day tomorrow"));
    }

    @Test
    public void messageWithSessionPostsASystemNotification() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Ann was marked absent");
        NotificationManager manager = context().getSystemService(NotificationManager.class);
        new ExternalReceiver().onReceive(context(), push);
        // Without a session id nothing is posted under id 1; once sessionId is set, the same
        // intent produces a notification whose text is the message extra.
        assertNull(shadowOf(manager).getNotification(1));
        setPref("sessionId", "session");
        new ExternalReceiver().onReceive(context(), push);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Ann was marked absent", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
