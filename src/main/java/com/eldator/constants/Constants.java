/*
 * Holds the app's fixed values: the toast type codes that TopSchoolToast compares against, the
 * keys that WebServiceComunicator and ConfigHelper use for configuration rows, the fun_name values
 * that choose a server function, and a date pattern. ONE_INSTANCE_LOGO is prefixed with the school
 * id rather than the user id, so users of one school share that row. The enum tells
 * UpdateStatusCallback which status update it is answering.
 */
package com.eldator.constants;

/**
 * Keys of the configuration table, server function names and the other fixed values of the app.
 * Per-user keys are built as userId + "_" + key.
 */
public class Constants {

    // toast types of TopSchoolToast
    public static final int SUCESS = 1;
    /**
     * TopSchoolToast shows FAILURE long and any other type, SUCESS included, short.
     */
    public static final int FAILURE = 2;

    /**
     * A colour written as #RRGGBB hex.
     */
    public static final String ACTIONBAR_BACKGROUND = "#1565C0";

    // GCM
    public static final String PROJECT_NUMBER = "topschool-push";
    public static final String GCM_ERROR_MESSAGE = "Error :SERVICE_NOT_AVAILABLE";
    public static final String GCM_ID_DETAILS = "GCM_ID_DETAILS";

    // configuration keys
    public static final String SPLASH_SCREEN_FLAG = "SPLASH_SCREEN_FLAG";
    public static final String SPLASH_SCREEN_SHOWN = "SPLASH_SCREEN_SHOWN";
    public static final String DISPLAY_OTP_SCREEN = "DISPLAY_OTP_SCREEN";
    public static final String RESEND_OTP_FLAG = "RESEND_OTP_FLAG";
    public static final String APP_SHORTCUT_FLAG = "APP_SHORTCUT_FLAG";
    /**
     * Type shared by one row per school, all replaced by getSchoolNameForLogin: the property is
     * the school id and the value is its name.
     */
    public static final String TOPSCHOOL_SCHOOL_NAMES = "TOPSCHOOL_SCHOOL_NAMES";
    public static final String USER_CREDINTIALS = "USER_CREDINTIALS";
    public static final String USER_ID = "USER_ID";
    public static final String USER_ID_CRASH = "USER_ID_CRASH";
    public static final String SCHOOL_AND_USERNAME = "SCHOOL_AND_USERNAME";
    public static final String SCHOOL_ID_INFO = "SCHOOL_ID_INFO";
    public static final String SCHOOL_URL_KEY_INFO = "SCHOOL_URL_KEY_INFO";
    public static final String ONE_INSTANCE_LOGO = "ONE_INSTANCE_LOGO";
    /**
     * Holds "1" while the user is blocked and is deleted otherwise, so the row's presence is the
     * flag.
     */
    public static final String CALL_BLOCK_STUDENT = "CALL_BLOCK_STUDENT";
    public static final String CALL_GALLERY_UPDATE = "CALL_GALLERY_UPDATE";
    public static final String DATEWISE_GALLERY_FLAG = "DATEWISE_GALLERY_FLAG";
    /**
     * Set by getStudentProflieYearWise from the student answer, while USER_UPDATED_ACADEMIC_YEAR
     * comes from the sign-in or check answer in saveUserDetails.
     */
    public static final String USER_CURRUNT_ACADEMIC_YEAR = "USER_CURRUNT_ACADEMIC_YEAR";
    public static final String USER_UPDATED_ACADEMIC_YEAR = "USER_UPDATED_ACADEMIC_YEAR";
    /**
     * Unlike its neighbours, this is a value, not a key.
     */
    public static final String DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID = "0";
    public static final String FEES_PACKAGE_DETAILS = "FEES_PACKAGE_DETAILS";
    public static final String IS_ACAD_UPDATED = "IS_ACAD_UPDATED";
    public static final String CALL_FEES_UPDATE = "CALL_FEES_UPDATE";
    public static final String CALL_TIMETABLE_UPDATE = "CALL_TIMETABLE_UPDATE";
    public static final String HOLIDAY_DETAILS = "HOLIDAY_DETAILS";
    public static final String CALENDER_DETAILS = "CALENDER_DETAILS";
    public static final String CALENDER_EVENT_DETAILS = "CALENDER_EVENT_DETAILS";

    // server functions ("fun_name")
    public static final String SCHOOL_NAMES_FUNCTION_NAME = "getSchoolNames";
    public static final String LOGIN_FUNCTION_NAME = "validateLogin";
    public static final String LOGIN_USER_BY_OTP = "loginByOtp";
    public static final String VALIDATE_USER_FUNCTION_NAME = "validateUser";
    public static final String LOGOUT_FUNCTION_NAME = "logout";
    public static final String MENU_STUDENT_DETAILS = "studentDetails";
    public static final String MENU_STUDENT_ACADEMIC_YEAR_DETAILS = "studentDetailsYearWise";

    /**
     * Precise to the minute. mapEntityToModel formats stored timestamps with it, so 13:05:59 shows
     * as 13:05.
     */
    public static final String patternYyyyMmDdHhMm = "yyyy-MM-dd HH:mm";

    /**
     * Only READ makes UpdateStatusCallback mark rows read on the device. DELIVERED changes nothing
     * locally.
     */
    public enum NOTIFICATION_STATUS_TYPE {
        DELIVERED, READ
    }
}
