/*
 * Carries one general notification row to GeneralNotificationDbHelper.addNotification, which
 * passes it on to createGeneralNotification. The read and synced flags are held as text rather
 * than booleans.
 */
package com.eldator.generalNotification;

/**
 * One row of the general notifications table.
 */
public class GeneralNotifciationModelClass {
    private int id;
    /**
     * Both flags are strings, and "1" is the read mark that markNotificationsAsRead writes.
     */
    private String user_id, notification_message, notification_type, created_date, is_read_value, is_synced_value;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getUser_id() { return user_id; }

    public void setUser_id(String user_id) { this.user_id = user_id; }

    public String getNotification_message() { return notification_message; }

    public void setNotification_message(String notification_message) { this.notification_message = notification_message; }

    public String getNotification_type() { return notification_type; }

    public void setNotification_type(String notification_type) { this.notification_type = notification_type; }

    public String getCreated_date() { return created_date; }

    public String getIs_read_value() { return is_read_value; }

    public void setIs_read_value(String is_read_value) { this.is_read_value = is_read_value; }

    public String getIs_synced_value() { return is_synced_value; }

    public void setIs_synced_value(String is_synced_value) { this.is_synced_value = is_synced_value; }
}
