/*
 * Lets a parent pick which alerts to receive for one student and saves that choice. On creation it
 * fills the header from the student held in DataManager, shows a progress message and asks the
 * server for the alert names. onResponce sends that reply to setData, which builds seven checked
 * options for NotificationOptionAdapter. Pressing the finish row reads the checks back, writes
 * them to the local DatabaseHelper and posts the checked names to the add/modify student service.
 * The second reply shows a dialog that leads to SettingActivity, and the student mode in
 * DataManager decides the visible links, the button label and whether finishing saves at all.
 */
package drarelio.parent.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.adapter.NotificationAdapter;
import drarelio.parent.adapter.NotificationOptionAdapter;
import drarelio.parent.appmanager.Constant;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.interfaces.OnResponseListener;
import drarelio.parent.model.NotificationModel;
import drarelio.parent.util.DatabaseHelper;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.SharedPreference;
import drarelio.parent.util.Single;

public class NotificationOptionActivity extends AppCompatActivity implements View.OnClickListener, OnResponseListener {

    private static final int REQUEST_CODE_ENABLE = 11;

    ImageView ivBack;
    TextView studentName, studentGrade, txt_add_ano_stu, textFinish;
    CircleImageView circleImg;
    LinearLayout linear_finish;
    private RecyclerView notificationList;
    LinearLayoutManager manager;

    /**
     * Seven options in a fixed order built by setData; this order matches the seven columns
     * written in AddStudentApi.
     */
    private ArrayList<NotificationModel> notificationModels;
    NotificationOptionAdapter notificationOptionAdapter;
    /**
     * Names of the checked options only; stored in Single and sent as NotificationOptions.
     */
    public ArrayList<String> arrayList;
    /**
     * One entry per option in list order, filled in onClick and read by index 0 to 6 in
     * AddStudentApi.
     */
    public ArrayList<String> notiList;

