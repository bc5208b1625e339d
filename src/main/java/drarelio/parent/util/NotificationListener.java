package drarelio.parent.util;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.mobileconnectors.pinpoint.targeting.notification.NotificationClient;
import com.amazonaws.mobileconnectors.pinpoint.targeting.notification.NotificationDetails;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

import drarelio.parent.activity.MainActivity;
import drarelio.parent.activity.SplashActivity;

/**
 * Passes each FCM message to Pinpoint first. Only when Pinpoint reports the app in the foreground
 * is the payload rebroadcast inside the app.
 */
public class NotificationListener extends FirebaseMessagingService {
    public static final String LOGTAG = NotificationListener.class.getSimpleName();
    public static final String ACTION_PUSH_NOTIFICATION = "push-notification";
    public static final String INTENT_SNS_NOTIFICATION_FROM = "from";
    public static final String INTENT_SNS_NOTIFICATION_DATA = "data";

    /**
     * This local broadcast reaches only receivers in this process registered for
     * ACTION_PUSH_NOTIFICATION.
     */
    private void broadcast(final String from, final HashMap<String, String> data) {
        Intent intent = new Intent(ACTION_PUSH_NOTIFICATION);
        intent.putExtra(INTENT_SNS_NOTIFICATION_FROM, from);
        intent.putExtra(INTENT_SNS_NOTIFICATION_DATA, data);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public static String getMessage(Bundle data) {
        // If a push notification is sent as plain user content, then the message appears in "default".
        // Otherwise it is in the "message" field of the Bundle.
        if (data.containsKey("default")) {
            return data.getString("default");
        } else {
            // Falls back to an empty string when neither key is present.
            return data.getString("message", "");
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        MainActivity.token = token;
        SplashActivity.pinpointManager.getNotificationClient().registerDeviceToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // MyApplication sets up SplashActivity.pinpointManager when the app's process starts.
        final NotificationClient.CampaignPushResult pushResult = SplashActivity.pinpointManager.getNotificationClient()
                .handleCampaignPush(NotificationDetails.builder()
                        .from(remoteMessage.getFrom())
                        .mapData(remoteMessage.getData())
                        .intentAction("com.amazonaws.intent.fcm.NOTIFICATION_OPEN")
                        .build());
        if (NotificationClient.CampaignPushResult.APP_IN_FOREGROUND.equals(pushResult)) {
            // The push notification was handled by the Amazon Pinpoint SDK and the app was in the foreground. Show the message in this activity.
            final HashMap<String,String> data=new HashMap<String, String>(remoteMessage.getData());
            broadcast(remoteMessage.getFrom(),data);
        }
    }
}
