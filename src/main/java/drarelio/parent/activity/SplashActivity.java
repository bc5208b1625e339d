package drarelio.parent.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;

/**
 * The launcher. It sets up push once through Pinpoint, then shows LoginActivity.
 */
public class SplashActivity extends AppCompatActivity {

    public static PinpointManager pinpointManager;
    /**
     * True from launch; SettingActivity and StudentDetailActivity clear it.
     */
    public static boolean splash = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.getPinpointManager(getApplicationContext());
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
