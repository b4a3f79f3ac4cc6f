/*
 * Shows the general notifications screen. It starts the view model with the USER_ID from the
 * intent and a school id looked up for that user, then feeds the observed list into a searchable
 * RecyclerView adapter and shows or hides a progress bar from the loading flag. Opening the screen
 * also asks the view model to mark stored notifications as read. While the screen is resumed, a
 * local broadcast with action newNotification shows a toast. The search view is built in
 * onCreateOptionsMenu, and a back press first closes it if it is open.
 */
package com.eldator.generalNotification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import com.eldator.notifications.helpers.BottomSpacingItemDecoration
import com.eldator.notifications.helpers.OnRecyclerItemClickListener
import com.eldator.topschool.R
import com.eldator.utility.Utility

class GeneralNotificationsActivity : AppCompatActivity() {

    private lateinit var viewModel: GeneralNotiActivityViewModel
    private lateinit var generalnotificationsAdapter: GeneralNotificationsAdapter
    private var notificationList: List<GeneralNotificationModel> = ArrayList<GeneralNotificationModel>()
    private val workManager = WorkManager.getInstance(this)
    private lateinit var searchView : androidx.appcompat.widget.SearchView
    private lateinit var menuItem: MenuItem

    var receiver: BroadcastReceiver? = null

    inner class NotificationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Toast.makeText(context, "Refreshing UI", Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_notifications)
        println("-- started GeneralNotificationsActivity")
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                // The two-argument getColor with a theme exists from API 23 (M) onward, which is
                // why it sits behind the version check.
                supportActionBar!!.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.ButtonBackground, null)))
            }
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = "General Notifications"


        viewModel = ViewModelProvider(this).get(GeneralNotiActivityViewModel::class.java)


        val userId = intent.getStringExtra("USER_ID")
        val schoolId = Utility.getSchoolIdDetails(applicationContext,userId)

        // With no USER_ID extra, init is skipped and the view model keeps its initial LiveData,
        // which has no value, so the list observer never fires.
        if (userId != null) {
            viewModel.init(userId,schoolId,this)
        }


        // This must come after init, because init swaps in a new LiveData object. The callback
        // uses generalnotificationsAdapter, which is assigned later in onCreate. LiveData only
        // delivers once the activity is started, so the adapter exists before any value arrives.
        viewModel.localNotifications.observe(this) { localNotifications ->
            println("new data")
            notificationList = localNotifications
            generalnotificationsAdapter.setItems(notificationList)
            generalnotificationsAdapter.notifyDataSetChanged()
        }

        // init has already set the flag back to false by now, so the first value this observer
        // receives is false.
        viewModel.isUpdating.observe(this) { isUpdating ->
            println("loading changed "+isUpdating)
            if (isUpdating) {
                showProgressBar()
            } else {
                hideProgressBar()
            }
        }

        val recyclerview = findViewById<RecyclerView>(R.id.recyclerViewGeneralNot)
        recyclerview.layoutManager = LinearLayoutManager(recyclerview.context)
        generalnotificationsAdapter = GeneralNotificationsAdapter()
        val bottomSpacing = 24
        recyclerview.addItemDecoration(BottomSpacingItemDecoration(bottomSpacing))

        generalnotificationsAdapter.setOnItemClickListener(object : OnRecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(item: GeneralNotificationModel?, position: Int) {
            }
        })

        // Set the adapter after setting the click listener
        recyclerview.adapter = generalnotificationsAdapter
        // The adapter starts with the current list, which stays empty until the first observed
        // value arrives.
        generalnotificationsAdapter.setItems(notificationList)

        // This needs init to have run, because the view model reads its lateinit userId here.
        viewModel.markNotificationsAsRead(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search,menu)
        menuItem = menu.findItem(R.id.item_search)
        searchView = menuItem.actionView as androidx.appcompat.widget.SearchView
        searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false lets SearchView handle the submit in its default way.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Every text change runs the adapter's Filter on the new query. Returning true
                // marks the change as handled.
                generalnotificationsAdapter.filter.filter(newText)
                return true
            }

        })
        return true
    }

    private fun showProgressBar() {
        findViewById<ProgressBar>(R.id.progressBarGeneralNot).visibility = android.view.View.VISIBLE
    }

    private fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.progressBarGeneralNot).visibility = android.view.View.GONE
    }

    override fun onBackPressed() {
        // searchView is lateinit and is set only in onCreateOptionsMenu. isIconified being false
        // means the search field is open, so back collapses it instead of leaving the screen.
        if (!searchView.isIconified) {
            menuItem.collapseActionView()
            searchView.isIconified = true
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // A new receiver is created on each resume and unregistered in onPause, so registrations
        // stay paired one to one.
        receiver = NotificationReceiver()
        val filter = IntentFilter()
        filter.addAction("newNotification")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver!!, filter)
    }

    override fun onPause() {
        super.onPause()
        receiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
    }
}
