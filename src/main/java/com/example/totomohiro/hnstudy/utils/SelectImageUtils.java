/*
 * Opens the image picker and converts or rotates bitmaps. Each helper is independent and keeps no
 * state.
 */
package com.example.totomohiro.hnstudy.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatActivity;

import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

/**
 * Picking images, and the bitmap helpers the screens that save images use.
 */
public class SelectImageUtils {

    /**
     * Opens the image selector; the paths come back to the activity's onActivityResult under
     * "result".
     */
    public static void showSelectDialog(AppCompatActivity activity, int maxCount, int requestCode) {
        // A maxCount of 1 gives single selection; 9 allows picking up to nine images.
        ISListConfig config = new ISListConfig.Builder().multiSelect(maxCount > 1).maxNum(maxCount).build();
        // requestCode lets onActivityResult tell this pick apart from other results.
        ISNav.getInstance().toListActivity(activity, config, requestCode);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as colours, report -1; the max gives them a
        // 1×1 bitmap instead of failing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Always a new bitmap. For example, 90 degrees turns 100×50 into 50×100, and filtering
        // smooths the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
