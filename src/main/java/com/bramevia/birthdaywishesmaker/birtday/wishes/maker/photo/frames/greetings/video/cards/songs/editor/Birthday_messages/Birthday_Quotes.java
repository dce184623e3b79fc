/*
 * Shows the birthday messages for one relation, picked by the "type" string extra of the launching
 * intent. onCreate maps that string to an SQLite asset file name, stored in the shared
 * Resource_Class.dbname, and to a toolbar title. setAdapter then reads the messages table into
 * public static lists. When the network is up, onlineMessages interleaves native ad rows with the
 * messages in a RecyclerView; otherwise the messages go into an ad-free ListView. Opening
 * favorites and going back both pass through the shared SplashScreenActivity interstitial, whose
 * close listener carries out the navigation.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages.favorites.FavoriteQuotesActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Resource_Class;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.SplashScreenActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.StartActivity;
import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Birthday_Quotes extends AppCompatActivity {

    ListView listView;
    /**
     * Message texts in cursor order; public and static, so other classes can read it, and
     * setAdapter replaces it on every run.
     */
    public static ArrayList<String> messagelist;
    String messageType;
    /**
     * Column 2 of each messages row, kept at the same index as its text in messagelist.
     */
    public static ArrayList<Integer> favvallist;
    /**
     * Row ids from column 0, gathered during the read and then copied into idlist.
     */
    ArrayList<Integer> messageIdList;
    /**
     * Public static copy of the row ids, index-aligned with messagelist and favvallist.
     */
    public static ArrayList<Integer> idlist;
    SQLiteDatabase database;
    ExternalDbHelper dbHelper;
    BirthdayQuotesListAdapter quotesAdapter;
    Intent launchIntent;
    public static int pos;


    //---------------Grid View ---------------//
    public static int ITEMS_PER_AD = 11; // one ad is inserted every ITEMS_PER_AD items
    /**
     * Count of native ads in StartActivity.mNativeAds, refreshed on each onlineMessages call;
     * insertUnifiedAds draws its random index below this bound.
     */
    public static int NUMBER_OF_ADS;

    RecyclerMessagesOnline recyclerAdapter;
    RecyclerView recyclerView;
    /**
     * RecyclerView rows: an Integer message index for a message row, or an ad object for an ad
     * row.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Parallel to mRecyclerViewItems: the message index for a message row and 0 for an ad row.
     */
    private List<Object> mRecyclerViewItems_positions = new ArrayList<>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_quotes);
        Toolbar toolbar = findViewById(R.id.quotes_toolbar);
        launchIntent = getIntent();
        // getExtras() must be non-null and must hold "type"; a value that no case below matches
        // leaves Resource_Class.dbname and the title unchanged.
        messageType = getIntent().getExtras().getString("type");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        // setAdapter reads the file name back from Resource_Class.dbname, so this switch has to
        // run before setAdapter.
        switch (messageType) {

            case "fatherwishes":
                Resource_Class.dbname = "fathermessages.sqlite";
                getSupportActionBar().setTitle("Father's Wishes");
                break;
            case "motherwishes":
                Resource_Class.dbname = "mothermessages.sqlite";
                getSupportActionBar().setTitle("Mother's Wishes");
                break;
            case "sisterwishes":
                Resource_Class.dbname = "sistermessages.sqlite";
                getSupportActionBar().setTitle("Sister's Wishes");
                break;
            case "brotherwishes":
                Resource_Class.dbname = "brothermessages.sqlite";
                getSupportActionBar().setTitle("Brother's Wishes");
                break;
            case "sonwishes":
                Resource_Class.dbname = "sonmessages.sqlite";
                getSupportActionBar().setTitle("Son's Wishes");
                break;
            case "daughterwishes":
                Resource_Class.dbname = "daughtermessages.sqlite";
                getSupportActionBar().setTitle("Daughter's Wishes");
                break;
            case "husbandwishes":
                Resource_Class.dbname = "husbandmessages.sqlite";
                getSupportActionBar().setTitle("Husband's Wishes");
                break;
            case "wifewishes":
                Resource_Class.dbname = "wifemessages.sqlite";
                getSupportActionBar().setTitle("Wife's Wishes");
                break;
            case "boyfriend":
                Resource_Class.dbname = "boyfriend.sqlite";
                getSupportActionBar().setTitle("Boy Friend's Wishes");
                break;
            case "friendwishes":
                Resource_Class.dbname = "friendmessages.sqlite";
                getSupportActionBar().setTitle("Friend's Wishes");
                break;
            case "girlfriendwishes":
                Resource_Class.dbname = "girlfriend.sqlite";
                getSupportActionBar().setTitle("Girl Friend's Wishes");
                break;
            case "kidwishes":
                Resource_Class.dbname = "kidmessages.sqlite";
                getSupportActionBar().setTitle("Kid's Wishes");
                break;

        }
        listView = findViewById(R.id.list);
        // Starts hidden; setAdapter decides which of the two views is shown.
        listView.setVisibility(View.GONE);

        //------------Grid View--------------//
        recyclerView = findViewById(R.id.recyclerview);

        //----------set the adpater and initialize Array List/ value----------//
        setAdapter();

    }

    //----------set the adpater and initialize Array List / value----------//
    public void setAdapter() {
        // openDataBase copies the named asset into the app's databases folder the first time, then
        // opens it.
        dbHelper = new ExternalDbHelper(Birthday_Quotes.this, Resource_Class.dbname);
        database = dbHelper.openDataBase();
        messagelist = new ArrayList<String>();
        idlist = new ArrayList<>();
        favvallist = new ArrayList<>();
        messageIdList = new ArrayList<>();
        messagelist = new ArrayList<String>();
        // Columns are read by position: 0 is the id, 1 the message text and 2 the favorite value.
        Cursor msgCursor = database.rawQuery("Select * from messages", null);
        msgCursor.moveToFirst();
        messagelist.clear();
        favvallist.clear();
        try {
            while (!msgCursor.isAfterLast()) {
                messagelist.add(msgCursor.getString(1));
                messageIdList.add(msgCursor.getInt(0));
                favvallist.add(msgCursor.getInt(2));
                msgCursor.moveToNext();
            }
        } finally {
            // Cursor and database are closed even if a read throws; from here on only the
            // in-memory lists are used.
            msgCursor.close();
            database.close();
        }
        idlist.addAll(messageIdList);
        // Connectivity picks the view: RecyclerView with ad rows when online, plain ListView of
        // messages when offline.
        if (Resource_Class.isNetworkAvailable(Birthday_Quotes.this)) {
            listView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            onlineMessages(messagelist);
        } else {
            listView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            quotesAdapter = new BirthdayQuotesListAdapter(Birthday_Quotes.this, messagelist);
            listView.setAdapter(quotesAdapter);
        }
    }

    /**
     * Chooses one of three layouts. With loaded native ads, a random one fills each ad slot. With
     * none but StartActivity.isNativeInstall set, the single StartActivity.adviewNative fills
     * every slot. Otherwise the ad-free ListView is shown.
     */
    public void onlineMessages(ArrayList<String> messages) {

        mRecyclerViewItems.clear();

        recyclerView.setHasFixedSize(true);
        recyclerView.setVisibility(View.VISIBLE);

        // Must be read before insertUnifiedAds, which uses it as the bound for its random pick.
        NUMBER_OF_ADS = StartActivity.mNativeAds.size();
        if (NUMBER_OF_ADS > 0)
        {
            insertUnifiedAds(messages.size());
            recyclerAdapter = new RecyclerMessagesOnline(Birthday_Quotes.this, mRecyclerViewItems, mRecyclerViewItems_positions, messages);
            // A span count of 1 makes the grid a single column.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
            // View types 0 and 1 each span the one column, so every message and ad row takes the
            // full width.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (recyclerAdapter.getItemViewType(position)) {
                        case 0:
                            return 1;
                        case 1:
                            return 1;
                        default:
                            return -1;
                    }
                }
            });

            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(recyclerAdapter);

        } else {
            if (StartActivity.isNativeInstall) {


                insertUnifiedAds2(messages.size());
                recyclerAdapter = new RecyclerMessagesOnline(Birthday_Quotes.this, mRecyclerViewItems, mRecyclerViewItems_positions, messages);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch (recyclerAdapter.getItemViewType(position)) {
                            case 0:
                                return 1;
                            case 1:
                                return 1;
                            default:
                                return -1;
                        }
                    }
                });

                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(recyclerAdapter);

            } else {
                listView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                quotesAdapter = new BirthdayQuotesListAdapter(Birthday_Quotes.this, messages);
                listView.setAdapter(quotesAdapter);
            }
        }
    }



    /**
     * Example with 25 messages. Items start as 0..24. Ads go in at i = 0, 11 and 22 as the list
     * grows to 28. After the leading ad is removed, messages 0..9 sit at 0..9, an ad at 10,
     * messages 10..19 at 11..20, an ad at 21, and messages 20..24 after it. So an ad follows every
     * ten messages.
     */
    private void insertUnifiedAds(int messageCount) {
        for (int i = 0; i < messageCount; i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);
        }
        // Loop through the array and insert a UnifiedNativeAd for every ITEMS_PER_AD items.
        Random ran = new Random();
        // The size is re-read on each pass, so the loop also covers the slots that the insertions
        // add.
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            if (i % ITEMS_PER_AD == 0) {
                // The ad is picked at random, so the same ad can fill more than one slot.
                mRecyclerViewItems.add(i, StartActivity.mNativeAds.get(ran.nextInt(NUMBER_OF_ADS)));
                mRecyclerViewItems_positions.add(i, 0);
            }
        }
        // Drops the ad inserted at index 0 so that the list opens with a message; that ad exists
        // only when messageCount is at least 1.
        mRecyclerViewItems.remove(0);
        mRecyclerViewItems_positions.remove(0);
    }

    /**
     * Same interleaving as insertUnifiedAds, but every ad slot holds the one
     * StartActivity.adviewNative object.
     */
    private void insertUnifiedAds2(int messageCount) {
        for (int i = 0; i < messageCount; i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);
        }

        //----insert ADS----//
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            if (i % ITEMS_PER_AD == 0) {
                mRecyclerViewItems.add(i, StartActivity.adviewNative);
                mRecyclerViewItems_positions.add(i, 0);
            }
        }
        mRecyclerViewItems.remove(0);
        mRecyclerViewItems_positions.remove(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds the help entry and the favorites entry handled below.
        getMenuInflater().inflate(R.menu.fav, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.helpmessgae:

                final Dialog dialog = new Dialog(this);
                // A window feature has to be requested before setContentView, so this call comes
                // first.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.custom_dialog_help);
                dialog.setCancelable(true);
                // A transparent window background lets the custom_dialog_help layout draw its own
                // shape.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);

                View positive_btn = dialog.findViewById(R.id.positive_button);
                positive_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;


            case R.id.fav:
                // With an interstitial, the listener opens favorites once the ad closes. It also
                // counts the shown ad, restarts the countdown and loads the next ad.
                if (SplashScreenActivity.interstitial != null) {
                    SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(getApplicationContext(), FavoriteQuotesActivity.class);
                            startActivity(intent);
                            SplashScreenActivity.adCount++;
                            SplashScreenActivity.mCountDownTimer.start();
                            SplashScreenActivity.interstitial.loadAd(SplashScreenActivity.adRequest);
                        }
                    });
                } else {
                    Intent intent = new Intent(getApplicationContext(), FavoriteQuotesActivity.class);
                    startActivity(intent);
                }


                // && binds tighter than ||, so the ad is due either before the timer completes
                // while no ad has been counted, or after it completes once one has.
                if (!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0 || SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0) {
                    if (SplashScreenActivity.interstitial != null) {
                        if (SplashScreenActivity.interstitial.isLoaded()) {
                            SplashScreenActivity.interstitial.show();
                        }else {
                            Intent intent = new Intent(getApplicationContext(), FavoriteQuotesActivity.class);
                            startActivity(intent);
                        }
                    }
                } else if (SplashScreenActivity.interstitial != null) {
                    // without an interstitial the activity was already started above
                    Intent intent = new Intent(getApplicationContext(), FavoriteQuotesActivity.class);
                    startActivity(intent);
                }
                break;

            case android.R.id.home:
                // Sends the toolbar's up arrow through the same interstitial gate as the back key.
                onBackPressed();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Same gate as favorites: finish runs from onAdClosed when the ad is shown, and directly
        // when it is not.
        if (SplashScreenActivity.interstitial != null) {
            SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                    SplashScreenActivity.adCount++;
                    SplashScreenActivity.mCountDownTimer.start();
                    SplashScreenActivity.interstitial.loadAd(SplashScreenActivity.adRequest);
                }
            });
        }else{
            finish();
        }


        if (!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0 || SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0) {
            if (SplashScreenActivity.interstitial != null) {
                if (SplashScreenActivity.interstitial.isLoaded()) {
                    SplashScreenActivity.interstitial.show();
                }else {
                    finish();
                }
            }
        } else if (SplashScreenActivity.interstitial != null) {
            // without an interstitial finish was already called above
            finish();
        }
    }
}
