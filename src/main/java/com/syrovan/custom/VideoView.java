/*
 * A surface view that passes its touches to a GestureDetector and forwards single taps and flings
 * to the registered GestureListener.
 */
package com.syrovan.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * 视频画面: 把触摸转成 GestureListener 的单击和滑动
 */
public class VideoView extends SurfaceView {
    private GestureListener listener;
    private final GestureDetector detector;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Fires when the finger lifts, without waiting to rule out a double tap.
                return listener.onSingleTap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The vertical velocity is dropped; only horizontal speed reaches the listener.
                return listener.onFling(e1, e2, velocityX);
            }
        });
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.listener = gestureListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Always consuming the event keeps the down, move and up events arriving, and the detector
        // needs all of them to see a tap or fling.
        return true;
    }
}
