/*
 * Fetches a user's school notifications from the server, stores them locally by server id, and
 * publishes the stored rows through LiveData. It also reports delivered or read status back to the
 * server. In getNotifications, the API response goes to storeNotificationsToDB, which writes each
 * record on an IO job. Once that job is joined, getLocalNotifications reads the DAO and the mapped
 * list is set on the main thread. markNotificationsAsRead gathers unread rows from the DAO using a
 * cutoff 24 hours before now, then passes their server ids to updateStatus as READ. The DAO is
 * injected lazily through Koin, and the companion keeps one shared instance.
 */
package com.eldator.notifications.repositories

import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData

import com.eldator.constants.Constants
import com.eldator.notifications.db.NotificationEntity
import com.eldator.notifications.db.NotificationsDao
import com.eldator.notifications.helpers.convertStringToDate
import com.eldator.notifications.helpers.getFormattedDateTime
import com.eldator.notifications.helpers.mapEntityToModel
import com.eldator.notifications.models.NotificationModel
import com.eldator.notifications.models.NotificationsRequest
import com.eldator.notifications.models.NotificationsResponse
import com.eldator.notifications.models.StatusUpdateRequest
import com.eldator.notifications.service.ApiService

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.java.KoinJavaComponent

import retrofit2.Response

class NotificationsRepository(private val apiService: ApiService) : BaseRepository() {

    companion object {

        /**
         * Double-checked locking: the second null check inside synchronized stops two racing
         * threads from each creating an instance. Any later call gets the first instance, whatever
         * apiService it passes.
         */
        @Volatile
        private var instance: NotificationsRepository? = null

        // For singleton instantiation
        fun getInstance(apiService: ApiService) =
            instance ?: synchronized(this) {
                instance ?: NotificationsRepository(apiService).also { instance = it }
            }
    }

    // Using Koin for injecting the dependency
    private val notificationsDao: NotificationsDao by KoinJavaComponent.inject(NotificationsDao::class.java)

    fun getNotifications(
        userId: String,
        schoolId: String
    ): MutableLiveData<List<NotificationModel>> {

        val request = NotificationsRequest("getTopSchoolNotifications", userId, schoolId)
        println("get data")

        val responseLiveData: MutableLiveData<List<NotificationModel>> = MutableLiveData()

        // The returned LiveData stays empty until this callback has stored the response and read
        // it back.
        makeCall(apiService.getNotifications(request)) {
            val storing = storeNotificationsToDB(it, userId)

            // Publish the locally stored notifications on the main thread, once they are stored
            CoroutineScope(Dispatchers.IO).launch {
                // Joining the write job first means the read sees the rows just inserted or
                // updated.
                storing.join()
                val localNotifications = getLocalNotifications(userId)
                withContext(Dispatchers.Main) {
                    // getLocalNotifications has already set its value on Main before returning, so
                    // reading .value here gets the mapped list.
                    responseLiveData.value = localNotifications.value
                }
            }
        }

        return responseLiveData
    }

    internal suspend fun getLocalNotifications(userId: String): MutableLiveData<List<NotificationModel>> {
        val responseLiveData: MutableLiveData<List<NotificationModel>> = MutableLiveData()
        // userId must parse as a Long, or toLong throws NumberFormatException.
        val localResponse = notificationsDao.getNotificationsForStudent(userId.toLong())

        val mappedResponse = mapEntityToModel(localResponse)
        withContext(Dispatchers.Main) {
            responseLiveData.value = mappedResponse
        }

        return responseLiveData
    }

