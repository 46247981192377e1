/*
 * Starts a half-second translate animation that moves a view by its own width to the right or
 * left, or by its own height upward, and keeps it drawn at the end position once the animation
 * finishes.
 */
package com.bridarex.display.noty.ultils;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

    public static void slideToRight(View view) {
        // The distance is read when the call is made, so a view not yet laid out has width 0 here
        // and does not move.
        TranslateAnimation animate = new TranslateAnimation(0, view.getWidth(), 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public static void slideToLeft(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, -view.getWidth(), 0, 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public static void slideToTop(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

}
