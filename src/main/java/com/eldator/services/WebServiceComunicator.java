/*
 * Wraps the school server's login, school list, student and logout functions in blocking calls.
 * Every public method builds a map with request, sends it through post and reads the JSON answer.
 * post returns null on a network or parse failure, and that null becomes the method's result. The
 * configuration rows written through add usually use the same user-prefixed key as property and
 * type, so ConfigHelper replaces them on every call. post opens an HTTP connection and waits, so
 * Android refuses these calls on the main thread.
 */
package com.eldator.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentBean;
import com.eldator.topschool.configuration.StudentDBHelper;
import com.eldator.topschool.gallery.GalleryNameBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The school server's functions. Each call posts JSON to the server address (R.string.server_url)
 * with the function's "fun_name", and keeps what the answer holds in the configuration and
 * student tables, where the screens read it. A server that cannot be reached gives null.
 */
public class WebServiceComunicator {

    /**
     * Used for the server address string and to open the student table.
     */
    private final Context context;
    private final ConfigHelper configHelper;

    public WebServiceComunicator(Context context) {
        this.context = context;
        this.configHelper = new ConfigHelper(context);
    }

    /** Stores the schools as TOPSCHOOL_SCHOOL_NAMES rows (school id, school name). */
    public String getSchoolNameForLogin() {
        JSONObject answer = post(request(Constants.SCHOOL_NAMES_FUNCTION_NAME));
        // With no answer or no record array, the method returns before anything is deleted, so the
        // stored list survives a failed call.
        JSONArray schools = answer == null ? null : answer.optJSONArray("record");
        if (schools == null) {
            return null;
        }
        // Clears all school rows before adding the new ones, so schools the server no longer lists
        // disappear.
        configHelper.deleteValueRecordsByPopertyType(Constants.TOPSCHOOL_SCHOOL_NAMES);
        for (int i = 0; i < schools.length(); i++) {
            JSONObject school = schools.optJSONObject(i);
            // After the delete, rowid order matches the server's order, so
            // fetchAllRecordsFromPropertType lists the schools as the server sent them.
            add(school.optString("id"), school.optString("name"), Constants.TOPSCHOOL_SCHOOL_NAMES);
        }
        // Returns the raw answer text, not the stored rows.
        return answer.toString();
    }

    /** "false" for an unknown number, "block" for a blocked user, else the server sent an OTP. */
    public String validateLogInDetailsByOTP(String funName, String schoolName, String gcmId, String mobileNo, String deviceId) {
        // Stores nothing; the caller gets only the result text, or null when no answer came.
        return result(post(request(funName, "school_name", schoolName, "gcm_id", gcmId, "mobile_no", mobileNo, "device_id", deviceId)));
    }

    /** The user id, or "null" for wrong credentials. */
    public String validateSignInDetails(String funName, String schoolName, String gcmId, String userName, String password) throws JSONException {
        JSONObject answer = post(request(funName, "school_name", schoolName, "gcm_id", gcmId, "username", userName, "password", password));
        if (answer == null) {
            return null;
        }
        // A missing "result" throws JSONException to the caller instead of returning null. The
        // text "null" for wrong credentials is different from the Java null that means no answer.
        String userId = answer.getString("result");
        // Details are saved only for a real user id.
        if (!"null".equals(userId)) {
            saveUserDetails(userId, answer);
        }
        return userId;
    }

