/*
 * Keeps an ordered list of stickers, drawn first to last, plus one current sticker and a touch
 * mode. ACTION_DOWN picks the mode: a handle of the current sticker (ICON), else the topmost
 * sticker under the finger (DRAG), else nothing, and the gesture is declined. Each move rebuilds
 * the matrix from downMatrix, taken when the gesture began, plus the total change since then.
 * ACTION_UP applies delete or flip and reports the result to the listener, using the touch slop to
 * tell a tap from a drag.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.stickerView_New;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws stickers; the current one shows a border and three handles: delete (top left, red), flip
 * (top right, blue) and zoom-rotate (bottom right, green). One finger drags it, two fingers scale
 * and rotate it. A touch that finds no sticker clears the current one and falls through to the
 * views below. A locked view takes no touches and shows no handles.
 */
public class StickerView extends View {

    /**
     * Gesture modes held in currentMode for one touch sequence.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM_WITH_TWO_FINGER = 2, ICON = 3;
    /**
     * Each handle index is also a corner index from Sticker.corners: 0 top-left, 1 top-right, 2
     * bottom-right.
     */
    private static final int ICON_DELETE = 0, ICON_FLIP = 1, ICON_ZOOM = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker handlingSticker;
    private OnStickerOperationListener onStickerOperationListener;
    private boolean locked;
    private boolean constrained;
    /**
     * Divisors that size a new sticker's fitting box; 2 means half the view on each axis.
     */
    private float widthPart = 2f, heightPart = 2f;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp, for example 36 px at density 3. Touches count as hits within 1.5 times this radius.
     */
    private final float iconRadius;
    private final int touchSlop;

    private int currentMode = NONE;
    private int currentIcon;
    private float downX, downY;
    private PointF midPoint = new PointF();
    /**
     * Finger distance and angle at the start of a zoom; later moves divide by the distance and
     * subtract the angle.
     */
    private float oldDistance, oldRotation;
    /**
     * The current sticker's matrix as it was when the gesture began.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * Time and sticker of the last tap, used to detect a second tap on the same sticker.
     */
    private long lastClickTime;
    private Sticker lastClickedSticker;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconRadius = 12 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setShadowLayer(2, 0, 0, Color.BLACK);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * Leaves no sticker current, so none shows its border and handles.
     */
    public void disable() {
        handlingSticker = null;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /**
     * When set, a moved or zoomed sticker keeps its centre inside the view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /**
     * New stickers are fitted into the view's width divided by this value.
     */
    public void setwidth(float width) {
        widthPart = width;
    }

    /**
     * New stickers are fitted into the view's height divided by this value.
     */
    public void setheight(float height) {
        heightPart = height;
    }

    /**
     * Adds the sticker centred on the view and makes it the current one.
     */
    public void addSticker(Sticker sticker) {
        sticker.host = this;
        sticker.matrix.reset();
        // Before layout the view has no size, so the sticker keeps the identity matrix and sits at
        // the top left at its own size.
        if (getWidth() > 0 && getHeight() > 0) {
            // Example: a 1080x1920 view with the default divisors and a 500x500 sticker gives
            // min(540/500, 960/500) = 1.08. The sticker becomes 540x540 and is translated by (270,
            // 690). Small stickers can be scaled up as well.
            float scale = Math.min(getWidth() / widthPart / sticker.getWidth(),
                    getHeight() / heightPart / sticker.getHeight());
            sticker.matrix.postScale(scale, scale);
            sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                    (getHeight() - sticker.getHeight() * scale) / 2f);
        }
        // Added last, so it is drawn on top and found first by findHandlingSticker.
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
    }

