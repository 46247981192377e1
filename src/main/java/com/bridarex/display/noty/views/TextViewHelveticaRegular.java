/*
 * Same view as TextViewFontIOS with a different font file: the constructors only forward, and the
 * parent's constructors pick up the overridden asset path.
 */
package com.bridarex.display.noty.views;

import android.content.Context;
import android.util.AttributeSet;

public class TextViewHelveticaRegular extends TextViewFontIOS {

    public TextViewHelveticaRegular(Context context) {
        super(context);
    }

    public TextViewHelveticaRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewHelveticaRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This is called during the parent constructor, so it must return a constant path that exists
     * in assets.
     */
    @Override
    protected String fontAsset() {
        return "fonts/HelveticaRegular.ttf";
    }
}
