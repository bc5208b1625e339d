/*
 * Builds user-facing text naming the Android permissions still to be granted. Each permission
 * becomes a string-resource label, the labels are joined with a fixed separator, and the joined
 * list is wrapped between prefix and suffix resources for either an alert or a toast.
 */
package drarelio.parent.appmanager;

import android.Manifest;
import android.content.Context;

import drarelio.parent.R;

class MessageGenerator {
    /**
     * Puts the separator before every label, the first one included: for [CAMERA, SEND_SMS] the
     * result is separator, CAMERA label, separator, SEND_SMS label. An empty array gives an empty
     * string.
     */
    public static String generateMessageForThesePermissions(String[] permissionsToGrant, Context context) {
        int len = permissionsToGrant.length;
        String message = "";
        // Each step concatenates a new string, so the result grows by one separator and one label
        // per permission.
        for (int i = 0; i < len; i++) {
            message += " ،" + generateMessageForThisPermission(permissionsToGrant[i], context);
        }
        return message;
    }

    /**
     * Matches against one fixed set of permission names, and any other name yields an empty
     * string, though the caller still adds its separator. A null name throws NullPointerException
     * at the first equals.
     */
    public static String generateMessageForThisPermission(String permissionToGrant, Context context) {
        String result = "";
        if (permissionToGrant.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            result = context.getString(R.string.WRITE_EXTERNAL_STORAGE);
        } else if (permissionToGrant.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            result = context.getString(R.string.READ_EXTERNAL_STORAGE);
        } else if (permissionToGrant.equals(Manifest.permission.SEND_SMS)) {
            result = context.getString(R.string.SEND_SMS);
        } else if (permissionToGrant.equals(Manifest.permission.RECEIVE_SMS)) {
            result = context.getString(R.string.RECEIVE_SMS);
        } else if (permissionToGrant.equals(Manifest.permission.CAMERA)) {
            result = context.getString(R.string.CAMERA);
        } else if (permissionToGrant.equals(Manifest.permission.READ_CONTACTS)) {
            result = context.getString(R.string.READ_CONTACTS);
        } else if (permissionToGrant.equals(Manifest.permission.READ_CALENDAR)) {
            result = context.getString(R.string.READ_CALENDAR);
        } else if (permissionToGrant.equals(Manifest.permission.WRITE_CALENDAR)) {
            result = context.getString(R.string.WRITE_CALENDAR);
        } else if (permissionToGrant.equals(Manifest.permission.WRITE_CONTACTS)) {
            result = context.getString(R.string.WRITE_CONTACTS);
        } else if (permissionToGrant.equals(Manifest.permission.GET_ACCOUNTS)) {
            result = context.getString(R.string.GET_ACCOUNTS);
        } else if (permissionToGrant.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            result = context.getString(R.string.ACCESS_FINE_LOCATION);
        } else if (permissionToGrant.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            result = context.getString(R.string.ACCESS_COARSE_LOCATION);
        } else if (permissionToGrant.equals(Manifest.permission.RECORD_AUDIO)) {
            result = context.getString(R.string.RECORD_AUDIO);
        } else if (permissionToGrant.equals(Manifest.permission.READ_PHONE_STATE)) {
            result = context.getString(R.string.READ_PHONE_STATE);
        } else if (permissionToGrant.equals(Manifest.permission.CALL_PHONE)) {
            result = context.getString(R.string.CALL_PHONE);
        } else if (permissionToGrant.equals(Manifest.permission.READ_CALL_LOG)) {
            result = context.getString(R.string.READ_CALL_LOG);
        } else if (permissionToGrant.equals(Manifest.permission.WRITE_CALL_LOG)) {
            result = context.getString(R.string.WRITE_CALL_LOG);
        }
        return result;
    }

    /**
     * The result is alert_pre, a space, the joined labels (which begin with the separator), a
     * space, then alert_post.
     */
    static String makeAlertDialogMessage(String[] permissionsToGrant, Context context) {
        String message =
                context.getResources().getString(R.string.alert_pre) + " "
                        + generateMessageForThesePermissions(permissionsToGrant, context)
                        + " " + context.getResources().getString(R.string.alert_post);
        return message;
    }

    /**
     * Uses the same layout as the alert text, but wrapped in toast_pre and toast_post.
     */
    static String makeToastDialogMessage(String[] permissionsToGrant, Context context) {
        String message =
                context.getResources().getString(R.string.toast_pre)
                        + " " + generateMessageForThesePermissions(permissionsToGrant, context)
                        + " " + context.getResources().getString(R.string.toast_post);
        return message;
    }
}
