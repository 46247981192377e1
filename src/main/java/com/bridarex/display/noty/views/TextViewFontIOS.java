/*
 * TextView that loads its typeface from an asset in every constructor, so the font applies whether
 * the view is made in code or inflated. Subclasses change the font only by overriding fontAsset.
 */
package com.bridarex.display.noty.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewFontIOS extends TextView {

    public TextViewFontIOS(Context context) {
        super(context);
        setTypefont(context);
    }

    public TextViewFontIOS(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypefont(context);
    }

    public TextViewFontIOS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypefont(context);
    }

    private void setTypefont(Context context) {
        // createFromAsset throws if the returned path is not in the assets folder, so a wrong path
        // makes view creation fail.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAsset());
        setTypeface(typeface);
    }

    /**
     * This runs from the constructor before any subclass fields are set. An override must
     * therefore return a value that does not depend on subclass fields, as a constant does.
     */
    protected String fontAsset() {
        return "fonts/fontsan.otf";
    }

}
