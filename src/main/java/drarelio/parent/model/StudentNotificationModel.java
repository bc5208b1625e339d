/*
 * Plain mutable bean for one student notification record. It holds ids, recipient and destination
 * details, request and update dates, a granted flag and one flag per event kind such as absence,
 * tardiness or suspension. No constructor sets anything, so every int starts at 0, every string at
 * null and every flag at false until a setter runs.
 */
package drarelio.parent.model;

public class StudentNotificationModel {
    /**
     * Ids stay 0 until set; no range check happens here.
     */
    private int notificationMasterId,schoolId,recipientId,studentId;
    /**
     * Dates are raw strings, and this class neither parses nor validates their format.
     */
    private String destination,studentNumber,recipientName,dateRequested,lastUpdated;
    /**
     * Every flag except granted begins with a capital letter, and its accessors drop or lower it,
     * so isAbsent reads Absent and setTardy writes Tardy.
     */
    private boolean
            granted,
            Absent,
            Tardy,
            Fine,
            PresentOnTime,
            CutAlert,
            Suspension,
            ConsequenceIssued;

    public int getNotificationMasterId() {
        return notificationMasterId;
    }

    public void setNotificationMasterId(int notificationMasterId) {
        this.notificationMasterId = notificationMasterId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(int recipientId) {
        this.recipientId = recipientId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getDateRequested() {
        return dateRequested;
    }

    public void setDateRequested(String dateRequested) {
        this.dateRequested = dateRequested;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public boolean isAbsent() {
        return Absent;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment writes the field
     * without this.
     */
    public void setAbsent(boolean absent) {
        Absent = absent;
    }

    public boolean isTardy() {
        return Tardy;
    }

    public void setTardy(boolean tardy) {
        Tardy = tardy;
    }

    public boolean isCutAlert() {
        return CutAlert;
    }

    public void setCutAlert(boolean cutAlert) {
        CutAlert = cutAlert;
    }

    public boolean isPresentOnTime() {
        return PresentOnTime;
    }

    public void setPresentOnTime(boolean presentOnTime) {
        PresentOnTime = presentOnTime;
    }

    public boolean isSuspension() {
        return Suspension;
    }

    public void setSuspension(boolean suspension) {
        Suspension = suspension;
    }

    public boolean isFine() {
        return Fine;
    }

    public void setFine(boolean fine) {
        Fine = fine;
    }

    public boolean isConsequenceIssued() {
        return ConsequenceIssued;
    }

    public void setConsequenceIssued(boolean consequenceIssued) {
        ConsequenceIssued = consequenceIssued;
    }

    /**
     * Only this flag has a lower-case field, so its setter needs this to avoid assigning the
     * parameter to itself.
     */
    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }
}
