/*
 * The thumb position is the one piece of state: touch events set it, onDraw turns it into the
 * thumb's x and colour, and getColor blends the seeds for both the drawing and the listener.
 * makeShader keeps barRect and the gradient in step with size, seeds and thumb height, so each
 * setter that changes one of them calls it before redrawing or laying out again.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar shaded through the seed colours with a thumb. Touching or dragging it moves the
 * thumb to a position from 0 to the max position and reports the colour there. It has no alpha
 * bar, so the alpha position it reports stays 0.
 */
public class ColorSeekBar extends View {

    /**
     * Default seeds; the gradient spreads them evenly along the bar, and getColor needs at least
     * two.
     */
    private int[] colorSeeds = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.WHITE};
    private int maxPosition = 100;
    /**
     * Kept between 0 and maxPosition by onTouchEvent.
     */
    private int colorBarPosition;
    /**
     * Thumb diameter in pixels after dp conversion; it also sets the measured height.
     */
    private float thumbHeight;
    private final RectF barRect = new RectF();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener onColorChangeListener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbHeight = dp(20);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    /**
     * The thumb's diameter in dp; the bar is as high as the thumb.
     */
    public void setThumbHeight(float thumbHeight) {
        this.thumbHeight = dp(thumbHeight);
        makeShader();
        requestLayout();
    }

    /**
     * Takes the colours from an array resource, whether its items are colours or colour strings.
     */
    public void setColorSeeds(int resId) {
        TypedArray array = getResources().obtainTypedArray(resId);
        int[] seeds = new int[array.length()];
        TypedValue value = new TypedValue();
        for (int i = 0; i < seeds.length; i++) {
            array.getValue(i, value);
            if (value.type == TypedValue.TYPE_STRING) {
                seeds[i] = Color.parseColor(value.string.toString());
            } else {
                seeds[i] = array.getColor(i, Color.BLACK);
            }
        }
        array.recycle();
        colorSeeds = seeds;
        makeShader();
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height wraps the thumb plus vertical padding; width follows the parent's spec.
        int height = (int) (thumbHeight + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        makeShader();
    }

    private void makeShader() {
        float radius = thumbHeight / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The bar is inset by the thumb radius at each end so the thumb stays inside the view at
        // both ends, and its height is the radius, half the thumb: a 40 px thumb gives a 20 px bar
        // whose ends sit 20 px inside the padding.
        barRect.set(getPaddingLeft() + radius, centerY - radius / 2,
                getWidth() - getPaddingRight() - radius, centerY + radius / 2);
        // Before layout the width is zero or less, so no gradient is made until onSizeChanged
        // calls this again.
        if (barRect.width() > 0) {
            // Null positions spread the seeds evenly from the bar's left end to its right end.
            barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, colorSeeds, null,
                    Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(barRect, barRect.height() / 2, barRect.height() / 2, barPaint);
        // Example: bar left 20, width 200 and position 25 of 100 put the thumb centre at 70.
        float x = barRect.left + barRect.width() * colorBarPosition / maxPosition;
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getColor());
        canvas.drawCircle(x, barRect.centerY(), thumbHeight / 2, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(dp(2));
        thumbPaint.setColor(Color.WHITE);
        // The ring is inset 1 dp so its 2 dp stroke ends exactly at the filled circle's edge.
        canvas.drawCircle(x, barRect.centerY(), thumbHeight / 2 - dp(1), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // x becomes a fraction of the bar, clamped to 0 to 1 so a drag past either end
                // pins the thumb there: bar left 20, width 200 and x 120 give 0.5, position 50 of
                // 100.
                float unit = (event.getX() - barRect.left) / barRect.width();
                colorBarPosition = Math.round(Math.max(0, Math.min(1, unit)) * maxPosition);
                invalidate();
                if (onColorChangeListener != null) {
                    onColorChangeListener.onColorChangeListener(colorBarPosition, 0, getColor());
                }
                break;
        }
        // Returning true for every event keeps move events coming after the down.
        return true;
    }

    /**
     * The colour at the thumb, blended between the two nearest seeds.
     */
    private int getColor() {
        // Example with the eight default seeds: position 50 of 100 gives place 3.5, so index 3
        // (green) blends half way to cyan, giving 0, 255, 128.
        float place = (float) colorBarPosition / maxPosition * (colorSeeds.length - 1);
        // At the last position place equals the seed count minus one; capping the index keeps
        // index + 1 in range, and fraction 1 then returns the last seed.
        int index = Math.min((int) place, colorSeeds.length - 2);
        float fraction = place - index;
        int from = colorSeeds[index], to = colorSeeds[index + 1];
        return Color.argb(mix(Color.alpha(from), Color.alpha(to), fraction), mix(Color.red(from), Color.red(to), fraction),
                mix(Color.green(from), Color.green(to), fraction), mix(Color.blue(from), Color.blue(to), fraction));
    }

    private static int mix(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }

    private float dp(float value) {
        // Scales by screen density: 20 dp at density 2 is 40 px.
        return value * getResources().getDisplayMetrics().density;
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }
}
