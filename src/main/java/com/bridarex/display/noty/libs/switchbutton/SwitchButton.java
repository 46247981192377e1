/*
 * Adds nothing to the platform Switch; its three constructors forward unchanged, so the widget can
 * be made in code or inflated from layout XML under this class name.
 */
package com.bridarex.display.noty.libs.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
