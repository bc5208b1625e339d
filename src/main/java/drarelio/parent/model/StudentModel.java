/*
 * An immutable row holding every value as a String, the student id included, where SearchStudent
 * holds it as an int.
 */
package drarelio.parent.model;

/**
 * One row of a student list, built from a Students/Find result.
 */
public class StudentModel {
    private String studentName, studentId, studentGrade, studentHr, studentImg, studentNumber;

    /**
     * Arguments go in the order name, id, grade, homeroom, image, number; all six are Strings, so
     * two swapped arguments still compile.
     */
    public StudentModel(String studentName, String studentId, String studentGrade, String studentHr, String studentImg, String studentNumber) {
        this.studentName = studentName;
        this.studentId = studentId;
        this.studentGrade = studentGrade;
        this.studentHr = studentHr;
        this.studentImg = studentImg;
        this.studentNumber = studentNumber;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentGrade() {
        return studentGrade;
    }

    public String getStudentHr() {
        return studentHr;
    }

    public String getStudentImg() {
        return studentImg;
    }

    public String getStudentNumber() {
        return studentNumber;
    }
}
