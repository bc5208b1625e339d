/*
 * Drives MainActivity in its home and PIN-code modes, choosing the fragment through DataManager's
 * student mode before the activity starts. home() logs in, selects homeFragment and waits for the
 * student list to fill; the tests then read the list rows, use the drawer's settings and logout
 * items, and log in through the PIN fragment. Logout is checked by its effects: the stored person
 * is cleared, LoginFragment is shown and the drawer is locked.
 */
package drarelio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.Test;

import drarelio.parent.activity.LoginPinCodeActivity;
import drarelio.parent.activity.MainActivity;
import drarelio.parent.activity.SettingActivity;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.fragment.LoginFragment;

/** Home with the linked students, its drawer, and the login fragments in it. */
public class HomeTest extends AppTestCase {

    /**
     * Defaults to the two students the logged-in person is linked to.
     */
    static MainActivity home() {
        return home(2);
    }

    static MainActivity home(int students) {
        loggedIn();
        DataManager.getInstance().setStudentMode("homeFragment");
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.studentList);
        // The students load after the activity starts, so this waits until the adapter holds
        // exactly the expected count rather than reading the list at once.
        waitFor(() -> list.getAdapter().getCount() == students);
        return main;
    }

    @Test
    public void homeListsTheLinkedStudents() {
        ListView list = home().findViewById(R.id.studentList);
        // Rows are built straight from the adapter, so the assertions do not depend on layout: row
        // 0 shows the name and row 1 the id 1002.
        assertEquals("Ann Marie Lee", text(list.getAdapter().getView(0, null, list), R.id.studentName));
        assertEquals("1002", text(list.getAdapter().getView(1, null, list), R.id.studentId));
    }

    @Test
    public void drawerOpensSettingsAndLogsOut() {
        MainActivity main = home();
        click(main, R.id.nav_setting);
        // The settings item only starts SettingActivity, so the test checks the next started
        // intent's class.
        assertEquals(SettingActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(main, R.id.nav_logout);
        // After logout the Person preference is gone, LoginFragment fills frameContainer, and the
        // drawer cannot be opened from the start edge.
        assertNull(pref("Person"));
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        assertEquals(LoginFragment.class, shown.getClass());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ((DrawerLayout) main.findViewById(R.id.drawer_layout)).getDrawerLockMode(android.view.Gravity.START));
    }

    @Test
    public void loginFragmentOpensThePinLogin() {
        // With no student mode set and nobody logged in, the login fragment is shown, and its PIN
        // button opens LoginPinCodeActivity.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.loginBtpin);
        next(LoginPinCodeActivity.class);
    }

    @Test
    public void pinCodeFragmentLogsInAtFourDigits() throws Exception {
        // A peer account is registered with this phone and PIN first, so the PIN fragment has
        // credentials to log in with; the later assertion expects Person 9000 for it.
        post("PeerAccountSignup", new JSONObject().put("CellPhone", "5552223333").put("Pin", "7654").put("Email", "kim@example.org"));
        DataManager.getInstance().setStudentMode("PinCodeFragment");
        MainActivity main = start(MainActivity.class);
        // The fragment has no visible login button; the login runs once the four PIN digits have
        // been tapped on the pass-code view.
        assertFalse(main.findViewById(R.id.btnLogin).isShown());
        type(main, R.id.txt_user_name, "5552223333");
        for (char digit : "7654".toCharArray()) {
            tap(main.findViewById(R.id.pass_code_view), String.valueOf(digit));
        }
        // Waits until homeFragment is both found and added, since the fragment may be found before
        // it is attached.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("homeFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("homeFragment").isAdded());
        assertEquals("9000", pref("Person"));
        assertNotNull(pref("sessionId"));
    }
}
