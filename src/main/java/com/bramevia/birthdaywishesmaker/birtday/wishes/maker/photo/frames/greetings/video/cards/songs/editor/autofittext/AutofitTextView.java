/*
 * Recomputes the text size whenever the text, the requested size or the width changes; every path
 * calls refit. refit starts from maxTextSize and steps down one pixel at a time until the
 * single-line text fits the width minus compound padding. It writes the result through
 * super.setTextSize, so the fitted size never overwrites maxTextSize.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.autofittext;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text, down to 8sp, until it fits its width. The size set
 * through setTextSize (or XML) is the largest it shows.
 */
public class AutofitTextView extends TextView {

    private float maxTextSize;
    private final Paint measurePaint = new Paint();

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setSingleLine();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels whatever unit was passed, so maxTextSize is always in px.
        maxTextSize = getTextSize();
        refit(getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes matter, since the fit is horizontal only.
        if (w != oldw)
            refit(w);
    }

    private void refit(int width) {
        // Before construction ends the max size is not set yet, and before layout there is no width.
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (maxTextSize == 0 || available <= 0)
            return;
        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                getResources().getDisplayMetrics());
        String text = getText().toString();
        float size = maxTextSize;
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        // Each step lowers the size by 1 px but never below the floor. For example, with a 40 px
        // maximum, text measuring 300 px and 250 px available, the loop stops near 33 px if text
        // width scales linearly with size (300 × 33 / 40 = 247.5).
        while (size > minTextSize && measurePaint.measureText(text) > available) {
            size = Math.max(minTextSize, size - 1);
            measurePaint.setTextSize(size);
        }
        // Calls super, so this class's override neither resets maxTextSize nor calls refit again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
