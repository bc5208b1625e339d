/*
 * Shows the students linked to the stored person and lets the user remove one. Each onResume posts
 * the person id to the student-list endpoint. A reply tagged STUDENT_LIST_DATA_SETTING refills
 * DataManager's shared notification-model list, and one search request tagged SettingStudentSearch
 * is then posted per entry. Each search reply appends one row to studentModelArrayList, so rows
 * appear one at a time in the order replies arrive. Removal deletes the local database row and
 * posts a delete request; its reply shows a dialog whose Ok button calls onResume to reload the
 * list.
 */
package drarelio.parent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.adapter.StudentAdapter;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.interfaces.onItemRemoveClick;
import drarelio.parent.model.SearchStudent;
import drarelio.parent.model.StudentModel;
import drarelio.parent.model.StudentNotificationModel;
import drarelio.parent.util.DatabaseHelper;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.SharedPreference;

public class StudentListActivity extends AppCompatActivity
        implements View.OnClickListener, OnResponseListener, onItemRemoveClick {
    ListView     studentList;
    public StudentAdapter studentAdapter;

    SearchStudent        searchStudent;
    /**
     * Rows behind the ListView. The list is handed to the adapter in setUpPane and is later only
     * cleared or appended to in onResponce, with notifyDataSetChanged telling the adapter to
     * redraw.
     */
    ArrayList<StudentModel> studentModelArrayList = new ArrayList<>();

    /**
     * Holds the last value read from the "Person" preference in getAllStudentList; RemoveStudent
     * reads the preference again rather than this field.
     */
    private       String    personId = "";
    ImageView              ivBack;
    LinearLayout           linear_done;
    DatabaseHelper         myDb;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        // Kept so that callbacks can build dialogs, toasts and requests against this activity;
        // getAllStudentList casts it to Activity.
        context=this;
        // Used here only by RemoveStudent, to delete the local row for a student.
        myDb = new DatabaseHelper(this);
        setUpPane();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, so coming back from another screen refreshes the rows;
        // the remove dialog's Ok button also calls onResume directly to reuse this reload.
        getAllStudentList(context);

    }

    /**
     * When no "Person" value is stored, no request is sent and the progress message is hidden.
     */
    private void getAllStudentList(Context context) {
        // Shown before the person check, so each path must hide it: the else branch below, or the
        // first line of onResponce once a reply arrives.
        DataManager.getInstance().showProgressMessage((Activity) context);

        try {
            personId = SharedPreference.getSharedPrefData(context, "Person");
            if (personId != null && !personId.equals("")) {
                JSONObject jsonObject = new JSONObject();
                // The stored preference string goes in unchanged, so the body is
                // {"RecipientId":"<stored id>"} with the id as a JSON string.
                jsonObject.put("RecipientId",personId);

                // Constant.STUDENT_LIST is passed as the address on its own, while the search call
                // below builds its address from BASE_URL and DATA_SERVICE. The tag routes the
                // reply to the first branch of onResponce.
                ServiceManager.getInstance().PostData(context, jsonObject.toString(), Constant.STUDENT_LIST, "STUDENT_LIST_DATA_SETTING", StudentListActivity.this);
            } else {
                DataManager.getInstance().hideProgressMessage();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setUpPane() {
        ivBack = findViewById(R.id.ivBack);
        studentList = findViewById(R.id.studentList);
        linear_done = findViewById(R.id.linear_done);
        // Emptied before the adapter is built, so the list starts blank until the first search
        // reply adds a row.
        studentModelArrayList.clear();
        // StudentNotificationOptionActivity hides its add-another-student link only when this mode
        // is "AddStudentActivity" or Constant.STUDENT_LIST, and shows it for any other value.
        DataManager.getInstance().setStudentMode("loginFragment");
        studentAdapter = new StudentAdapter(this, studentModelArrayList, StudentListActivity.this);
        studentList.setAdapter(studentAdapter);

        ivBack.setOnClickListener(this);
        linear_done.setOnClickListener(this);


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Both the back arrow and the done area close the screen through onBackPressed.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.linear_done:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onResponce(String myResponse, String methodName, int errorCode) {
        // Hidden for every reply, whatever its tag or code.
        DataManager.getInstance().hideProgressMessage();
        // For any code other than 200, only a toast is shown and the tag is not checked, so the
        // rows stay as they were.
        if (errorCode == 200) {
            if (methodName.equals("STUDENT_LIST_DATA_SETTING")) {
                try {
                    JSONObject jsonObject = new JSONObject(myResponse);
                    // getJSONArray throws JSONException if "data" is missing or is not an array;
                    // the catch below then leaves the rows and the shared list unchanged.
                    JSONArray  jsonArray  = jsonObject.getJSONArray("data");
                    // The shared list is rebuilt from this reply. Each getX call below throws on a
                    // missing or mistyped key, so one bad entry ends the loop. The shared list
                    // then holds only the entries before it, and no search requests are sent.
                    DataManager.getInstance().clearStudentNotificationModelArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        StudentNotificationModel studentNotificationModel = new StudentNotificationModel();
                        studentNotificationModel.setGranted(jsonObject1.getBoolean("Granted"));
                        studentNotificationModel.setStudentNumber(jsonObject1.getString("StudentNumber"));
                        studentNotificationModel.setSchoolId(jsonObject1.getInt("SchoolId"));
                        studentNotificationModel.setRecipientId(jsonObject1.getInt("RecipientId"));
                        studentNotificationModel.setNotificationMasterId(jsonObject1.getInt("NotificationMasterId"));
                        // Each entry carries a nested NotificationOptions object whose seven
                        // booleans are copied one by one into the model.
                        JSONObject  NotificationOptionObject = jsonObject1.getJSONObject("NotificationOptions");
                        studentNotificationModel.setAbsent(NotificationOptionObject.getBoolean("Absent"));
                        studentNotificationModel.setTardy(NotificationOptionObject.getBoolean("Tardy"));
                        studentNotificationModel.setCutAlert(NotificationOptionObject.getBoolean("CutAlert"));
                        studentNotificationModel.setPresentOnTime(NotificationOptionObject.getBoolean("PresentOnTime"));
                        studentNotificationModel.setSuspension(NotificationOptionObject.getBoolean("Suspension"));
                        studentNotificationModel.setFine(NotificationOptionObject.getBoolean("Fine"));
                        studentNotificationModel.setConsequenceIssued(NotificationOptionObject.getBoolean("ConsequenceIssued"));
                        DataManager.getInstance().addStudentNotificationModelArrayList(studentNotificationModel);
                    }

                    // The rows are rebuilt from this reply, so with an empty data array the list
                    // shows none.
                    studentModelArrayList.clear();
                    // Redraws right after clearing, so the old rows disappear before any search
                    // reply comes back.
                    studentAdapter.notifyDataSetChanged();
                    // Walks the shared list filled above, so three entries send three search
                    // requests. Rows are added as replies arrive, so their order follows the
                    // replies, not this loop.
                    for (int i = 0; i < DataManager.getInstance().getStudentNotificationModelArrayList().size(); i++) {
                        try {
                            if (i == 0) {
                                studentModelArrayList.clear();
                            }
                            StudentNotificationModel  studentNotificationModel = DataManager.getInstance().getStudentNotificationModelArrayList().get(i);
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("criteria", studentNotificationModel.getStudentNumber());
                            // The address is BASE_URL + DATA_SERVICE + "/" + schoolId +
                            // SEARCH_STUDENT; for example, schoolId 12 puts "/12" before the
                            // search path. The body is {"criteria":"<student number>"}.
                            ServiceManager.getInstance().PostData(context, jsonObject1.toString(), Constant.BASE_URL + Constant.DATA_SERVICE + "/" + studentNotificationModel.getSchoolId() + Constant.SEARCH_STUDENT, "SettingStudentSearch", StudentListActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (methodName.equals("SettingStudentSearch")) {

                try {
                    // The search reply is a top-level JSON array. Only its first match becomes a
                    // row, and an empty array adds nothing.
                    JSONArray jsonArray = new JSONArray(myResponse);
                    if (jsonArray.length() != 0) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        searchStudent = new Gson().fromJson(jsonObject1.toString(), SearchStudent.class);
                        String fname = "", mname = "", lname = "";
                        // Both a null field and the literal text "null" leave that name part
                        // empty.
                        if (searchStudent.getFirstName() != null && !searchStudent.getFirstName().equals("null")) {
                            fname =searchStudent.getFirstName();
                        }
                        if (searchStudent.getMiddle() != null && !searchStudent.getMiddle().equals("null")) {
                            mname = searchStudent.getMiddle();
                        }
                        if (searchStudent.getLastName() != null && !searchStudent.getLastName().equals("null")) {
                            lname = searchStudent.getLastName();
                        }
                        StudentModel studentModel = new StudentModel(fname +" " + mname + " " + lname,  "" + searchStudent.getStudentId(), searchStudent.getGrade(), searchStudent.getHomeroom(), "https://" + searchStudent.getImageHost() + searchStudent.getImageUrl(), "" + searchStudent.getStudentNumber());
                        studentModelArrayList.add(studentModel);
                        studentAdapter.notifyDataSetChanged();
                        DataManager.getInstance().hideProgressMessage();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Every other 200 reply, including the STUDENT_REMOVE_ADAPTER delete reply, is
                // shown as a success message. optString returns "" when "responseText" is missing.
                try {
                    JSONObject jsonObject = new JSONObject(myResponse);
                    AlertDialog.Builder adb = new AlertDialog.Builder(this);
                    adb.setTitle("Successful")
                            .setMessage(jsonObject.optString("responseText"))
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Calling onResume directly reruns the list request, so the
                                    // removed student no longer appears.
                                    onResume();
                                }
                            });

                    AlertDialog alert = adb.create();
                    // The button colour is set in the show listener because getButton returns the
                    // button only once the dialog is showing.
                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            alert.getButton(DialogInterface.BUTTON_POSITIVE)
                                    .setTextColor(context.getResources().getColor(R.color.black));
                        }
                    });
                    alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            Toast.makeText(context, "server error", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onItemRemoveClickEvent(int position) {
        alertdialog(position);
    }

    public void alertdialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // position must be a valid index into studentModelArrayList, or get throws before the
        // dialog opens.
        builder.setMessage("Are you sure You want to remove " + studentModelArrayList.get(position).getStudentName() + " ?");
        // "Yes" sits on the negative button and "No" on the positive one, so removal runs from
        // BUTTON_NEGATIVE.
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                RemoveStudent(studentModelArrayList.get(position));
            }
        });
        builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

        // The buttons exist only after show, so this lookup must follow alert.show(); both colours
        // are set only when the negative button is found.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        if (nbutton != null) {
            nbutton.setTextColor(context.getResources().getColor(R.color.black));
            pbutton.setTextColor(context.getResources().getColor(R.color.black));
        }

    }

    private void RemoveStudent(StudentModel studentModel) {
        // The local row is deleted before the request is built and is not touched again, whatever
        // the server replies.
        myDb.deleteData(studentModel.getStudentId());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("PeerPersonId", SharedPreference.getSharedPrefData(context,"Person"));
            jsonObject.put("StudentId", studentModel.getStudentId());
            // The tag STUDENT_REMOVE_ADAPTER matches neither named branch in onResponce, so a 200
            // reply shows the success dialog that reloads the list.
            ServiceManager.getInstance().PostData(context, String.valueOf(jsonObject), Constant.DELETE_STUDENT, "STUDENT_REMOVE_ADAPTER", StudentListActivity.this);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
