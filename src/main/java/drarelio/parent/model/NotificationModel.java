/*
 * Serializable pair of a notification name and its checked state, mutable through setters, so it
 * can travel in an Intent or Bundle as a serializable extra.
 */
package drarelio.parent.model;

import java.io.Serializable;

public class NotificationModel implements Serializable {

    private String notificationName;

    private boolean notificationCheck;

    /**
     * Both values come straight from the caller, with no null check.
     */
    public NotificationModel(String notificationName, boolean notificationCheck) {
        this.notificationName = notificationName;
        this.notificationCheck = notificationCheck;
    }

    public String getNotificationName() {
        return notificationName;
    }

    public void setNotificationName(String notificationName) {
        this.notificationName = notificationName;
    }

    public boolean isNotificationCheck() {
        return notificationCheck;
    }

    public void setNotificationCheck(boolean notificationCheck) {
        this.notificationCheck = notificationCheck;
    }
}
