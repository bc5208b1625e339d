package drarelio.parent.model;

/**
 * One tardy day: its date, its status and a name.
 */
public class AttendanceTardyModel {
    private String date, statusName, name;

    public String getDate() {
        return date;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getName() {
        return name;
    }
}
