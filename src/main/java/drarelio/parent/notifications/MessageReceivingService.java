/*
 * Android service plus static helpers that turn incoming message extras into a status-bar
 * notification that opens MainActivity. ExternalReceiver calls saveToLog, which acts only while a
 * non-empty sessionId is stored. It copies the bundle's message into the shared static data field
 * and then calls postNotification, which reads that field as the notification text. That order
 * matters, because postNotification takes no text argument. onCreate loads the preferences into
 * the static savedValues and clears the first-launch flag in the default preferences.
 */
package drarelio.parent.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import drarelio.parent.R;
import drarelio.parent.activity.MainActivity;
import drarelio.parent.util.SharedPreference;

public class MessageReceivingService extends Service {
    private GoogleCloudMessaging gcm;

    /**
     * Text of the latest message. It is shared across calls, so each newer saveToLog replaces what
     * the next notification shows.
     */
    private static String data = "";

    public static SharedPreferences savedValues;

    public MessageReceivingService() {
    }

    /**
     * Returning null means clients cannot bind; the service is only started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void sendToApp(Bundle data, Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtras(data);
        // NEW_TASK is required when an activity is started from a non-activity context such as a
        // service or receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String SAVED_VALUES_KEY = getString(R.string.preferences);

        savedValues = getSharedPreferences(SAVED_VALUES_KEY,
                Context.MODE_PRIVATE);

        savedValues = getSharedPreferences(SAVED_VALUES_KEY,
                Context.MODE_MULTI_PROCESS);

        gcm = GoogleCloudMessaging.getInstance(getBaseContext());
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Reads true when the key was never written, so only the first creation enters the branch,
        // which then writes false.
        Boolean first = prefs.getBoolean(
                getString(R.string.first_launch), true);
        if (first) {

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(getString(R.string.first_launch), false);
            editor.commit();
        }

    }
    protected static void saveToLog(Bundle data, Context context) {
        if (SharedPreference.getSharedPrefData(context, "sessionId") != null && !SharedPreference.getSharedPrefData(context, "sessionId").equalsIgnoreCase("")) {

            MessageReceivingService.data = data.getString("message");

            Intent intent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            postNotification(intent, context);
        }
    }

    protected static void postNotification(Intent intent, Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context,0, intent, PendingIntent.FLAG_ONE_SHOT);


        // The fixed id 1 makes each new notification replace the previous one instead of stacking.
        mNotificationManager.notify(
                1,

                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher_small)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(data)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .getNotification());
    }

}
