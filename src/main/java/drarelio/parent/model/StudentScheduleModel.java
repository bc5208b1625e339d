/*
 * Gson fills the period, room and class names from the annotated keys; a key missing from a row
 * leaves its getter returning null.
 */
package drarelio.parent.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping of one row of a student's schedule.
 */
public class StudentScheduleModel {
    @SerializedName("PerName")
    private String perName;
    @SerializedName("RoomName")
    private String roomName;
    @SerializedName("ClassName")
    private String className;

    public String getPerName() {
        return perName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getClassName() {
        return className;
    }
}
