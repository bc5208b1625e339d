/*
 * Checks that known permissions map to their string resource texts, that unknown names are
 * dropped, and that the dialog message wraps that list in a lead sentence and a closing one. The
 * expected strings pin the exact separators and spacing the generator emits.
 */
package drarelio.parent.appmanager;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The permissions' texts come from string resources. */
@RunWith(RobolectricTestRunner.class)
public class MessageGeneratorTest {
    @Test
    public void listsEachPermissionsTextAndSkipsUnknownOnes() {
        Context context = RuntimeEnvironment.getApplication();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS, "unknown"};
        assertEquals(" ،Camera ،Read contacts ،", MessageGenerator.generateMessageForThesePermissions(permissions, context));
        assertEquals("This app needs these permissions:  ،Camera ،Read contacts ، Please allow them to continue.",
                MessageGenerator.makeAlertDialogMessage(permissions, context));
    }
}
