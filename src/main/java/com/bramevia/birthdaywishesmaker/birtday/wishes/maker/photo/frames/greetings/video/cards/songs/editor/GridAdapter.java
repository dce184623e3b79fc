/*
 * Supplies the cells of a grid of AdsData entries, each showing the entry's app name and an icon.
 * The deviation value chosen at construction picks the icon size and the bundled drawable set. For
 * 0 the icons are a quarter of the screen width with a tilt animation and use e1 to e9. For 1 and
 * 2 they are a sixth of the screen width and use ll1 to ll6 or ss1 to ss6. Screen metrics are read
 * once in the constructor and reused for every cell.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.data.AdsData;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

    private Context context;
    DisplayMetrics displayMetrics;
    private ArrayList<AdsData> dataArrayList;

    /**
     * Chooses the size and icon set in getView; any value other than 0, 1 or 2 leaves the image
     * view's size and content as inflated or recycled.
     */
    private int deviation;

    public GridAdapter(Context context, ArrayList<AdsData> dataArrayList, int deviation) {
        this.context = context;
        this.dataArrayList = dataArrayList;
        this.deviation = deviation;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);

    }

    @Override
    public int getCount() {

        return dataArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so callers need to look entries up in the
        // list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh animation is loaded on every call, but it is attached only in the deviation 0
        // branch.
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.rtilt);
        View grid;

        // Cells are reused through convertView, so a cell whose branch sets no image keeps the
        // image it last showed.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            grid = inflater.inflate(R.layout.grid_item, parent, false);
        } else {
            grid = convertView;
        }

        TextView textView = grid.findViewById(R.id.grid_text);
        ImageView imageView = grid.findViewById(R.id.grid_image);

        textView.setText(dataArrayList.get(position).getAppName());
        textView.setGravity(Gravity.CENTER);

        if (deviation == 0) {

            // Square icons a quarter of the screen width, for example 270×270 on a 1080 px wide
            // screen; the inflated layout params are changed directly.
            imageView.getLayoutParams().width = displayMetrics.widthPixels / 4;
            imageView.getLayoutParams().height = displayMetrics.widthPixels / 4;
            imageView.setAnimation(animation);
            // Only the first entry's icon path is checked, so the whole list either uses bundled
            // drawables by position or loads every entry's own path.
            if (dataArrayList.get(0).getPhonePathForAppIcon() == null) {
                // Only positions 0 to 8 are given a bundled drawable here.
                if (position == 0) {
                    imageView.setImageResource(R.drawable.e1);
                } else if (position == 1) {
                    imageView.setImageResource(R.drawable.e2);
                } else if (position == 2) {
                    imageView.setImageResource(R.drawable.e3);
                } else if (position == 3) {
                    imageView.setImageResource(R.drawable.e4);
                } else if (position == 4) {
                    imageView.setImageResource(R.drawable.e5);
                } else if (position == 5) {
                    imageView.setImageResource(R.drawable.e6);
                } else if (position == 6) {
                    imageView.setImageResource(R.drawable.e7);
                } else if (position == 7) {
                    imageView.setImageResource(R.drawable.e8);
                } else if (position == 8) {
                    imageView.setImageResource(R.drawable.e9);
                }
            } else {
                try {
                    // The stored path is parsed as a Uri; any exception is printed and the cell
                    // keeps its previous image.
                    imageView.setImageURI(Uri.parse(dataArrayList.get(position).getPhonePathForAppIcon()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (deviation == 1) {
            // A sixth of the screen width, for example 180×180 on a 1080 px wide screen; only
            // positions 0 to 5 are given a bundled drawable.
            imageView.getLayoutParams().width = displayMetrics.widthPixels / 6;
            imageView.getLayoutParams().height = displayMetrics.widthPixels / 6;
            if (dataArrayList.get(0).getPhonePathForAppIcon() == null) {
                if (position == 0) {
                    imageView.setImageResource(R.drawable.ll1);
                } else if (position == 1) {
                    imageView.setImageResource(R.drawable.ll2);
                } else if (position == 2) {
                    imageView.setImageResource(R.drawable.ll3);
                } else if (position == 3) {
                    imageView.setImageResource(R.drawable.ll4);
                } else if (position == 4) {
                    imageView.setImageResource(R.drawable.ll5);
                } else if (position == 5) {
                    imageView.setImageResource(R.drawable.ll6);
                }
            } else {
                try {
                    imageView.setImageURI(Uri.parse(dataArrayList.get(position).getPhonePathForAppIcon()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if (deviation == 2) {
            imageView.getLayoutParams().width = displayMetrics.widthPixels / 6;
            imageView.getLayoutParams().height = displayMetrics.widthPixels / 6;
            // Same rule as deviation 1: the first entry's path decides, with the ss drawables used
            // for positions 0 to 5.
            if (dataArrayList.get(0).getPhonePathForAppIcon() == null) {
                if (position == 0) {
                    imageView.setImageResource(R.drawable.ss1);
                } else if (position == 1) {
                    imageView.setImageResource(R.drawable.ss2);
                } else if (position == 2) {
                    imageView.setImageResource(R.drawable.ss3);
                } else if (position == 3) {
                    imageView.setImageResource(R.drawable.ss4);
                } else if (position == 4) {
                    imageView.setImageResource(R.drawable.ss5);
                } else if (position == 5) {
                    imageView.setImageResource(R.drawable.ss6);
                }
            } else {
                try {
                    imageView.setImageURI(Uri.parse(dataArrayList.get(position).getPhonePathForAppIcon()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The same view is returned whether it was inflated or recycled; its text, size and image
        // have been updated above.
        return grid;
    }
}
