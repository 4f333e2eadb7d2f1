/*
 * A black frame layout that consumes every touch reaching its own onTouchEvent. Any touch its
 * children don't take never reaches the views behind it.
 */
package com.solvinor.anonymousbrowser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

public class TouchBlockerLayout extends FrameLayout {

    public TouchBlockerLayout(Context context) {
        super(context);
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
    }


    //***** this requires lint suppress, to allow explicit return (intercept touch events)
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true claims the whole gesture. Children still get events first, because
        // interception isn't changed.
        return true;
    }
}
