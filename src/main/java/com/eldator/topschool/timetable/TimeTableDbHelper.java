/*
 * Deletes one user id's cached timetable rows from the shared database; other users' rows stay.
 */
package com.eldator.topschool.timetable;

import android.content.Context;

import com.eldator.topschool.database.TopSchoolDBAdapter;

/**
 * The user's cached timetable.
 */
public class TimeTableDbHelper extends TopSchoolDBAdapter {

    public TimeTableDbHelper(Context context) {
        super();
    }

    public void deleteTimeTableDetails(String userId) {
        mySqliteDB.delete(TIME_TABLE, "user_id=?", new String[]{userId});
    }
}
