package com.eldator.notifications.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NotificationsActivityViewModel.loadNotifications() {
    // Runs on the caller's dispatcher; only the assignment moves to Main.
    val localCache = repository.getLocalNotifications(userId)

    // Hand the cached notifications to the UI on the main thread
    withContext(Dispatchers.Main) {
        // Reads value once, so later updates to localCache are not forwarded.
        localNotificationCache.value = localCache.value
    }
}
