/*
 * Stand-in for the multi_image_selector library, which no registry here serves: only the members
 * that the app calls, written for this project.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the picker, which returns the chosen image's path as the list "select_result".
 */
public class MultiImageSelector {

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /**
     * One image is picked; the picker here only ever picks one.
     */
    public MultiImageSelector single() {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MultiImageSelectorActivity.class), requestCode);
    }
}
