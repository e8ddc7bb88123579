package com.garrilor.CommonLib;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a horizontal fling as a swipe left or right. Every event is also left to the view, so
 * taps and scrolling still reach it; the up of a fling reaches it as a cancel, so it is no tap.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * In raw pixels: a fling must travel more than 100 px along X.
     */
    private static final int SWIPE_THRESHOLD = 100;
    /**
     * In pixels per second along X.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;
    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The detector may pass no down event; without it no distance can be measured, so
                // it is no swipe.
                if (e1 == null) {
                    return false;
                }
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // Mostly horizontal and far and fast enough: a move of -280 px in X and 4 in Y at
                // 7000 px/s is a left swipe.
                if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            // The view then takes the up as a cancel, so a swipe never also clicks or checks a
            // row.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        // Always false, so the view still gets every event for its own taps and scrolling.
        return false;
    }

    /**
     * Does nothing here; subclasses override the direction they need.
     */
    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
