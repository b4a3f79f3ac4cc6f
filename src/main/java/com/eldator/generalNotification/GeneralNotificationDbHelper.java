/*
 * Writes to the general notifications table through the database handle and column names inherited
 * from GeneralDbAdapter.
 */
package com.eldator.generalNotification;

import android.content.ContentValues;
import android.content.Context;

/**
 * What the general notifications screen stores: the user's notifications, and their read mark.
 */
public class GeneralNotificationDbHelper extends GeneralDbAdapter {

    public GeneralNotificationDbHelper(Context context) {
        super(context);
    }

    public int addNotification(GeneralNotifciationModelClass gnmc) {
        return createGeneralNotification(gnmc);
    }

    public void markNotificationsAsRead() {
        ContentValues values = new ContentValues();
        values.put(IS_READ_VALUE, "1");
        // With a null where clause, every row of the table is marked read, whatever user_id it
        // holds.
        mySqliteDB.update(GENERAL_TYPE_NOTIFICATIONS, values, null, null);
    }
}
