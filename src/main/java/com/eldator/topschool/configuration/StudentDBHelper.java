/*
 * Stores and reads StudentBean rows in the student_details table through the database handle
 * inherited from TopSchoolDBAdapter. Inserts overwrite any row with the same user id. Both reads
 * share one cursor loop that returns students ordered by rowid, the order the rows were written
 * in.
 */
package com.eldator.topschool.configuration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldator.topschool.database.TopSchoolDBAdapter;

import java.util.ArrayList;

/**
 * The students of the signed-in accounts, one row per user id.
 */
public class StudentDBHelper extends TopSchoolDBAdapter {

    public StudentDBHelper(Context context) {
        super();
    }

    public void addStudent(StudentBean student) {
        ContentValues values = new ContentValues();
        values.put("user_id", student.getUser_id());
        values.put("firstname", student.getFirastname());
        // user_id is the table's primary key, so CONFLICT_REPLACE turns a second insert for the
        // same id into an overwrite rather than an error.
        mySqliteDB.insertWithOnConflict(STUDENT_DETAILS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public StudentBean fetchRecordByUserId(String userId) {
        ArrayList<StudentBean> students = fetch("user_id=?", new String[]{String.valueOf(userId)});
        // Null when no row matches; the key is unique, so at most one row comes back.
        return students.isEmpty() ? null : students.get(0);
    }

    public ArrayList<StudentBean> getAllStudentDetails() {
        return fetch(null, null);
    }

    private ArrayList<StudentBean> fetch(String selection, String[] args) {
        ArrayList<StudentBean> students = new ArrayList<StudentBean>();
        Cursor c = mySqliteDB.query(STUDENT_DETAILS, new String[]{"user_id", "firstname"}, selection, args, null, null, "rowid");
        while (c.moveToNext()) {
            StudentBean student = new StudentBean();
            student.setUser_id(c.getString(0));
            student.setFirastname(c.getString(1));
            students.add(student);
        }
        c.close();
        return students;
    }
}
