/*
 * Robolectric tests built on AppTestCase. The fingerprint cases fake a successful biometric prompt
 * and check that a saved userinfo decides between opening home and asking for credentials. The PIN
 * cases fill in ForgotPinActivity and ChangePinActivity and tap their buttons, then confirm the
 * outcome by logging in to the DataService directly, not through the app.
 */
package drarelio.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.hardware.biometrics.BiometricManager;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import drarelio.parent.activity.ChangePinActivity;
import drarelio.parent.activity.ForgotPinActivity;
import drarelio.parent.activity.LoginActivity;
import drarelio.parent.activity.MainActivity;

/** Fingerprint unlock, forgot PIN and change PIN. */
public class AccountTest extends AppTestCase {

    /**
     * Makes the shadowed BiometricManager report that it can authenticate, taps the login screen's
     * authenticate button and ends the prompt in success, leaving the outcome to the caller to
     * check.
     */
    private void fingerprint() {
        ((ShadowBiometricManager) Shadow.extract(context().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.authenticateButton);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    }

    @Test
    public void fingerprintWithSavedSessionOpensHome() {
        // A saved userinfo with a Person id counts as an earlier session, so success should go on
        // to MainActivity and its homeFragment tag.
        setPref("userinfo", "{\"Person\":7001}");
        fingerprint();
        MainActivity main = next(MainActivity.class);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("homeFragment"));
    }

    @Test
    public void fingerprintWithoutSessionAsksForCredentials() {
        fingerprint();
        waitForToast("Please first login using credentials");
        // No activity may be queued to start; nextIntent idles the looper first, so a late start
        // would still be caught.
        assertNull(nextIntent());
    }

    @Test
    public void forgotPinChangesThePin() throws Exception {
        ForgotPinActivity forgot = start(ForgotPinActivity.class);
        type(forgot, R.id.emailId, "parent@example.org");
        type(forgot, R.id.mobile, "5551234567");
        type(forgot, R.id.pin, "8642");
        click(forgot, R.id.doneBtn);
        assertEquals("Your PIN has been changed.", message(waitForDialog("Successful")));
        // A 200 from logging in with the phone and the new PIN shows the service stored the
        // change.
        assertEquals("200", login("5551234567", "8642"));
    }

    @Test
    public void forgotPinRejectsBadEmailAndPinLength() {
        ForgotPinActivity forgot = start(ForgotPinActivity.class);
        type(forgot, R.id.emailId, "parent.example.org");
        type(forgot, R.id.mobile, "5551234567");
        type(forgot, R.id.pin, "86421");
        click(forgot, R.id.doneBtn);
        // The email is checked first: with a bad email and a five-digit PIN only the email toast
        // shows, and fixing the email brings up the PIN-length toast.
        assertEquals("invalid  email id.", toast());
        type(forgot, R.id.emailId, "parent@example.org");
        click(forgot, R.id.doneBtn);
        assertEquals("Please enter 4-digit Pin number.", toast());
        // Neither rejected form reached the service, so it counted no requests.
        assertEquals(0, service.requests());
    }

    @Test
    public void changePinShowsTheReplyAndRefusesAWrongOldPin() throws Exception {
        // Stores the seeded parent's session, with mobile 5551234567; the first change below
        // succeeds with 1234 as the old PIN.
        loggedIn();
        ChangePinActivity change = start(ChangePinActivity.class);
        type(change, R.id.edt_old_pin_code, "1234");
        type(change, R.id.edt_new_pin_code, "5678");
        type(change, R.id.edt_cnfm_pin_code, "5679");
        click(change, R.id.linear_done);
        // A confirmation that differs from the new PIN is refused on the screen with a toast.
        assertEquals("pin code doesn't matched.", toast());
        type(change, R.id.edt_cnfm_pin_code, "5678");
        click(change, R.id.linear_done);
        waitForToast("Your PIN has been changed.");
        assertEquals("200", login("5551234567", "5678"));

        // After the change, 1234 is no longer the PIN, so the service answers Unauthorized and
        // logging in with 5678 still works.
        change = start(ChangePinActivity.class);
        type(change, R.id.edt_old_pin_code, "1234");
        type(change, R.id.edt_new_pin_code, "1111");
        type(change, R.id.edt_cnfm_pin_code, "1111");
        click(change, R.id.linear_done);
        waitForToast("Unauthorized");
        assertEquals("200", login("5551234567", "5678"));
    }
}
