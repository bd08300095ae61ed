/*
 * A button that shows its on state through the selected drawable state.
 */
package com.syrovan.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 两种状态的按钮: 常态, 或开启态(显示为选中)
 */
public class StateButton extends Button {

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalState(boolean normal) {
        // Normal means unselected; not normal means selected.
        setSelected(!normal);
    }
}
