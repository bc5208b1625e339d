/*
 * Drives the settings screens against the test service and the local option table in
 * DatabaseHelper. studentList() logs in, opens the student list from SettingActivity and waits for
 * its two rows. options() and shown() read the checkboxes of an options RecyclerView: the first
 * binds a fresh holder for every position, and the second takes the seven holders that are laid
 * out. The tests cover removing students, a student that cannot be removed, editing a student's
 * alerts and saving them to both the service and the table, adding a student through
 * AddStudentActivity, and NotificationOptionAdapter keeping All Alerts in step with the other six
 * boxes.
 */
package drarelio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import drarelio.parent.activity.AddStudentActivity;
import drarelio.parent.activity.NotificationOptionActivity;
import drarelio.parent.activity.SettingActivity;
import drarelio.parent.activity.StudentListActivity;
import drarelio.parent.activity.StudentNotificationOptionActivity;
import drarelio.parent.adapter.NotificationOptionAdapter;
import drarelio.parent.model.NotificationModel;
import drarelio.parent.util.DatabaseHelper;

/** The student list and removal, a student's alert options, adding a student. */
public class SettingsTest extends AppTestCase {

    private static StudentListActivity studentList() {
        loggedIn();
        click(start(SettingActivity.class), R.id.txt_student_list);
        StudentListActivity students = next(StudentListActivity.class);
        ListView list = students.findViewById(R.id.studentList);
        // The rows come from a service reply, so the list is read only once it holds both linked
        // students.
        waitFor(() -> list.getAdapter().getCount() == 2);
        return students;
    }

    private static View row(StudentListActivity students, int position) {
        ListView list = students.findViewById(R.id.studentList);
        // Builds a fresh row view from the adapter, so clicks on it reach the adapter's handlers
        // without the list being laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** The checkboxes of an options screen, once its options have come. */
    private static CheckBox[] options(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null);
        // A new holder is created and bound for each position, so off-screen items are included
        // too; these boxes are not the ones on screen, and each call binds new ones from the
        // current models.
        CheckBox[] boxes = new CheckBox[list.getAdapter().getItemCount()];
        for (int i = 0; i < boxes.length; i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            boxes[i] = holder.itemView.findViewById(R.id.checkBox);
        }
        return boxes;
    }

    @Test
    public void removingAStudentDeletesTheLinkAndTheLocalRow() throws Exception {
        // A local row for 5001 is seeded so the test can see removal delete it: afterwards the
        // service keeps only 1002 for person 7001 and the table is empty.
        new DatabaseHelper(context()).insertData("5001", "a", "b", "c", "d", "e", "f", "g");
        StudentListActivity students = studentList();
        click(row(students, 0), R.id.linear_remove);
        AlertDialog confirm = waitForDialog("Are you sure You want to remove Ann Marie Lee ?");
        // Removal is confirmed with the dialog's negative button.
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Student removed successfully.", message(waitForDialog("Successful")));
        assertEquals("1002", links("7001"));
        assertEquals(0, new DatabaseHelper(context()).getCount());
    }

    /** With no stored person nothing is asked and the list is free; removing the last student empties it. */
    @Test
    public void removingTheLastStudentEmptiesTheList() throws Exception {
        start(StudentListActivity.class);
        // Started before any login, the list asks nothing and shows no dialog; the test then goes
        // through the normal login path.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        StudentListActivity students = studentList();
        // Student 5002 is unlinked at the service first, so removing the first row leaves nobody,
        // and dismissing Successful leaves the list empty with no dialog open.
        post("PeerAccount/Delete", new JSONObject().put("PeerPersonId", "7001").put("StudentId", "5002"));
        click(row(students, 0), R.id.linear_remove);
        press(waitForDialog("Are you sure You want to remove Ann Marie Lee ?"), DialogInterface.BUTTON_NEGATIVE);
        press(waitForDialog("Successful"), DialogInterface.BUTTON_POSITIVE);
        ListView list = students.findViewById(R.id.studentList);
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void studentNotGrantedCanNotBeRemoved() throws Exception {
        click(row(studentList(), 1), R.id.linear_remove);
        // Row 1 is a student this person may not remove: an Alert! dialog shows the blockedStudent
        // text and both links stay at the service.
        assertEquals(context().getString(R.string.blockedStudent), message(waitForDialog("Alert!")));
        assertEquals("1001,1002", links("7001"));
    }

    /** The checkboxes the options list shows on screen, once laid out. */
    private static CheckBox[] shown(RecyclerView list) {
        CheckBox[] boxes = new CheckBox[7];
        // Waits until position 6 has a laid-out holder, so all seven rows are on screen; the tests
        // that use this run at h800dp to have room for them.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(6) != null);
        for (int i = 0; i < boxes.length; i++) {
            boxes[i] = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.checkBox);
        }
        return boxes;
    }

