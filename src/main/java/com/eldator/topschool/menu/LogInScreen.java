/*
 * Runs the school app's login screen: it lists accounts saved in the config table or shows a form
 * for signing in by username and password or by mobile number and OTP. Saved state lives in
 * ConfigHelper records keyed by userId + "_" + a constant, and those records decide the path a tap
 * on a saved account takes. Network calls run in inner AsyncTasks that chain: a password login
 * saves its records, fetches the school logo, then student details, and may revalidate before
 * opening Main. The tasks share outer fields such as dialogRefrence, webSCommunicator and
 * configHelper, which later tasks overwrite.
 */
package com.eldator.topschool.menu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.eldator.constants.Constants;
import com.eldator.constants.WebUrlKeyAdapter;
import com.eldator.notifications.repositories.NotificationsRepository;
import com.eldator.notifications.service.ApiService;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.Main;
import com.eldator.topschool.R;
import com.eldator.topschool.SplashScreen;
import com.eldator.topschool.TopSchoolToast;
import com.eldator.topschool.articles.ArticlesWebView;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.configuration.StudentBean;
import com.eldator.topschool.configuration.StudentDBHelper;
import com.eldator.topschool.context.TopSchoolAppContext;
import com.eldator.topschool.drawer.SpinnerListAdapter;
import com.eldator.topschool.feedback.FeedbackDBHelper;
import com.eldator.topschool.fees.PaidFeesDBHelper;
import com.eldator.topschool.gallery.GalleryNameBean;
import com.eldator.topschool.listadapter.UserDisplayAdapter;
import com.eldator.topschool.notification.NotificationDBHelper;
import com.eldator.topschool.timetable.TimeTableDbHelper;
import com.eldator.utility.SharedPrefrence;
import com.eldator.utility.Utility;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;

import org.json.JSONException;
import org.koin.java.KoinJavaComponent;

