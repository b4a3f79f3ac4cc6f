/*
 * Keeps the Toast built by showToast in a field until show is called, so show must follow at least
 * one showToast or it throws NullPointerException.
 */
package com.eldator.topschool;

import android.content.Context;
import android.widget.Toast;

import com.eldator.constants.Constants;

/**
 * The app's message toast: showToast prepares the message, show() shows it. A failure stays
 * longer on screen than a success.
 */
public class TopSchoolToast {
    private final Context context;
    private Toast toast;

    public TopSchoolToast(Context context) {
        this.context = context;
    }

    public void showToast(String message, int type) {
        // type is compared only with FAILURE: SUCESS, or any other number such as 0, gives
        // LENGTH_SHORT.
        toast = Toast.makeText(context, message, type == Constants.FAILURE ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void showToast(String message, int type, String userId) {
        showToast(message, type);
    }

    public void show() {
        toast.show();
    }
}
