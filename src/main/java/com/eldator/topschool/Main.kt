/*
 * Runs the notifications screen. It takes the user id from the intent and gives it to
 * NotificationsActivityViewModel, copies the view model's cached notifications into a plain list,
 * and starts both a load and the read marking.
 */
package com.eldator.topschool

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.eldator.generalNotification.GeneralNotificationsActivity
import com.eldator.notifications.viewmodels.NotificationsActivityViewModel
import com.eldator.notifications.viewmodels.loadNotifications
import com.eldator.utility.Utility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The signed-in user's screen (USER_ID): the student's notifications, marked read on opening, and
 * the way to the school's general notifications.
 */
class Main : AppCompatActivity() {

    private lateinit var viewModel: NotificationsActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_layout)
        supportActionBar?.title = "Notifications"

        // The !! crashes at once when the USER_ID extra is missing. toLong below also throws if
        // the id isn't numeric.
        val userId = intent.getStringExtra("USER_ID")!!
        val schoolId = Utility.getSchoolIdDetails(applicationContext, userId)
        // ViewModelProvider returns the same view model across rotation, so userId is set again on
        // every onCreate.
        viewModel = ViewModelProvider(this).get(NotificationsActivityViewModel::class.java)
        viewModel.userId = userId

        // Backed by a mutable list, because clear and addAll change that list.
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ArrayList())
        findViewById<ListView>(R.id.notificationsList).adapter = adapter
        // The observer runs only while the activity is started, and each emission replaces the
        // whole list.
        viewModel.localNotificationCache.observe(this) { notifications ->
            adapter.clear()
            adapter.addAll(notifications.map { it.anntext })
        }
        // lifecycleScope cancels this load when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) { viewModel.loadNotifications() }
        // Doesn't wait for the load launched just above, so the two calls have no order between
        // them.
        viewModel.repository.markNotificationsAsRead(userId.toLong(), schoolId)

        findViewById<Button>(R.id.generalNotificationsButton).setOnClickListener {
            // Passes the same user id on to the general notifications screen.
            startActivity(Intent(this, GeneralNotificationsActivity::class.java).putExtra("USER_ID", userId))
        }
    }
}
