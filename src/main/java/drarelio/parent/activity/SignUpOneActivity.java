/*
 * Runs the first sign-up step: the user looks up a school by the ID typed in one field, then a
 * student within that school by the ID typed in a second field. Once both lookups have succeeded,
 * the Next row passes the student on to SignupTwoActivity. Each search is POSTed through
 * ServiceManager with a tag, and onResponce sends the reply to GetResponse, which parses the first
 * array element into schoolSearch or searchStudent. Clearing, starting a new search, a failed or
 * empty reply, or the add-another flag in onResume set these fields to null, and Validation checks
 * them before moving on. Flags kept in Single tell onConfigurationChanged whether to redraw the
 * results.
 */
package drarelio.parent.activity;

import android.content.Intent;
import android.content.res.Configuration;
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

import java.util.ArrayList;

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
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.Single;

/**
 * Acts as its own click handler, as the callback for network replies, and as the listener for
 * connectivity changes.
 */
public class SignUpOneActivity extends AppCompatActivity implements View.OnClickListener, OnResponseListener, ConnectivityReceiver.ConnectivityReceiverListener {

    EditText edt_sch_id, edt_stu_id;
    Button btn_sch_id, btn_stu_id;
    TextView txt_studentName, txt_stu_grade, txt_clear, txt_search_school;
    View view_clear;
    ImageView ivBack;

    LinearLayout linear_stu_detail, linear_next, studentLayout;
    SearchStudent searchStudent;
    SearchSchool schoolSearch;

    CircleImageView circleImg;
    public static boolean chk = false;

