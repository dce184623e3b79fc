/*
 * Two coordinate spaces meet here: the crop frame in bitmap pixels, and drawing and touch in view
 * pixels. computeMatrix builds the bitmap-to-view matrix and the scales sx and sy. onDraw maps the
 * frame out through that matrix, and onTouchEvent divides finger deltas by the scales before
 * moveFrame edits the frame. A new bitmap or crop mode resets the frame through initFrame, and
 * getCroppedBitmap cuts the frame directly from the bitmap.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted in the view (stretched when the scale type is FIT_XY) with a crop frame
 * over it. The frame is kept in the bitmap's own pixels: dragging inside moves it, dragging a
 * corner resizes it, square and circle frames stay square. The circle crop is transparent outside
 * the circle.
 */
public class CropImageView extends ImageView {

    public enum CropMode {CIRCLE, SQUARE, FREE}

    public enum RotateDegrees {
        /**
         * Negative degrees turn the bitmap anticlockwise.
         */
        ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }

    /**
     * Corner modes follow the order of the corner arrays below (left-top, right-top, right-bottom,
     * left-bottom), so corner i maps to LEFT_TOP + i.
     */
    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, RIGHT_BOTTOM = 4, LEFT_BOTTOM = 5;

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.SQUARE;
    private final RectF frame = new RectF();
    private final Matrix bitmapMatrix = new Matrix();
    /**
     * Bitmap-to-view scales, valid only after computeMatrix; they turn touch movement into bitmap
     * pixels.
     */
    private float sx = 1, sy = 1;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawn handle diameter in pixels; a touch within this distance of a corner grabs it, so the
     * grab radius is twice the drawn one.
     */
    private final float handleSize;
    private int touchMode = NONE;
    /**
     * Previous touch point, updated after every event, so each move is measured from the last
     * event.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleSize = 16 * getResources().getDisplayMetrics().density;
        overlayPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
        initFrame();
        invalidate();
    }

    /**
     * The bitmap is kept here instead of being handed to ImageView, and onDraw paints it itself;
     * the frame is reset to suit the new size.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        initFrame();
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // The rotated copy has its sides swapped, and setImageBitmap resets the frame for it.
        matrix.postRotate(degrees.value);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * The part of the bitmap inside the frame, or null when there is no bitmap.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        Rect rect = new Rect();
        frame.round(rect);
        // Rounding can push the frame a pixel past the bitmap; intersecting clips it back so
        // createBitmap gets a rectangle inside the bitmap.
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        if (cropMode != CropMode.CIRCLE) {
            return cropped;
        }
        Bitmap circle = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), paint);
        // SRC_IN keeps bitmap pixels only where the oval was drawn, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return circle;
    }

    /**
     * The whole bitmap for a free frame, else the largest centred square.
     */
    private void initFrame() {
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth(), height = bitmap.getHeight();
        if (cropMode == CropMode.FREE) {
            frame.set(0, 0, width, height);
        } else {
            float side = Math.min(width, height);
            // Example: a 400 by 300 bitmap gives side 300 and frame 50, 0, 350, 300.
            frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        }
    }

