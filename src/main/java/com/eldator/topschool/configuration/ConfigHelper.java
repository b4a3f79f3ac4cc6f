/*
 * Reads and writes the configuration table through three text columns, on the database handle
 * inherited from TopSchoolDBAdapter. Writes are an update-or-insert, every lookup goes through
 * fetch, and deletes match on type only.
 */
package com.eldator.topschool.configuration;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldator.topschool.database.TopSchoolDBAdapter;

import java.util.ArrayList;

/**
 * The configuration table. A row is kept once per property and type: adding it again replaces its
 * value. A lookup that finds nothing gives an empty bean, never null.
 */
public class ConfigHelper extends TopSchoolDBAdapter {

    private static final String PROPERTY = "property", VALUE = "value", PROPERTY_TYPE = "property_type";

    public ConfigHelper(Context context) {
        super();
    }

    public void addConfiguration(ConfigBean bean) {
        ContentValues values = new ContentValues();
        values.put(PROPERTY, bean.getProperty());
        values.put(VALUE, bean.getValue());
        values.put(PROPERTY_TYPE, bean.getPropertyType());
        // Updates first and inserts only when no row matched, so a repeated add keeps a single
        // row. Adding ("7_X", "a", "7_X") and then ("7_X", "b", "7_X") leaves one row holding b.
        // String.valueOf turns a null into the text "null", so the bound argument is never null.
        int rows = mySqliteDB.update(CONFIGURATION, values, PROPERTY + "=? AND " + PROPERTY_TYPE + "=?",
                new String[]{String.valueOf(bean.getProperty()), String.valueOf(bean.getPropertyType())});
        if (rows == 0) {
            mySqliteDB.insert(CONFIGURATION, null, values);
        }
    }

    public ConfigBean fetchRecordsByProprtyType(String propertyType) {
        ArrayList<ConfigBean> beans = fetch(PROPERTY_TYPE, propertyType);
        // Gives the oldest matching row by rowid. A missing key gives a fresh bean whose getValue
        // is null, so callers must check for null.
        return beans.isEmpty() ? new ConfigBean() : beans.get(0);
    }

    /**
     * Matches on property alone, so a property stored under several types gives the oldest of
     * those rows.
     */
    public ConfigBean fetchRecordsByProperty(String property) {
        ArrayList<ConfigBean> beans = fetch(PROPERTY, property);
        return beans.isEmpty() ? new ConfigBean() : beans.get(0);
    }

    public ArrayList<ConfigBean> fetchAllRecordsFromPropertType(String propertyType) {
        return fetch(PROPERTY_TYPE, propertyType);
    }

    public void deleteValueRecordsByPopertyType(String propertyType) {
        // Deletes every row of that type. Matching no rows is not an error.
        mySqliteDB.delete(CONFIGURATION, PROPERTY_TYPE + "=?", new String[]{propertyType});
    }

    public void deleteRecordByPropertyTyape(String propertyType) {
        deleteValueRecordsByPopertyType(propertyType);
    }

    private ArrayList<ConfigBean> fetch(String column, String key) {
        ArrayList<ConfigBean> beans = new ArrayList<ConfigBean>();
        Cursor c = mySqliteDB.query(CONFIGURATION, new String[]{PROPERTY, VALUE, PROPERTY_TYPE},
                column + "=?", new String[]{String.valueOf(key)}, null, null, "rowid");
        // The cursor starts before the first row, so an empty result leaves the list empty.
        while (c.moveToNext()) {
            ConfigBean bean = new ConfigBean();
            bean.setProperty(c.getString(0));
            bean.setValue(c.getString(1));
            bean.setPropertyType(c.getString(2));
            beans.add(bean);
        }
        c.close();
        return beans;
    }
}
