/*
 * Shows a student's absences, late arrivals and attendance incidents, one kind at a time, in a
 * single list view. Two tabs and two text toggles choose which request to send. GetAttendance
 * fetches the attendance record under a tag that names the status to keep, and GetTardy fetches
 * attendance incidents. onResponce branches on that tag: "Tardy" maps each entry of "data" into a
 * TardyModel, while the two attendance tags walk "results", keep only "ABS" or "LTE" rows and look
 * up each row's excuse name. The tab choice is recorded through Single's flags, which
 * onConfigurationChanged reads to repeat the matching request after a rotation.
 */
package drarelio.parent.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.adapter.AttendanceAdapter;
import drarelio.parent.adapter.TardyAdapter;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.model.AttendanceModel;
import drarelio.parent.model.TardyModel;
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.SharedPreference;
import drarelio.parent.util.Single;

public class AttendanceActivity extends AppCompatActivity implements View.OnClickListener, OnResponseListener, ConnectivityReceiver.ConnectivityReceiverListener {
    TextView txt_absences, txt_tardys, txt_stu_name;
    ImageView ivBack;
    LinearLayout linear_attendance, linear_tardy;
    ListView list_view_absence, list_view_tardys;
    TardyModel tardyModel;
    /**
     * Holds the incident rows for the current tardy request. GetTardy clears it before each
     * request, so repeated taps do not append duplicates.
     */
    ArrayList<TardyModel> tardyModelArrayList = new ArrayList<>();
    TardyAdapter tardyAdapter;
    AttendanceAdapter attendanceAdapter;
    AttendanceModel attendanceModel;
    /**
     * Filled with "ABS" rows. GetAttendance clears it, and the onResponce attendance branches also
     * replace it with a fresh list.
     */
    ArrayList<AttendanceModel> attendanceModelArrayList = new ArrayList<>();
    /**
     * Filled with "LTE" rows. It is cleared only in GetAttendance, so each request for late rows
     * must go through that method.
     */
    ArrayList<AttendanceModel> attendanceTardyModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        setUpPane();
        txt_stu_name.setText(SharedPreference.getSharedPrefData(this, "student_name"));
        // The screen opens on the absences view: this tag makes onResponce keep only "ABS" rows.
        GetAttendance("AttendanceAbsentActivity");
    }

    /**
     * Besides binding views, this registers both tabs and both text toggles with the same onClick,
     * which tells them apart by view id.
     */
    private void setUpPane() {
        ivBack = findViewById(R.id.ivBack);
        txt_absences = findViewById(R.id.txt_absences);
        txt_stu_name = findViewById(R.id.txt_stu_name);
        txt_tardys = findViewById(R.id.txt_tardys);
        linear_attendance = findViewById(R.id.linear_attendance);
        linear_tardy = findViewById(R.id.linear_tardy);
        list_view_absence = findViewById(R.id.list_view_absence);
        list_view_tardys = findViewById(R.id.list_view_tardys);

        ivBack.setOnClickListener(this);
        linear_attendance.setOnClickListener(this);
        linear_tardy.setOnClickListener(this);
        txt_absences.setOnClickListener(this);
        txt_tardys.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.linear_attendance:
                // Records that the absences tab was chosen, so onConfigurationChanged can repeat
                // this request; that method resets the flag to false once used.
                Single.setChk(true);
                txt_absences.setVisibility(View.VISIBLE);
                txt_tardys.setVisibility(View.VISIBLE);
                txt_tardys.setText("Tardys");
                txt_tardys.setTextColor(getResources().getColor(R.color.brown));
                txt_absences.setTextColor(getResources().getColor(R.color.darkBlue));
                list_view_absence.setVisibility(View.VISIBLE);
                linear_attendance.setBackground(getResources().getDrawable(R.drawable.shap_title_blue));
                linear_tardy.setBackground(getResources().getDrawable(R.drawable.shap_gray));
                GetAttendance("AttendanceAbsentActivity");
                break;
            case R.id.linear_tardy:
                // Records the incidents tab for onConfigurationChanged, the same way setChk does
                // for absences.
                Single.setChk_att(true);
                txt_absences.setVisibility(View.GONE);
                txt_tardys.setVisibility(View.VISIBLE);
                // On the incidents tab, txt_absences is hidden and txt_tardys serves as the
                // section title.
                txt_tardys.setText("Period Scans/ Tardys");
                txt_tardys.setTextColor(getResources().getColor(R.color.darkBlue));
                list_view_absence.setVisibility(View.VISIBLE);
                linear_attendance.setBackground(getResources().getDrawable(R.drawable.shap_gray));
                linear_tardy.setBackground(getResources().getDrawable(R.drawable.shap_title_blue));
                GetTardy();
                break;
            // Calls the same endpoint as the absences tab. The tag alone makes onResponce keep the
            // "ABS" rows.
            case R.id.txt_absences:
                txt_absences.setTextColor(getResources().getColor(R.color.darkBlue));
                txt_tardys.setTextColor(getResources().getColor(R.color.brown));
                GetAttendance("AttendanceAbsentActivity");
                break;
            // Calls the same attendance endpoint, but this tag makes onResponce keep only "LTE"
            // rows instead of calling GetTardy.
            case R.id.txt_tardys:
                txt_absences.setTextColor(getResources().getColor(R.color.brown));
                txt_tardys.setTextColor(getResources().getColor(R.color.darkBlue));
                GetAttendance("AttendanceTardyActivity");
                break;
        }
    }

    private void GetTardy() {
        if (checkConnection()) {
            DataManager.getInstance().showProgressMessage(this);
            // Cleared before the request because onResponce appends to this list rather than
            // replacing it.
            tardyModelArrayList.clear();
            // The URL has the form BASE_URL + DATA_SERVICE +
            // "/<schoolId>/<studentId>/AttendanceIncidents", sent with the "Tardy" tag.
            ServiceManager.getInstance().GetData(this, Constant.BASE_URL + Constant.DATA_SERVICE + "/"
                            + DataManager.getInstance().getStudentNotificationModel().getSchoolId() + "/"
                            + DataManager.getInstance().getStudentModel().getStudentId() + "/AttendanceIncidents",
                    "Tardy", this);
        }
    }

    private void GetAttendance(String tag) {
        if (checkConnection()) {
            DataManager.getInstance().showProgressMessage(this);
            attendanceModelArrayList.clear();
            attendanceTardyModelArrayList.clear();
            // The URL has the form BASE_URL + DATA_SERVICE + ATTENDANCE_RECORD_URL +
            // "/<schoolId>/<studentId>?dayRange=-30". The caller's tag decides which status is
            // kept.
            ServiceManager.getInstance().GetData(this, Constant.BASE_URL + Constant.DATA_SERVICE + Constant.ATTENDANCE_RECORD_URL + "/"
                            + DataManager.getInstance().getStudentNotificationModel().getSchoolId() + "/"
                            + DataManager.getInstance().getStudentModel().getStudentId()
                            + "?dayRange=-30",
                    tag, this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the student mode in the DataManager singleton to "homeFragment" as this screen
        // closes, as AlertActivity does.
        DataManager.getInstance().setStudentMode("homeFragment");
        finish();
    }

    @Override
    public void onResponce(String result, String tag, int success_or_errorcode) {
        // Hidden first so the dialog closes on every response. Unlike AlertActivity, a null result
        // here shows no toast.
        DataManager.getInstance().hideProgressMessage();
        if (result != null) {
            if (success_or_errorcode == 200) {
                // The three tags are distinct strings, so at most one of the branches below
                // handles a response.
                if (tag.equals("Tardy")) {
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONArray jsonArray = object.getJSONArray("data");
                        // Each element of "data" is turned back into a string and mapped by Gson
                        // into a new TardyModel. It is appended to the list that GetTardy cleared.
                        for (int i = 0; jsonArray.length() > i; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            tardyModel = gson.fromJson(jsonObject.toString(), TardyModel.class);
                            tardyModelArrayList.add(tardyModel);
                        }
                        tardyAdapter = new TardyAdapter(tardyModelArrayList, this);
                        // All three kinds of result share list_view_absence. Switching views works
                        // by replacing that list's adapter.
                        list_view_absence.setAdapter(tardyAdapter);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
                if (tag.equals("AttendanceAbsentActivity")) {
                    try {
                        attendanceModelArrayList = new ArrayList<>();
                        JSONObject object = new JSONObject(result);
                        JSONArray resultsJsonArray = object.getJSONArray("results");
                        for (int i = 0; i < resultsJsonArray.length(); i++) {
                            JSONObject jsonObject = resultsJsonArray.getJSONObject(i);
                            // getString throws when "Date", "Status" or "Excuse" is missing. That
                            // jumps to the catch and skips the rest of the loop and the adapter
                            // update, so the previous rows stay on screen.
                            String date = jsonObject.getString("Date");
                            String status = jsonObject.getString("Status");
                            String Excuse = jsonObject.getString("Excuse");
                            // Defaults to a single space, so an absence with no matching excuse
                            // still shows a blank label.
                            String name = " ";
                            if (status.equals("ABS")) {
                                // "Excuses" is read only for "ABS" rows. Rows with other statuses
                                // are skipped without touching that key.
                                JSONArray excuses = jsonObject.getJSONArray("Excuses");
                                for (int j = 0; excuses.length() > j; j++) {
                                    JSONObject jsonObject1 = excuses.getJSONObject(j);
                                    String id = jsonObject1.optString("Id");
                                    String statusName = jsonObject1.optString("StatusName");

                                    // For example, a row with Status "ABS" and Excuse "7" takes
                                    // its name from the Excuses entry whose Id is "7" and whose
                                    // StatusName is "ABS". If several entries match, the last one
                                    // wins.
                                    if (Excuse.equals(id) && status.equals(statusName)) {
                                        name = jsonObject1.optString("Name");
                                    }
                                }
                                attendanceModel = new AttendanceModel(date, status, name);
                                attendanceModelArrayList.add(attendanceModel);
                            }
                        }

                        // An empty result still gets an adapter below, so the previous view's rows
                        // are cleared while "No Record" shows.
                        if (attendanceModelArrayList.size() == 0) {
                            Toast.makeText(this, "No Record", Toast.LENGTH_SHORT).show();
                        }

                        attendanceAdapter = new AttendanceAdapter(attendanceModelArrayList, this);
                        list_view_absence.setAdapter(attendanceAdapter);
                        attendanceAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                } else if (tag.equals("AttendanceTardyActivity")) {
                    try {
                        attendanceModelArrayList = new ArrayList<>();
                        JSONObject object = new JSONObject(result);
                        JSONArray resultsJsonArray = object.getJSONArray("results");
                        for (int i = 0; i < resultsJsonArray.length(); i++) {
                            JSONObject jsonObject = resultsJsonArray.getJSONObject(i);
                            String date = jsonObject.getString("Date");
                            String status = jsonObject.getString("Status");
                            String Excuse = jsonObject.getString("Excuse");

                            // Mirrors the absence branch for "LTE" rows, including the blank
                            // default name and the Id/StatusName match, but collects them into
                            // attendanceTardyModelArrayList.
                            if (status.equals("LTE")) {
                                String name = " ";
                                JSONArray excuses = jsonObject.getJSONArray("Excuses");
                                for (int j = 0; excuses.length() > j; j++) {
                                    JSONObject jsonObject1 = excuses.getJSONObject(j);
                                    String id = jsonObject1.optString("Id");
                                    String statusName = jsonObject1.optString("StatusName");

                                    if (Excuse.equals(id) && status.equals(statusName)) {
                                        name = jsonObject1.optString("Name");
                                    }
                                }
                                attendanceModel = new AttendanceModel(date, status, name);
                                attendanceTardyModelArrayList.add(attendanceModel);
                            }
                        }

                        if (attendanceTardyModelArrayList.size() == 0) {
                            Toast.makeText(this, "No Record", Toast.LENGTH_SHORT).show();
                        }

                        // The late rows reuse AttendanceAdapter, since they share the
                        // date/status/name shape of absence rows.
                        attendanceAdapter = new AttendanceAdapter(attendanceTardyModelArrayList, this);
                        list_view_absence.setAdapter(attendanceAdapter);
                        attendanceAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            } else {
                // Any code other than 200 with a body ends in a "server error" toast, whichever
                // tag was sent.
                Toast.makeText(this, "server error", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isChk is tested before isChk_att. The flag that is used gets reset, so a second rotation
        // without a new tab tap falls through to the default absences view. In this path
        // txt_tardys is hidden, unlike the absences tab click.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Single.isChk()) {
                txt_absences.setVisibility(View.VISIBLE);
                txt_tardys.setVisibility(View.GONE);
                list_view_absence.setVisibility(View.VISIBLE);
                linear_attendance.setBackground(getResources().getDrawable(R.drawable.shap_title_blue));
                linear_tardy.setBackground(getResources().getDrawable(R.drawable.shap_gray));
                GetAttendance("AttendanceAbsentActivity");
                Single.setChk(false);
            } else {
                if (Single.isChk_att()) {
                    txt_absences.setVisibility(View.GONE);
                    txt_tardys.setVisibility(View.VISIBLE);
                    list_view_absence.setVisibility(View.VISIBLE);
                    linear_attendance.setBackground(getResources().getDrawable(R.drawable.shap_gray));
                    linear_tardy.setBackground(getResources().getDrawable(R.drawable.shap_title_blue));
                    GetTardy();
                    Single.setChk_att(false);
                } else {
                    txt_absences.setVisibility(View.VISIBLE);
                    txt_tardys.setVisibility(View.GONE);
                    list_view_absence.setVisibility(View.VISIBLE);
                    linear_attendance.setBackground(getResources().getDrawable(R.drawable.shap_title_blue));
                    linear_tardy.setBackground(getResources().getDrawable(R.drawable.shap_gray));
                    GetAttendance("AttendanceAbsentActivity");
                    Single.setChk(false);
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Single.isChk()) {
                txt_absences.setVisibility(View.VISIBLE);
                txt_tardys.setVisibility(View.GONE);
                list_view_absence.setVisibility(View.VISIBLE);
                linear_attendance.setBackground(getResources().getDrawable(R.drawable.shap_title_blue));
                linear_tardy.setBackground(getResources().getDrawable(R.drawable.shap_gray));
                GetAttendance("AttendanceAbsentActivity");
                Single.setChk(false);
            } else {
                if (Single.isChk_att()) {
                    txt_absences.setVisibility(View.GONE);
                    txt_tardys.setVisibility(View.VISIBLE);
                    list_view_absence.setVisibility(View.VISIBLE);
                    linear_attendance.setBackground(getResources().getDrawable(R.drawable.shap_gray));
                    linear_tardy.setBackground(getResources().getDrawable(R.drawable.shap_title_blue));
                    GetTardy();
                    Single.setChk_att(false);
                } else {
                    txt_absences.setVisibility(View.VISIBLE);
                    txt_tardys.setVisibility(View.GONE);
                    list_view_absence.setVisibility(View.VISIBLE);
                    linear_attendance.setBackground(getResources().getDrawable(R.drawable.shap_title_blue));
                    linear_tardy.setBackground(getResources().getDrawable(R.drawable.shap_gray));
                    GetAttendance("AttendanceAbsentActivity");
                    Single.setChk(false);
                }
            }
        }
    }

    // Method to manually check connection status
    private boolean checkConnection() {
        // Used as the gate before every request. When offline it shows the Snackbar and returns
        // false, so no progress dialog opens.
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
        // Only a lost connection produces a Snackbar; regaining it shows nothing and does not
        // retry any request.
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
            // Anchored on relative_main in activity_attendance; the text colour is then set to red
            // on the library's snackbar_text view.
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
        // Registering here makes this activity the receiver of network-change callbacks while it
        // is in front. The check runs again but does not reload the list.
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();
    }
}