    /**
     * Intent extra "StudentId", used as the key of the local row and passed to the adapter; the
     * posted StudentId comes from DataManager's searched student instead.
     */
    String studentId = "";
    private NotificationAdapter notificationAdapter;
    DatabaseHelper myDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_option);
        // Read before setUpPane so the adapter and the local insert see it; null when the extra is
        // missing.
        studentId = getIntent().getStringExtra("StudentId");
        myDb = new DatabaseHelper(this);
        setUpPane();
    }

    private void setUpPane() {
        linear_finish = findViewById(R.id.linear_finish);
        notificationList = findViewById(R.id.notificationList);
        // Stays visible until onResponce answers the options request.
        DataManager.getInstance().showProgressMessage(this);
        manager = new LinearLayoutManager(this);
        notificationList.setLayoutManager(manager);
        notificationList.setItemAnimator(new DefaultItemAnimator());
        notificationList.setNestedScrollingEnabled(false);
        ivBack = findViewById(R.id.ivBack);
        studentName = findViewById(R.id.studentName);
        studentGrade = findViewById(R.id.studentGrade);
        circleImg = findViewById(R.id.circleImg);
        txt_add_ano_stu = findViewById(R.id.txt_add_ano_stu);
        textFinish = findViewById(R.id.textFinish);

        linear_finish.setOnClickListener(this);
        txt_add_ano_stu.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // The add-another-student link is hidden when this screen is reached from adding a student
        // or from the student list, and shown for any other mode.
        if (DataManager.getInstance().getStudentMode().equals("AddStudentActivity") || DataManager.getInstance().getStudentMode().equals(Constant.STUDENT_LIST)) {
            txt_add_ano_stu.setVisibility(View.GONE);
        } else {
            txt_add_ano_stu.setVisibility(View.VISIBLE);

        }
        // From the student list the finish row saves changes to an existing student, so its label
        // reads Update.
        if (DataManager.getInstance().getStudentMode().equals(Constant.STUDENT_LIST)) {
            textFinish.setText("Update");
        }
        studentName.setText(DataManager.getInstance().getSearchStudent().getFirstName() + " " + DataManager.getInstance().getSearchStudent().getLastName());
        studentGrade.setText("Grade : " + DataManager.getInstance().getSearchStudent().getGrade());
        Glide.with(this).applyDefaultRequestOptions(new RequestOptions().error(R.mipmap.img)).load("https://" + (DataManager.getInstance().getSearchStudent().getImageHost() + DataManager.getInstance().getSearchStudent().getImageUrl())).into(circleImg);

        // Called last, so every view and listener exists before a reply can arrive.
        fetchAllNotificationData();
    }

    private void fetchAllNotificationData() {
        // The tag "NOTIFICATION_ACTIVITY" is how onResponce tells this reply apart from the save
        // reply.
        ServiceManager.getInstance().GetData(this, Constant.NOTIFICATION_URL, "NOTIFICATION_ACTIVITY", this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.txt_add_ano_stu:
                finish();
                break;
            case R.id.linear_finish:
                // In this mode finishing only closes the screen and nothing is saved.
                if (DataManager.getInstance().getStudentMode().equals("NotificationOptionsActivity")) {
                    finish();
                } else if (notificationOptionAdapter != null) {
                    // The options must have loaded, so there is a choice to save.
                    arrayList = new ArrayList<>();
                    // notiList keeps one slot per option, empty when the option is unchecked
                    notiList = new ArrayList<>();
                    // Example: with options 0 and 2 checked, arrayList holds two names and
                    // notiList holds name, "", name, "", "", "", "".
                    for (int i = 0; i < notificationOptionAdapter.getNotificationModelArrayList().size(); i++) {
                        if (notificationOptionAdapter.getNotificationModelArrayList().get(i).isNotificationCheck()) {
                            arrayList.add(notificationOptionAdapter.getNotificationModelArrayList().get(i).getNotificationName());
                            notiList.add(notificationOptionAdapter.getNotificationModelArrayList().get(i).getNotificationName());
                        }else{
                            notiList.add("");
                        }
                    }
                    // AddStudentApi reads the checked names back from Single when it builds the
                    // request body.
                    Single.getSingle().setArrayList(arrayList);

                    AddStudentApi();
                }
                break;
        }
    }

    public void onBackPressed() {
        finish();
    }

    /**
     * Writes the local row first and then posts; the reply reaches onResponce under the tag
     * "AddNotificationOptionsActivity".
     */
    private void AddStudentApi() {
        // Reads exactly seven slots, matching the seven options setData creates; a shorter
        // notiList would throw IndexOutOfBoundsException.
        boolean isInserted = myDb.insertData(studentId, notiList.get(0), notiList.get(1),
                notiList.get(2), notiList.get(3), notiList.get(4), notiList.get(5), notiList.get(6));
        Log.e("isInserted--",""+isInserted);
        // Shown again for the post; onResponce hides it.
        DataManager.getInstance().showProgressMessage(this);

        try {
            JSONObject jsonObject = new JSONObject();
            // Person id, relationship and phone come from shared preferences; the student id comes
            // from the searched student, not the Intent extra.
            jsonObject.put("PeerPersonId", SharedPreference.getSharedPrefData(this, "Person"));
            jsonObject.put("Relationship", SharedPreference.getSharedPrefData(this, "personStatus"));
            jsonObject.put("StudentId", DataManager.getInstance().getSearchStudent().getStudentId() + "");
            jsonObject.put("CellPhone", SharedPreference.getSharedPrefData(this, "personMobile"));
            // Holds only checked names, so the array is empty when nothing is checked.
            jsonObject.put("NotificationOptions", new JSONArray(Single.getSingle().getArrayList()));
            Log.e("Data", jsonObject.toString());
            ServiceManager.getInstance().PostData(this, jsonObject.toString(), Constant.BASE_URL + Constant.DATA_SERVICE + Constant.ADD_MODIFY_STUDENT_API, "AddNotificationOptionsActivity", this);

        } catch (Exception ignored) {
            ignored.getStackTrace();
        }

    }

    /**
     * Sets a ListView's height to the sum of its measured rows plus the dividers between them; it
     * returns without change when the list has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Uses the list's current width with UNSPECIFIED mode, so rows are measured without a
        // width limit.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view goes back in as convertView, so the adapter may reuse it.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                // Only the first row gets layout params here; a reused view keeps them.
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 40 px with 2 px dividers give 120 + 2 × 2 = 124 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void setData(String response) {
        try {
            // The alert names sit under "data"; a missing or non-object "data" throws
            // JSONException, and no adapter is set.
            JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
            notificationModels = new ArrayList<>();
            // optString gives "" for a missing key, so all seven rows are added each time and
            // every option starts checked.
            notificationModels.add(new NotificationModel(jsonObject.optString("PresentAlert"), true));
            notificationModels.add(new NotificationModel(jsonObject.optString("TardyAlert"), true));
            notificationModels.add(new NotificationModel(jsonObject.optString("AbsentAlert"), true));
            notificationModels.add(new NotificationModel(jsonObject.optString("ConsequenceAlert"), true));
            notificationModels.add(new NotificationModel(jsonObject.optString("CutAlert"), true));
            notificationModels.add(new NotificationModel(jsonObject.optString("FineAlert"), true));
            notificationModels.add(new NotificationModel(jsonObject.optString("AllAlerts"), true));
            notificationOptionAdapter = new NotificationOptionAdapter(this, notificationModels, studentId, notificationModels.size());
            notificationList.setAdapter(notificationOptionAdapter);
            DataManager.getInstance().hideProgressMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResponce(String response, String requestTag, int statuscode) {
        DataManager.getInstance().hideProgressMessage();

        if (response != null) {
            if (statuscode == 200) {
                // Any other tag is treated as the reply to the save post.
                if (requestTag.equals("NOTIFICATION_ACTIVITY")) {
                    DataManager.getInstance().hideProgressMessage();
                    setData(response);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // The message is the server's responseText, or "" when that key is absent.
                        builder.setTitle("Successful")
                                .setMessage(jsonObject.optString("responseText"))
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, final int id) {
                                        dialog.dismiss();
                                        // Because the dialog can't be cancelled, OK is the only
                                        // way on: it opens SettingActivity and closes this screen.
                                        startActivity(new Intent(NotificationOptionActivity.this, SettingActivity.class));
                                        finish();

                                    }
                                });
                        final AlertDialog alert = builder.create();
                        alert.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface arg0) {
                                // The colour is set in onShow because getButton returns the button
                                // only once the dialog has been shown.
                                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));

                            }
                        });
                        alert.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(this, "server error", Toast.LENGTH_LONG).show();
            }
        }
    }
}
