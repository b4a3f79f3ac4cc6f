/*
 * Tests what the splash screen shows and where it sends the app on first, later and offline
 * starts. Each test runs on a fresh app, so a first start means nothing is stored yet. Later
 * starts are set up by storing preferences or by signing in first.
 */
package com.eldator.topschool

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.eldator.constants.Constants
import com.eldator.topschool.menu.LogInScreen
import com.eldator.topschool.menu.LogInUsingOTPScreen
import com.eldator.utility.SharedPrefrence.MySP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat
import java.util.Date

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTest : AppTest() {

    @Test
    fun firstLaunchSyncsSchoolsRegistersGcmAndOpensLoginAfterTwoSeconds() {
        val started = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        assertEquals("TopSchool", splash.findViewById<TextView>(R.id.school_nametextView).text.toString())
        assertNotNull(splash.findViewById<ImageView>(R.id.school_icon_image).drawable)

        val login = open<LogInScreen>(next(splash))
        // Compares simulated uptime, which next moved ahead in 50 ms steps, so this shows the
        // splash screen stayed for at least two seconds.
        assertTrue(SystemClock.uptimeMillis() - started >= 2000)
        val schools = login.findViewById<AutoCompleteTextView>(R.id.schoolname_edittext).adapter
        assertEquals(listOf(NOEL, "Green Valley High School"), (0 until schools.count).map { schools.getItem(it) })
        // The id can be stored after the login screen is already open, so the test polls until the
        // row has a value.
        idleUntil("the GCM id") { config.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS).value != null }
        assertTrue(config.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS).value.startsWith("stand-in-"))
    }

    @Test
    fun laterLaunchesRouteByOtpDayAndLoginCheck() {
        launch()
        // the splash flag is stored: no sync, LogInScreen at once
        assertEquals(LogInScreen::class.java.name, shadowOf(Robolectric.buildActivity(SplashScreen::class.java).setup().get())
            .nextStartedActivity.component!!.className)

        val format = SimpleDateFormat("dd-MM-yyyy")
        // loginCheckFalse together with today's date is what LogInUsingOTPScreen stores, and that
        // pair sends the next start back to that screen.
        MySP.saveSP(app, MySP.LOGIN_CHECK, "loginCheckFalse")
        MySP.saveSP(app, MySP.DATE_OTP, format.format(Date()))
        open<LogInUsingOTPScreen>(next(Robolectric.buildActivity(SplashScreen::class.java).setup().get()))

        // Two days back, at 86,400,000 ms a day, makes the stored date differ from today, so the
        // start falls through to LogInScreen.
        MySP.saveSP(app, MySP.DATE_OTP, format.format(Date(System.currentTimeMillis() - 2 * 86_400_000L)))
        open<LogInScreen>(next(Robolectric.buildActivity(SplashScreen::class.java).setup().get()))
    }

    @Test
    fun offlineWithoutSavedAccountAsksForInternet() {
        Device.setOnline(false)
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        // With no network and no saved account, the splash screen answers with an alert dialog.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Internet Settings", shadowOf(dialog).title)
    }

    @Test
    fun signedInAccountShowsItsSchoolAndLogoOnTheSplashAndInTheAccountList() {
        signInToMain("anita", "anita123")
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        assertEquals(NOEL, splash.findViewById<TextView>(R.id.school_nametextView).text.toString())
        val logo = (splash.findViewById<ImageView>(R.id.school_icon_image).drawable as BitmapDrawable).bitmap
        // Pixel (5, 5) of the drawn bitmap must match the given colour, which shows the stored
        // school icon is the one drawn.
        assertEquals(Color.parseColor("#1E88E5"), logo.getPixel(5, 5))

        val login = open<LogInScreen>(next(splash))
        val accounts = login.findViewById<ListView>(R.id.user_accounts_details)
        // An account row shows the stored value, which is the username in capitals.
        assertEquals("ANITA", (accounts.adapter.getView(0, null, accounts) as TextView).text.toString())
    }
}
