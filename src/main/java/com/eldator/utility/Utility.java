/*
 * Static helpers with no shared state. Each per-user lookup builds a property type from the user
 * id and a suffix constant, then reads one configuration row through ConfigHelper. The icon is
 * written to and read from a fixed folder under external storage, and analytics events go through
 * a new tracker on each call.
 */
package com.eldator.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.eldator.constants.Constants;
import com.eldator.topschool.configuration.ConfigBean;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.gallery.GalleryNameBean;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared helpers: the per-user rows of the configuration table, the network state, the school
 * icon kept on the sd card, and analytics.
 */
public class Utility {

    /**
     * Copies each bean's value into an array of the same length and order, so position i names
     * school i; an empty list gives an empty array.
     */
    public static String[] getSchoolNameList(ArrayList<ConfigBean> schoolNames) {
        String[] names = new String[schoolNames.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = schoolNames.get(i).getValue();
        }
        return names;
    }

    /**
     * The type name of the connected network ("WIFI" or "MOBILE"), or "" when offline.
     */
    public static String getInternetStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Needs both a non-null active network and a connected state, so a network that is still
        // connecting counts as offline.
        return info != null && info.isConnected() ? info.getTypeName().toUpperCase() : "";
    }

    public static void enablewifiForDevice(Context context, boolean enabled) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enabled);
    }

    /**
     * Mobile data has no public switch: the hidden setMobileDataEnabled is tried, and a failure is
     * only logged.
     */
    public static void enableMobileDatForDevice(Context context, boolean enabled) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reflection looks the method up by name and boolean parameter; if the platform lacks
            // it, the exception goes to the catch below.
            Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            method.setAccessible(true);
            method.invoke(cm, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSchoolIdDetails(Context context, String userId) {
        // For user 1001 the row's property type is 1001_ followed by the SCHOOL_ID_INFO constant.
        return new ConfigHelper(context).fetchRecordsByProprtyType(userId + "_" + Constants.SCHOOL_ID_INFO).getValue();
    }

    /** The school's URL key, which names its site and its icon. */
    public static String getSchoolIconKey(Context context, String userId) {
        return new ConfigHelper(context).fetchRecordsByProprtyType(userId + "_" + Constants.SCHOOL_URL_KEY_INFO).getValue();
    }

    public static String getSchoolnameByUserId(Context context, String userId) {
        return new ConfigHelper(context).fetchRecordsByProprtyType(userId + "_" + Constants.SCHOOL_AND_USERNAME).getValue();
    }

    /** validateLogIn keeps the username as the value of the row whose type is the user id. */
    public static String getUserNameFromUserid(Context context, String userId) {
        return new ConfigHelper(context).fetchRecordsByProprtyType(userId).getValue();
    }

    /**
     * Keeps the icon as "USERNAME School Icon.png" in the folder "userId_USER_ID", the names that
     * SplashScreen reads it back by.
     */
    public static void saveSchoolIconInSdCard(Context context, GalleryNameBean galleryBean, String userId) throws IOException {
        // For user id 1001 the folder is TopSchool/1001_ plus the USER_ID constant under the
        // external storage root; mkdirs also makes TopSchool when it is missing.
        File folder = new File(Environment.getExternalStorageDirectory(), "TopSchool/" + userId + "_" + Constants.USER_ID);
        folder.mkdirs();
        File file = new File(folder, getUserNameFromUserid(context, userId) + " School Icon.png");
        // The stream is opened before the try, so finally closes only a stream that was opened,
        // and an exception from compress still closes it.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect.
            galleryBean.getImageBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /** The images named fileName in the folder, as saveSchoolIconInSdCard keeps them. */
    public static ArrayList<Bitmap> getFromSdcard(String fileName, String folderName) {
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // Only this one exact path is tried, so the list holds zero or one bitmap, never more.
        File file = new File(Environment.getExternalStorageDirectory(), "TopSchool/" + folderName + "/" + fileName + ".png");
        // A file that exists but cannot be decoded yields null from decodeFile and is left out,
        // the same as a missing file.
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap != null) {
            bitmaps.add(bitmap);
        }
        return bitmaps;
    }

    public static void sendAnalytics(Context context, String screenName, String category, String action, String label) {
        // The tracker comes from the PROJECT_NUMBER constant; the event map carries the category,
        // action and label keys with the caller's values.
        Tracker tracker = GoogleAnalytics.getInstance(context).newTracker(Constants.PROJECT_NUMBER);
        tracker.setScreenName(screenName);
        HashMap<String, String> event = new HashMap<String, String>();
        event.put("category", category);
        event.put("action", action);
        event.put("label", label);
        tracker.send(event);
    }
}
