/*
 * Renders a view into a bitmap without showing it on screen. First, layoutView measures the view
 * and lays it out at exactly the screen's pixel size, so the view has real dimensions even when it
 * isn't attached. Then captureView draws it, scaled to a requested width, onto a white bitmap.
 * This order matters: captureView divides by the view's width, and a zero width makes the scale
 * factor infinite.
 */
package com.solvinor.anonymousbrowser.Methods;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;

public class ViewUtils {

    private static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }
    public static Bitmap captureView(View v, float width, float height, Bitmap.Config bitmapConfig) {
        // The view is switched to a hardware layer, and it stays that way after this method
        // returns.
        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The casts truncate, so a width of 720.9 gives a 720-pixel bitmap.
        Bitmap screenshot = Bitmap.createBitmap((int) width, (int) height, bitmapConfig);
        screenshot.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(screenshot);
        int restore = canvas.save();
        // The factor comes from the width only and is used on both axes, so the aspect ratio stays
        // the same. For example, a 1080-wide view drawn at 540 gets a factor of 0.5. Content past
        // the height is cut off, and a shorter view leaves white below it.
        float scaleFactor = width / v.getWidth();
        // The view draws in its own coordinates, so its top-left corner is already at the bitmap
        // origin, wherever it sits in its parent.
        canvas.scale(scaleFactor, scaleFactor);
        v.draw(canvas);
        // Restoring undoes the scale, so the edge rectangles below are drawn in bitmap pixels.
        canvas.restoreToCount(restore);
        Paint paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        canvas.drawRect(0, 0, 1, height, paint);
        canvas.drawRect(width - 1, 0, width, height, paint);
        canvas.drawRect(0, 0, width, 1, paint);
        canvas.drawRect(0, height - 1, width, height, paint);
        canvas.setBitmap(null); // delete native ref
        return screenshot;
    }
    public static void layoutView(Context context, View view) {
        // EXACTLY forces the view to the screen's width and height in pixels, whatever its own
        // layout parameters ask for.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(getScreenWidth(context), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(getScreenHeight(context), View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        // The view is placed at the origin, so its bounds run from zero to the measured size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

}
