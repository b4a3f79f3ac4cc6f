/*
 * Defines the app's SQLite schema and gives every table helper its database handle. DatabaseHelper
 * creates all seven tables when the database file is first made, and TopSchoolAppContext opens
 * that database once. Subclasses call the no-argument constructor, which fetches the shared
 * handle, so the application must be created before any helper.
 */
package com.eldator.topschool.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldator.topschool.context.TopSchoolAppContext;

/**
 * The app's own SQLite tables. Each helper extends this class and works on the one database that
 * the application opens; the no-argument constructor takes it from TopSchoolAppContext.
 */
public class TopSchoolDBAdapter {

    public static final String DATABASE_NAME = "topschool.db";
    public static final int DATABASE_VERSION = 1;

    public static final String CONFIGURATION = "configuration";
    public static final String STUDENT_DETAILS = "student_details";
    public static final String GENERAL_TYPE_NOTIFICATIONS = "general_notifications";
    public static final String NOTIFICATIONS = "notifications";
    public static final String TIME_TABLE = "time_table";
    public static final String PAID_FEES = "paid_fees";
    public static final String FEEDBACK = "feedback";

    /**
     * Owned by TopSchoolAppContext, which opens it once for the whole process.
     */
    protected SQLiteDatabase mySqliteDB;

    public TopSchoolDBAdapter() {
        mySqliteDB = TopSchoolAppContext.getInstance().getDatabase();
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Rows are key-value pairs grouped by property_type; Utility reads per-user rows whose
            // type is the user id, an underscore and a suffix constant.
            db.execSQL("CREATE TABLE " + CONFIGURATION + " (property TEXT, value TEXT, property_type TEXT)");
            // user_id is the only unique key among these tables, which is what lets
            // StudentDBHelper replace a student's row on a repeat insert.
            db.execSQL("CREATE TABLE " + STUDENT_DETAILS + " (user_id TEXT PRIMARY KEY, firstname TEXT)");
            db.execSQL("CREATE TABLE " + GENERAL_TYPE_NOTIFICATIONS + " (id INTEGER PRIMARY KEY, user_id TEXT,"
                    + " notification_message TEXT, notification_type TEXT, created_date TEXT,"
                    + " is_read_value TEXT, is_synced_value TEXT)");
            db.execSQL("CREATE TABLE " + NOTIFICATIONS + " (user_id TEXT, message TEXT)");
            db.execSQL("CREATE TABLE " + TIME_TABLE + " (user_id TEXT, details TEXT)");
            db.execSQL("CREATE TABLE " + PAID_FEES + " (user_id TEXT, academic_year TEXT, details TEXT)");
            db.execSQL("CREATE TABLE " + FEEDBACK + " (user_id TEXT, details TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
