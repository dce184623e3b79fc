/*
 * Hosts the launcher screen, with a toolbar, a swipeable pager of seven feature tabs and styled
 * tab labels, and on the first run with a network it fetches app data as JSON into a local file.
 * onCreate first makes the app folders, may start the fetch behind a blocking dialog, and then
 * builds the pager on the tab index passed in the intent. The tab listener keeps one label large
 * and bold and the rest plain. Back handling shares interstitial ad state and counters held
 * statically in SplashScreenActivity, and onDestroy cleans up the dialog and request queue that
 * the fetch leaves behind.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Launcher;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Resource_Class;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.SplashScreenActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.StartActivity;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class Launcher_Pager extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    int tabPosition;
    Intent launchIntent;
    /**
     * Order must match the switch in Pager_Adapter_Launcher.getItem, since index i here both
     * labels tab i and selects fragment i.
     */
    String[] tabTitles = {"Frames", "Greetings", "Cakes", "Messages", "Video", "Remainders", "Age Calculator"};
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    JsonObjectRequest jsonRequest;

    /**
     * Built at instance creation from Resource_Class.mainFolder, the folder createFolder makes, so
     * the fetched data sits beside the Creations folders.
     */
    String  dataFilePath = Resource_Class.mainFolder + File.separator + "bvmwmdata.txt";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_pager);
        // Runs before the fetch so the folders exist early, though writeToFile also creates the
        // file's parent itself.
        createFolder();
        if (Resource_Class.isfirsttime){
            if (Resource_Class.isNetworkAvailable(this)){
                getfromjson();
            }
        }
        launchIntent = getIntent();
        // getExtras() is used directly, so callers must start this activity with an extras bundle;
        // a missing "tabpos" key yields 0, the Frames tab.
        tabPosition = getIntent().getExtras().getInt("tabpos");
        Toolbar toolbar = findViewById(R.id.launcher_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Birthday Wishes Maker");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        viewPager = findViewById(R.id.viewpager);
        tabLayout =  findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        Pager_Adapter_Launcher launcher_adapter = new Pager_Adapter_Launcher(getSupportFragmentManager(),tabTitles);

        viewPager.setAdapter(launcher_adapter);
        viewPager.setCurrentItem(tabPosition);

        // Runs after setAdapter because setupWithViewPager fills the tabs from the adapter, so
        // getTabAt(i) only has a tab once the adapter is set. For example, tabpos 3 gives
        // "Messages" at 22sp bold and the other six at 16sp.
        for (int i = 0; i<tabTitles.length;i++){
            if(tabPosition == i){
                TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                title.setText(tabTitles[i]);
                title.setTextSize(22);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setTextColor(Color.parseColor("#ffffff"));
                // Clearing first lets the new TextView replace whatever custom view the tab
                // already holds.
                tabLayout.getTabAt(i).setCustomView(null);
                tabLayout.getTabAt(i).setCustomView(title);

            }else {
                TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                title.setText(tabTitles[i]);
                title.setTextSize(16);
                title.setTextColor(Color.parseColor("#ffffff"));
                tabLayout.getTabAt(i).setCustomView(null);
                tabLayout.getTabAt(i).setCustomView(title);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The ViewPagerOnTabSelectedListener superclass moves the pager to the tapped tab;
                // the code below only restyles the label and logs the click.
                super.onTabSelected(tab);
                int pos = tab.getPosition();
                for (int i = 0; i<tabTitles.length;i++) {
                    if (pos == i) {
                        StartActivity.pushtofirebaseanalytics(getApplicationContext(), tabTitles[i]+ " tab click ", "Launcher Page Tabs Click", "Tabs");
                        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        title.setText(tabTitles[i]);
                        title.setTextSize(22);
                        title.setTypeface(Typeface.DEFAULT_BOLD);
                        title.setTextColor(Color.parseColor("#ffffff"));
                        tabLayout.getTabAt(i).setCustomView(null);
                        tabLayout.getTabAt(i).setCustomView(title);

                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout reports the old tab as unselected before the new one as selected, so
                // the 22sp view built in onTabSelected is not overwritten here.
                super.onTabUnselected(tab);
                int pos = tab.getPosition();
                // Both branches build the same 16sp view, so every tab is reset to plain, not only
                // the one being left.
                for (int i = 0; i<tabTitles.length;i++) {
                    if (pos == i) {
                        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        title.setText(tabTitles[i]);
                        title.setTextSize(16);
                        title.setTextColor(Color.parseColor("#ffffff"));
                        tabLayout.getTabAt(i).setCustomView(null);
                        tabLayout.getTabAt(i).setCustomView(title);

                    }else {
                        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
                        title.setText(tabTitles[i]);
                        title.setTextSize(16);
                        title.setTextColor(Color.parseColor("#ffffff"));
                        tabLayout.getTabAt(i).setCustomView(null);
                        tabLayout.getTabAt(i).setCustomView(title);
                    }

                }

            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same ad-aware path as the hardware back key.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        StartActivity.pushtofirebaseanalytics(getApplicationContext(), "Launcher Backpress ", "Launcher Backpress button", "Button");

        if (SplashScreenActivity.interstitial != null) {
            // When the ad is shown, this listener is what closes the screen, counts the ad,
            // restarts the timer and preloads the next ad for later back presses.
            SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    StartActivity.pushtofirebaseanalytics(getApplicationContext(), "Launcher Backpress Ad", "Launcher Backpress Ad Close", "Interstitial");
                    finish();
                    SplashScreenActivity.adCount = SplashScreenActivity.adCount + 1;
                    SplashScreenActivity.mCountDownTimer.start();
                    SplashScreenActivity.interstitial .loadAd(SplashScreenActivity. adRequest);

                }

            });

        } else {
            finish();
        }
        // Show the interstitial only on the first back press before the timer ends, or after it ends once an ad was already shown
        if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0) || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0)) {


            if (SplashScreenActivity.interstitial != null) {

                // When the ad has not finished loading, the screen closes at once rather than
                // waiting; the listener set above stays registered.
                if (SplashScreenActivity. interstitial.isLoaded()) {
                    SplashScreenActivity.interstitial.show();
                } else {
                    finish();
                }

            }

        } else if (SplashScreenActivity.interstitial != null) {
            // without an interstitial finish was already called above
            finish();
        }
    }

    /**
     * Shows a non-cancelable modal dialog that blocks the screen until the response or an error
     * arrives, then stores a response's JSON text in dataFilePath.
     */
    private void getfromjson() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait app data is loading...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        requestQueue = Volley.newRequestQueue(this);
        // Resource_Class.link is fetched with GET and no request body, and the callbacks arrive on
        // the main thread, where the dialog can be touched.
        jsonRequest = new JsonObjectRequest(Request.Method.GET, Resource_Class.link, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared before the write, so a failed file write still stops another fetch while
                // the flag holds false.
                Resource_Class.isfirsttime = false;
                dismissProgressDialog();
                writeToFile(response.toString());

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // isfirsttime stays true on error, so the next launch with a network tries the
                // fetch again.
                dismissProgressDialog();
            }
        });
        requestQueue.add(jsonRequest);

    }


    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog does not outlive the activity window if it is destroyed
        // mid-request. The queue's threads stop too; an unfinished fetch runs again next time.
        dismissProgressDialog();
        // Null when no fetch was started this time, as on later runs or when offline.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();

    }

    private void dismissProgressDialog() {

        // Also called from onDestroy, where the dialog may never have been created or may already
        // be dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }




    /**
     * Replaces dataFilePath with the text encoded in the platform default charset; any failure is
     * printed and swallowed, so callers cannot tell whether the file was written.
     */
    private void writeToFile(String data) {
        FileOutputStream fos = null;
        try {
            File dataFile = new File(dataFilePath);
            dataFile.getParentFile().mkdirs();
            if (dataFile.exists()) {
                // The old file is deleted before reopening, so a failed write leaves no stale data
                // under this name.
                dataFile.delete();
            }
            fos = new FileOutputStream(dataFile);
            fos.write(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // fos is null when the open failed, and closing happens in finally so a failed write
            // still releases the stream.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void createFolder() {

        if (!Resource_Class.mainFolder.exists()) {
            Resource_Class. mainFolder.mkdirs();
        }
        // mkdirs also creates the shared Creations parent, so the Photos call creates it and the
        // Videos call finds it already there.
        File photosFolder = new File(Resource_Class.mainFolder+ File.separator + "Creations" + File.separator + "Photos");
        File videosFolder = new File(Resource_Class.mainFolder + File.separator + "Creations" + File.separator + "Videos");
        if (!photosFolder.exists()) {
            photosFolder.mkdirs();
        }
        if (!videosFolder.exists()) {
            videosFolder.mkdirs();
        }
    }

}
