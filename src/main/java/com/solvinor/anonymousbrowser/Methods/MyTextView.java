/*
 * A text view whose three constructors each replace the typeface with the one loaded from the
 * asset "a.ttf". This applies to views created in code and views inflated from layouts.
 */
package com.solvinor.anonymousbrowser.Methods;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
        applyFont();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {
        // The font is read from assets again for every instance. If the asset is missing, this
        // throws a RuntimeException while the view is being constructed.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "a.ttf");
        setTypeface(font);
    }
}
