/*
 * Draws a clock face and three hands for the current time on each onDraw call. A self-posting
 * Runnable invalidates the view once a second, but only while autoUpdate is true and the view is
 * attached. Attaching re-applies the flag, and detaching removes any pending tick. setImgClock
 * swaps the face drawable and redraws; with no face, only the hands are drawn.
 */
package com.bridarex.display.noty.views.customAnalogClock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * Analog clock: the chosen face drawable scaled to the view, with hour, minute and second hands
 * for the current time.
 */
public class CustomAnalogClock extends View {
    /**
     * Null until setImgClock is called; onDraw skips the face in that case.
     */
    private Drawable face;
    private boolean autoUpdate;
    /**
     * One Paint is shared by all three hands. drawHand resets colour, width and cap before each
     * line, so no hand inherits another's settings.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Posts itself again after each redraw, which gives a 1000 ms loop that runs until
     * removeCallbacks is called.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, 1000);
        }
    };

    public CustomAnalogClock(Context context) {
        super(context);
    }

    public CustomAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAnalogClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImgClock(int drawableId) {
        // The drawable is loaded from the view's resources; an id that is not a drawable throws
        // Resources.NotFoundException.
        face = getResources().getDrawable(drawableId);
        invalidate();
    }

    /**
     * True redraws the clock each second while the view is attached; false stops it.
     */
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        // Removing first keeps at most one tick queued, so calling this twice with true does not
        // double the redraw rate.
        removeCallbacks(tick);
        // If the view is not attached yet, the flag is kept and onAttachedToWindow starts the loop
        // later.
        if (autoUpdate && isAttachedToWindow()) {
            post(tick);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies the stored flag, so a clock set to auto-update before attaching, or
        // re-attached after detaching, starts ticking again.
        setAutoUpdate(autoUpdate);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop, so a detached view is not redrawn and is not kept alive by the queued
        // Runnable.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The face fills the largest centred square. For a 300x200 view, size is 200, radius is
        // 100 and the centre is (150,100), so the face spans x 50..250 and y 0..200.
        int size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = size / 2f;
        if (face != null) {
            face.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
            face.draw(canvas);
        }
        Calendar now = Calendar.getInstance();
        float seconds = now.get(Calendar.SECOND);
        // Each unit carries the fraction of the smaller one, so the hands move smoothly. At
        // 3:30:00, minutes is 30.0 and hours is 3.5 (Calendar.HOUR runs 0 to 11), giving 105
        // degrees for the hour hand and 180 for the minute hand.
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        float hours = now.get(Calendar.HOUR) + minutes / 60f;
        // Lengths and widths scale with size. At size 200, the hour hand is 50 long and 8 wide,
        // the minute hand 75 and 5, and the second hand 85 and 2.
        drawHand(canvas, cx, cy, hours * 30, radius * 0.5f, size / 25f, Color.BLACK);
        drawHand(canvas, cx, cy, minutes * 6, radius * 0.75f, size / 40f, Color.BLACK);
        drawHand(canvas, cx, cy, seconds * 6, radius * 0.85f, size / 100f, Color.RED);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float degrees, float length, float width, int color) {
        double angle = Math.toRadians(degrees);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Angles run clockwise from twelve. y is subtracted because screen y grows downward, so 90
        // degrees gives sin 1 and cos 0, which draws a line straight to the right.
        canvas.drawLine(cx, cy, cx + (float) (length * Math.sin(angle)), cy - (float) (length * Math.cos(angle)), paint);
    }
}
