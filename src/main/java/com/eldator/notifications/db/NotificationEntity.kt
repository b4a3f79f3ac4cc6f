/*
 * Defines the Room table for student notifications, its DAO and the database that exposes the DAO.
 * serverId is the primary key, and @Insert uses the ABORT strategy by default, so inserting a
 * second row with a known serverId throws instead of adding a duplicate.
 */
package com.eldator.notifications.db

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Update

/**
 * A student notification stored on the device, one row per server id: the repository looks rows
 * up and updates them by serverId.
 */
@Entity(tableName = "notifications")
data class NotificationEntity(
    val id: Long?,
    val studentId: Long,
    val branchName: String,
    val notificationType: Int,
    val filePath: String?,
    val notificationTimestamp: Long,
    val isRead: Boolean,
    @PrimaryKey val serverId: Long,
    val allowNotificationStatUpdate: Boolean
)

@Dao
interface NotificationsDao {

    /**
     * Newest first, an order that mapEntityToModel keeps.
     */
    @Query("SELECT * FROM notifications WHERE studentId = :studentId ORDER BY notificationTimestamp DESC")
    suspend fun getNotificationsForStudent(studentId: Long): List<NotificationEntity>

    /**
     * Null when no row has that server id.
     */
    @Query("SELECT * FROM notifications WHERE serverId = :serverId")
    suspend fun selectUsingServerId(serverId: Long): NotificationEntity?

    @Insert
    suspend fun insert(notification: NotificationEntity)

    @Update
    suspend fun update(notification: NotificationEntity)

    /**
     * Room stores Boolean as an integer, so isRead = 0 selects unread rows. since uses the same
     * milliseconds as notificationTimestamp, and the bound is inclusive.
     */
    @Query("SELECT * FROM notifications WHERE studentId = :studentId AND isRead = 0 AND notificationTimestamp >= :since")
    suspend fun getAllUnreadNotifications(studentId: Long, since: Long): List<NotificationEntity>
}

/**
 * exportSchema = false stops Room writing the schema to a JSON file. Any change to the entity
 * needs a new version number.
 */
@Database(entities = [NotificationEntity::class], version = 1, exportSchema = false)
abstract class NotificationsDatabase : RoomDatabase() {
    abstract fun notificationsDao(): NotificationsDao
}