    private fun storeNotificationsToDB(
        retrofitResponse: Response<NotificationsResponse>,
        userId: String
    ): Job {
        return CoroutineScope(Dispatchers.IO).launch{

            val notifications =
                retrofitResponse.body()?.record!!

            for (notification in notifications) {

                // A null first argument lets the database assign the local key. isRead is true
                // only when the server sends exactly "1". The created string is parsed with the
                // shared pattern into epoch milliseconds.
                val notificationEntity = NotificationEntity(
                    null,
                    studentId = userId.toLong(),
                    branchName = notification.anntext,
                    notificationType = notification.anType.toInt(),
                    filePath = notification.fileAttach,
                    notificationTimestamp = convertStringToDate(notification.created, Constants.patternYyyyMmDdHhMm).time,
                    isRead = notification.isRead == "1",
                    serverId = notification.id.toLong(),
                    allowNotificationStatUpdate = true
                )
                // Records are written one at a time, so a server id repeated within one response
                // updates the row inserted moments earlier.
                insertOrUpdate(notificationEntity, notificationsDao)

            }
        }
    }

    private suspend fun insertOrUpdate(notificationEntity: NotificationEntity, notificationsDao: NotificationsDao) {

        // Matching on serverId rather than the local key keeps repeated fetches from adding
        // duplicate rows.
        val existingIfAny = notificationsDao.selectUsingServerId(notificationEntity.serverId)
        if( existingIfAny == null) {

            notificationsDao.insert(notificationEntity)

        }else {

            notificationsDao.update(notificationEntity)

        }

    }

    fun updateStatus(
        userId: String,
        schoolId: String,
        notificationIds: List<String>,
        unreadNotifications: List<NotificationEntity>,
        notificationStatusType: Constants.NOTIFICATION_STATUS_TYPE
    ) {

        // For DELIVERED, the request carries delivered 1 with the current time and read 0 with an
        // empty string. For READ, the flags and the timestamp swap places.
        val isDelivered = notificationStatusType == Constants.NOTIFICATION_STATUS_TYPE.DELIVERED

        val statusUpdateRequest = StatusUpdateRequest(
            "updatePriannounceReport",
            schoolId,
            notificationIds,
            userId,
            if (isDelivered) 1 else 0,
            if (isDelivered) getFormattedDateTime(
                Date(),
                Constants.patternYyyyMmDdHhMm
            ) else "",
            if (isDelivered) 0 else 1,
            if (isDelivered) "" else getFormattedDateTime(
                Date(),
                Constants.patternYyyyMmDdHhMm
            )
        )

        // An empty id list sends nothing, though the request object has already been built.
        if (notificationIds.isEmpty()) {
            return
        }
        // The callback receives the same entities whose ids were sent, along with the status type.
        makeCall(
            apiService.updateStatus(statusUpdateRequest),
            UpdateStatusCallback(
                repository = this,
                notificationStatusType,
                unreadNotifications = unreadNotifications
            )
        )

    }

    fun markNotificationsAsRead(userId: Long, schoolId: String) {
        CoroutineScope(Dispatchers.IO).launch {

            // Get the timestamp of 24 hours before the current timestamp
            val twentyFourHoursAgo = Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS)
            println("-- timestamp ${twentyFourHoursAgo.time}")

            // DAY_IN_MILLIS is 86,400,000, so at a current time of 100,000,000 ms the cutoff
            // passed here is 13,600,000.
            val allUnreadNotifications = notificationsDao.getAllUnreadNotifications(userId, twentyFourHoursAgo.time)

            // cancel() only marks the scope cancelled. Since nothing after it suspends, execution
            // continues with an empty list, and updateStatus then returns early.
            if (allUnreadNotifications.isEmpty()){
               // Nothing to update
                cancel()
            }
            // The request takes ids as strings, so each Long serverId is converted.
            val serverIds = arrayListOf<String>()
            for (notification in allUnreadNotifications){
                serverIds.add(notification.serverId.toString())
            }

            updateStatus(
                userId.toString(),
                schoolId = schoolId,
                notificationIds = serverIds,
                allUnreadNotifications,
                notificationStatusType = Constants.NOTIFICATION_STATUS_TYPE.READ
            )
        }
    }
}
