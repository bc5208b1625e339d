package drarelio.parent.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;

/**
 * The launcher. It shows LoginActivity; MyApplication has set up push through Pinpoint by then.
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
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
