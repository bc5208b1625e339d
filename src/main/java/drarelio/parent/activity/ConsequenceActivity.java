/*
 * Shows the consequence alerts for the current student as a list. onCreate binds the views and, if
 * the device is online, sends one GET request built from the school and student ids held by the
 * DataManager singleton. The reply comes back through onResponce, which hides the progress
 * message, parses the JSON with Gson into a ConsequenceModel and hands it to a ConsequenceAdapter.
 * Each resume registers this screen as the app-wide connectivity listener, so offline warnings
 * appear here while it is in front.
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
import drarelio.parent.adapter.ConsequenceAdapter;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.model.ConsequenceModel;
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.SharedPreference;

public class ConsequenceActivity extends AppCompatActivity implements View.OnClickListener, OnResponseListener, ConnectivityReceiver.ConnectivityReceiverListener {
    ConsequenceModel consequenceModel;
    ImageView ivBack;
    TextView txt_stu_name;
    ListView list_view_conse;
    ConsequenceAdapter consequenceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consequence);
        setUpPane();
        GetConsequenceList();
    }

    /**
     * Runs only when online; if offline, checkConnection has already shown the snackbar and no
     * request is made. A resume does not fetch again, so the list stays empty until the screen is
     * created anew. The URL has the form base + data service + "/" + schoolId + "/Alerts/" +
     * studentId + "?type=Consequence". The progress message shown here is hidden in onResponce.
     */
    private void GetConsequenceList() {
        if (checkConnection()) {
            DataManager.getInstance().showProgressMessage(ConsequenceActivity.this);
            ServiceManager.getInstance().GetData(this, Constant.BASE_URL + Constant.DATA_SERVICE + "/" + DataManager.getInstance().getStudentNotificationModel().getSchoolId() + "/Alerts/" + DataManager.getInstance().getStudentModel().getStudentId() + "?type=Consequence", "ConsequenceActivity", this);
        }
    }

    private void setUpPane() {
        ivBack = findViewById(R.id.ivBack);
        txt_stu_name = findViewById(R.id.txt_stu_name);
        list_view_conse = findViewById(R.id.list_view_conse);
        ivBack.setOnClickListener(this);
        // The header name is read from the "student_name" preference, not from the DataManager
        // student model that the request uses.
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
        // Both the system back key and ivBack come through here, so the student mode is set back
        // to "homeFragment" on every way out of this screen.
        super.onBackPressed();
        DataManager.getInstance().setStudentMode("homeFragment");
        finish();
    }

    /**
     * Returns the current connectivity state and, when it is false, also shows the offline
     * snackbar.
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

    public void showSnack(boolean isConnected) {
        // Does nothing when connected; otherwise shows a long snackbar with red text, anchored on
        // linear_consequence.
        if(!isConnected) {
            Log.e(" Not Connected====","Network Not connect");
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.linear_consequence), "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
    }
    @Override
    public void onResponce(String response, String requestTag, int statusCode) {
        // The progress message is hidden first, so it goes away on every outcome, including a null
        // body and a non-200 status.
        DataManager.getInstance().hideProgressMessage();
        if (response != null) {
            if (statusCode == 200) {
                try {
                    Gson gson=new Gson();
                    consequenceModel = gson.fromJson(response, ConsequenceModel.class);
                    // An empty data list gives a "No Data Found" toast and leaves the list as it
                    // was. Any parse failure, including a body with no data field, is caught, and
                    // nothing is shown.
                    if(consequenceModel.data.size()!=0) {
                        consequenceAdapter =new ConsequenceAdapter(consequenceModel,this);
                        list_view_conse.setAdapter(consequenceAdapter);
                    }
                    else
                    {
                        Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            } else {
                Toast.makeText(ConsequenceActivity.this, "server error", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(ConsequenceActivity.this, "server error", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the listener each time it comes to the front, then checks
        // once so an offline state is flagged right away.
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();
    }
}
