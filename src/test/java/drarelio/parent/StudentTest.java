/*
 * Opens a student's detail from the home list built by HomeTest.home, then follows its buttons
 * into the attendance, alert, consequence, scan log and message screens, checking what each shows
 * from the service's seed. Lists fill asynchronously, so the helpers wait for a new adapter with
 * the expected row count. Rows are read by asking the adapter for a fresh view, not from laid-out
 * children. Tests that change the seed with seed(...) or link a third student with post(...) do so
 * before the home list is built, so the list includes the change.
 */
package drarelio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import drarelio.parent.activity.AlertActivity;
import drarelio.parent.activity.AttendanceActivity;
import drarelio.parent.activity.ConsequenceActivity;
import drarelio.parent.activity.MainActivity;
import drarelio.parent.activity.MessageActivity;
import drarelio.parent.activity.ScanLogActivity;
import drarelio.parent.activity.StudentDetailActivity;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.model.StudentModel;

/** A student's detail and the screens it opens. */
public class StudentTest extends AppTestCase {

    private static StudentDetailActivity openStudent(int position) {
        // Without a change to the account, home shows two students; a third appears only after a
        // link is posted.
        return openStudent(position, 2);
    }

    private static StudentDetailActivity openStudent(int position, int students) {
        MainActivity main = HomeTest.home(students);
        ListView list = main.findViewById(R.id.studentList);
        // The arrow is clicked on a row view made directly by the adapter, so this works only if
        // getView sets its click handler. The wait on the student id text marks that the detail
        // answer has been shown.
        click(list.getAdapter().getView(position, null, list), R.id.nextArrow);
        StudentDetailActivity detail = next(StudentDetailActivity.class);
        waitFor(() -> !text(detail, R.id.txt_studentId).isEmpty());
        return detail;
    }

    private static ListAdapter waitForRows(ListView list, ListAdapter old, int rows) {
        // Passing the previous adapter makes the wait ignore it even when it already has the
        // expected count, because each screen sets a new adapter for each list it receives. old is
        // null for a first load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != old && list.getAdapter().getCount() == rows);
        return list.getAdapter();
    }

    private static String row(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate a new row, so this reads the adapter's data
        // whether or not the list has been laid out.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    @Test
    public void detailShowsTodaysStatusAndSchedule() {
        StudentDetailActivity detail = openStudent(0);
        assertEquals("Ann Marie Lee", text(detail, R.id.txt_studentName));
        assertEquals("Present 07:55 AM", text(detail, R.id.txt_studentAtt));
        ListView schedule = detail.findViewById(R.id.list_student_detail);
        waitForRows(schedule, null, 2);
        assertEquals("Biology", row(schedule, 1, R.id.txt_reason));
    }

    /** Today's entry time is read whatever its zone offset, and a null status shows No Record. */
    @Test
    public void todaysStatusTakesAnyOffsetOrNone() throws Exception {
        // The entry is built as today at 07:55 local time, with a +0530 offset appended. The
        // screen must still show 07:55 AM, so it may use only the millisecond part.
        Calendar entry = Calendar.getInstance();
        entry.set(Calendar.HOUR_OF_DAY, 7);
        entry.set(Calendar.MINUTE, 55);
        seed(data -> {
            JsonObject ann = data.getAsJsonArray("students").get(0).getAsJsonObject();
            JsonObject status = new JsonObject();
            status.addProperty("StatusName", "Present");
            status.addProperty("EntryDate", "/Date(" + entry.getTimeInMillis() + "+0530)/");
            // With today removed, DataService builds no CurrentDayStatus and keeps the hand-made
            // one from the copied seed entry.
            ann.remove("today");
            ann.add("CurrentDayStatus", status);
            data.getAsJsonArray("students").get(2).getAsJsonObject().add("CurrentDayStatus", JsonNull.INSTANCE);
        });
        assertEquals("Present 07:55 AM", text(openStudent(0), R.id.txt_studentAtt));
        // Linking student 5003 to person 7001 gives home a third row, hence openStudent(2, 3).
        post("PeerAccount/Link", new JSONObject().put("PeerPersonId", "7001").put("StudentId", "5003"));
        assertEquals("No Record", text(openStudent(2, 3), R.id.txt_studentAtt));
    }

    @Test
    public void studentAtAnotherSchoolIsLookedUpThere() throws Exception {
        post("PeerAccount/Link", new JSONObject().put("PeerPersonId", "7001").put("StudentId", "5003"));
        StudentDetailActivity detail = openStudent(2, 3);
        assertEquals("Cara  Diaz", text(detail, R.id.txt_studentName));
    }

    @Test
    public void studentNotGrantedIsBlocked() {
        // The second seeded student is not granted to the account, so no schedule loads and the
        // alert row stays disabled.
        StudentDetailActivity detail = openStudent(1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.blockedText).getVisibility());
        assertFalse(detail.findViewById(R.id.relative_alert).isEnabled());
        assertEquals(0, ((ListView) detail.findViewById(R.id.list_student_detail)).getCount());
    }

