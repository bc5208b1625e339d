/*
 * Drives the parent sign-up screens with simulated typing and taps, then checks what reached the
 * data service, the local database and preferences. Service answers arrive asynchronously, so each
 * step waits on a visibility change, a new adapter, a dialog or a request count before going on.
 * openOptions walks the school and student search of the first sign-up screen, and findStudent
 * also waits for the alert list on the second. Some tests fill Single and DataManager before
 * starting a screen, because those screens read the sign-up data from them when they open.
 */
package drarelio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import drarelio.parent.activity.AddParentActivity;
import drarelio.parent.activity.AddParentDetailActivity;
import drarelio.parent.activity.LoginActivity;
import drarelio.parent.activity.MainActivity;
import drarelio.parent.activity.PinActivity;
import drarelio.parent.activity.SignUpOneActivity;
import drarelio.parent.activity.SignupTwoActivity;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.util.DatabaseHelper;
import drarelio.parent.util.Single;

/** Sign up a parent with their students, and create and confirm a PIN. */
public class SignUpTest extends AppTestCase {

    /**
     * Returns only after the alert list of the second screen has an adapter. Use openOptions where
     * the list may never get one, as when the option names are withheld.
     */
    private SignupTwoActivity findStudent(SignUpOneActivity one, String school, String student) {
        SignupTwoActivity two = openOptions(one, school, student);
        waitFor(() -> ((RecyclerView) two.findViewById(R.id.notificationList)).getAdapter() != null);
        return two;
    }

    /**
     * Each wait guards the next step: the student field appears only after the school search
     * answers, and Next is tapped only once the found student's detail is shown.
     */
    private SignupTwoActivity openOptions(SignUpOneActivity one, String school, String student) {
        type(one, R.id.edt_sch_id, school);
        click(one, R.id.btn_sch_id);
        waitFor(() -> one.findViewById(R.id.studentLayout).getVisibility() == View.VISIBLE);
        type(one, R.id.edt_stu_id, student);
        click(one, R.id.btn_stu_id);
        waitFor(() -> one.findViewById(R.id.linear_stu_detail).getVisibility() == View.VISIBLE);
        click(one, R.id.linear_next);
        return next(SignupTwoActivity.class);
    }

    @Test
    public void parentSignsUpWithTwoStudents() throws Exception {
        click(start(LoginActivity.class), R.id.txt_sign_up);
        AddParentActivity parent = next(AddParentActivity.class);
        type(parent, R.id.edt_f_name, "Sam");
        type(parent, R.id.edt_l_name, "Diaz");
        type(parent, R.id.edt_street, "1 Main St");
        type(parent, R.id.edt_city, "Shelbyville");
        type(parent, R.id.edt_state, "IL");
        type(parent, R.id.edt_zip, "62565");
        click(parent, R.id.linear_next);
        AddParentDetailActivity detail = next(AddParentDetailActivity.class);
        type(detail, R.id.edt_email, "sam@example.org");
        type(detail, R.id.edt_phone, "5559876543");
        type(detail, R.id.edt_password, "4321");
        type(detail, R.id.edt_confirm_password, "4321");
        ((Spinner) detail.findViewById(R.id.spinner_relationship)).setSelection(2);
        // Runs pending main-thread work so the spinner's new selection is delivered before Next
        // reads it.
        idle();
        click(detail, R.id.linear_next);
        SignUpOneActivity one = next(SignUpOneActivity.class);

        // The expected name keeps the two spaces the screen renders between its parts, so it must
        // be matched exactly.
        SignupTwoActivity two = findStudent(one, "102", "2001");
        assertEquals("Cara  Diaz", text(two, R.id.studentName));
        // Add another leads back to the same first screen, so the same SignUpOneActivity is
        // searched again for the second student.
        click(two, R.id.txt_add_ano_stu);
        two = findStudent(one, "101", "1002");
        click(two, R.id.linear_finish);
        AlertDialog done = waitForDialog("Successful");
        press(done, DialogInterface.BUTTON_POSITIVE);
        next(LoginActivity.class);

        // The new account logs in with its phone and the password typed at sign-up. 9000 is the
        // first Person id DataService hands out after a reset, and links lists both students in
        // the order they were added.
        assertEquals("200", login("5559876543", "4321"));
        assertEquals("2001,1002", links("9000"));
        // The local row is checked by column position, so reordering the table's columns breaks
        // these two assertions.
        Cursor row = new DatabaseHelper(context()).getData("5002");
        assertEquals("Present Alert", row.getString(1));
        assertEquals("All Alerts", row.getString(7));
    }

