/*
 * Shows a three-column grid of birthday stickers to pick from and returns the choice to the caller
 * with RESULT_OK. Built-in stickers from Resource_Class.birthday_stickers come first, then image
 * files found in a .Stickers folder on external storage. If the JSON data file exists, its
 * "Stickers" array supplies download URLs: when the file count on disk matches the URL count the
 * grid is rebuilt, otherwise one task per URL goes to a thread pool, and messages to this
 * activity's Handler rescan the folder and refresh the adapters. The online adapter puts native ad
 * slots among the stickers, kept in step by two parallel lists, while the offline adapter shows
 * only built-ins and files.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Downloading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Resource_Class;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.StartActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.UnifiedNativeAdViewHolder;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that every Handler built with this activity hands its messages to
 * handleMessage on the thread that created that Handler.
 */
public class StickersDownloading_Activity extends AppCompatActivity implements Handler.Callback {

    RecyclerView recyclerView;

    /**
     * Runs the download tasks that downloadstickers submits; it is shut down in onDestroy.
     */
    public ThreadPoolExecutor threadPoolExecutor;

    /**
     * Only one adapter is set on the RecyclerView at a time, but both can be non-null, and
     * validatenames(false) notifies whichever exist.
     */
    DownloadingAdapterOnline1 onlineAdapter;
    DownloadingAdapterOffline offlineAdapter;


    String dataFile = Resource_Class.mainFolder + File.separator + "bvmwmdata.txt";
    private JSONObject json;

    /**
     * Used both as the JSON key read in onCreate and as the folder argument given to every
     * download task.
     */
    String stickerFolderName = "Stickers";

    String imageExtension = ".png";
    /**
     * Parallel lists filled by readFromFile: ids.get(i) belongs to frame_urls.get(i). Static, so
     * they outlive this activity instance.
     */
    public static ArrayList<String> frame_urls;
    public static ArrayList<String> ids;
    public static ArrayList<String> framenames;
    /**
     * Rebuilt by getstickersnames. A combined index p at or above birthday_stickers.length maps to
     * framepaths.get(p - birthday_stickers.length).
     */
    public static ArrayList<String> framepaths;
    public static File[] listFile;
    DisplayMetrics displayMetrics;
    private int curCount;

