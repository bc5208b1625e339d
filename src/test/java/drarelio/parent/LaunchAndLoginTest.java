/*
 * Covers launch and the two login screens. SplashActivity creates a Pinpoint manager in a static
 * field, keeps it on later launches and hands on to LoginActivity. The form login on
 * LoginPinCodeActivity sends phone and PIN, stores the session preferences and opens MainActivity
 * with homeFragment. The keypad login on LoginPinCodeActivity1 routes taps to whichever field was
 * clicked, groups phone digits with dashes, sends the request on the fourth PIN digit and fills
 * the number from the SIM. The last test shows that each screen that prefills the SIM's number
 * leaves it empty when the phone-state permission is refused.
 */
package drarelio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SubscriptionManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import drarelio.parent.activity.AddParentDetailActivity;
import drarelio.parent.activity.ForgotPinActivity;
import drarelio.parent.activity.LoginActivity;
import drarelio.parent.activity.LoginPinCodeActivity;
import drarelio.parent.activity.LoginPinCodeActivity1;
import drarelio.parent.activity.MainActivity;
import drarelio.parent.activity.SplashActivity;
import drarelio.parent.appmanager.DataManager;
import drarelio.parent.fragment.HomeFragment;

/** Launch, and log in with phone and PIN. */
public class LaunchAndLoginTest extends AppTestCase {

    @Test
    public void launcherSetsUpPushOnceAndShowsLogin() {
        start(SplashActivity.class);
        // The manager lives in a static field, so the second launch must reuse the same instance,
        // and MainActivity's static field refers to the same object.
        Object manager = SplashActivity.pinpointManager;
        assertNotNull(manager);
        next(LoginActivity.class);
        start(SplashActivity.class);
        assertSame(manager, SplashActivity.pinpointManager);
        assertSame(manager, MainActivity.pinpointManager);
    }

    @Test
    public void loginWithPhoneAndPinSavesTheSessionAndShowsHome() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.loginBtpin);
        LoginPinCodeActivity pin = next(LoginPinCodeActivity.class);
        // The username field is hidden on this screen; only the phone and PIN fields are used.
        assertFalse(pin.findViewById(R.id.txt_user_name).isShown());
        type(pin, R.id.edtPhoneNumber, "555-123-4567");
        type(pin, R.id.edtPinCode, "1234");
        click(pin, R.id.btnLogin);
        MainActivity main = next(MainActivity.class);
        // The stored values come from the login reply and the form: person id 7001, relation
        // Mother, and the phone as typed with its dashes kept.
        assertEquals("7001", pref("Person"));
        assertEquals("Mother", pref("personStatus"));
        assertEquals("555-123-4567", pref("personMobile"));
        assertNotNull(pref("sessionId"));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("homeFragment"));
    }

    @Test
    public void wrongPinLeavesTheUserOnTheLoginScreen() {
        LoginPinCodeActivity pin = start(LoginPinCodeActivity.class);
        type(pin, R.id.edtPhoneNumber, "5551234567");
        type(pin, R.id.edtPinCode, "9999");
        click(pin, R.id.btnLogin);
        // A rejected PIN only shows the Unauthorized toast: no activity is started and no session
        // id is saved.
        waitForToast("Unauthorized");
        assertNull(nextIntent());
        assertNull(pref("sessionId"));
    }

    @Test
    public void keypadLoginFormatsThePhoneAndSendsAtFourDigits() {
        LoginPinCodeActivity1 login = start(LoginPinCodeActivity1.class);
        EditText phone = login.findViewById(R.id.txt_user_phone_number);
        // Clicking the phone field makes it the keypad's target, so the taps on keyBoardContainer
        // that follow are entered there digit by digit.
        phone.performClick();
        for (char digit : "5551234567".toCharArray()) {
            tap(login.findViewById(R.id.keyBoardContainer), String.valueOf(digit));
        }
        // Ten digits 5551234567 become 555-123-4567, with a dash after the third and sixth digits.
        assertEquals("555-123-4567", phone.getText().toString());
        login.findViewById(R.id.txt_user_pin).performClick();
        for (char digit : "1234".toCharArray()) {
            tap(login.findViewById(R.id.keyBoardContainer), String.valueOf(digit));
        }
        // There is no login tap: the fourth PIN digit sends the request and MainActivity follows.
        next(MainActivity.class);
        assertEquals("7001", pref("Person"));
    }

    @Test
    public void keypadLoginPrefillsTheSimNumberInGroups() {
        ShadowSubscriptionManager sims = shadowOf(context().getSystemService(SubscriptionManager.class));
        // A full SIM number is grouped as 555-123-4555, while the five digits 55512 get only the
        // first dash, 555-12, so dashes are added only as far as the digits reach.
        sims.setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setNumber("5551234555").buildSubscriptionInfo());
        assertEquals("555-123-4555", text(start(LoginPinCodeActivity1.class), R.id.txt_user_phone_number));
        sims.setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setNumber("55512").buildSubscriptionInfo());
        assertEquals("555-12", text(start(LoginPinCodeActivity1.class), R.id.txt_user_phone_number));
    }

    /** Without the phone-state permission, each screen that reads the SIM's number leaves it to be typed. */
    @Test
    public void withoutPhoneStatePermissionTheNumberIsLeftToType() {
        ShadowSubscriptionManager sims = shadowOf(context().getSystemService(SubscriptionManager.class));
        sims.setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setNumber("5551234567").buildSubscriptionInfo());
        // The SIM still reports a number, so the empty fields below are caused by the refused
        // permission alone.
        sims.setReadPhoneStatePermission(false);
        assertEquals("", text(start(AddParentDetailActivity.class), R.id.edt_phone));
        assertEquals("", text(start(ForgotPinActivity.class), R.id.mobile));
        assertEquals("", text(start(LoginPinCodeActivity1.class), R.id.txt_user_phone_number));
        // MainActivity shows its PIN fragment, which holds txt_user_name, only in this student
        // mode.
        DataManager.getInstance().setStudentMode("PinCodeFragment");
        assertEquals("", text(start(MainActivity.class), R.id.txt_user_name));
    }
}
