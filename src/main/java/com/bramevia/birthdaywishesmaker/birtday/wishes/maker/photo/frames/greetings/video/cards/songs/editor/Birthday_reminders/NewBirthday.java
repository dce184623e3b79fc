/*
 * onCreate picks the mode from the "page" extra. In edit mode it loads the User and fills the
 * name, date picker, no-year box and photo. Otherwise user stays null, which later makes save
 * insert instead of update. Tapping the photo asks for any image, and onActivityResult decodes and
 * shrinks it into photo, which is written to disk only when the user saves. save checks the name,
 * builds the date, writes the photo file if there is one, stores the row and finishes.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Adds a birthday (extra "page" = "new") or edits one ("edit", with its int "id"). Without a year
 * the date is kept in 2050. A picked photo is saved as a file of its own under files/photos.
 */
public class NewBirthday extends AppCompatActivity {

    private static final int REQUEST_PHOTO = 1;

    DatabaseHandler databaseHandler;
    User user;
    EditText nameText;
    DatePicker datePicker;
    CheckBox noYear;
    ImageView photoView;
    Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_birthday);
        Toolbar toolbar = findViewById(R.id.new_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        nameText = findViewById(R.id.edit_name);
        datePicker = findViewById(R.id.date_picker);
        noYear = findViewById(R.id.no_year);
        photoView = findViewById(R.id.birthday_photo);
        databaseHandler = new DatabaseHandler(this);

        if ("edit".equals(getIntent().getStringExtra("page"))) {
            getSupportActionBar().setTitle("Edit Birthday");
            // getIntExtra falls back to 0 when no id was sent. The helper reopens the database on
            // the next getWritableDatabase, so closing it here does not stop save.
            user = databaseHandler.getUser(getIntent().getIntExtra("id", 0));
            databaseHandler.close();
            nameText.setText(user.get_name());
            Calendar born = Calendar.getInstance();
            born.setTimeInMillis(user.get_birthday());
            datePicker.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DATE));
            // The stored year 2050 marks a date without a year, so any date in 2050 checks this
            // box.
            noYear.setChecked(born.get(Calendar.YEAR) == 2050);
            // "1" stands for no photo, in which case the view keeps its layout image.
            if (!user.get_image().equals("1"))
                photoView.setImageBitmap(BitmapFactory.decodeFile(user.get_image()));
        } else {
            getSupportActionBar().setTitle("Add Birthday");
        }

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PHOTO);
            }
        });

        findViewById(R.id.save_birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                Bitmap picked = BitmapFactory.decodeStream(in);
                in.close();
                // A picture that cannot be decoded leaves photo and the view unchanged.
                if (picked != null) {
                    // Kept small: the list decodes every photo for its rows.
                    float scale = Math.min(1f, 400f / Math.max(picked.getWidth(), picked.getHeight()));
                    // Math.max(1, ...) stops a very thin picture from shrinking to zero. For
                    // example, 4000x5 scales to 400x0.5, which becomes 400x1.
                    photo = Bitmap.createScaledBitmap(picked, Math.max(1, (int) (picked.getWidth() * scale)),
                            Math.max(1, (int) (picked.getHeight() * scale)), true);
                    photoView.setImageBitmap(photo);
                }
            } catch (IOException e) {
                Toast.makeText(this, "Could not open this picture", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void save() {
        String name = nameText.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(this, "Please enter a name", Toast.LENGTH_SHORT).show();
            return;
        }
        Calendar born = Calendar.getInstance();
        // clear() zeroes the time fields, so the stored millis are local midnight of the chosen
        // day.
        born.clear();
        // DatePicker months are zero-based like Calendar's, so they pass straight through.
        born.set(noYear.isChecked() ? 2050 : datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

        // In edit mode, the current image path is kept unless a new photo was picked.
        String image = user == null ? "1" : user.get_image();
        if (photo != null) {
            // Named by the current time in millis, so each save writes a new file.
            File file = new File(new File(getFilesDir(), "photos"), System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            try {
                FileOutputStream out = new FileOutputStream(file);
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                // The old file is deleted only after the new one is written, so a failed write
                // keeps the old photo.
                if (!image.equals("1"))
                    new File(image).delete();
                image = file.getAbsolutePath();
            } catch (IOException e) {
                Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
                // Nothing is stored on a failed write, and the screen stays open.
                return;
            }
        }

        // The 0 id is never used, since values() leaves the id out and SQLite assigns one.
        if (user == null)
            databaseHandler.addUser(new User(0, name, born.getTimeInMillis(), image));
        else
            databaseHandler.updateUser(new User(user.get_id(), name, born.getTimeInMillis(), image));
        databaseHandler.close();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home acts like the back key and saves nothing.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
