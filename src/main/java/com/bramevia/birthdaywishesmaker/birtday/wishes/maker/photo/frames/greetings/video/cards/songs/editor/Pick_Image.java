/*
 * Works as a bridge activity. onCreate launches an ACTION_GET_CONTENT request for images, and
 * onActivityResult copies the returned Uri into this activity's result and finishes, so the caller
 * never deals with the picker directly.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opens the system's image picker at once and hands the picked image back as the Uri extra
 * "imageuri" with RESULT_OK. Backing out of the picker ends it with RESULT_CANCELED.
 */
public class Pick_Image extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is launched only on a fresh start. After recreation the picker is already
        // open and its result still arrives, so launching again would stack a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE) {
            // With no Uri, no result is set, so the caller gets the default RESULT_CANCELED even
            // if the picker reported OK.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("imageuri", data.getData());
                setResult(RESULT_OK, returnIntent);
            }
            finish();
        }
    }
}
