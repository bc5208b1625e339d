/*
 * Reads the student and school ids from the launching intent. On Send, the typed text is trimmed;
 * an empty message gets a toast, and with no connection a red snackbar is shown and nothing is
 * sent. Otherwise DataManager's progress message is shown and ServiceManager posts the message
 * with this activity as the listener. A reply clears the text box.
 */
package drarelio.parent.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import drarelio.parent.R;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.ServiceManager;

/**
 * Sends a message to the school about the student given by the studentId and schoolId extras.
 */
public class MessageActivity extends AppCompatActivity implements View.OnClickListener, OnResponseListener {
    ImageView ivBack;
    EditText edt_message;
    Button btn_send;
    /**
     * Either id is null when the launching intent lacks that extra; both go to the post as they
     * are.
     */
    String studentId, schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        studentId = getIntent().getStringExtra("studentId");
        schoolId = getIntent().getStringExtra("schoolId");
        ivBack = findViewById(R.id.ivBack);
        edt_message = findViewById(R.id.edt_message);
        btn_send = findViewById(R.id.btn_send);
        ivBack.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btn_send:
                // Trimmed first, so a message of only spaces counts as empty.
                String message = edt_message.getText().toString().trim();
                if (message.equals("")) {
                    Toast.makeText(this, "Please enter message.", Toast.LENGTH_LONG).show();
                } else if (checkConnection()) {
                    DataManager.getInstance().showProgressMessage(this);
                    // The URL is built from Constant's base, data-service and message parts, and
                    // the string MessageActivity goes as the request tag.
                    ServiceManager.getInstance().PostMessage(this, message, studentId, schoolId,
                            Constant.BASE_URL + Constant.DATA_SERVICE + Constant.MESSAGE, "MessageActivity", this);
                }
                break;
        }
    }

    /**
     * ServiceManager calls this only for a 200 reply.
     */
    @Override
    public void onResponce(String response, String requestTag, int status) {
        // Neither the response, the tag nor the status is read; clearing the box lets the next
        // message start empty.
        Toast.makeText(this, "Message sent", Toast.LENGTH_LONG).show();
        edt_message.setText("");
    }

    private boolean checkConnection() {
        // isConnected reads the active network through the application instance, so this check
        // does not depend on a listener being registered.
        boolean isConnected = ConnectivityReceiver.isConnected();
        if (!isConnected) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.relative_main), "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
            // snackbar_text is the Material library's id for the snackbar's message view; coloring
            // it red marks the error.
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
        return isConnected;
    }
}
