/*
 * Draws a block of text inside a fixed box that is as wide as the screen and half as tall, using a
 * StaticLayout. Text, typeface and alignment change how lines wrap, so their setters rebuild the
 * layout through makeLayout. Colour, shader and shadow only change how the same TextPaint draws,
 * so those setters just call invalidateHost. resizeText shrinks or grows the paint's text size
 * through fits() and then rebuilds the layout once; drawContent centres the layout vertically in
 * the box.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.stickerView_New;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

/**
 * A text sticker. Its box is as wide as the screen and half as high; resizeText picks the largest
 * text size whose lines fit that box without breaking a word.
 */
public class TextSticker extends Sticker {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;
    private final float minTextSize;
    private CharSequence text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout staticLayout;

    public TextSticker(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        // Integer division: a 720px wide screen gives a 360px high box.
        height = width / 2;
        // Eight scaled pixels, the floor for resizeText; with a scaledDensity of 2 this is 16px.
        minTextSize = 8 * displayMetrics.scaledDensity;
        // The starting size is half the box height, 180px for a 360px box, until resizeText picks
        // another.
        textPaint.setTextSize(height / 2f);
        makeLayout();
    }

    public void setText(String text) {
        this.text = text;
        makeLayout();
    }

    public String getText() {
        return text.toString();
    }

    /**
     * Gives the text the colours of the spans in spannable; its characters replace the text.
     */
    public void setmulticolor(Spannable spannable) {
        text = spannable;
        makeLayout();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        makeLayout();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidateHost();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        makeLayout();
    }

    /**
     * A texture for the letters; null removes it (and a gradient set by setLinearShader).
     */
    public void setTextShader(Shader shader) {
        textPaint.setShader(shader);
        invalidateHost();
    }

    public void setLinearShader(Shader shader) {
        textPaint.setShader(shader);
        invalidateHost();
    }

    /**
     * A radius of 0 removes the shadow.
     */
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        textPaint.setShadowLayer(radius, dx, dy, color);
        invalidateHost();
    }

    public void resizeText() {
        float low = minTextSize;
        float high = height;
        // If the text fits at the full box height, that size is kept and the search is skipped.
        if (fits(high)) {
            low = high;
        } else {
            // Binary search for the largest size that still fits.
            for (int i = 0; i < 20; i++) {
                float middle = (low + high) / 2;
                if (fits(middle)) {
                    low = middle;
                } else {
                    high = middle;
                }
            }
        }
        // fits() leaves the paint at the last size it tried, so the chosen size must be set again
        // before the layout is rebuilt.
        textPaint.setTextSize(low);
        makeLayout();
    }

    private boolean fits(float size) {
        textPaint.setTextSize(size);
        // StaticLayout would split a word that is wider than the box across lines, so any such
        // word means the size is too big even if the height fits.
        for (String word : text.toString().split("\\s+")) {
            if (textPaint.measureText(word) > width) {
                return false;
            }
        }
        // Builds a throwaway layout at this size, with spacing multiplier 1 and no extra spacing,
        // so its height counts every wrapped line.
        return new StaticLayout(text, textPaint, width, alignment, 1f, 0f, false).getHeight() <= height;
    }

    private void makeLayout() {
        staticLayout = new StaticLayout(text, textPaint, width, alignment, 1f, 0f, false);
        invalidateHost();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Shifts down by half the unused height so the text sits in the vertical middle of the
        // box; for example (360 - 120) / 2 = 120px.
        canvas.translate(0, (height - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
    }
}
