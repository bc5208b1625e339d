/*
 * Picks the first screen from DataManager's student mode and swaps fragments into frameContainer,
 * each under a string tag that other code and the tests look up. The Pinpoint manager, push token
 * and endpoint id sit in static fields, so other classes reach them without an instance of this
 * activity; getPinpointManager fills them once. The push receiver is registered in onResume and
 * removed in onPause, so a push becomes a dialog only while this screen is in front. A drawer
 * click closes the drawer first, then opens the settings screen or logs out back to the login
 * fragment.
 */
package drarelio.parent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;

import drarelio.parent.R;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.fragment.HomeFragment;
import drarelio.parent.fragment.LoginFragment;
import drarelio.parent.fragment.PinCodeFragment;
import drarelio.parent.notifications.NotificationHandlerService;
import drarelio.parent.notifications.PushListenerService;
import drarelio.parent.util.NotificationListener;
import drarelio.parent.util.SharedPreference;

/**
 * Hosts the home, PIN and login fragments, chosen by DataManager's student mode, under a toolbar
 * with a drawer that opens the settings and logs out; a push that arrives while it is in front is
 * shown in a dialog.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The push token and the Pinpoint endpoint id, sent at login, sign-up and with messages.
     */
    public static String token, endPoint;
    /**
     * Null until getPinpointManager first runs, which also copies the same instance into
     * SplashActivity.pinpointManager.
     */
    public static PinpointManager pinpointManager;
    /**
     * Static, so other classes can reach the toolbar; it is reassigned on every onCreate.
     */
    public static Toolbar toolbar;
    /**
     * A new HomeFragment is made on every onCreate; this instance is the one shown when the mode
     * is homeFragment.
     */
    public static Fragment homeFragment;
    private DrawerLayout drawerLayout;
    /**
     * Shows a push that NotificationListener (data as a HashMap) or NotificationHandlerService (data
     * as a Bundle) rebroadcasts while this screen is in front.
     */
    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A Bundle under NotificationHandlerService's extra marks a broadcast from that
            // service; without it, all of the intent's extras go to
            // PushListenerService.getMessage.
            Bundle data = intent.getBundleExtra(NotificationHandlerService.INTENT_SNS_NOTIFICATION_DATA);
            String message = data != null ? NotificationHandlerService.getMessage(data) : PushListenerService.getMessage(intent.getExtras());
            // The Ok button has no listener, so pressing it only closes the dialog.
            new AlertDialog.Builder(MainActivity.this).setMessage(message).setPositiveButton("Ok", null).show();
        }
    };

    /**
     * Makes the one Pinpoint manager, shared with SplashActivity, from the settings in res/raw/awsconfiguration.json.
     */
    public static PinpointManager getPinpointManager(Context context) {
        // Only the first call builds the manager and reads the endpoint id and device token; later
        // calls return the same manager, and token and endPoint keep the values read then.
        if (pinpointManager == null) {
            AWSConfiguration awsConfiguration = new AWSConfiguration(context);
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(context, awsConfiguration);
            SplashActivity.pinpointManager = pinpointManager = new PinpointManager(new PinpointConfiguration(context, credentialsProvider, awsConfiguration));
            endPoint = pinpointManager.getTargetingClient().currentEndpoint().getEndpointId();
            token = pinpointManager.getNotificationClient().getDeviceToken();
        }
        return pinpointManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Hands this activity to the shared DataManager before any fragment is shown.
        DataManager.getInstance().setActivity(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Both description strings are the app name; the toggle ties the toolbar's drawer icon to
        // the drawer, and syncState draws the icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        findViewById(R.id.nav_setting).setOnClickListener(this);
        findViewById(R.id.nav_logout).setOnClickListener(this);

        homeFragment = new HomeFragment();
        // getStudentMode must not return null, since equals is called on it; any other value, an
        // empty string among them, falls through to the login fragment under the tag
        // loginFragment.
        String mode = DataManager.getInstance().getStudentMode();
        if (mode.equals("homeFragment")) {
            showFragment(homeFragment, mode);
        } else if (mode.equals("PinCodeFragment")) {
            showFragment(new PinCodeFragment(), mode);
        } else {
            showFragment(new LoginFragment(), "loginFragment");
        }
    }

    @Override
    public void onClick(View view) {
        // The drawer is closed before either action, so it is not left open over the new screen or
        // fragment.
        drawerLayout.closeDrawers();
        switch (view.getId()) {
            case R.id.nav_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.nav_logout:
                // Logout wipes the saved preferences and sets the mode to loginFragment, so a
                // later onCreate opens on the login fragment too.
                SharedPreference.deletePreferenceData(this);
                DataManager.getInstance().setStudentMode("loginFragment");
                showFragment(new LoginFragment(), "loginFragment");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so each resume adds exactly one registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter(NotificationListener.ACTION_PUSH_NOTIFICATION));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onPause();
    }

    private void showFragment(Fragment fragment, String tag) {
        // replace removes whatever fragment is in frameContainer; commit is asynchronous, so the
        // new fragment appears on a later pass of the main loop.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment, tag).commit();
    }

    /**
     * Keeps the drawer closed and stops it opening by swipe or by the toggle.
     */
    public void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Only unlocks the drawer; it does not slide it open.
     */
    public void openDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
