/*
 * Gson fills these fields from the JSON keys named in the annotations. There are no setters, so
 * values come only from parsing, and a key missing from the reply leaves its default: 0 for
 * studentId, null for each string.
 */
package drarelio.parent.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping of one Students/Find result. A student id of 0 means no student was found.
 */
public class SearchStudent {
    /**
     * A primitive int, so an absent or null StudentId leaves 0, the value that means no student
     * was found.
     */
    @SerializedName("StudentId")
    private int studentId;
    @SerializedName("StudentNumber")
    private String studentNumber;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("Middle")
    private String middle;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Grade")
    private String grade;
    @SerializedName("Homeroom")
    private String homeroom;
    /**
     * The image host and the image path come as two separate fields; joining them is up to the
     * code that reads them.
     */
    @SerializedName("ImageHost")
    private String imageHost;
    @SerializedName("ImageUrl")
    private String imageUrl;

    public int getStudentId() {
        return studentId;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddle() {
        return middle;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGrade() {
        return grade;
    }

    public String getHomeroom() {
        return homeroom;
    }

    public String getImageHost() {
        return imageHost;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
