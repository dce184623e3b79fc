/*
 * Robolectric tests run the frames, greetings and cakes screens against a local ContentServer. The
 * per-test setup starts it on a free port, points Resource_Class.link at it, sets the shared main
 * folder and writes a 200x200 green PNG that serves as the user's photo. A typical flow opens
 * DownloadingActivity for a type and format and waits until its grid holds the built-ins plus the
 * server thumbnails. It then taps an item to get the editor intent and drives crop, text, sticker
 * and save through the helpers, ending with checks on pixels of the saved picture. Results arrive
 * in real time, so waitFor polls a condition while running the main looper. Many assertions read
 * static state the screens share, such as the Resource_Class lists and the editors' static views.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_cakes.CakesActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_cakes.Edit_Image;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_frames.FramesActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Downloading.DownloadingActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Downloading.StickersDownloading_Activity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.stickerView_New.DrawableSticker;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.stickerView_New.StickerView;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.stickerView_New.TextSticker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import contentstub.ContentServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The frames, greetings and cakes flow against the content stand-in (stubs/content). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContentTest {

    /**
     * The green test photo under external storage, fed to every photo picker result and looked for
     * in saved pixels.
     */
    File photo;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the server take any free port; link() then gives the address the app's
        // downloads use.
        ContentServer.start(0);
        Resource_Class.link = ContentServer.link();
        Resource_Class.mainFolder = new File(Environment.getExternalStorageDirectory(), "Birthday Wishes Maker");
        // Every test starts with this set true; the thumbnail-mapping test clears it after writing
        // its own data file.
        Resource_Class.isfirsttime = true;
        // Storage permissions are granted up front so the editors do not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        Bitmap green = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void stop() {
        ContentServer.stop();
        SplashScreenActivity.timeCompleted = false;
    }

    @Test
    public void greetingsListBuiltInsThenServerThumbnailsAndATapDownloadsOne() {
        // Four built-ins plus two server items; position 4 is the first server item, so tapping it
        // downloads that frame under the first missing name and opens CakesActivity.
        DownloadingActivity list = open("HorizontalGreeting", ".jpg", 4 + 2);
        Intent editor = tap(list, (RecyclerView) list.findViewById(R.id.recyclerview), 4);
        assertEquals(CakesActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("HorizontalGreeting", editor.getStringExtra("type"));
        assertTrue(new File(Resource_Class.mainFolder, ".Frames/.HorizontalGreeting/" + Resource_Class.namesnotfound.get(0) + ".jpg").exists());
        assertEquals(160, Resource_Class.finalframe.getWidth());
    }

    @Test
    public void offlineWithNothingCachedTheBuiltInsStillShow() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, only the four built-in items fill the grid.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DownloadingActivity list = open("VerticalCake", ".jpg", 4);
        assertEquals(4, ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void frameEditorPutsThePhotoUnderTheFrameAddsTextAndStickerAndSaves() throws Exception {
        DownloadingActivity list = open("SquareFrame", ".png", 4 + 2);
        Intent intent = tap(list, (RecyclerView) list.findViewById(R.id.recyclerview), 4);
        assertEquals(FramesActivity.class.getName(), intent.getComponent().getClassName());
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class, intent).setup().get();
        idle();

        frames.findViewById(R.id.image_layout_touch).performClick();
        crop(frames, "free");
        // The frame editor shows the very bitmap the crop screen produced, not a copy.
        assertSame(Crop_Activity.cropped_bitmap, ((BitmapDrawable) FramesActivity.iv.getDrawable()).getBitmap());

        addText(frames, FramesActivity.mystickerView);
        addSticker(frames, FramesActivity.mystickerView2);
        File saved = save(frames);

        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // At one fifth of the way in, the photo shows through the frame as green; near the left
        // edge of the middle row the frame's own colour shows.
        assertNear(Color.GREEN, picture.getPixel(picture.getWidth() / 5, picture.getHeight() / 5));
        assertNear(Color.rgb(40, 90, 220), picture.getPixel(picture.getWidth() / 50, picture.getHeight() / 2));
    }

    @Test
    public void cakeEditorTakesThePhotoThroughEditImageAddsTextAndStickerAndSaves() throws Exception {
        DownloadingActivity list = open("SquareCake", ".jpg", 3 + 2);
        Intent intent = tap(list, (RecyclerView) list.findViewById(R.id.recyclerview), 3);
        assertEquals(CakesActivity.class.getName(), intent.getComponent().getClassName());
        CakesActivity cakes = Robolectric.buildActivity(CakesActivity.class, intent).setup().get();
        idle();
        // The editor's own strip also starts with the built-in cakes.
        assertEquals(3 + 2, ((RecyclerView) cakes.findViewById(R.id.frames_recycler)).getAdapter().getItemCount());

        cakes.findViewById(R.id.image_layout_touch).performClick();
        // The square crop result goes on to Edit_Image, whose Done result is handed back. The
        // image sticker's private bitmap must be the same object as Edit_Image.final_bitmap.
        crop(cakes, "square");
        ShadowActivity.IntentForResult edit = shadowOf(cakes).getNextStartedActivityForResult();
        assertEquals(Edit_Image.class.getName(), edit.intent.getComponent().getClassName());
        Edit_Image editor = Robolectric.buildActivity(Edit_Image.class, edit.intent).setup().get();
        editor.findViewById(R.id.edit_done).performClick();
        shadowOf(cakes).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertSame(Edit_Image.final_bitmap, field(CakesActivity.image_stickerView.getCurrentSticker(), "bitmap"));

        addText(cakes, CakesActivity.text_stickerView);
        addSticker(cakes, CakesActivity.sticker_stickerView);
        save(cakes);
    }

    @Test
    public void eachThumbnailGetsItsOwnFrameAndAFailedDownloadOpensNothing() throws Exception {
        // Ids "0" and "1" are both inside every address (127.0.0.1); "old" is a thumbnail left
        // on disk that the list no longer names.
        String entry = "{\"id\":\"%s\",\"thumbnail\":\"%2$s/thumbnails/SquareFrame/sqfr0%3$s.png\",\"frameurl\":\"%2$s/frames/SquareFrame/sqfr0%3$s.png\"}";
        String base = ContentServer.base();
        File thumbnails = new File(Resource_Class.mainFolder, ".Thumbnails/.SquareFrame");
        thumbnails.mkdirs();
        Files.copy(photo.toPath(), new File(thumbnails, "old.png").toPath());
        // The data file lists ids "0" and "1" with thumbnails and frames numbered 1 and 2, built
        // from entry: %s takes the id, %2$s the server base and %3$s the number, so id "0" maps to
        // sqfr01.png.
        Files.write(new File(Resource_Class.mainFolder, "bvmwmdata.txt").toPath(), ("{\"SquareFrame\":["
                + String.format(entry, "0", base, 1) + "," + String.format(entry, "1", base, 2) + "]}").getBytes());
        Resource_Class.isfirsttime = false;
        // The count is 4 + 3 because the leftover old.png also shows besides the two listed
        // thumbnails.
        DownloadingActivity list = open("SquareFrame", ".png", 4 + 3);
        for (int i = 0; i < Resource_Class.namesnotfound.size(); i++) {
            int at = Resource_Class.ids.indexOf(Resource_Class.namesnotfound.get(i));
            // Each missing name must get the frame URL at its own id's index, or null for old.png,
            // which the list does not name.
            assertEquals(at < 0 ? null : Resource_Class.frame_urls.get(at), Resource_Class.frame_urls_final.get(i));
        }

        ContentServer.stop();
        // The position is looked up through namesnotfound, since the order of the missing names is
        // not fixed by the data file.
        click((RecyclerView) list.findViewById(R.id.recyclerview), 4 + Resource_Class.namesnotfound.indexOf("1"));
        // Waits for either outcome, so the null check below cannot pass merely because nothing had
        // happened yet.
        waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(list).peekNextStartedActivity() != null);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(new File(Resource_Class.mainFolder, ".Frames/.SquareFrame/1.png").exists());
    }

    @Test
    public void withoutAnInterstitialStickersSaveAndBackEachOpenTheirScreenOnce() throws Exception {
        SplashScreenActivity.interstitial = null;
        // After the ad timer has run out with no ad shown, the ad rule shows none.
        SplashScreenActivity.timeCompleted = true;
        for (Activity editor : new Activity[]{editor("SquareFrame", ".png", 4 + 2), editor("SquareCake", ".jpg", 3 + 2)}) {
            editor.findViewById(R.id.stickers_layout_touch).performClick();
            // Runs the main looper 500 ms ahead so a delayed start has happened before it is
            // checked.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            assertOpensOnce(editor, StickersDownloading_Activity.class);
            // Up to three Done presses, stopping once a screen starts, since earlier presses may
            // only close an open panel.
            for (int press = 0; press < 3 && shadowOf(editor).peekNextStartedActivity() == null; press++) {
                editor.findViewById(R.id.done_main).performClick();
                idle();
            }
            assertOpensOnce(editor, PhotoShare.class);
            editor.onBackPressed();
            assertOpensOnce(editor, DownloadingActivity.class);
        }
    }

    @Test
    public void aNewDotStrokeAfterAnUndoDropsTheUndoneOne() throws Exception {
        // Trace: stroke A, stroke B, undo back to A, stroke C, undo. The result must be A's bitmap
        // again, so the undone B is not restored.
        for (Activity editor : new Activity[]{editor("SquareFrame", ".png", 4 + 2), editor("SquareCake", ".jpg", 3 + 2)}) {
            editor.findViewById(R.id.dots_layout_touch).performClick();
            idle();
            ImageView dots = editor.findViewById(R.id.dots_iv);
            stroke(editor);
            Bitmap first = ((BitmapDrawable) dots.getDrawable()).getBitmap();
            stroke(editor);
            editor.findViewById(R.id.art_undo).performClick();
            stroke(editor);
            editor.findViewById(R.id.art_undo).performClick();
            assertSame(first, ((BitmapDrawable) dots.getDrawable()).getBitmap());
        }
    }

    @Test
    public void aFailedFrameDownloadInTheEditorSavesNothing() throws Exception {
        // The greedy ".*:" removes everything through the last colon, leaving only the port. The
        // server restarts on that port so the link set in setup stays valid.
        int port = Integer.parseInt(ContentServer.base().replaceAll(".*:", ""));
        for (String[] kind : new String[][]{{"SquareFrame", ".png", "4"}, {"SquareCake", ".jpg", "3"}}) {
            ContentServer.start(port);
            Activity editor = editor(kind[0], kind[1], Integer.parseInt(kind[2]) + 2);
            ContentServer.stop();
            // The first server item sits right after the built-ins; the server was stopped after
            // the list loaded, so its download fails.
            tapFrame(editor, Integer.parseInt(kind[2]));
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return "Try after some time...".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            assertFalse(new File(Resource_Class.mainFolder, ".Frames/." + kind[0] + "/" + Resource_Class.namesnotfound.get(0) + kind[1]).exists());
            // The failed download leaves the two missing names in place and writes no frame file.
            assertEquals(2, Resource_Class.namesnotfound.size());
            // Clears the last toast so the second kind's wait does not match the first kind's
            // message.
            ShadowToast.reset();
        }
    }

    @Test
    public void aThumbnailTheContentNoLongerListsLeavesTheOthersTheirOwnFrames() throws Exception {
        // type, format, built-ins, id prefix, colour of the first frame in its middle row
        Object[][] kinds = {{"SquareFrame", ".png", 4, "sqfr", Color.rgb(40, 90, 220)}, {"SquareCake", ".jpg", 3, "sqca", Color.rgb(230, 60, 140)}};
        for (Object[] kind : kinds) {
            // A thumbnail named with suffix 00, which the server does not list; it makes three
            // missing items besides the built-ins.
            File stray = new File(Resource_Class.mainFolder, ".Thumbnails/." + kind[0] + "/" + kind[3] + "00.png");
            stray.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(stray)) {
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // the newest thumbnail on disk, so it comes first among the missing frames
            stray.setLastModified(System.currentTimeMillis() + 60000);
            Activity editor = editor((String) kind[0], (String) kind[1], (Integer) kind[2] + 3);
            final File frame = new File(Resource_Class.mainFolder, ".Frames/." + kind[0] + "/" + kind[3] + "01" + kind[1]);
            // The strip lists built-ins, then found names, then missing ones, so the 01 item's
            // position is the sum of the first two counts plus its index among the missing.
            tapFrame(editor, (Integer) kind[2] + Resource_Class.namesfound.size() + Resource_Class.namesnotfound.indexOf(kind[3] + "01"));
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return frame.exists();
                }
            });
            Bitmap saved = BitmapFactory.decodeFile(frame.getPath());
            // The saved frame's middle-row colour proves the tapped thumbnail received its own
            // frame rather than the stray's.
            assertNear((Integer) kind[4], saved.getPixel(10, saved.getHeight() / 2));
        }
    }

    @Test
    public void anInterruptedPermissionRequestLeavesTheEditorsOpen() throws Exception {
        for (Activity editor : new Activity[]{editor("SquareFrame", ".png", 4 + 2), editor("SquareCake", ".jpg", 3 + 2)}) {
            // Empty result arrays, as when a permission request is interrupted, must not close
            // either editor.
            editor.onRequestPermissionsResult(1, new String[0], new int[0]);
            assertFalse(editor.isFinishing());
        }
    }

    /** Opens the list and, through its first built-in item, the editor. */
    private Activity editor(String type, String format, int items) throws Exception {
        // Taps the first built-in item and builds whichever editor class the resulting intent
        // names.
        DownloadingActivity list = open(type, format, items);
        Intent intent = tap(list, (RecyclerView) list.findViewById(R.id.recyclerview), 0);
        Activity editor = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        return editor;
    }

    /** Opens the editor's frames strip and taps the item at position. */
    private static void tapFrame(Activity editor, int position) {
        editor.findViewById(R.id.frames_layout_touch).performClick();
        idle();
        click((RecyclerView) editor.findViewById(R.id.frames_recycler), position);
    }

    /** Scrolls the item at position into view and taps its image. */
    private static void click(RecyclerView grid, int position) {
        // Scrolling and running the looper lays out the item; findViewHolderForAdapterPosition
        // returns null for an item that is not laid out.
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageview).performClick();
    }

    /** A touch on the dots overlay; lifting it commits one stroke. */
    private static void stroke(Activity editor) {
        // Touches go to the first child of the dots layout, with down and up at the same point
        // (30, 30).
        View drops = ((ViewGroup) editor.findViewById(R.id.dots_layout_view)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        drops.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 30, 0));
        drops.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 30, 30, 0));
        idle();
    }

    private static void assertOpensOnce(Activity editor, Class<?> screen) {
        // Reads and consumes the next started screen; the following null shows nothing else was
        // queued.
        assertEquals(screen.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    private DownloadingActivity open(String type, String format, final int items) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadingActivity.class)
                .putExtra("type", type).putExtra("format", format);
        DownloadingActivity list = Robolectric.buildActivity(DownloadingActivity.class, intent).setup().get();
        final RecyclerView grid = list.findViewById(R.id.recyclerview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the exact count, so a partly loaded grid does not count as ready.
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() == items;
            }
        });
        return list;
    }

    /** Taps the item at position and returns the screen that opens. */
    private Intent tap(final Activity activity, RecyclerView grid, int position) {
        click(grid, position);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // peek only looks while waiting; get consumes the intent so later reads see only newer
        // starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Answers the photo picker with the test photo and the crop screen with its Done button. */
    private void crop(Activity editor, String mode) {
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Pick_Image.class.getName(), pick.intent.getComponent().getClassName());
        // The picker's answer carries the photo under "imageuri"; the crop request's "type" must
        // match the mode the editor uses ("free" or "square").
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("imageuri", Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(mode, crop.intent.getStringExtra("type"));
        Crop_Activity cropper = Robolectric.buildActivity(Crop_Activity.class, crop.intent).setup().get();
        idle();
        cropper.findViewById(R.id.buttonDone).performClick();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    /** Adds a text, then picks the fourth font and a colour from the colour bar. */
    private void addText(Activity editor, StickerView textLayer) throws Exception {
        editor.findViewById(R.id.text_layout_touch).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext_dialog)).setText("Happy Birthday");
        dialog.findViewById(R.id.donetext_button).performClick();
        idle();
        TextSticker text = (TextSticker) textLayer.getCurrentSticker();
        assertEquals("Happy Birthday", text.getText());

        RecyclerView fonts = editor.findViewById(R.id.text_font_recycler);
        fonts.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.effect_text).performClick();
        Object paint = field(text, "textPaint");
        // Position 3 is the fourth font, expected to be the f4.ttf asset.
        assertSame(Typeface.createFromAsset(editor.getAssets(), "fonts/f4.ttf"), ((android.graphics.Paint) paint).getTypeface());

        editor.findViewById(R.id.color).performClick();
        idle();
        View bar = editor.findViewById(R.id.preview_textcolor);
        long now = SystemClock.uptimeMillis();
        // A touch in the middle of the colour bar gives one span per character of the 14-character
        // text, in a colour other than red.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        Spanned coloured = (Spanned) field(text, "text");
        ForegroundColorSpan[] spans = coloured.getSpans(0, coloured.length(), ForegroundColorSpan.class);
        assertEquals("Happy Birthday".length(), spans.length);
        assertTrue(spans[0].getForegroundColor() != Color.RED);
    }

    /** Opens the sticker screen, waits for the server's stickers and picks the first of them. */
    private void addSticker(Activity editor, StickerView stickerLayer) {
        editor.findViewById(R.id.stickers_layout_touch).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        final StickersDownloading_Activity stickers = Robolectric.buildActivity(StickersDownloading_Activity.class, open.intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the three server stickers; the tap lands on index
                // birthday_stickers.length, which is the first server sticker after the built-in
                // ones.
                return StickersDownloading_Activity.framepaths.size() == 3;
            }
        });
        click((RecyclerView) stickers.findViewById(R.id.recyclerview), Resource_Class.birthday_stickers.length);
        Intent result = shadowOf(stickers).getResultIntent();
        assertEquals(StickersDownloading_Activity.framepaths.get(0), result.getStringExtra("path"));
        shadowOf(editor).receiveResult(open.intent, shadowOf(stickers).getResultCode(), result);
        // The sticker added to the layer is 64 px wide.
        assertEquals(64, ((DrawableSticker) stickerLayer.getCurrentSticker()).getWidth());
    }

    /** Presses Save (closing any open panel first) and returns the picture PhotoShare is opened on. */
    private File save(Activity editor) {
        // Drains screens started earlier, so the intent read after pressing Done is the one Save
        // starts.
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // the screens already answered above
        }
        for (int press = 0; press < 3 && shadowOf(editor).peekNextStartedActivity() == null; press++) {
            editor.findViewById(R.id.done_main).performClick();
            idle();
        }
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoShare.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("path"));
        // The picture is saved non-empty in the Creations/Photos folder under the main folder.
        assertEquals(new File(Resource_Class.mainFolder, "Creations/Photos"), saved.getParentFile());
        assertTrue(saved.length() > 0);
        return saved;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses, so the
        // field must be declared there.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void assertNear(int expected, int actual) {
        // Sums the absolute red, green and blue differences and ignores alpha; for example
        // (40,90,220) against (50,85,230) gives 25, under the limit of 60.
        int distance = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("#%06X is not near #%06X", actual & 0xFFFFFF, expected & 0xFFFFFF), distance < 60);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) {
        // Fifteen-second deadline; between checks it runs the main looper and sleeps 20 ms so work
        // on other threads can finish.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which is not an Exception, so it passes the
                    // catch below unwrapped.
                    fail("timed out");
                }
                idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions from the condition or an interrupted sleep surface as test failures.
            throw new AssertionError(e);
        }
    }
}
