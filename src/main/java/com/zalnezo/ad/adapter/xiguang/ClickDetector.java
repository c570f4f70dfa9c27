/*
 * Turns raw touch events on a view into tap and touch-up callbacks. ACTION_DOWN records the start
 * point and time and resets the movement totals, ACTION_MOVE adds each step's absolute X and Y
 * distance, and ACTION_UP chooses the callbacks from the press time and those totals.
 */
package com.zalnezo.ad.adapter.xiguang;

import android.view.MotionEvent;
import android.view.View;

public class ClickDetector implements View.OnTouchListener {
    public interface TouchListener {
        void onTap(int downX, int downY, int upX, int upY);
        void onTouchUp(int downX, int downY, int upx, int upY);
    }
    public int downX, downY, upX, upY;
    /**
     * These are sums of absolute step distances, so moving right 15 px and then left 15 px counts
     * as 30, not 0.
     */
    public float moveDistX = 0f;
    public float moveDistY = 0f;
    public float lastX = 0f, lastY = 0f;
    public long downTime = 0;
    public TouchListener listener = null;

    public ClickDetector(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = (int)event.getX();
            downY = (int)event.getY();
            moveDistX = 0f;
            moveDistY = 0f;
            lastX = event.getX();
            lastY = event.getY();
            downTime = System.currentTimeMillis();
            break;
        case MotionEvent.ACTION_MOVE:
            moveDistX += Math.abs(event.getX() - lastX);
            moveDistY += Math.abs(event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            upX = (int)event.getX();
            upY = (int)event.getY();
            long upTime = System.currentTimeMillis();
            long tapTime = upTime - downTime;
            // Movement only matters when the press lasts over 200 ms. A 150 ms press that moved 50
            // px still taps, while a 350 ms press that moved 30 px in X gets onTouchUp only.
            if (tapTime > 200) {
                if (moveDistX > 20f || moveDistY > 20f) {
                    // moved too much;
                    if (null != listener) {
                        listener.onTouchUp(downX, downY, upX, upY);
                    }
                    break;
                }
            }
            // A tap reports onTap first and then onTouchUp.
            if (null != listener) {
                listener.onTap(downX, downY, upX, upY);
            }
            if (null != listener) {
                listener.onTouchUp(downX, downY, upX, upY);
            }
        }
        // Returning true consumes every event, so this listener keeps receiving MOVE and UP for
        // the gesture.
        return true;
    }
}
