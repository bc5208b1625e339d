/*
 * Shows a student's alerts from the last 30 days in a list. onCreate binds the views, shows the
 * stored student name and, when online, asks ServiceManager for the alert data with this activity
 * as the listener. onResponce hides the progress dialog, parses the body with Gson into one
 * AlertModel and hands it to AlertAdapter. On each resume the activity registers itself for
 * network changes and rechecks the connection, showing a red Snackbar when offline. Leaving
 * through back sets the shared student mode to "homeFragment".
 */
package drarelio.parent.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import drarelio.parent.R;
import drarelio.parent.adapter.AlertAdapter;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.model.AlertModel;
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.SharedPreference;

public class AlertActivity extends AppCompatActivity implements View.OnClickListener, OnResponseListener, ConnectivityReceiver.ConnectivityReceiverListener {
    ImageView ivBack;
    ListView list_view_alert;
    TextView txt_stu_name;
    AlertAdapter alertAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        // Views must be bound before the request, because onResponce writes to list_view_alert and
        // an offline check anchors its Snackbar in this layout.
        setUpPane();

        GetAlertList();
    }

    /**
     * Sends the request only when online. The school id comes from the opened student's
     * notification model. The query asks for the last 30 days.
     * The progress dialog shown here is hidden in onResponce.
     */
    private void GetAlertList() {
        // When offline, no request is sent and no progress dialog opens. onResume only rechecks
        // the connection and never calls this again, so the list stays empty until the screen is
        // opened anew.
        if (checkConnection()) {
            DataManager.getInstance().showProgressMessage(this);
            // The URL has the form BASE_URL + DATA_SERVICE +
            // "/<schoolId>/Alerts/<studentId>?restrictDays=30". The "AlertActivity" tag comes back
            // in onResponce but is not read there.
            ServiceManager.getInstance().GetData(this, Constant.BASE_URL + Constant.DATA_SERVICE + "/"
                            + DataManager.getInstance().getStudentNotificationModel().getSchoolId() + "/"
                            + "Alerts/" + DataManager.getInstance().getStudentModel().getStudentId() + "?restrictDays=30",
                    "AlertActivity", this);
        }
    }

    private void setUpPane() {
        ivBack = findViewById(R.id.ivBack);
        txt_stu_name = findViewById(R.id.txt_stu_name);
        list_view_alert = findViewById(R.id.list_view_alert);

        ivBack.setOnClickListener(this);

        txt_stu_name.setText(SharedPreference.getSharedPrefData(this, "student_name"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the DataManager singleton holds "homeFragment" as the
        // student mode once this screen closes.
        DataManager.getInstance().setStudentMode("homeFragment");
        finish();
    }

    @Override
    public void onResponce(String result, String tag, int success_or_errorcode) {
        // Hidden before any check, so the dialog closes on every response, including error codes
        // and null bodies.
        DataManager.getInstance().hideProgressMessage();
        if (result != null) {
            if (success_or_errorcode == 200) {
                try {
                    Gson gson = new Gson();
                    // The whole body maps to a single AlertModel rather than a list, and the
                    // adapter receives that one object.
                    AlertModel alertModelList = gson.fromJson(result, AlertModel.class);
                    alertAdapter = new AlertAdapter(alertModelList, this);
                    list_view_alert.setAdapter(alertAdapter);
                } catch (Exception e) {
                }
            } else {
                // A non-200 code with a body and a null body (below) both end in the same "server
                // error" toast.
                Toast.makeText(this, "server error", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "server error", Toast.LENGTH_LONG).show();
        }
    }

    // Method to manually check connection status
    private boolean checkConnection() {
        // showSnack only does something when offline, so a successful check gives the user no
        // feedback.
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
    public void showSnack(boolean isConnected) {
        if (!isConnected) {
            String message;
            int color;
            Log.e(" Not Connected====", "Network Not connect");
            message = "Sorry! Not connected to internet";
            color = Color.RED;
            Snackbar snackbar = Snackbar.make(findViewById(R.id.linear_alert), message, Snackbar.LENGTH_LONG);

            View sbView = snackbar.getView();
            // Recolours the Snackbar's own message view red, found through the library's
            // snackbar_text id.
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(color);
            snackbar.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here makes this activity the receiver of onNetworkConnectionChanged while it
        // is in front.
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();
    }
}
