/*
 * Tests both login forms on LogInScreen against the server's data: a password sign-in and what it
 * stores, the refusals with their messages, OTP requests for registered, blocked and unknown
 * numbers, syncing the school list and a GCM id, and the links that open other screens. Each test
 * launches fresh or signs in first, then reads stored results through ConfigHelper and
 * StudentDBHelper.
 */
package com.eldator.topschool

import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.eldator.constants.Constants
import com.eldator.topschool.articles.ArticlesWebView
import com.eldator.topschool.bottom_nav_menu.AboutUsActivity
import com.eldator.topschool.configuration.ConfigBean
import com.eldator.topschool.configuration.StudentDBHelper
import com.eldator.topschool.menu.AppHelp
import com.eldator.topschool.menu.LogInScreen
import com.eldator.topschool.menu.LogInUsingOTPScreen
import com.eldator.topschool.menu.MarketPlaceWebviewActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {

    /**
     * Reads only the latest toast, so each check must come right after the action that shows it.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun passwordSignInOpensMainAndStoresTheAccount() {
        val main = signInToMain("anita", "anita123")
        // 1001 is the user id the server's data gives this account; the stored keys below are that
        // id, an underscore and a suffix.
        assertEquals("1001", main.getStringExtra("USER_ID"))
        assertEquals("ANITA", config.fetchAllRecordsFromPropertType(Constants.USER_CREDINTIALS).single().value)
        assertEquals("11", config.fetchRecordsByProprtyType("1001_" + Constants.SCHOOL_ID_INFO).value)
        assertEquals("noel", config.fetchRecordsByProprtyType("1001_" + Constants.SCHOOL_URL_KEY_INFO).value)
        assertEquals("Anita", StudentDBHelper(app).fetchRecordByUserId("1001").firastname)
        // the server's year differed from the default one: the year-wise profile stored it
        assertEquals("2026", config.fetchRecordsByProprtyType("1001_" + Constants.USER_CURRUNT_ACADEMIC_YEAR).value)
    }

    @Test
    fun passwordSignInRefusals() {
        val login = launch()
        signIn(login, "anita", "wrong")
        // The wrong password is refused only after the server replies, so the test waits, and no
        // account row may be stored.
        idleUntil("the refusal") { toast() == "Kindly Login with correct credentials !" }
        assertTrue(config.fetchAllRecordsFromPropertType(Constants.USER_CREDINTIALS).isEmpty())

        // An empty field, a school missing from the synced list and an offline device are refused
        // at once, so each toast is read without waiting.
        signIn(login, "anita", "", NOEL)
        assertEquals("All fields are compulsory ", toast())
        signIn(login, "anita", "anita123", "Unknown School")
        assertTrue(toast().startsWith("Incorrect School Name"))
        Device.setOnline(false)
        signIn(login, "anita", "anita123")
        assertEquals("Check Internet Connection", toast())
        Device.setOnline(true)

        // The sign-in succeeds and next consumes the Main intent; the same account on the same
        // screen is then refused as already logged in.
        signIn(login, "anita", "anita123")
        next(login)
        signIn(login, "anita", "anita123")
        assertEquals("User already logged in", toast())
    }

    private fun getOtp(login: LogInScreen, mobile: String) {
        login.findViewById<AutoCompleteTextView>(R.id.schoolname_edittext).setText(NOEL)
        login.findViewById<EditText>(R.id.mobile_no_edittext).setText(mobile)
        login.findViewById<Button>(R.id.sign_in_button).performClick()
    }

    @Test
    fun getOtpOpensTheOtpScreenForARegisteredNumberOnly() {
        val login = launch()
        val mobile = login.findViewById<EditText>(R.id.mobile_no_edittext)
        getOtp(login, "9999999999")
        // These errors appear on the mobile field, not as toasts, and only after the server
        // answers, so the test waits on the field's error.
        idleUntil("the unknown number") { mobile.error?.toString() == "Enter Registered Mobile Number " }
        getOtp(login, "9000000002")
        idleUntil("the blocked user") { mobile.error?.toString() == "User is blocked please contact school for details" }
        getOtp(login, "")
        assertEquals("All fields are compulsory ", toast())

        getOtp(login, "9000000001")
        val otp = next(login)
        assertEquals("9000000001", otp.getStringExtra("MOBILE_NO"))
        assertEquals(NOEL, otp.getStringExtra("SCHOOL_NAME"))
        open<LogInUsingOTPScreen>(otp)
        // the same day, the app starts on the OTP screen again
        open<LogInUsingOTPScreen>(next(Robolectric.buildActivity(SplashScreen::class.java).setup().get()))
    }

    @Test
    fun syncIconAddsANewSchoolAndTimeoutGcmIdIsRegisteredAgain() {
        launch()
        // A GCM row whose value is Error :TIMEOUT makes LogInScreen request a new id when it
        // opens.
        config.addConfiguration(ConfigBean().apply {
            property = Constants.GCM_ID_DETAILS; value = "Error :TIMEOUT"; propertyType = Constants.GCM_ID_DETAILS
        })
        val login = open<LogInScreen>(Intent(app, LogInScreen::class.java))
        idleUntil("a new GCM id") { config.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS).value.startsWith("stand-in-") }

        // Adds a third school to the server data for this block only; withData restores the file
        // afterwards.
        withData({ it.getJSONArray("schools").put(JSONObject(mapOf("id" to "13", "name" to "Hill Top Academy",
            "url_key" to "hilltop", "academic_year" to "2026"))) }) {
            login.findViewById<View>(R.id.school_name_sync).performClick()
            val schools = login.findViewById<AutoCompleteTextView>(R.id.schoolname_edittext)
            // The new school is appended after the two already known, at index 2.
            idleUntil("the synced list") { schools.adapter.count == 3 }
            assertEquals("Hill Top Academy", schools.adapter.getItem(2))
        }
    }

    @Test
    fun linksOpenTheirScreens() {
        signInToMain("anita", "anita123")
        val login = open<LogInScreen>(Intent(app, LogInScreen::class.java))
        login.findViewById<View>(R.id.article_display_textview).performClick()
        open<ArticlesWebView>(next(login))
        login.findViewById<View>(R.id.MarketPlaceTextView).performClick()
        open<MarketPlaceWebviewActivity>(next(login))
        shadowOf(login).clickMenuItem(R.id.app_menu_help)
        open<AppHelp>(next(login))

        val links = login.findViewById<ListView>(R.id.loginActivityWebUrlLIstview)
        val row = links.adapter.getView(0, null, links)
        row.findViewById<TextView>(R.id.webUrlKeyAdapterTextView).performClick()
        // Row 0 is the signed-in school, and its link opens that school's site built from its URL
        // key.
        assertEquals("https://noel.schoolportal.example/", next(login).dataString)
        row.findViewById<Button>(R.id.webUrlKeyAdapterBtnAbout).performClick()
        // The About button passes the school id stored at sign-in, 11, as the school_id extra.
        assertEquals("11", open<AboutUsActivity>(next(login)).intent.getStringExtra("school_id"))

        login.findViewById<Button>(R.id.add_new_user_account).performClick()
        // Adding an account swaps the account list for the sign-in form on the same screen.
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.sign_in_layout).visibility)
        assertEquals(View.GONE, login.findViewById<View>(R.id.user_display_layout).visibility)

        // With the ALREADY_OTP extra, the screen offers a link to the OTP screen, which then opens
        // with no mobile number.
        val otpLink = open<LogInScreen>(Intent(app, LogInScreen::class.java).putExtra("ALREADY_OTP", "ALREADY_OTP"))
        otpLink.findViewById<View>(R.id.already_hv_otp_btn).performClick()
        assertNull(open<LogInUsingOTPScreen>(next(otpLink)).intent.getStringExtra("MOBILE_NO"))
    }
}
