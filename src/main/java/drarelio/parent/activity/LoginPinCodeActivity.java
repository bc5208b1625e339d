/*
 * PIN login screen. The user enters a phone number, filled in from the "personMobile" preference,
 * and a PIN. btnLogin posts them, together with the device token and end point taken from
 * MainActivity's static fields, to the login URL. A 200 reply is saved to shared preferences with
 * several of its fields, the phone number is kept for next time, the student mode becomes
 * "homeFragment", and MainActivity opens while this screen finishes. A null, non-200 or unparsable
 * reply shows a "server error" toast. Touching the root layout hides the keyboard.
 */
package drarelio.parent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.SharedPreference;

public class LoginPinCodeActivity extends AppCompatActivity implements View.OnClickListener, OnResponseListener, ConnectivityReceiver.ConnectivityReceiverListener {
    TextView txt_forgotpin;
    EditText edtPinCode, edtPhoneNumber;
    Button btnLogin;
    RelativeLayout rootLayout;
    ImageView ivBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login_pin);

        edtPinCode = findViewById(R.id.edtPinCode);
        txt_forgotpin=findViewById(R.id.txt_forgotpin);
        btnLogin = findViewById(R.id.btnLogin);
        edtPhoneNumber = findViewById(R.id.edtPhoneNumber);
        rootLayout=findViewById(R.id.rootLayout);
        ivBack=findViewById(R.id.ivBack);
        findViewById(R.id.pin_fields).setVisibility(View.GONE);
        ivBack.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        txt_forgotpin.setOnClickListener(this);
        // Shows the number saved by the last successful PIN login, or whatever the preference
        // helper returns when none is stored.
        edtPhoneNumber.setText(SharedPreference.getSharedPrefData(LoginPinCodeActivity.this, "personMobile"));

        rootLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                hideSoftKeyboard();
                return false;
            }
        });
    }

    /**
     * No connectivity check or field validation runs before this request, so empty values are
     * posted as they are. The phone number is trimmed but the PIN is sent exactly as typed. The
     * progress message shown here is hidden in onResponce, and the tag "PinCodeFragment" marks the
     * request.
     */
    private void LoginWithPin(String pinCode) {
        String edtnumber=edtPhoneNumber.getText().toString().trim();
        DataManager.getInstance().showProgressMessage(LoginPinCodeActivity.this);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", edtnumber);
            jsonObject.put("password", pinCode);
            jsonObject.put("device_token", MainActivity.token);
            jsonObject.put("end_point", MainActivity.endPoint);
            ServiceManager.getInstance().PostData(LoginPinCodeActivity.this, jsonObject.toString(), Constant.BASE_URL + Constant.DATA_SERVICE + Constant.LOGIN_URL, "PinCodeFragment", LoginPinCodeActivity.this);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onResponce(String response, String requestTag, int statusCode) {
        DataManager.getInstance().hideProgressMessage();
        if (response != null) {
            Log.e("TAG", "Login Response received");
            if (statusCode == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // getJSONArray throws if "Roles" is missing, so such a reply ends in the catch
                    // with "server error" and nothing is stored.
                    JSONArray  jsonArray  = jsonObject.getJSONArray("Roles");

                    // only the second role is stored as the person status
                    for(int i=0;i<jsonArray.length();i++){
                        if(i==1)
                        {
                            SharedPreference.setDataInSharedPreference(LoginPinCodeActivity.this, "personStatus", jsonArray.getString(i));
                        }
                    }
                    // "userinfo" is the key that LoginActivity checks before it allows biometric
                    // unlock.
                    SharedPreference.setDataInSharedPreference(LoginPinCodeActivity.this, "userinfo", response);
                    // The trimmed number saved here is what onCreate uses to fill in the field on
                    // the next visit.
                    SharedPreference.setDataInSharedPreference(LoginPinCodeActivity.this, "personMobile", edtPhoneNumber.getText().toString().trim());
                    SharedPreference.setDataInSharedPreference(LoginPinCodeActivity.this, "displayName", jsonObject.optString("DisplayName"));
                    SharedPreference.setDataInSharedPreference(LoginPinCodeActivity.this, "userName", jsonObject.optString("UserName"));
                    SharedPreference.setDataInSharedPreference(LoginPinCodeActivity.this, "sessionId", jsonObject.optString("SessionId"));
                    SharedPreference.setDataInSharedPreference(LoginPinCodeActivity.this, "Person", jsonObject.optString("Person"));

                    DataManager.getInstance().setStudentMode("homeFragment");
                    Intent intent = new Intent(LoginPinCodeActivity.this,MainActivity.class);
                    // CLEAR_TOP clears any activities above an existing MainActivity in the stack,
                    // and finish removes this screen so back does not return to it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    Toast.makeText(LoginPinCodeActivity.this, "server error", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(LoginPinCodeActivity.this, "server error", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(LoginPinCodeActivity.this, "server error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Used only from onResume; the login request does not wait on it.
     */
    private boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
        Log.e("Working=====","work");
    }
    private void showSnack(boolean isConnected) {
        // When offline, shows a long red-text snackbar anchored on relative_main; when connected,
        // does nothing.
        if(!isConnected) {
            Log.e(" Not Connected====","Network Not connect");
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.relative_main), "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as the app-wide connectivity listener on each resume and checks
        // once right away.
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btnLogin:
                hideSoftKeyboard();
                // The keyboard is hidden before the request starts, and the untrimmed PIN text is
                // passed on.
                LoginWithPin(edtPinCode.getText().toString());
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.txt_forgotpin:
                startActivity(new Intent(LoginPinCodeActivity.this, ForgotPinActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Needs the window token of the focused view; with no focused view there is nothing to hide,
     * so it returns without doing anything.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private String replaceLast(String text, String regex, String replacement) {
        int last = text.lastIndexOf(regex);
        if(last <0) {
            return text;
        }
        String tail = text.substring(last).replaceFirst(regex, replacement);
        return text.substring(0, last)+tail;
    }
}