    @Test
    public void attendanceShowsAbsencesTardiesAndPeriodScansOf30Days() {
        // Each tab replaces the adapter. Each waitForRows passes the previous adapter, so a check
        // cannot pass on stale rows. An absence with no excuse shows a single space.
        click(openStudent(0), R.id.studentDetailLay);
        AttendanceActivity attendance = next(AttendanceActivity.class);
        ListView list = attendance.findViewById(R.id.list_view_absence);
        ListAdapter absences = waitForRows(list, null, 2);
        assertEquals("ABS", row(list, 0, R.id.txt_status));
        assertEquals("Sick", row(list, 0, R.id.txt_reason));
        assertEquals(" ", row(list, 1, R.id.txt_reason));
        click(attendance, R.id.txt_tardys);
        ListAdapter tardies = waitForRows(list, absences, 1);
        assertEquals("Bus late", row(list, 0, R.id.txt_reason));
        click(attendance, R.id.linear_tardy);
        waitForRows(list, tardies, 2);
        assertEquals("Arrived 10 minutes late", row(list, 0, R.id.txt_reason));
    }

    @Test
    public void alertsShowTheLast30Days() {
        click(openStudent(0), R.id.relative_alert);
        AlertActivity alerts = next(AlertActivity.class);
        assertEquals("Ann Lee", text(alerts, R.id.txt_stu_name));
        ListView list = alerts.findViewById(R.id.list_view_alert);
        waitForRows(list, null, 1);
        assertEquals("Late to Period 2", row(list, 0, R.id.txt_reason));
    }

    @Test
    public void consequencesShowUnservedInRed() {
        click(openStudent(0), R.id.consequence);
        ListView list = next(ConsequenceActivity.class).findViewById(R.id.list_view_conse);
        waitForRows(list, null, 2);
        View unserved = list.getAdapter().getView(0, null, list);
        assertEquals("Lunch detention", text(unserved, R.id.txt_consequence));
        // The unserved date uses this red at full alpha, compared as the int that
        // getCurrentTextColor returns.
        assertEquals(0xFFD32F2F, ((TextView) unserved.findViewById(R.id.txt_date)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_date)).getCurrentTextColor());
    }

    @Test
    public void noConsequencesSaysNoData() {
        openStudent(0);
        // The StudentModel is replaced after the detail opens, so ConsequenceActivity queries Ben,
        // and the empty answer for him gives the No Data Found toast.
        DataManager.getInstance().setStudentModel(new StudentModel("Ben  Lee", "5002", "8", "H03", "", "1002"));
        start(ConsequenceActivity.class);
        waitForToast("No Data Found");
    }

    private static String firstLog(RecyclerView logs, int id) {
        // Binds position 0 into a new holder of view type 0. It returns null when the view is not
        // VISIBLE, which is how a day without scans hides the source line.
        RecyclerView.ViewHolder holder = logs.getAdapter().createViewHolder(logs, 0);
        logs.getAdapter().bindViewHolder(holder, 0);
        TextView view = holder.itemView.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /**
     * After Change is tapped, the date picker is the latest dialog Robolectric recorded.
     * Confirming it with a day daysAgo before today must set a new adapter, which the wait
     * detects.
     */
    private static void pickDate(ScanLogActivity scanLog, int daysAgo) {
        RecyclerView.Adapter<?> old = ((RecyclerView) scanLog.findViewById(R.id.rvLogs)).getAdapter();
        click(scanLog, R.id.btnChange);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((RecyclerView) scanLog.findViewById(R.id.rvLogs)).getAdapter() != old);
    }

    @Test
    public void scanLogShowsTheDayAndAnotherFromThePicker() {
        click(openStudent(0), R.id.btnScan);
        ScanLogActivity scanLog = next(ScanLogActivity.class);
        RecyclerView logs = scanLog.findViewById(R.id.rvLogs);
        waitFor(() -> logs.getAdapter() != null);
        // Today has two scans in the seed. One day ago shows the 08:01 scan. Three days ago has
        // none, so DataService answers with a single No activity found entry whose empty source
        // the row hides.
        assertEquals(2, logs.getAdapter().getItemCount());
        assertEquals("Recorded by: Front Door", firstLog(logs, R.id.tvScanBy));
        pickDate(scanLog, 1);
        assertEquals("Scanned in at 08:01 AM", firstLog(logs, R.id.tvScan));
        pickDate(scanLog, 3);
        assertEquals("No activity found.", firstLog(logs, R.id.tvScan));
        assertEquals(null, firstLog(logs, R.id.tvScanBy));
    }

    @Test
    public void messageIsPostedToTheSchool() {
        click(openStudent(0), R.id.btnMessage);
        MessageActivity message = next(MessageActivity.class);
        click(message, R.id.btn_send);
        // An empty message is refused on the device before anything is sent.
        assertEquals("Please enter message.", toast());
        type(message, R.id.edt_message, "Ann will be late today.");
        click(message, R.id.btn_send);
        waitForToast("Message sent");
        assertEquals("", text(message, R.id.edt_message));
        // A sent message clears the field. The service keeps exactly one posted body, carrying the
        // student's id 5001 and school 101.
        assertEquals(1, service.messages.size());
        assertEquals("5001", service.messages.get(0).get("StudentId").getAsString());
        assertEquals("101", service.messages.get(0).get("SchoolId").getAsString());
        assertTrue(service.messages.get(0).get("Text").getAsString().startsWith("Ann will"));
    }
}
