/*
 * Helpers for the notification screens: parsing and formatting dates, turning stored rows back
 * into the server's model, spacing list items, and the item-click interface.
 */
package com.eldator.notifications.helpers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.eldator.constants.Constants
import com.eldator.generalNotification.GeneralNotificationModel
import com.eldator.notifications.db.NotificationEntity
import com.eldator.notifications.models.NotificationModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A new formatter per call, because a SimpleDateFormat can't be shared across threads. Locale.US
 * keeps digits fixed on any device. Text that doesn't fit the pattern throws ParseException.
 */
fun convertStringToDate(date: String, pattern: String): Date =
    SimpleDateFormat(pattern, Locale.US).parse(date)!!

/**
 * Formats in the device's default time zone.
 */
fun getFormattedDateTime(date: Date, pattern: String): String =
    SimpleDateFormat(pattern, Locale.US).format(date)

/** Stored notifications back in the server's form, newest first as the DAO gives them. */
fun mapEntityToModel(entities: List<NotificationEntity>): List<NotificationModel> = entities.map {
    // branchName becomes anntext, and the int type and the boolean flag become text. For example,
    // serverId 42 with isRead true gives id "42" and isRead "1".
    NotificationModel(
        id = it.serverId.toString(),
        anntext = it.branchName,
        anType = it.notificationType.toString(),
        fileAttach = it.filePath,
        created = getFormattedDateTime(Date(it.notificationTimestamp), Constants.patternYyyyMmDdHhMm),
        isRead = if (it.isRead) "1" else "0"
    )
}

/** Leaves the given space in pixels below every item of a list. */
class BottomSpacingItemDecoration(private val bottomSpacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom offset is set; the other sides keep the zeros RecyclerView passes in.
        outRect.bottom = bottomSpacing
    }
}

/**
 * Only holds the nested interface, so callers name it
 * OnRecyclerItemClickListener.OnItemClickListener. item is nullable, although the adapter always
 * passes a model.
 */
class OnRecyclerItemClickListener {
    interface OnItemClickListener {
        fun onItemClick(item: GeneralNotificationModel?, position: Int)
    }
}
