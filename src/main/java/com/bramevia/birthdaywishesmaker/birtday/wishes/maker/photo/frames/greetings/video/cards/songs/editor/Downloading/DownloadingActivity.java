/*
 * Shows a two-column grid of templates (frames, cakes or greetings, chosen by the intent's type)
 * built from images bundled as resources plus downloadable images listed in a JSON catalog.
 * onCreate picks one source: fetch the catalog with Volley, read the cached copy from a text file,
 * or use only local files. The catalog is saved to disk and parsed into index-parallel id, frame
 * URL and thumbnail URL lists on Resource_Class, and missing thumbnails are fetched on a thread
 * pool whose Handler messages refresh the grid. validatenames pairs thumbnail files with frame
 * files of the same base name, and both adapters order rows as static images, then found items,
 * then not-found items. Tapping a ready item decodes it into Resource_Class.finalframe and opens
 * FramesActivity or CakesActivity, while tapping a not-found item downloads and saves its full
 * image first.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Downloading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_cakes.CakesActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_frames.FramesActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.KprogressHUD.KProgressHUD;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Resource_Class;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.SplashScreenActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.StartActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.UnifiedNativeAdViewHolder;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so each LongThread task can report back through new Handler(this).
 * Those messages arrive in handleMessage on the thread whose Looper created the handler, which is
 * the thread that called downloadthumbnails.
 */
public class DownloadingActivity extends AppCompatActivity implements Handler.Callback {
    /**
     * Fixed-size pool built in onCreate that runs the thumbnail downloads. onDestroy shuts it
     * down.
     */
    public ThreadPoolExecutor threadPoolExecutor;
    /**
     * Last catalog parsed by readFromFile. It is replaced on every read.
     */
    private JSONObject json;

    Intent intent;
    DisplayMetrics dm;
    RecyclerView recyclerView;
    private Bitmap myBitmap;
    /**
     * Both defaults are overwritten from the intent extras in onCreate. type is the JSON array
     * key, the hidden per-type folder name and the cell shape. format is the file extension
     * appended to item names, and it picks PNG or JPEG when saving.
     */
    String type = "SquareFrame";
    String format = ".png";
    /**
     * Static, and refreshed from StartActivity.mNativeAds before each adapter choice.
     * insertUnifiedAds uses it as the bound for random.nextInt, so it must be positive there.
     */
    public static int NUMBER_OF_ADS = 0;
    /**
     * Incremented once per thumbnail message that handleMessage receives.
     */
    private int curCount;
    private DownloadingAdapterOnline1 downloadingAdapterOnline1;
    /**
     * insertUnifiedAds and insertUnifiedAds2 place an ad at every list index divisible by this
     * value, counted after earlier ads are inserted.
     */
    public static int ITEMS_PER_AD = 13;

    /**
     * Cache file for the raw catalog response. Its presence decides whether onCreate reads locally
     * or fetches.
     */
    String filePath = Resource_Class.mainFolder + File.separator + "bvmwmdata.txt";
    RequestQueue requestQueue;
    JsonObjectRequest jsonObjectRequest;
    DownloadingAdapterOffline downloadingAdapterOffline;
    KProgressHUD progressHud;

