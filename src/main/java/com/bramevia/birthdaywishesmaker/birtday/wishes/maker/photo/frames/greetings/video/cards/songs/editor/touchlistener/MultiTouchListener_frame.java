/*
 * Lets the user drag a view with one finger and pinch it with two to scale, rotate and move it, by
 * changing its translation, scale and rotation properties. On every event, fingers() maps the
 * touch points into the parent's coordinates, and onTouch applies the difference from the
 * positions kept in previous, then stores the new ones. When the number of fingers changes,
 * previous is refilled instead of used, so the view doesn't jump when a finger is added or lifted.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.touchlistener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and scales and rotates it with two. Finger positions are
 * taken in the parent's coordinates, which stay put while the view itself turns and grows.
 */
public class MultiTouchListener_frame implements View.OnTouchListener {

    /**
     * Positions from the last event, as a flat array of length 2 (one finger) or 4 (two); null
     * between gestures.
     */
    private float[] previous;

    public MultiTouchListener_frame(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // On ACTION_POINTER_UP the lifting finger is still in the event, so its index is
                // skipped and previous holds only the fingers that stay; -1 matches no index, so
                // nothing is skipped on the down events.
                previous = fingers(view, event, event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                break;
            case MotionEvent.ACTION_MOVE:
                float[] current = fingers(view, event, -1);
                // The first move after the finger count changes only records positions, because
                // comparing one finger with two would mix unrelated points.
                if (previous == null || previous.length != current.length) {
                    previous = current;
                    break;
                }
                // Length 2 means one finger: the view moves by exactly that finger's delta.
                if (current.length == 2) {
                    view.setTranslationX(view.getTranslationX() + current[0] - previous[0]);
                    view.setTranslationY(view.getTranslationY() + current[1] - previous[1]);
                } else {
                    // The scale factor is the ratio of the distances between the fingers: fingers
                    // 100px apart that move to 150px apart multiply the scale by 1.5.
                    float oldSpan = (float) Math.hypot(previous[2] - previous[0], previous[3] - previous[1]);
                    float newSpan = (float) Math.hypot(current[2] - current[0], current[3] - current[1]);
                    // Two fingers at the same point give a span of 0; the scale is then left alone
                    // to avoid dividing by zero.
                    if (oldSpan > 0) {
                        view.setScaleX(view.getScaleX() * newSpan / oldSpan);
                        view.setScaleY(view.getScaleY() * newSpan / oldSpan);
                    }
                    // The rotation is the change in angle of the line from the first finger to the
                    // second: a vector of (100, 0) turning to (0, 100) adds 90 degrees.
                    double oldAngle = Math.atan2(previous[3] - previous[1], previous[2] - previous[0]);
                    double newAngle = Math.atan2(current[3] - current[1], current[2] - current[0]);
                    view.setRotation(view.getRotation() + (float) Math.toDegrees(newAngle - oldAngle));
                    // The view also moves by how far the midpoint between the two fingers moved.
                    view.setTranslationX(view.getTranslationX() + (current[0] + current[2] - previous[0] - previous[2]) / 2);
                    view.setTranslationY(view.getTranslationY() + (current[1] + current[3] - previous[1] - previous[3]) / 2);
                }
                previous = current;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                previous = null;
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * The first two fingers (leaving out the one at index skip) in the parent's coordinates, as
     * x0, y0[, x1, y1].
     */
    private static float[] fingers(View view, MotionEvent event, int skip) {
        int count = 0;
        float[] points = new float[4];
        // Reads at most two fingers; a third finger on the screen is ignored.
        for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
            if (i != skip) {
                points[count * 2] = event.getX(i);
                points[count * 2 + 1] = event.getY(i);
                count++;
            }
        }
        float[] result = new float[count * 2];
        System.arraycopy(points, 0, result, 0, result.length);
        // The view's matrix applies its own scale, rotation and translation, and adding left and
        // top then gives parent coordinates; this frame doesn't turn with the view, so deltas
        // between events stay consistent.
        view.getMatrix().mapPoints(result);
        for (int i = 0; i < result.length; i += 2) {
            result[i] += view.getLeft();
            result[i + 1] += view.getTop();
        }
        return result;
    }
}
