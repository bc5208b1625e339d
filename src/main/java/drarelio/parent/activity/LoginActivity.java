/*
 * Entry screen with three ways forward: the PIN login screen, the sign-up screen, or biometric
 * unlock. Biometric unlock does not contact any server. On success it opens MainActivity only if a
 * "userinfo" preference, saved by an earlier credential login, was read in onCreate; otherwise it
 * shows an error toast. onResponce handles a login-shaped reply by copying its fields into shared
 * preferences and opening MainActivity. The connectivity listener is registered on each resume, as
 * on the other screens.
 */
package drarelio.parent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;

import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.SharedPreference;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, OnResponseListener, ConnectivityReceiver.ConnectivityReceiverListener {
    Button loginBtpin;
    TextView txt_sign_up;
    BiometricPrompt biometricPrompt;
    BiometricPrompt.PromptInfo promptInfo;
    ImageView authenticateButton;
/**
 * Read once in onCreate. A login that stores "userinfo" while this activity stays alive is not
 * seen by the biometric check until the activity is created again.
 */
private String userinfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginBtpin = findViewById(R.id.loginBtpin);
        txt_sign_up = findViewById(R.id.txt_sign_up);
        authenticateButton = findViewById(R.id.authenticateButton);

        loginBtpin.setOnClickListener(this);
        txt_sign_up.setOnClickListener(this);
        authenticateButton.setOnClickListener(this);

         userinfo = SharedPreference.getSharedPrefData(this, "userinfo");

        // BiometricPrompt runs its callbacks on this single background thread, which is why
        // promptError posts its toast to the UI thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // ERROR_NEGATIVE_BUTTON comes from the "Cancel" button set in promptInfo and
                // counts as a silent dismissal; every other error code shows the library's
                // errString.
                if(errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON)
                {
                    // cancel button pressed: nothing to do
                }
                else {
                    promptError(errString);
                }
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                if(!TextUtils.isEmpty(userinfo)) {
                    DataManager.getInstance().setStudentMode("homeFragment");
                    // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task and
                    // removes this screen from the back stack. NO_HISTORY keeps MainActivity out
                    // of the history stack once the user leaves it.
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                else {
                    promptError("Please first login using credentials");
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        });

        // BiometricPrompt requires a negative button text here, and pressing that button reaches
        // onAuthenticationError as ERROR_NEGATIVE_BUTTON.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Authorization")
                .setNegativeButtonText("Cancel")
                .build();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginBtpin:
                // The student mode is set to "PinCodeFragment" before the PIN screen opens, and
                // the soft keyboard is asked to stay hidden.
                DataManager.getInstance().setStudentMode("PinCodeFragment");
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                startActivity(new Intent(LoginActivity.this, LoginPinCodeActivity.class));
                break;
            case R.id.txt_sign_up:
                startActivity(new Intent(LoginActivity.this, AddParentActivity.class));
                break;
            case R.id.authenticateButton:
                 biometricPrompt.authenticate(promptInfo);
                break;
        }
    }
    @Override
    public void onResponce(String response, String requestTag, int statusCode) {
        // The progress message is hidden on every reply. A null body does nothing more, and a body
        // that fails to parse is dropped without a message.
        DataManager.getInstance().hideProgressMessage();
        if (response != null) {
            if (statusCode == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The whole reply is stored as "userinfo", which is the value the biometric
                    // path checks. The four other fields use optString, so missing keys are stored
                    // as "".
                    SharedPreference.setDataInSharedPreference(LoginActivity.this, "userinfo", response);
                    SharedPreference.setDataInSharedPreference(LoginActivity.this, "displayName", jsonObject.optString("DisplayName"));
                    SharedPreference.setDataInSharedPreference(LoginActivity.this, "userName", jsonObject.optString("UserName"));
                    SharedPreference.setDataInSharedPreference(LoginActivity.this, "sessionId", jsonObject.optString("SessionId"));
                    SharedPreference.setDataInSharedPreference(LoginActivity.this, "Person", jsonObject.optString("Person"));

                    DataManager.getInstance().setStudentMode("homeFragment");
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(LoginActivity.this, "server error", Toast.LENGTH_LONG).show();
            }
        }
    }
    private boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
        Log.e("Working=====", "work");
    }
    private void showSnack(boolean isConnected) {
        if (!isConnected) {
            String message;
            Log.e(" Not Connected====", "Network Not connect");
            message = "Sorry! Not connected to internet";
            Snackbar snackbar = Snackbar
                    .make(getWindow().getDecorView().findViewById(R.id.relative_main), message, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as the connectivity listener each time it comes to the front and
        // checks right away, so an offline state shows at once.
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();
    }
    /**
     * Safe to call from the biometric executor thread, because the toast is always posted to the
     * UI thread.
     */
    private void promptError(CharSequence errString){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, errString, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
