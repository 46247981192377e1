/*
 * A RadioButton that sets the fonts/fontsan.otf asset as its typeface from every constructor, so
 * inflated and code-built instances look the same.
 */
package com.bridarex.display.noty.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CustomRadioIOS extends RadioButton {

    public CustomRadioIOS(Context context) {
        super(context);
        setTypefont(context);
    }


    public CustomRadioIOS(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypefont(context);
    }

    public CustomRadioIOS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypefont(context);

    }

    private void setTypefont(Context context) {
        // The typeface is loaded from assets anew for each instance; a missing file makes
        // createFromAsset throw a RuntimeException.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontsan.otf");
        setTypeface(typeface);
    }

}
