/*
 * Shows one saved picture and offers back, share and wallpaper actions. onCreate reads the file
 * path from the launching intent, decodes it into the image view and routes all three buttons to
 * the single onClick, which switches on the view id. The share branch reads path, so it depends on
 * onCreate having run. The wallpaper branch ignores path and uses the shared static bitmap
 * instead, so the two actions can act on different pictures if that field was last set elsewhere.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Shows the saved picture named by the extra "path". Share sends that file; wallpaper sets
 * Resource_Class.setwallpaper, the same picture as a bitmap, as the wallpaper.
 */
public class PhotoShare extends AppCompatActivity implements View.OnClickListener {

    ImageView imageView;
    ImageButton backButton, shareButton, wallpaperButton;
    /**
     * Set only in onCreate from the "path" extra, and read later by the share branch.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_share);

        path = getIntent().getStringExtra("path");
        imageView = findViewById(R.id.share_iv);
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));

        backButton = findViewById(R.id.share_back);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);
        wallpaperButton = findViewById(R.id.wallpaper_button);
        wallpaperButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_back:
                finish();
                break;
            case R.id.share_button:
                // The file is handed out as a content Uri from the app's FileProvider, whose
                // authority is the package name plus ".provider". getUriForFile throws
                // IllegalArgumentException for a file outside the provider's configured paths.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path));
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the receiving app read that Uri. Without this grant the target could not
                // open the content Uri.
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.paper_share_to)));
                break;
            case R.id.wallpaper_button:
                // setBitmap can throw IOException. It is caught and reported with a toast, so the
                // screen stays open either way.
                try {
                    WallpaperManager.getInstance(this).setBitmap(Resource_Class.setwallpaper);
                    Toast.makeText(this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(this, R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
