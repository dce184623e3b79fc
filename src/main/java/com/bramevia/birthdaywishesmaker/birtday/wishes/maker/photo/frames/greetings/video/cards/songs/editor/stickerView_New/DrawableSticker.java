/*
 * Draws its bitmap at the origin of the sticker's own box. Sticker.draw has already applied the
 * matrix and any flip, so no placement happens here.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.stickerView_New;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A picture sticker; its box is the bitmap's own size.
 */
public class DrawableSticker extends Sticker {

    private final Bitmap bitmap;
    /**
     * Bitmap filtering smooths the image when the matrix scales or rotates it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public DrawableSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