    private static void assertShown(RecyclerView list, boolean... expected) {
        CheckBox[] boxes = shown(list);
        for (int i = 0; i < boxes.length; i++) {
            // The box's own label is the assertion message, so a failure names the option.
            assertEquals(boxes[i].getText().toString(), expected[i], boxes[i].isChecked());
        }
    }

    /** A second visit: the stored options are ticked, and only the ones tapped change. */
    @Test
    @Config(qualifiers = "h800dp")
    public void optionsAreCheckedFromTheLocalStoreAndUpdated() throws Exception {
        // Columns 1, 5 and 7 hold No, so boxes 0, 4 and 6 start unticked, while boxes 1, 2, 3 and
        // 5 are ticked from their alert names.
        new DatabaseHelper(context()).insertData("5001", "No", "Tardy Alert", "Absent Alert", "Consequence Alert", "No", "Fine Alert", "No");
        click(row(studentList(), 0), R.id.nextArrow);
        StudentNotificationOptionActivity screen = next(StudentNotificationOptionActivity.class);
        RecyclerView list = screen.findViewById(R.id.notificationList);
        assertShown(list, false, true, true, true, false, true, false);
        // Box 1, Tardy, is turned off and box 0, Present, on; shown is called again before each
        // click so the current on-screen holders are used.
        shown(list)[1].performClick();
        shown(list)[0].performClick();
        assertShown(list, true, false, true, true, false, true, false);
        click(screen, R.id.linear_finish);
        press(waitForDialog("Successful"), DialogInterface.BUTTON_POSITIVE);
        next(SettingActivity.class);
        Cursor row = new DatabaseHelper(context()).getData("5001");
        // Saving writes Present Alert into column 1 and No into column 2, and the service's stored
        // options have PresentOnTime true and Tardy false, with the other flags as shown.
        assertEquals("Present Alert", row.getString(1));
        assertEquals("No", row.getString(2));
        assertEquals("{\"Absent\":true,\"Tardy\":false,\"CutAlert\":false,\"PresentOnTime\":true,\"Suspension\":false,\"Fine\":true,\"ConsequenceIssued\":true}",
                new org.json.JSONObject(post("Search/NotificationSubscriptions", new org.json.JSONObject().put("RecipientId", "7001"))[1])
                        .getJSONArray("data").getJSONObject(0).getJSONObject("NotificationOptions").toString());
    }

    /** With every option stored, unticking one clears the All Alerts box on screen too. */
    @Test
    @Config(qualifiers = "h800dp")
    public void uncheckingAnOptionClearsAllAlertsOnScreen() {
        click(row(studentList(), 0), R.id.nextArrow);
        RecyclerView list = next(StudentNotificationOptionActivity.class).findViewById(R.id.notificationList);
        assertShown(list, true, true, true, true, true, true, true);
        shown(list)[1].performClick();
        // Turning off box 1 also clears box 6, All Alerts, while the other five stay ticked.
        assertShown(list, true, false, true, true, true, true, false);
    }

    private static NotificationOptionActivity addStudentOptions() {
        loggedIn();
        click(start(SettingActivity.class), R.id.txt_add_stu);
        AddStudentActivity add = next(AddStudentActivity.class);
        type(add, R.id.edt_sch_id, "102");
        click(add, R.id.btn_sch_id);
        // Each step waits for the view its reply reveals: the student layout after the school
        // search, then the detail block after the student search.
        waitFor(() -> add.findViewById(R.id.studentLayout).getVisibility() == View.VISIBLE);
        type(add, R.id.edt_stu_id, "2001");
        click(add, R.id.btn_stu_id);
        waitFor(() -> add.findViewById(R.id.linear_stu_detail).getVisibility() == View.VISIBLE);
        click(add, R.id.linear_next);
        return next(NotificationOptionActivity.class);
    }

