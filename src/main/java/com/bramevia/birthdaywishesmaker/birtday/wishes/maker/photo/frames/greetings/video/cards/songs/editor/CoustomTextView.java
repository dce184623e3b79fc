/*
 * Draws a TextView's text with an optional coloured outline around it. The outline colour, width,
 * join and miter come either from XML attributes read in init or from a later setStroke call.
 * onDraw first lets TextView paint the normal filled text. When a stroke colour is stored, it then
 * switches the shared TextPaint to STROKE, draws the same text a second time in the stroke colour,
 * and restores the paint and the text colour.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CoustomTextView extends TextView {

    private float strokeWidth;
    /**
     * Boxed so that null can mean "no outline": onDraw draws the second pass only when this is
     * non-null.
     */
    private Integer strokeColor;
    private Paint.Join strokeJoin;
    private float strokeMiter;

    public CoustomTextView(Context context) {
        super(context);
        init(null);
    }

    public CoustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CoustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Attributes are read only when attrs is non-null, so a view built in code with the
     * one-argument constructor has no outline until setStroke is called.
     */
    public void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CoustomTextView);
            // Styleable indices used here are textStrokeColor (1), textStrokeJoinStyle (2),
            // textStrokeMiter (3) and textStrokeWidth (4). The stroke is set up only when a colour
            // is given; width, join or miter alone are ignored.
            if (a.hasValue(R.styleable.CoustomTextView_textStrokeColor)) {
                final int DEFAULT_STROKE_WIDTH = 1;
                final int DEFAULT_STROKE_COLOR = Color.BLACK;
                final int DEFAULT_STROKE_JOIN = 0;
                final int DEFAULT_STROKE_MITER = 10;

                // getDimensionPixelSize turns the dimension into whole pixels and falls back to 1
                // px when the attribute is absent; the miter below is also read as a pixel
                // dimension, defaulting to 10.
                float strokeWidth = a.getDimensionPixelSize(R.styleable.CoustomTextView_textStrokeWidth, DEFAULT_STROKE_WIDTH);
                int strokeColor = a.getColor(R.styleable.CoustomTextView_textStrokeColor, DEFAULT_STROKE_COLOR);
                float strokeMiter = a.getDimensionPixelSize(R.styleable.CoustomTextView_textStrokeMiter, DEFAULT_STROKE_MITER);
                Paint.Join strokeJoin = null;

                // 0 maps to MITER, 1 to BEVEL and 2 to ROUND; any other value leaves strokeJoin
                // null, and that null is stored and later passed to setStrokeJoin.
                switch (a.getInt(R.styleable.CoustomTextView_textStrokeJoinStyle, DEFAULT_STROKE_JOIN)) {
                    case 0:
                        strokeJoin = Paint.Join.MITER;
                        break;
                    case 1:
                        strokeJoin = Paint.Join.BEVEL;
                        break;
                    case 2:
                        strokeJoin = Paint.Join.ROUND;
                        break;
                }

                setStroke(strokeWidth, strokeColor, strokeJoin, strokeMiter);
            }
        }
    }

    /**
     * Stores the values only and does not request a redraw, so they show on the next draw; the int
     * colour is boxed, so any call turns the outline on.
     */
    public void setStroke(float width, int color, Paint.Join join, float miter) {
        strokeWidth = width;
        strokeColor = color;
        strokeJoin = join;
        strokeMiter = miter;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // First pass paints the fill text with whatever style and colour the paint currently has.
        super.onDraw(canvas);
        // The fill colour is captured before the outline pass replaces it, so it can be put back
        // afterwards.
        int textColor = getCurrentTextColor();

        if (strokeColor != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(strokeJoin);
            paint.setStrokeMiter(strokeMiter);
            // TextView draws with its current text colour, so the text colour is swapped to make
            // the second pass use the stroke colour.
            setTextColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);

            // Second pass draws the outline over the fill drawn by the first pass.
            super.onDraw(canvas);
            // Without resetting to FILL and the old colour, the next draw's first pass would draw
            // outline-only text in the stroke colour.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
        }
    }
}
