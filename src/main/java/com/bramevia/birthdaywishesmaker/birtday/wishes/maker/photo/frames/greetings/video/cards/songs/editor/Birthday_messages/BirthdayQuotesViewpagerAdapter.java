/*
 * Pages through the birthday messages one per screen, with share, copy and favourite controls like
 * the list rows. The page count is taken from Birthday_Quotes.idlist when the adapter is built.
 * Each adapter opens its own database handle, which BirthdayQuotes_Viewpager closes in onDestroy.
 * Favourite state is read from column index 2 of the messages table by position, and written back
 * to the row whose id matches that position in idlist.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Resource_Class;

import java.util.ArrayList;
import java.util.Iterator;

public class BirthdayQuotesViewpagerAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    TextView pagerTextView;
    ImageButton shareButton;
    ArrayList<Integer> messageIds = new ArrayList<>();
    ArrayList<String> quotes = new ArrayList<>();
    int count;
    SQLiteDatabase database;
    ExternalDbHelper dbHelper;

    /**
     * Errors are caught and printed. Because count is assigned last, a failure anywhere above
     * leaves count at 0, so the pager shows no pages.
     */
    public BirthdayQuotesViewpagerAdapter(Context context, ArrayList<String> quotes, ArrayList<Integer> ids) {
        try{
        this.context = context;
        dbHelper = new ExternalDbHelper(context, Resource_Class.dbname);
        database = dbHelper.openDataBase();
        messageIds.addAll(ids);
        this.quotes.addAll(quotes);
        // After this line the field refers to the caller's own list rather than the copy that
        // addAll just filled.
        this.quotes = quotes;
        // Fixed here; later changes to idlist do not change getCount for this adapter.
        count = Birthday_Quotes.idlist.size();
        }catch (SQLException sql){
            sql.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, because the view is added to the container explicitly
        // further down.
        View view = inflater.inflate(R.layout.viewpager_layout, container, false);
        shareButton = view.findViewById(R.id.shareimage);
        ImageButton copyquote = view.findViewById(R.id.copyt);
        CheckBox favourite = view.findViewById(R.id.favorite);


        // Clearing the box also calls notifyDataSetChanged, while ticking it does not.
        favourite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (isChecked) {
                    updateFavourite(1, position);
                } else {
                    updateFavourite(0, position);
                    notifyDataSetChanged();
                }
            }
        });

        // Every pass of the loop applies the same value, and an empty table skips the loop and
        // leaves the box as inflated.
        int[] favValues = returnallFavourites("Select * from messages");
        for (int i = 0; i < favValues.length; i++) {

            if (favValues[position] == 0){
                favourite.setChecked(false);
            } else {
                favourite.setChecked(true);
            }
        }

        pagerTextView = view.findViewById(R.id.textview_pager);
        // Shows the message as stored, without the replacement-character stripping that the list
        // rows apply.
        pagerTextView.setText(Birthday_Quotes.messagelist.get(position));
        pagerTextView.setTypeface(null, Typeface.BOLD);
        // Added here and removed in destroyItem, which keeps the pager's view set in step.
        container.addView(view);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody = Birthday_Quotes.messagelist.get(position);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Sends only the text, with no subject, through a chooser titled "Share with:".
                context.startActivity(Intent.createChooser(sharingIntent, "Share with:"));
            }
        });

        copyquote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Text copied", Toast.LENGTH_SHORT).show();
                setClipboard(context, Birthday_Quotes.messagelist.get(position));
            }
        });

        return view;
    }

    @SuppressWarnings("deprecation")
    private void setClipboard(Context context, String copy) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(copy);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copied Text", copy);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Updates favval for the row whose id is idlist[position] and returns how many rows changed.
     */
    public int updateFavourite(int isfav, int position){
        String[] args = new String[]{""+Birthday_Quotes.idlist.get(position)};
        ContentValues val = new ContentValues();
        val.put("favval",isfav);

        return database.update("messages",val, "id=?",args);
    }



    /**
     * Reads column index 2 of each row in cursor order. The cursor is closed in finally even if
     * reading fails.
     */
    public int[] returnallFavourites(String query){
        ArrayList<Integer> favorites = new ArrayList<>();

        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();

        try {
            while (!cursor.isAfterLast()) {
                favorites.add((cursor.getInt(2)));
                cursor.moveToNext();
            }
        } finally {
            // this gets called even if there is an exception somewhere above
            cursor.close();
        }
        return convertIntegers(favorites);
    }


    /**
     * Copies the boxed values into an int array of the same size.
     */
    public  static int[] convertIntegers(ArrayList<Integer> integers)
    {
        int[] ret = new int[integers.size()];
        Iterator<Integer> iterator = integers.iterator();
        for (int i = 0; i < ret.length; i++)
        {
            ret[i] = iterator.next().intValue();
        }
        return ret;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast relies on the page layout's root being a LinearLayout, and any other root type
        // throws ClassCastException.
        container.removeView((LinearLayout) object);
    }

}
