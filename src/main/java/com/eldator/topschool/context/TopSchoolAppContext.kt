/*
 * Publishes itself as a static instance, opens the app's SQLite database lazily on first use, and
 * starts Koin with the notification service and DAO singletons. The database helpers reach the
 * database through instance, so onCreate must have run before any of them is built. Screens share
 * the mutable lists and maps held here for the life of the process.
 */
package com.eldator.topschool.context

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.WorkManager
import com.eldator.notifications.db.NotificationsDatabase
import com.eldator.notifications.service.ApiService
import com.eldator.topschool.R
import com.eldator.topschool.configuration.ConfigBean
import com.eldator.topschool.configuration.StudentBean
import com.eldator.topschool.database.TopSchoolDBAdapter
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/**
 * The application: the data that the screens share while the app runs, the app's database, and
 * the Koin module of the notification classes (ApiService, NotificationsDao).
 */
class TopSchoolAppContext : Application() {

    var schoolnameList: ArrayList<ConfigBean> = ArrayList()
    var gcmId: String? = null
    var userSpecificSchoolIconDetails: HashMap<String, Bitmap>? = null
    var studentDetails: ArrayList<StudentBean>? = null

    /**
     * Created on first access, not in onCreate; every helper then shares this one writable handle.
     */
    val database: SQLiteDatabase by lazy { TopSchoolDBAdapter.DatabaseHelper(this).writableDatabase }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // A device's androidx.startup provider does this before onCreate; without it here,
        // WorkManager.getInstance fails. It is set once per process.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, Configuration.Builder().build())
        }
        // A Koin context left from an earlier application in the same process, as between tests,
        // is stopped first, because startKoin refuses to start a second time.
        if (GlobalContext.getOrNull() != null) stopKoin()
        val app = this
        startKoin {
            modules(module {
                single { ApiService.create(app.getString(R.string.server_url)) }
                single {
                    Room.databaseBuilder(app, NotificationsDatabase::class.java, "notifications.db").build().notificationsDao()
                }
            })
        }
    }

    companion object {
        @JvmStatic
        lateinit var instance: TopSchoolAppContext
            private set
    }
}
