/*
 * Fetches general notifications from the API, copies them into the local database helper, and
 * hands a mapped list to callers as LiveData. A single instance is created lazily with
 * double-checked locking, and later getInstance calls return it without using their apiService
 * argument. Every database write runs in a new IO-dispatcher coroutine that is never kept or
 * cancelled.
 */
package com.eldator.generalNotification

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.eldator.notifications.repositories.BaseRepository
import com.eldator.notifications.service.ApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response

class GeneralNotificationRepository(
    private val apiService: ApiService
): BaseRepository() {

    companion object {
        @Volatile
        private var instance: GeneralNotificationRepository? = null

        fun getInstance(
            apiService: ApiService
        ): GeneralNotificationRepository {
            // The unlocked read is the fast path. The second read inside synchronized stops two
            // threads that both saw null from each building an instance, and @Volatile makes the
            // assigned instance visible to other threads.
            return instance ?: synchronized(this) {
                instance ?: GeneralNotificationRepository(apiService).also { instance = it }
            }
        }
    }

    /**
     * The call's result is written to the local database by storeLocalNotificationsToDB and given
     * to the returned LiveData.
     */
    fun getGeneralNotifications(userId: String, schoolId: String, context: Context): MutableLiveData<List<GeneralNotificationModel>> {

        val request = GeneralNotificationRequest(fun_name = "generalNotificationsApp", sid = schoolId)
        println("get data")
        val data = MutableLiveData<List<GeneralNotificationModel>>()
        // The lambda gets the Retrofit Response. Database storage is started first, but it runs
        // asynchronously, so the posted list can reach observers before the rows are written.
        makeCall(apiService.getGeneralNotification(request)) {
            storeLocalNotificationsToDB(it, userId, context)
            // Only id and anntext are kept for display. A null body or null record posts null to
            // observers.
            data.postValue(it.body()?.record?.map { dto -> GeneralNotificationModel(dto.id, dto.anntext) })
        }
        return data
    }

    /**
     * Runs on the IO dispatcher. A null body or a null record list throws NullPointerException
     * inside the coroutine. The user's stored rows are replaced, so an empty list leaves none.
     */
    fun storeLocalNotificationsToDB(it: Response<GeneralNotifcaitonResponse>, userId: String, context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            val response = it.body()
            val record = response?.record!!

            // The delete runs before the inserts within the same coroutine, so after it finishes,
            // this user's rows match the latest record list.
            GeneralNotificationDbHelper(context).delete(userId)
            for(generalNotifcationData:GeneralNotificationDto in record){
                val notificationDbHelper = GeneralNotificationDbHelper(context)
                val gnmc = GeneralNotifciationModelClass()
                gnmc.setId(generalNotifcationData.id)
                gnmc.setUser_id(userId)
                gnmc.setNotification_message(generalNotifcationData.anntext)
                // Every stored row gets these same fixed type, read and synced values, whatever
                // the response holds.
                gnmc.setNotification_type("4")
                gnmc.setIs_read_value("1")
                gnmc.setIs_synced_value("1")


                notificationDbHelper.addNotification(gnmc)
            }
        }
    }

    fun markNotificationsAsRead(userId: Long,schoolId: String,context: Context){
        CoroutineScope(Dispatchers.IO).launch {
            // The helper's call takes no arguments, so userId and schoolId are not used here.
            GeneralNotificationDbHelper(context).markNotificationsAsRead()
        }
    }
}
