/*
 * Static helpers that read and write string values and JSON-encoded string lists in the
 * app-private "SwipeParent" preferences file; every method opens that file from the Context passed
 * in, so no instance is needed.
 */
package drarelio.parent.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPreference {
    public static final String PREFERENCE_NAME = "SwipeParent";
    public static final String NOTIFICATIONS = "notifications";

    public SharedPreference() {
        super();
    }

    /**
     * @param context
     * @return the stored value if available, else null
     */
    public static String getSharedPrefData(Context context, String key) {
        String StringValue = null;
        SharedPreferences sharedPref = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (null != sharedPref && sharedPref.contains(key)) {
            StringValue = sharedPref.getString(key, "null");
        }
        return StringValue;

    }

    public static void setDataInSharedPreference(Context context,
                                                 String key, String values) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferenceEditor = sharedPref.edit();
        sharedPreferenceEditor.putString(key, values);
        // apply writes to disk in the background and returns at once; readers in this process see
        // the new value immediately.
        sharedPreferenceEditor.apply();
    }
    public static void deletePreferenceData(Activity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferenceEditor = sharedPref.edit();
        // Clears every key in this file, including lists saved by setNotifications.
        sharedPreferenceEditor.clear().apply();
    }

    /**
     * The list is stored as a Gson JSON array under preferenceName, so different names keep
     * separate lists; commit writes synchronously, unlike apply above.
     */
    public static void setNotifications(Context context, ArrayList<String> notifications, String preferenceName) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String jsonNotifications = gson.toJson(notifications);
        editor.putString(preferenceName, jsonNotifications);
        editor.commit();
    }
    public static ArrayList<String> getNotifications(Context context, String preferenceName) {
        SharedPreferences prefs = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        String jsonNotifications = prefs.getString(preferenceName, null);
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>(){}.getType();
        // With nothing stored under preferenceName the string is null and Gson returns null, so
        // callers get a null list rather than an empty one.
        ArrayList<String> notifications = gson.fromJson(jsonNotifications, type);
        return notifications;
    }
}
