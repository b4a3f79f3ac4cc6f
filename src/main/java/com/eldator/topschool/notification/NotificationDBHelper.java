/*
 * Deletes every row of the notifications table that belongs to one user id, leaving other
 * accounts' rows in place.
 */
package com.eldator.topschool.notification;

import android.content.Context;

import com.eldator.topschool.database.TopSchoolDBAdapter;

/**
 * The user's cached notifications of the notification table.
 */
public class NotificationDBHelper extends TopSchoolDBAdapter {

    public NotificationDBHelper(Context context) {
        super();
    }

    public void deleteAllNotificationsOnLogout(String userId) {
        mySqliteDB.delete(NOTIFICATIONS, "user_id=?", new String[]{userId});
    }
}
