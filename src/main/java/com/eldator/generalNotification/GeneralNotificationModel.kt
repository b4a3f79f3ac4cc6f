/*
 * The server answer wraps records, and the list shows each one as a model.
 */
package com.eldator.generalNotification

/** A general notification of the school, as the list shows it. */
data class GeneralNotificationModel(val id: Int, val anntext: String)

/** One record of the server's "generalNotificationsApp" answer. */
data class GeneralNotificationDto(val id: Int, val anntext: String)

/**
 * record is nullable for an answer that carries none.
 */
data class GeneralNotifcaitonResponse(val record: List<GeneralNotificationDto>?)
