/*
 * Shows saved pictures in a two-column grid and handles selection and deletion. getcreations reads
 * the folder into the static creationpaths, newest first. setAdapter then builds either the online
 * adapter, which mixes random native ads from StartActivity.mNativeAds into the rows, or the
 * offline adapter with pictures only. Adapters report taps as indices into creationpaths. A long
 * press opens an ActionMode whose delete action removes the selected files and then calls
 * getcreations before setAdapter, so the new adapter is built from the updated list.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.creations;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.PhotoShare;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Resource_Class;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.StartActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * My Creations: the pictures saved in mainFolder/Creations/Photos, newest first, with native ads
 * between them when some are loaded. A tap opens the picture in PhotoShare; a long press starts
 * selecting, and the selected pictures can be deleted.
 */
public class Creations extends AppCompatActivity implements CreationsAdapterOnline.MenuItemViewHolder.ClickListener, CreationsAdapterOffline.MenuItemViewHolder.ClickListener {

    /**
     * Absolute paths of the saved pictures, read by both adapters.
     */
    public static List<String> creationpaths = new ArrayList<>();
    /**
     * Spacing of ad rows: one ad, then 6 pictures.
     */
    public static int ITEMS_PER_AD = 7;

    RecyclerView recyclerView;
    SelectableAdapter<RecyclerView.ViewHolder> adapter;
    ActionMode actionMode;
    /**
     * Row list for the online adapter: Integer indices into creationpaths for pictures and ad
     * objects from StartActivity.mNativeAds for ad rows.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Parallel to mRecyclerViewItems: each row's creationpaths index, or 0 on an ad row.
     */
    private List<Integer> mRecyclerViewItems_positions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creations);
        Toolbar toolbar = findViewById(R.id.creations_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.my_creations));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        recyclerView = findViewById(R.id.creations_recycler);

        getcreations();
        setAdapter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void getcreations() {
        // Starts empty on every call. If the folder does not exist, the list stays empty and the
        // grid shows nothing.
        creationpaths = new ArrayList<>();
        File directory = new File(Resource_Class.mainFolder + File.separator + "Creations" + File.separator + "Photos");
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            // Long.compare with o2 first sorts by last-modified time in descending order, so the
            // newest file comes first.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.compare(o2.lastModified(), o1.lastModified());
                }
            });
            for (File file : files) {
                creationpaths.add(file.getAbsolutePath());
            }
        }
    }

    public void setAdapter() {
        // Ads are mixed in only when at least one is loaded; random.nextInt would also throw
        // IllegalArgumentException on a zero bound.
        if (StartActivity.mNativeAds.size() > 0) {
            mRecyclerViewItems = new ArrayList<>();
            mRecyclerViewItems_positions = new ArrayList<>();
            for (int i = 0; i < creationpaths.size(); i++) {
                // Before ads are inserted, both lists hold 0..n-1, the picture index for each row.
                mRecyclerViewItems.add(i);
                mRecyclerViewItems_positions.add(i);
            }
            Random random = new Random();
            // As in the download grids, the bound is re-read after each insert, so ads land at 0,
            // 7, 14 and so on. Ad rows carry a placeholder 0 in the positions list.
            for (int i = 0; i < mRecyclerViewItems.size(); i++) {
                // Example with 10 pictures: an ad goes in at 0 (size 11), then at 7 (size 12), and
                // i stops at 11. The rows are ad, 6 pictures, ad, 4 pictures. With no pictures the
                // loop never runs, so no ads are shown.
                if (i % ITEMS_PER_AD == 0) {
                    // Each ad row takes a random loaded ad, so the same ad can appear more than
                    // once.
                    mRecyclerViewItems.add(i, StartActivity.mNativeAds.get(random.nextInt(StartActivity.mNativeAds.size())));
                    mRecyclerViewItems_positions.add(i, 0);
                }
            }
            final CreationsAdapterOnline onlineAdapter = new CreationsAdapterOnline(this, this, mRecyclerViewItems, mRecyclerViewItems_positions);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            // Ads span both columns, pictures take one.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The layout manager asks the adapter for each position's view type, so the
                    // span follows wherever the ads were inserted.
                    return onlineAdapter.getItemViewType(position) == CreationsAdapterOnline.UNIFIED_NATIVE_AD_VIEW_TYPE ? 2 : 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            adapter = onlineAdapter;
        } else {
            // With no ads, every row is a picture, so no span lookup is needed.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            adapter = new CreationsAdapterOffline(this, this);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * position is an index into creationpaths. While pictures are being selected a tap selects or
     * unselects.
     */
    @Override
    public void onItemClicked(int position, View v) {
        // actionMode is non-null only between the first long press and onDestroyActionMode.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            Intent intent = new Intent(Creations.this, PhotoShare.class);
            intent.putExtra("path", creationpaths.get(position));
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        if (actionMode == null) {
            // The action mode is started only once; later long presses just toggle items.
            actionMode = startSupportActionMode(new ActionModeCallback());
        }
        toggleSelection(position);
        return true;
    }

    /**
     * Selecting the first picture starts the action mode; unselecting the last one ends it.
     */
    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        int count = adapter.getSelectedItemCount();
        if (count == 0) {
            // finish triggers onDestroyActionMode, which clears the selection and sets actionMode
            // back to null.
            actionMode.finish();
        } else {
            // The title shows the count, for example "3 selected".
            actionMode.setTitle(count + " selected");
        }
    }

    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.context_main, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because the menu needs no change after it is created.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                // These indices refer to the current creationpaths. They are all used before
                // getcreations replaces the list, so no index is read after the list changes.
                for (int position : adapter.getSelectedItems()) {
                    new File(creationpaths.get(position)).delete();
                }
                // Finishing first clears the old adapter's selection and actionMode before the
                // adapter is rebuilt.
                mode.finish();
                getcreations();
                setAdapter();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends: back press, unselecting the last item, or after a
            // delete.
            adapter.clearSelection();
            actionMode = null;
        }
    }
}
