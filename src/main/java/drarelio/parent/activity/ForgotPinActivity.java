/*
 * Lets a parent set a new login PIN by sending an email, a mobile number and a four-digit PIN to
 * the forgot-PIN service. onCreate binds the fields, fills in the mobile number from the device's
 * active subscriptions where the API allows, and wires the done button. A request goes out only
 * after the connectivity check and the field validations both pass. forgotPin posts a JSON body
 * through ServiceManager with the tag "forgot_pin_class". onResponce hides the progress message
 * and, on status 200 with that tag, shows a dialog that cannot be cancelled; its Ok button returns
 * to the previous screen.
 */
package drarelio.parent.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.ServiceManager;

public class ForgotPinActivity extends AppCompatActivity implements OnResponseListener, ConnectivityReceiver.ConnectivityReceiverListener {
    Button    doneBtn;
    /**
     * pin holds the new PIN to be set, and mobile is sent to the service as the username.
     */
    EditText    pin,emailId,mobile;
    private ImageView ivBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_pin);

        doneBtn= findViewById(R.id.doneBtn);
        pin=findViewById(R.id.pin);
        emailId=findViewById(R.id.emailId);
        mobile=findViewById(R.id.mobile);
        ivBack=findViewById(R.id.ivBack);

        // Prefill the mobile field with the first SIM number found
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The subscription lookup needs API level 22 (LOLLIPOP_MR1); on older devices the
            // mobile field starts empty and the user fills it in.
            SubscriptionManager subscriptionManager = SubscriptionManager.from(getApplicationContext());
            List<SubscriptionInfo> subList = null;
            // Without the phone-state permission the lookup throws, and the field is left empty.
            try {
                subList = subscriptionManager.getActiveSubscriptionInfoList();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            Log.d("Test", "Current list = " + subList);
            if (subList != null)
                for (SubscriptionInfo subInfo : subList) {
                    // A subscription with no recorded number is skipped; if none has a number, the
                    // field stays as it was and validations will ask for input.
                    String number = subInfo.getNumber();
                    if (number != null) {
                        mobile.setText(number);
                        break;
                    }
                }
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before validation, so when offline only the snackbar
                // appears and no field errors are shown.
                if(checkConnection() ){
                    if(validations()) {
                        forgotPin();
                    }}
            }
        });
    }

    /**
     * All three fields are trimmed before sending. "isMobile" is always true, and the progress
     * message shown here is hidden in onResponce.
     */
    private void forgotPin() {
        try{
            DataManager.getInstance().showProgressMessage(ForgotPinActivity.this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email",   emailId.getText().toString().trim());
            jsonObject.put("username", mobile.getText().toString().trim());
            jsonObject.put("newPassword", pin.getText().toString().trim());
            jsonObject.put("isMobile",   true);

            ServiceManager.getInstance().PostData(ForgotPinActivity.this, jsonObject.toString(),
                    Constant.FORGOT_PIN, "forgot_pin_class", ForgotPinActivity.this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isValidEmail(CharSequence target) {
        // Guards against null, then requires the whole text to match Android's EMAIL_ADDRESS
        // pattern; the caller passes trimmed text, so surrounding spaces do not cause a failure.
        return !(target == null) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Checks run in this order: email present, email well-formed, mobile present, PIN present, PIN
     * length. It stops at the first failure and shows one toast. The length is measured on trimmed
     * text, so " 123 " counts as 3 and is rejected. Only the length is checked here, not whether
     * the characters are digits.
     */
    private boolean validations() {
        if (TextUtils.isEmpty(emailId.getText().toString().trim())) {
            Toast.makeText(this, "Please enter email id.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isValidEmail(emailId.getText().toString().trim())) {
            Toast.makeText(this, "invalid  email id.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mobile.getText().toString().trim())) {
            Toast.makeText(this, "Please enter mobile number.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(pin.getText().toString().trim())) {
            Toast.makeText(this, "Please enter Pin number.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (pin.getText().toString().trim().length()!=4) {
            Toast.makeText(this, "Please enter 4-digit Pin number.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onResponce(String response, String requestTag, int statusCode) {
        // Hidden before any branch, so the progress message goes away on every status.
        DataManager.getInstance().hideProgressMessage();
        if (statusCode == 200)
        {
            // A 200 reply with any other tag does nothing beyond hiding the progress message. A
            // non-200 status shows "server error." whatever the tag.
            if (requestTag.equals("forgot_pin_class"))
            {
                try {
                    // A body that is not JSON ends in the catch with a "server error." toast. A
                    // missing "responseText" key gives an empty message, because optString returns
                    // "".
                    JSONObject jsonObject = new JSONObject(response);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Successful")
                            .setMessage(jsonObject.optString("responseText"))
                            .setCancelable(false)
                            .setPositiveButton("Ok",  new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Ok dismisses the dialog and then leaves this screen through
                                    // back navigation.
                                    onBackPressed();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    // The button colour is set once the dialog is showing, because
                    // AlertDialog.getButton returns null before show has built the buttons.
                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface arg0) {
                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
                        }
                    });
                    alert.show();
                } catch (Exception e) {
                    Toast.makeText(ForgotPinActivity.this, "server error." , Toast.LENGTH_SHORT).show();
                }
            }
        }
        else
            Toast.makeText(ForgotPinActivity.this, "server error." , Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns whether the device is online and shows the red snackbar when it is not.
     */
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
        // When offline, anchors a long red-text snackbar on relative_main; when connected, does
        // nothing.
        if (!isConnected) {
            Log.e(" Not Connected====", "Network Not connect");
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
        // Takes over the app-wide connectivity listener on each resume, so network changes are
        // reported on this screen while it is in front.
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();
    }
}
