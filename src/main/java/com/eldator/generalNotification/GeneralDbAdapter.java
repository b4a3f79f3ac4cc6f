/*
 * Stores general notifications in one table through the inherited mySqliteDB handle. Both writes
 * are upserts: createGeneralNotification matches on id, updateNotification matches on notification
 * type, and each inserts when nothing matched. getUnread reads one user's rows by read state, and
 * delete clears a user's rows.
 */
package com.eldator.generalNotification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldator.topschool.database.TopSchoolDBAdapter;

public class GeneralDbAdapter extends TopSchoolDBAdapter {

    //Column names
    public static final String KEY_ID = "id";
    public static final String USER_ID = "user_id";
    public static final String NOTIFICATION_MESSAGE = "notification_message";
    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String CREATED_DATE = "created_date";
    public static final String IS_READ_VALUE = "is_read_value";
    public static final String IS_SYNCED_VALUE = "is_synced_value";

    private static final String DATABASE_TABLE = GENERAL_TYPE_NOTIFICATIONS;


    public GeneralDbAdapter(Context ctx) {
        super();
    }

    public int createGeneralNotification(GeneralNotifciationModelClass gnmc) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, gnmc.getId());
        values.put(USER_ID, gnmc.getUser_id());
        values.put(NOTIFICATION_MESSAGE, gnmc.getNotification_message());
        values.put(NOTIFICATION_TYPE, gnmc.getNotification_type());
        values.put(CREATED_DATE, gnmc.getCreated_date());
        values.put(IS_READ_VALUE, gnmc.getIs_read_value());
        values.put(IS_SYNCED_VALUE, gnmc.getIs_synced_value());

        // Updates the row with this id first; only when no row matched is the same full set of
        // values inserted. Returns the new row id from insert, or 0 whenever an existing row was
        // updated.
        int rows = mySqliteDB.update(DATABASE_TABLE, values, KEY_ID + "=?", new String[]{String.valueOf(gnmc.getId())});
        //if no record was updated, insert it
        if (rows == 0) {
            return (int) mySqliteDB.insert(DATABASE_TABLE, null, values);
        }

        return 0;
    }

    public boolean updateNotification(GeneralNotifciationModelClass gnmc) {
        ContentValues values = new ContentValues();
        values.put(IS_READ_VALUE, gnmc.getIs_read_value());
        values.put(IS_SYNCED_VALUE, gnmc.getIs_synced_value());

        // Sets the read and synced values on every row of the given notification type. With no
        // match it inserts a row holding only those two columns and returns true; exactly one
        // match returns true; two or more matches return false even though all of them were
        // updated.
        int rows = mySqliteDB.update(DATABASE_TABLE, values, NOTIFICATION_TYPE + "=?", new String[]{String.valueOf(gnmc.getNotification_type())});
        //if no record was updated, insert it
        if (rows == 0) {
             mySqliteDB.insert(DATABASE_TABLE, null, values);
            return true;
        }
        else if (rows==1){

            return true;

        }
        else {

            return false;

        }


    }

    public Cursor getUnread(String userId, int isReadValue) {
        // Returns six columns, without id, for rows whose read value and user id both match; the
        // caller owns and closes the cursor.
        return mySqliteDB.query(DATABASE_TABLE, new String[]{USER_ID, NOTIFICATION_MESSAGE, NOTIFICATION_TYPE, CREATED_DATE, IS_READ_VALUE, IS_SYNCED_VALUE}, "(" + IS_READ_VALUE + "=?" + " and " + USER_ID + "=?)", new String[]{String.valueOf(isReadValue), userId}, null, null, null);
    }

    public void delete(String user_id) {
        // Removes every notification row stored for this user.
        mySqliteDB.delete(DATABASE_TABLE, USER_ID + "=?", new String[]{user_id});

    }

}