public class LogInScreen extends AppCompatActivity {
    EditText usernameEditText, passwordEditText, mobileNoEdittext;
    Button getOTPBtn;
    TextView alreadyHvAnOtpbtn, mobileNotextiew;
    TextView alreadyHaveOtp;
    /**
     * configBean caches the GCM_ID_DETAILS record: onCreate and both login branches reload it,
     * GetOTP and validateLogIn send its value as the push id, getRegistrationId returns it, and
     * getGCMIdFromServer replaces it with the record it stores. The tap handler also assigns it,
     * so read it only right after a fresh fetch.
     */
    ConfigBean configBean, customeAppSchools;
    TopSchoolToast schoolToast;
    WebServiceComunicator webSCommunicator;
    /**
     * Weak handle to the progress dialog of the most recently started task. Each task's
     * onPreExecute overwrites it and its onPostExecute dismisses whatever it points to at that
     * moment, which is the dialog of the latest task to start.
     */
    WeakReference<ProgressDialog> dialogRefrence;
    /**
     * Reassigned in several places; getDatewiseAlbumDetailsInbackground and getGCMIdFromServer
     * write through whichever instance it holds when they finish.
     */
    ConfigHelper configHelper;
    /**
     * ANDROID_ID from Settings.Secure, read once in onCreate and sent with each OTP request
     * through GetOTP.
     */
    String deviceID = null;
    Animation scaleAnimation;
    GoogleCloudMessaging gcm;
    String gcmId;
    int deviceIdFlag = 0;
    String usernameText, passwordText, schoolNameText, mobileNotext;
    SpinnerListAdapter schoolNameAdapter;
    Button addNewAccount;
    LinearLayout newUserDisplay;
    LinearLayout userDisplayLayout, listViewIfMoreThan3Users;
    ArrayList<ConfigBean> userList;
    ListView userDisplayList;
    UserDisplayAdapter userAdapter;
    ImageButton drawerBtn;
    ImageView school_name_sync;
    /**
     * School-name records of property type TOPSCHOOL_SCHOOL_NAMES, also kept in
     * TopSchoolAppContext so a later onCreate can take the cached list instead of reading the
     * database; syncSchoolNamesOnLogin replaces both copies.
     */
    ArrayList<ConfigBean> schoolNames;
    StudentDBHelper studentHelper;
    /**
     * Set by the saved-account tap handler and by getSudentInformation; the offline dialogs read
     * it when the user taps yes, not when the dialog is built.
     */
    StudentBean studentBean;
    TextView articleDisplayTextView, videoChannelTextView, txtMarketPlace;
    /**
     * Static, so it outlives this activity instance. The tap handler sets it true when a user's
     * stored academic years differ, and getSudentInformation reads it to choose its failure
     * message; nothing in this class sets it back to false.
     */
    private static boolean academicyearCall = false;
    AutoCompleteTextView schoolNameEditText;
    /**
     * Names offered by the autocomplete field and also the list a typed school name must match
     * before either login path runs. It starts empty, so until names are loaded or synced the
     * check rejects every typed name except in single-school custom builds.
     */
    String[] schoolnameslist = new String[]{};
    Button cancelButton;
    /**
     * Copied from launch extras in onCreate. If either is non-null the saved-accounts list is
     * skipped and the sign-in form is shown instead.
     */
    String FROM_OTP_SCREEN = null, ALREADY_OTP = null;
    Button txtLoginOption;
    ListView listViewWebUrl;
    LinearLayout listLinearLayout;
    ArrayList<String> schoolList;
    GoogleAnalytics analytics;
    Tracker t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen_layout);

        /**
         * get details references of all widgets.
         */
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">" + getResources().getString(R.string.custom_app_name) + "</font>"));
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setIcon(R.drawable.login_screen_icon);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Records that the splash screen has been shown if no such record exists yet; later
        // launches leave the record alone.
        setFlsgToShowSplashScreenOnce();
        usernameEditText = findViewById(R.id.username_edittext);
        passwordEditText = findViewById(R.id.password_edittext);
        schoolNameEditText = findViewById(R.id.schoolname_edittext);
        mobileNoEdittext = findViewById(R.id.mobile_no_edittext);
        getOTPBtn = findViewById(R.id.sign_in_button);
        mobileNotextiew = findViewById(R.id.mobile_no_text);
        addNewAccount = findViewById(R.id.add_new_user_account);
        newUserDisplay = findViewById(R.id.sign_in_layout);
        userDisplayLayout = findViewById(R.id.user_display_layout);
        userDisplayList = findViewById(R.id.user_accounts_details);
        listViewIfMoreThan3Users = findViewById(R.id.listViewIfMoreThan3Users);
        school_name_sync = findViewById(R.id.school_name_sync);
        articleDisplayTextView = findViewById(R.id.article_display_textview);
        txtMarketPlace = findViewById(R.id.MarketPlaceTextView);
        txtLoginOption = findViewById(R.id.login_option);
        alreadyHaveOtp = findViewById(R.id.already_hv_otp_btn);
        // These snapshots hold whatever text the layout starts with; the click handlers read the
        // edit texts again at click time, so later typing does not update these fields.
        schoolNameText = schoolNameEditText.getText().toString();
        mobileNotext = mobileNoEdittext.getText().toString();
        listViewWebUrl = findViewById(R.id.loginActivityWebUrlLIstview);
        listLinearLayout = findViewById(R.id.linearLayoutWeburl);

        // Toggles between password and OTP sign-in. The mode is kept only in widget labels: the
        // login button handler compares getOTPBtn's text with "Get OTP", so the strings set here
        // and that comparison must change together.
        txtLoginOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with the label reading "Log in with Username", a tap shows username and
                // password, hides the mobile field and sync icon, relabels itself "Log in using
                // OTP" and the button "Log In"; any other label takes the opposite branch.
                if (txtLoginOption.getText().toString().equals("Log in with Username")) {
                    usernameEditText.setVisibility(View.VISIBLE);
                    passwordEditText.setVisibility(View.VISIBLE);
                    txtLoginOption.setText("Log in using OTP");
                    schoolNameEditText.setVisibility(View.VISIBLE);
                    mobileNoEdittext.setVisibility(View.GONE);
                    getOTPBtn.setText("Log In");
                    school_name_sync.setVisibility(View.GONE);
                } else {
                    usernameEditText.setVisibility(View.GONE);
                    passwordEditText.setVisibility(View.GONE);
                    txtLoginOption.setText("Log in with Username");
                    schoolNameEditText.setVisibility(View.VISIBLE);
                    mobileNoEdittext.setVisibility(View.VISIBLE);
                    getOTPBtn.setText("Get OTP");
                    school_name_sync.setVisibility(View.VISIBLE);
                }

            }
        });


        /**
         * load animations.
         */


        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.anim_scale);

        /**
         * get default device id of device.
         */

        configHelper = new ConfigHelper(getApplicationContext());
        deviceID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        /**
         * Get list of school names from config table database
         */
        schoolNames = new ArrayList<ConfigBean>();
        // The app-context cache is tried first and the config table only when the cache is null or
        // empty; the table result is then cached. An exception is printed and startup continues
        // with whatever list was assigned before it.
        try {
            schoolNames = ((TopSchoolAppContext) getApplicationContext()).getSchoolnameList();
            if (schoolNames == null || schoolNames.size() == 0) {
                schoolNames = configHelper.fetchAllRecordsFromPropertType(Constants.TOPSCHOOL_SCHOOL_NAMES);
                // school names of de schools used in cuurent app which is the  benificiaries of TopSchools.
                ((TopSchoolAppContext) getApplicationContext()).setSchoolnameList(schoolNames);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        /**
         * fetch GCM registration ID
         */
        try {
            // A stored push id of "Error :TIMEOUT" matches the "Error :" + message form
            // getGCMIdFromServer saves when registration throws, so it triggers another
            // registration attempt; a missing value skips it, and any exception is printed and
            // ignored.
            configBean = configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);
            if (configBean.getValue() != null) {
                if (configBean.getValue().equals("Error :TIMEOUT")) {
                    registerGCM();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * get user permission for set adapter for school name edittext
         */
        if (getString(R.string.is_custome_app).equals("true")) {
            // check is it single or multiple school.
            if (getString(R.string.is_custome_app_multiple_schools).equals("true")) {
                // given access to user for type in autocompletetextview.
                if (schoolNames != null) {
                    // Custom multi-school builds and non-custom builds get the same autocomplete:
                    // a threshold of 2 means suggestions appear after two typed characters, and
                    // the drop-down spans the window width. A single-school custom build instead
                    // fixes the name from resources and disables the field, so the login check
                    // below skips the name lookup.
                    schoolnameslist = Utility.getSchoolNameList(schoolNames);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_autocomplete_list_item, R.id.autoCompleteItem, schoolnameslist);
                    schoolNameEditText.setThreshold(2);
                    schoolNameEditText.setDropDownWidth(WindowManager.LayoutParams.MATCH_PARENT);
                    schoolNameEditText.setAdapter(adapter);
                }
            } else {
                //for single school given school name into edittext which
                //will user can not edit.
                schoolNameEditText.setText(this.getString(R.string.school_name));
                schoolNameEditText.setEnabled(false);
            }
        } else {
            if (schoolNames != null) {
                schoolnameslist = Utility.getSchoolNameList(schoolNames);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_autocomplete_list_item, R.id.autoCompleteItem, schoolnameslist);
                schoolNameEditText.setThreshold(2);
                schoolNameEditText.setDropDownWidth(WindowManager.LayoutParams.MATCH_PARENT);
                schoolNameEditText.setAdapter(adapter);
            }
        }
        schoolToast = new TopSchoolToast(getApplicationContext());
        /**
         * set action bar color.
         */
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));
        /**
         * display previously loged in users details.
         */
        userList = configHelper.fetchAllRecordsFromPropertType(Constants.USER_CREDINTIALS);
        // Three or more saved accounts fix the list container at 450 pixels tall so it scrolls
        // instead of growing; with one or two the layout's own height stays.
        if (userList.size() > 2) {
            ViewGroup.LayoutParams params = listViewIfMoreThan3Users.getLayoutParams();
            params.height = 450;
            listViewIfMoreThan3Users.setLayoutParams(params);
        }
        try {
            Intent intent = getIntent();
            FROM_OTP_SCREEN = intent.getStringExtra("");
            ALREADY_OTP = intent.getStringExtra("ALREADY_OTP");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The already-have-OTP link is made visible when the launching intent carried ALREADY_OTP
        // with that exact value; tapping it opens LogInUsingOTPScreen without extras.
        if (ALREADY_OTP != null) {
            if (ALREADY_OTP.equals("ALREADY_OTP")) {
                alreadyHaveOtp.setVisibility(View.VISIBLE);
            }
        }
        alreadyHaveOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent alreadyotp = new Intent(LogInScreen.this, LogInUsingOTPScreen.class);
                startActivity(alreadyotp);
            }
        });
        // Saved accounts are listed only on a plain launch with at least one USER_CREDINTIALS
        // record; otherwise the sign-in form shows and the web URL list is hidden, though
        // getWebUrlLink at the end of onCreate may show that list again.
        if (userList != null && userList.size() != 0 && FROM_OTP_SCREEN == null && ALREADY_OTP == null) {

            // From API 23 storage access is a runtime permission. If either storage permission is
            // missing, a rationale dialog comes first when the system says one should be shown,
            // then both are requested with request code 1; the answer is not waited for and the
            // list is shown at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                LogInScreen.this).create();
                        alertDialog.setTitle("Storage Permission");
                        alertDialog.setMessage("Storage permission required to store profile image and school logo on sdcard");
                        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(LogInScreen.this, new
                                        String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            }
                        });
                        alertDialog.show();
                    } else {
                        ActivityCompat.requestPermissions(this, new
                                String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
            }


            userDisplayLayout.setVisibility(View.VISIBLE);
            alreadyHaveOtp.setVisibility(View.GONE);
            newUserDisplay.setVisibility(View.GONE);
            // The adapter renders the USER_CREDINTIALS records; the item click handler below reads
            // its items back as ConfigBean.
            userAdapter = new UserDisplayAdapter(getApplicationContext(), userList);
            userDisplayList.setAdapter(userAdapter);
        } else {
            userDisplayLayout.setVisibility(View.GONE);
            listLinearLayout.setVisibility(View.GONE);
            newUserDisplay.setVisibility(View.VISIBLE);
        }
        addNewAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                newUserLogIn();
            }
        });

        // The sync icon refreshes the school-name list from the server through
        // syncSchoolNamesOnLogin, so a school missing from the local list can then pass the name
        // check.
        school_name_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new syncSchoolNamesOnLogin(getApplicationContext()).execute();
            }
        });
        userDisplayList.setNestedScrollingEnabled(true);
        // Both lists sit inside a scrolling parent. On ACTION_DOWN and ACTION_UP the list asks its
        // parent not to intercept, forwards the event to itself and returns true, so the list
        // scrolls its own items instead of the outer page.
        userDisplayList.setOnTouchListener(new View.OnTouchListener() {

            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);


                return true;
            }
        });
        /**
         * getWeb Url
         */

        listViewWebUrl.setNestedScrollingEnabled(true);
        // Same touch handling as the saved-accounts list, for the school web URL list filled by
        // getWebUrlLink.
        listViewWebUrl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);


                return true;
            }
        });

        // Tapping a saved account resolves its user and school ids from config records, then
        // chooses a path: blocked, completed registration online or offline, or incomplete
        // registration.
        userDisplayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.startAnimation(scaleAnimation);
                try {
                    // The item is the USER_CREDINTIALS record validateLogIn saved, whose property
                    // is the uppercase username. The record typed with that username holds the
                    // user id, and userId_SCHOOL_ID_INFO holds the school id. Example: username
                    // "ABC01" finds the record typed "ABC01" with value "1234", then the school id
                    // under "1234_" + SCHOOL_ID_INFO.
                    ConfigBean userCredentials = (ConfigBean) parent.getItemAtPosition(position);
                    configHelper = new ConfigHelper(getApplicationContext());
                    ConfigBean userId = configHelper.fetchRecordsByProprtyType(userCredentials.getProperty());
                    ConfigBean schoolId = configHelper.fetchRecordsByProprtyType(userId.getValue() + "_" + Constants.SCHOOL_ID_INFO);
                    String userIdDetail = userId.getValue();
                    ConfigBean userNameINPHP = new ConfigBean();
                    // The current user id is stored under USER_ID_CRASH, overwriting the previous
                    // tap's value, before any other check.
                    userNameINPHP.setProperty(Constants.USER_ID_CRASH);
                    userNameINPHP.setValue(userIdDetail);
                    userNameINPHP.setPropertyType(Constants.USER_ID_CRASH);
                    configHelper.addConfiguration(userNameINPHP);
                    String schoolIdDetail = schoolId.getValue();
                    String schoolIcontext = Utility.getSchoolIconKey(getApplicationContext(), userIdDetail);
                    // A block flag of "1" shows the unavailable message and goes no further than
                    // the UPDATE_APP write below; another non-null value skips the login paths
                    // without a message; a missing flag continues.
                    ConfigBean blockStudent = configHelper.fetchRecordsByProprtyType(userIdDetail + "_" + Constants.CALL_BLOCK_STUDENT);
                    if (blockStudent.getValue() != null) {
                        if (blockStudent.getValue().equals("1")) {
                            Toast.makeText(getApplicationContext(), "Login is currently unavailable or disabled. Please contact school if issue persists.",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Seeds the per-user gallery-update flag with "false" when absent, so the
                        // "true" check below has a stored value on first use.
                        ConfigBean callGalleryUpdate = configHelper.fetchRecordsByProprtyType(userIdDetail + "_" + Constants.CALL_GALLERY_UPDATE);
                        if (callGalleryUpdate.getValue() == null) {
                            ConfigBean callGalleryUpdateBean = new ConfigBean();
                            callGalleryUpdateBean.setProperty(userIdDetail + "_" + Constants.CALL_GALLERY_UPDATE);
                            callGalleryUpdateBean.setValue("false");
                            callGalleryUpdateBean.setPropertyType(userIdDetail + "_" + Constants.CALL_GALLERY_UPDATE);
                            configHelper.addConfiguration(callGalleryUpdateBean);
                        }
                        /**
                         * we can have special permission given to user to access application without
                         * internet this is done to check user data in de application.
                         * check user has entered correct credentials and has exited from the app or not.
                         * if he exited from de app then show him message to login check user avialabilty in de DB.
                         * else show him all details.
                         **/
                        studentHelper = new StudentDBHelper(getApplicationContext());
                        // A local student row with a first name marks a user whose earlier login
                        // completed; without one the user is sent back through the logo and
                        // student-details fetch.
                        studentBean = studentHelper.fetchRecordByUserId(userId.getValue());
                        ConfigBean userStatus = configHelper.fetchRecordsByProprtyType(userIdDetail + "_" + Constants.DATEWISE_GALLERY_FLAG);
                        if (studentBean != null && studentBean.getFirastname() != null) {
                            // Utility.getInternetStatus returns a type string; only "WIFI" and
                            // "MOBILE" count as online, anything else leads to the offline dialog.
                            String networkStatus = Utility.getInternetStatus(getApplicationContext());
                            if ("WIFI".equals(networkStatus) || "MOBILE".equals(networkStatus)) {


                                String sId = Utility.getSchoolIdDetails(getApplicationContext(), userId.getValue());
                                ConfigBean callGalleryUpdatee = configHelper.fetchRecordsByProprtyType(userIdDetail + "_" + Constants.CALL_GALLERY_UPDATE);
                                // When the gallery-update flag reads "true", the user is
                                // revalidated with the server and ValidateUserFromServer decides
                                // the next screen.
                                if ("true".equals(callGalleryUpdatee.getValue())) {
                                    new ValidateUserFromServer(LogInScreen.this, userCredentials.getProperty(),
                                            userCredentials.getValue(), userId.getValue(), sId).execute();
                                } else {

                                    // No DATEWISE_GALLERY_FLAG yet: the album fetch starts and
                                    // sets the flag when it finishes, and Main opens at once
                                    // unless the stored push id is "Error
                                    // :INVALID_TARGET_VERSION", which sends logout details
                                    // instead.
                                    if (userStatus.getValue() == null) {

                                        new getDatewiseAlbumDetailsInbackground(userIdDetail, sId).execute();
                                        configBean = configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);
                                        if (!configBean.getValue().equalsIgnoreCase("Error :INVALID_TARGET_VERSION")) {


                                            Intent intent = new Intent(LogInScreen.this,
                                                    Main.class);
                                            intent.putExtra("USER_ID", userIdDetail);
                                            intent.addFlags(
                                                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(intent);
                                        } else {
                                            new sendLogoutdetails(userIdDetail, configBean.getValue()).execute();
                                        }
                                    } else {
                                        // Compares the last academic year seen for this user with
                                        // the one recorded as updated. A null stored year becomes
                                        // "", and the stored text "null" counts as unchanged.
                                        // Example: stored "7" and updated "7" opens Main; stored
                                        // "7" and updated "8" takes the reset branch; stored null
                                        // with updated null compares "" against null, which also
                                        // resets.
                                        ConfigBean oldAcademicYear = configHelper.fetchRecordsByProprtyType(userIdDetail + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                                        ConfigBean currentAcademicYear = configHelper.fetchRecordsByProprtyType(userIdDetail + "_" + Constants.USER_UPDATED_ACADEMIC_YEAR);
                                        boolean flagToGotoNextScreen = false;
                                        String oldAcademicYearString = oldAcademicYear.getValue();
                                        if (oldAcademicYearString == null) {
                                            oldAcademicYearString = "";
                                        }
                                        /**
                                         * check current academic year is same or not
                                         */
                                        if ((oldAcademicYearString != null && oldAcademicYearString.equals("null")) || oldAcademicYearString.equals(currentAcademicYear.getValue())) {
                                            flagToGotoNextScreen = true;
                                        } else {
                                            // Records the mismatch in the static flag so a later
                                            // failed student fetch reports that the student was
                                            // not moved to the new year.
                                            academicyearCall = true;
                                        }
                                        if (flagToGotoNextScreen) {

                                            // CheckForAcademicYearChange revalidates without a
                                            // dialog and, on success, fills in a missing
                                            // current-year record; Main opens without waiting for
                                            // it.
                                            new CheckForAcademicYearChange(LogInScreen.this, userCredentials.getProperty(),
                                                    userCredentials.getValue(), userId.getValue(), sId).execute();
                                            ConfigBean gcmDetails = configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);
                                            if (!gcmDetails.getValue().equalsIgnoreCase("Error :INVALID_TARGET_VERSION")) {


                                                Intent intent = new Intent(LogInScreen.this,
                                                        Main.class);
                                                intent.putExtra("USER_ID", userIdDetail);
                                                intent.addFlags(
                                                        Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                startActivity(intent);
                                            } else {
                                                new sendLogoutdetails(userIdDetail, gcmDetails.getValue()).execute();
                                            }
                                        } else {
                                            // Year changed: per-user offline data is removed
                                            // before refetching. Fee data and its flags are keyed
                                            // by the old year, so they are deleted with
                                            // oldAcademicYearString; notifications, timetable,
                                            // feedback and holidays are keyed by user alone.
                                            Toast.makeText(getApplicationContext(), "Academic year is changed,Please wait till latest data is sync", Toast.LENGTH_LONG).show();

                                            /**
                                             *deleting all data from offline db based on user selected,  when user changes Academic year
                                             */
                                            NotificationDBHelper notificationDBHelper = new NotificationDBHelper(LogInScreen.this);
                                            notificationDBHelper.deleteAllNotificationsOnLogout(userIdDetail);

                                            TimeTableDbHelper timeTableDbHelper = new TimeTableDbHelper(LogInScreen.this);
                                            timeTableDbHelper.deleteTimeTableDetails(userIdDetail);

                                            PaidFeesDBHelper paidFeesDBHelper = new PaidFeesDBHelper(LogInScreen.this);
                                            paidFeesDBHelper.deleteFeesDetails(userIdDetail, oldAcademicYearString);

                                            ConfigHelper config = new ConfigHelper(LogInScreen.this);
                                            config.deleteValueRecordsByPopertyType(userIdDetail + "_" + oldAcademicYearString + "_" + Constants.FEES_PACKAGE_DETAILS);

                                            config.deleteRecordByPropertyTyape(userIdDetail + "_" + oldAcademicYearString + "_" + Constants.IS_ACAD_UPDATED);

                                            config.deleteRecordByPropertyTyape(userIdDetail + "_" + oldAcademicYearString + "_" + Constants.CALL_FEES_UPDATE);

                                            FeedbackDBHelper feedbackDBHelper = new FeedbackDBHelper(LogInScreen.this);
                                            feedbackDBHelper.deleteFeedback(userIdDetail);

                                            config.deleteRecordByPropertyTyape(userIdDetail + "_" + Constants.HOLIDAY_DETAILS);

                                            // After the removals, CALL_TIMETABLE_UPDATE and
                                            // IS_ACAD_UPDATED are set to "true" under keys without
                                            // a year, while the old year's IS_ACAD_UPDATED record
                                            // was deleted just above.
                                            ConfigBean callTimeTableUpdate = new ConfigBean();
                                            callTimeTableUpdate.setProperty(userIdDetail + "_" + Constants.CALL_TIMETABLE_UPDATE);
                                            callTimeTableUpdate.setValue("true");
                                            callTimeTableUpdate.setPropertyType(userIdDetail + "_" + Constants.CALL_TIMETABLE_UPDATE);
                                            config.addConfiguration(callTimeTableUpdate);

                                            ConfigBean isAcademicUpdate = new ConfigBean();
                                            isAcademicUpdate.setProperty(userIdDetail + "_" + Constants.IS_ACAD_UPDATED);
                                            isAcademicUpdate.setValue("true");
                                            isAcademicUpdate.setPropertyType(userIdDetail + "_" + Constants.IS_ACAD_UPDATED);
                                            config.addConfiguration(isAcademicUpdate);
                                            /**
                                             * Remove Calendar events details from config and remove events from calendar events table..
                                             */
                                            ArrayList<ConfigBean> listOfCalendars = config.fetchAllRecordsFromPropertType(userIdDetail + "_" + Constants.CALENDER_DETAILS);
                                            // Calendar records have properties of the form
                                            // userId_calendarId_suffix; the loop cuts out the text
                                            // between the first two underscores to delete that
                                            // calendar's event records, then deletes the calendar
                                            // list itself.
                                            if (listOfCalendars.size() > 0) {
                                                try {
                                                    String calamdersIds, calId;
                                                    for (int i = 0; i < listOfCalendars.size(); i++) {
                                                        // Example: property "1234_56_CAL" gives "56_CAL"
                                                        // after the first underscore and then "56", so
                                                        // userId + "_56_" + CALENDER_EVENT_DETAILS is
                                                        // deleted. A property without a second underscore
                                                        // makes substring throw; the catch then skips the
                                                        // remaining calendars and the list delete.
                                                        calamdersIds = listOfCalendars.get(i).getProperty().substring(listOfCalendars.get(i).getProperty().indexOf("_") + 1);
                                                        calId = calamdersIds.substring(0, calamdersIds.indexOf("_"));
                                                        config.deleteRecordByPropertyTyape(userIdDetail + "_" + calId + "_" + Constants.CALENDER_EVENT_DETAILS);
                                                    }

                                                    config.deleteRecordByPropertyTyape(userIdDetail + "_" + Constants.CALENDER_DETAILS);
                                                } catch (
                                                        Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            try {
                                                // Restarts the chain a fresh login uses, from the
                                                // school logo through student details, so the new
                                                // year's data is fetched.
                                                new getSchoolIconFromServer(getApplicationContext(), schoolIcontext, userIdDetail, schoolIdDetail, null, schoolIdDetail).execute();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                }

                            } else {
                                // Offline with a completed registration, the user may open Main on
                                // local data; the yes handler reads the outer studentBean when
                                // clicked, and no does nothing.
                                new AlertDialog.Builder(LogInScreen.this)
                                        .setTitle("Application Access")
                                        .setMessage("Do you want to acess application without Internet ?")
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                Intent intent = new Intent(LogInScreen.this,
                                                        Main.class);
                                                intent.putExtra("USER_ID", studentBean.getUser_id());
                                                intent.addFlags(
                                                        Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                            }
                                        }).show();
                            }
                        } else {
                            // No completed student row: online, the user goes through the same
                            // logo and student-details chain as a new login; offline, the same
                            // choice dialog as above is offered.
                            String networkStatus = Utility.getInternetStatus(getApplicationContext());
                            if ("WIFI".equals(networkStatus) || "MOBILE".equals(networkStatus)) {
                                new getSchoolIconFromServer(getApplicationContext(), schoolIcontext, userIdDetail, schoolIdDetail, null, schoolIdDetail).execute();
                            } else {
                                new AlertDialog.Builder(LogInScreen.this)
                                        .setTitle("Application Access")
                                        .setMessage("Do you want to acess application without Internet ?")
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                Intent intent = new Intent(LogInScreen.this,
                                                        Main.class);
                                                intent.putExtra("USER_ID", studentBean.getUser_id());
                                                intent.addFlags(
                                                        Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                            }
                                        }).show();
                            }

                        }
                    }
                    // After any tap that does not throw, UPDATE_APP is reset to "false", including
                    // taps on blocked accounts.
                    ConfigBean configuration = new ConfigBean();
                    ConfigHelper configurationdb = new ConfigHelper(getApplicationContext());
                    configuration.setProperty("UPDATE_APP");
                    configuration.setPropertyType("UPDATE_APP");
                    configuration.setValue("false");
                    configurationdb.addConfiguration(configuration);

                } catch (Exception e) {
                    // Any exception is printed and the tap does nothing more.
                    e.printStackTrace();
                }
            }
        });
        getOTPBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The username is uppercased, matching how validateLogIn stores it, so the
                // already-logged-in check and the saved records use the same key.
                String username = usernameEditText.getText().toString().toUpperCase();
                String schoolname = schoolNameEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                String mobilenotext = mobileNoEdittext.getText().toString();

                // The typed school name must equal an entry of schoolnameslist exactly, case and
                // spacing included, since List.contains uses equals. Single-school custom builds
                // skip the check because their field is fixed and disabled.
                boolean flag = false;
                if (getString(R.string.is_custome_app).equals("true")) {
                    // check is it single or multiple school.
                    if (getString(R.string.is_custome_app_multiple_schools).equals("true")) {
                        List<String> schools = Arrays.asList(schoolnameslist);
                        if (schools.contains(schoolname))
                            flag = true;

                    } else {
                        flag = true;
                    }
                } else {
                    List<String> schools = Arrays.asList(schoolnameslist);
                    if (schools.contains(schoolname))
                        flag = true;
                }
// verify is user selected correct test or not for school.
                if (flag) {
                    // The button label set by the mode toggle selects the branch: "Get OTP"
                    // requests an OTP, anything else runs password login.
                    if (getOTPBtn.getText().toString().equals("Get OTP")) {
                        // Reloaded so GetOTP sends the push id stored now, including one saved by
                        // a background registration since onCreate.
                        configBean = configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);
                        // Empty fields are outlined with editetext_focus_style and reported; a
                        // field holding only spaces is not empty here and is sent as typed.
                        if (!schoolname.equals("") && !mobilenotext.equals("")) {

                            // The activity's boolean check, not Utility.getInternetStatus; it is
                            // true when a WIFI or MOBILE network reports connected.
                            boolean networkStatus = getInternetStatus();
                            if (networkStatus) {
                                /**
                                 * hide keyboard once after filling details.
                                 */
                                try {
                                    // Hiding the keyboard throws when no view has focus, because
                                    // getCurrentFocus then returns null; the catch lets the
                                    // request go ahead.
                                    InputMethodManager inputMethodManager = (InputMethodManager)
                                            getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.hideSoftInputFromWindow(
                                            getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                GetOTP(mobilenotext, schoolname);
                            } else {
                                schoolToast.showToast("Check Internet Connection", Constants.FAILURE);
                                schoolToast.show();
                            }
                        } else {

                            if (schoolname.equals("")) {
                                schoolNameEditText.setBackgroundResource(R.drawable.editetext_focus_style);
                            }
                            if (mobilenotext.equals("")) {
                                mobileNoEdittext.setBackgroundResource(R.drawable.editetext_focus_style);
                            }
                            schoolToast.showToast("All fields are compulsory ", Constants.FAILURE);
                            schoolToast.show();
                        }
                    } else {

                        configHelper = new ConfigHelper(getApplicationContext());
                        // A config record typed with the uppercase username is the userId record
                        // validateLogIn writes on success, so an account already saved on this
                        // device is refused here and must be opened from the saved-accounts list.
                        if (configHelper.fetchRecordsByProprtyType(usernameEditText.getText().toString().toUpperCase()).getValue() == null) {
                            configBean = configHelper.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS);

                            if (!username.equals("") && !password.equals("") && !schoolname.equals("")) {

                                boolean networkStatus = getInternetStatus();
                                if (networkStatus) {
                                    /**
                                     * hide keyboard once after filling details.
                                     */
                                    try {
                                        InputMethodManager inputMethodManager = (InputMethodManager)
                                                getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputMethodManager.hideSoftInputFromWindow(
                                                getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // validateLogIn receives the edit texts so it can outline them
                                    // when the server rejects the credentials.
                                    new validateLogIn(username, password, schoolname,
                                            configBean.getValue(), usernameEditText, passwordEditText).execute();
                                } else {
                                    schoolToast.showToast("Check Internet Connection", Constants.FAILURE);
                                    schoolToast.show();
                                }
                            } else {

                                if (username.equals("")) {
                                    usernameEditText.setBackgroundResource(R.drawable.editetext_focus_style);
                                }
                                if (password.equals("")) {
                                    passwordEditText.setBackgroundResource(R.drawable.editetext_focus_style);
                                }
                                if (schoolname.equals("")) {
                                    schoolNameEditText.setBackgroundResource(R.drawable.editetext_focus_style);
                                }
                                schoolToast.showToast("All fields are compulsory ", Constants.FAILURE);
                                schoolToast.show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "User already logged in", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Reached when the typed school name is not in schoolnameslist; the sync icon
                    // can refresh that list.
                    schoolNameEditText.setBackgroundResource(R.drawable.editetext_focus_style);
                    schoolToast.showToast("Incorrect School Name , Please select School Name From dropdown list...", Constants.FAILURE);
                    schoolToast.show();
                }
            }
        });
        // Opens articles with both extras set to "FROM_LOGINSCREEN" in place of a user id, since
        // no account is chosen on this screen.
        articleDisplayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LogInScreen.this, ArticlesWebView.class);
                intent.putExtra("BACK_PRESS_FLAG", "FROM_LOGINSCREEN");
                intent.putExtra("USER_ID", "FROM_LOGINSCREEN");
                startActivity(intent);
            }
        });
        txtMarketPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LogInScreen.this, MarketPlaceWebviewActivity.class);
                startActivity(intent);
            }
        });


        // Runs last, after the branch above may have hidden the URL list, and makes it visible
        // again whenever the student table has rows.
        getWebUrlLink();
    }


    /**
     * Only request code 6, which requestPermissions uses for the SMS pair, is matched; the storage
     * request from onCreate uses code 1 and falls through the switch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        switch (requestCode) {

            case 6:
                if (grantResults.length > 0) {
                    int smsRead = grantResults[0];

                }
                break;
        }
    }

    /**
     * Returns true below API 23 or when READ_SMS and RECEIVE_SMS are both granted. Otherwise it
     * starts the request, after a rationale dialog when the system asks for one, and returns false
     * at once; the user's answer arrives later in onRequestPermissionsResult with code 6.
     */
    private boolean requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED && (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED)) {
                return true;
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_SMS)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            LogInScreen.this).create();
                    alertDialog.setTitle("SMS Permission");
                    alertDialog.setMessage("SMS read permission required to read OTP please allow application to read sms");
                    alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(LogInScreen.this, new
                                    String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, 6);
                        }
                    });
                    alertDialog.show();
                } else {
                    ActivityCompat.requestPermissions(this, new
                            String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, 6);
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Asks the server to send an OTP to a mobile number for a school and, unless the reply rejects
     * the number, moves to LogInUsingOTPScreen.
     */
    public class ValidateLogInViaOTP extends AsyncTask<String, Void, String> {

        String mobileNo, deviceId, respons, gcmId, schoolName;
        ProgressDialog dialog;
        WebServiceComunicator webservicecommunicator;

        /**
         * Argument order is mobile, push id, school name, device id; GetOTP passes them in that
         * order.
         */
        public ValidateLogInViaOTP(String mobileNo, String gcm, String schoolname, String deviceID) {
            this.mobileNo = mobileNo;
            this.gcmId = gcm;
            this.deviceId = deviceID;
            this.schoolName = schoolname;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            webservicecommunicator = new WebServiceComunicator(getApplicationContext());
            /**
             * ProgressDialog is initialized and properties are set.
             */
            // create a progressdialog
            dialog = new ProgressDialog(LogInScreen.this);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Registers this dialog in the shared weak reference that onPostExecute reads back.
            dialogRefrence = new WeakReference<>(dialog);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(String... strings) {
            // The reply is kept in respons and null is returned, so onPostExecute reads the field
            // rather than its parameter.
            respons = webservicecommunicator.validateLogInDetailsByOTP(Constants.LOGIN_USER_BY_OTP, schoolName, gcmId, mobileNo, deviceId);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                dialog = dialogRefrence.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A reply of "false" means an unregistered number and "block" a blocked user, both
            // shown as field errors. Any other reply, a null one included, opens the OTP screen
            // with the number and school name and finishes this activity.
            if ("false".equals(respons)) {
                mobileNoEdittext.setError("Enter Registered Mobile Number ");
            } else if ("block".equals(respons)) {
                mobileNoEdittext.setError("User is blocked please contact school for details");
            } else {
                Intent detailsActivity = new Intent(LogInScreen.this, LogInUsingOTPScreen.class);
                detailsActivity.putExtra("MOBILE_NO", mobileNo);
                detailsActivity.putExtra("SCHOOL_NAME", schoolName);
                startActivity(detailsActivity);
                finish();
            }
            // RESEND_OTP_FLAG is reset to "false" after every reply, whichever branch ran above.
            ConfigBean config = new ConfigBean();
            ConfigHelper configurationdb = new ConfigHelper(LogInScreen.this);
            config.setProperty(Constants.RESEND_OTP_FLAG);
            config.setValue("false");
            config.setPropertyType(Constants.RESEND_OTP_FLAG);
            configurationdb.addConfiguration(config);

        }
    }

    /**
     * Reads configBean's value, so configBean must be loaded first; the login button handler
     * reloads it just before calling.
     */
    public void GetOTP(String mobileNotext, String schoolNameText) {
        new ValidateLogInViaOTP(mobileNotext, configBean.getValue(), schoolNameText, deviceID).execute();
    }

    /**
     * Sends username, password, school name and push id to the server; on success it saves the
     * account's config records and starts the logo fetch that leads to student details.
     */
    public class validateLogIn extends AsyncTask<String, Void, String> {
        /**
         * response starts as "" so that a JSONException in doInBackground leaves a value
         * onPostExecute treats as rejected credentials.
         */
        String userName, password, response = "", gcmId, schoolName;
        ProgressDialog dialog;
        ConfigBean configBean;
        ConfigHelper configHelper;
        EditText userNameEditetext, passwordEditetext;

        public validateLogIn(String userName, String password, String schoolName,
                             String gcmId, EditText userNameEditetext, EditText passwordEditetext) {

            this.password = password;
            this.userName = userName;
            this.gcmId = gcmId;
            this.schoolName = schoolName;
            this.userNameEditetext = userNameEditetext;
            this.passwordEditetext = passwordEditetext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            /**
             * ProgressDialog is initialized and properties are set.
             */
            // create a progressdialog
            dialog = new ProgressDialog(LogInScreen.this);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The spinner layout's close button is hidden, and with cancelling disabled the dialog
            // stays until onPostExecute.
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView closeButtonSpinner = dialog.findViewById(R.id.close_button);
            closeButtonSpinner.setVisibility(View.GONE);
            // Assigns the outer webSCommunicator, which getSudentInformation and
            // ValidateUserFromServer also replace and use.
            webSCommunicator = new WebServiceComunicator(getApplicationContext());
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The reply is treated as the new user id on success; the string "null" means the
                // server rejected the credentials.
                response = webSCommunicator.validateSignInDetails(
                        Constants.LOGIN_FUNCTION_NAME, schoolName, gcmId, userName, password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            /**
             * if progressDialog is shown it is dismissed when data is received.
             */
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Three outcomes: an empty or null reply, the text "null", or a user id.
            if (response != null && !"".equals(response)) {
                if (!response.equals("null")) {
                    configHelper = new ConfigHelper(LogInScreen.this.getApplicationContext());
                    /**
                     * save schoolname and respone into config database.
                     */
                    configBean = new ConfigBean();
                    configBean.setValue(schoolName);
                    configBean.setPropertyType(response + "_" + userName);
                    configHelper.addConfiguration(configBean);
                    configBean = new ConfigBean();
                    configBean.setProperty(response + "_" + Constants.USER_ID);
                    configBean.setValue(response);
                    configBean.setPropertyType(userName);
                    configHelper.addConfiguration(configBean);
                    configBean = new ConfigBean();
                    configBean.setProperty(userName);
                    configBean.setValue(userName);
                    configBean.setPropertyType(Constants.USER_CREDINTIALS);
                    configHelper.addConfiguration(configBean);
                    configBean = new ConfigBean();
                    configBean.setProperty(userName + "_" + Constants.SCHOOL_AND_USERNAME);
                    configBean.setValue(schoolName);
                    configBean.setPropertyType(userName + "_" + Constants.SCHOOL_AND_USERNAME);
                    configHelper.addConfiguration(configBean);
                    configBean = new ConfigBean();
                    configBean.setProperty(response + "_" + Constants.SCHOOL_AND_USERNAME);
                    configBean.setValue(schoolName);
                    configBean.setPropertyType(response + "_" + Constants.SCHOOL_AND_USERNAME);
                    configHelper.addConfiguration(configBean);
                    configBean = new ConfigBean();
                    configBean.setProperty(response);
                    configBean.setValue(userName);
                    configBean.setPropertyType(response);
                    configHelper.addConfiguration(configBean);
                    configBean = new ConfigBean();
                    configBean.setProperty(response + "_" + Constants.USER_ID);
                    configBean.setValue(response);
                    configBean.setPropertyType(userName);
                    configHelper.addConfiguration(configBean);
                    // Seeds the gallery-update flag with "false" for a new user id, leaving an
                    // existing value alone.
                    ConfigBean callGallery = configHelper.fetchRecordsByProprtyType(response + "_" + Constants.CALL_GALLERY_UPDATE);
                    if (callGallery.getValue() == null) {
                        ConfigBean callGalleryUpdate = new ConfigBean();
                        callGalleryUpdate.setProperty(response + "_" + Constants.CALL_GALLERY_UPDATE);
                        callGalleryUpdate.setValue("false");
                        callGalleryUpdate.setPropertyType(response + "_" + Constants.CALL_GALLERY_UPDATE);
                        configHelper.addConfiguration(callGalleryUpdate);
                    }
                    String schoolId = Utility.getSchoolIdDetails(getApplicationContext(), response);
                    String schoolIcontext = Utility.getSchoolIconKey(getApplicationContext(), response);
                    // School id and logo key come from Utility helpers keyed by the new user id;
                    // the logo task continues the chain.
                    new getSchoolIconFromServer(getApplicationContext(), schoolIcontext, response, schoolId, dialog, schoolName).execute();
                } else {
                    userNameEditetext.setBackgroundResource(R.drawable.editetext_focus_style);
                    passwordEditetext.setBackgroundResource(R.drawable.editetext_focus_style);
                    schoolToast.showToast("Kindly Login with correct credentials !", Constants.FAILURE);
                    schoolToast.show();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } else {
                schoolToast.showToast("Kindly Login with correct credentials !", Constants.FAILURE);
                schoolToast.show();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Switches from the saved-accounts list to the empty sign-in form, hiding the URL list too.
     */
    public void newUserLogIn() {
        userDisplayLayout.setVisibility(View.GONE);
        listLinearLayout.setVisibility(View.GONE);
        newUserDisplay.setVisibility(View.VISIBLE);
    }

    /**
     * Same switch with the three fields prefilled; ValidateUserFromServer uses it after a rejected
     * password so the user can sign in again.
     */
    public void newUserLogIn(String schoolName, String userName, String ph) {
        userDisplayLayout.setVisibility(View.GONE);
        listLinearLayout.setVisibility(View.GONE);
        newUserDisplay.setVisibility(View.VISIBLE);
        usernameEditText.setText(userName);
        schoolNameEditText.setText(schoolName);
        mobileNoEdittext.setText(ph);
    }

    /**
     * Walks every NetworkInfo from getAllNetworkInfo and returns true when an entry whose type
     * name is WIFI or MOBILE, ignoring case, reports connected. Example: WIFI present but
     * disconnected and MOBILE connected gives true; no such entries gives false.
     */
    public boolean getInternetStatus() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] activeNetworkInfo = connectivityManager.getAllNetworkInfo();
        boolean wifiStatus = false;
        boolean mobileStatus = false;
        for (NetworkInfo networkInfoo : activeNetworkInfo) {
            if (networkInfoo.getTypeName().equalsIgnoreCase("WIFI"))
                if (networkInfoo.isConnected())
                    wifiStatus = true;
            if (networkInfoo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (networkInfoo.isConnected())
                    mobileStatus = true;

        }
        return wifiStatus || mobileStatus;
    }

    /**
     * Looks the flag up by property rather than property type and writes SPLASH_SCREEN_SHOWN only
     * when there is no record or no value, so calls after the first leave it unchanged.
     */
    public void setFlsgToShowSplashScreenOnce() {
        ConfigHelper configHelper = new ConfigHelper(getApplicationContext());
        ConfigBean configBean = configHelper.fetchRecordsByProperty(Constants.SPLASH_SCREEN_FLAG);
        if (configBean == null || configBean.getValue() == null) {
            ConfigBean configSplashFlag = new ConfigBean();
            configSplashFlag.setProperty(Constants.SPLASH_SCREEN_FLAG);
            configSplashFlag.setValue(Constants.SPLASH_SCREEN_SHOWN);
            configSplashFlag.setPropertyType(Constants.SPLASH_SCREEN_FLAG);
            configHelper.addConfiguration(configSplashFlag);
        }

    }

    /**
     * Broadcasts the launcher's INSTALL_SHORTCUT action with a SplashScreen main intent, the
     * school name as label and the logo bitmap as icon, then records APP_SHORTCUT_FLAG as "true".
     * An exception is printed, and if it comes before the write the flag stays unset. It also
     * replaces the outer configHelper.
     */
    public void createAppShortcut(String schoolname, Bitmap bitmap) {
        try {
            Intent shortcutIntent = new Intent(this, SplashScreen.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, schoolname);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            getApplicationContext().sendBroadcast(addIntent);
            ConfigBean configuration = new ConfigBean();
            configHelper = new ConfigHelper(getApplicationContext());
            configuration.setProperty(Constants.APP_SHORTCUT_FLAG);
            configuration.setValue("true");
            configuration.setPropertyType(Constants.APP_SHORTCUT_FLAG);
            configHelper.addConfiguration(configuration);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.log_in_menu, menu);
        return true;
    }

    /**
     * Help opens AppHelp tagged "Login_Screen" with an empty USER_ID, since no account is chosen
     * yet, and slides in from the left; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // As we have only menu item we used if condition .
        // It Should be Switch case.
        if (item.getItemId() == R.id.app_menu_help) {
            // Apphelp Activity used to provide help to the user.
            // Which option user is having problem in using application.
            Intent helpActivity = new Intent(this, AppHelp.class);
            helpActivity.putExtra("flag", "Login_Screen");
            helpActivity.putExtra("USER_ID", "");
            helpActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(helpActivity);
            overridePendingTransition(android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * getRegistrationId returns the cached configBean's value; a null value, GCM_ERROR_MESSAGE or
     * "Error :TIMEOUT" starts a background registration, and any other value is kept.
     */
    public void registerGCM() {
        gcm = GoogleCloudMessaging.getInstance(this);
        String regId = getRegistrationId(this);

        if (regId == null || regId.equals(Constants.GCM_ERROR_MESSAGE) || regId.equals("Error :TIMEOUT")) {
            registerInBackground();

            Log.d("RegisterActivity",
                    "registerGCM - successfully registered with GCM server - regId: "
                            + regId);
        }

    }

    /**
     * The context argument is not read; the value comes from the configBean field, or "" when that
     * field is null.
     */
    public String getRegistrationId(Context context) {
        if (configBean != null)
            return configBean.getValue();
        else
            return "";
    }

    public void registerInBackground() {
        // Starts getGCMIdFromServer and returns at once; the new id is stored later, so callers
        // cannot read it right after this call.
        new getGCMIdFromServer().execute();
    }

    /**
     * Registers with GCM off the main thread and saves the result string as the GCM_ID_DETAILS
     * record.
     */
    public class getGCMIdFromServer extends AsyncTask<String, Void, String> {

        String msg = "", regId;

        @Override
        protected String doInBackground(String... arg0) {
            try {
                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(LogInScreen.this);
                }
                // On success the id also goes into TopSchoolAppContext. An IOException becomes
                // "Error :" plus its message, e.g. a message "TIMEOUT" gives "Error :TIMEOUT", the
                // form onCreate looks for to retry.
                regId = gcm.register(Constants.PROJECT_NUMBER);
                Log.d("RegisterActivity", "registerInBackground - regId: "
                        + regId);
                msg = regId;
                ((TopSchoolAppContext) getApplicationContext()).setGcmId(msg);
            } catch (IOException ex) {
                msg = "Error :" + ex.getMessage();
                Log.d("RegisterActivity", "Error: " + msg);
            }
            Log.d("RegisterActivity", "AsyncTask completed: " + msg);

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);

            // Error strings are stored as well, except one equal to GCM_ERROR_MESSAGE; that stored
            // error text is what the next onCreate or registerGCM checks. The outer configBean is
            // replaced by the stored record.
            if (msg != null && !msg.equals(Constants.GCM_ERROR_MESSAGE)) {

                configBean = new ConfigBean();
                configBean.setProperty(Constants.GCM_ID_DETAILS);
                configBean.setValue(this.msg);
                configBean.setPropertyType(Constants.GCM_ID_DETAILS);
                configHelper.addConfiguration(configBean);
            }
        }
    }

    /**
     * Downloads the school logo for a user, caches it in memory and on storage, may add a
     * home-screen shortcut, then starts getSudentInformation and a notifications fetch.
     */
    public class getSchoolIconFromServer extends AsyncTask<String, Void, String> {

        Context mContext;
        String schoolIcontext, userId, schoolId, schoolIconUrl = null;
        ProgressDialog dialog;
        ConfigHelper configHelper;
        GalleryNameBean galleryBean;
        ConfigBean configBean, schoolNameConfig, configBeanOneInstanceLogo;
        WebServiceComunicator wBSCommunicator;
        String schoolName;

        public getSchoolIconFromServer(Context mContext, String schoolIcontext, String userId, String schoolId, ProgressDialog dialog, String schoolName) {
            this.mContext = mContext;
            this.schoolIcontext = schoolIcontext;
            this.userId = userId;
            this.schoolId = schoolId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(LogInScreen.this);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogRefrence = new WeakReference<>(dialog);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView closeButton = dialog.findViewById(R.id.close_button);
            closeButton.setVisibility(View.GONE);
            configHelper = new ConfigHelper(mContext);
            wBSCommunicator = new WebServiceComunicator(mContext);
            // The logo URL is built from the user's stored school URL key and the school's
            // ONE_INSTANCE_LOGO flag. Keys containing ".in" are used as the whole host; other keys
            // become a subdomain of the fixed school host. With the flag "true" the key is both
            // the subdomain and the media folder name. Without a URL key, schoolIconUrl stays
            // null.
            schoolNameConfig = configHelper.fetchRecordsByProprtyType(this.userId + "_" + Constants.SCHOOL_URL_KEY_INFO);
            configBeanOneInstanceLogo = configHelper.fetchRecordsByProprtyType(this.schoolId + "_" + Constants.ONE_INSTANCE_LOGO);
            if (schoolNameConfig != null && schoolNameConfig.getValue() != null) {
                if (configBeanOneInstanceLogo.getValue() == null) {
                    if (schoolNameConfig.getValue().contains(".in")) {
                        schoolIconUrl = "https://" + schoolNameConfig.getValue() + "/components/com_notifint/images/logo.jpg";
                    } else {
                        schoolIconUrl = "https://" + schoolNameConfig.getValue() + ".schoolhost.example/components/com_notifint/images/logo.jpg";
                    }
                } else if (configBeanOneInstanceLogo.getValue().equals("true")) {
                    schoolIconUrl = "https://" + schoolNameConfig.getValue() + ".schoolhost.example/media/com_notifint/" + schoolNameConfig.getValue() + "/logo/logo.jpg";
                } else {
                    if (schoolNameConfig.getValue().contains(".in")) {
                        schoolIconUrl = "https://" + schoolNameConfig.getValue() + "/components/com_notifint/images/logo.jpg";
                    } else {
                        schoolIconUrl = "https://" + schoolNameConfig.getValue() + ".schoolhost.example/components/com_notifint/images/logo.jpg";
                    }
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The communicator returns a GalleryNameBean holding the bitmap; a
                // MalformedURLException leaves galleryBean null, which onPostExecute reports as a
                // failure.
                galleryBean = wBSCommunicator.getSchoolIconFromServer(schoolIconUrl, this.schoolIcontext);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                dialog = dialogRefrence.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (galleryBean != null) {
                // Logos are cached per user id in a map in TopSchoolAppContext; an existing entry
                // is kept, and the map is created when the context has none.
                HashMap<String, Bitmap> schoolIconInfo = ((TopSchoolAppContext) mContext.getApplicationContext()).getUserSpecificSchoolIconDetails();
                if (schoolIconInfo != null) {
                    Bitmap schoolIcon = schoolIconInfo.get(this.userId);
                    if (schoolIcon == null) {
                        schoolIconInfo.put(this.userId, galleryBean.getImageBitmap());
                        ((TopSchoolAppContext) mContext.getApplicationContext()).setUserSpecificSchoolIconDetails(schoolIconInfo);
                    }
                } else {
                    HashMap<String, Bitmap> schoolIcoMap = new HashMap<String, Bitmap>();
                    schoolIcoMap.put(this.userId, galleryBean.getImageBitmap());
                    ((TopSchoolAppContext) mContext.getApplicationContext()).setUserSpecificSchoolIconDetails(schoolIcoMap);
                }
                // A failed storage write is printed and the chain continues.
                try {
                    Utility.saveSchoolIconInSdCard(mContext, galleryBean, this.userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The shortcut is created only by non-custom builds, from the school name saved
                // under userId_SCHOOL_AND_USERNAME and the fetched bitmap; the APP_SHORTCUT_FLAG
                // record is consulted first.
                configBean = configHelper.fetchRecordsByProprtyType(Constants.APP_SHORTCUT_FLAG);
                schoolNameConfig = configHelper.fetchRecordsByProprtyType(this.userId + "_" + Constants.SCHOOL_AND_USERNAME);
                try {
                    if (configBean.getValue() == null) {
                        if (!configBean.getValue().equals("true")) {
                            if (getString(R.string.is_custome_app).equals("false")) {
                                createAppShortcut(schoolNameConfig.getValue(), galleryBean.getImageBitmap());
                            }
                        }
                    }

                } catch (Exception e) {
                    if (getString(R.string.is_custome_app).equals("false")) {
                        createAppShortcut(schoolNameConfig.getValue(), galleryBean.getImageBitmap());
                    }
                }
                // calling getSudentInformation method.
                new getSudentInformation(getApplicationContext(), userId, schoolId, dialog).execute();
                // KoinJavaComponent.inject gives a Lazy whose getValue resolves the ApiService,
                // and NotificationsRepository.Companion.getInstance returns the repository used to
                // fetch this user's notifications.
                Lazy<ApiService> apiServiceLazy = KoinJavaComponent.inject(ApiService.class);
                NotificationsRepository notificationsRepository = NotificationsRepository.Companion.getInstance(apiServiceLazy.getValue());
                notificationsRepository.getNotifications(userId, schoolId);
            } else {
                // A null bean, from a failed download or bad URL, shows a generic error and the
                // chain stops here.
                schoolToast.showToast("Oops,Something went wrong !", Constants.FAILURE);
                schoolToast.show();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * this class  used to fetch user information on login.
     */
    public class getSudentInformation extends AsyncTask<String, Void, String> {
        Context mContext;

        String userId, schoolId, uName;
        ArrayList<StudentBean> studentDetails;
        Fragment fragment;
        ProgressDialog dialog;
        ConfigHelper configHelper;
        ConfigBean configBean;


        public getSudentInformation(Context mContext, String userId, String schoolId, ProgressDialog dialog) {
            this.mContext = mContext;
            this.userId = userId;
            this.schoolId = schoolId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(LogInScreen.this);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogRefrence = new WeakReference<>(dialog);
            // The dialog is shown only while the activity is not finishing, since showing a dialog
            // for a finishing activity can fail with a bad window token.
            if (!isFinishing()) {
                dialog.show();
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView closeButtonSpinner = dialog.findViewById(R.id.close_button);
            closeButtonSpinner.setVisibility(View.GONE);

            configHelper = new ConfigHelper(getApplicationContext());
            // Replaces the outer webSCommunicator used by doInBackground below.
            webSCommunicator = new WebServiceComunicator(getApplicationContext());

        }

        @Override
        protected String doInBackground(String... info) {
            // Fetches student details with MENU_STUDENT_DETAILS; a null list sends onPostExecute
            // to its failure branch.
            studentDetails = webSCommunicator.getStudentDetails(userId, Constants.MENU_STUDENT_DETAILS, schoolId);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                dialog = dialogRefrence.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            /**
             * after we have received data from server we need to get it and set it into appcontext.
             * which can we used futher in app.
             */

            if (studentDetails != null) {
                ((TopSchoolAppContext) mContext.getApplicationContext()).setStudentDetails(studentDetails);
                // Reads the record typed with the user id, which validateLogIn writes with the
                // username as value; with it present, the local student row decides the next step.
                configBean = configHelper.fetchRecordsByProprtyType(userId);
                if (configBean != null) {
                    studentHelper = new StudentDBHelper(getApplicationContext());
                    studentBean = studentHelper.fetchRecordByUserId(userId);
                    if (studentBean != null && studentBean.getFirastname() != null) {
                        String networkStatus = Utility.getInternetStatus(getApplicationContext());
                        // Online, ValidateUserFromServer revalidates and picks between Main and a
                        // year-wise profile update; offline, the user may open Main on local data.
                        if ("WIFI".equals(networkStatus) || "MOBILE".equals(networkStatus)) {
                            String sId = Utility.getSchoolIdDetails(getApplicationContext(), userId);
                            uName = Utility.getUserNameFromUserid(LogInScreen.this, userId);
                            String password = Utility.getUserNameFromUserid(LogInScreen.this, userId);
                            new ValidateUserFromServer(LogInScreen.this, uName,
                                    password, userId, sId).execute();
                        } else {
                            new AlertDialog.Builder(LogInScreen.this)
                                    .setTitle("Application Access")
                                    .setMessage("Do you want to acess application without Internet ?")
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent intent = new Intent(LogInScreen.this, Main.class);
                                            intent.putExtra("USER_ID", studentBean.getUser_id());
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    }).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "user is not register successfully please sign in again with same credentials !", Toast.LENGTH_SHORT).show();
                    }

                    // The welcome toast follows whichever branch ran above and passes userId to
                    // TopSchoolToast.
                    schoolToast.showToast("Welcome " + uName + "!",Constants.SUCESS,userId);
                    schoolToast.show();


                } else {
                    schoolToast.showToast("Welcome user!",Constants.SUCESS,userId);
                    schoolToast.show();
                }
            } else {
                // A null student list gets one of two messages, chosen by the static
                // academicyearCall flag set by the saved-accounts tap handler.
                if (academicyearCall) {
                    Toast.makeText(getApplicationContext(), "Student Was not transfered yet,Please Contact School Admin", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Problem With Login into server", Toast.LENGTH_SHORT).show();
                }

            }

        }
    }

    /**
     * Refreshes school names from the server and rebuilds the autocomplete and the name-check list
     * from the config table.
     */
    private class syncSchoolNamesOnLogin extends AsyncTask<String, Void, String> {
        WebServiceComunicator webservicecommunicator;
        Context mContext;
        String configlist;
        ProgressDialog dialog;


        public syncSchoolNamesOnLogin(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            webservicecommunicator = new WebServiceComunicator(mContext);
            dialog = new ProgressDialog(LogInScreen.this);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogRefrence = new WeakReference<>(dialog);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
        }

        @Override
        protected String doInBackground(String... params) {
            configlist = webservicecommunicator.getSchoolNameForLogin();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog = dialogRefrence.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // reload the synced school names from config database.
            configHelper = new ConfigHelper(getApplicationContext());
            // The list is read back from the config table and stored in both the app context and
            // schoolnameslist, so names synced here pass the login button's school check.
            schoolNames = configHelper.fetchAllRecordsFromPropertType(Constants.TOPSCHOOL_SCHOOL_NAMES);
            ((TopSchoolAppContext) getApplicationContext()).setSchoolnameList(schoolNames);
            if (schoolNames != null) {
                schoolnameslist = Utility.getSchoolNameList(schoolNames);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.custom_autocomplete_list_item, R.id.autoCompleteItem, schoolnameslist);
                schoolNameEditText.setThreshold(2);
                schoolNameEditText.setAdapter(adapter);

            }

        }
    }

    /**
     * Fetches student details with type "5" for a user and then marks DATEWISE_GALLERY_FLAG as
     * "true" for that user.
     */
    public class getDatewiseAlbumDetailsInbackground extends AsyncTask<String, Void, String> {

        String userId;
        String type = "5";
        WebServiceComunicator webServiceComunicator;
        String SchoolId;

        public getDatewiseAlbumDetailsInbackground(String userId, String SchoolId) {
            this.userId = userId;
            this.SchoolId = SchoolId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            webServiceComunicator = new WebServiceComunicator(LogInScreen.this);

        }

        @Override
        protected String doInBackground(String... params) {
            webServiceComunicator.getStudentDetails(userId, type, SchoolId);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The flag is set whatever the fetch returned, so the saved-accounts tap handler stops
            // taking its first-time branch for this user. It writes through the outer
            // configHelper.
            ConfigBean userStatus = new ConfigBean();
            userStatus.setProperty(userId + "_" + Constants.DATEWISE_GALLERY_FLAG);
            userStatus.setValue("true");
            userStatus.setPropertyType(userId + "_" + Constants.DATEWISE_GALLERY_FLAG);
            configHelper.addConfiguration(userStatus);

        }
    }

    /**
     * fetches the year wise student profile, then opens the main screen.
     */
    private class getProfileUpdateDetails extends AsyncTask<String, Void, String> {

        Context mContext;
        String userId, schoolId;
        ProgressDialog dialog;
        ArrayList<StudentBean> studentDetails;
        WebServiceComunicator webcommunicator;

        public getProfileUpdateDetails(Context mContext, String userId, String schoolId) {
            this.mContext = mContext;
            this.userId = userId;
            this.schoolId = schoolId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(LogInScreen.this);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogRefrence = new WeakReference<>(dialog);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView closeButtonSpinner = dialog.findViewById(R.id.close_button);
            closeButtonSpinner.setVisibility(View.GONE);
            webcommunicator = new WebServiceComunicator(mContext);
        }

        @Override
        protected String doInBackground(String... params) {
            studentDetails = webcommunicator.getStudentProflieYearWise(userId, Constants.MENU_STUDENT_ACADEMIC_YEAR_DETAILS, schoolId);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                dialog = dialogRefrence.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when ValidateUserFromServer finds the stored and updated academic years
            // differ; Main opens and the login markers are saved whatever the fetch returned, a
            // null list included.
            Intent intent = new Intent(LogInScreen.this, Main.class);
            intent.putExtra("USER_ID", userId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            // These SharedPreferences entries hold fixed marker strings, the same pair
            // ValidateUserFromServer writes on its direct path to Main.
            SharedPrefrence.MySP.saveSP(getApplicationContext(), SharedPrefrence.MySP.LOGIN_USERNAME, "loginUsername");
            SharedPrefrence.MySP.saveSP(getApplicationContext(), SharedPrefrence.MySP.LOGIN_CHECK, "loginCheckTrue");
        }
    }

    /**
     * Rechecks a saved user's credentials with the server under a progress dialog and opens Main,
     * a year-wise profile update, or the sign-in form depending on the reply and the stored
     * academic years.
     */
    private class ValidateUserFromServer extends AsyncTask<String, Void, String> {

        Context mContext;
        String userId, userName, password, schoolId;
        String result;
        ProgressDialog dialog;
        ConfigHelper configHelper;
        String strURLKey = "";
        String schoolName;
        ConfigBean schoolURLKey;


        public ValidateUserFromServer(Context mContext, String userName, String password, String userId, String schoolId) {
            this.mContext = mContext;
            this.userId = userId;
            this.userName = userName;
            this.password = password;
            this.schoolId = schoolId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(LogInScreen.this);
            dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogRefrence = new WeakReference<>(dialog);
            if (!isFinishing()) {
                dialog.show();
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            ImageView closeButton = dialog.findViewById(R.id.close_button);
            // Unlike the other tasks' dialogs, this close button stays active. Its handler reads
            // the connection type, calls Utility to switch that type off and, 100 ms later on a
            // Handler, back on, then dismisses the dialog; the request itself keeps running.
            closeButton.setClickable(true);

            schoolName = Utility.getSchoolnameByUserId(LogInScreen.this, userId);
            configHelper = new ConfigHelper(mContext);
            schoolURLKey = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.SCHOOL_URL_KEY_INFO);
            strURLKey = schoolURLKey.getValue();
            Log.e("strURLKey1111", " : " + strURLKey);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strnetworkStatus = Utility.getInternetStatus(getApplicationContext());
                    if ("WIFI".equals(strnetworkStatus)) {
                        Utility.enablewifiForDevice(getApplicationContext(), false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.enablewifiForDevice(getApplicationContext(), true);

                            }
                        }, 100);
                    } else if ("MOBILE".equals(strnetworkStatus)) {
                        Utility.enableMobileDatForDevice(getApplicationContext(), false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.enableMobileDatForDevice(getApplicationContext(), true);
                            }
                        }, 100);
                    }
                    dialog.dismiss();
                }
            });
            // webserver communication object created.
            configHelper = new ConfigHelper(getApplicationContext());
            webSCommunicator = new WebServiceComunicator(getApplicationContext());
            try {


                // The analytics label is built from the school URL key, e.g. key "abc" gives
                // "abc_LogIn Screen".
                Utility.sendAnalytics(LogInScreen.this.getApplicationContext(), "LogInScreen",
                        strURLKey + "_LogIn Screen", "On LogIn Screen", "View");

                // Seeds the user's current academic year with DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID
                // when absent, so onPostExecute compares against a stored value.
                ConfigBean currentaAcademicYear = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                if (currentaAcademicYear.getValue() == null) {
                    ConfigBean configBean = new ConfigBean();
                    configBean.setProperty(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                    configBean.setValue(Constants.DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID);
                    configBean.setPropertyType(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                    configHelper.addConfiguration(configBean);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... voids) {
            // The dialog is handed to the communicator; CheckForAcademicYearChange passes null
            // instead.
            result = webSCommunicator.sendUserLoginDetails(userName, password, schoolId,
                    userId, dialog);
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                dialog = dialogRefrence.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Reply "true": equal years open Main and save the login markers, different years
                // fetch the year-wise profile first. Reply "null": the password was rejected, and
                // the form reopens prefilled from the userId_userName record, whose value is the
                // school name. Any other reply is reported as a connection problem.
                if ("true".equals(response)) {
                    ConfigBean oldAcademicYear = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                    ConfigBean currentAcademicYear = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.USER_UPDATED_ACADEMIC_YEAR);
                    String oldAcademicYearString = oldAcademicYear.getValue();
                    // A missing stored year falls back to the same default onPreExecute seeds.
                    if (oldAcademicYearString == null) {
                        oldAcademicYearString = Constants.DEFAULT_PREVIOUS_ACADEMIC_YEAR_ID;
                    }
                    if (oldAcademicYearString.equals(currentAcademicYear.getValue())) {
                        Intent intent = new Intent(LogInScreen.this,
                                Main.class);
                        intent.putExtra("USER_ID", userId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        SharedPrefrence.MySP.saveSP(getApplicationContext(), SharedPrefrence.MySP.LOGIN_USERNAME, "loginUsername");
                        SharedPrefrence.MySP.saveSP(getApplicationContext(), SharedPrefrence.MySP.LOGIN_CHECK, "loginCheckTrue");
                    } else {
                        new getProfileUpdateDetails(getApplicationContext(), userId, schoolId).execute();
                    }
                } else if ("null".equals(response)) {
                    ConfigBean configDetails = configHelper.fetchRecordsByProprtyType(userId + "_" + userName);
                    newUserLogIn(configDetails.getValue(), userName, configDetails.getProperty());
                    Toast.makeText(getApplicationContext(), "Incorrect Password.Please Login again...", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Credential check run beside a direct move to Main; it shows no dialog and reports nothing to
     * the user.
     */
    @SuppressLint("StaticFieldLeak")
    private class CheckForAcademicYearChange extends AsyncTask<String, Void, String> {

        WebServiceComunicator webSCommunicator;
        ConfigHelper configHelper;
        String result = "";
        Context mContext;
        String userId, userName, password, schoolId;

        public CheckForAcademicYearChange(Context mContext, String userName, String password, String userId, String schoolId) {
            this.mContext = mContext;
            this.userId = userId;
            this.userName = userName;
            this.password = password;
            this.schoolId = schoolId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // webserver communication object created.
            webSCommunicator = new WebServiceComunicator(mContext);
            configHelper = new ConfigHelper(mContext);
        }

        @Override
        protected String doInBackground(String... voids) {
            result = webSCommunicator.sendUserLoginDetails(userName, password, schoolId,
                    userId, null);
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // On success, a missing or "null" current-year record is replaced by the updated year,
            // giving later comparisons a baseline. Example: stored null and updated "8" stores
            // "8"; stored "7" is left alone.
            if ("true".equals(response)) {
                ConfigBean oldAcademicYear = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                ConfigBean currentAcademicYear = configHelper.fetchRecordsByProprtyType(userId + "_" + Constants.USER_UPDATED_ACADEMIC_YEAR);
                String oldAcademicYearString = oldAcademicYear.getValue();
                if (oldAcademicYearString == null || oldAcademicYearString.equals("null")) {
                    ConfigBean configBean = new ConfigBean();
                    configBean.setProperty(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                    configBean.setValue(currentAcademicYear.getValue());
                    configBean.setPropertyType(userId + "_" + Constants.USER_CURRUNT_ACADEMIC_YEAR);
                    configHelper.addConfiguration(configBean);
                }
            }
        }
    }

    /**
     * Reports a logout to the server with the user's stored push id and school id.
     */
    private class sendLogoutdetails extends AsyncTask<String, Void, String> {

        String userId;
        String gcmId;

        ProgressDialog dialog;
        String response;
        String schoolId = "";

        public sendLogoutdetails(String userId, String gcmId) {
            this.userId = userId;
            this.gcmId = gcmId;
        }

        WebServiceComunicator webSCommunicator;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The school id is looked up from the user id before the request, with the same
            // Utility helper the tap handler uses.
            schoolId = Utility.getSchoolIdDetails(getApplicationContext(), userId);
            webSCommunicator = new WebServiceComunicator(getApplicationContext());
        }

        @Override
        protected String doInBackground(String... strings) {
            response = webSCommunicator.sendlogoutdetails(userId, gcmId, schoolId);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On "true" and API 19 or later, ActivityManager.clearApplicationUserData wipes this
            // app's data, then registerGCM is called; any other reply shows a logout problem
            // toast.
            if ("true".equals(response)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    am.clearApplicationUserData();
                    registerGCM();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Problem in User Logout......", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Builds the school web URL list from the local student table: for each student row it reads
     * the user's URL key and school id, deduplicates both lists, and shows the list only when the
     * table has rows.
     */
    public void getWebUrlLink() {
        configHelper = new ConfigHelper(getApplicationContext());
        studentHelper = new StudentDBHelper(getApplicationContext());
        ArrayList<StudentBean> entriesForTable = studentHelper.getAllStudentDetails();
        ArrayList<String> webUrlName = new ArrayList<String>();
        ArrayList<String> schoolID = new ArrayList<String>();

        if (entriesForTable.size() > 0) {
            for (int i = 0; i < entriesForTable.size(); i++) {
                ConfigBean configurationWebURlKey = configHelper.fetchRecordsByProprtyType(entriesForTable.get(i).getUser_id() + "_" + Constants.SCHOOL_URL_KEY_INFO);
                ConfigBean schoolIDforAnalytics = configHelper.fetchRecordsByProprtyType(entriesForTable.get(i).getUser_id() + "_" + Constants.SCHOOL_ID_INFO);
                webUrlName.add(configurationWebURlKey.getValue());
                schoolID.add(schoolIDforAnalytics.getValue());
            }
            // Deduplicating through HashSet turns repeats, such as two children at one school,
            // into one entry and leaves the order to hashing; both lists then go to
            // WebUrlKeyAdapter.
            Set<String> hs = new HashSet<>();
            hs.addAll(webUrlName);

            Set<String> hsSchool = new HashSet<>();
            hsSchool.addAll(schoolID);
            webUrlName.clear();
            schoolID.clear();
            webUrlName = new ArrayList<String>(hs);
            schoolID = new ArrayList<String>(hsSchool);
            listLinearLayout.setVisibility(View.VISIBLE);
            WebUrlKeyAdapter webUrlKeyAdapter = new WebUrlKeyAdapter(getApplicationContext(), webUrlName, schoolID);
            listViewWebUrl.setAdapter(webUrlKeyAdapter);
        } else {
            listLinearLayout.setVisibility(View.GONE);
        }


    }


}
