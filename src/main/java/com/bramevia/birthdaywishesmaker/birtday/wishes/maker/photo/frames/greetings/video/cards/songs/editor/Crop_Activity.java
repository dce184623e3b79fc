/*
 * Lets the user crop a photo handed in through the intent extras and passes the crop back to the
 * caller. The "imageuri" extra is either a Uri or a file path string, and "type" picks circle,
 * square or free crop mode. getBitmap decodes the image in two passes so that it fits a pixel
 * budget. The user can rotate the image and then press done, which stores the crop in the static
 * cropped_bitmap and finishes with RESULT_OK and an empty intent. A separate result path for
 * request code 1 decodes a gallery pick on a background task into shared fields that onPostExecute
 * then displays.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Crop_Activity extends AppCompatActivity implements View.OnClickListener {

    ImageView imageView;
    ImageButton pickImageButton;
    ImageButton rotateLeftButton;
    ImageButton doneButton;

    /**
     * The crop travels back to the caller through this static field, since the result intent
     * carries no data; it is set just before setResult.
     */
    public static Bitmap cropped_bitmap;

    private CropImageView mCropView;
    private Bitmap bitmap;
    /**
     * Screen size in pixels, captured in onCreate and used by scaleBitmap to fit very wide images
     * to the screen width.
     */
    int screenWidth;
    int screenHeight;
    Bitmap decodedBitmap;
    String imagePath;
    Uri pickedUri;

    private java.lang.String type;

    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_crop_activity);

        toolbar = findViewById(R.id.crop_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Crop Your Face");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        imageView = findViewById(R.id.image);


        pickImageButton = findViewById(R.id.buttonPickImage);
        pickImageButton.setOnClickListener(this);

        rotateLeftButton = findViewById(R.id.buttonRotateLeft);
        rotateLeftButton.setOnClickListener(this);

        doneButton = findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(this);

        mCropView = findViewById(R.id.cropImageView);

        Intent intent = getIntent();
        Uri imageuri = intent.getParcelableExtra("imageuri");
        type = intent.getExtras().getString("type");

        // Values other than "circle", "square" and "free" leave the crop view's mode as it was.
        if (type.equals("circle"))
            mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
        if (type.equals("square"))
            mCropView.setCropMode(CropImageView.CropMode.SQUARE);
        if (type.equals("free"))
            mCropView.setCropMode(CropImageView.CropMode.FREE);
        // When "imageuri" is not a Uri parcelable, the same key is read again as a string file
        // path and turned into a file Uri.
        if (imageuri != null) {
            bitmap = getBitmap(imageuri);
        } else {
            String filepath = intent.getStringExtra("imageuri");
            imageuri = getImageUri(filepath);
            bitmap = getBitmap(imageuri);
        }
        // An image that cannot be opened or decoded is reported, and the screen closes without a
        // result.
        if (bitmap == null) {
            Toast.makeText(this, "Could not open this image", Toast.LENGTH_SHORT).show();
            finish();
        }
        mCropView.setImageBitmap(bitmap);
    }

    private Uri getImageUri(String path) {
        return Uri.fromFile(new File(path));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {

            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private Bitmap getBitmap(Uri selectedImage) {
        // Pixel budget: the decoded image is kept to about 1,200,000 pixels in total (width times
        // height).
        int MAX_IMAGE_SIZE = 1200000;

        BitmapFactory.Options options = null;
        int maxImageSize = MAX_IMAGE_SIZE;
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(selectedImage);

            options = new BitmapFactory.Options();
            // The bounds-only pass reads just outWidth and outHeight without allocating pixels;
            // the stream is used up by it, so it is closed here and opened again for the real
            // decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            return null;
        } catch (Exception e) {
            return null;
        }

        int scale = 1;

        // Raises scale until width*height/scale² fits the budget; for 4000×3000 (12,000,000 px),
        // scale 3 gives 1,333,333 (too many) and scale 4 gives 750,000, so the loop stops at 4.
        while ((options.outWidth * options.outHeight) * (1 / Math.pow(scale, 2)) > maxImageSize) {
            scale++;
        }

        Bitmap pictureBitmap = null;

        try {
            inputStream = getContentResolver().openInputStream(selectedImage);
            // A scale of 1 means the image already fits, so it is decoded at full size.
            if (scale <= 1) {
                pictureBitmap = BitmapFactory.decodeStream(inputStream);
            } else {
                // re-decode with a sample size one step below the limit,
                // then scale down to the pixel budget
                scale--;

                options = new BitmapFactory.Options();
                // Continuing the 4000×3000 example, sample size 3 decodes at about 1333×1000,
                // still over budget, and the exact resize below brings it down.
                options.inSampleSize = scale;
                pictureBitmap = BitmapFactory.decodeStream(inputStream, null, options);

                // resize to desired dimensions
                int height = pictureBitmap.getHeight();
                int width = pictureBitmap.getWidth();

                // keep the aspect ratio while fitting into maxImageSize pixels
                double y = Math.sqrt(MAX_IMAGE_SIZE / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap;
                try {
                    // If building the scaled copy throws or runs out of memory, getResizedBitmap
                    // tries again with the same target size.
                    scaledBitmap = Bitmap.createScaledBitmap(pictureBitmap, (int) x, (int) y, true);
                } catch (OutOfMemoryError e) {
                    scaledBitmap = getResizedBitmap(pictureBitmap, (int) x, (int) y);
                } catch (Exception e) {
                    scaledBitmap = getResizedBitmap(pictureBitmap, (int) x, (int) y);
                }

                // The intermediate decode is recycled once the scaled copy exists, so only one
                // large bitmap is kept.
                pictureBitmap.recycle();
                pictureBitmap = null;
                System.gc();
                pictureBitmap = scaledBitmap;
            }
        } catch (IOException e) {
            // Any failure in either pass yields null, which onCreate reports before closing.
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            // Closes the second stream on every path, including the early null returns.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return pictureBitmap;
    }

    /**
     * Shrinks the bitmap to fit within newWidth×newHeight, keeping its aspect ratio, and never
     * enlarges it.
     */
    private Bitmap getResizedBitmap(Bitmap bm, float newWidth, float newHeight) {

        float width = bm.getWidth();
        float height = bm.getHeight();
        float scaleWidth = 1;
        float scaleHeight = 1;

        // If the width is too large, both sides are scaled by the width factor; for 2000×1000 into
        // 1264×948 this gives 1264×632.
        if (width > newWidth) {
            scaleWidth = newWidth / width;
            width = newWidth;
            scaleHeight = scaleHeight * scaleWidth;
            height = scaleHeight * height;

        }

        // If the height is still too large after the width step, both sides are scaled again by
        // the height factor; in the example above, 632 ≤ 948, so nothing changes here.
        if (height > newHeight) {
            scaleHeight = newHeight / height;
            height = newHeight;
            width = scaleHeight * width;
        }



        return Bitmap.createScaledBitmap(bm, (int) width, (int) height, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonPickImage:

                // Closes without calling setResult, so the caller receives the activity's default
                // cancelled result and no crop.
                finish();

                break;
            case R.id.buttonRotateLeft:

                rotateLeftButton
                        .startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));

                // Each press turns the image in the crop view by ROTATE_M90D, with a bounce
                // animation on the button.
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);

                break;
            case R.id.buttonDone:

                doneButton.startAnimation(
                        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));

                // The crop is taken before setResult and finish, so it is already in the static
                // field when the caller handles RESULT_OK.
                cropped_bitmap = mCropView.getCroppedBitmap();

                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only request code 1 with a non-null intent is handled; any other result is ignored.
        if (requestCode == 1 && data != null) {
            new AsyncTask() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected Object doInBackground(Object[] params) {

                    // Runs off the UI thread; it resolves the picked content Uri to a file path
                    // through the MediaStore DATA column, then decodes that file into the shared
                    // fields.
                    pickedUri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(pickedUri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imagePath = cursor.getString(columnIndex);
                    cursor.close();

                    try {
                        // Decodes at full size first; images wider than 4096 px are then fitted to
                        // the screen width.
                        decodedBitmap = BitmapFactory.decodeFile(imagePath);

                        if (decodedBitmap.getWidth() > 4096) {
                            decodedBitmap = scaleBitmap(decodedBitmap);
                        }

                    } catch (OutOfMemoryError oome) {
                        // When the full decode runs out of memory, the file is decoded again with
                        // a sample size taken from the crop view's width.
                        loadScaledBitmap();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // Runs on the UI thread after the decode and always switches to square mode,
                    // whatever "type" was given.
                    mCropView.setImageBitmap(decodedBitmap);
                    mCropView.setCropMode(CropImageView.CropMode.SQUARE);

                }
            }.execute();

        }
    }

    void loadScaledBitmap() {
        //Decode the bitmap with inJustDecodeBounds=true
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions so that calculate can choose a sample size before any pixels
        // are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Must be reset, or the second decodeFile would again return no pixels.
        options.inJustDecodeBounds = false;

        calculate(options);

        decodedBitmap = BitmapFactory.decodeFile(imagePath, options);
    }

    private void calculate(BitmapFactory.Options options) {

        if (options.outWidth > mCropView.getWidth()) {
            // Integer division of image width by view width; a 5000 px wide image in a 1080 px
            // view gives sample size 4.
            options.inSampleSize = options.outWidth / mCropView.getWidth();

        } else {
            options.inSampleSize = 1;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private Bitmap scaleBitmap(Bitmap tmpDecodedBitmap) {

        int bitmapWidth = tmpDecodedBitmap.getWidth();
        int bitmapHeight = tmpDecodedBitmap.getHeight();

        int scaledWidth = screenWidth;

        // Height keeps the source ratio at screen width; 5000×3000 on a 1080 px screen gives
        // 5000/1080 ≈ 4.63 and a height of 648.
        int scaledHeight = (int) (bitmapHeight / (bitmapWidth / (float) scaledWidth));

        // When even the fitted height is taller than the screen, the crop view is switched to
        // FIT_XY.
        if (scaledHeight > screenHeight) {

            mCropView.setScaleType(ImageView.ScaleType.FIT_XY);
        }


        // Scaling passes filter false, so pixels are sampled without smoothing.
        tmpDecodedBitmap = Bitmap.createScaledBitmap(tmpDecodedBitmap, scaledWidth, scaledHeight, false);

        return tmpDecodedBitmap;

    }

}
