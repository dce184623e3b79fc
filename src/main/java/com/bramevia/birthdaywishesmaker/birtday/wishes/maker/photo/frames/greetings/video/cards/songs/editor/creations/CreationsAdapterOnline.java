/*
 * Lays out the same creation cells as a grid but interleaves native ad rows, taking the row type
 * from the object at each position of mRecyclerViewItems. Cell rows translate their adapter
 * position through mRecyclerViewItems_positions to an index into Creations.creationpaths before
 * loading the thumbnail, formatting the last-modified label, checking selection and reporting
 * clicks. Ad rows are inflated from a separate layout and filled by populateNativeAdView, which
 * hides missing optional assets and hands the ad to the view last. The static fields set by the
 * constructor must exist before any MenuItemViewHolder is built, because the holder reads them for
 * sizing and click translation.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.UnifiedNativeAdViewHolder;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Mixes Creations.creationpaths entries with UnifiedNativeAd rows. mRecyclerViewItems decides the
 * type at each adapter position. mRecyclerViewItems_positions maps the same adapter position to an
 * index into Creations.creationpaths, so both lists must stay the same length and aligned.
 */
public class CreationsAdapterOnline extends SelectableAdapter<RecyclerView.ViewHolder> {
    public Context mContext;
    public static DisplayMetrics displayMetrics = null;
    public static Resources r = null;
    /**
     * Static so the static nested holder can translate click positions. The constructor keeps the
     * caller's lists by reference, so later changes to them show up here and need a matching
     * notify call.
     */
    public static List<Object> mRecyclerViewItems;
    public static List<Integer> mRecyclerViewItems_positions;
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    public static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    CreationsAdapterOnline(MenuItemViewHolder.ClickListener clickListener, Context context, List<Object> recyclerViewItems, List<Integer> recyclerViewItems_positions) {

        mContext = context;
        this.clickListener = clickListener;
        mRecyclerViewItems = recyclerViewItems;
        displayMetrics = mContext.getResources().getDisplayMetrics(); // assign displayMetrics
        mRecyclerViewItems_positions = recyclerViewItems_positions;
        r = mContext.getResources();

    }

    @Override
    public int getItemCount() {
        // returns the size.
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the runtime class of the stored object, so any entry that is not a
        // UnifiedNativeAd renders as a creation cell.
        return mRecyclerViewItems.get(position) instanceof UnifiedNativeAd ? UNIFIED_NATIVE_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate single menu item view and returns new MenuItemViewHolder object
        if (viewType != UNIFIED_NATIVE_AD_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_item1, parent, false); // for menu item view
            return new MenuItemViewHolder(view, clickListener);
        }
        View unifiedNativeLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ad_unified, parent, false);
        return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        if (viewType != UNIFIED_NATIVE_AD_VIEW_TYPE) {
            // Maps the adapter position to a creationpaths index. With items [path, path, ad,
            // path] and positions [0, 1, x, 2], position 3 loads creationpaths.get(2); the entry
            // at an ad's position is never read here.
            int position_correct = mRecyclerViewItems_positions.get(position);
            final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;

            // The description uses the adapter position, which counts ad rows, while the image,
            // label and selection use position_correct.
            menuItemHolder.imageView.setContentDescription("Creations Image " + position);
            Glide.with(mContext).load(new File(Creations.creationpaths.get(position_correct))).into(menuItemHolder.imageView);

            Date date = new Date(new File(Creations.creationpaths.get(position_correct)).lastModified());
            String month = (String) DateFormat.format("MMM", date);
            String timeFormat = "hh:mm a";
            String time = new SimpleDateFormat(timeFormat).format(date);
            menuItemHolder.dateText.setText(month + " " + date.getDate() + " " + time);


            // Selection is looked up by creationpaths index rather than by adapter position, so it
            // stays with the same file when ad rows shift positions. Resetting to 0 clears a
            // border left on a recycled holder.
            if (isSelected(position_correct))
                menuItemHolder.itemLayout.setBackgroundResource(R.drawable.boarder_crations);
            else {
                menuItemHolder.itemLayout.setBackgroundResource(0);
            }
        } else {
            // Here the holder is the UnifiedNativeAdViewHolder that onCreateViewHolder made for
            // this type.
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) mRecyclerViewItems.get(position);
            populateNativeAdView(nativeAd, ((UnifiedNativeAdViewHolder) holder).getAdView());
        }

    }

    /**
     * Fills the ad view from the ad's assets. Headline, body and call to action are set every time
     * and cast to TextView, TextView and Button, so the registered views must be of those types.
     * Each optional asset is either filled and shown or hidden. setNativeAd is called last, so
     * every asset view is in place before the ad is bound.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Makes any image added to the media view adjust its bounds so it keeps its aspect ratio;
        // removals need no action.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(final View parent, final View child) {
                if (child instanceof ImageView)
                    ((ImageView) child).setAdjustViewBounds(true);
            }

            @Override
            public void onChildViewRemoved(final View parent, final View child) {
            }
        });

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getIcon() == null) {
            // INVISIBLE keeps the view's space so the ad layout does not shift. The else branch
            // sets VISIBLE again because a recycled ad view may have been hidden by an earlier ad.
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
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

        // getStarRating returns a Double, so the null check must come before floatValue, which
        // would otherwise throw.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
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
            // Sizes the cell square at half the screen width minus 10dp, with the same formula as
            // the offline grid and the static metrics set by the adapter constructor.
            if (itemLayout != null) {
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

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // Reports the creationpaths index, not the layout position, so the listener never
                // sees the offset caused by ad rows.
                clickListener.onItemClicked(mRecyclerViewItems_positions.get(getLayoutPosition()), view);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (clickListener != null) {
                // Uses the same translation as onClick. With no listener it returns false and the
                // long press stays unconsumed.
                return clickListener.onItemLongClicked(mRecyclerViewItems_positions.get(getLayoutPosition()));
            }
            return false;
        }

        public interface ClickListener {
            void onItemClicked(int position, View v);

            boolean onItemLongClicked(int position);
        }
    }

    private MenuItemViewHolder.ClickListener clickListener;

}
