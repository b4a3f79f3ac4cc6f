/*
 * Robolectric tests of notification fetching, storing and read reporting against the stub server's
 * JSON data. The first test signs in as 1003, waits for the NotificationsDao rows, and opens Main
 * to list them. It then checks that only the recent unread rows are marked read, both locally and
 * in the stub's "read" record, and refetches through the app's repository instance. The second
 * test opens general notifications for 1001 and checks search, back handling, stored read flags
 * and the refresh broadcast.
 */
package com.eldator.topschool

import android.content.Intent
import android.view.MenuItem
import android.widget.Button
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.eldator.constants.Constants
import com.eldator.generalNotification.GeneralNotificationsActivity
import com.eldator.notifications.db.NotificationsDao
import com.eldator.notifications.helpers.getFormattedDateTime
import com.eldator.notifications.repositories.NotificationsRepository
import com.eldator.topschool.context.TopSchoolAppContext
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.util.Date

class NotificationsTest : AppTest() {

    /**
     * Blocks until the DAO taken from Koin returns the rows stored for studentId, so idleUntil can
     * poll it as a plain condition.
     */
    private fun stored(studentId: Long) = runBlocking {
        KoinJavaComponent.get<NotificationsDao>(NotificationsDao::class.java).getNotificationsForStudent(studentId)
    }

    /**
     * Gives the ids the stub recorded as read for userId as JSON array text, or an empty string
     * when none are recorded.
     */
    private fun readByServer(userId: String) = stubState().getJSONObject("read").optJSONArray(userId)?.toString().orEmpty()

    @Test
    fun signInStoresTheNotificationsAndMainListsThemAndMarksTheRecentUnreadOnesRead() {
        // The ids vary from run to run. With a clock of 1_700_000_123_456 ms, base is 123_456 * 10
        // = 1_234_560, and the two new ids are 1_234_561 and 1_234_562.
        val base = System.currentTimeMillis() % 100_000_000 * 10
        val recent = listOf(base + 1, base + 2)
        // These rows are created now and left unread, so both count as recent unread rows.
        val now = getFormattedDateTime(Date(), Constants.patternYyyyMmDdHhMm)
        withData({ data ->
            val list = data.getJSONObject("notifications").getJSONArray("1003")
            recent.forEach { list.put(JSONObject(mapOf("id" to "$it", "anntext" to "Trip $it", "anType" to "1", "created" to now, "isRead" to "0"))) }
        }) {
            val mainIntent = signInToMain("meera", "meera123", "Green Valley High School")
            // Four rows are expected: the two added here plus two already listed under 1003.
            idleUntil("the stored notifications") { stored(1003).size == 4 }

            val main = Robolectric.buildActivity(Main::class.java, mainIntent).setup().visible().get()
            val list = main.findViewById<ListView>(R.id.notificationsList)
            idleUntil("the listed notifications") { list.adapter.count == 4 }
            assertTrue((0 until 4).map { list.adapter.getItem(it) }.containsAll(listOf("Science fair entries open", "Trip ${recent[0]}")))

            // Comparing the sorted ids to recent requires that exactly the two added rows, and no
            // fixture row, end up read.
            idleUntil("the read notifications") { stored(1003).filter { it.isRead }.map { it.serverId }.sorted() == recent }
            val read = readByServer("1003")
            assertTrue(read.contains("${recent[0]}") && read.contains("${recent[1]}") && !read.contains("6001"))
            // Counted now so the second Main can be shown to send nothing.
            val updates = stubState().getJSONArray("status_updates").length()

            // nothing unread of the last day is left: a second Main sends nothing
            Robolectric.buildActivity(Main::class.java, mainIntent).setup()
            // A request that never comes cannot be awaited with idleUntil, so a fixed second is
            // given before counting again.
            Thread.sleep(1000)
            assertEquals(updates, stubState().getJSONArray("status_updates").length())
        }
        // a second fetch updates the stored rows instead of adding others, and publishes them once stored
        withData({ data ->
            val list = data.getJSONObject("notifications").getJSONArray("1003")
            // Editing an existing row and adding one new row should give 5 stored rows, 4 plus 1,
            // not 6.
            list.getJSONObject(0).put("anntext", "Science fair moved")
            list.put(JSONObject(mapOf("id" to "6003", "anntext" to "Sports day", "anType" to "1", "created" to "2025-12-05 09:00", "isRead" to "1")))
        }) {
            // The repository's static instance is private, so reflection reads it to fetch for
            // 1003 again without opening a screen.
            val published = ReflectionHelpers.getStaticField<NotificationsRepository>(NotificationsRepository::class.java, "instance")
                .getNotifications("1003", "12")
            idleUntil("the second fetch") { published.value != null }
            assertTrue(published.value!!.map { it.anntext }.containsAll(listOf("Science fair moved", "Sports day")))
            assertEquals(5, stored(1003).size)
        }
    }

    @Test
    fun generalNotificationsAreListedSearchedStoredAndRefreshed() {
        val main = open<Main>(signInToMain("anita", "anita123"))
        main.findViewById<Button>(R.id.generalNotificationsButton).performClick()
        val intent = next(main)
        assertEquals("1001", intent.getStringExtra("USER_ID"))
        val screen = open<GeneralNotificationsActivity>(intent)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewGeneralNot)
        idleUntil("the general notifications") { list.adapter!!.itemCount == 3 }

        // menuItem is a private field, read by reflection to reach the SearchView in the action
        // bar.
        val search = ReflectionHelpers.getField<MenuItem>(screen, "menuItem")
        search.expandActionView()
        val searchView = search.actionView as SearchView
        // One of the three matches "bus". Passing false filters on the text change without
        // submitting.
        searchView.setQuery("bus", false)
        idleUntil("the search") { list.adapter!!.itemCount == 1 }
        searchView.setQuery("", false)
        idleUntil("the whole list") { list.adapter!!.itemCount == 3 }
        screen.onBackPressed()
        assertTrue(searchView.isIconified)
        assertFalse(screen.isFinishing)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)

        val db = TopSchoolAppContext.instance.database
        idleUntil("the stored notifications") {
            // All three rows of 1001 must read "1". The count is checked first because all() on an
            // empty sequence is true.
            db.rawQuery("SELECT is_read_value FROM general_notifications WHERE user_id = ?", arrayOf("1001")).use { c ->
                c.count == 3 && generateSequence { if (c.moveToNext()) c.getString(0) else null }.all { it == "1" }
            }
        }

        val again = open<GeneralNotificationsActivity>(intent)
        LocalBroadcastManager.getInstance(again).sendBroadcast(Intent("newNotification"))
        idleUntil("the refresh toast") { ShadowToast.getTextOfLatestToast() == "Refreshing UI" }
    }
}
