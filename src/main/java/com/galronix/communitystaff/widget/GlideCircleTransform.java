/*
 * Glide transformation that hands each decoded bitmap to Utils.toRoundBitmap, ignoring the pool
 * and the requested size. getId gives the class name, which Glide folds into its cache key.
 */
package com.galronix.communitystaff.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.galronix.communitystaff.utils.Utils;

/**
 * Crops the loaded image to a circle.
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return Utils.toRoundBitmap(toTransform);
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
