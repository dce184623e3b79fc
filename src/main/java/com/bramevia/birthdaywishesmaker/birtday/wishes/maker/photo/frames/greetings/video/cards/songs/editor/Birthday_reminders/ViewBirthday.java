/*
 * Takes its display text straight from the launching intent and loads the stored User only for its
 * id and photo path. The DatabaseHandler is kept in a field because the delete button uses it
 * again. Both buttons finish the screen, so it never stays open after a change.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;

import java.io.File;

/**
 * Shows one birthday as its list row showed it (extras idBirthday, nameBirthday, dateBirthday,
 * turn, left). Edit hands it to NewBirthday and closes, so the list shows the change; delete
 * removes it and its photo.
 */
public class ViewBirthday extends AppCompatActivity {

    DatabaseHandler databaseHandler;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_birthday);
        Toolbar toolbar = findViewById(R.id.view_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Birthday");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.view_name)).setText(intent.getStringExtra("nameBirthday"));
        ((TextView) findViewById(R.id.view_date)).setText(intent.getStringExtra("dateBirthday"));
        ((TextView) findViewById(R.id.view_turn)).setText(intent.getStringExtra("turn"));
        ((TextView) findViewById(R.id.view_left)).setText(intent.getStringExtra("left"));

        databaseHandler = new DatabaseHandler(this);
        // idBirthday arrives as a String; a missing or non-numeric extra makes parseInt throw and
        // the screen never opens.
        user = databaseHandler.getUser(Integer.parseInt(intent.getStringExtra("idBirthday")));
        databaseHandler.close();
        ImageView photoView = findViewById(R.id.view_photo);
        // "1" is the stored marker for no photo; any other value is decoded as a path, and a file
        // that cannot be decoded gives a null bitmap and an empty image view.
        if (user.get_image().equals("1"))
            photoView.setImageResource(R.drawable.no_person);
        else
            photoView.setImageBitmap(BitmapFactory.decodeFile(user.get_image()));

        findViewById(R.id.edit_birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent edit = new Intent(ViewBirthday.this, NewBirthday.class);
                // The editor is told to edit through page and gets the id as an int extra, unlike
                // the String id this screen receives.
                edit.putExtra("page", "edit");
                edit.putExtra("id", user.get_id());
                startActivity(edit);
                // Finishing here means leaving the editor skips this screen, whose text would be
                // out of date.
                finish();
            }
        });
        findViewById(R.id.delete_birthday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                databaseHandler.deleteUser(user);
                // The photo file is removed only when a path was stored; the result of delete is
                // ignored.
                if (!user.get_image().equals("1"))
                    new File(user.get_image()).delete();
                databaseHandler.close();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar arrow behaves like the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