    /**
     * Row model for DownloadingAdapterOnline1. It holds Integer placeholders for template rows and
     * ad objects for ad rows. The list below is index-parallel to it and maps each row to its
     * original item index, with 0 stored for ad rows.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private List<Object> mRecyclerViewItems_positions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading_);
        // The HUD is shown only while the catalog request runs. getfromjson shows it and both
        // Volley listeners dismiss it.
        progressHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_DETERMINATE)
                .setLabel("Loading Images...")
                .setDimAmount(0.5f);
        intent = getIntent();
        // The launching intent must carry extras with "type" and "format". Without extras
        // getExtras() returns null and this line throws.
        type = intent.getExtras().getString("type");
        format = intent.getExtras().getString("format");


        Toolbar toolbar = findViewById(R.id.downloading_toolbar);
        setSupportActionBar(toolbar);
        // The three checks run in order and none returns early. A type that contains more than one
        // keyword therefore gets the title of the last one that matches.
        if (type.contains("Cake")) {
            getSupportActionBar().setTitle("Select Birthday Cake");
        }
        if (type.contains("Frame")) {
            getSupportActionBar().setTitle("Select Birthday Frame");
        }
        if (type.contains("Greeting")) {
            getSupportActionBar().setTitle("Select Birthday Greeting");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        // Core and maximum size are both twice the processor count, so 4 cores give 8 threads.
        // With an unbounded LinkedBlockingQueue, extra tasks wait in the queue and never add
        // threads.
        int cpuCount = Runtime.getRuntime().availableProcessors();
        int count = cpuCount * 2;
        threadPoolExecutor = new ThreadPoolExecutor(count, count, 60, TimeUnit.SECONDS, new LinkedBlockingQueue());
        dm = getResources().getDisplayMetrics();
        recyclerView = findViewById(R.id.recyclerview);
        // Plain two-column grid used by the offline adapter. setOnlineAdapter replaces it with one
        // whose span lookup makes ad rows full width.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));

        // Creates the hidden per-type folders before anything lists them or saves into them.
        createFolder();

        // First scan of the local folders. It fills the name and path lists before any catalog is
        // parsed, so validatenames always has lists to read.
        getthumbnailnames();
        getframenames();
        // On a first run the catalog is fetched when online. Offline, the cached file is read if
        // present, and otherwise only local files are shown. On later runs the cached file wins,
        // and a fetch happens only when there is no cache and the network is up. Later runs with
        // neither a cache nor a network set no adapter here.
        if (Resource_Class.isfirsttime) {
            if (Resource_Class.isNetworkAvailable(DownloadingActivity.this)) {
                // getfromjson creates requestQueue and jsonObjectRequest, so it must run before
                // they are used on the next line.
                getfromjson();
                requestQueue.add(jsonObjectRequest);
            } else {
                if (new File(filePath).exists()) {
                    readFromFile(type);
                } else {
                    setOfflineAdapter();
                }
            }
        } else {
            if (new File(filePath).exists()) {
                readFromFile(type);
            } else {
                if (Resource_Class.isNetworkAvailable(DownloadingActivity.this)) {
                    getfromjson();
                    requestQueue.add(jsonObjectRequest);
                }
            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so both exits share the interstitial
        // logic.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When an interstitial exists, its listener is replaced each time back is pressed. Closing
        // the ad then finishes this screen, increments adCount, restarts the shared countdown
        // timer and loads the next ad.
        if (SplashScreenActivity.interstitial != null) {
            SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    StartActivity.pushtofirebaseanalytics(DownloadingActivity.this.getApplicationContext(), "Backpress Ad " + type + " Click", type + " Ad Close", "Interstitial");
                    finish();
                    SplashScreenActivity.adCount++;
                    SplashScreenActivity.mCountDownTimer.start();
                    SplashScreenActivity.interstitial.loadAd(SplashScreenActivity.adRequest);
                }
            });
        } else {
            finish();
        }
        // An interstitial is shown in two cases: before the timer has completed while no ad has
        // been shown yet (adCount 0), or after it has completed once at least one ad has been
        // shown. If it is not loaded yet, the screen finishes at once instead.
        if (SplashScreenActivity.timeCompleted == false && SplashScreenActivity.adCount == 0) {
            if (SplashScreenActivity.interstitial != null) {
                if (SplashScreenActivity.interstitial.isLoaded()) {
                    SplashScreenActivity.interstitial.show();
                } else {
                    finish();
                }
            }
        } else if (SplashScreenActivity.timeCompleted == true && SplashScreenActivity.adCount > 0) {
            if (SplashScreenActivity.interstitial != null) {
                if (SplashScreenActivity.interstitial.isLoaded()) {
                    SplashScreenActivity.interstitial.show();
                } else {
                    finish();
                }
            }
        } else if (SplashScreenActivity.interstitial != null) {
            // without an interstitial the activity was already finished above
            finish();
        }
    }

    /**
     * Replaces the cache file: parent folders are created, any old file is deleted and the whole
     * string is written. Exceptions are only logged, and the stream is closed in finally even
     * after a failed write.
     */
    private void writeToFile(String data) {
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(filePath);
            file.getParentFile().mkdirs();
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            // getBytes() encodes with the platform default charset, and readFromFile decodes with
            // FileReader, which also uses the default.
            fileOutputStream.write(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the whole cache file, restoring a newline after each line, and parses it into one
     * JSONObject. The three Resource_Class lists are then rebuilt from the array under the given
     * key. Each entry must have string fields "id", "frameurl" and "thumbnail", or JSONException
     * moves to the offline path.
     */
    public void readFromFile(String type) {
        try {
            File file = new File(filePath);
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append('\n');
            }
            bufferedReader.close();
            json = new JSONObject(stringBuilder.toString());
            // The activity's type string is the key of the JSON array to use. A missing key throws
            // JSONException, which is logged, and the files on disk are shown instead.
            JSONArray jsonArray = this.json.getJSONArray(type);
            // New lists replace the old ones, so a re-read never appends to the entries of an
            // earlier parse.
            Resource_Class.frame_urls = new ArrayList<>();
            Resource_Class.ids = new ArrayList<>();
            Resource_Class.thumbnail_urls = new ArrayList<>();
            // The three lists stay index-parallel: index i in ids, frame_urls and thumbnail_urls
            // all come from catalog entry i.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                String id = c.getString("id");
                String frameurl = c.getString("frameurl");
                String thumbnail = c.getString("thumbnail");
                Resource_Class.frame_urls.add(frameurl);
                Resource_Class.ids.add(id);
                Resource_Class.thumbnail_urls.add(thumbnail);
            }
            // Rescans and validates with isshowdata true, so the grid shows local files right away
            // before any thumbnail download starts.
            getframenames();
            getthumbnailnames();
            validatenames(true);
            // Equal counts mean every catalog thumbnail is already on disk, and the grid is
            // rebuilt once more. Otherwise, online, every thumbnail is queued for download. For
            // example, 20 catalog entries and 15 thumbnail files start the download when online
            // and fall back to setOfflineAdapter when offline.
            if (Resource_Class.thumbnailpaths.size() == Resource_Class.thumbnail_urls.size()) {
                getframenames();
                getthumbnailnames();
                validatenames(true);
            } else {
                if (Resource_Class.isNetworkAvailable(DownloadingActivity.this)) {
                    downloadthumbnails();
                } else {
                    setOfflineAdapter();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            setOfflineAdapter();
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
        // The thumbnail pool and the JSON request queue end with the screen.
        threadPoolExecutor.shutdown();
        // requestQueue exists only when getfromjson ran during this screen's life.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Builds two hidden subfolders per type under Resource_Class.mainFolder. For type
     * "SquareFrame" they are ".Thumbnails/.SquareFrame" for previews and ".Frames/.SquareFrame"
     * for full images. mkdirs also creates any missing parents.
     */
    private void createFolder() {
        if (Resource_Class.mainFolder.exists() == false) {
            Resource_Class.mainFolder.mkdirs();
        }
        String thumbnailDirString = Resource_Class.mainFolder + File.separator + ".Thumbnails" + File.separator + "." + type;
        String framesDirString = Resource_Class.mainFolder + File.separator + ".Frames" + File.separator + "." + type;
        File thumbnail = new File(thumbnailDirString);
        File frames = new File(framesDirString);
        if (thumbnail.exists() == false) {
            thumbnail.mkdirs();
        }
        if (frames.exists() == false) {
            frames.mkdirs();
        }
    }

    /**
     * Prepares a GET for the JSON at Resource_Class.link and shows the HUD. Callers must add
     * jsonObjectRequest to requestQueue to send it. Volley delivers both listeners on the main
     * thread.
     */
    private void getfromjson() {
        progressHud.show();
        requestQueue = Volley.newRequestQueue(this);

        jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, Resource_Class.link, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Clearing the flag makes later visits in this process prefer the cached
                        // file over a new fetch.
                        Resource_Class.isfirsttime = false;


                        if (progressHud.isShowing())
                            progressHud.dismiss();
                        // The response is written to disk before it is parsed. readFromFile then
                        // reads it back, so the fetched and cached paths share one parser.
                        writeToFile(response.toString());
                        readFromFile(type);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any request error the HUD closes, a toast appears and the screen
                        // finishes. This screen has no partial or retry state.
                        if (progressHud.isShowing())
                            progressHud.dismiss();
                        Toast.makeText(DownloadingActivity.this, "Try After Some Time", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }

    /**
     * Refreshes the found and not-found lists and the current adapters, then queues one LongThread
     * for each catalog entry, including entries whose thumbnail already exists. Each task gets its
     * index, thumbnail URL, id, type and format, plus a new Handler bound to the calling thread's
     * Looper for its completion message.
     */
    public void downloadthumbnails() {
        getthumbnailnames();
        getframenames();
        validatenames(false);
        for (int i = 0; i < Resource_Class.thumbnail_urls.size(); i++) {
            String url = Resource_Class.thumbnail_urls.get(i);
            String id = Resource_Class.ids.get(i);
            threadPoolExecutor.execute(new LongThread(DownloadingActivity.this, i, url, id, new Handler(this), type, format, true, false, false));
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Each message rescans both folders and runs validatenames(false). That updates the static
        // lists and notifies whichever adapters exist without building new ones. Returning true
        // marks the message as handled.
        curCount++;
        int total = Resource_Class.frame_urls.size();
        getthumbnailnames();
        getframenames();
        validatenames(false);
        return true;
    }


    /**
     * Saves a downloaded frame as ImageName in the per-type ".Frames" folder, as PNG when format
     * is ".png" and as JPEG otherwise, at quality 100. A write failure is logged, and the media
     * scan is still requested with an empty completion callback.
     */
    private void SaveImageToStorage(String ImageName, Bitmap bitmap) {

        File path = new File(Resource_Class.mainFolder + File.separator + ".Frames" + File.separator + "." + type);
        File image = new File(path, ImageName);
        try {
            FileOutputStream fileoutputstream = new FileOutputStream(image);
            if (format.equals(".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileoutputstream);
            }
            fileoutputstream.flush();
            fileoutputstream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(this, new String[]{image.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });
    }

    /**
     * Lists the per-type thumbnail folder and stores each file's name up to the first dot together
     * with its absolute path, index-parallel. For example "12.png" becomes name "12". The folder
     * path is built from a literal folder name, not from mainFolder. A file name with no dot makes
     * indexOf return -1, and substring then throws.
     */
    public void getthumbnailnames() {
        Resource_Class.thumbnailnames = new ArrayList<>();
        Resource_Class.thumbnailpaths = new ArrayList<>();
        File directory = new File(Environment.getExternalStorageDirectory(), "/Birthday Wishes Maker/.Thumbnails/." + type + "/");
        if (directory.isDirectory()) {
            // Resource_Class.listFile is shared with getframenames, and each scan overwrites it.
            // Thumbnails keep the order listFiles returns, with no sorting.
            Resource_Class.listFile = directory.listFiles();
            for (File file : Resource_Class.listFile) {
                String fileName = file.getName();
                String name = fileName.substring(0, fileName.indexOf("."));
                Resource_Class.thumbnailnames.add(name);
                Resource_Class.thumbnailpaths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Same scan as getthumbnailnames but over the ".Frames" folder. Files are sorted first, so
     * framenames and framepaths run newest first.
     */
    public void getframenames() {
        Resource_Class.framenames = new ArrayList<>();
        Resource_Class.framepaths = new ArrayList<>();
        File directory = new File(Environment.getExternalStorageDirectory(), "/Birthday Wishes Maker/.Frames/." + type + "/");
        if (directory.isDirectory()) {
            Resource_Class.listFile = directory.listFiles();
            // Descending by lastModified: a file changed at 200 sorts before one changed at 100
            // because compare returns -1. Equal times keep their relative order, since Arrays.sort
            // on objects is stable.
            Arrays.sort(Resource_Class.listFile, new Comparator() {
                public int compare(Object o1, Object o2) {

                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return +1;
                    } else {
                        return 0;
                    }
                }

            });

            for (File file : Resource_Class.listFile) {
                String fileName = file.getName();
                String name = fileName.substring(0, fileName.indexOf("."));
                Resource_Class.framenames.add(name);
                Resource_Class.framepaths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * isshowdata true builds and sets a new adapter. isshowdata false only refreshes adapters that
     * already exist, which download callbacks rely on.
     */
    public void validatenames(boolean isshowdata) {
        // Splits thumbnails by whether a frame file with the same base name exists, and gives each
        // unmatched name its catalog frame URL. For example, thumbnails 1, 2 and 3 with only frame
        // 2 on disk give namesfound [2] and namesnotfound [1, 3]. frame_urls_final then holds the
        // frameurl of ids 1 and 3 in that order. Every list is rebuilt from scratch on each call.
        Resource_Class.pathsnotfound = new ArrayList<>();
        Resource_Class.pathsfound = new ArrayList<>();
        Resource_Class.namesfound = new ArrayList<>();
        Resource_Class.namesnotfound = new ArrayList<>();
        Resource_Class.frame_urls_final = new ArrayList<>();

        // thumbnailnames and thumbnailpaths are index-parallel, so the same i picks a name and its
        // path.
        for (int i = 0; i < Resource_Class.thumbnailnames.size(); i++) {
            if (Resource_Class.framenames.contains(Resource_Class.thumbnailnames.get(i))) {
                Resource_Class.pathsfound.add(Resource_Class.thumbnailpaths.get(i));
                Resource_Class.namesfound.add(Resource_Class.thumbnailnames.get(i));
            } else {
                Resource_Class.pathsnotfound.add(Resource_Class.thumbnailpaths.get(i));
                Resource_Class.namesnotfound.add(Resource_Class.thumbnailnames.get(i));
            }
        }

        for (int j = 0; j < Resource_Class.namesnotfound.size(); j++) {
            String currentname = Resource_Class.namesnotfound.get(j);
            // Any exception from the lookup, such as a shorter ids list, is logged. The null fill
            // below then keeps the lists aligned.
            try {
                for (int p = 0; p < Resource_Class.frame_urls.size(); p++) {
                    // The frame URL of the JSON entry whose id is the thumbnail name is taken
                    // (ids and frame_urls are index-parallel), and the loop stops there.
                    if (Resource_Class.ids.get(p).equals(currentname)) {
                        Resource_Class.frame_urls_final.add(Resource_Class.frame_urls.get(p));
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A name with no entry gets null, so frame_urls_final stays parallel to namesnotfound.
            if (Resource_Class.frame_urls_final.size() == j) {
                Resource_Class.frame_urls_final.add(null);
            }
        }

        // With the network up, the online adapter is used when native ads are loaded or the
        // native-install flag is set, and the offline adapter otherwise. Offline always uses
        // DownloadingAdapterOffline.
        if (isshowdata) {
            if (Resource_Class.isNetworkAvailable(DownloadingActivity.this)) {

                NUMBER_OF_ADS = StartActivity.mNativeAds.size();

                if (NUMBER_OF_ADS <= 0 && StartActivity.isNativeInstall == false) {
                    downloadingAdapterOffline = new DownloadingAdapterOffline();
                    recyclerView.setAdapter(downloadingAdapterOffline);
                } else {
                    // The row count is catalog entries plus bundled images. For example, 20
                    // catalog entries and 5 static images give 25 template rows before ads are
                    // inserted.
                    setOnlineAdapter(Resource_Class.frame_urls.size() + Resource_Class.getstaticimages(type).length);
                }
            } else {
                downloadingAdapterOffline = new DownloadingAdapterOffline();
                recyclerView.setAdapter(downloadingAdapterOffline);
            }
        } else {
            // Refresh mode leaves the adapter objects and scroll position in place and only
            // re-binds rows.
            if (downloadingAdapterOnline1 != null)
                downloadingAdapterOnline1.notifyDataSetChanged();
            if (downloadingAdapterOffline != null)
                downloadingAdapterOffline.notifyDataSetChanged();
        }

    }

    /**
     * Rescans and validates with isshowdata true. validatenames still picks the adapter, so this
     * can end with the online adapter when the network and ads are available.
     */
    public void setOfflineAdapter() {

        getframenames();
        getthumbnailnames();
        validatenames(true);
    }

    /**
     * Rebuilds mRecyclerViewItems and installs the online adapter with a span lookup. Loaded
     * native ads take priority, and the single StartActivity.adviewNative is the fallback. If
     * neither applies, the items stay cleared and the adapter is not changed.
     */
    public void setOnlineAdapter(int count) {
        mRecyclerViewItems.clear();
        recyclerView.setHasFixedSize(true);
        recyclerView.setVisibility(View.VISIBLE);
        NUMBER_OF_ADS = StartActivity.mNativeAds.size();
        if (NUMBER_OF_ADS > 0) {
            insertUnifiedAds(count);
            downloadingAdapterOnline1 = new DownloadingAdapterOnline1(this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            // Template rows fill one of the two columns, and ad rows span both.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (downloadingAdapterOnline1.getItemViewType(position)) {
                        case DownloadingAdapterOnline1.MENU_ITEM_VIEW_TYPE:
                            return 1;
                        case DownloadingAdapterOnline1.UNIFIED_NATIVE_AD_VIEW_TYPE:
                            return 2;
                        default:
                            return -1;
                    }
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(downloadingAdapterOnline1);
        } else if (StartActivity.isNativeInstall) {
            insertUnifiedAds2(count);
            downloadingAdapterOnline1 = new DownloadingAdapterOnline1(this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (downloadingAdapterOnline1.getItemViewType(position)) {
                        case DownloadingAdapterOnline1.MENU_ITEM_VIEW_TYPE:
                            return 1;
                        case DownloadingAdapterOnline1.UNIFIED_NATIVE_AD_VIEW_TYPE:
                            return 2;
                        default:
                            return -1;
                    }
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(downloadingAdapterOnline1);
        }
    }

    /**
     * Adds Integer placeholders 0 to count-1, then walks the growing list and inserts a randomly
     * chosen native ad at each index divisible by ITEMS_PER_AD. Each insert grows the loop bound.
     * For count 25 the ads land at 0, 13 and 26, with 12 templates between them. The same ad
     * object can fill more than one slot.
     */
    private void insertUnifiedAds(int count) {
        for (int i = 0; i < count; i++) {
            mRecyclerViewItems.add(i);
            // add(i, i) inserts at index i, recording i as the original position of the row at i.
            mRecyclerViewItems_positions.add(i, i);
        }
        Random random = new Random();
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            if (i % ITEMS_PER_AD == 0) {
                Object object = StartActivity.mNativeAds.get(random.nextInt(NUMBER_OF_ADS));
                mRecyclerViewItems.add(i, object);
                // An ad row records 0 in the positions list. Later template rows move down, so
                // each keeps its original index.
                mRecyclerViewItems_positions.add(i, 0);
            }
        }
    }

    /**
     * Same layout as insertUnifiedAds, but every ad slot holds the same StartActivity.adviewNative
     * object and no random choice is made.
     */
    private void insertUnifiedAds2(int count) {
        for (int i = 0; i < count; i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);
        }
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            if (i % ITEMS_PER_AD == 0) {
                mRecyclerViewItems.add(i, StartActivity.adviewNative);
                mRecyclerViewItems_positions.add(i, 0);
            }
        }
    }

    /**
     * Grid without ads. Row order is bundled images, then found items, then not-found items, and
     * the row count is the sum of the three group sizes.
     */
    public class DownloadingAdapterOffline extends RecyclerView.Adapter<DownloadingAdapterOffline.MyViewHolder> {

        private LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        /**
         * 1000 marks that no row has been tapped. A tap stores that row's position, and the next
         * bind shows the progress overlay on it.
         */
        int animPosition = 1000;

        @Override
        public DownloadingActivity.DownloadingAdapterOffline.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.recycler_item3, null);
            return new DownloadingActivity.DownloadingAdapterOffline.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final DownloadingActivity.DownloadingAdapterOffline.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // Position mapping: with 5 static images, 3 found and 4 not-found, rows 0–4 are static
            // and rows 5–7 found, and rows 8–11 are not-found. Row 9 gives adjusted 4, which
            // indexes pathsnotfound at 4 − 3 = 1.
            if (position < Resource_Class.getstaticimages(type).length) {
                Glide.with(getApplicationContext()).load(Resource_Class.getstaticimages(type)[position]).into(holder.menuItemImage);
                holder.download_iv.setVisibility(View.GONE);
                holder.progress_circular.setVisibility(View.GONE);
            } else {
                int position_adjusted = position - Resource_Class.getstaticimages(type).length;

                if (position_adjusted < Resource_Class.pathsfound.size()) {
                    Glide.with(getApplicationContext()).load(Resource_Class.pathsfound.get(position_adjusted)).into(holder.menuItemImage);
                    holder.download_iv.setVisibility(View.GONE);
                    holder.progress_circular.setVisibility(View.GONE);
                } else {
                    Glide.with(getApplicationContext()).load(Resource_Class.pathsnotfound.get(position_adjusted - Resource_Class.pathsfound.size())).into(holder.menuItemImage);
                    // The download button shows only on rows whose full image is not yet in the
                    // ".Frames" folder.
                    holder.download_iv.setVisibility(View.VISIBLE);
                    holder.progress_circular.setVisibility(View.GONE);
                }
            }
            // Only the last tapped row gets the slide-in progress overlay. Every other row hides
            // it, so a recycled view does not keep a stale overlay.
            if (position == animPosition) {
                holder.progress_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right));
                holder.progress_layout.setVisibility(View.VISIBLE);
            } else {
                holder.progress_layout.setVisibility(View.GONE);
            }
            holder.menuItemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A static row decodes its resource id straight into
                    // Resource_Class.finalframe. The three frame types open FramesActivity, and
                    // every other type opens CakesActivity. This screen finishes in both cases.
                    if (position < Resource_Class.getstaticimages(type).length) {


                        Resource_Class.finalframe = BitmapFactory.decodeResource(getResources(), Resource_Class.getstaticimages(type)[position]);
                        if (type.equals("VerticalFrame") || type.equals("SquareFrame") || type.equals("HorizontalFrame")) {
                            getframenames();
                            getthumbnailnames();
                            Intent i = new Intent(DownloadingActivity.this, FramesActivity.class);
                            i.putExtra("type", type);
                            i.putExtra("format", format);
                            startActivity(i);
                            finish();
                        } else {
                            getframenames();
                            getthumbnailnames();
                            Intent i = new Intent(DownloadingActivity.this, CakesActivity.class);
                            i.putExtra("type", type);
                            i.putExtra("format", format);
                            startActivity(i);
                            finish();
                        }
                    } else {
                        int position_adjusted = position - Resource_Class.getstaticimages(type).length;
                        // animPosition is set before the network check, but the row is redrawn
                        // with its overlay only when online.
                        animPosition = position;
                        if (position_adjusted > Resource_Class.namesfound.size() - 1) {
                            String fileName = Resource_Class.namesnotfound.get(position_adjusted - Resource_Class.namesfound.size()) + format;
                            // The same offset indexes namesnotfound and frame_urls_final. Both
                            // lists line up, since validatenames adds null for an unmatched name.
                            String downloadUrl = Resource_Class.frame_urls_final.get(position_adjusted - Resource_Class.namesfound.size());

                            if (Resource_Class.isNetworkAvailable(DownloadingActivity.this)) {
                                notifyItemChanged(animPosition);
                                new DownloadImage(downloadUrl, fileName).execute();
                            } else {
                                Toast.makeText(DownloadingActivity.this, "Please connect to internet...", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            String fileName = Resource_Class.namesfound.get(position_adjusted) + format;

                            // A found row decodes the full image from the per-type ".Frames"
                            // folder, using the name plus format as the file name.
                            Resource_Class.finalframe = BitmapFactory.decodeFile(new File(Resource_Class.mainFolder + File.separator + ".Frames" + File.separator + "." + type) + File.separator + fileName);
                            if (type.equals("VerticalFrame") || type.equals("SquareFrame") || type.equals("HorizontalFrame")) {
                                getframenames();
                                getthumbnailnames();
                                Intent i = new Intent(DownloadingActivity.this, FramesActivity.class);
                                i.putExtra("type", type);
                                i.putExtra("format", format);
                                startActivity(i);
                                finish();
                            } else {
                                getframenames();
                                getthumbnailnames();
                                Intent i = new Intent(DownloadingActivity.this, CakesActivity.class);
                                i.putExtra("type", type);
                                i.putExtra("format", format);
                                startActivity(i);
                                finish();
                            }
                        }


                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return Resource_Class.pathsfound.size() + Resource_Class.pathsnotfound.size() + Resource_Class.getstaticimages(type).length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageButton download_iv;
            private ImageView menuItemImage;
            private RelativeLayout progress_layout;
            private ProgressBar progress_circular;

            MyViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                menuItemImage = itemLayoutView.findViewById(R.id.imageview);
                download_iv = itemLayoutView.findViewById(R.id.download_iv);
                progress_layout = itemLayoutView.findViewById(R.id.progress_layout);
                progress_circular = itemLayoutView.findViewById(R.id.progress_circular);
                // Cells are half the screen wide, with height set by the type's shape. On a 1080
                // px wide screen they are 540×360 for horizontal types, 540×540 for square and
                // 540×810 for vertical. Any other type keeps the layout's own size.
                if (type.equals("HorizontalFrame") || type.equals("HorizontalCake") || type.equals("HorizontalGreeting")) {
                    menuItemImage.getLayoutParams().width = dm.widthPixels / 2;
                    menuItemImage.getLayoutParams().height = dm.widthPixels / 3;
                }
                if (type.equals("SquareFrame") || type.equals("SquareCake") || type.equals("SquareGreeting")) {
                    menuItemImage.getLayoutParams().width = dm.widthPixels / 2;
                    menuItemImage.getLayoutParams().height = dm.widthPixels / 2;
                }

                if (type.equals("VerticalFrame") || type.equals("VerticalCake") || type.equals("VerticalGreeting")) {
                    menuItemImage.getLayoutParams().width = dm.widthPixels / 2;
                    menuItemImage.getLayoutParams().height = dm.widthPixels * 3 / 4;
                }


            }
        }
    }

    /**
     * Grid that interleaves ads with templates. Its rows come from mRecyclerViewItems, and each
     * template row is mapped back to the static, found and not-found order through
     * mRecyclerViewItems_positions.
     */
    public class DownloadingAdapterOnline1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int MENU_ITEM_VIEW_TYPE = 0;
        public static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
        int animPosition = 1000;

        Context context;
        DisplayMetrics dm;

        public DownloadingAdapterOnline1(Context context) {
            this.context = context;
            dm = context.getResources().getDisplayMetrics();
        }

        @Override
        public int getItemCount() {
            return mRecyclerViewItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only objects that are UnifiedNativeAd instances become ad rows. Every other object,
            // including the Integer placeholders, is bound as a template row.
            Object recyclerViewObject = mRecyclerViewItems.get(position);
            if (recyclerViewObject instanceof UnifiedNativeAd) {
                return UNIFIED_NATIVE_AD_VIEW_TYPE;
            }
            return MENU_ITEM_VIEW_TYPE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case UNIFIED_NATIVE_AD_VIEW_TYPE:
                    View nativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
                    return new UnifiedNativeAdViewHolder(nativeLayoutView);
                case MENU_ITEM_VIEW_TYPE:
                default:
                    View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item3, parent, false);
                    return new MenuItemViewHolder(menuItemLayoutView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType != UNIFIED_NATIVE_AD_VIEW_TYPE) {
                // Translates the row to the original item index, so ads inserted above a row do
                // not shift which template it shows.
                final int position_original = (Integer) mRecyclerViewItems_positions.get(position);
                final MenuItemViewHolder mViewHolder = (MenuItemViewHolder) holder;
                try {
                    if (position_original < Resource_Class.getstaticimages(type).length) {
                        Glide.with(context).load(Resource_Class.getstaticimages(type)[position_original]).into(mViewHolder.menuItemImage);
                        mViewHolder.download_iv.setVisibility(View.GONE);
                        mViewHolder.progress_circular.setVisibility(View.GONE);
                    } else {
                        int position_adjusted = position_original - Resource_Class.getstaticimages(type).length;

                        if (position_adjusted < Resource_Class.pathsfound.size()) {
                            Glide.with(context).load(Resource_Class.pathsfound.get(position_adjusted)).into(mViewHolder.menuItemImage);
                            mViewHolder.download_iv.setVisibility(View.GONE);
                            mViewHolder.progress_circular.setVisibility(View.GONE);
                        } else {
                            Glide.with(context).load(Resource_Class.pathsnotfound.get(position_adjusted - Resource_Class.pathsfound.size())).into(mViewHolder.menuItemImage);
                            mViewHolder.download_iv.setVisibility(View.VISIBLE);
                            mViewHolder.progress_circular.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (position == animPosition) {
                    mViewHolder.progress_layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right));
                    mViewHolder.progress_layout.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.progress_layout.setVisibility(View.GONE);
                }
                mViewHolder.menuItemImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Same routing as the offline adapter, except an analytics event is
                            // sent before a static item opens the editor.
                            if (position_original < Resource_Class.getstaticimages(type).length) {
                                Resource_Class.finalframe = BitmapFactory.decodeResource(getResources(), Resource_Class.getstaticimages(type)[position_original]);
                                if (type.equals("VerticalFrame") || type.equals("SquareFrame") || type.equals("HorizontalFrame")) {
                                    StartActivity.pushtofirebaseanalytics(getApplicationContext(), "Select Birthday " + type + " Click", type + " Click Button", "Button");
                                    Intent i = new Intent(DownloadingActivity.this, FramesActivity.class);
                                    i.putExtra("type", type);
                                    i.putExtra("format", format);
                                    startActivity(i);
                                    finish();
                                } else {
                                    StartActivity.pushtofirebaseanalytics(getApplicationContext(), "Select Birthday " + type + " Click", type + " Click Button", "Button");
                                    Intent i = new Intent(DownloadingActivity.this, CakesActivity.class);
                                    i.putExtra("type", type);
                                    i.putExtra("format", format);
                                    startActivity(i);
                                    finish();
                                }
                            } else {
                                int position_adjusted = position_original - Resource_Class.getstaticimages(type).length;

                                // Not-found rows start the download here without the connectivity
                                // check the offline adapter makes. A failed download is reported
                                // by DownloadImage.
                                if (position_adjusted > Resource_Class.namesfound.size() - 1) {
                                    String fileName = Resource_Class.namesnotfound.get(position_adjusted - Resource_Class.namesfound.size()) + format;
                                    String downloadUrl = Resource_Class.frame_urls_final.get(position_adjusted - Resource_Class.namesfound.size());
                                    System.out.println("Urllllllll=" + downloadUrl);
                                    System.out.println("Urllllllll=" + fileName);
                                    animPosition = position;
                                    notifyItemChanged(animPosition);
                                    new DownloadImage(downloadUrl, fileName).execute();
                                } else {
                                    String fileName = Resource_Class.namesfound.get(position_adjusted) + format;

                                    Resource_Class.finalframe = BitmapFactory.decodeFile(new File(Resource_Class.mainFolder + File.separator + ".Frames" + File.separator + "." + type) + File.separator + fileName);
                                    if (type.equals("VerticalFrame") || type.equals("SquareFrame") || type.equals("HorizontalFrame")) {
                                        getframenames();
                                        getthumbnailnames();
                                        Intent i = new Intent(DownloadingActivity.this, FramesActivity.class);
                                        i.putExtra("type", type);
                                        i.putExtra("format", format);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        getframenames();
                                        getthumbnailnames();
                                        Intent i = new Intent(DownloadingActivity.this, CakesActivity.class);
                                        i.putExtra("type", type);
                                        i.putExtra("format", format);
                                        startActivity(i);
                                        finish();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Ad rows are bound only when getItemViewType found a UnifiedNativeAd, so this
                // cast matches.
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) mRecyclerViewItems.get(position);
                populateNativeAdView(nativeAd, ((UnifiedNativeAdViewHolder) holder).getAdView());
            }
        }

        /**
         * Fills the ad layout's views from the ad's assets. Child images of the media view get
         * adjustViewBounds so they keep their aspect ratio. Headline, body and call-to-action are
         * always set. Icon, price, store and rating are hidden with INVISIBLE, which keeps their
         * space, when the ad leaves them null. setNativeAd is called last, after every view is
         * filled.
         */
        private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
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

            NativeAd.Image icon = nativeAd.getIcon();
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

            adView.setNativeAd(nativeAd);
        }

        /**
         * Holds the same four views as the offline holder, sized by the same shape rules but using
         * the adapter's own DisplayMetrics.
         */
        public class MenuItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView menuItemImage;
            private ImageButton download_iv;
            private RelativeLayout progress_layout;
            private ProgressBar progress_circular;

            MenuItemViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                menuItemImage = itemLayoutView.findViewById(R.id.imageview);
                download_iv = itemLayoutView.findViewById(R.id.download_iv);
                progress_layout = itemLayoutView.findViewById(R.id.progress_layout);
                progress_circular = itemLayoutView.findViewById(R.id.progress_circular);
                if (type.equals("HorizontalFrame") || type.equals("HorizontalCake") || type.equals("HorizontalGreeting")) {
                    menuItemImage.getLayoutParams().width = dm.widthPixels / 2;
                    menuItemImage.getLayoutParams().height = dm.widthPixels / 3;
                }
                if (type.equals("SquareFrame") || type.equals("SquareCake") || type.equals("SquareGreeting")) {
                    menuItemImage.getLayoutParams().width = dm.widthPixels / 2;
                    menuItemImage.getLayoutParams().height = dm.widthPixels / 2;
                }

                if (type.equals("VerticalFrame") || type.equals("VerticalCake") || type.equals("VerticalGreeting")) {
                    menuItemImage.getLayoutParams().width = dm.widthPixels / 2;
                    menuItemImage.getLayoutParams().height = dm.widthPixels * 3 / 4;
                }

            }
        }
    }

    /**
     * Downloads one full-size image off the main thread, then on the main thread saves it and may
     * open the editor. It writes the activity's myBitmap and Resource_Class.finalframe from the
     * background thread.
     */
    private class DownloadImage extends AsyncTask<Void, Void, Bitmap> {
        String downloadUrl;
        String fileName;

        public DownloadImage(String downloadUrl, String fileName) {
            this.downloadUrl = downloadUrl;
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Reset first, so a failure below returns null and not a bitmap from an earlier
            // download.
            myBitmap = null;
            try {
                URL url = new URL(downloadUrl);
                InputStream inputStream = url.openStream();
                myBitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // finalframe is set before the save, so the editor opened in onBitmapReady
                // receives this bitmap.
                Resource_Class.finalframe = myBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure (no stream or no decodable image) null is returned.
            return myBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the main thread, so the toast, the file save and startActivity
            // all happen there.
            onBitmapReady(bitmap);
        }

        protected void onBitmapReady(Bitmap bitmap) {
            // A failed download saves nothing and opens no editor.
            if (bitmap == null) {
                Toast.makeText(DownloadingActivity.this, "Try After Some Time", Toast.LENGTH_SHORT).show();
                return;
            }
            // Saving before navigation puts the file in ".Frames", so the next scan lists this
            // item as found.
            SaveImageToStorage(fileName, bitmap);
            // pendingNavigation starts true and is cleared by the first successful download. Later
            // successful downloads in the same activity instance only save their file.
            if (pendingNavigation) {
                pendingNavigation = false;
                if (type.equals("VerticalFrame") || type.equals("SquareFrame") || type.equals("HorizontalFrame")) {
                    StartActivity.pushtofirebaseanalytics(getApplicationContext(), "Select Birthday " + type + " Click", type + " Click Button", "Button");
                    Intent i = new Intent(DownloadingActivity.this, FramesActivity.class);
                    i.putExtra("type", type);
                    i.putExtra("format", format);
                    startActivity(i);
                    finish();
                } else {
                    StartActivity.pushtofirebaseanalytics(getApplicationContext(), "Select Birthday " + type + " Click", type + " Click Button", "Button");
                    Intent i = new Intent(DownloadingActivity.this, CakesActivity.class);
                    i.putExtra("type", type);
                    i.putExtra("format", format);
                    startActivity(i);
                    finish();
                }
            }
        }
    }

    /**
     * One-shot switch read and cleared only by DownloadImage.onBitmapReady.
     */
    boolean pendingNavigation = true;
}
