/*
 * Builds the songs tab. It inflates the tab layout, sets the title's font from an asset, and then
 * appends one song_item row to songs_list for each entry of Resource_Class.songs_text. Each row
 * takes the icon at the same index from songs_icons.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Launcher;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Resource_Class;

/**
 * Launcher tab listing the birthday songs held in Resource_Class, one row per track.
 */
public class Fragment_Video extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        TextView titleText = view.findViewById(R.id.t1);
        // The typeface is loaded from the assets again each time the view is built. getActivity()
        // is non-null here because onCreateView runs while the fragment is attached.
        titleText.setTypeface(Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/f6.ttf"));

        LinearLayout songsList = view.findViewById(R.id.songs_list);
        // songs_text alone sets the row count, so songs_icons needs at least as many entries.
        // Otherwise the icon lookup throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < Resource_Class.songs_text.length; i++) {
            // Passing the parent with attachToRoot false gives the row the list's layout params,
            // and addView below attaches it exactly once.
            View row = inflater.inflate(R.layout.song_item, songsList, false);
            ((ImageView) row.findViewById(R.id.song_icon)).setImageResource(Resource_Class.songs_icons[i]);
            ((TextView) row.findViewById(R.id.song_name)).setText(Resource_Class.songs_text[i]);
            songsList.addView(row);
        }
        return view;
    }
}
