package drarelio.parent.model;

/**
 * One attendance day: its date, its status code and the name of its excuse.
 */
public class AttendanceModel {
    private String date, statusName, reason;

    public AttendanceModel(String date, String statusName, String reason) {
        this.date = date;
        this.statusName = statusName;
        this.reason = reason;
    }

    public String getDate() {
        return date;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getReason() {
        return reason;
    }
}
