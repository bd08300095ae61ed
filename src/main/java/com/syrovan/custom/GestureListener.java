/*
 * Callback contract for single taps and flings on the video surface.
 */
package com.syrovan.custom;

import android.view.MotionEvent;

/**
 * 视频画面手势回调: 单击和滑动
 */
public interface GestureListener {
    boolean onSingleTap(MotionEvent motionEvent);

    boolean onFling(MotionEvent start, MotionEvent end, float velocityX);
}
