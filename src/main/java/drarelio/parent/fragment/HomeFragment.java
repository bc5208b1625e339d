/*
 * Lists the signed-in parent's students in two request stages. onCreateView shows the action bar,
 * opens the drawer, binds an empty adapter and posts the stored "Person" id as RecipientId to
 * request the student list. onResponce dispatches on the tag. A STUDENT_LIST_DATA reply refills
 * DataManager's list of notification settings and sends one student search per entry. Each
 * HomeStudentSearch reply then appends one StudentModel and refreshes the adapter. setUpPane must
 * run before the first request, because the search replies call notifyDataSetChanged on
 * studentAdapter.
 */
package drarelio.parent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.activity.MainActivity;
import drarelio.parent.adapter.StudentAdapter;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.interfaces.onItemRemoveClick;
import drarelio.parent.model.SearchStudent;
import drarelio.parent.model.StudentModel;
import drarelio.parent.model.StudentNotificationModel;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.SharedPreference;

public class HomeFragment extends Fragment implements OnResponseListener, onItemRemoveClick {

    View view;
    Context context;
    ListView studentList;
    SearchStudent searchStudent;
    /**
     * Rows given to studentAdapter. The list is cleared in setUpPane and again before the first
     * search of each list reply, then grows by one row per search reply that has a match.
     */
    ArrayList<StudentModel> studentModelArrayList = new ArrayList<StudentModel>();
    public StudentAdapter studentAdapter;
    private String personId = "";

