/*
 * Base class for items placed by StickerView. Subclasses supply a size and draw within their own
 * box. This class maps that box through matrix for drawing, corners, centre and hit tests.
 * StickerView sets host and edits matrix and flipped directly, since all three are
 * package-private.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.stickerView_New;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.View;

/**
 * One item on a StickerView. The matrix places its own width x height box on the view; a flip
 * mirrors the content inside that box, so the box itself does not move.
 */
public abstract class Sticker {

    final Matrix matrix = new Matrix();
    boolean flipped;
    View host;

    public abstract int getWidth();

    public abstract int getHeight();

    protected abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            // Mirrors about the vertical centre line of the box. For example, with width 200, x 20
            // is drawn at 180.
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * The box's corners on the view: top-left, top-right, bottom-right, bottom-left.
     */
    float[] corners() {
        float[] points = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    PointF center() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix with zero scale has no inverse, so such a sticker can never be hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Points on the box's edges count as inside.
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    /**
     * Redraws the view the sticker is on, so a change made from a tool shows at once.
     */
    protected void invalidateHost() {
        if (host != null) {
            host.invalidate();
        }
    }
}
