/*
 * Serves as the base of the screen tests. Each test starts online, with storage permissions and
 * fresh repository singletons, and then drives activities by polling the main looper. next waits
 * for an activity's next started intent, open checks that intent's target and builds that
 * activity, and launch, signIn and signInToMain chain these steps from SplashScreen to the Main
 * intent. The companion reads and edits the server's JSON data file, which the stub.data system
 * property names.
 */
package com.eldator.topschool

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.eldator.generalNotification.GeneralNotificationRepository
import com.eldator.notifications.repositories.NotificationsRepository
import com.eldator.topschool.configuration.ConfigHelper
import com.eldator.topschool.menu.LogInScreen
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.URL
import java.time.Duration

/** What the tests share: the app started as a device would, and the school server replacement. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    /**
     * A getter, so each access returns the current test's application rather than one kept from an
     * earlier test.
     */
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * A new helper on each access, working on the database that the current application opened.
     */
    val config get() = ConfigHelper(app)

    @Before
    fun device() {
        Device.setOnline(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The repositories keep the first instance for the process; each test has a new app.
        for (repository in listOf(NotificationsRepository::class.java, GeneralNotificationRepository::class.java)) {
            ReflectionHelpers.setStaticField(repository, "instance", null)
        }
    }

    /** Lets the main thread and the device's clock run until the condition holds. */
    fun idleUntil(what: String, cond: () -> Boolean) {
        // Thirty seconds of wall time, checked before each turn, so a condition that never holds
        // fails with its name.
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    fun next(from: Activity): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so each started screen is seen only
        // once.
        idleUntil("the next screen") { intent = shadowOf(from).nextStartedActivity; intent != null }
        return intent!!
    }

    inline fun <reified T : Activity> open(intent: Intent): T {
        // Fails when the intent targets another activity class, before any activity is built.
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().visible().get()
    }

    /** SplashScreen, then the screen it opens, which must be LogInScreen. */
    fun launch(): LogInScreen = open(next(Robolectric.buildActivity(SplashScreen::class.java).setup().get()))

    fun signIn(login: LogInScreen, username: String, password: String, school: String = NOEL) {
        val button = login.findViewById<Button>(R.id.sign_in_button)
        // The button reads Get OTP while the OTP form is shown; clicking login_option switches to
        // the password form.
        if (button.text == "Get OTP") login.findViewById<Button>(R.id.login_option).performClick()
        assertEquals("Log In", button.text)
        login.findViewById<EditText>(R.id.schoolname_edittext).setText(school)
        login.findViewById<EditText>(R.id.username_edittext).setText(username)
        login.findViewById<EditText>(R.id.password_edittext).setText(password)
        button.performClick()
    }

    /** Signs in from a new launch and returns the intent that opens Main. */
    fun signInToMain(username: String, password: String, school: String = NOEL): Intent {
        val login = launch()
        signIn(login, username, password, school)
        return next(login)
    }

    companion object {
        const val NOEL = "Noel School, Example Town"
        private val data = File(System.getProperty("stub.data")!!)

        /** What the server recorded: status updates, logouts. */
        fun stubState() = JSONObject(URL(RuntimeEnvironment.getApplication().getString(R.string.server_url) + "_state").readText())

        /** Runs the block with the server's data changed, then puts the data back. */
        fun <T> withData(change: (JSONObject) -> Unit, block: () -> T): T {
            // The text is read before the change, so finally restores it exactly even when the
            // block throws.
            val original = data.readText()
            try {
                // also hands the parsed object to change and keeps that same object for
                // serializing.
                data.writeText(JSONObject(original).also(change).toString())
                return block()
            } finally {
                data.writeText(original)
            }
        }
    }
}
