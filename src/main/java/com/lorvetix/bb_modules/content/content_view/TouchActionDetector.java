/*
 * Turns platform gestures into callbacks that carry an Object array: slot ACTION holds an event
 * code, and for swipes slot SWIPE_TYPE holds the direction. setAction must be called before
 * gestures arrive. Fling, double tap and long press throw when no callback is set, while single
 * tap is then ignored.
 */
package com.lorvetix.bb_modules.content.content_view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.dialog.Callback;

public class TouchActionDetector extends GestureDetector.SimpleOnGestureListener {
    private Callback callback;
    /**
     * ACTION and SWIPE_TYPE are indices into the params array; the other constants are the codes
     * placed in those slots.
     */
    public static final int ACTION = 0;
    public static final int SWIPE_TYPE = 1;
    public static final int SWIPE = 102;
    public static final int SWIPE_BACK = 104;
    public static final int SWIPE_NEXT = 103;
    public static final int SINGLE_TAP = 101;
    public static final int DUOBLE_TAP = 100;
    private static final int LONG_PRESS = 105;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (callback == null) {
            throw new RuntimeException("Action is not set.");
        }
        // Only horizontal travel is measured. For example, if a finger starts at x=500 and ends at
        // x=200, the 300 difference is compared against SWIPE_MIN_DISTANCE and horizontal speed
        // against SWIPE_THRESHOLD_VELOCITY; passing both gives SWIPE_NEXT, while the mirror-image
        // movement gives SWIPE_BACK.
        if(e1.getX() - e2.getX() > Constants.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > Constants.SWIPE_THRESHOLD_VELOCITY){
            Object[] params = new Object[SWIPE_TYPE + 1];
            params[ACTION]=SWIPE;
            params[SWIPE_TYPE]=SWIPE_NEXT;
            callback.callback(params);
            return true;
        }else if(e2.getX() - e1.getX() > Constants.SWIPE_MIN_DISTANCE && Math.abs(velocityX) > Constants.SWIPE_THRESHOLD_VELOCITY){
            Object[] params = new Object[SWIPE_TYPE + 1];
            params[ACTION]=SWIPE;
            params[SWIPE_TYPE]=SWIPE_BACK;
            callback.callback(params);
            return true;
        }
        // A fling that is too short or too slow is left unconsumed and sends no callback.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (callback == null) {
            throw new RuntimeException("Action is not set.");
        }
        // Non-swipe events use a one-slot array holding just the code.
        Object[] params = new Object[ACTION + 1];
        params[ACTION]=DUOBLE_TAP;
        callback.callback(params);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (callback == null) {
            throw new RuntimeException("Action is not set.");
        }
        Object[] params = new Object[ACTION + 1];
        params[ACTION]=LONG_PRESS;
        callback.callback(params);
        super.onLongPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Called only after the double-tap timeout, so a tap that becomes a double tap never
        // reports SINGLE_TAP as well.
        if (callback != null) {
            Object[] params = new Object[ACTION + 1];
            params[ACTION]=SINGLE_TAP;
            callback.callback(params);
        }
        return super.onSingleTapConfirmed(e);
    }

    public void setAction(Callback callback) {
        this.callback = callback;
    }

}
