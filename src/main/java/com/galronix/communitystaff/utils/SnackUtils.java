package com.galronix.communitystaff.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackUtils {
    /**
     * Shows message in a Snackbar found from view, then moves the focus to focus when one is given.
     */
    public static void show(View view, String message, View focus) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        if (focus != null) {
            focus.requestFocus();
        }
    }
}
