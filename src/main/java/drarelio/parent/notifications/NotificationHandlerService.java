package drarelio.parent.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.mobileconnectors.pinpoint.targeting.notification.NotificationClient;
import com.google.android.gms.gcm.GcmListenerService;

import drarelio.parent.activity.MainActivity;

/**
 * GCM listener that hands incoming pushes to the Pinpoint notification client.
 */
public class NotificationHandlerService extends GcmListenerService   {

    /**
     * The tag is taken from PushListenerService, so log lines from both services share one tag.
     */
    public static final String TAG = PushListenerService.class.getSimpleName();
    /**
     * These action and extra keys are the same as in PushListenerService, so one receiver can
     * handle broadcasts from either.
     */
    public static final String ACTION_PUSH_NOTIFICATION = "push-notification";
    public static final String INTENT_SNS_NOTIFICATION_FROM = "from";
    public static final String INTENT_SNS_NOTIFICATION_DATA = "data";
    MainActivity mainActivity;

    public NotificationHandlerService() {
        super();
    }

    /**
     * Helper method to extract the message from the bundle.
     *
     * @param data
     *            The Bundle containing the message data.
     * @return The message.
     */
    public static String getMessage(Bundle data) {
        String message;

        // A default key takes precedence over message; if neither is present, the result is an
        // empty string.
        if (data.containsKey("default")) {
            // Raw message.
            message = data.getString("default");
        } else {
            message = data.getString("message", "");
        }

        return message;
    }

    private void broadcast(final String from, final Bundle data) {
        final Intent intent = new Intent(ACTION_PUSH_NOTIFICATION);
        intent.putExtra(INTENT_SNS_NOTIFICATION_FROM, from);
        intent.putExtra(INTENT_SNS_NOTIFICATION_DATA, data);

        // The local broadcast is delivered only within this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onMessageReceived(final String from, final Bundle data) {
        Log.e(TAG,"From:" + from);
        Log.e(TAG,"Data:" + data.toString());

        // MyApplication sets up MainActivity.pinpointManager when the app's process starts.
        final NotificationClient.CampaignPushResult result = MainActivity.pinpointManager.getNotificationClient()
                .handleGCMCampaignPush(from, data, this.getClass());


        // Pushes the client reports as NOT_HANDLED fall through with no action.
        if (!NotificationClient.CampaignPushResult.NOT_HANDLED.equals(result)) {
            // The push message was due to a Pinpoint campaign; when the app is
            // in the foreground, broadcast it for display.
            if (NotificationClient.CampaignPushResult.APP_IN_FOREGROUND.equals(result)) {
                // Build a message that will display in a dialog.
                data.putString("message", String.format("Received Campaign Push:\n%s", data.toString()));

                // Broadcast the notification.
                broadcast(from, data);
            }

            return;
        }
    }
}
