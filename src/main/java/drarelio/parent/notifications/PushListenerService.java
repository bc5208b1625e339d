/*
 * Firebase messaging service that logs each new registration token and the data map of each
 * incoming message. A private helper can wrap a sender and a string map in a local broadcast under
 * the push-notification action. getMessage turns a bundle's data map into text.
 */
package drarelio.parent.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

import drarelio.parent.activity.MainActivity;

public class PushListenerService extends FirebaseMessagingService {

    public static final String TAG = PushListenerService.class.getSimpleName();
    public static final String ACTION_PUSH_NOTIFICATION = "push-notification";
    public static final String INTENT_SNS_NOTIFICATION_FROM = "from";
    public static final String INTENT_SNS_NOTIFICATION_DATA = "data";
    MainActivity mainActivity;


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Registering push notifications token: " + token);
    }


    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        Log.e(TAG,"Message: " + message.getData());

    }

    private void broadcast(final String from, final HashMap<String, String> data) {
        final Intent intent = new Intent(ACTION_PUSH_NOTIFICATION);
        intent.putExtra(INTENT_SNS_NOTIFICATION_FROM, from);
        // HashMap is Serializable, so the map travels as a serializable extra under the data key.
        intent.putExtra(INTENT_SNS_NOTIFICATION_DATA, data);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public static String getMessage(Bundle data) {
        // Expects the data entry to be a HashMap; when the key is missing, dataMap is null and the
        // toString call throws.
        HashMap<String,String> dataMap = (HashMap) data.get("data");

        String message = dataMap.toString();

        return message;
    }

}
