/*
 * Deletes all feedback rows belonging to one user id, through the database handle that
 * TopSchoolDBAdapter supplies.
 */
package com.eldator.topschool.feedback;

import android.content.Context;

import com.eldator.topschool.database.TopSchoolDBAdapter;

/**
 * The user's cached feedback.
 */
public class FeedbackDBHelper extends TopSchoolDBAdapter {

    public FeedbackDBHelper(Context context) {
        super();
    }

    public void deleteFeedback(String userId) {
        mySqliteDB.delete(FEEDBACK, "user_id=?", new String[]{userId});
    }
}