    int studentLength=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_frag, container, false);
        ((MainActivity) Objects.requireNonNull(getActivity())).getSupportActionBar().show();

        ((MainActivity) getActivity()).openDrawer();
        // Creates studentAdapter before the request goes out, so search replies can notify it.
        setUpPane(view);
        context = getActivity();

        studentLength=0;
        getAllStudentList(context);

        return view;
    }

    private void setUpPane(View view) {
        studentList = view.findViewById(R.id.studentList);

        studentModelArrayList.clear();
        DataManager.getInstance().setStudentMode("homeFragment");

        studentAdapter = new StudentAdapter(getActivity(), studentModelArrayList, this);
        studentList.setAdapter(studentAdapter);
    }
    private void getAllStudentList(Context context) {

        try {
            personId = SharedPreference.getSharedPrefData(context, "Person");
            // With no stored person id, no request is sent and the list stays empty.
            if (personId != null && !personId.equals("")) {
                JSONObject json = new JSONObject();
                json.put("RecipientId", personId);

                ServiceManager.getInstance().PostData(context, json.toString(), Constant.STUDENT_LIST, "STUDENT_LIST_DATA", this);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponce(String responce, String tag, int status) {
        Log.e("Status", String.valueOf(status));
        Log.e("TAG", tag);
        Log.e("Response", responce);
        // Any status other than 200 only shows a toast; the tag is not checked in that case.
        if (status == 200) {

            if (tag.equals("STUDENT_LIST_DATA")) {
                try {

                    JSONObject jsonObject = new JSONObject(responce);
                    JSONArray dataList = jsonObject.getJSONArray("data");

                    // An empty data array sends no searches, so the progress message is hidden
                    // here instead of after a search reply.
                    if (dataList.length() != 0) {
                        // The DataManager list is cleared before it is refilled, so repeated loads
                        // do not stack entries. A missing key throws JSONException, which ends the
                        // loop and leaves a partial list with no searches sent.
                        DataManager.getInstance().clearStudentNotificationModelArrayList();
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject conObject = dataList.getJSONObject(i);

                            StudentNotificationModel studentNotificationModel = new StudentNotificationModel();

                            studentNotificationModel.setGranted(conObject.getBoolean("Granted"));
                            studentNotificationModel.setStudentNumber(conObject.getString("StudentNumber"));
                            studentNotificationModel.setSchoolId(conObject.getInt("SchoolId"));
                            studentNotificationModel.setRecipientId(conObject.getInt("RecipientId"));
                            studentNotificationModel.setNotificationMasterId(conObject.getInt("NotificationMasterId"));
                            JSONObject notificationOptionObject = conObject.getJSONObject("NotificationOptions");
                            studentNotificationModel.setAbsent(notificationOptionObject.getBoolean("Absent"));
                            studentNotificationModel.setTardy(notificationOptionObject.getBoolean("Tardy"));
                            studentNotificationModel.setCutAlert(notificationOptionObject.getBoolean("CutAlert"));
                            studentNotificationModel.setPresentOnTime(notificationOptionObject.getBoolean("PresentOnTime"));
                            studentNotificationModel.setSuspension(notificationOptionObject.getBoolean("Suspension"));
                            studentNotificationModel.setFine(notificationOptionObject.getBoolean("Fine"));
                            studentNotificationModel.setConsequenceIssued(notificationOptionObject.getBoolean("ConsequenceIssued"));
                            DataManager.getInstance().addStudentNotificationModelArrayList(studentNotificationModel);

                        }

                        for (int i = 0; i < DataManager.getInstance().getStudentNotificationModelArrayList().size(); i++) {
                            try {

                                // Clearing on the first pass removes rows from an earlier load
                                // just before the new searches go out.
                                if (i == 0) {
                                    studentModelArrayList.clear();
                                }

                                JSONObject jsonObjectStudentSearch = new JSONObject();
                                jsonObjectStudentSearch.put("criteria", DataManager.getInstance().getStudentNotificationModelArrayList().get(i).getStudentNumber());
                                // The URL puts the entry's school id between DATA_SERVICE and
                                // SEARCH_STUDENT, e.g. school 12 gives BASE_URL + DATA_SERVICE +
                                // "/12" + SEARCH_STUDENT. The search criteria is the student
                                // number.
                                ServiceManager.getInstance().PostData(context, jsonObjectStudentSearch.toString(), Constant.BASE_URL + Constant.DATA_SERVICE + "/" + DataManager.getInstance().getStudentNotificationModelArrayList().get(i).getSchoolId() + Constant.SEARCH_STUDENT, "HomeStudentSearch", this);

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        DataManager.getInstance().hideProgressMessage();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }  else if(tag.equals("HomeStudentSearch")) {
                try {
                        JSONArray jsonArray = new JSONArray(responce);
                        // Only the first match is used; an empty array adds no row and leaves the
                        // progress message showing.
                        if (jsonArray.length() != 0) {
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            Gson gson = new Gson();
                            searchStudent = gson.fromJson(jsonObject.toString(), SearchStudent.class);

                            String firstName = "";
                            // Both null and the literal text "null" become empty, so first "Ana",
                            // no middle name and last "Ruiz" give "Ana  Ruiz" with two spaces.
                            if (searchStudent.getFirstName() != null && !searchStudent.getFirstName().equals("null")) {
                                firstName = searchStudent.getFirstName();
                            }
                            String middle = "";
                            if (searchStudent.getMiddle() != null && !searchStudent.getMiddle().equals("null")) {
                                middle = searchStudent.getMiddle();
                            }
                            String lastName = "";
                            if (searchStudent.getLastName() != null && !searchStudent.getLastName().equals("null")) {
                                lastName = searchStudent.getLastName();
                            }
                            StudentModel studentModel = new StudentModel(firstName+" "+middle+" "+lastName, "" +
                                    searchStudent.getStudentId(),
                                    searchStudent.getGrade(), searchStudent.getHomeroom(), "https://" + searchStudent.getImageHost() + searchStudent.getImageUrl(), "" + searchStudent.getStudentNumber());

                            studentModelArrayList.add(studentModel);
                            studentAdapter.notifyDataSetChanged();
                            // Hidden after each appended row, so the first search reply that has a
                            // match already dismisses it.
                            DataManager.getInstance().hideProgressMessage();
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            Toast.makeText(context, "server error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemRemoveClickEvent(int position) {

    }


}
