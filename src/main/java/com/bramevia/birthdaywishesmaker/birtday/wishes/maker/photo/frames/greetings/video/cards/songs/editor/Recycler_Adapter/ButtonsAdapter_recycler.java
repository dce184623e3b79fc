/*
 * Binds square thumbnails to a RecyclerView from either file paths or drawable ids and keeps one
 * marked position. Each bind sets the two markers from lastclicked, loads the image with Glide and
 * installs a click listener. That listener stores the position, casts the context to the callback
 * interface matching type, calls it, and then rebinds every row. So the context given to the
 * constructor must implement the interface that matches its type.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Recycler_Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A row of image buttons. The tapped one is marked, and its position goes to the context's
 * callback for the type: onArtClicked, onFramesClicked or onCakesClicked.
 */
public class ButtonsAdapter_recycler extends RecyclerView.Adapter<ButtonsAdapter_recycler.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private Integer[] images;
    private Temp_values.FrameType type;
    private ArrayList<String> paths;
    /**
     * The one position shown as marked; every bound row compares itself against it, so at most one
     * row is marked.
     */
    private int lastclicked;

    /**
     * paths, when not null, lists image files shown instead of images. selected is the position
     * marked at first.
     */
    public ButtonsAdapter_recycler(Context context, Integer[] images, Temp_values.FrameType type, ArrayList<String> paths, int selected) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.images = images;
        this.type = type;
        this.paths = paths;
        lastclicked = selected;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.shaders_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The selection button and the second image share this visibility. INVISIBLE keeps their
        // space, so rows do not change size when the mark moves.
        int marked = lastclicked == position ? View.VISIBLE : View.INVISIBLE;
        holder.selection.setVisibility(marked);
        holder.imageView2.setVisibility(marked);

        // paths takes precedence: when it is non-null, images is never read, here or in
        // getItemCount.
        Glide.with(context)
                .load(paths != null ? paths.get(position) : images[position])
                .into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is stored before notifyDataSetChanged, so the
                // rebind below marks this row.
                lastclicked = position;
                // SHADERS has no case, so in a SHADERS adapter a tap only moves the mark. Each
                // cast throws ClassCastException if the context lacks the matching interface.
                switch (type) {
                    case ART:
                        ((onRecyclerArtClicked_Button) context).onArtClicked(position);
                        break;
                    case FRAMES:
                        ((onRecyclerFramesClicked_Button) context).onFramesClicked(position);
                        break;
                    case CAKES:
                        ((onRecyclerCakesClicked_Button) context).onCakesClicked(position);
                        break;
                }
                // Rebinds every row so the old mark is hidden and the new one shown.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths != null ? paths.size() : images.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final ImageView imageView2;
        private final ImageButton selection;

        MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_recycle);
            imageView2 = itemView.findViewById(R.id.iv_recycle2);
            selection = itemView.findViewById(R.id.selection);

            // Both images are squares a seventh of the screen width, using integer division. For
            // example, a width of 1080 px gives 154 px.
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            imageView.getLayoutParams().width = displayMetrics.widthPixels / 7;
            imageView.getLayoutParams().height = displayMetrics.widthPixels / 7;
            imageView2.getLayoutParams().width = displayMetrics.widthPixels / 7;
            imageView2.getLayoutParams().height = displayMetrics.widthPixels / 7;
        }
    }

    public interface onRecyclerArtClicked_Button {
        void onArtClicked(int position);
    }

    public interface onRecyclerFramesClicked_Button {
        void onFramesClicked(int position);
    }

    public interface onRecyclerCakesClicked_Button {
        void onCakesClicked(int position);
    }
}