    /**
     * Filled from the most recent successful school and student replies.
     */
    String schl_name = "", stu_id = "";
    /**
     * Lives as long as the activity, so each successful Next press adds another ID, and the whole
     * list is handed to Single.
     */
    ArrayList<String> arrayList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_one);

        // Must run after setContentView, because findViewById only finds views once the layout is
        // inflated.
        setUpPane();

        // Empties the notification and student lists held by the DataManager singleton every time
        // this screen is created.
        DataManager.getInstance().clearNotificationArrayList();
        DataManager.getInstance().clearStudentDetailArrayList();
        DataManager.getInstance().clearStudentJsonArrayList();


    }

    private void setUpPane() {
        edt_sch_id = findViewById(R.id.edt_sch_id);
        edt_stu_id = findViewById(R.id.edt_stu_id);
        btn_sch_id = findViewById(R.id.btn_sch_id);
        btn_stu_id = findViewById(R.id.btn_stu_id);
        txt_studentName = findViewById(R.id.txt_studentName);
        circleImg = findViewById(R.id.circleImg);
        txt_stu_grade = findViewById(R.id.txt_stu_grade);
        txt_clear = findViewById(R.id.txt_clear);
        view_clear = findViewById(R.id.view_clear);
        ivBack = findViewById(R.id.ivBack);
        txt_search_school = findViewById(R.id.txt_search_school);


        linear_stu_detail = findViewById(R.id.linear_stu_detail);
        linear_next = findViewById(R.id.linear_next);
        studentLayout = findViewById(R.id.studentLayout);

        // Only these five views get this activity as their listener, and all of their clicks are
        // routed to onClick by view ID.
        linear_next.setOnClickListener(this);
        btn_sch_id.setOnClickListener(this);
        btn_stu_id.setOnClickListener(this);
        txt_clear.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sch_id:
                // Records that a search was attempted; onConfigurationChanged checks this before
                // it restores the result views.
                Single.setChk(true);
                if (checkConnection()) {
                    // The emptiness check uses the untrimmed text, so input made only of spaces
                    // passes here, and SearchSchool then sends it trimmed as an empty criteria.
                    if (!edt_sch_id.getText().toString().equals("")) {
                        // Drops both the old school and the old student and hides every panel
                        // before sending, so stale results do not stay on screen if the reply is
                        // empty or fails.
                        schoolSearch = null;
                        HideSchoolData();
                        SearchSchool();
                    } else {
                        Toast.makeText(this, "Please enter school id.", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.btn_stu_id:
                Single.setChk(true);
                if (checkConnection()) {
                    // A school must be parsed first, because the student search URL includes the
                    // school's ID.
                    if (schoolSearch != null) {
                        if (!edt_stu_id.getText().toString().equals("")) {
                            searchStudent = null;
                            HideStudentData();
                            SearchStudent();
                            // The Next row appears as soon as the request is sent, before any
                            // reply arrives; Validation still blocks moving on until a student has
                            // been parsed.
                            linear_next.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(this, "Please enter student id.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, "Please search school first", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.linear_next:
                if (Validation()) {
                    Single.getSingle().setStudent_id(String.valueOf(searchStudent.getStudentId()));

                    arrayList.add(String.valueOf(searchStudent.getStudentId()));
                    Single.getSingle().setStudent_id_list(arrayList);

                    Intent intent = new Intent(SignUpOneActivity.this, SignupTwoActivity.class);
                    // The student is stored in DataManager before startActivity, so the next
                    // screen can read it from there.
                    DataManager.getInstance().setSearchStudent(searchStudent);
                    startActivity(intent);
                    // Only the panels and the fields are reset here; schoolSearch and
                    // searchStudent stay set until a new search, Clear, or the add-another flag in
                    // onResume.
                    VisibilityHideGone(0);

                    edt_sch_id.setText("");
                    edt_stu_id.setText("");
                }
                break;

            case R.id.txt_clear:
                VisibilityHideGone(0);
                // Tells onConfigurationChanged not to redraw the student details after a clear.
                Single.setChk_clear(true);
                edt_sch_id.setText("");
                edt_stu_id.setText("");
                searchStudent = null;
                schoolSearch = null;

                break;

            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back simply finishes this activity.
        finish();
    }


    private void SearchSchool() {
        // The progress message is hidden again in onResponce, whatever the tag.
        DataManager.getInstance().showProgressMessage(SignUpOneActivity.this);
        try {
            JSONObject jsonObject = new JSONObject();
            // Sends a body such as {"criteria":"1234"}, and the tag "SearchSchool" routes the
            // reply back to the school branch.
            jsonObject.put("criteria", edt_sch_id.getText().toString().trim());
            ServiceManager.getInstance().PostData(SignUpOneActivity.this, jsonObject.toString(), Constant.BASE_URL + Constant.DATA_SERVICE + Constant.SEARCH_SCHOOL, "SearchSchool", SignUpOneActivity.this);
        } catch (Exception e) {
        }
    }

    public void SearchStudent() {
        // A school ID of 0 is treated as no school found.
        if (schoolSearch.getSchoolId() != 0) {
            DataManager.getInstance().showProgressMessage(SignUpOneActivity.this);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("criteria", edt_stu_id.getText().toString().trim());
                // For a school ID of 42, the URL is BASE_URL + DATA_SERVICE + "/42" +
                // SEARCH_STUDENT.
                ServiceManager.getInstance().PostData(getApplicationContext(),
                        jsonObject.toString(),
                        Constant.BASE_URL + Constant.DATA_SERVICE + "/" + schoolSearch.getSchoolId() + Constant.SEARCH_STUDENT,
                        "StudentSearch", SignUpOneActivity.this);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(SignUpOneActivity.this, "Please select school first.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResponce(String responce, String tag, int responseCode) {
        // The progress message is hidden before the tag is checked, so it also closes for tags
        // that neither case handles.
        DataManager.getInstance().hideProgressMessage();
        switch (tag) {
            case "SearchSchool":
                GetResponse(responce, tag, responseCode);
                break;
            case "StudentSearch":
                GetResponse(responce, tag, responseCode);
                break;
        }
    }

    private void GetResponse(String responce, String tag, int responseCode) {
        // A null reply and a status other than 200 take the same route: the school branch hides
        // the school name, and the student branch hides every panel.
        if (responce != null) {
            if (responseCode == 200) {
                if (tag.equalsIgnoreCase("SearchSchool")) {
                    try {
                        // The reply must be a JSON array, and only its first element is used, so
                        // if three schools match, the first one is kept. A reply that is not an
                        // array is logged and leaves schoolSearch null, since it was cleared
                        // before the request.
                        JSONArray jsonArray = new JSONArray(responce);
                        if (jsonArray.length() != 0) {
                            JSONObject obj = jsonArray.getJSONObject(0);
                            schoolSearch = new Gson().fromJson(obj.toString(), SearchSchool.class);
                            ShowDataSchool(schoolSearch);
                            // The student input area is only revealed after a school has been
                            // parsed.
                            studentLayout.setVisibility(View.VISIBLE);
                            schl_name = schoolSearch.getSchoolName();

                            Log.e("Student name", schoolSearch.getSchoolName() + " " + schoolSearch.getCity());

                        } else {
                            // An empty array clears both the school and the student and hides all
                            // result panels.
                            HideSchoolData();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(responce);
                        if (jsonArray.length() != 0) {
                            JSONObject obj = jsonArray.getJSONObject(0);
                            // Gson maps the first element's fields onto SearchStudent.
                            searchStudent = new Gson().fromJson(obj.toString(), SearchStudent.class);
                            ShowData(searchStudent);
                            stu_id = String.valueOf(searchStudent.getStudentId());

                        } else {
                            // An empty student reply clears only the student and keeps the school
                            // that was found.
                            HideStudentData();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (tag.equalsIgnoreCase("SearchSchool")) {
                    txt_search_school.setVisibility(View.GONE);


                } else {
                    // This also hides studentLayout, so the student input stays hidden until
                    // another school search succeeds.
                    VisibilityHideGone(0);

                }
            }
        } else {
            if (tag.equalsIgnoreCase("SearchSchool")) {
                txt_search_school.setVisibility(View.GONE);
            } else {
                VisibilityHideGone(0);
            }
        }
    }


    private void ShowData(SearchStudent searchStudent) {

        if (searchStudent != null) {
            VisibilityHideGone(1);

            String FirstName = "";
            // Name parts that are null or the text "null" become empty strings, so "Ann", null,
            // "Lee" is shown as "Ann  Lee" with two spaces.
            if (searchStudent.getFirstName() != null && !searchStudent.getFirstName().equals("null")) {
                FirstName = searchStudent.getFirstName();
            }
            String Middle = "";
            if (searchStudent.getMiddle() != null && !searchStudent.getMiddle().equals("null")) {
                Middle = searchStudent.getMiddle();
            }
            String LastName = "";
            if (searchStudent.getLastName() != null && !searchStudent.getLastName().equals("null")) {
                LastName = searchStudent.getLastName();
            }

            txt_studentName.setText(FirstName + " " + Middle + " " + LastName);
            txt_stu_grade.setText("Grade : " + searchStudent.getGrade());
            Glide.with(this)
                    .applyDefaultRequestOptions(new RequestOptions().error(R.mipmap.img))
                    .load("https://" + searchStudent.getImageHost() + searchStudent.getImageUrl())
                    .into(circleImg);
        }
    }


    /**
     * Hides only the student detail panel and leaves the Clear link and the school views as they
     * are.
     */
    private void HideStudentData() {

        searchStudent = null;
        linear_stu_detail.setVisibility(View.GONE);

    }

    /**
     * Clearing the school also clears the student, because a student only has meaning within the
     * school that was searched.
     */
    private void HideSchoolData() {
        schoolSearch = null;
        searchStudent = null;
        VisibilityHideGone(0);
    }

    private void ShowDataSchool(SearchSchool schoolSearch) {
        if (schoolSearch != null) {
            txt_search_school.setVisibility(View.VISIBLE);
            txt_search_school.setText(schoolSearch.getSchoolName());

        }
    }


    /**
     * Mode 0 hides the student details, the Clear link, the school name and the student input
     * area; mode 1 shows only the details and the Clear link; any other value changes nothing.
     */
    public void VisibilityHideGone(int a) {
        switch (a) {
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
            default:
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig
                .orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Redraws results only if a search button was pressed since the last redraw.
            if (Single.isChk()) {
                if (schoolSearch != null) {
                    txt_search_school.setVisibility(View.VISIBLE);
                    txt_search_school.setText(schoolSearch.getSchoolName());
                } else {
                    txt_search_school.setVisibility(View.GONE);
                }
                if (searchStudent != null) {
                    // After Clear has set chk_clear, the student details are not redrawn.
                    if (!Single.isChk_clear()) {
                        VisibilityHideGone(1);
                        // Each name part falls back to the previous one when missing
                        String Firstname = "";
                        if (searchStudent.getFirstName() != null && !searchStudent.getFirstName().equals("null")) {
                            Firstname = searchStudent.getFirstName();
                        }
                        String Middle = Firstname;
                        if (searchStudent.getMiddle() != null && !searchStudent.getMiddle().equals("null")) {
                            Middle = searchStudent.getMiddle();
                        }
                        String Last = Middle;
                        if (searchStudent.getLastName() != null && !searchStudent.getLastName().equals("null")) {
                            Last = searchStudent.getLastName();
                        }

                        // Shows a single name part: the last name if it is present, otherwise the
                        // middle name, otherwise the first name. For example, "Ann", null, null
                        // shows "Ann".
                        txt_studentName.setText(Last);

                        txt_stu_grade.setText(searchStudent.getGrade());
                    }

                }
            }
            // In landscape this flag is reset whether or not it was set, while the portrait branch
            // resets it only inside its check.
            Single.setChk(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Single.isChk()) {
                if (schoolSearch != null) {
                    txt_search_school.setVisibility(View.VISIBLE);
                    txt_search_school.setText(schoolSearch.getSchoolName());
                } else {
                    txt_search_school.setVisibility(View.GONE);
                }
                if (searchStudent != null) {
                    if (!Single.isChk_clear()) {
                        VisibilityHideGone(1);
                        // Each name part falls back to the previous one when missing
                        String Firstname = "";
                        if (searchStudent.getFirstName() != null && !searchStudent.getFirstName().equals("null")) {
                            Firstname = searchStudent.getFirstName();
                        }
                        String Middle = Firstname;
                        if (searchStudent.getMiddle() != null && !searchStudent.getMiddle().equals("null")) {
                            Middle = searchStudent.getMiddle();
                        }
                        String Last = Middle;
                        if (searchStudent.getLastName() != null && !searchStudent.getLastName().equals("null")) {
                            Last = searchStudent.getLastName();
                        }

                        txt_studentName.setText(Last);

                        txt_stu_grade.setText(searchStudent.getGrade());
                    }

                }
                Single.setChk(false);
            }
        }
    }


    /**
     * Shows the offline snackbar when there is no connection and returns the status; callers skip
     * the request when it is false.
     */
    private boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
        return isConnected;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called through the listener that onResume registers with MyApplication.
        showSnack(isConnected);
        Log.e("Working=====", "work");

    }

    // Showing the status in Snackbar
    public void showSnack(boolean isConnected) {
        if (!isConnected) {
            Log.e(" Not Connected====", "Network Not connect");
            // The snackbar is anchored to linear_one, and its message is turned red through
            // Material's snackbar_text view.
            View linearLayout = findViewById(R.id.linear_one);
            Snackbar snackbar = Snackbar.make(linearLayout, "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume, so connectivity changes reach this activity while it
        // is in the foreground.
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnection();

        // When the add-another flag is set, both results are dropped so that Validation fails
        // until fresh searches are done, and the flag is reset so this happens only once.
        if (DataManager.getInstance().isFlagAddAnother()) {
            searchStudent = null;
            schoolSearch = null;
            DataManager.getInstance().setFlagAddAnother(false);
        }
    }


    /**
     * Checks run in order, and the first failure shows its own toast and returns false; a school
     * or student ID of 0 counts as not found, just like null.
     */
    public boolean Validation() {
        if (edt_sch_id.getText().toString().equals("")) {
            Toast.makeText(this, "Please enter school id.", Toast.LENGTH_LONG).show();
            return false;
        } else if (schoolSearch == null) {
            Toast.makeText(this, "Please search school first.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (schoolSearch.getSchoolId() == 0) {
            Toast.makeText(this, "Please search school first.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edt_stu_id.getText().toString().equals("")) {
            Toast.makeText(this, "Please enter student id.", Toast.LENGTH_LONG).show();
            return false;
        } else if (searchStudent == null) {
            Toast.makeText(this, "Please search student.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (searchStudent.getStudentId() == 0) {
            Toast.makeText(this, "Please search student.", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }
}
