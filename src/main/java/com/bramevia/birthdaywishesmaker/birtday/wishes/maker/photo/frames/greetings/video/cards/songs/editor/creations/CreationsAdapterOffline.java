/*
 * Shows each path in Creations.creationpaths as a square grid cell with a Glide-loaded thumbnail
 * and a last-modified label, and passes taps and long presses to a ClickListener as creationpaths
 * indexes. The constructor stores the display metrics and resources in static fields that
 * MenuItemViewHolder reads while sizing each cell, so an adapter must be constructed before any
 * holder is created. Selection state comes from SelectableAdapter through isSelected, and here it
 * only changes the cell's border drawable.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.creations;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Grid adapter with a single row type. Both the item count and the file bound at each position
 * come straight from Creations.creationpaths, so that list must not change without a matching
 * notify call.
 */
public class CreationsAdapterOffline extends SelectableAdapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * displayMetrics and r are static so the static nested holder can reach them without an
     * adapter reference; each adapter constructor overwrites both for all holders created
     * afterwards.
     */
    public static DisplayMetrics displayMetrics = null;
    public static Resources r = null;

    CreationsAdapterOffline(MenuItemViewHolder.ClickListener clickListener, Context context) {
        mContext = context;
        this.clickListener = clickListener;
        displayMetrics = mContext.getResources().getDisplayMetrics(); // assign displayMetrics
        r = mContext.getResources();

    }

    @Override
    public int getItemCount() {
        // returns the size.
        return Creations.creationpaths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate single menu item view and returns new MenuItemViewHolder object
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_item1, parent, false); // for menu item view
        return new MenuItemViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;

        // Glide loads the file asynchronously into the recycled ImageView and replaces any earlier
        // request on that view.
        Glide.with(mContext).load(new File(Creations.creationpaths.get(position))).into(menuItemHolder.imageView);

        menuItemHolder.imageView.setContentDescription("Creations Image " + position);

        // File.lastModified returns 0 for a missing file, so such a cell shows the epoch in local
        // time. The label joins the month abbreviation, the unpadded day of month and 12-hour
        // time, so the 5th at 14:07 gives the month, then "5 02:07 PM".
        Date date = new Date(new File(Creations.creationpaths.get(position)).lastModified());
        String month = (String) DateFormat.format("MMM", date);
        String timeFormat = "hh:mm a";
        String time = new SimpleDateFormat(timeFormat).format(date);
        menuItemHolder.dateText.setText(month + " " + date.getDate() + " " + time);

        // Both branches are needed because holders are recycled: without the reset to 0, a cell
        // reused after a selected one would keep the border.
        if (isSelected(position))
            menuItemHolder.itemLayout.setBackgroundResource(R.drawable.boarder_crations);
        else {
            menuItemHolder.itemLayout.setBackgroundResource(0);
        }

    }

    public static class MenuItemViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        ImageView imageView;
        TextView dateText;
        LinearLayout itemLayout;
        LinearLayout rootLayout;
        ClickListener clickListener;

        MenuItemViewHolder(View itemView, ClickListener clickListener) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView1);
            dateText = itemView.findViewById(R.id.textViewgallewryt);
            itemLayout = itemView.findViewById(R.id.hello);
            rootLayout = itemView.findViewById(R.id.root_creations);

            if (itemLayout != null) {
                // The cell is made square at half the screen width minus 10dp. On a 1080 px wide
                // screen at density 3.0 the margin is 30 px, so both sides become 540 - 30 = 510
                // px.
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        r.getDisplayMetrics());
                ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
                params.width = displayMetrics.widthPixels / 2 - margin;
                params.height = displayMetrics.widthPixels / 2 - margin;
                itemLayout.setLayoutParams(params);
            }
            this.clickListener = clickListener;
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);
        }

        /**
         * Reports the layout position, which here is also the index into Creations.creationpaths.
         */
        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClicked(getLayoutPosition(), view);
            }
        }

        /**
         * Returns the listener's answer, so the listener decides whether the long press is
         * consumed; with no listener it returns false and the press stays unconsumed.
         */
        @Override
        public boolean onLongClick(View view) {
            if (clickListener != null) {
                return clickListener.onItemLongClicked(getLayoutPosition());
            }
            return false;
        }

        public interface ClickListener {
            void onItemClicked(int position, View v);

            boolean onItemLongClicked(int position);
        }
    }

    private MenuItemViewHolder.ClickListener clickListener;

    /**
     * Always 0, which matches onCreateViewHolder: it ignores viewType and inflates a single
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

}
