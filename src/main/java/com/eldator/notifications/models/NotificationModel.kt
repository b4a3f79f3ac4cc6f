/*
 * Defines the JSON bodies of the notification calls, which Moshi reads and writes.
 */
package com.eldator.notifications.models

import com.squareup.moshi.Json

/** A student notification, as the server sends it in "record" and as the screens show it. */
data class NotificationModel(
    val id: String,
    val anntext: String,
    val anType: String,
    val fileAttach: String?,
    val created: String,
    val isRead: String
)

/**
 * record is nullable for an answer that carries none.
 */
data class NotificationsResponse(val record: List<NotificationModel>?)

data class NotificationsRequest(
    @Json(name = "fun_name") val fun_name: String,
    @Json(name = "uid") val uid: String,
    @Json(name = "sid") val sid: String
)

/**
 * nids sends several ids in one call, and UpdateStatusCallback later marks that whole list.
 * delivered and read are ints, and the times are text.
 */
data class StatusUpdateRequest(
    @Json(name = "fun_name") val fun_name: String,
    @Json(name = "sid") val sid: String,
    @Json(name = "nids") val notificationIds: List<String>,
    @Json(name = "uid") val uid: String,
    @Json(name = "delivered") val delivered: Int,
    @Json(name = "delivered_time") val deliveredTime: String,
    @Json(name = "read") val read: Int,
    @Json(name = "read_time") val readTime: String
)
