/*
 * Shows the bitmap held in Resource_Class.finalframe in a single ImageView.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class ViewImage extends AppCompatActivity {

    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

         imageView = findViewById(R.id.imageee);
        // Read once at creation; nothing here refreshes the image if finalframe changes later.
        imageView.setImageBitmap(Resource_Class.finalframe);

    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
}
