/*
 * Robolectric tests that drive the editor's screens and widgets through real clicks and touches.
 * They use native graphics on a 360x640 dp xhdpi screen and check pixels, sizes and listener
 * calls. The helpers writeImage and crop share Resource_Class.mainFolder and the static result
 * fields Crop_Activity.cropped_bitmap and Edit_Image.final_bitmap. Tests must set static inputs
 * such as Resource_Class.sticker_image before starting an activity, and read the static outputs
 * only after its done button has set RESULT_OK.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_cakes.Edit_Image;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.stickerView_New.DrawableSticker;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.stickerView_New.Sticker;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.stickerView_New.StickerView;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.stickerView_New.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * At xhdpi one dp is two pixels, so the 360 dp wide screen is 720 px, the size the tests give
 * their views by hand.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorPartsTest {

    /**
     * Writes a solid blue bitmap under Resource_Class.mainFolder and returns the file, so a test
     * can pass a real image path or Uri to a screen. Quality 90 only matters for JPEG; PNG ignores
     * it.
     */
    private static File writeImage(String name, int width, int height, Bitmap.CompressFormat format) throws IOException {
        File file = new File(Resource_Class.mainFolder, name);
        // Names may contain folders, such as "Creations/Photos/Photo1.jpg", so the parents are
        // created first. A folder that already exists is fine.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(format, 90, out);
        out.close();
        return file;
    }

    /**
     * Starts Crop_Activity with the "type" and "imageuri" extras, presses done, and returns the
     * static cropped_bitmap. Each call overwrites the result of the previous one.
     */
    private static Bitmap crop(Uri uri, String type, boolean rotateLeft) {
        Intent intent = new Intent().putExtra("type", type).putExtra("imageuri", uri);
        Crop_Activity activity = Robolectric.buildActivity(Crop_Activity.class, intent).setup().get();
        // Runs the work posted during setup so the screen is ready before its buttons are clicked.
        shadowOf(getMainLooper()).idle();
        if (rotateLeft) {
            activity.findViewById(R.id.buttonRotateLeft).performClick();
        }
        activity.findViewById(R.id.buttonDone).performClick();
        // RESULT_OK is checked first, so a crop that did not finish fails here rather than
        // returning an older bitmap.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return Crop_Activity.cropped_bitmap;
    }

    @Test
    public void squareCropOfAWideImageIsSquareAndALeftTurnSwapsItsSides() throws IOException {
        // With a 200x100 image, the square crop is expected to keep the shorter side, giving
        // 100x100. The free crop keeps all of it, and one left turn swaps its sides to 100x200.
        Uri uri = Uri.fromFile(writeImage("wide.png", 200, 100, Bitmap.CompressFormat.PNG));
        Bitmap square = crop(uri, "square", false);
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        Bitmap turned = crop(uri, "free", true);
        assertEquals(100, turned.getWidth());
        assertEquals(200, turned.getHeight());
    }

    /**
     * Sends a single-pointer event with down and event times of 0. The event is recycled after
     * dispatch because obtain hands out pooled objects.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void currentStickerIsDraggedAndDeletedWithTheListenerTold() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        StickerView stickerView = new StickerView(activity, null);
        // The view is never attached to a window, so it gets its 720x720 bounds by hand. The
        // sticker positions used below depend on that size.
        stickerView.layout(0, 0, 720, 720);
        // Records listener callbacks in order, so the assertion below checks both which events
        // fired and their sequence.
        final List<String> calls = new ArrayList<>();
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            public void onStickerAdded(@NonNull Sticker sticker) { calls.add("added"); }
            public void onStickerClicked(@NonNull Sticker sticker) { calls.add("clicked"); }
            public void onStickerDeleted(@NonNull Sticker sticker) { calls.add("deleted"); }
            public void onStickerDragFinished(@NonNull Sticker sticker) { calls.add("dragged"); }
            public void onStickerZoomFinished(@NonNull Sticker sticker) { calls.add("zoomed"); }
            public void onStickerFlipped(@NonNull Sticker sticker) { calls.add("flipped"); }
            public void OnStickerTouch(@NonNull Sticker sticker) { calls.add("touched"); }
            public void onStickerDoubleTapped(@NonNull Sticker sticker) { calls.add("double"); }
        });
        TextSticker text = new TextSticker(activity);
        text.setText("Happy Birthday");
        text.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        text.resizeText();
        stickerView.addSticker(text);
        Bitmap green = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        DrawableSticker picture = new DrawableSticker(green);
        stickerView.addSticker(picture);
        // The most recently added sticker becomes current and is drawn on top.
        assertSame(picture, stickerView.getCurrentSticker());
        Bitmap drawn = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        stickerView.draw(new Canvas(drawn));
        // Centred and 360 px wide, the picture spans 180 to 540 on both axes. So (200, 200) is
        // green, while (150, 150) lies outside it and outside the text and stays transparent.
        assertEquals(Color.GREEN, drawn.getPixel(200, 200));
        assertEquals(0, drawn.getPixel(150, 150));

        // The picture fills half the view (360 px) and sits centred; drag it by (100, 50).
        touch(stickerView, MotionEvent.ACTION_DOWN, 360, 360);
        // The move adds (100, 50), so the picture now spans 280 to 640 across and 230 to 590 down.
        touch(stickerView, MotionEvent.ACTION_MOVE, 460, 410);
        touch(stickerView, MotionEvent.ACTION_UP, 460, 410);
        // Its top-left corner, the delete handle, is now at (280, 230).
        touch(stickerView, MotionEvent.ACTION_DOWN, 280, 230);
        touch(stickerView, MotionEvent.ACTION_UP, 280, 230);
        // Each down on a sticker reports "touched". The drag's up reports "dragged", and the down
        // and up on the corner handle remove the sticker and report "deleted".
        assertEquals(Arrays.asList("added", "added", "touched", "dragged", "touched", "deleted"), calls);
        assertNull(stickerView.getCurrentSticker());

        // What is left under the old place is the text sticker.
        touch(stickerView, MotionEvent.ACTION_DOWN, 360, 360);
        assertSame(text, stickerView.getCurrentSticker());
    }

    @Test
    public void lockedViewLetsTouchesThroughAndAConstrainedStickerKeepsItsCentreInside() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        StickerView stickerView = new StickerView(activity, null);
        stickerView.layout(0, 0, 720, 720);
        stickerView.setConstrained(true);
        stickerView.addSticker(new DrawableSticker(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        stickerView.setLocked(true);
        // The same down event is dispatched twice: a locked view returns false so the touch passes
        // through, and an unlocked one consumes it.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 360, 360, 0);
        assertFalse(stickerView.dispatchTouchEvent(down));
        stickerView.setLocked(false);
        assertTrue(stickerView.dispatchTouchEvent(down));
        // Unconstrained, this drag would put the centre at (2000, -900). With constraints it is
        // held inside the view, so the 360 px picture covers (715, 5) but not (300, 300).
        touch(stickerView, MotionEvent.ACTION_MOVE, 2000, -900);
        touch(stickerView, MotionEvent.ACTION_UP, 2000, -900);
        // The centre stops at the view's top-right corner, so the picture still covers that corner.
        touch(stickerView, MotionEvent.ACTION_DOWN, 715, 5);
        assertTrue(stickerView.getCurrentSticker() != null);
        touch(stickerView, MotionEvent.ACTION_UP, 715, 5);
        touch(stickerView, MotionEvent.ACTION_DOWN, 300, 300);
        // A down on empty space clears the current sticker.
        assertNull(stickerView.getCurrentSticker());
    }

    @Test
    public void touchOnTheColourBarReportsTheColourThere() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ColorSeekBar bar = new ColorSeekBar(activity);
        // Positions run from 0 to 100 across the bar. The listener fires on the down and again on
        // the move, adding a position and a colour each time.
        bar.setMaxPosition(100);
        bar.setColorSeeds(R.array.material_colors);
        final List<Integer> reported = new ArrayList<>();
        bar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                reported.add(colorBarPosition);
                reported.add(color);
            }
        });
        bar.layout(0, 0, 720, 60);
        // x = 719 is the last pixel inside the 720 px bar, which is expected to give position 100
        // and white. The move to x = 0 is expected to give position 0 and black.
        touch(bar, MotionEvent.ACTION_DOWN, 719, 30);
        touch(bar, MotionEvent.ACTION_MOVE, 0, 30);
        assertEquals(Arrays.asList(100, Color.WHITE, 0, Color.BLACK), reported);
    }

    @Test
    public void maskLeavesItsOutsideTransparent() {
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Edit_Image gets its photo from this static field, so the field is set before the
        // activity starts.
        Resource_Class.sticker_image = photo;
        Edit_Image activity = Robolectric.setupActivity(Edit_Image.class);
        shadowOf(getMainLooper()).idle();
        RecyclerView masks = activity.findViewById(R.id.masks_recycler);
        // findViewHolderForAdapterPosition returns null for items that are not laid out, which is
        // why the looper is idled first. Position 1 is the first mask after the item at 0.
        masks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_recycle).performClick();
        activity.findViewById(R.id.edit_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A mask turns the corner pixel fully transparent while the centre keeps the photo's red.
        assertEquals(0, Color.alpha(Edit_Image.final_bitmap.getPixel(0, 0)));
        assertEquals(Color.RED, Edit_Image.final_bitmap.getPixel(32, 32));
    }

    @Test
    public void pickImageHandsBackThePickedUri() {
        Pick_Image activity = Robolectric.setupActivity(Pick_Image.class);
        // Pick_Image starts an ACTION_GET_CONTENT picker for a result as soon as it opens.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Simulates the picker returning the Uri. The activity is expected to finish with it under
        // "imageuri", the same extra crop() gives Crop_Activity.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(picked, shadowOf(activity).getResultIntent().getParcelableExtra("imageuri"));
    }

    // The native BitmapFactory.decodeFile cannot close its file under Java 17 here.
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void photoShareSharesTheSavedPicture() throws IOException {
        // The 40x30 JPEG goes into Creations/Photos under mainFolder, where PhotoShare is given
        // its path.
        File file = writeImage("Creations/Photos/Photo1.jpg", 40, 30, Bitmap.CompressFormat.JPEG);
        Intent intent = new Intent().putExtra("path", file.getAbsolutePath());
        PhotoShare activity = Robolectric.buildActivity(PhotoShare.class, intent).setup().get();
        activity.findViewById(R.id.share_button).performClick();
        // The share is wrapped in a chooser, and the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream must be a Uri that the app's own content resolver can query. It must
        // report the file's name and its exact byte size.
        Cursor cursor = activity.getContentResolver().query((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null);
        cursor.moveToFirst();
        assertEquals("Photo1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        cursor.close();
    }
}
