/*
 * Robolectric tests of tapping the first saved account on the login screen after a sign-in.
 * Depending on the stub data and stored state, the tap opens Main with the user's id, resets and
 * reloads a user whose academic year changed, shows a blocked or failure toast, reports a logout
 * and clears app data, or asks first when offline. The helpers read and write config records by
 * property type and count table rows, so tests can seed state and check what a tap removed.
 */
package com.eldator.topschool

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.widget.ListView
import com.eldator.constants.Constants
import com.eldator.topschool.configuration.ConfigBean
import com.eldator.topschool.context.TopSchoolAppContext
import com.eldator.topschool.menu.LogInScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class SavedAccountTest : AppTest() {

    /**
     * Opens a fresh login screen and clicks row 0 with a real row view. Each test signs in one
     * user first, so that row is that user.
     */
    private fun tapSavedAccount(): LogInScreen {
        val login = open<LogInScreen>(Intent(app, LogInScreen::class.java))
        val accounts = login.findViewById<ListView>(R.id.user_accounts_details)
        accounts.performItemClick(accounts.adapter.getView(0, null, accounts), 0, 0)
        return login
    }

    private fun value(key: String) = config.fetchRecordsByProprtyType(key).value

    /**
     * Stores a record looked up by propertyType, which value() searches. property defaults to the
     * key; only the calendar entry gives another.
     */
    private fun add(key: String, value: String, property: String = key) =
        config.addConfiguration(ConfigBean().apply { this.property = property; this.value = value; propertyType = key })

    /**
     * Counts every row of the table, whoever it belongs to.
     */
    private fun rows(table: String) = TopSchoolAppContext.instance.database.query(table, null, null, null, null, null, null).use { it.count }

    @Test
    fun savedAccountOpensMainAndAChangedAcademicYearReloadsTheUsersData() {
        signInToMain("anita", "anita123")
        assertEquals("1001", next(tapSavedAccount()).getStringExtra("USER_ID"))
        // The first tap sets the date-wise gallery flag of 1001 in the background.
        idleUntil("the album flag") { value("1001_" + Constants.DATEWISE_GALLERY_FLAG) == "true" }
        next(tapSavedAccount())

        withData({ it.getJSONArray("schools").getJSONObject(0).put("academic_year", "2027") }) {
            next(tapSavedAccount())
            // With academic_year now 2027, a tap's background check records the new year for 1001.
            idleUntil("the background check") { value("1001_" + Constants.USER_UPDATED_ACADEMIC_YEAR) == "2027" }
            val db = TopSchoolAppContext.instance.database
            // Seeds rows and config entries for 1001 that a year change should remove. paid_fees
            // gets one row for each of 2026 and 2027.
            for (table in listOf("notifications", "time_table", "feedback")) db.execSQL("INSERT INTO $table (user_id) VALUES (?)", arrayOf("1001"))
            db.execSQL("INSERT INTO paid_fees (user_id, academic_year) VALUES (?, ?), (?, ?)", arrayOf("1001", "2026", "1001", "2027"))
            add("1001_" + Constants.HOLIDAY_DETAILS, "holidays")
            add("1001_" + Constants.CALENDER_DETAILS, "calendar", "1001_56_CAL")
            add("1001_56_" + Constants.CALENDER_EVENT_DETAILS, "events")

            val login = tapSavedAccount()
            assertEquals("Academic year is changed,Please wait till latest data is sync", ShadowToast.getTextOfLatestToast())
            // Each user table drops to 0 rows while paid_fees keeps 1 of its 2, so only one year's
            // fees are removed.
            assertEquals(listOf(0, 0, 0, 1), listOf("notifications", "time_table", "feedback", "paid_fees").map { rows(it) })
            for (key in listOf(Constants.HOLIDAY_DETAILS, Constants.CALENDER_DETAILS, "56_" + Constants.CALENDER_EVENT_DETAILS)) {
                assertNull(value("1001_$key"))
            }
            assertEquals("true", value("1001_" + Constants.CALL_TIMETABLE_UPDATE))
            assertEquals("true", value("1001_" + Constants.IS_ACAD_UPDATED))
            // After the reset, the tap still opens Main and the current year becomes 2027.
            assertEquals("1001", next(login).getStringExtra("USER_ID"))
            assertEquals("2027", value("1001_" + Constants.USER_CURRUNT_ACADEMIC_YEAR))
        }
    }

    @Test
    fun blockedAccountShowsTheBlockedMessage() {
        signInToMain("ravi", "ravi123")
        val login = tapSavedAccount()
        // ravi's saved account is refused at the tap, giving a toast and no started activity.
        assertEquals("Login is currently unavailable or disabled. Please contact school if issue persists.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun savedAccountWithoutProfileOrSchoolKeyShowsTheFailure() {
        signInToMain("anita", "anita123")
        // Without the profile row and the school key config, the tap ends in the generic failure
        // toast.
        TopSchoolAppContext.instance.database.delete("student_details", "user_id = ?", arrayOf("1001"))
        config.deleteRecordByPropertyTyape("1001_" + Constants.SCHOOL_URL_KEY_INFO)
        tapSavedAccount()
        idleUntil("the failure") { ShadowToast.getTextOfLatestToast() == "Oops,Something went wrong !" }
    }

    @Test
    fun invalidTargetVersionReportsTheLogoutAndClearsTheData() {
        signInToMain("anita", "anita123")
        // Stored without a user prefix. This error text comes back as gcm_id in the logout the
        // stub records.
        add(Constants.GCM_ID_DETAILS, "Error :INVALID_TARGET_VERSION")
        val login = tapSavedAccount()
        val am = shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        idleUntil("the cleared data") { am.isApplicationUserDataCleared }
        val logouts = stubState().getJSONArray("logouts")
        assertEquals("Error :INVALID_TARGET_VERSION", logouts.getJSONObject(logouts.length() - 1).getString("gcm_id"))
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun offlineSavedAccountOpensMainWhenTheUserAgrees() {
        signInToMain("anita", "anita123")
        // When offline, the tap asks for confirmation first; the positive button still opens Main
        // for 1001.
        Device.setOnline(false)
        val login = tapSavedAccount()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(dialog).message.contains("without Internet"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("1001", next(login).getStringExtra("USER_ID"))
    }
}
