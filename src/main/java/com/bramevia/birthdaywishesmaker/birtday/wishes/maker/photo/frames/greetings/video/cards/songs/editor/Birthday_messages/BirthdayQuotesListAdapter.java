/*
 * Shows the birthday messages as list rows, where each row has share, copy, favourite and open
 * actions. The constructor opens the database into a static field. getView fills each row from
 * Birthday_Quotes.messagelist and sets the favourite box from column index 2 of the messages
 * table. Ticking or clearing the box writes favval back for the id at the same position in
 * Birthday_Quotes.idlist. Tapping a row stores the position in static clickposition and starts
 * BirthdayQuotes_Viewpager, which reads clickposition to choose its first page. When an
 * interstitial exists, the start can wait until the ad is closed.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Resource_Class;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.SplashScreenActivity;
import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.Iterator;

public class BirthdayQuotesListAdapter extends ArrayAdapter<String> {

    /**
     * Cleaned text of the row that getView built most recently. It is static and is overwritten on
     * every getView call, and getQuote hands it to each started intent.
     */
    private static String quote;
    private static String rawQuote;
    private final Activity context;
    /**
     * Written just before BirthdayQuotes_Viewpager is started, which passes it to setCurrentItem.
     */
    public static int clickposition;
    /**
     * Static, so each new adapter replaces the handle that returnallFavourites and updateFavourite
     * use.
     */
    static SQLiteDatabase database;
    ExternalDbHelper dbHelper;

    static String getQuote(){
        return quote;
    }
    /**
     * Overwritten with whatever position getView was last asked for.
     */
    public static int pos;

    BirthdayQuotesListAdapter(Activity context, ArrayList<String> quote) {
        super(context, R.layout.adapter_item, quote);
        this.context = context;
        dbHelper = new ExternalDbHelper(context, Resource_Class.dbname);
        database = dbHelper.openDataBase();
    }

    /**
     * Inflates a new row on every call instead of reusing the passed-in view.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        final LayoutInflater inflater = context.getLayoutInflater();
        pos = position;
        View rowView = inflater.inflate(R.layout.adapter_item, null, true);
        final TextView textView = rowView.findViewById(R.id.item);
        ImageButton share = rowView.findViewById(R.id.shareimage);
        ImageButton copy_quote = rowView.findViewById(R.id.copytoclip);
        final CheckBox favouriteitems = rowView.findViewById(R.id.favorite_item);
        RelativeLayout relativeLayout = rowView.findViewById(R.id.rel);

        // The text comes from Birthday_Quotes.messagelist, not from the list passed to the
        // constructor, so both lists must line up by position.
        rawQuote = Birthday_Quotes.messagelist.get(position);
        quote = rawQuote.replaceAll("\ufffd", "").trim();
        textView.setText(quote);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an interstitial present, this listener starts the pager only once the ad is
                // closed, then counts the ad, restarts the countdown and loads the next ad.
                if (SplashScreenActivity.interstitial != null){
                    SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            Intent topIntent = new Intent(context,BirthdayQuotes_Viewpager.class);
                            topIntent.putExtra("POSITION_KEY", BirthdayQuotesListAdapter.getQuote());
                            BirthdayQuotesListAdapter.clickposition = position;
                            context.startActivity(topIntent);


                            SplashScreenActivity.adCount++;
                            SplashScreenActivity.mCountDownTimer.start();

                            SplashScreenActivity.interstitial.loadAd(SplashScreenActivity.adRequest);
                        }
                    });
                } else {

                    // With no interstitial there is no ad to wait for, so the pager starts now.
                    Intent topIntent = new Intent(context,BirthdayQuotes_Viewpager.class);
                    topIntent.putExtra("POSITION_KEY", BirthdayQuotesListAdapter.getQuote());
                    BirthdayQuotesListAdapter.clickposition = position;
                    context.startActivity(topIntent);
                }

                // An ad is due either when no ad has been shown yet and the timer is still
                // running, or when the timer has finished and at least one ad has been shown. For
                // example, timeCompleted false with adCount 0 takes this branch, while
                // timeCompleted false with adCount 1 takes the else branch.
                if (SplashScreenActivity.timeCompleted == false && SplashScreenActivity.adCount == 0 || SplashScreenActivity.timeCompleted == true && SplashScreenActivity.adCount > 0){

                    if(SplashScreenActivity.interstitial != null){

                        if(SplashScreenActivity.interstitial.isLoaded()){

                            // Once shown, the onAdClosed listener registered above starts the
                            // pager.
                            SplashScreenActivity.interstitial.show();

                        } else{
                            // The ad is not loaded yet, so the pager starts now instead of waiting
                            // on it.
                            Intent topIntent = new Intent(context,BirthdayQuotes_Viewpager.class);
                            topIntent.putExtra("POSITION_KEY", BirthdayQuotesListAdapter.getQuote());
                            BirthdayQuotesListAdapter.clickposition = position;
                            context.startActivity(topIntent);

                        }
                    }

                }else if (SplashScreenActivity.interstitial != null) {
                    // without an interstitial the activity was already started above
                    Intent topIntent = new Intent(context,BirthdayQuotes_Viewpager.class);
                    topIntent.putExtra("POSITION_KEY", BirthdayQuotesListAdapter.getQuote());
                    BirthdayQuotesListAdapter.clickposition = position;
                    context.startActivity(topIntent);
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody = textView.getText().toString();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.paper_share_to)));
            }
        });

        copy_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Text copied", Toast.LENGTH_SHORT).show();
                setClipboard(context, textView.getText().toString());
            }
        });

        // This listener is attached before the setChecked calls below. Any of those calls that
        // changes the box fires it, writing the value just read back to the same row.
        favouriteitems.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // The position is mapped to a table id through Birthday_Quotes.idlist, not
                    // used as the id directly.
                    updateFavourite(1, position);

                } else {
                    updateFavourite(0, position);
                }
            }
        });

        // favValues[position] assumes the table's row order matches list positions. A position past
        // the table's end throws and is caught, leaving the box unchecked. Every pass applies the
        // same value, and an empty table leaves the box unchecked.
        int[] favValues = returnallFavourites("Select * from messages");
        for (int i = 0; i < favValues.length; i++) {
            try {

                if (favValues[position] == 0){
                    favouriteitems.setChecked(false);
                } else {
                    favouriteitems.setChecked(true);
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return rowView;
    }

    /**
     * Collects column index 2 of every result row, in cursor order. An empty result gives an empty
     * array, because isAfterLast is true on a cursor with no rows.
     */
    public int[] returnallFavourites(String query){
        ArrayList<Integer> favorites = new ArrayList<>();

        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();

            try {
                while (!cursor.isAfterLast()) {
                    favorites.add((cursor.getInt(2)));
                    cursor.moveToNext();
                    Log.i("Excuted" , "Excuted");
                }
            } finally {
                // this gets called even if there is an exception somewhere above
                cursor.close();
            }
        return convertIntegers(favorites);
    }


    /**
     * Unboxes each element into an array of the same length. A null element would throw on
     * intValue.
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


    /**
     * Sets favval on the row whose id is idlist[position] and returns the number of rows updated,
     * which is 0 if no row has that id.
     */
    public int updateFavourite(int isfav, int position){
        String[] args = new String[]{""+Birthday_Quotes.idlist.get(position)};
        ContentValues val = new ContentValues();
        val.put("favval",isfav);

        return database.update("messages",val, "id=?",args);
    }

    /**
     * Below API 11 this uses the older text clipboard. Otherwise it sets a plain-text ClipData
     * labelled "Copied Text".
     */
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
}
