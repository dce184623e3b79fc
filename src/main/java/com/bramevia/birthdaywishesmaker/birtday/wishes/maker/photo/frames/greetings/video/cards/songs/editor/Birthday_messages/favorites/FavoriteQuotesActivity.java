/*
 * onCreate opens the database named in Resource_Class.dbname and loads every favourite row into
 * two parallel lists, ids and cleaned texts. It then hands the text list to FavoriteAdapter. Each
 * row gets a checkbox, a share button and a copy button. Unchecking writes favval 0 for that id
 * and removes the same index from both lists, and notifyDataSetChanged then redraws the shorter
 * list. The lists are filled only in onCreate, so the screen shows the favourites as they were
 * when it opened, minus those removed here.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages.favorites;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages.ExternalDbHelper;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Resource_Class;

import java.util.ArrayList;

/**
 * Lists the favourite messages (favval 1) of the relation open in Birthday_Quotes, named by
 * Resource_Class.dbname. Unchecking a row clears its favval and drops it from the list.
 */
public class FavoriteQuotesActivity extends AppCompatActivity {

    ListView listView;
    SQLiteDatabase database;
    /**
     * favquotes and favids are parallel: index i of each is the same database row, so every
     * removal must hit both at the same index.
     */
    ArrayList<String> favquotes = new ArrayList<>();
    ArrayList<Integer> favids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_quotes);
        Toolbar toolbar = findViewById(R.id.fav_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.messages_favourites_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        database = new ExternalDbHelper(this, Resource_Class.dbname).openDataBase();
        Cursor cursor = database.rawQuery("Select * from messages where favval = ?", new String[]{"1"});
        try {
            while (cursor.moveToNext()) {
                // Relies on the column order from Select *: column 0 is the id and column 1 the
                // message text.
                favids.add(cursor.getInt(0));
                // Strips U+FFFD characters and outer whitespace, so the shown, shared and copied
                // text is the cleaned one.
                favquotes.add(cursor.getString(1).replaceAll("\ufffd", "").trim());
            }
        } finally {
            cursor.close();
        }
        listView = findViewById(R.id.fav_list);
        listView.setAdapter(new FavoriteAdapter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes this screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    class FavoriteAdapter extends ArrayAdapter<String> {

        FavoriteAdapter() {
            // ArrayAdapter keeps this list itself, so removing an item from favquotes also lowers
            // the count the adapter reports.
            super(FavoriteQuotesActivity.this, R.layout.adapter_item, favquotes);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated on every call, so no checkbox listener or checked state
            // carries over from another position.
            View rowView = getLayoutInflater().inflate(R.layout.adapter_item, parent, false);
            final String quote = favquotes.get(position);
            ((TextView) rowView.findViewById(R.id.item)).setText(quote);

            CheckBox favourite = rowView.findViewById(R.id.favorite_item);
            // Set before the listener is attached, so showing the row never triggers a database
            // write.
            favourite.setChecked(true);
            favourite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ContentValues val = new ContentValues();
                    val.put("favval", 0);
                    // position is the row's index at bind time. After the removal,
                    // notifyDataSetChanged rebuilds every row, so the others get their new
                    // indices. For example, with three favourites, unchecking row 1 clears
                    // favids[1], and the old row 2 is redrawn as row 1.
                    database.update("messages", val, "id=?", new String[]{"" + favids.get(position)});
                    favids.remove(position);
                    favquotes.remove(position);
                    notifyDataSetChanged();
                }
            });

            rowView.findViewById(R.id.shareimage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, quote);
                    startActivity(Intent.createChooser(sharingIntent, getString(R.string.paper_share_to)));
                }
            });

            rowView.findViewById(R.id.copytoclip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(FavoriteQuotesActivity.this, "Text copied", Toast.LENGTH_SHORT).show();
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", quote));
                }
            });
            return rowView;
        }
    }
}
