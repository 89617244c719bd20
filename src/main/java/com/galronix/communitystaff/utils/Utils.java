/*
 * Bitmap and date helpers: a circular centre crop, used by GlideCircleTransform, and formatting of
 * timestamps given in seconds.
 */
package com.galronix.communitystaff.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    /**
     * The largest circle of the bitmap's centre square, outside it transparent.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // The circle's diameter is the shorter side; for example, 200×100 gives a 100×100 result.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so its centre square starts at the origin: for 200×100 the shift is
        // (-50, 0), which draws columns 50 to 149.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    /**
     * Formats a unix time in seconds with the given pattern.
     */
    public static String convertDate(String dateline, String pattern) {
        // Seconds times 1000 give milliseconds; text that isn't a number makes parseLong throw.
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(dateline) * 1000));
    }
}
