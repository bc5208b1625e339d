package drarelio.parent.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping of one School/Search result. A school id of 0 means no school was found.
 */
public class SearchSchool {
    @SerializedName("SchoolId")
    private int schoolId;
    @SerializedName("SchoolName")
    private String schoolName;
    @SerializedName("City")
    private String city;

    public int getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getCity() {
        return city;
    }
}
