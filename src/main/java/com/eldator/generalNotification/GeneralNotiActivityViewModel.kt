/*
 * Holds the notification list and loading flag for the general notifications screen and gets the
 * list from the shared GeneralNotificationRepository. init must run before
 * markNotificationsAsRead, because it sets the lateinit userId and schoolId that the later call
 * reads.
 */
package com.eldator.generalNotification

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.eldator.notifications.service.ApiService
import org.koin.java.KoinJavaComponent

class GeneralNotiActivityViewModel : ViewModel() {

    var mNotifications = MutableLiveData<List<GeneralNotificationModel>>()
    private val mIsUpdating = MutableLiveData<Boolean>()
    private lateinit var userId: String
    private lateinit var schoolId: String
    private lateinit var context: Context
    private val apiService: ApiService by KoinJavaComponent.inject(ApiService::class.java)
    private val repository = GeneralNotificationRepository.getInstance(apiService)


     fun init(userId: String,schoolId: String,context: Context) {
        mIsUpdating.value = true
        this.userId = userId
        this.schoolId = schoolId
         this.context = context
        // This replaces the LiveData object itself, so observers must subscribe after init. The
        // repository fills the object later from the network, so mIsUpdating is already back to
        // false when data arrives.
        mNotifications = repository.getGeneralNotifications(userId,schoolId,context)
        mIsUpdating.value = false
    }

    val isUpdating: LiveData<Boolean>
        get() = mIsUpdating

    val localNotifications: MutableLiveData<List<GeneralNotificationModel>>
        get() = mNotifications

    fun markNotificationsAsRead(context: Context){
        // toLong throws NumberFormatException when userId is not numeric.
        repository.markNotificationsAsRead(userId.toLong(),schoolId,context)
    }
}