    private void computeMatrix() {
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        sx = viewWidth / bitmap.getWidth();
        sy = viewHeight / bitmap.getHeight();
        if (getScaleType() != ScaleType.FIT_XY) {
            // Other scale types keep the aspect ratio by using the smaller scale; FIT_XY scales
            // each axis on its own.
            sx = sy = Math.min(sx, sy);
        }
        bitmapMatrix.setScale(sx, sy);
        // Centres the scaled bitmap in the padded area: a 400 by 400 bitmap in an 800 by 600 view
        // gets scale 1.5 and a 100 px left offset.
        bitmapMatrix.postTranslate(getPaddingLeft() + (viewWidth - bitmap.getWidth() * sx) / 2,
                getPaddingTop() + (viewHeight - bitmap.getHeight() * sy) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no bitmap, or before layout, nothing is drawn; super.onDraw is not called, so only
        // this drawing appears.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        computeMatrix();
        canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF view = new RectF();
        bitmapMatrix.mapRect(image);
        bitmapMatrix.mapRect(view, frame);

        Path outside = new Path();
        // Even-odd filling darkens only the area between the image rectangle and the frame shape,
        // leaving the frame clear.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(image, Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) {
            outside.addOval(view, Path.Direction.CW);
        } else {
            outside.addRect(view, Path.Direction.CW);
        }
        canvas.drawPath(outside, overlayPaint);

        framePaint.setStyle(Paint.Style.STROKE);
        // The bounding square is outlined even in circle mode, and the corner handles sit on it.
        canvas.drawRect(view, framePaint);
        if (cropMode == CropMode.CIRCLE) {
            canvas.drawOval(view, framePaint);
        }
        framePaint.setStyle(Paint.Style.FILL);
        float[] corners = {view.left, view.top, view.right, view.top, view.right, view.bottom, view.left, view.bottom};
        for (int i = 0; i < 8; i += 2) {
            canvas.drawCircle(corners[i], corners[i + 1], handleSize / 2, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recomputed here because sx and sy feed the move deltas and may be stale since
                // the last draw.
                computeMatrix();
                RectF view = new RectF();
                bitmapMatrix.mapRect(view, frame);
                touchMode = NONE;
                float[] corners = {view.left, view.top, view.right, view.top, view.right, view.bottom, view.left, view.bottom};
                for (int i = 0; i < 4; i++) {
                    // The loop does not stop at a hit, so when two corners are in reach the later
                    // one in order wins.
                    if (Math.hypot(x - corners[i * 2], y - corners[i * 2 + 1]) <= handleSize) {
                        touchMode = LEFT_TOP + i;
                    }
                }
                // A touch outside the frame and its handles leaves NONE, and the moves that follow
                // do nothing.
                if (touchMode == NONE && view.contains(x, y)) {
                    touchMode = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dividing by the scales turns finger pixels into bitmap pixels: at scale 2 a 10
                // px drag moves the frame 5 px.
                moveFrame((x - lastX) / sx, (y - lastY) / sy);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Moves or resizes the frame by dx, dy bitmap pixels. A change that would leave the bitmap or
     * make the frame smaller than two handles is not made.
     */
    private void moveFrame(float dx, float dy) {
        RectF before = new RectF(frame);
        boolean fixed = cropMode != CropMode.FREE;
        switch (touchMode) {
            case MOVE:
                // Moving clamps the offset instead of undoing it, so the frame slides up to an
                // edge: left at 5 with dx -20 moves it by -5.
                frame.offset(Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx)),
                        Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy)));
                return;
            case LEFT_TOP:
                // Square and circle frames average the two deltas so both edges at this corner
                // shift equally and the frame stays square.
                if (fixed) dx = dy = (dx + dy) / 2;
                frame.left += dx;
                frame.top += dy;
                break;
            case RIGHT_TOP:
                // At this corner width grows with dx and height with -dy, so dy takes the opposite
                // of the shared change: dx 10, dy 0 becomes dx 5, dy -5, growing both sides by 5.
                if (fixed) dy = -(dx = (dx - dy) / 2);
                frame.right += dx;
                frame.top += dy;
                break;
            case RIGHT_BOTTOM:
                if (fixed) dx = dy = (dx + dy) / 2;
                frame.right += dx;
                frame.bottom += dy;
                break;
            case LEFT_BOTTOM:
                if (fixed) dy = -(dx = (dx - dy) / 2);
                frame.left += dx;
                frame.bottom += dy;
                break;
            default:
                return;
        }
        // Smallest side in bitmap pixels that still shows two handle widths on screen: 32 px
        // handles at scale 1.5 give 2 × 32 / 1.5, about 42.7.
        float min = 2 * handleSize / Math.min(sx, sy);
        if (frame.left < 0 || frame.top < 0 || frame.right > bitmap.getWidth() || frame.bottom > bitmap.getHeight()
                || frame.width() < min || frame.height() < min) {
            // The whole change is undone, so a corner drag that breaks a limit on one axis moves
            // neither axis.
            frame.set(before);
        }
    }
}
