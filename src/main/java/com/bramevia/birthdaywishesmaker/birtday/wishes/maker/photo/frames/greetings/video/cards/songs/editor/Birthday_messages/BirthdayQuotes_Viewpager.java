/*
 * Shows the messages in a swipeable pager that opens on the row last tapped in the list, holding
 * its adapter in a static field. onDestroy closes that adapter's database, but only if this
 * activity created it. The toolbar's up arrow is routed through onBackPressed, so leaving by back
 * or up uses the same rule as list taps. That rule either finishes at once or shows an
 * interstitial and finishes when the ad closes.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.SplashScreenActivity;
import com.google.android.gms.ads.AdListener;

public class BirthdayQuotes_Viewpager extends AppCompatActivity {

    ViewPager pager;
    /**
     * Static; it holds the open screen's adapter until that screen is destroyed.
     */
    public static BirthdayQuotesViewpagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipe_layout);

        Toolbar toolbar = findViewById(R.id.view_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Birthday Message");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));


        Toast.makeText(getApplicationContext(), "Swipe Horizontally for more quotes", Toast.LENGTH_SHORT).show();

        pager = findViewById(R.id.pager);
        // Each creation builds a new adapter with its own database handle, replacing whatever the
        // static field held.
        adapter = new BirthdayQuotesViewpagerAdapter(this, Birthday_Quotes.messagelist, Birthday_Quotes.idlist);
        adapter.notifyDataSetChanged();
        pager.setAdapter(adapter);
        // Opens on the position that the list adapter recorded when the row was tapped.
        pager.setCurrentItem(BirthdayQuotesListAdapter.clickposition);
    }

    @Override
    protected void onDestroy() {
        // The adapter made by this screen goes with it, closing the database it opened.
        if (adapter != null && adapter.context == this) {
            // The context check stops a later instance's adapter from being closed by an earlier
            // screen's onDestroy.
            adapter.database.close();
            adapter = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // Sends the toolbar's up arrow through the same ad-aware exit as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {

        if (SplashScreenActivity.interstitial != null){
            // With an interstitial present, the screen finishes only after the ad closes, then
            // counts the ad, restarts the countdown and loads the next ad.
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
        } else {

            finish();
        }

        // Uses the same due-ad rule as the list taps: either no ad yet while the timer runs, or
        // the timer finished with at least one ad shown.
        if (SplashScreenActivity.timeCompleted == false && SplashScreenActivity.adCount == 0 || SplashScreenActivity.timeCompleted == true && SplashScreenActivity.adCount > 0){

            if(SplashScreenActivity.interstitial != null){

                if(SplashScreenActivity.interstitial.isLoaded()){

                    SplashScreenActivity.interstitial.show();

                } else{

                    // The ad is not loaded yet, so the screen finishes now.
                    finish();
                }
            }

        }else if (SplashScreenActivity.interstitial != null) {
            // without an interstitial finish was already called above
            finish();
        }
    }
}
