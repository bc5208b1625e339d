/*
 * Second signup step: shows the searched student's name, grade and photo, fetches the alert types
 * from the server, and lets the parent tick which alerts to receive. setUpPane fills the header
 * and starts the fetch. onResponce routes each reply by request tag: the options reply goes to
 * setData, which builds a seven-item option adapter, and any other reply is treated as the signup
 * result and shows a success dialog that leads to login. Tapping add-another or finish first
 * records the ticks in the local database and in DataManager's shared student JSON array. Finish
 * then posts the whole account through SignUp, including every student recorded so far.
 */
package drarelio.parent.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;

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
import drarelio.parent.util.ConnectivityReceiver;
import drarelio.parent.util.DatabaseHelper;
import drarelio.parent.util.MyApplication;
import drarelio.parent.util.ServiceManager;
import drarelio.parent.util.Single;

public class SignupTwoActivity extends AppCompatActivity
        implements View.OnClickListener, OnResponseListener, ConnectivityReceiver.ConnectivityReceiverListener {
    ImageView ivBack;
    TextView txt_add_ano_stu;
    NotificationOptionAdapter notificationOptionAdapter;
    DatabaseHelper myDb;
    RelativeLayout relative_main;
    /**
     * Holds only the names of the checked options. It is rebuilt on each getSelectedData call and
     * handed to Single.
     */
    public ArrayList<String> arrayList;

    CircleImageView circleImg;
    TextView studentName, studentGrade;
    LinearLayout linear_finish;

    LinearLayoutManager manager;

    RecyclerView notificationList;
    NotificationAdapter notificationAdapter;
    private ArrayList<NotificationModel> notificationModels;
    /**
     * Has one slot per option in adapter order, holding the name when checked and an empty string
     * when not, so its positions line up with the seven database columns.
     */
    public ArrayList<String> notiList;
    // This student's place in the shared student array once recorded, so a repeat tap replaces it.
    private int studentEntry = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_two);
        myDb = new DatabaseHelper(this);
        setUpPane();
    }

    private void setUpPane() {

        linear_finish = findViewById(R.id.linear_finish);
        circleImg = findViewById(R.id.circleImg);
        studentName = findViewById(R.id.studentName);
        studentGrade = findViewById(R.id.studentGrade);
        relative_main = findViewById(R.id.relative_main);

        // Each name part stays empty when the searched student's value is null or the literal text
        // "null", so a student with no middle name shows as "First  Last" with two spaces.
        String fName = "", mName = "", lName = "";
        if (DataManager.getInstance().getSearchStudent().getFirstName() != null) {
            if (!DataManager.getInstance().getSearchStudent().getFirstName().equals("null"))
                fName = DataManager.getInstance().getSearchStudent().getFirstName();
        }
        if (DataManager.getInstance().getSearchStudent().getMiddle() != null) {
            if (!DataManager.getInstance().getSearchStudent().getMiddle().equals("null"))
                mName = DataManager.getInstance().getSearchStudent().getMiddle();
        }
        if (DataManager.getInstance().getSearchStudent().getLastName() != null) {
            if (!DataManager.getInstance().getSearchStudent().getLastName().equals("null"))
                lName = DataManager.getInstance().getSearchStudent().getLastName();
        }
        studentName.setText(fName + " " + mName + " " + lName);
        studentGrade.setText("Grade : " + DataManager.getInstance().getSearchStudent().getGrade());
        Glide.with(this)
                .applyDefaultRequestOptions(new RequestOptions().error(R.mipmap.img))
                .load("https://" + DataManager.getInstance().getSearchStudent().getImageHost() + DataManager.getInstance().getSearchStudent().getImageUrl())
                .into(circleImg);

        notificationList = findViewById(R.id.notificationList);
        manager = new LinearLayoutManager(this);
        notificationList.setLayoutManager(manager);
        notificationList.setItemAnimator(new DefaultItemAnimator());
        notificationList.setNestedScrollingEnabled(false);

        ivBack = findViewById(R.id.ivBack);
        txt_add_ano_stu = findViewById(R.id.txt_add_ano_stu);

        linear_finish.setOnClickListener(this);
        txt_add_ano_stu.setOnClickListener(this);
        ivBack.setOnClickListener(this);


        // This progress message is closed in onResponce when the options reply arrives.
        DataManager.getInstance().showProgressMessage(this);
        fetchAllNotificationData();
    }

    /**
     * Issues a GET tagged "SignupNotification". The reply returns through onResponce on this
     * activity, which matches on that tag to call setData.
     */
    private void fetchAllNotificationData() {
        String webUrl = Constant.NOTIFICATION_URL;
        ServiceManager.getInstance().GetData(this, webUrl, "SignupNotification", this);
    }

    /**** Sets the height of the ListView to the total height of all its items. ****/
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        // The list's current width is wrapped as a measure spec and reused for every row. The
        // previous row view is passed back into getView so the adapter may reuse it.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so n rows add n-1 divider heights. For example, three
        // rows of 40px with 2px dividers give 120 + 4 = 124px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    @Override
    public void onClick(View view) {
        // Until the options have loaded there is no choice to record, so only back acts.
        if (notificationOptionAdapter == null && view.getId() != R.id.ivBack)
            return;
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            // Records the current choices and raises DataManager's add-another flag, then closes
            // this screen.
            case R.id.txt_add_ano_stu:
                DataManager.getInstance().setFlagAddAnother(true);
                getSelectedData();
                onBackPressed();
                break;
            // Choices are recorded before SignUp so that the posted StudentPeerAccounts already
            // holds this student's entry.
            case R.id.linear_finish:
                getSelectedData();
                SignUp();
                break;
        }
    }


    /**
     * Walks the adapter's option models in order, collecting checked names into arrayList and a
     * name-or-blank slot into notiList. For example, if only the second and third options are
     * checked, arrayList holds those two names, and notiList has them at indexes 1 and 2 with
     * blanks in the other five slots.
     */
    private void getSelectedData() {
        arrayList = new ArrayList<>();
        notiList = new ArrayList<>();
        for (int i = 0; i < notificationOptionAdapter.getNotificationModelArrayList().size(); i++) {
            if (notificationOptionAdapter.getNotificationModelArrayList().get(i).isNotificationCheck()) {
                arrayList.add(notificationOptionAdapter.getNotificationModelArrayList().get(i).getNotificationName());
                notiList.add(notificationOptionAdapter.getNotificationModelArrayList().get(i).getNotificationName());
            } else {
                notiList.add("");
            }
        }
        // Single receives only the checked names, not the blank slots.
        Single.getSingle().setArrayList(arrayList);

        // Indexes 0 to 6 match the seven options setData builds. Fewer entries would throw
        // IndexOutOfBoundsException. A repeat tap replaces this student's earlier row.
        myDb.deleteData(Single.getSingle().getStudent_id());
        boolean isInserted = myDb.insertData(Single.getSingle().getStudent_id(), notiList.get(0), notiList.get(1), notiList.get(2), notiList.get(3),
                notiList.get(4), notiList.get(5), notiList.get(6));

        Log.e("isInserted--", "" + isInserted);

        // The entry holds the relation and student id from Single plus the checked names as an
        // array. A JSONException here skips the shared-array updates, but by then the database row
        // has already been written.
        try {
            JSONObject object = new JSONObject();
            object.put("Relationship", Single.getSingle().getRelation());
            object.put("StudentId", Single.getSingle().getStudent_id());
            JSONArray jsonArray = new JSONArray(arrayList);
            object.put("NotificationOptions", jsonArray);
            // Each screen appends one student entry, replaced on a repeat tap. These accumulate
            // across students and are sent as StudentPeerAccounts.
            if (studentEntry < 0)
                studentEntry = DataManager.getInstance().getStudentJsonArray().length();
            DataManager.getInstance().getStudentJsonArray().put(studentEntry, object);
            // These three DataManager calls run on every tap, whatever the value of studentEntry.
            DataManager.getInstance().addStudentJsonArrayList(object);
            DataManager.getInstance().addStudentDetailArrayList("" + object);
            DataManager.getInstance().addNotificationArrayList("" + jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only finishes, skipping the default back handling, so both system back and the ivBack tap
     * simply close this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds exactly seven models in a fixed order, each starting checked. getSelectedData's
     * indexes 0 to 6 and the database columns depend on this order. A missing key gives an empty
     * name through optString rather than an error.
     */
    private void setData(String response) {
        try {
            // If the reply has no "data" object, the JSONException skips the adapter setup.
            // notificationOptionAdapter then stays null, so onClick keeps ignoring every tap
            // except back.
            JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
            notificationModels = new ArrayList<>();
            notificationModels.add(new NotificationModel(jsonObject.optString("PresentAlert"), true));
            notificationModels.add(new NotificationModel(jsonObject.optString("TardyAlert"), true));
            notificationModels.add(new NotificationModel(jsonObject.optString("AbsentAlert"), true));
            notificationModels.add(new NotificationModel(jsonObject.optString("ConsequenceAlert"), true));
            notificationModels.add(new NotificationModel(jsonObject.optString("CutAlert"), true));
            notificationModels.add(new NotificationModel(jsonObject.optString("FineAlert"), true));
            notificationModels.add(new NotificationModel(jsonObject.optString("AllAlerts"), true));

            // The adapter built here is the one getSelectedData later reads the checked flags
            // from.
            notificationOptionAdapter = new NotificationOptionAdapter(this, notificationModels, Single.getSingle().getStudent_id(), notificationModels.size());
            notificationList.setAdapter(notificationOptionAdapter);
            DataManager.getInstance().hideProgressMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the parent's account fields held in Single, together with every student entry gathered
     * in DataManager's array, to the signup endpoint. The reply arrives in onResponce tagged
     * "ConFirmPinFragment", which takes the non-options branch and shows the success dialog.
     */
    private void SignUp() {
        DataManager.getInstance().showProgressMessage(this);
        try {
            JSONObject object = new JSONObject();

            object.put("Email", Single.getSingle().getEmailId());
            object.put("FirstName", Single.getSingle().getF_name());
            object.put("LastName", Single.getSingle().getL_name());
            object.put("Street", Single.getSingle().getStreet());
            object.put("City", Single.getSingle().getCity());
            object.put("State", Single.getSingle().getState());
            object.put("PostalCode", Single.getSingle().getZip());
            object.put("CellPhone", Single.getSingle().getPhone());
            object.put("Pin", Single.getSingle().getPassword());
            object.put("StudentPeerAccounts", DataManager.getInstance().getStudentJsonArray());
            // The device serial, plus the push token and endpoint read from MainActivity's static
            // fields, travel with the request.
            object.put("serial_number", Build.SERIAL);
            object.put("IsMobile", true);
            object.put("device_token", MainActivity.token);
            object.put("end_point", MainActivity.endPoint);
            String webServiceInfo = Constant.BASE_URL + Constant.DATA_SERVICE + Constant.SIGNUP_URL;
            ServiceManager.getInstance().PostData(this, object.toString(), webServiceInfo, "ConFirmPinFragment", this);

        } catch (Exception e) {
            e.getStackTrace();
            DataManager.getInstance().hideProgressMessage();
        }
    }

    /**
     * Closes the progress message first for every reply. A null response shows a server-error
     * toast, and a non-200 status with a body does nothing more. The options tag goes to setData,
     * and any other tag is handled as the signup reply.
     */
    @Override
    public void onResponce(String response, String requestTag, int status) {
        DataManager.getInstance().hideProgressMessage();
        if (response != null) {
            if (status == 200) {
                if (requestTag.equals("SignupNotification")) {
                    setData(response);
                } else {
                    try {
                        final JSONObject object = new JSONObject(response);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // The dialog ignores back and outside taps, so Ok is the only way on. Ok
                        // sets the login student mode and opens LoginActivity in a new cleared
                        // task, which drops this signup flow from the back stack.
                        builder.setTitle("Successful")
                                .setMessage(object.optString("responseText"))
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        DataManager.getInstance().setStudentMode("loginFragment");
                                        Intent intent = new Intent(SignupTwoActivity.this, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                        final AlertDialog alert = builder.create();
                        // The positive button's colour is set in onShow because the dialog's
                        // button views are in place once it is shown.
                        alert.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface arg0) {
                                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
                            }
                        });
                        alert.show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else Toast.makeText(this, "server error", Toast.LENGTH_LONG).show();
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
     * Only the offline case shows anything. Regaining a connection shows no message.
     */
    private void showSnack(boolean isConnected) {
        String message;
        int color;
        if (!isConnected) {
            Log.e(" Not Connected====", "Network Not connect");
            message = "Sorry! Not connected to internet";
            color = Color.RED;
            Snackbar snackbar = Snackbar.make(relative_main, message, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            // The snackbar's own text view is found by the material library id so that its colour
            // can be set to red.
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
