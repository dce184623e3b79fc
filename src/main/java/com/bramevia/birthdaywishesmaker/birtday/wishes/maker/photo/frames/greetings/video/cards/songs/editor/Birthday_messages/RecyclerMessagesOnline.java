/*
 * Adapts two parallel lists to a RecyclerView. getItemViewType picks 1 for a UnifiedNativeAd and 0
 * otherwise, onCreateViewHolder inflates the matching layout, and onBindViewHolder either fills
 * the ad view or binds a message row. A message row maps its position to a quote index, reads and
 * writes that message's favval in the database opened by the constructor, and offers share, copy
 * and open. Opening goes through the interstitial and counters held statically in
 * SplashScreenActivity. It hands the chosen message to BirthdayQuotes_Viewpager through an intent
 * extra plus the static BirthdayQuotesListAdapter.clickposition.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Resource_Class;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.SplashScreenActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.UnifiedNativeAdViewHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list with native ads mixed in. items holds message indices and ads; positions holds,
 * at the same index, the message index (0 for an ad). Message rows work as BirthdayQuotesListAdapter's.
 */
public class RecyclerMessagesOnline extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;
    /**
     * Read together with mRecyclerViewItems_positions at the same position, so both lists must
     * stay the same length. getItemCount counts only this one.
     */
    List<Object> mRecyclerViewItems;
    List<Object> mRecyclerViewItems_positions;
    ArrayList<String> quotes;
    SQLiteDatabase database;

    public RecyclerMessagesOnline(Activity context, List<Object> items, List<Object> positions, ArrayList<String> quotes) {
        this.context = context;
        mRecyclerViewItems = items;
        mRecyclerViewItems_positions = positions;
        this.quotes = quotes;
        // Opened once and kept for the adapter's life. Every bind of a message row queries it, and
        // every favourite toggle writes to it.
        database = new ExternalDbHelper(context, Resource_Class.dbname).openDataBase();
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (mRecyclerViewItems.get(position) instanceof UnifiedNativeAd) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new UnifiedNativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false));
        }
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            populateNativeAdView((UnifiedNativeAd) mRecyclerViewItems.get(position), ((UnifiedNativeAdViewHolder) holder).getAdView());
            // Ad rows return here, so none of the message listeners below are ever set on an ad
            // holder.
            return;
        }
        // The positions entry must be an Integer for message rows. For example, items [m, m, ad,
        // m] with positions [0, 1, 0, 2] makes row 3 show quotes.get(2) and use
        // Birthday_Quotes.idlist.get(2) as its database id.
        final int index = (Integer) mRecyclerViewItems_positions.get(position);
        final MessageViewHolder messageHolder = (MessageViewHolder) holder;
        // U+FFFD replacement characters and outer whitespace are removed once here. The same
        // cleaned text is then shown, shared, copied and passed on when the message is opened.
        final String quote = quotes.get(index).replaceAll("\ufffd", "").trim();
        messageHolder.textView.setText(quote);

        // A recycled holder keeps its listener, so it is cleared before the saved state is shown.
        messageHolder.favourite.setOnCheckedChangeListener(null);
        Cursor cursor = database.rawQuery("Select favval from messages where id = ?", new String[]{"" + Birthday_Quotes.idlist.get(index)});
        try {
            // A message with no row for its id shows unchecked rather than failing, because
            // moveToFirst returns false.
            messageHolder.favourite.setChecked(cursor.moveToFirst() && cursor.getInt(0) != 0);
        } finally {
            cursor.close();
        }
        // Fires on every user toggle and writes 1 or 0 at once. An id with no row makes the update
        // change nothing.
        messageHolder.favourite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ContentValues val = new ContentValues();
                val.put("favval", isChecked ? 1 : 0);
                database.update("messages", val, "id=?", new String[]{"" + Birthday_Quotes.idlist.get(index)});
            }
        });

        messageHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SplashScreenActivity.interstitial != null) {
                    // The listener is replaced on each tap. Whichever message was tapped last,
                    // closing the ad opens that message, counts the ad, restarts the timer and
                    // loads the next interstitial.
                    SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            openMessage(index, quote);
                            SplashScreenActivity.adCount++;
                            SplashScreenActivity.mCountDownTimer.start();
                            SplashScreenActivity.interstitial.loadAd(SplashScreenActivity.adRequest);
                        }
                    });
                } else {
                    openMessage(index, quote);
                }

                // && binds tighter than ||. The test is true before the timer completes if no ad
                // has been shown yet, or after it completes once at least one ad has been shown.
                if (!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0 || SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0) {
                    if (SplashScreenActivity.interstitial != null) {
                        if (SplashScreenActivity.interstitial.isLoaded()) {
                            // The message then opens from onAdClosed above.
                            SplashScreenActivity.interstitial.show();
                        } else {
                            openMessage(index, quote);
                        }
                    }
                } else if (SplashScreenActivity.interstitial != null) {
                    // without an interstitial the activity was already started above
                    openMessage(index, quote);
                }
            }
        });

        messageHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, quote);
                context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.paper_share_to)));
            }
        });

        messageHolder.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Text copied", Toast.LENGTH_SHORT).show();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", quote));
            }
        });
    }

    /**
     * clickposition is set before startActivity. The quote travels under the key POSITION_KEY even
     * though it holds text, not a position.
     */
    private void openMessage(int index, String quote) {
        Intent topIntent = new Intent(context, BirthdayQuotes_Viewpager.class);
        topIntent.putExtra("POSITION_KEY", quote);
        BirthdayQuotesListAdapter.clickposition = index;
        context.startActivity(topIntent);
    }

    /**
     * Headline, body and call to action are always set. Each optional asset below is hidden when
     * the ad lacks it.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            // INVISIBLE rather than GONE keeps the space, so the layout does not shift between ads
            // with and without this asset.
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

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called after every view is filled. This registers the view with the ad for its clicks
        // and impressions.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Caches the row's views from adapter_item once, so binding only sets text, state and
     * listeners.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageButton share, copy;
        CheckBox favourite;
        RelativeLayout relativeLayout;

        MessageViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item);
            share = itemView.findViewById(R.id.shareimage);
            copy = itemView.findViewById(R.id.copytoclip);
            favourite = itemView.findViewById(R.id.favorite_item);
            relativeLayout = itemView.findViewById(R.id.rel);
        }
    }
}
