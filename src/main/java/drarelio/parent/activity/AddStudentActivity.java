/*
 * Links a student to the parent by finding a school first and then a student within that school.
 * The school button posts the entered id to the school search endpoint. The shared onResponce
 * callback routes the reply by tag into GetResponse, which keeps the first element of the returned
 * JSON array as schoolSearch and reveals the student section. The student button runs only once
 * schoolSearch is set and posts to a URL built from that school's id. A match becomes
 * searchStudent and is shown with name, grade and photo. Next needs both lookups to have
 * succeeded, hands the student to DataManager and Single, and opens NotificationOptionActivity.
 * VisibilityHideGone, HideSchoolData and HideStudentData reset views and state when a search
 * restarts or fails.
 */
package drarelio.parent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.model.SearchSchool;
import drarelio.parent.model.SearchStudent;
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.Single;

public class AddStudentActivity extends AppCompatActivity implements View.OnClickListener, OnResponseListener {
    LinearLayout linear_next;
    ImageView ivBack;
    TextView txt_studentName,txt_stu_grade,txt_clear;
    private TextView txt_search_school;
    CircleImageView circleImg;
    View view_clear;
    EditText edt_stu_id;
    private EditText edt_sch_id;
    Button btn_sch_id,btn_stu_id;
    /**
     * Set only in ShowData from the found student's numeric id and sent as the "StudentId" extra;
     * Validation requires searchStudent, which GetResponse sets just before calling ShowData.
     */
    String studentId;
    LinearLayout linear_stu_detail,studentLayout;
    /**
     * Result of the latest student search; cleared when a new school or student search starts, on
     * Clear, and on an empty school reply.
     */
    private SearchStudent searchStudent;
    /**
     * Gate for the student search and for Validation; null until a school reply with at least one
     * element arrives.
     */
    private SearchSchool schoolSearch;
    private EditText et_school_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student);
        linear_next = findViewById(R.id.linear_next);
        ivBack = findViewById(R.id.ivBack);
        circleImg=findViewById(R.id.circleImg);
        txt_search_school=findViewById(R.id.txt_search_school);
        ivBack.setOnClickListener(this);
        linear_next.setOnClickListener(this);
        edt_stu_id=findViewById(R.id.edt_stu_id);
        edt_sch_id=findViewById(R.id.edt_sch_id);
        btn_sch_id=findViewById(R.id.btn_sch_id);
        btn_stu_id=findViewById(R.id.btn_stu_id);
        txt_studentName=findViewById(R.id.txt_studentName);
        txt_stu_grade=findViewById(R.id.txt_stu_grade);
        txt_clear=findViewById(R.id.txt_clear);
        view_clear=findViewById(R.id.view_clear);
        txt_search_school=findViewById(R.id.txt_search_school);
        linear_stu_detail=findViewById(R.id.linear_stu_detail);
        studentLayout=findViewById(R.id.studentLayout);
        linear_next=findViewById(R.id.linear_next);
        linear_next.setOnClickListener(this);
        btn_sch_id.setOnClickListener(this);
        btn_stu_id.setOnClickListener(this);
        txt_clear.setOnClickListener(this);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_next:
                if(Validation()) {
                    // The mode, student id and student object are stored before the next screen
                    // starts, so they are in place when it opens.
                    DataManager.getInstance().setStudentMode("AddStudentActivity");
                    Single.getSingle().setStudent_id(edt_stu_id.getText().toString().trim());
                    DataManager.getInstance().setSearchStudent(searchStudent);
                    Intent iNotification = new Intent(this, NotificationOptionActivity.class);
                    iNotification.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    iNotification.putExtra("StudentId", studentId);
                    startActivity(iNotification);
                    // After launching, the form is emptied and the result sections hidden, so
                    // returning here shows a blank search.
                    VisibilityHideGone(0);
                    edt_sch_id.setText("");
                    edt_stu_id.setText("");
                }
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            // Clears both views and both lookups, so Next fails until the school and student are
            // searched again; it also sets Single's chk_clear flag.
            case R.id.txt_clear:
                VisibilityHideGone(0);
                Single.getSingle().setChk_clear(true);
                edt_sch_id.setText("");
                edt_stu_id.setText("");
                searchStudent=null;
                schoolSearch=null;
                break;
            case R.id.btn_sch_id:
                // The flag is set before the connectivity check, so it is set even when the device
                // is offline and no request is sent.
                Single.getSingle().setChk(true);
                if(checkConnection()){
                    if(!edt_sch_id.getText().toString().equals("")) {
                        // Earlier school and student results are dropped before the request, so an
                        // empty or failed reply leaves no old match behind.
                        schoolSearch = null;
                        HideSchoolData();
                        SearchSchool();
                    }else {
                        Toast.makeText(this, "Please enter school id.",Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.btn_stu_id:
                Single.getSingle().setChk(true);
                if(checkConnection()) {
                    // A school is required because SearchStudent reads schoolSearch.getSchoolId()
                    // to build its URL.
                    if (schoolSearch != null) {
                        if(!edt_stu_id.getText().toString().equals("")) {
                            searchStudent = null;
                            HideStudentData();
                            SearchStudent();
                        }else {
                            Toast.makeText(this, "Please enter student id.",Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, "Please search school first",Toast.LENGTH_LONG).show();
                    }
                }
                break;

        }
    }
    /**
     * Reads the connectivity state, shows the snackbar only when offline, and returns the state so
     * callers skip the request.
     */
    private boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }
    public void showSnack(boolean isConnected) {
        if (!isConnected) {
            Log.e(" Not Connected====", "Network Not connect");
            String message = "Sorry! Not connected to internet";
            int color = Color.RED;
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.linear_one), message, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(color);
            snackbar.show();
        }
    }
    /**
     * Public with a single View parameter, the form an XML onClick handler takes; it skips the
     * connectivity and empty-field checks that the school button performs.
     */
    public void onGoSchoolClick(View view) {
        Single.getSingle().setChk(true);
        SearchSchool();
    }
    /**
     * Sends {"criteria": trimmed school id}; the reply arrives later at onResponce with the tag
     * "SearchSchool".
     */
    private void SearchSchool() {
        DataManager.getInstance().showProgressMessage(this);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("criteria",edt_sch_id.getText().toString().trim());
            ServiceManager.getInstance().PostData(this, jsonObject.toString(), Constant.BASE_URL + Constant.DATA_SERVICE + Constant.SEARCH_SCHOOL, "SearchSchool", this);
        } catch (Exception e) {
        }
    }
    @Override
    public void onResponce(String resp, String tag, int statusCode) {
        // The progress dialog is hidden for every reply before routing; both known tags go to
        // GetResponse, which tells them apart again, and any other tag is ignored.
        DataManager.getInstance().hideProgressMessage();
        switch (tag) {
            case "SearchSchool":
                GetResponse(resp, tag, statusCode);
                break;
            case "StudentSearch":
                GetResponse(resp, tag, statusCode);
                break;
        }
    }

    /**
     * Only a non-null reply with status 200 is parsed as a JSON array, and only element 0 is used.
     * Any tag other than "SearchSchool", ignoring case, is handled as a student reply. With a null
     * or non-200 reply, a school search hides only the school name, while a student search hides
     * the whole section. A JSON error is logged and leaves state as it was.
     */
    private void GetResponse(String resp, String tag, int statusCode) {
        if (resp != null) {
            if (statusCode == 200) {
                if (tag.equalsIgnoreCase("SearchSchool")) {
                    try {
                        JSONArray jsonArray = new JSONArray(resp);
                        if (jsonArray.length() > 0) {
                            JSONObject obj = jsonArray.getJSONObject(0);
                            // Gson maps the first element's fields onto SearchSchool; any further
                            // schools in the array are ignored.
                            schoolSearch = new Gson().fromJson(obj.toString(), SearchSchool.class);
                            ShowDataSchool(schoolSearch);
                            Log.e("Student name", schoolSearch.getSchoolName()+" "+schoolSearch.getCity());
                        } else {
                            HideSchoolData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    try {
                        JSONArray jsonArray = new JSONArray(resp);
                        if (jsonArray.length() != 0) {
                            JSONObject obj = jsonArray.getJSONObject(0);
                            searchStudent = new Gson().fromJson(obj.toString(), SearchStudent.class);
                            ShowData(searchStudent);
                        } else {
                            HideStudentData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if(tag.equalsIgnoreCase("SearchSchool")){
                    txt_search_school.setVisibility(View.GONE);
                }else {
                    VisibilityHideGone(0);
                }
            }
        } else {
            if(tag.equalsIgnoreCase("SearchSchool")){
                txt_search_school.setVisibility(View.GONE);
            }else {
                VisibilityHideGone(0);
            }
        }
    }
    /**
     * Hides only the detail panel and keeps the school result, so the student search can be
     * retried for the same school.
     */
    private void HideStudentData() {
        searchStudent=null;
        linear_stu_detail.setVisibility(View.GONE);
    }

    /**
     * Clears the student too, because a student result belongs to the school it was searched
     * under.
     */
    private void HideSchoolData() {
        schoolSearch=null;
        searchStudent=null;
        VisibilityHideGone(0);
    }

    private void ShowDataSchool(SearchSchool schoolSearch) {
        if(schoolSearch!=null){
            txt_search_school.setVisibility(View.VISIBLE);
            // Showing studentLayout reveals the student search controls once a school is known.
            studentLayout.setVisibility(View.VISIBLE);
            txt_search_school.setText(schoolSearch.getSchoolName());
        }
    }

    private void ShowData(SearchStudent student) {
        if(student!=null){
            VisibilityHideGone(1);
            String first;
            // A null field or the literal text "null" becomes empty. Example: first "Ann", middle
            // null, last "Lee" gives "Ann  Lee" with two spaces, because the separators are always
            // added.
            if(student.getFirstName()!=null&&!student.getFirstName().equals("null")){
                first =student.getFirstName();
            }else {
                first="";
            }
            String middle;
            if(student.getMiddle()!=null&&!student.getMiddle().equals("null")){
                middle =student.getMiddle();
            }else {
                middle="";
            }
            String last;
            if(student.getLastName()!=null&&!student.getLastName().equals("null")){
                last =student.getLastName();
            }else {
                last="";
            }
            // Turns the numeric id into text, for example 42 becomes "42".
            studentId= ""+student.getStudentId();
            String str =first+" "+middle+" "+last;
            txt_studentName.setText(str);
            txt_stu_grade.setText("Grade: " + student.getGrade());
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.img);
            Glide.with(this).applyDefaultRequestOptions(options)
                    .load("https://" + student.getImageHost() + student.getImageUrl())
                    .into(circleImg);
        }

    }
    /**
     * Mode 0 hides the details, the clear control, the school name and the whole student layout.
     * Mode 1 shows only the details and the clear control and leaves the school name and layout
     * unchanged. Any other value does nothing.
     */
    public void VisibilityHideGone(int mode) {
        switch (mode) {
            case 0:
                linear_stu_detail.setVisibility(View.GONE);
                txt_clear.setVisibility(View.GONE);
                view_clear.setVisibility(View.GONE);
                txt_search_school.setVisibility(View.GONE);
                studentLayout.setVisibility(View.GONE);
                break;
            case 1:
                linear_stu_detail.setVisibility(View.VISIBLE);
                txt_clear.setVisibility(View.VISIBLE);
                view_clear.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Calls SearchStudent without the connectivity, school and empty-field checks that the student
     * button performs.
     */
    public void onGoStudentClick(View view) {
        SearchStudent();
    }
    /**
     * schoolSearch must be non-null here because its id is read at once. An id of 0 is treated as
     * no school: progress is hidden and a toast shown. For school id 15 the URL is BASE_URL +
     * DATA_SERVICE + "/15" + SEARCH_STUDENT, and the reply arrives tagged "StudentSearch".
     */
    public void SearchStudent() {
        DataManager.getInstance().showProgressMessage(this);
        if (schoolSearch.getSchoolId() != 0) {
            DataManager.getInstance().showProgressMessage(this);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("criteria", edt_stu_id.getText().toString().trim());
                ServiceManager.getInstance().PostData(getApplicationContext(), jsonObject.toString(), Constant.BASE_URL + Constant.DATA_SERVICE + "/" + schoolSearch.getSchoolId() + Constant.SEARCH_STUDENT, "StudentSearch", this);
            } catch (Exception e) {
            }
        } else {
            DataManager.getInstance().hideProgressMessage();
            Toast.makeText(this, "Please select school first.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * In order: the school field is not empty, a school with a non-zero id was found, the student
     * field is not empty, and a student with a non-zero id was found. The fields are compared
     * untrimmed, and only the first failure is reported.
     */
    public boolean Validation(){
        if(edt_sch_id.getText().toString().equals("")){
            Toast.makeText(this,"Please enter school id.",Toast.LENGTH_LONG).show();
            return false;
        }

        if(!(schoolSearch!=null&&schoolSearch.getSchoolId()!=0)) {
            Toast.makeText(this,"Please search school first.",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(edt_stu_id.getText().toString().equals("")){
            Toast.makeText(this,"Please enter student id.",Toast.LENGTH_LONG).show();
            return false;
        }

        if(!(searchStudent!=null && searchStudent.getStudentId() != 0)) {
            Toast.makeText(this, "Please search student.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