    @Test
    public void addingAStudentLinksItWithTheChosenOptions() throws Exception {
        NotificationOptionActivity screen = addStudentOptions();
        // Reached from settings, the link for adding another student is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.txt_add_ano_stu).getVisibility());
        // Called only to wait until the option list has its adapter before Finish is pressed.
        options(screen.findViewById(R.id.notificationList));
        click(screen, R.id.linear_finish);
        press(waitForDialog("Successful"), DialogInterface.BUTTON_POSITIVE);
        next(SettingActivity.class);
        assertEquals("1001,1002,2001", links("7001"));
        // The service now links 2001 as well, and the new local row is stored under 5003 with All
        // Alerts in column 7.
        assertEquals("All Alerts", new DatabaseHelper(context()).getData("5003").getString(7));
    }

    /** When the alert names can't be had, Update and Finish send and save nothing. */
    @Test
    public void optionsThatFailToLoadSendNothing() throws Exception {
        StudentListActivity students = studentList();
        // The option names are removed from the service data after the list has loaded, so both
        // options screens that follow fail to get them.
        seed(data -> data.remove("notificationOptions"));
        click(row(students, 0), R.id.nextArrow);
        StudentNotificationOptionActivity update = next(StudentNotificationOptionActivity.class);
        waitForReply();
        click(update, R.id.linear_finish);
        NotificationOptionActivity add = addStudentOptions();
        waitForReply();
        click(add, R.id.linear_finish);
        assertEquals(4, service.requests());
        // The request count stays at four and the table stays empty, so neither Finish sent an
        // update or saved a row.
        assertEquals(0, new DatabaseHelper(context()).getCount());
    }

    /** NotificationOptionAdapter: All Alerts selects and clears every option; one unchecked clears All Alerts. */
    @Test
    public void allAlertsSelectsAndClearsEveryOption() {
        java.util.ArrayList<NotificationModel> models = new java.util.ArrayList<>();
        for (String name : new String[]{"Present Alert", "Tardy Alert", "Absent Alert", "Consequence Alert", "Cut Alert", "Fine Alert", "All Alerts"}) {
            models.add(new NotificationModel(name, false));
        }
        RecyclerView list = new RecyclerView(start(SettingActivity.class));
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // The adapter is used on its own, outside any options screen, with the seven models in the
        // order the options screens show.
        list.setAdapter(new NotificationOptionAdapter(list.getContext(), models, "5001", 0));
        CheckBox[] boxes = options(list);
        boxes[6].setChecked(true);
        // Ticking All Alerts and then letting the main looper run sets every model true.
        idle();
        for (NotificationModel model : models) {
            assertTrue(model.isNotificationCheck());
        }
        boxes = options(list);
        // After fresh boxes are bound from the models, turning off Tardy clears its model and All
        // Alerts, but Present stays set.
        boxes[1].setChecked(false);
        assertFalse(models.get(1).isNotificationCheck());
        assertFalse(models.get(6).isNotificationCheck());
        assertTrue(models.get(0).isNotificationCheck());
        options(list)[6].setChecked(true);
        boxes = options(list);
        // All Alerts is ticked again and then cleared, which clears every model.
        boxes[6].setChecked(false);
        idle();
        for (NotificationModel model : models) {
            assertFalse(model.isNotificationCheck());
        }
        // Five ticked: untick one and tick it again, then tick the sixth, and All Alerts follows.
        for (int i = 0; i < models.size(); i++) {
            // Models 0 to 4 start true and models 5 and 6 false, and the new adapter is given 5.
            models.get(i).setNotificationCheck(i < 5);
        }
        list.setAdapter(new NotificationOptionAdapter(list.getContext(), models, "5001", 5));
        boxes = options(list);
        boxes[0].setChecked(false);
        boxes[0].setChecked(true);
        boxes[5].setChecked(true);
        // Turning box 0 off and on leaves All Alerts clear, and ticking box 5 then completes the
        // six, which turns it on.
        assertTrue(models.get(6).isNotificationCheck());
    }
}
