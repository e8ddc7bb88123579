/*
 * Displays text in the Telugu.ttf font from the app's assets: each of the three constructors calls
 * init after the TextView setup, so views built in code or inflated from XML all get that
 * typeface.
 */
package com.altalor.languagelib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TeluguTextView extends TextView {
    public TeluguTextView(Context context) {
        super(context);
        init();
    }

    public TeluguTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TeluguTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Telugu.ttf");
        setTypeface(tf);
    }

}
