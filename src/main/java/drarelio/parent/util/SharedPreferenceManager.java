/*
 * Instance-based store for JSON-encoded string lists in a separate "swipe_parent" preferences
 * file, so lists saved here are not seen by SharedPreference, which uses "SwipeParent".
 */
package drarelio.parent.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SharedPreferenceManager {

    private static final String SWIPE_PARENT = "swipe_parent";
    private final SharedPreferences sp;
    private final SharedPreferences.Editor editor;
    public final String NOTIFICATIONS = "notifications";
    Context context;


    public SharedPreferenceManager(Context context) {
        sp = context.getSharedPreferences(SWIPE_PARENT, Context.MODE_PRIVATE);
        // One editor is kept for the object's lifetime and reused by every setNotifications call.
        editor = sp.edit();
        this.context=context;

    }
    public void setNotifications(String preferenceName, ArrayList<String> notifications) {
        Gson gson = new Gson();
        String jsonNotifications = gson.toJson(notifications);
        editor.putString(preferenceName, jsonNotifications);
        editor.commit();
    }
    public ArrayList<String> getNotifications(String preferenceName) {
        String jsonNotifications = sp.getString(preferenceName, "defValue");
        // The "defValue" sentinel turns a missing key into an empty list; a stored string that is
        // literally "defValue" also gives an empty list.
        if(jsonNotifications.equals("defValue")){
            return new ArrayList<>();
        }
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        ArrayList<String> notifications = new Gson().fromJson(jsonNotifications, type);
        return notifications;
    }

}
