/*
 * Exercises the Creations gallery on two small JPEGs written before each test: listing newest
 * first, opening a picture in PhotoShare, deleting a long-press selection, and rows still mapping
 * to the right picture when a native ad takes row 0. Whether the static StartActivity.mNativeAds
 * is empty decides the adapter class, so tests fill it before building the activity and noAds
 * clears it afterwards. image reaches a row's ImageView through whichever holder type the adapter
 * made.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.creations;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.PhotoShare;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Resource_Class;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.StartActivity;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreationsTest {

    /**
     * Last modified at 1000 and 2000 ms; the tests expect newer first.
     */
    File older, newer;

    @Before
    public void savePictures() throws Exception {
        // Points the app's static main folder into Robolectric's external storage, where the
        // pictures below are written.
        Resource_Class.mainFolder = new File(Environment.getExternalStorageDirectory(), "Birthday Wishes Maker");
        File photos = new File(Resource_Class.mainFolder, "Creations/Photos");
        photos.mkdirs();
        older = save(new File(photos, "Photo1.jpg"), 1000);
        newer = save(new File(photos, "Photo2.jpg"), 2000);
    }

    @After
    public void noAds() {
        // Left filled, the static list would switch the next test to the ad adapter.
        StartActivity.mNativeAds.clear();
    }

    @Test
    public void listsPicturesOpensOneAndDeletesTheSelected() {
        Creations creations = Robolectric.setupActivity(Creations.class);
        shadowOf(getMainLooper()).idle();
        RecyclerView recycler = creations.findViewById(R.id.creations_recycler);
        assertTrue(recycler.getAdapter() instanceof CreationsAdapterOffline);
        // Newest first: Photo2 (2000 ms) comes before Photo1 (1000 ms).
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), Creations.creationpaths);

        image(recycler, 0).performClick();
        Intent share = shadowOf(creations).getNextStartedActivity();
        assertEquals(PhotoShare.class.getName(), share.getComponent().getClassName());
        // Row 0 is the newer picture, passed to PhotoShare as the path extra.
        assertEquals(newer.getAbsolutePath(), share.getStringExtra("path"));

        // A long press selects row 1, the older picture; idling lets the selection mode come up.
        image(recycler, 1).performLongClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(creations.adapter.isSelected(1));
        // The delete action is looked up from the whole window, as it belongs to the selection's
        // action bar rather than to the list.
        creations.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        shadowOf(getMainLooper()).idle();
        // Only the selected file is removed; the list, the adapter and the selection mode all
        // follow.
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(Arrays.asList(newer.getAbsolutePath()), Creations.creationpaths);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertNull(creations.actionMode);
    }

    @Test
    public void withAnAdTheRowsAfterItStillOpenTheirOwnPicture() {
        StartActivity.mNativeAds.add(new Ad());
        Creations creations = Robolectric.setupActivity(Creations.class);
        shadowOf(getMainLooper()).idle();
        RecyclerView recycler = creations.findViewById(R.id.creations_recycler);
        assertTrue(recycler.getAdapter() instanceof CreationsAdapterOnline);
        // One ad row plus two pictures.
        assertEquals(3, recycler.getAdapter().getItemCount());
        assertEquals(CreationsAdapterOnline.UNIFIED_NATIVE_AD_VIEW_TYPE, recycler.getAdapter().getItemViewType(0));

        // Position 2 less the one ad row is picture index 1, the older file, so this checks that
        // the click subtracts the ad offset.
        image(recycler, 2).performClick();
        assertEquals(older.getAbsolutePath(), shadowOf(creations).getNextStartedActivity().getStringExtra("path"));
    }

    private static File save(File file, long time) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after the stream closes, since writing the file would move its time to now.
        file.setLastModified(time);
        return file;
    }

    /** The picture of the row at an adapter position, whichever adapter shows it. */
    private static ImageView image(RecyclerView recycler, int position) {
        // Null for a row that is not laid out; then the second cast passes and reading imageView
        // throws.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        return holder instanceof CreationsAdapterOffline.MenuItemViewHolder
                ? ((CreationsAdapterOffline.MenuItemViewHolder) holder).imageView
                : ((CreationsAdapterOnline.MenuItemViewHolder) holder).imageView;
    }

    /**
     * Lets a test put an ad in StartActivity.mNativeAds; the null assets are absent from its row.
     */
    static class Ad extends UnifiedNativeAd {
        public String getHeadline() { return "Photo prints"; }
        public String getBody() { return "Print your cards"; }
        public String getCallToAction() { return "Open"; }
        public NativeAd.Image getIcon() { return null; }
        public String getPrice() { return null; }
        public String getStore() { return null; }
        public Double getStarRating() { return null; }
    }
}
