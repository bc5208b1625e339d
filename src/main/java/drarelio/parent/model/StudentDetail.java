/*
 * Gson maps the reply's data object into the inner Data class, reached only through getData. Id
 * and SchoolId are Integer, not int, so an absent or null key gives null rather than 0, and
 * unboxing them without a check throws a NullPointerException. Each string getter returns null for
 * a key the reply left out.
 */
package drarelio.parent.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson mapping of the {school}/Student?studentNumber= reply. CurrentDayStatus is read from the raw
 * JSON by its caller.
 */
public class StudentDetail {
    /**
     * getData returns null when the reply has no data key.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        @SerializedName("Id")
        private Integer id;
        @SerializedName("SchoolId")
        private Integer schoolId;
        @SerializedName("StudentNumber")
        private String studentNumber;
        @SerializedName("FirstName")
        private String firstName;
        /**
         * MiddleName here, where a search result's key is Middle, so one mapping cannot parse the
         * other's JSON for this field.
         */
        @SerializedName("MiddleName")
        private String middleName;
        @SerializedName("LastName")
        private String lastName;
        @SerializedName("Grade")
        private String grade;
        @SerializedName("Homeroom")
        private String homeroom;
        /**
         * As in SearchStudent, the image host and path arrive as two fields.
         */
        @SerializedName("ImageHost")
        private String imageHost;
        @SerializedName("ImageUrl")
        private String imageUrl;
        @SerializedName("UniqueIdentifier")
        private String uniqueIdentifier;

        public Integer getId() {
            return id;
        }

        public Integer getSchoolId() {
            return schoolId;
        }

        public String getStudentNumber() {
            return studentNumber;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getMiddleName() {
            return middleName;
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

        public String getUniqueIdentifier() {
            return uniqueIdentifier;
        }
    }
}