    public GalleryNameBean getSchoolIconFromServer(String schoolIconUrl, String schoolIconKey) throws MalformedURLException {
        // A badly formed address throws MalformedURLException, while other I/O errors give null.
        URL url = new URL(schoolIconUrl);
        try {
            InputStream in = url.openStream();
            // decodeStream gives null for data that isn't an image, and the method then returns
            // null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                return null;
            }
            GalleryNameBean bean = new GalleryNameBean();
            bean.setName(schoolIconKey);
            bean.setImageBitmap(bitmap);
            return bean;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The user's students, also kept in the student table; null when there are none. */
    public ArrayList<StudentBean> getStudentDetails(String userId, String funName, String schoolId) {
        return saveStudents(post(request(funName, "user_id", userId, "sid", schoolId)));
    }

    /** As getStudentDetails, for the server's academic year, which becomes the user's current one. */
    public ArrayList<StudentBean> getStudentProflieYearWise(String userId, String funName, String schoolId) {
        JSONObject answer = post(request(funName, "user_id", userId, "sid", schoolId));
        // The academic year is saved only when students came back, so with none the current year
        // stays as it was. For user 7, both the property and the type are
        // "7_USER_CURRUNT_ACADEMIC_YEAR".
        ArrayList<StudentBean> students = saveStudents(answer);
        if (students != null) {
            add(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR, answer.optString("academic_year"),
                    userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
        }
        return students;
    }

    /** Checks the saved account again: "true", or "null" when the server no longer knows it. */
    public String sendUserLoginDetails(String userName, String password, String schoolId, String userId, ProgressDialog dialog) {
        JSONObject answer = post(request(Constants.VALIDATE_USER_FUNCTION_NAME, "username", userName, "password", password,
                "sid", schoolId, "user_id", userId));
        // Details are refreshed only when result is exactly "true". Any other text leaves the
        // stored rows untouched.
        if (answer != null && "true".equals(answer.optString("result"))) {
            saveUserDetails(userId, answer);
        }
        // "true", "null", an empty string when the answer has no result, or null when there is no
        // answer.
        return result(answer);
    }

    public String sendlogoutdetails(String userId, String gcmId, String schoolId) {
        // Stores and clears nothing on the device.
        return result(post(request(Constants.LOGOUT_FUNCTION_NAME, "user_id", userId, "gcm_id", gcmId, "sid", schoolId)));
    }

    /** The school and the state of the user that the server gives with a sign-in or a check. */
    private void saveUserDetails(String userId, JSONObject answer) {
        String schoolId = answer.optString("school_id");
        add(userId + "_" + Constants.SCHOOL_ID_INFO, schoolId, userId + "_" + Constants.SCHOOL_ID_INFO);
        add(userId + "_" + Constants.SCHOOL_URL_KEY_INFO, answer.optString("url_key"), userId + "_" + Constants.SCHOOL_URL_KEY_INFO);
        // Keyed by school, not by user, so every user of that school reads and overwrites the same
        // logo row.
        add(schoolId + "_" + Constants.ONE_INSTANCE_LOGO, answer.optString("one_instance_logo"), schoolId + "_" + Constants.ONE_INSTANCE_LOGO);
        // The year from this answer goes under USER_UPDATED_ACADEMIC_YEAR, kept apart from the
        // current year that the student answer sets.
        add(userId + "_" + Constants.USER_UPDATED_ACADEMIC_YEAR, answer.optString("academic_year"),
                userId + "_" + Constants.USER_UPDATED_ACADEMIC_YEAR);
        // optBoolean gives false when "blocked" is missing or isn't a boolean, and it also accepts
        // the text "true".
        if (answer.optBoolean("blocked")) {
            add(userId + "_" + Constants.CALL_BLOCK_STUDENT, "1", userId + "_" + Constants.CALL_BLOCK_STUDENT);
        } else {
            // Deleting by property type works here because the type equals the property.
            configHelper.deleteRecordByPropertyTyape(userId + "_" + Constants.CALL_BLOCK_STUDENT);
        }
    }

    private ArrayList<StudentBean> saveStudents(JSONObject answer) {
        JSONArray record = answer == null ? null : answer.optJSONArray("record");
        // An empty array counts like no answer: nothing is stored and null comes back, so a caller
        // can't tell "no students" from a failed call.
        if (record == null || record.length() == 0) {
            return null;
        }
        ArrayList<StudentBean> students = new ArrayList<StudentBean>();
        StudentDBHelper studentDBHelper = new StudentDBHelper(context);
        for (int i = 0; i < record.length(); i++) {
            StudentBean student = new StudentBean();
            student.setUser_id(record.optJSONObject(i).optString("user_id"));
            student.setFirastname(record.optJSONObject(i).optString("firstname"));
            studentDBHelper.addStudent(student);
            students.add(student);
        }
        return students;
    }

    /**
     * Property and type are passed separately, but callers usually give the same text for both.
     */
    private void add(String property, String value, String propertyType) {
        ConfigBean bean = new ConfigBean();
        bean.setProperty(property);
        bean.setValue(value);
        bean.setPropertyType(propertyType);
        configHelper.addConfiguration(bean);
    }

    /**
     * optString gives "" when "result" is missing, so "" means an answer without a result and null
     * means no answer.
     */
    private static String result(JSONObject answer) {
        return answer == null ? null : answer.optString("result");
    }

    /** fun_name and then pairs of key and value. */
    private static Map<String, String> request(String funName, String... keysAndValues) {
        // LinkedHashMap keeps fun_name first and the pairs in call order.
        Map<String, String> request = new LinkedHashMap<String, String>();
        request.put("fun_name", funName);
        // Pairs are read two at a time: request("logout", "user_id", "7", "sid", "3") gives
        // fun_name logout, user_id 7, sid 3. An odd count throws ArrayIndexOutOfBoundsException,
        // and a repeated key keeps the later value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            request.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return request;
    }

    private JSONObject post(Map<String, String> request) {
        try {
            // The server_url string must end in "/" for "api" to become its own path segment.
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.server_url) + "api").openConnection();
            // Allows 15 seconds to connect and 15 to read. A timeout is a SocketTimeoutException,
            // which is an IOException, so the call gives null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Enabling output makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(new JSONObject(request).toString().getBytes("UTF-8"));
            out.close();
            // The "\\A" delimiter reads the whole stream as one token. An empty body becomes "",
            // which fails to parse and gives null. A 4xx or 5xx status makes getInputStream throw,
            // which also gives null.
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            return new JSONObject(body);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
