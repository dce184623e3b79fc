/*
 * RecyclerView adapter that shows a row of drawable thumbnails loaded by Glide and marks the last
 * tapped one. A tap records its position, tells the hosting context through
 * onRecyclerViewClicked_Button when the type is SHADERS, and rebinds every item so only the chosen
 * one shows its markers. setPosition lets the host move the selection from outside, and the
 * context must implement the interface or the cast in the click handler fails.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Recycler_Adapter.Temp_values;
import com.bumptech.glide.Glide;

public class ShadersAdapter_recycler extends RecyclerView.Adapter<ShadersAdapter_recycler.MyViewHolder> {

    public static int click_for_video;
    private Context context;
    private LayoutInflater inflater;
    private Temp_values.FrameType type;

    private int[] images;
    private int lastclicked;


    public ShadersAdapter_recycler(Context context, int[] images, Temp_values.FrameType type) {
        this.type = type;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.images = images;
        // Starting at 100 means no item matches, and so none is marked, until a tap or
        // setPosition, unless the list holds more than 100 images.
        lastclicked = 100;
    }

    public void setPosition(int lastclicked) {
        this.lastclicked = lastclicked;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.shaders_item, null));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Only SHADERS toggles the selection markers; other types leave them as the layout defines
        // them.
        switch (type) {
            case SHADERS:
                if (lastclicked == position) {
                    holder.selection.setVisibility(View.VISIBLE);
                    holder.imageView2.setVisibility(View.VISIBLE);
                } else {
                    holder.selection.setVisibility(View.INVISIBLE);
                    holder.imageView2.setVisibility(View.INVISIBLE);
                }
                break;
        }


        // Each entry is a drawable resource ID, which Glide loads as an Integer resource.
        Glide.with(context)
                .load(images[position])
                .into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time; the full refresh that follows rebinds
                // every item, so no listener keeps an outdated position.
                lastclicked = position;
                switch (type) {
                    case SHADERS:
                        ((onRecyclerViewClicked_Button) context).onShadersClicked(position);

                        break;
                }
                // A full refresh is needed so the item selected before also hides its markers, not
                // just the newly tapped one.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final ImageView imageView2;
        private final ImageButton selection;

        MyViewHolder(final View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_recycle);
            imageView2 = itemView.findViewById(R.id.iv_recycle2);
            selection = itemView.findViewById(R.id.selection);

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

                // Each thumbnail is a square one seventh of the screen width, with integer
                // division: a 1080 px wide screen gives 154 px.
                imageView.getLayoutParams().width = displayMetrics.widthPixels / 7;
                imageView.getLayoutParams().height = displayMetrics.widthPixels / 7;
                imageView2.getLayoutParams().width = displayMetrics.widthPixels / 7;
                imageView2.getLayoutParams().height = displayMetrics.widthPixels / 7;
            }
    }

    /**
     * The hosting context must implement this interface, because the adapter casts its context to
     * it when an item is tapped.
     */
    public interface onRecyclerViewClicked_Button {
        void onShadersClicked(int position);
    }

}
