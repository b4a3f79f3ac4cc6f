/*
 * Deletes cached paid-fee rows for one user in one academic year; both arguments must match, so
 * that user's other years stay.
 */
package com.eldator.topschool.fees;

import android.content.Context;

import com.eldator.topschool.database.TopSchoolDBAdapter;

/**
 * The user's cached paid fees, kept per academic year.
 */
public class PaidFeesDBHelper extends TopSchoolDBAdapter {

    public PaidFeesDBHelper(Context context) {
        super();
    }

    public void deleteFeesDetails(String userId, String academicYear) {
        mySqliteDB.delete(PAID_FEES, "user_id=? AND academic_year=?", new String[]{userId, academicYear});
    }
}
