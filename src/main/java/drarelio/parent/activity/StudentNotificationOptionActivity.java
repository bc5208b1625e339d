/*
 * Shows and edits the alert options chosen for one student. On create it fills the header from
 * DataManager's current student model and fetches the option names under the tag
 * NOTIFICATION_ACTIVITY. setData reads seven names from the reply's "data" object and ticks them
 * from the student's local database row, inserting a row with all seven when none exists. It then
 * hands seven models to NotificationOptionAdapter. Update collects the ticked names, overwrites
 * the local row with a name or "No" per position, and posts the names with the stored person
 * details; the success dialog opens SettingActivity and closes this screen.
 */
package drarelio.parent.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import drarelio.parent.util.SharedPreferenceManager;
import drarelio.parent.util.Single;

public class StudentNotificationOptionActivity extends AppCompatActivity implements View.OnClickListener, OnResponseListener {

    CircleImageView        circleImg;
    TextView studentName, studentGrade, txt_add_ano_stu, textFinish;
    ImageView              ivBack;
    SharedPreferenceManager sharedPreferenceManager;
    DatabaseHelper         myDb;
    LinearLayout linear_finish;
    LinearLayoutManager manager;
    /**
     * Names of the ticked options only; this is the list sent to the server.
     */
    public ArrayList<String> arrayList;
    /**
     * One entry per option in adapter order: the option name if ticked, otherwise "No". Positions
     * 0 to 6 are written to the local row.
     */
    public ArrayList<String> notiList;
    String studentId = "";
    /**
     * Values read from the student's local row, or the seven server names when no row exists;
     * setData compares these against the server names.
     */
    ArrayList<String> notifications = new ArrayList<>();
    private ArrayList<NotificationModel> notificationModels;
    private static final int REQUEST_CODE_ENABLE = 11;
    private RecyclerView             notificationList;
    private NotificationAdapter      notificationAdapter;
    NotificationOptionAdapter notificationOptionAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_option);
        // getStringExtra returns null when the extra is absent. This id keys the local database
        // rows, while the server request uses the id from DataManager's student model.
        studentId = getIntent().getStringExtra("StudentId");
        myDb = new DatabaseHelper(this);
        sharedPreferenceManager = new SharedPreferenceManager(this);
        setUpPane();
    }

    private void setUpPane() {

        linear_finish = findViewById(R.id.linear_finish);
        notificationList = findViewById(R.id.notificationList);
        // Shown before the fetch; onResponce hides it, and setData hides it again once the adapter
        // is set.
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
        // The mode string is set by other screens; for example, StudentListActivity stores
        // "loginFragment", which leaves the link visible.
        if (DataManager.getInstance().getStudentMode().equals("AddStudentActivity") || DataManager.getInstance().getStudentMode().equals(Constant.STUDENT_LIST)) {
            txt_add_ano_stu.setVisibility(View.GONE);
        } else {
            txt_add_ano_stu.setVisibility(View.VISIBLE);
        }
        textFinish.setText("Update");
        studentName.setText(DataManager.getInstance().getStudentModel().getStudentName());
        studentGrade.setText("Grade : " + DataManager.getInstance().getStudentModel().getStudentGrade());

        // Glide loads the student image address into the circle view and shows R.mipmap.img if the
        // load fails.
        Glide.with(this).applyDefaultRequestOptions(new RequestOptions()
                .error(R.mipmap.img)).load(DataManager.getInstance().getStudentModel().getStudentImg()).into(circleImg);
        fetchAllNotificationData();

    }

    private void fetchAllNotificationData() {
        // The tag NOTIFICATION_ACTIVITY routes the reply to setData through onResponce.
        ServiceManager.getInstance().GetData(this, Constant.NOTIFICATION_URL, "NOTIFICATION_ACTIVITY", this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.linear_finish:
                // The options must have loaded, so there is a choice to send.
                if (notificationOptionAdapter != null)
                    updateNotification();
                break;
            case R.id.txt_add_ano_stu:
                // Closes this screen and returns to the one below it in the back stack.
                finish();
                break;
        }
    }

    private void updateNotification() {
        arrayList = new ArrayList<>();
        notiList = new ArrayList<>();
        // With the first and third of seven options ticked, arrayList becomes [name1, name3] and
        // notiList becomes [name1, "No", name3, "No", "No", "No", "No"].
        for (int i = 0; i < notificationOptionAdapter.getNotificationModelArrayList().size(); i++) {
            if (notificationOptionAdapter.getNotificationModelArrayList().get(i).isNotificationCheck()) {
                arrayList.add(notificationOptionAdapter.getNotificationModelArrayList().get(i).getNotificationName());
                notiList.add(notificationOptionAdapter.getNotificationModelArrayList().get(i).getNotificationName());
            } else {
                notiList.add("No");
            }


        }

        // Stored in Single and read back when the request body is built below.
        Single.getSingle().setArrayList(arrayList);
        Log.e("Notification Checked", "" + notiList.toString());
        // Reads notiList positions 0 to 6, so the adapter must hold at least seven models; setData
        // always builds exactly seven.
        Log.e("isUpdated--", "" + myDb.updateData(studentId, notiList.get(0), notiList.get(1), notiList.get(2), notiList.get(3), notiList.get(4), notiList.get(5), notiList.get(6)));
        Log.e("Notification ", "" + arrayList.size());
        // Shown here and hidden by onResponce when the update reply arrives.
        DataManager.getInstance().showProgressMessage(this);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("PeerPersonId", SharedPreference.getSharedPrefData(this, "Person"));
            jsonObject.put("Relationship", SharedPreference.getSharedPrefData(this, "personStatus"));
            jsonObject.put("StudentId", "" + DataManager.getInstance().getStudentModel().getStudentId());
            jsonObject.put("CellPhone", SharedPreference.getSharedPrefData(this, "personMobile"));
            // Only the ticked names are sent; if none are ticked, NotificationOptions is an empty
            // array.
            jsonObject.put("NotificationOptions", new JSONArray(Single.getSingle().getArrayList()));
            Log.e("Data", jsonObject.toString());

            // The tag UpdateNotificationOptionsActivity is not NOTIFICATION_ACTIVITY, so a 200
            // reply reaches the success-dialog branch of onResponce.
            ServiceManager.getInstance().PostData(this, jsonObject.toString(), Constant.BASE_URL + Constant.DATA_SERVICE + Constant.ADD_MODIFY_STUDENT_API, "UpdateNotificationOptionsActivity", this);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, which closes the screen the same way as the
        // back arrow.
        this.finish();
    }

    /**
     * Sets the list's height to the sum of its items' measured heights plus the dividers between
     * them. For example, three items of 40px with a 2px divider give 120 + 2 × 2 = 124px. It
     * returns at once when the list has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int    totalHeight  = 0;
        int    desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View   listItem     = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The view returned for one position is passed back as the convertView for the next,
            // so the adapter may reuse it.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                // Only the first item gets explicit layout params, using the list-width spec and
                // wrap-content height, before it is measured.
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void setData(String myResponse) {
        try {
            // One flag per option row, in the same order as the models built at the end.
            boolean PresentAlert = false, TardyAlert  = false, AbsentAlert = false, ConsequenceAlert = false, CutAlert  = false, FineAlert  = false, SuspensionAlert  = false;

            // If "data" is missing, JSONException is caught below and no adapter is set, so the
            // Update button does nothing.
            JSONObject jsonObject = new JSONObject(myResponse).getJSONObject("data");
            notificationModels = new ArrayList<>();

            // Columns 1 to 7 are read as the seven stored option values, in the same order that
            // insertData and updateData take them.
            Cursor res = myDb.getData(studentId);
            Log.e("Data", "" + res.getCount());

            if (res != null && res.getCount() > 0) {
                if (res.moveToFirst()) {
                    do {
                        // Each matching row appends seven strings, so more than one row for the id
                        // adds more values to compare.
                        notifications.add(res.getString(1));
                        notifications.add(res.getString(2));
                        notifications.add(res.getString(3));
                        notifications.add(res.getString(4));
                        notifications.add(res.getString(5));
                        notifications.add(res.getString(6));
                        notifications.add(res.getString(7));
                    } while (res.moveToNext());
                }
            }
            res.close();
            Log.e("Data", "" + res);
            Log.e("NotificationOptions", notifications.toString());

            // Stored options mark the matching alerts; with nothing stored, all alerts start enabled and are saved
            if (notifications.size() > 0) {
                for (int i = 0; i < notifications.size(); i++) {
                    // Matching ignores position: a stored value equal to an option's server name
                    // ticks that option, while a stored "No" ticks nothing. For example, a row
                    // holding only the tardy name and six "No"s ticks TardyAlert alone. A stored
                    // AllAlerts name ticks all seven flags.
                    if (notifications.get(i).equals( jsonObject.optString("PresentAlert"))) {
                        PresentAlert = true;
                    }
                    if (notifications.get(i).equals( jsonObject.optString("TardyAlert"))) {
                        TardyAlert = true;
                    }
                    if (notifications.get(i).equals(jsonObject.optString("AbsentAlert"))) {
                        AbsentAlert = true;
                    }
                    if (notifications.get(i).equals( jsonObject.optString("ConsequenceAlert"))) {
                        ConsequenceAlert = true;
                    }
                    if (notifications.get(i).equals( jsonObject.optString("CutAlert"))) {
                        CutAlert = true;
                    }
                    if (notifications.get(i).equals( jsonObject.optString("FineAlert"))) {
                        FineAlert = true;
                    }
                    if (notifications.get(i).equals( jsonObject.optString("AllAlerts"))) {
                        PresentAlert = true;
                        TardyAlert  = true;
                        AbsentAlert = true;
                        ConsequenceAlert  = true;
                        CutAlert  = true;
                        FineAlert  = true;
                        SuspensionAlert = true;
                    }
                }
            } else {
                // When the student has no row, the seven server names are stored as the row, every
                // flag starts true, and every option is shown ticked.
                notifications = new ArrayList<>();
                notifications.add(jsonObject.optString("PresentAlert"));
                notifications.add(jsonObject.optString("TardyAlert"));
                notifications.add(jsonObject.optString("AbsentAlert"));
                notifications.add(jsonObject.optString("ConsequenceAlert"));
                notifications.add(jsonObject.optString("CutAlert"));
                notifications.add(jsonObject.optString("FineAlert"));
                notifications.add(jsonObject.optString("AllAlerts"));
                AbsentAlert =true;
                TardyAlert =true;
                ConsequenceAlert = true;
                CutAlert = true;
                FineAlert =true;
                SuspensionAlert =true;
                PresentAlert =true;
                Log.e("isUpdated--", "" + myDb.insertData(studentId, notifications.get(0), notifications.get(1), notifications.get(2), notifications.get(3), notifications.get(4), notifications.get(5), notifications.get(6)));

            }
            notificationModels.add(new NotificationModel(jsonObject.optString("PresentAlert"), PresentAlert));
            notificationModels.add(new NotificationModel(jsonObject.optString("TardyAlert"), TardyAlert));
            notificationModels.add(new NotificationModel(jsonObject.optString("AbsentAlert"), AbsentAlert));
            notificationModels.add(new NotificationModel(jsonObject.optString("ConsequenceAlert"), ConsequenceAlert));
            notificationModels.add(new NotificationModel(jsonObject.optString("CutAlert"), CutAlert));
            notificationModels.add(new NotificationModel(jsonObject.optString("FineAlert"), FineAlert));
            // The seventh row is labelled with the AllAlerts name, and its tick comes from
            // SuspensionAlert, which is set only by an AllAlerts match or a fresh insert.
            notificationModels.add(new NotificationModel(jsonObject.optString("AllAlerts"), SuspensionAlert));
            // The last argument is the number of ticked entries.
            int checked = 0;
            // For example, a fresh insert ticks all seven models, so checked is 7.
            for (NotificationModel model : notificationModels) if (model.isNotificationCheck()) checked++;
            notificationOptionAdapter = new NotificationOptionAdapter(this, notificationModels, studentId, checked);
            notificationList.setAdapter(notificationOptionAdapter);
            DataManager.getInstance().hideProgressMessage();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponce(String myResponse, String methodName, int errorCode) {
        DataManager.getInstance().hideProgressMessage();
        // A null reply is ignored entirely, with no toast or dialog.
        if (myResponse != null) {
            if (errorCode == 200) {
                if (methodName.equals("NOTIFICATION_ACTIVITY")) {
                    DataManager.getInstance().hideProgressMessage();
                    setData(myResponse);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(myResponse);
                        AlertDialog.Builder adb = new AlertDialog.Builder(this);
                        adb.setTitle("Successful")
                                .setMessage(jsonObject.optString("responseText"))
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        startActivity(new Intent(StudentNotificationOptionActivity.this, SettingActivity.class));
                                        // SettingActivity is started before this screen finishes,
                                        // so the user lands there rather than on the previous
                                        // screen.
                                        finish();
                                    }
                                });

                        AlertDialog alert = adb.create();
                        // The button colour is set once the dialog shows, because getButton
                        // returns the button only then.
                        alert.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                alert.getButton(DialogInterface.BUTTON_POSITIVE)
                                        .setTextColor(getResources().getColor(R.color.black));
                            }
                        });
                        alert.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // A non-200 code shows only a toast and leaves the screen and the local row as
                // they are.
                Toast.makeText(this, "server error", Toast.LENGTH_LONG).show();
            }
        }
    }
}
