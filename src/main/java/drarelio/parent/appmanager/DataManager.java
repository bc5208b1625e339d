/*
 * Holds one shared object that carries data between screens and offers small UI helpers. Screens
 * reach it through getInstance, store values with setters and read them back later, so whatever
 * one screen sets stays visible to all the others until it is replaced or cleared. The helpers
 * format millisecond times as text, underline a string, load an image file, and show or hide a
 * modal loading dialog. The dialog's state lives in mDialog and isProgressDialogRunning, so
 * hideProgressMessage must follow each showProgressMessage.
 */
package drarelio.parent.appmanager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import drarelio.parent.R;
import drarelio.parent.model.SearchStudent;
import drarelio.parent.model.StudentModel;
import drarelio.parent.model.StudentNotificationModel;

/**
 * Singleton Pattern
 * to store data at one place
 */

public class DataManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null; the private
     * constructor keeps this the only instance.
     */
    private static final DataManager ourInstance = new DataManager();

    /**
     * Null until setActivity is called.
     */
    private AppCompatActivity activity;

    public static DataManager getInstance() {
        return ourInstance;
    }

    private DataManager() {
    }

    /**
     * Formats in the device's default time zone and locale: for example, 0 with pattern yyyy-MM-dd
     * gives 1970-01-01 in UTC but 1969-12-31 in a zone behind UTC. An invalid pattern throws
     * IllegalArgumentException, and a new formatter is built on each call.
     */
    public String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    //getActivity
    public AppCompatActivity getActivity() {
        return activity;
    }

    //setActivity
    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public Spannable underLineText(String s) {
        Spannable spannable = new SpannableString(s);
        // The span runs from 0 to the full length, so the whole string is underlined; an empty
        // string gets a zero-length span.
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
        return spannable;
    }

    public Bitmap getBitmap(String path) {

        Bitmap bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
        // Scales to the decoded image's own width and height with filtering on, so the size stays
        // the same.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
    }


    /**
     * Holds the dialog from the latest showProgressMessage call; it stays referenced after
     * dismissal, and hideProgressMessage skips dismissing only while the field is still null.
     */
    private Dialog mDialog;
    private boolean isProgressDialogRunning = false;

    public void showProgressMessage(Activity activity) {

        try {
            // Dismisses any dialog still tracked before building a new one, so repeated calls
            // leave a single loading dialog on screen rather than a stack.
            if (isProgressDialogRunning) {
                hideProgressMessage();
            }
            // The flag is set before the dialog is built, so if building or showing throws, the
            // flag is already true and the next call still runs hideProgressMessage first.
            isProgressDialogRunning = true;

            mDialog = new Dialog(activity);
            mDialog.setContentView(R.layout.dialog_loading);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            TextView progressMsg = mDialog.findViewById(R.id.textView);
            progressMsg.setText(Html.fromHtml("Loading"));
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            // Together with FLAG_DIM_BEHIND below, this darkens the window behind the dialog by
            // 0.8 on a scale where 1.0 is fully dark.
            lp.dimAmount = 0.8f;
            mDialog.getWindow().setAttributes(lp);
            mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Neither the back key nor a tap outside closes the dialog, so only
            // hideProgressMessage removes it.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

        } catch (Exception e) {
            // Any error is printed and swallowed, and the caller goes on without a dialog.
            e.printStackTrace();
        }

    }

    public void hideProgressMessage() {
        // The flag is cleared before dismissing, so it reads false even if dismiss throws.
        isProgressDialogRunning = false;
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain values handed between screens; each is null until set.
     */
    private String statusName;
    private String studentsAbsent;
    private String studentsPresent;
    private String consequencesIssued;
    private String classCutsIssued;
    private String studentsTardy;
    private String busCode;
    private String studentCode;
    private String studentPeriod;


    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStudentsAbsent() {
        return studentsAbsent;
    }

    public void setStudentsAbsent(String studentsAbsent) {
        this.studentsAbsent = studentsAbsent;
    }

    public String getStudentsPresent() {
        return studentsPresent;
    }

    public void setStudentsPresent(String studentsPresent) {
        this.studentsPresent = studentsPresent;
    }

    public String getConsequencesIssued() {
        return consequencesIssued;
    }

    public void setConsequencesIssued(String consequencesIssued) {
        this.consequencesIssued = consequencesIssued;
    }

    public String getClassCutsIssued() {
        return classCutsIssued;
    }

    public void setClassCutsIssued(String classCutsIssued) {
        this.classCutsIssued = classCutsIssued;
    }

    public String getStudentsTardy() {
        return studentsTardy;
    }

    public void setStudentsTardy(String studentsTardy) {
        this.studentsTardy = studentsTardy;
    }


    public String getBusCode() {
        return busCode;
    }

    public void setBusCode(String busCode) {
        this.busCode = busCode;
    }

    public String getStudentCode() {
        return studentCode;
    }

    public void setStudentCode(String studentCode) {
        this.studentCode = studentCode;
    }

    public String getStudentPeriod() {
        return studentPeriod;
    }

    public void setStudentPeriod(String studentPeriod) {
        this.studentPeriod = studentPeriod;
    }

    /**
     * Starts as an empty string rather than null, unlike the fields above.
     */
    private String studentMode = "";

    public String getStudentMode() {
        return studentMode;
    }

    public void setStudentMode(String studentMode) {
        this.studentMode = studentMode;
    }

    private String studentLookup = "";

    public String getStudentLookup() {
        return studentLookup;
    }

    public void setStudentLookup(String studentLookup) {
        this.studentLookup = studentLookup;
    }


    /**
     * These flags are false until a screen sets them.
     */
    private boolean flagBluetooth = false;

    public boolean isFlagBluetooth() {
        return flagBluetooth;
    }

    public void setFlagBluetooth(boolean flagBluetooth) {
        this.flagBluetooth = flagBluetooth;
    }


    private boolean flagInsert = false;

    public boolean isFlagInsert() {
        return flagInsert;
    }

    public void setFlagInsert(boolean flagInsert) {
        this.flagInsert = flagInsert;
    }


    //search student
    private SearchStudent searchStudent;

    public SearchStudent getSearchStudent() {
        return searchStudent;
    }

    public void setSearchStudent(SearchStudent searchStudent) {
        this.searchStudent = searchStudent;
    }

    ArrayList<String> notificationOptions = new ArrayList<>();


    /**
     * The getters return the live list, so callers that add to it change shared state. The setters
     * swap in the caller's list, and add and clear then act on that new list.
     */
    ArrayList<String> notificationArrayList = new ArrayList<>();

    public ArrayList<String> getNotificationArrayList() {
        return notificationArrayList;
    }

    public void setNotificationArrayList(ArrayList<String> notificationArrayList) {
        this.notificationArrayList = notificationArrayList;
    }

    public void addNotificationArrayList(String pos) {
        notificationArrayList.add(pos);
    }

    public void clearNotificationArrayList() {
        notificationArrayList.clear();
    }


    ArrayList<String> studentDetailArrayList = new ArrayList<>();

    public ArrayList<String> getStudentDetailArrayList() {
        return studentDetailArrayList;
    }

    public void setStudentDetailArrayList(ArrayList<String> studentDetailArrayList) {
        this.studentDetailArrayList = studentDetailArrayList;
    }

    public void addStudentDetailArrayList(String pos) {
        studentDetailArrayList.add(pos);
    }

    public void clearStudentDetailArrayList() {
        studentDetailArrayList.clear();
    }


    private boolean flagAddAnother = false;

    public boolean isFlagAddAnother() {
        return flagAddAnother;
    }

    public void setFlagAddAnother(boolean flagAddAnother) {
        this.flagAddAnother = flagAddAnother;
    }


    /**
     * studentJsonArrayList is declared further down but initialized when the instance is built, so
     * these accessors see a list from the start.
     */
    public ArrayList<JSONObject> getStudentJsonArrayList() {
        return studentJsonArrayList;
    }

    public void setStudentJsonArrayList(ArrayList<JSONObject> studentJsonArrayList) {
        this.studentJsonArrayList = studentJsonArrayList;
    }

    public void addStudentJsonArrayList(JSONObject jsonObject) {
        studentJsonArrayList.add(jsonObject);
    }

    public void clearStudentJsonArrayList() {
        studentJsonArrayList.clear();
    }


    //setting
    private StudentModel studentModel;

    public StudentModel getStudentModel() {
        return studentModel;
    }

    public void setStudentModel(StudentModel studentModel) {
        this.studentModel = studentModel;
    }

    ArrayList<JSONObject> studentJsonArrayList = new ArrayList<>();


    /**
     * Starts as an empty JSONArray; setStudentJsonArray replaces the reference rather than copying
     * entries.
     */
    private JSONArray studentJsonArray = new JSONArray();

    public JSONArray getStudentJsonArray() {
        return studentJsonArray;
    }

    public void setStudentJsonArray(JSONArray studentJsonArray) {
        this.studentJsonArray = studentJsonArray;
    }


    /**
     * Follows the same rules as notificationArrayList: the getter shares the live list and the
     * setter replaces it.
     */
    ArrayList<StudentNotificationModel> studentNotificationModelArrayList = new ArrayList<>();

    public ArrayList<StudentNotificationModel> getStudentNotificationModelArrayList() {
        return studentNotificationModelArrayList;
    }

    public void setStudentNotificationModelArrayList(ArrayList<StudentNotificationModel> studentNotificationModelArrayList) {
        this.studentNotificationModelArrayList = studentNotificationModelArrayList;
    }

    public void addStudentNotificationModelArrayList(StudentNotificationModel studentNotificationModel) {
        studentNotificationModelArrayList.add(studentNotificationModel);
    }

    public void clearStudentNotificationModelArrayList() {
        studentNotificationModelArrayList.clear();
    }

    /**
     * A single selected notification model, kept apart from the list above and null until set.
     */
    private StudentNotificationModel studentNotificationModel;

    public StudentNotificationModel getStudentNotificationModel() {
        return studentNotificationModel;
    }

    public void setStudentNotificationModel(StudentNotificationModel studentNotificationModel) {
        this.studentNotificationModel = studentNotificationModel;
    }

}