    @Test
    public void emptyOrWrongFieldShowsItsToastAndStops() {
        AddParentActivity parent = start(AddParentActivity.class);
        type(parent, R.id.edt_f_name, "Sam");
        // A last name of only spaces counts as empty. A null nextIntent proves that no further
        // screen was started.
        type(parent, R.id.edt_l_name, "  ");
        click(parent, R.id.linear_next);
        assertEquals("Please enter last name.", toast());
        assertNull(nextIntent());

        // Each screen is started on its own, without the earlier steps, so its checks run in
        // isolation.
        AddParentDetailActivity detail = start(AddParentDetailActivity.class);
        type(detail, R.id.edt_email, "sam@");
        click(detail, R.id.linear_next);
        assertEquals("Invalid Email address.", toast());
        type(detail, R.id.edt_email, "sam@example.org");
        type(detail, R.id.edt_password, "4321");
        type(detail, R.id.edt_confirm_password, "4322");
        click(detail, R.id.linear_next);
        assertEquals("Password do not match.", toast());
        assertNull(nextIntent());

        SignUpOneActivity one = start(SignUpOneActivity.class);
        type(one, R.id.edt_stu_id, "1001");
        click(one, R.id.btn_stu_id);
        // Before any school search, the student search is refused with a toast ending without a
        // period. Next gives a different toast that ends with one.
        assertEquals("Please search school first", toast());
        type(one, R.id.edt_sch_id, "999");
        click(one, R.id.btn_sch_id);
        // Waiting until the service has counted the search keeps Next from being tapped before the
        // unknown school 999 has been looked up.
        waitFor(() -> service.requests() > 0);
        click(one, R.id.linear_next);
        assertEquals("Please search school first.", toast());
        assertNull(nextIntent());
    }

    @Test
    public void confirmedPinIsStoredAndSignsUp() throws Exception {
        // PinActivity takes the phone and names from Single and the students from DataManager, so
        // both are filled before it starts.
        Single.getSingle().setF_name("Lee");
        Single.getSingle().setL_name("Park");
        Single.getSingle().setEmailId("lee@example.org");
        Single.getSingle().setPhone("5550001111");
        drarelio.parent.appmanager.DataManager.getInstance().getStudentJsonArray()
                .put(new org.json.JSONObject().put("Relationship", "Father").put("StudentId", "5003"));
        PinActivity pin = start(PinActivity.class);
        assertEquals("5550001111", text(pin, R.id.edtPhoneNumber));
        type(pin, R.id.edtPinCode, "2468");
        click(pin, R.id.btnLogin);
        // The first entry does not sign up; the button still reads Sign In while the screen waits
        // for the PIN to be confirmed.
        assertEquals("Sign In", text(pin, R.id.btnLogin));
        type(pin, R.id.edtPinCode, "2469");
        click(pin, R.id.btnLogin);
        assertEquals("password doesn't match", toast());
        // A mismatched confirmation is caught on the device: no request reaches the service.
        assertEquals(0, service.requests());
        type(pin, R.id.edtPinCode, "2468");
        click(pin, R.id.btnLogin);
        press(waitForDialog("Successful"), DialogInterface.BUTTON_POSITIVE);
        next(MainActivity.class);
        // The confirmed PIN is kept in preferences under pin_code and is also the account's login
        // password.
        assertEquals("2468", pref("pin_code"));
        assertEquals("200", login("5550001111", "2468"));
        // links reports students by number, so the id 5003 put above comes back as 2001.
        assertTrue(links("9000").equals("2001"));
    }

    /** Finish tapped again after the service refuses the sign-up keeps one entry for the student. */
    @Test
    public void finishAgainAfterARefusalKeepsOneEntryForTheStudent() {
        // DataService refuses a sign-up with 409 when an account already has this phone, which the
        // screen shows as the Conflict toast.
        Single.getSingle().setPhone("5551234567");
        SignupTwoActivity two = findStudent(start(SignUpOneActivity.class), "102", "2001");
        click(two, R.id.linear_finish);
        waitForToast("Conflict");
        // Counting before the second tap and waiting for exactly one more request makes sure the
        // retry was sent before the list and database are checked. Both must still hold one entry,
        // not one per tap.
        int sent = service.requests();
        click(two, R.id.linear_finish);
        waitFor(() -> service.requests() == sent + 1);
        assertEquals(1, DataManager.getInstance().getStudentJsonArray().length());
        assertEquals(1, new DatabaseHelper(context()).getCount());
    }

    /** When the alert names can't be had, Finish and Add another record no student. */
    @Test
    public void optionsThatFailToLoadRecordNoStudent() throws Exception {
        // With notificationOptions gone from the seed, the options request gets a null data field,
        // so the alert names never load.
        seed(data -> data.remove("notificationOptions"));
        SignupTwoActivity two = openOptions(start(SignUpOneActivity.class), "102", "2001");
        waitForReply();
        click(two, R.id.linear_finish);
        click(two, R.id.txt_add_ano_stu);
        assertEquals(0, DataManager.getInstance().getStudentJsonArray().length());
        // The count of 3 covers only the lookups made before the buttons were tapped, so neither
        // Finish nor Add another may send a request.
        assertEquals(3, service.requests());
    }
}