    public void removeAllStickers() {
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // Stickers still draw when the view is locked; only the frame and handles are hidden.
        if (locked || handlingSticker == null) {
            return;
        }
        float[] c = handlingSticker.corners();
        for (int i = 0; i < 8; i += 2) {
            // (i + 2) % 8 wraps the last edge from the bottom-left corner back to the top-left.
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
        }
        int[] iconColors = {Color.RED, Color.BLUE, Color.GREEN};
        // Only the first three corners get a handle; bottom-left has none.
        for (int i = 0; i < 3; i++) {
            iconPaint.setColor(iconColors[i]);
            canvas.drawCircle(c[i * 2], c[i * 2 + 1], iconRadius, iconPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Defers to View's default handling. For a view that is not clickable, that declines
            // the touch, so it reaches the views below.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!onTouchDown(event)) {
                    // Returning false on DOWN declines the whole gesture, so its later events go
                    // elsewhere.
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to zoom unless a handle is being dragged. A third
                // finger does not restart the zoom.
                if (handlingSticker != null && event.getPointerCount() == 2 && currentMode != ICON) {
                    // The midpoint is fixed for the whole zoom, so scaling and rotation pivot on
                    // where the fingers started.
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    downMatrix.set(handlingSticker.matrix);
                    currentMode = ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the zoom, and the remaining finger does not resume
                // dragging because the mode becomes NONE.
                if (currentMode == ZOOM_WITH_TWO_FINGER && handlingSticker != null
                        && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                currentMode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                currentMode = NONE;
                break;
        }
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        // DRAG is assumed first and then refined below.
        currentMode = DRAG;
        downX = event.getX();
        downY = event.getY();
        currentIcon = findIcon(downX, downY);
        if (currentIcon >= 0) {
            currentMode = ICON;
            // Handle drags scale and rotate around the sticker's centre, measured from where the
            // finger went down.
            midPoint = handlingSticker.center();
            oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
            oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
        } else {
            // A touch away from the handles reselects. On empty space this clears the current
            // sticker.
            handlingSticker = findHandlingSticker(downX, downY);
        }
        // Redraws even when the touch is declined, so the cleared sticker's frame disappears.
        invalidate();
        if (handlingSticker == null) {
            currentMode = NONE;
            return false;
        }
        downMatrix.set(handlingSticker.matrix);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.OnStickerTouch(handlingSticker);
        }
        return true;
    }

    private void handleMove(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        // Always starts from downMatrix, so each move applies the total change since the gesture
        // began rather than adding up small steps.
        Matrix moveMatrix = new Matrix(downMatrix);
        if (currentMode == DRAG) {
            moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
        } else if (currentMode == ZOOM_WITH_TWO_FINGER && event.getPointerCount() >= 2) {
            // Example: fingers 200 px apart at the start and 300 px now give scale 1.5 about the
            // start midpoint. A swing from 0° to 30° adds a 30° rotation.
            float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
            moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
            moveMatrix.postRotate(rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation,
                    midPoint.x, midPoint.y);
        } else if (currentMode == ICON && currentIcon == ICON_ZOOM) {
            // Distance from the centre to the finger, compared with the distance at touch down.
            // Dragging the zoom handle from 100 px away to 50 px away halves the sticker.
            float scale = distance(midPoint.x, midPoint.y, event.getX(), event.getY()) / oldDistance;
            moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
            moveMatrix.postRotate(rotation(midPoint.x, midPoint.y, event.getX(), event.getY()) - oldRotation,
                    midPoint.x, midPoint.y);
        } else {
            // Other modes, including the delete and flip handles, leave the matrix untouched while
            // moving.
            return;
        }
        handlingSticker.matrix.set(moveMatrix);
        if (constrained) {
            // The centre is clamped after the full transform is applied, so a zoom cannot push the
            // centre out of the view either.
            constrainSticker(handlingSticker);
        }
    }

    private void onTouchUp(MotionEvent event) {
        Sticker sticker = handlingSticker;
        int mode = currentMode;
        // The mode is copied to a local and then reset, so the rest of this method works on the
        // gesture that just ended.
        currentMode = NONE;
        if (sticker == null) {
            return;
        }
        if (mode == ICON && currentIcon == ICON_DELETE) {
            // Delete and flip take effect on release, wherever the finger lifts.
            stickers.remove(sticker);
            handlingSticker = null;
            invalidate();
        } else if (mode == ICON && currentIcon == ICON_FLIP) {
            sticker.flipped = !sticker.flipped;
            invalidate();
        }
        OnStickerOperationListener listener = onStickerOperationListener;
        // Without a listener, the view still applies delete and flip; only the reports are
        // skipped.
        if (listener == null) {
            return;
        }
        if (mode == ICON) {
            if (currentIcon == ICON_DELETE) {
                listener.onStickerDeleted(sticker);
            } else if (currentIcon == ICON_FLIP) {
                listener.onStickerFlipped(sticker);
            } else {
                // The zoom handle reports a finished zoom even if the finger never moved.
                listener.onStickerZoomFinished(sticker);
            }
        } else if (mode == DRAG) {
            // A tap means movement under the slop on both axes. For example, with a 24 px slop, a
            // 10 px shift still counts as a tap.
            if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                listener.onStickerClicked(sticker);
                // A second tap on the same sticker within the double-tap timeout reports both a
                // click and a double tap.
                if (sticker == lastClickedSticker
                        && event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    listener.onStickerDoubleTapped(sticker);
                }
                lastClickedSticker = sticker;
                lastClickTime = event.getEventTime();
            } else {
                listener.onStickerDragFinished(sticker);
            }
        }
    }

    /**
     * The handle of the current sticker under the point, or -1.
     */
    private int findIcon(float x, float y) {
        if (handlingSticker == null) {
            return -1;
        }
        float[] c = handlingSticker.corners();
        for (int i = ICON_DELETE; i <= ICON_ZOOM; i++) {
            // Handles are checked in index order, so where two overlap on a small sticker the
            // lower index wins.
            if (distance(c[i * 2], c[i * 2 + 1], x, y) <= iconRadius * 1.5f) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The topmost sticker under the point, or null.
     */
    private Sticker findHandlingSticker(float x, float y) {
        // Searches from the end of the list, which is the top of the drawing order.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void constrainSticker(Sticker sticker) {
        // Only the centre is kept inside the view, so up to half the sticker can stick out. For
        // example, a centre at x = -30 is moved 30 px to the right.
        PointF center = sticker.center();
        float moveX = 0, moveY = 0;
        if (center.x < 0) {
            moveX = -center.x;
        } else if (center.x > getWidth()) {
            moveX = getWidth() - center.x;
        }
        if (center.y < 0) {
            moveY = -center.y;
        } else if (center.y > getHeight()) {
            moveY = getHeight() - center.y;
        }
        sticker.matrix.postTranslate(moveX, moveY);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // Angle in degrees from the first point to the second, in -180..180. With y pointing down,
        // positive angles turn clockwise on screen.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void OnStickerTouch(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }
}
