/*
 * Shows one student's daily scan log for a chosen day. onCreate reads the student guid from the
 * Intent and the school id from DataManager, then calls updateLabel, which both shows the date and
 * fetches that day's log, so the first request is for today. Picking another date changes the
 * shared Calendar and repeats the same path. Each successful reply replaces the list with a new
 * LogAdapter over the parsed LogDataModel.
 */
package drarelio.parent.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.adapter.LogAdapter;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.model.LogDataModel;

public class ScanLogActivity extends AppCompatActivity {

    ImageView ivBack;
    TextView tvDate;
    Button btnClose;
    Button btnChange;

    RecyclerView rvLogs;
    LogAdapter logAdapter;
    LinearLayoutManager layoutManager;
    LogDataModel logDataModel;

    /**
     * Intent extra "guid", placed into the request path as it stands.
     */
    String studentGuid;
    String schoolId;
    /**
     * Holds the selected day; the date picker starts from it and onDateSet writes to it.
     */
    Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_log);

        ivBack          = findViewById(R.id.ivBack);
        tvDate          = findViewById(R.id.tvDate);
        btnClose        = findViewById(R.id.btnClose);
        btnChange       = findViewById(R.id.btnChange);
        rvLogs          = findViewById(R.id.rvLogs);

        calendar = Calendar.getInstance();

        studentGuid     = getIntent().getStringExtra("guid");
        // The school id comes from the student notification model of the student that was opened.
        schoolId        = String.valueOf(DataManager.getInstance().getStudentNotificationModel().getSchoolId());

        layoutManager   = new LinearLayoutManager(ScanLogActivity.this);
        rvLogs.setLayoutManager(layoutManager);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Sets the label and starts the first fetch, for the current day.
        updateLabel();

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dialog = new DatePickerDialog(ScanLogActivity.this, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Days after today can't be picked.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });
    }

    /**
     * Created before onCreate runs, but it reads calendar only when a date is chosen, by which
     * time calendar is set.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; picking
            // March gives 2, which prints as "03".
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    private void updateLabel() {
        // The same string is both the label and the QueryDate parameter; day 5 of March gives
        // "03/05/" followed by the four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        tvDate.setText(sdf.format(calendar.getTime()));
        getStudentLog(sdf.format(calendar.getTime()));
    }

    private void getStudentLog(String queryDate) {

        DataManager.getInstance().showProgressMessage(ScanLogActivity.this);
        // The path is BASE_URL plus DATA_SERVICE, then /schoolId/Student/guid/DailyLog.
        AndroidNetworking.get(Constant.BASE_URL + Constant.DATA_SERVICE + "/"+schoolId+"/Student/"+studentGuid+"/DailyLog")
                .addHeaders("Content-Type", "application/json")
                .addHeaders("Accept", "application/json")
                .addQueryParameter("QueryDate",queryDate)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(final JSONObject response) {
                        Log.e("Student Response ", response.toString());
                        DataManager.getInstance().hideProgressMessage();
                        // Gson maps the whole reply onto LogDataModel, and a fresh adapter
                        // replaces the old one.
                        logDataModel = new Gson().fromJson(response.toString(), LogDataModel.class);
                        logAdapter = new LogAdapter(ScanLogActivity.this,logDataModel);
                        rvLogs.setAdapter(logAdapter);


                    }
                    @Override
                    public void onError(ANError anError) {
                        // On failure the old adapter stays, so the list can still show the
                        // previous day while the label shows the new date.
                        DataManager.getInstance().hideProgressMessage();
                        Log.e("Student Error", "" + anError.getErrorBody());
                    }
                });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
