/*
 * Read-only record that Gson fills from three keys; the class date arrives already formatted and
 * is held as plain text, not as a date type.
 */
package drarelio.parent.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping of one attendance incident (a period scan or tardy).
 */
public class TardyModel {
    @SerializedName("LongFormattedClassDate")
    private String longFormattedClassDate;
    @SerializedName("Name")
    private String name;
    @SerializedName("Description")
    private String description;

    public String getLongFormattedClassDate() {
        return longFormattedClassDate;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
