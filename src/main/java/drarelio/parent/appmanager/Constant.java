/*
 * Gathers the string constants shared across the app: HTTP header names and values, request
 * methods, storage and intent keys, tags naming screens and fragments, and the pieces of the data
 * service's URLs. A few URL constants are complete, built as ROOT_URL plus /dataservice plus an
 * endpoint. Most are bare paths or query strings that callers must join onto a base themselves.
 */
package drarelio.parent.appmanager;

public class Constant {

    /**
     * Accept and TYPE are header names, and TYPE_VALUE is the JSON media type sent with them.
     */
    public static final String Accept = "Accept";
    public static final String TYPE = "Content-Type";
    public static final String TYPE_VALUE = "application/json";
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String USER_INFO = "userinfo";
    public static final String pin_code = "pin_code";
    public static final String Person = "Person";
    public static final String personMobile = "personMobile";
    public static final String personStatus = "personStatus";
    public static final String DisplayName = "displayName";
    public static final String UserName = "userName";
    public static final String SessionId = "sessionId";
    public static final String Permissions = "permissions";
    public static final String student_name = "student_name";
    public static final String student_grade = "student_grade";
    /**
     * This is the text "false", not a boolean, so compare it with equals; the same holds for
     * CHECK_CLEAR.
     */
    public static final String CHECK = "false";

    /**
     * The data service's address, the JVM system property dataservice.url where one is given.
     */
    public static final String ROOT_URL = System.getProperty("dataservice.url", "https://mobile-api.parentapp.example");
    /**
     * ROOT_URL comes from a method call, so it and every constant built from it are fixed when
     * this class is first loaded; setting the system property afterwards changes none of them.
     */
    public static final String DATA_SERVICE = "/dataservice";

    public static final String SIGNUP_URL = "/PeerAccountSignup";
    public static final String LOGIN_URL = "/auth";
    public static final String BASE_URL = ROOT_URL;
    /**
     * This is a full URL: the root followed by /dataservice/changePin. NOTIFICATION_URL,
     * DELETE_STUDENT and STUDENT_LIST are built the same way.
     */
    public static final String FORGOT_PIN = ROOT_URL + DATA_SERVICE + "/changePin";
    public static final String NOTIFICATION_URL = ROOT_URL + DATA_SERVICE + "/NotificationOptions";
    /**
     * From here on the paths carry no host and no /dataservice part, so they must be joined to a
     * base before use.
     */
    public static final String ATTENDANCE_RECORD_URL = "/Attendance";
    public static final String ATTENDANCE_TARDY_URL = "/AttendanceIncidents";
    /**
     * Starts with '?', so it can only follow a path that has no query yet; for instance,
     * ATTENDANCE_TARDY_URL + CONSEQUENCES_URL gives /AttendanceIncidents?type=Consequence.
     */
    public static final String CONSEQUENCES_URL = "?type=Consequence";
    public static final String ALERT_URL = "/Alerts";
    public static final String DELETE_STUDENT = ROOT_URL + DATA_SERVICE + "/PeerAccount/Delete";
    public static final String ADD_MODIFY_STUDENT_API = "/PeerAccount/Link";
    public static final String CHANGE_PIN_URL = "/changePassword";
    /**
     * A query string that sets dayRange to -30; like CONSEQUENCES_URL it begins with '?' and
     * cannot be appended after another query.
     */
    public static final String ATTENDANCE_DAY = "?dayRange=-30";

    public static final String STUDENT_SCHEDULE_URL = "/Schedule";
    public static final String STUDENT_LOG = "/DailyLog";

    /**
     * Ends with '=', so the student number is concatenated directly after it.
     */
    public static final String SHOW_STUDENT_DETAILS = "/Student?studentNumber=";
    /**
     * The trailing slash lets another path segment be appended without adding a separator.
     */
    public static final String STUDENT_SCHEDULE = "/Student/";

    public static final String SEARCH_SCHOOL = "/School/Search";
    public static final String SEARCH_STUDENT = "/Students/Find";
    public static final String MESSAGE = "/Station/Publish/Correspondence";

    //notification
    public static final String NOTIFICATION_ACTIVITY = "NOTIFICATION_ACTIVITY";
    public static final String ALERT_ACTIVITY = "AlertActivity";
    public static final String ATTENDANCE_ABSENT_ACTIVITY = "AttendanceAbsentActivity";
    public static final String ATTENDANCE_TARDY_ACTIVITY = "AttendanceTardyActivity";
    public static final String ATTENDANCE_TARDY = "Tardy";
    public static final String CONSEQUENCES_ACTIVITY = "ConsequenceActivity";


    //fragments
    public static final String LOGIN_FRAG = "loginFragment";
    public static final String CONFIRMPIN_FRAGMENT = "ConFirmPinFragment";

    public static final String CREATE_PIN_FRAG = "CreatePinCodeActivity";
    public static final String CREATE_PIN = "CreatePin";
    public static final String CONFIRM_PIN = "ConfirmPin";

    public static final String PIN_FRAG = "PinCodeFragment";
    public static final String CHANGE_PIN = "ChangePin";


    public static final String FORGOT_PIN_CLASS = "forgot_pin_class";

    public static final String HOME_FRAG = "homeFragment";
    public static final String HOME_FRAGMENT_STUDENT_SEARCH = "HomeStudentSearch";

    public static final String SIGNUP_ONE_ACTIVITY_STUDENT_SEARCH = "StudentSearch";
    public static final String SIGNUP_ONE_ACTIVITY_SCHOOL_SEARCH = "SearchSchool";
    public static final String SIGNUP_TWO_ACTIVITY_NOTIFY_LIST_SEARCH = "SignupNotification";
    public static final String NOTIFICATION_OPTION = "NotificationOptionsActivity";


    public static final String SETTING_STUDENT_SEARCH = "SettingStudentSearch";


    public static final String NOTIFICATION_OPTION_ADD_STUDENT = "AddNotificationOptionsActivity";
    public static final String STUDENT_NOTIFICATION_OPTION_ADD_STUDENT = "UpdateNotificationOptionsActivity";


    public static final String STUDENT_LIST_DATA_SETTING = "STUDENT_LIST_DATA_SETTING";
    public static final String STUDENT_LIST_DATA = "STUDENT_LIST_DATA";
    public static final String STUDENT_REMOVE_ADAPTER = "STUDENT_REMOVE_ADAPTER";

    public static final String STUDENT_DETAIL = "StudentDetailActivity";
    public static final String ADD_STUDENT = "AddStudentActivity";

    public static final String STUDENT_DETAIL_SCHEDULE = "StudentSchedule";

    public static final String STUDENT_LIST = ROOT_URL + DATA_SERVICE + "/Search/NotificationSubscriptions";
    public static final String CHECK_CLEAR = "false";
}
