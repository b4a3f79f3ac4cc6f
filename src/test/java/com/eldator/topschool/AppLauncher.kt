/*
 * Runs a single Robolectric pass that restores saved app data, drives the splash screen until it
 * starts another activity or a minute passes, and records what each screen shows. describe and
 * texts append lines to the report builder. The builder is written out once at the end, after the
 * data has been saved back.
 */
package com.eldator.topschool

import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Not a test: the Android host's part for tools/start.sh. It starts the launcher activity,
 * SplashScreen, lets time pass as a device would until the app opens its next screen, opens that
 * screen from the app's intent, and writes the screen's class and texts to target/screen.txt. The
 * app's data (databases, preferences, sd card) is kept in target/app-data between starts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    private val report = StringBuilder()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val stored = mapOf(File("target/app-data/data") to File(app.applicationInfo.dataDir),
            File("target/app-data/sdcard") to Environment.getExternalStorageDirectory())
        // Saved data is laid over the fresh app directories before any activity starts, so the
        // splash screen sees the previous run's accounts and flags.
        stored.forEach { (from, to) -> if (from.exists()) from.copyRecursively(to, overwrite = true) }

        Device.setOnline(true)
        val started = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        describe(splash)
        val end = System.currentTimeMillis() + 60_000
        var intent = shadowOf(splash).nextStartedActivity
        while (intent == null && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock ahead 100 ms per turn so delayed posts such as a
            // splash timer fire; the short real sleep lets background threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            intent = shadowOf(splash).nextStartedActivity
        }
        // Measured on the looper clock that idleFor moves, so this counts simulated time, not wall
        // time.
        report.append("Time on the splash screen: ${SystemClock.uptimeMillis() - started} ms\n")
        if (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<Activity>
            describe(Robolectric.buildActivity(screen, intent).setup().visible().get())
        } else {
            report.append("SplashScreen opened no screen\n")
        }
        // Each destination is cleared first, so files the app deleted during the run do not
        // survive from the previous save.
        stored.forEach { (to, from) -> to.deleteRecursively(); from.copyRecursively(to, overwrite = true) }
        File("target/screen.txt").writeText(report.toString())
    }

    private fun describe(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        report.append("Screen: ${activity.javaClass.name}\nTitle: ${activity.title}\n")
        texts(activity.window.decorView)
    }

    private fun texts(view: View) {
        // A hidden view is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) report.append("Text: ${view.text}\n")
        if (view is AutoCompleteTextView && view.adapter != null) {
            // Each adapter entry is listed with the field's hint, so a drop-down that was never
            // opened still shows its choices.
            for (i in 0 until view.adapter.count) report.append("List item (${view.hint}): ${view.adapter.getItem(i)}\n")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }
}
