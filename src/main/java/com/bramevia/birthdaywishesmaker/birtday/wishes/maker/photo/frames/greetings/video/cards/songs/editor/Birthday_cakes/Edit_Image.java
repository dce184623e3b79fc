/*
 * Shows the picked photo with a row of mask choices. Each tap in the list reaches onCakesClicked,
 * which rebuilds final_bitmap from the untouched Resource_Class.sticker_image and shows it. mask
 * draws into a new ARGB bitmap, so neither input bitmap is changed. final_bitmap is static, so it
 * is the state the caller reads once this activity finishes, and onCreate resets it to the plain
 * photo each time the screen opens.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_cakes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Recycler_Adapter.ButtonsAdapter_recycler;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Recycler_Adapter.Temp_values;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Resource_Class;

/**
 * Shapes the picked photo (Resource_Class.sticker_image) with a mask. The list shows
 * Resource_Class.masks_frame: entry 0 keeps the photo as it is, entry i+1 keeps only the part
 * inside Resource_Class.masks[i]. Done returns RESULT_OK with the result in final_bitmap.
 */
public class Edit_Image extends AppCompatActivity implements View.OnClickListener, ButtonsAdapter_recycler.onRecyclerCakesClicked_Button {

    /**
     * Static, so it outlives the activity. Back does not reset it, so after Back it still holds
     * the last choice even though no RESULT_OK is sent.
     */
    public static Bitmap final_bitmap;

    ImageView imageView;
    ImageButton backButton, doneButton;
    RecyclerView masksRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        final_bitmap = Resource_Class.sticker_image;
        imageView = findViewById(R.id.edit_iv);
        imageView.setImageBitmap(final_bitmap);

        backButton = findViewById(R.id.edit_back);
        backButton.setOnClickListener(this);
        doneButton = findViewById(R.id.edit_done);
        doneButton.setOnClickListener(this);

        masksRecycler = findViewById(R.id.masks_recycler);
        masksRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        masksRecycler.setAdapter(new ButtonsAdapter_recycler(this, Resource_Class.masks_frame, Temp_values.FrameType.CAKES, null, 0));
    }

    @Override
    public void onCakesClicked(int position) {
        // Each choice starts from the original photo, so masks never stack. Position 3 gives
        // masks[2] applied to sticker_image, and position 0 gives the photo itself.
        if (position == 0) {
            final_bitmap = Resource_Class.sticker_image;
        } else {
            final_bitmap = mask(Resource_Class.sticker_image, Resource_Class.masks[position - 1]);
        }
        imageView.setImageBitmap(final_bitmap);
    }

    /**
     * The photo kept where the mask, stretched over it, is opaque, and transparent where it is not.
     */
    private Bitmap mask(Bitmap photo, int maskId) {
        Bitmap mask = BitmapFactory.decodeResource(getResources(), maskId);
        // ARGB_8888 has an alpha channel, which the cut-away areas need in order to stay
        // transparent. The size matches the photo, so the output lines up with it pixel for pixel.
        Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(photo, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // DST_IN keeps the photo already on the canvas and multiplies it by the mask's alpha. A
        // mask pixel with alpha 255 keeps the photo pixel, alpha 0 clears it, and alpha 128 leaves
        // it about half transparent. The mask's own colours are ignored.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // A null source rect takes the whole mask, and the destination rect stretches it to the
        // photo. For example, a 200x200 mask over an 800x600 photo is scaled 4x across and 3x
        // down, and FILTER_BITMAP_FLAG smooths that scaling.
        canvas.drawBitmap(mask, null, new Rect(0, 0, photo.getWidth(), photo.getHeight()), paint);
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_back:
                // Back finishes without setResult, so the caller gets the default canceled result.
                finish();
                break;
            case R.id.edit_done:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
