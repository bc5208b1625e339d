/*
 * Student detail screen: on creation it requests the opened student's record by school and student
 * number, and the reply fills the header with photo, name, id, grade, homeroom and today's
 * attendance status. If the student's notification model is granted, the panels are shown and a
 * second request loads the schedule into the list. Otherwise a blocked notice replaces the panels
 * and no schedule is requested. Both replies come back through onResponce and are told apart by
 * request tag. The buttons open the scan log, message, consequence, alert and attendance screens,
 * passing along the guid, student id and school id that ShowData stored.
 */
package drarelio.parent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.adapter.StudentScheduleAdapter;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.model.StudentDetail;
import drarelio.parent.model.StudentScheduleModel;
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.SharedPreference;

public class StudentDetailActivity extends AppCompatActivity implements View.OnClickListener,
        OnResponseListener, ConnectivityReceiver.ConnectivityReceiverListener {
    ImageView ivBack;
    CircleImageView circleImg;
    TextView txt_studentName, txt_studentId, txt_studentGr, txt_studentHr, txt_studentAtt, blockedText;
    ListView list_student_detail;
    StudentScheduleAdapter scheduleAdapter;
    /**
     * ShowData fills these from the detail reply. Before that, studentId and schoolId are null and
     * studentGuid is empty, and those are the values the scan and message buttons would pass.
     */
    String studentGuid = "", studentId, schoolId;
    RelativeLayout studentLayout;
    RelativeLayout bottomRelativeLayout, relative_alert;
    /**
     * Created once per activity, and schedule rows are appended to it.
     */
    ArrayList<StudentScheduleModel> studentScheduleModelArrayList = new ArrayList<>();
    private LinearLayout studentDetailLay;
    private LinearLayout consequence;
    LinearLayout attendanceLayout;
    Button btnScan, btnMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_detail_activity);
        // Clears SplashActivity's static splash flag whenever this screen is created.
        SplashActivity.splash = false;
        setUpPane();

    }


    /**
     * Runs only when connected. The school id comes from the opened student's notification
     * model. The student is looked up by student number.
     */
    private void GetStudentDetail() {
        if (checkConnection()) {
            // The progress message stays up until a reply reaches onResponce.
            DataManager.getInstance().showProgressMessage(this);
            // For example, school id 12 and student number 3456 give BASE_URL + DATA_SERVICE +
            // "/12/Student?studentNumber=3456".
            String webUrl = Constant.BASE_URL + Constant.DATA_SERVICE + "/" + DataManager.getInstance().getStudentNotificationModel().getSchoolId() + "/Student?studentNumber=" + DataManager.getInstance().getStudentModel().getStudentNumber();
            ServiceManager.getInstance().GetData(StudentDetailActivity.this, webUrl, "StudentDetailActivity", this);

        }
    }

    private void setUpPane() {
        attendanceLayout = findViewById(R.id.attendanceLayout);
        relative_alert = findViewById(R.id.relative_alert);
        studentDetailLay = findViewById(R.id.studentDetailLay);
        consequence = findViewById(R.id.consequence);
        list_student_detail = findViewById(R.id.list_student_detail);
        ivBack = findViewById(R.id.ivBack);
        circleImg = findViewById(R.id.circleImg);
        txt_studentName = findViewById(R.id.txt_studentName);
        txt_studentId = findViewById(R.id.txt_studentId);
        txt_studentGr = findViewById(R.id.txt_studentGr);
        txt_studentHr = findViewById(R.id.txt_studentHr);
        txt_studentAtt = findViewById(R.id.txt_studentAtt);
        bottomRelativeLayout = findViewById(R.id.bottomRelativeLayout);
        studentLayout = findViewById(R.id.studentLayout);
        blockedText = findViewById(R.id.blockedText);
        btnScan = findViewById(R.id.btnScan);
        btnMessage = findViewById(R.id.btnMessage);

        ivBack.setOnClickListener(this);
        consequence.setOnClickListener(this);
        studentDetailLay.setOnClickListener(this);
        relative_alert.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        // The detail request starts only after every click listener is attached.
        GetStudentDetail();
    }


    /**
     * Runs the default back handling first, then sets the home mode and starts MainActivity with
     * clear-top and clear-task flags. The ivBack tap takes this same path.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DataManager.getInstance().setStudentMode("homeFragment");
        Intent intent = new Intent(StudentDetailActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The consequence and studentDetailLay taps also swap the two tab backgrounds between blue
        // and dark gray before opening their screens.
        switch (v.getId()) {
            case R.id.btnScan:
                startActivity(new Intent(StudentDetailActivity.this, ScanLogActivity.class).putExtra("guid", studentGuid));
                break;
            case R.id.btnMessage:
                startActivity(new Intent(StudentDetailActivity.this, MessageActivity.class).putExtra("studentId", studentId).putExtra("schoolId", schoolId));
                break;
            case R.id.consequence:
                studentDetailLay.setBackgroundColor(getResources().getColor(R.color.darkGray));
                consequence.setBackgroundColor(getResources().getColor(R.color.bgBlue));
                startActivity(new Intent(StudentDetailActivity.this, ConsequenceActivity.class));
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.relative_alert:
                startActivity(new Intent(StudentDetailActivity.this, AlertActivity.class));
                break;
            case R.id.studentDetailLay:
                studentDetailLay.setBackgroundColor(getResources().getColor(R.color.bgBlue));
                consequence.setBackgroundColor(getResources().getColor(R.color.darkGray));
                startActivity(new Intent(StudentDetailActivity.this, AttendanceActivity.class));
                break;
        }
    }

    /**
     * Closes the progress message for every reply. A null response is ignored with no message, and
     * a non-200 status with a body shows the server-error toast. The "StudentDetailActivity" tag
     * marks the detail reply, and any other tag, here the schedule request, is parsed as an array
     * of schedule rows.
     */
    @Override
    public void onResponce(String response, String requestTag, int status) {

        DataManager.getInstance().hideProgressMessage();
        if (response != null) {
            if (status == 200) {
                if (requestTag.equals("StudentDetailActivity")) {
                    try {
                        JSONObject object = new JSONObject(response);
                        Log.e("Student Data", response.toString());
                        // A non-empty responseText other than the literal "null" is treated as a
                        // server message and shown instead of any details.
                        if (!object.optString("responseText").equals("") && !object.optString("responseText").equals("null")) {
                            Toast.makeText(StudentDetailActivity.this, "" + object.optString("responseText"), Toast.LENGTH_SHORT).show();
                        } else {
                            Gson gson = new Gson();

                            // Gson maps the whole reply to StudentDetail, while the
                            // CurrentDayStatus block is read separately from the raw "data"
                            // object.
                            final StudentDetail studentDetail = gson.fromJson(response, StudentDetail.class);


                            JSONObject jsonObject = new JSONObject(response).getJSONObject("data");

                            if (jsonObject.optJSONObject("CurrentDayStatus") != null) {
                                JSONObject jsonObject_status = jsonObject.optJSONObject("CurrentDayStatus");
                                String status_name = jsonObject_status.optString("StatusName");
                                // Strips the wrapper and the zone offset down to epoch milliseconds,
                                // e.g. "/Date(1600000000000-0500)/" becomes "1600000000000". A
                                // missing date makes parseLong throw NumberFormatException.
                                String entry_time = jsonObject_status.optString("EntryDate").replace("Date(", "").replace(")", "").replace("/", "").replaceAll("[+-]\\d{4}$", "");
                                // The epoch milliseconds are formatted as a 12-hour time, and the
                                // stored status becomes the status name, a space, then a time such
                                // as "08:05 AM".
                                String status_fullname = DataManager.getInstance().getDate(Long.parseLong(entry_time), "hh:mm aa");
                                DataManager.getInstance().setStatusName(status_name + " " + status_fullname);
                            } else {
                                // Used when the reply has no CurrentDayStatus, or it is null.
                                // ShowData displays whichever value is stored.
                                DataManager.getInstance().setStatusName("No Record");
                            }
                            ShowData(studentDetail);
                        }

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {

                        // Each element is converted through Gson into one schedule row.
                        JSONArray jsonarray = new JSONArray(response);
                        for (int i = 0; jsonarray.length() > i; i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            Gson gson = new Gson();

                            StudentScheduleModel studentScheduleModel = gson.fromJson(jsonobject.toString(), StudentScheduleModel.class);
                            studentScheduleModelArrayList.add(studentScheduleModel);
                        }
                        // An empty array still gets an empty adapter set after the toast.
                        if (studentScheduleModelArrayList.size() == 0) {
                            Toast.makeText(StudentDetailActivity.this, "No Record", Toast.LENGTH_SHORT).show();
                        }
                        scheduleAdapter = new StudentScheduleAdapter(studentScheduleModelArrayList, StudentDetailActivity.this);
                        list_student_detail.setAdapter(scheduleAdapter);


                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            } else
                Toast.makeText(this, "server error", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Requests /{schoolId}/Student/{studentId}/Schedule, taking the school id from the
     * notification model and the id from the student model. The reply arrives tagged
     * "StudentSchedule". When offline, only the snackbar is shown and nothing is sent.
     */
    private void GetStudentSchedule() {

        if (checkConnection()) {
            String webUrl = Constant.BASE_URL + Constant.DATA_SERVICE + "/" + DataManager.getInstance().getStudentNotificationModel().getSchoolId() + "/Student/" + DataManager.getInstance().getStudentModel().getStudentId() + "/Schedule";
            ServiceManager.getInstance().GetData(StudentDetailActivity.this, webUrl, "StudentSchedule", this);
        }
    }

    private void ShowData(StudentDetail studentDetail) {

        // A photo is loaded only when both host and path are present. The saved student_name is
        // written for every student opened.
        SharedPreference.setDataInSharedPreference(StudentDetailActivity.this, "student_name", studentDetail.getData().getFirstName() + " " + studentDetail.getData().getLastName());
        if (studentDetail.getData().getImageHost() != null && (studentDetail.getData().getImageUrl() != null && !studentDetail.getData().getImageUrl().equals(""))) {
            Glide.with(StudentDetailActivity.this)
                    .applyDefaultRequestOptions(new RequestOptions().error(R.mipmap.img))
                    .load("https://" + studentDetail.getData().getImageHost() + studentDetail.getData().getImageUrl())
                    .into(circleImg);

        } else
            circleImg.setImageDrawable(getResources().getDrawable(R.mipmap.img));

        // Kept so the scan log button can pass it as "guid".
        studentGuid = studentDetail.getData().getUniqueIdentifier();

        // Each name part becomes empty when it is null or the text "null", so a student with no
        // middle name shows as "First  Last".
        String fName, mName, lName;
        if (studentDetail.getData().getFirstName() != null) {
            if (!studentDetail.getData().getFirstName().equals("null"))
                fName = studentDetail.getData().getFirstName();
            else
                fName = "";
        } else fName = "";
        if (studentDetail.getData().getMiddleName() != null) {
            if (!studentDetail.getData().getMiddleName().equals("null"))
                mName = studentDetail.getData().getMiddleName();
            else
                mName = "";
        } else mName = "";
        if (studentDetail.getData().getLastName() != null) {
            if (!studentDetail.getData().getLastName().equals("null"))
                lName = studentDetail.getData().getLastName();
            else
                lName = "";
        } else lName = "";
        // Shows the status text that onResponce stored just before calling ShowData.
        txt_studentAtt.setText(DataManager.getInstance().getStatusName());
        txt_studentName.setText(fName + " " + mName + " " + lName);
        // Both ids are kept as strings for the message button's extras.
        studentId = studentDetail.getData().getId().toString();
        schoolId = studentDetail.getData().getSchoolId().toString();
        txt_studentId.setText(studentDetail.getData().getStudentNumber());
        txt_studentGr.setText(studentDetail.getData().getGrade());
        txt_studentHr.setText(studentDetail.getData().getHomeroom());

        // The granted flag decides the layout. If granted, the panels are shown, the three tabs
        // are enabled and the schedule request follows. If not, the panels become invisible but
        // keep their space, and the tabs are disabled so tapping them does nothing.
        if (DataManager.getInstance().getStudentNotificationModel().isGranted()) {
            blockedText.setVisibility(View.GONE);
            studentLayout.setVisibility(View.VISIBLE);
            attendanceLayout.setVisibility(View.VISIBLE);
            relative_alert.setEnabled(true);
            consequence.setEnabled(true);
            studentDetailLay.setEnabled(true);
            GetStudentSchedule();
        } else {
            DataManager.getInstance().hideProgressMessage();
            blockedText.setVisibility(View.VISIBLE);
            studentLayout.setVisibility(View.INVISIBLE);
            attendanceLayout.setVisibility(View.INVISIBLE);
            relative_alert.setEnabled(false);
            consequence.setEnabled(false);
            studentDetailLay.setEnabled(false);
        }

    }

    /**
     * Reads the current connectivity, shows the red snackbar when offline, and returns the same
     * flag.
     */
    private boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }

    // Showing the status in a Snackbar
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
        Log.e("Working=====", "work");
    }

    /**
     * Only the offline case shows anything. The snackbar anchors on relative_main, which is looked
     * up at call time.
     */
    private void showSnack(boolean isConnected) {
        String message;
        int color;
        if (!isConnected) {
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
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();
    }
}
