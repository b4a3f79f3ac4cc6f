package com.eldator.notifications.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.eldator.notifications.models.NotificationModel
import com.eldator.notifications.repositories.NotificationsRepository
import com.eldator.notifications.service.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

internal suspend fun NotificationsActivityViewModel.loadNotifications() {
    // Runs on the caller's dispatcher; only the assignment moves to Main.
    val localCache = repository.getLocalNotifications(userId)

    // Hand the cached notifications to the UI on the main thread
    withContext(Dispatchers.Main) {
        // Reads value once, so later updates to localCache are not forwarded.
        localNotificationCache.value = localCache.value
    }
}

/**
 * The student's notifications for Main: loadNotifications fills localNotificationCache from the
 * device's database.
 */
class NotificationsActivityViewModel : ViewModel() {
    private val apiService: ApiService by KoinJavaComponent.inject(ApiService::class.java)
    val repository = NotificationsRepository.getInstance(apiService)
    lateinit var userId: String
    val localNotificationCache = MutableLiveData<List<NotificationModel>>()
}
