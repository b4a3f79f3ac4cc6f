/*
 * Handles the server's answer to a status update sent for the listed unread notifications.
 */
package com.eldator.notifications.repositories

import com.eldator.constants.Constants
import com.eldator.notifications.db.NotificationEntity
import com.eldator.notifications.db.NotificationsDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.koin.java.KoinJavaComponent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * When the server accepts a READ status update, the sent notifications are marked read on the
 * device too.
 */
class UpdateStatusCallback(
    val repository: NotificationsRepository,
    private val notificationStatusType: Constants.NOTIFICATION_STATUS_TYPE,
    private val unreadNotifications: List<NotificationEntity>
) : Callback<ResponseBody> {

    /**
     * Koin resolves this lazily on first use, so it must provide NotificationsDao by the time a
     * READ answer arrives.
     */
    private val notificationsDao: NotificationsDao by KoinJavaComponent.inject(NotificationsDao::class.java)

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // An answer to DELIVERED, or a failing status code, changes nothing on the device.
        if (!response.isSuccessful || notificationStatusType != Constants.NOTIFICATION_STATUS_TYPE.READ) return
        // A fresh IO scope moves the Room calls off the main thread. It is tied to no lifecycle,
        // so the updates carry on after the screen closes.
        CoroutineScope(Dispatchers.IO).launch {
            for (notification in unreadNotifications) {
                // copy keeps serverId, so @Update finds the same row. There is one update per
                // notification.
                notificationsDao.update(notification.copy(isRead = true))
            }
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        t.printStackTrace()
    }
}