    public static int NUMBER_OF_ADS;
    /**
     * An ad is inserted at every index that is a multiple of this value, so 18 stickers sit
     * between ads.
     */
    public static int ITEMS_PER_AD = 19;
    /**
     * Mixed list of Integer placeholders and ad objects; its size is the online adapter's item
     * count.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Per grid slot, the combined sticker index (built-ins first, then files); ad slots hold 0 and
     * are never read as stickers.
     */
    private List<Object> mRecyclerViewItems_positions = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading_);

        Toolbar myChildToolbar = findViewById(R.id.downloading_toolbar);
        setSupportActionBar(myChildToolbar);
        getSupportActionBar().setTitle("Select Birthday Sticker");
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        // Enable the Up button
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.arrow_back);
        myChildToolbar.setTitleTextColor(Color.parseColor("#ffffff"));


        // Core and maximum size are both twice the processor count (4 cores gives 8 threads); with
        // an unbounded queue, extra tasks wait instead of adding threads.
        int noofcores = Runtime.getRuntime().availableProcessors();
        threadPoolExecutor = new ThreadPoolExecutor(noofcores * 2, noofcores * 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        displayMetrics = this.getResources().getDisplayMetrics();
        recyclerView = findViewById(R.id.recyclerview);
        // Plain three-column grid; setOnlineAdapter swaps in a manager whose span lookup lets ads
        // fill a whole row.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));


        createFolder();


        // framepaths must be filled before readFromFile compares counts and before any adapter
        // counts items.
        getstickersnames();


        // Without the data file, only the built-ins and files already on disk are shown.
        if (new File(dataFile).exists()) {
            readFromFile(stickerFolderName);
        } else {
            offlineAdapter = new DownloadingAdapterOffline();
            recyclerView.setAdapter(offlineAdapter);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up arrow goes back without calling setResult, so the caller gets RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the JSON data file and fills frame_urls and ids from the array under filekey; each
     * entry must have "id" and "stickerurl". A missing key or malformed JSON ends the method in a
     * catch, which shows the stickers on disk.
     */
    public void readFromFile(String filekey) {
        try {

            File jsonFile = new File(dataFile);
            StringBuilder jb = new StringBuilder();
            String line;

            // Reads the whole file into one string, one newline per line, before parsing.
            BufferedReader br = new BufferedReader(new FileReader(jsonFile));
            while ((line = br.readLine()) != null) {
                jb.append(line).append('\n');
            }
            br.close();

            String jsonString = jb.toString();
            json = new JSONObject(jsonString);

            JSONArray arrayOfItems = json.getJSONArray(filekey);

            frame_urls = new ArrayList<>();
            ids = new ArrayList<>();
            for (int i = 0; i < arrayOfItems.length(); i++) {
                JSONObject object = arrayOfItems.getJSONObject(i);

                // getString throws JSONException when a key is missing, which stops the loop and
                // leads to the offline adapter.
                String id = object.getString("id");
                String stickerurl = object.getString("stickerurl");

                frame_urls.add(stickerurl);
                ids.add(id);


            }

            // Shows the grid at once; in online mode it counts every URL, even files not yet on
            // disk.
            validatenames(true);

            // Equal counts are taken to mean everything is downloaded. Otherwise a task is queued
            // for every URL, whatever is already on disk.
            if (framepaths.size() == frame_urls.size()) {
                getstickersnames();

                validatenames(true);
            } else
                downloadstickers();


        } catch (IOException f) {
            // A read error only logs; when called from onCreate, no adapter has been set yet, so
            // the grid stays empty.
            f.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            offlineAdapter = new DownloadingAdapterOffline();
            recyclerView.setAdapter(offlineAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download pool ends with the screen.
        threadPoolExecutor.shutdown();
    }

    /**
     * Creates mainFolder and its .Stickers subfolder when they are missing.
     */
    private void createFolder() {
        //Create Folder
        if (!Resource_Class.mainFolder.exists())
            Resource_Class.mainFolder.mkdirs();

        File stickersFolder = new File(Resource_Class.mainFolder + File.separator + ".Stickers");
        if (!stickersFolder.exists()) {
            stickersFolder.mkdirs();
        }

    }


    /**
     * The rescan must come first, so that the notified adapters bind against the new framepaths.
     * Returning true marks the message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {

        //refresh data
        getstickersnames();
        //refresh adapters
        validatenames(false);

        return true;
    }

    /**
     * Each task gets its own Handler bound to the calling thread's Looper, so this must run on a
     * thread that has one, such as the main thread here.
     */
    public void downloadstickers() {
        for (int i = 0; i < frame_urls.size(); i++) {
            String url = frame_urls.get(i);
            String id = ids.get(i);

            threadPoolExecutor.execute(new LongThread(this, i, url, id, new Handler(this), stickerFolderName, imageExtension, false, false, true));
        }
    }


    /**
     * true rebuilds and sets an adapter; false only notifies the existing adapters that the data
     * changed.
     */
    public void validatenames(boolean isshowdata) {

        if (isshowdata == true) {
            if (Resource_Class.isNetworkAvailable(this)) {
                // Online item count is URLs plus built-ins: with 10 URLs and 30 built-ins, 40
                // sticker slots before ads are added.
                setOnlineAdapter((frame_urls.size() + Resource_Class.birthday_stickers.length));
            } else {
                offlineAdapter = new DownloadingAdapterOffline();
                recyclerView.setAdapter(offlineAdapter);
            }

        } else {

            if (onlineAdapter != null)
                onlineAdapter.notifyDataSetChanged();

            if (offlineAdapter != null)
                offlineAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Both lists are recreated on each call, so indices match the current listing. The file order
     * is whatever File.listFiles returns.
     */
    public void getstickersnames() {
        framenames = new ArrayList<>();
        framepaths = new ArrayList<>();

        File direct = new File(Environment.getExternalStorageDirectory(), "/Birthday Wishes Maker/.Stickers/");

        // If the folder is missing, both lists stay empty and listFile keeps its previous value.
        if (direct.isDirectory()) {
            listFile = direct.listFiles();
            for (File f : listFile) {

                String name = f.getName();
                // Each name must contain a dot; "12.png" gives "12".
                String originalfilename = name.substring(0, name.indexOf("."));
                framenames.add(originalfilename);
                framepaths.add(f.getAbsolutePath());
            }
        }
    }

    /**
     * Only mRecyclerViewItems is cleared here before ads are inserted again.
     */
    public void setOnlineAdapter(int datasize) {
        mRecyclerViewItems.clear();
        recyclerView.setHasFixedSize(true);
        recyclerView.setVisibility(View.VISIBLE);

        // Ads already loaded in StartActivity take priority; if there are none,
        // StartActivity.adviewNative is used when isNativeInstall is set, and otherwise the
        // offline adapter.
        NUMBER_OF_ADS = StartActivity.mNativeAds.size();
        if (NUMBER_OF_ADS > 0) {

            insertUnifiedAds(datasize);
            onlineAdapter = new DownloadingAdapterOnline1(this);
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
            // View type 0 is a sticker taking one of three columns; type 1 is an ad spanning the
            // full row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (onlineAdapter.getItemViewType(position)) {
                        case 0:
                            return 1;
                        case 1:
                            return 3;
                        default:
                            return -1;
                    }
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(onlineAdapter);
        } else {

            if (StartActivity.isNativeInstall) {
                insertUnifiedAds2(datasize);
                onlineAdapter = new DownloadingAdapterOnline1(this);
                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        switch (onlineAdapter.getItemViewType(position)) {
                            case 0:
                                return 1;
                            case 1:
                                return 3;
                            default:
                                return -1;
                        }
                    }
                });
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(onlineAdapter);
            } else {
                //no ads available, use the offline adapter
                offlineAdapter = new DownloadingAdapterOffline();
                recyclerView.setAdapter(offlineAdapter);
            }

        }


    }

    /**
     * First adds one placeholder per sticker, then walks the growing list and inserts an ad
     * wherever the index is a multiple of 19. With 40 stickers, ads land at 0, 19 and 38, and the
     * size grows to 43.
     */
    private void insertUnifiedAds(int datasize) {
        for (int i = 0; i < datasize; i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);
        }

        Random rand = new Random();

        for (int i = 0; i < mRecyclerViewItems.size(); ++i) {
            if (i % ITEMS_PER_AD == 0) {
                // Each slot draws an ad at random, so the same ad can appear more than once.
                int ad = rand.nextInt(NUMBER_OF_ADS);
                mRecyclerViewItems.add(i, StartActivity.mNativeAds.get(ad));
                mRecyclerViewItems_positions.add(i, 0);
            }
        }
    }

    /**
     * Same layout as insertUnifiedAds, but every ad slot gets StartActivity.adviewNative. Those
     * slots count as ads only if that object is a UnifiedNativeAd (see getItemViewType).
     */
    private void insertUnifiedAds2(int datasize) {
        for (int i = 0; i < datasize; i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);
        }

        for (int i = 0; i < mRecyclerViewItems.size(); ++i) {
            if (i % ITEMS_PER_AD == 0) {
                mRecyclerViewItems.add(i, StartActivity.adviewNative);
                mRecyclerViewItems_positions.add(i, 0);
            }
        }
    }

    /**
     * Lists built-ins and then downloaded files with no ad slots, so the adapter position is the
     * combined sticker index.
     */
    public class DownloadingAdapterOffline extends RecyclerView.Adapter<DownloadingAdapterOffline.MyViewHolder> {
        private LayoutInflater inflater;

        public DownloadingAdapterOffline() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public DownloadingAdapterOffline.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so only the child views keep the layout params from the
            // XML.
            View view = inflater.inflate(R.layout.recycler_item4, null);
            return new DownloadingAdapterOffline.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DownloadingAdapterOffline.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            try {


                // Built-ins load from the resource array; later positions load the file at
                // framepaths.get(position - length). A failed load is only logged.
                if (position < Resource_Class.birthday_stickers.length) {
                    Glide.with(getApplicationContext()).load(Resource_Class.birthday_stickers[position]).into(holder.menuItemImage);
                } else {

                    int new_position = position - Resource_Class.birthday_stickers.length;
                    Glide.with(getApplicationContext()).load(framepaths.get(new_position)).into(holder.menuItemImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns "type"="position" with the built-in index, or "type"="path" with the file
            // path, then closes the screen.
            holder.menuItemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    if (position < Resource_Class.birthday_stickers.length) {

                        intent.putExtra("type", "position");
                        intent.putExtra("position", position);

                    } else {

                        int new_position = position - Resource_Class.birthday_stickers.length;
                        String path = framepaths.get(new_position);

                        intent.putExtra("type", "path");
                        intent.putExtra("path", path);

                    }

                    setResult(Activity.RESULT_OK, intent);
                    finish();


                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts only files on disk, so this grid grows when handleMessage triggers a refresh.
            return framepaths.size() + Resource_Class.birthday_stickers.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView menuItemImage;
            private TextView progress_circular;

            MyViewHolder(View itemView) {
                super(itemView);
                menuItemImage = itemView.findViewById(R.id.imageview);
                progress_circular = itemView.findViewById(R.id.progress_circular);
                progress_circular.setVisibility(View.GONE);

                // Square cells: one third of the screen width, matching the three columns.
                menuItemImage.getLayoutParams().height = (displayMetrics.widthPixels / 3);


            }
        }
    }

    /**
     * Binds ads and stickers from mRecyclerViewItems and maps each sticker slot back to its
     * combined index through mRecyclerViewItems_positions.
     */
    public class DownloadingAdapterOnline1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        DisplayMetrics displayMetrics;

        @Override
        public int getItemCount() {
            return mRecyclerViewItems.size();
        }

        DownloadingAdapterOnline1(Context context) {
            this.context = context;
            // Uses its own DisplayMetrics from the passed context instead of the activity's field.
            this.displayMetrics = context.getResources().getDisplayMetrics();
        }


        @Override
        public int getItemViewType(int position) {
            // Only UnifiedNativeAd items are type 1; every other object, including Integer
            // placeholders, is type 0.
            return (mRecyclerViewItems.get(position) instanceof UnifiedNativeAd) ? 1 : 0;
        }


        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            switch (viewType) {
                case 1:
                    View unifiedNativeLayoutView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.ad_unified, parent, false);
                    return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);
                case 0:
                default:
                    View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item4, parent, false);
                    return new MenuItemViewHolder(menuItemLayoutView);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) populateNativeAdView((UnifiedNativeAd) mRecyclerViewItems.get(position), ((UnifiedNativeAdViewHolder) holder).getAdView());
            else {

                // The sticker index comes from the parallel positions list, not from the
                // placeholder in mRecyclerViewItems.
                final int position_original = (Integer) mRecyclerViewItems_positions.get(position);
                final MenuItemViewHolder menuholder = (MenuItemViewHolder) holder;
                try {

                    // For a URL whose file is not on disk yet, framepaths.get throws; the catch
                    // logs it and the step that hides progress_circular is skipped.
                    if (position_original < Resource_Class.birthday_stickers.length) {
                        Glide.with(context).load(Resource_Class.birthday_stickers[position_original]).into(menuholder.menuItemImage);
                        menuholder.progress_circular.setVisibility(View.GONE);
                    } else {

                        int new_position = position_original - Resource_Class.birthday_stickers.length;
                        Glide.with(context).load(framepaths.get(new_position)).into(menuholder.menuItemImage);
                        menuholder.progress_circular.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                menuholder.menuItemImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position_original < Resource_Class.birthday_stickers.length) {

                            Intent intent = new Intent();
                            intent.putExtra("type", "position");
                            intent.putExtra("position", position_original);
                            setResult(Activity.RESULT_OK, intent);
                            finish();

                        } else {

                            int new_position = position_original - Resource_Class.birthday_stickers.length;

                            // A tap on a sticker that is not downloaded yet does nothing, because
                            // its path does not exist in framepaths.
                            if (framepaths.size() > new_position) {

                                String path = framepaths.get(new_position);
                                Intent intent = new Intent();
                                intent.putExtra("type", "path");
                                intent.putExtra("path", path);
                                setResult(Activity.RESULT_OK, intent);
                                finish();

                            }

                        }

                    }
                });

            }


        }

        /*
         * This method populates an adView with a {@link NativeAd}, by filling up all the views in
         * the NativeAdView with the corresponding components of the ad.
         */
        private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
            // Set the media view.
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
            // Sets adjustViewBounds on any ImageView that the media view adds, so ad images keep
            // their aspect ratio.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = ((ImageView) child);
                        imageView.setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());


            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // Optional assets are hidden when the ad does not provide them.
            NativeAd.Image icon = nativeAd.getIcon();

            // INVISIBLE rather than GONE keeps the space of a missing asset, so the ad layout does
            // not shift.
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }



            // Comes last, after every asset view has been filled in.
            adView.setNativeAd(nativeAd);
        }


        class MenuItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView menuItemImage;
            private TextView progress_circular;

            MenuItemViewHolder(View itemView) {
                super(itemView);
                menuItemImage = itemView.findViewById(R.id.imageview);
                progress_circular = itemView.findViewById(R.id.progress_circular);
                // Same one-third-width square cell as the offline holder, but progress_circular is
                // left visible until a successful bind hides it.
                menuItemImage.getLayoutParams().height = (displayMetrics.widthPixels / 3);
            }
        }
    }


}
