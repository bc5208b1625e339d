/*
 * Lets the parent change their PIN. A tap on done checks the connection and then Validation. Only
 * when both pass does ChangePin post a JSON body with the stored user name and the old and new
 * PINs to the change-PIN endpoint. onResponce hides the progress dialog that ChangePin opened,
 * shows the server's "responseText" on a 200 and closes the screen. On each resume the activity
 * registers for network changes and rechecks the connection.
 */
package drarelio.parent.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.SharedPreference;

public class ChangePinActivity extends AppCompatActivity implements View.OnClickListener, OnResponseListener, ConnectivityReceiver.ConnectivityReceiverListener {
    LinearLayout linear_done;
    ImageView ivBack;
    EditText edt_old_pin_code, edt_new_pin_code, edt_cnfm_pin_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        setUpPane();
    }

    private void setUpPane() {
        ivBack = findViewById(R.id.ivBack);
        edt_old_pin_code = findViewById(R.id.edt_old_pin_code);
        edt_new_pin_code = findViewById(R.id.edt_new_pin_code);
        edt_cnfm_pin_code = findViewById(R.id.edt_cnfm_pin_code);
        linear_done = findViewById(R.id.linear_done);

        ivBack.setOnClickListener(this);
        linear_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.linear_done:
                // The connection is checked first, so when offline only the Snackbar shows and no
                // field messages appear.
                if (checkConnection()) {
                    if (Validation()) {
                        ChangePin();
                    }
                }
                break;
        }
    }

    private void ChangePin() {
        DataManager.getInstance().showProgressMessage(this);
        try {
            JSONObject object = new JSONObject();
            // The user name is read from SharedPreference under "userName", not from a field on
            // this screen.
            object.put("username", SharedPreference.getSharedPrefData(this, "userName"));
            object.put("oldPassword", edt_old_pin_code.getText().toString().trim());
            // Both PINs are sent trimmed. The confirm field is never sent; it is only compared in
            // Validation.
            object.put("newPassword", edt_new_pin_code.getText().toString().trim());
            ServiceManager.getInstance().PostData(this, object.toString(), Constant.BASE_URL + Constant.DATA_SERVICE + Constant.CHANGE_PIN_URL,
                    "ChangePin", this);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResponce(String result, String tag, int success_or_errorcode) {
        // Closes the dialog on every response; a null result shows no message at all.
        DataManager.getInstance().hideProgressMessage();
        if (result != null) {

            if (success_or_errorcode == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The success toast text comes from the server; optString gives an empty
                    // string instead of throwing when "responseText" is absent.
                    Toast.makeText(this, jsonObject.optString("responseText"), Toast.LENGTH_LONG).show();
                    // Only a 200 that parses as JSON closes the screen, so a parse failure leaves
                    // the user here with their input intact.
                    onBackPressed();
                } catch (Exception e) {
                    e.getStackTrace();
                }
            } else {
                Toast.makeText(this, "server error", Toast.LENGTH_LONG).show();
            }
        }
    }

    // Method to manually check connection status
    private boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
        Log.e("Working=====", "work");
    }

    /**
     * Showing the status in Snackbar
     */
    private void showSnack(boolean isConnected) {
        if (!isConnected) {
            String message;
            int color;
            Log.e(" Not Connected====", "Network Not connect");
            message = "Sorry! Not connected to internet";
            color = Color.RED;
            Snackbar snackbar = Snackbar.make(findViewById(R.id.relative_main), message, Snackbar.LENGTH_LONG);

            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(color);
            snackbar.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();
    }

    public boolean Validation() {
        // The checks run in order, and the first failure shows its toast and returns false, so
        // only one message appears per tap.
        if (edt_old_pin_code.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Please enter old pin code.", Toast.LENGTH_LONG).show();
            return false;
        } else if (edt_new_pin_code.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Please enter new pin code.", Toast.LENGTH_LONG).show();
            return false;
        } else if (edt_cnfm_pin_code.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Please enter confirm.", Toast.LENGTH_LONG).show();
            return false;
        } else if (!edt_cnfm_pin_code.getText().toString().equals(edt_new_pin_code.getText().toString().trim())) {
            Toast.makeText(this, "pin code doesn't matched.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
