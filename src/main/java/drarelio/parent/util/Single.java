/*
 * A lazily created singleton keeping the sign-up fields as plain getters and setters, so a value
 * set on one screen is there on the next until something sets it again. The three flags live in
 * static fields shared by every caller and are never reset here. getSingle creates the instance on
 * its first call without any locking.
 */
package drarelio.parent.util;

import java.util.ArrayList;

/**
 * Holds the sign-up being typed across its screens, in one instance. The search flags are static,
 * so callers reach them through the class or through the instance alike.
 */
public class Single {
    /**
     * Created by the first getSingle and never cleared here, so one sign-up's values stay for the
     * life of the process.
     */
    private static Single single;
    /**
     * All three start false, Java's default for a boolean field.
     */
    private static boolean chk, chk_clear, chk_att;

    /**
     * Every field is null until its setter runs.
     */
    private String f_name, l_name, street, city, state, zip, emailId, phone, password, relation, student_id;
    private ArrayList<String> student_id_list;
    private ArrayList<String> arrayList;

    /**
     * Private, so getSingle is the only way to get an instance.
     */
    private Single() {
    }

    public static Single getSingle() {
        if (single == null) {
            single = new Single();
        }
        return single;
    }

    public static boolean isChk() {
        return chk;
    }

    public static void setChk(boolean chk) {
        Single.chk = chk;
    }

    public static boolean isChk_clear() {
        return chk_clear;
    }

    public static void setChk_clear(boolean chk_clear) {
        Single.chk_clear = chk_clear;
    }

    public static boolean isChk_att() {
        return chk_att;
    }

    public static void setChk_att(boolean chk_att) {
        Single.chk_att = chk_att;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getL_name() {
        return l_name;
    }

    public void setL_name(String l_name) {
        this.l_name = l_name;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    /**
     * student_id_list has a setter but no getter; the list is stored by reference, so later
     * changes the caller makes to it show here too.
     */
    public void setStudent_id_list(ArrayList<String> student_id_list) {
        this.student_id_list = student_id_list;
    }

    public ArrayList<String> getArrayList() {
        return arrayList;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setArrayList(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }
}
