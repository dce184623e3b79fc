/*
 * Robolectric tests, drawing with native graphics, for several small views and helpers: ViewImage
 * showing Resource_Class.finalframe, the lookup of static image arrays by name, GridAdapter cell
 * size and drawable for each deviation, MyGridView measuring when expanded, and CoustomTextView
 * outlining text from XML attributes. Native graphics mode means that drawing a view into a bitmap
 * produces real pixels, which countRed inspects. The test screen's pixel width feeds into the grid
 * expectations.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.data.AdsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 360dp wide screen at xhdpi (2x) gives 720 pixels, the width the grid tests divide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BaseViewsTest {

    @Test
    public void viewImageShowsTheFinalFrame() {
        // The static bitmap must be set before the activity is created, because the test expects
        // the activity to show it as soon as setup finishes.
        Resource_Class.finalframe = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        ViewImage activity = Robolectric.setupActivity(ViewImage.class);
        ImageView image = activity.findViewById(R.id.imageee);
        // assertSame checks that the image holds the very same bitmap object.
        assertSame(Resource_Class.finalframe, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void staticImagesAreLookedUpByName() {
        // A known name returns its array; "Stickers" gives an empty array, not null.
        assertArrayEquals(Resource_Class.squarecakes, Resource_Class.getstaticimages("SquareCake"));
        assertEquals(0, Resource_Class.getstaticimages("Stickers").length);
    }

    @Test
    public void gridAdapterSizesIconsAndPicksImagesByDeviation() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        ArrayList<AdsData> data = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            data.add(new AdsData());
        }
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int[][] expected = {{R.drawable.e2}, {R.drawable.ll2}, {R.drawable.ss2}};
        // The expected cell widths are the display width over 4 for deviation 0 and over 6 for the
        // others: 720 / 4 = 180 and 720 / 6 = 120.
        int[] size = {width / 4, width / 6, width / 6};
        for (int deviation = 0; deviation < 3; deviation++) {
            // Position 1 is requested with no view to reuse, so every pass inflates a fresh cell.
            View cell = new GridAdapter(activity, data, deviation).getView(1, null, parent);
            ImageView image = cell.findViewById(R.id.grid_image);
            assertEquals(size[deviation], image.getLayoutParams().width);
            assertEquals(expected[deviation][0], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void expandedGridTakesTheHeightOfAllItsRows() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<AdsData> data = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            data.add(new AdsData());
        }
        MyGridView grid = new MyGridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new GridAdapter(activity, data, 0));
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A 720px width holds the three columns; the height limit is AT_MOST 50.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST);
        grid.measure(widthSpec, heightSpec);
        // Not expanded, the grid stays within the 50px limit.
        assertEquals(50, grid.getMeasuredHeight());
        // Expanded, the grid is expected to ignore the limit and be taller than three 180px rows,
        // since nine items in three columns make three rows.
        grid.setExpanded(true);
        grid.measure(widthSpec, heightSpec);
        assertTrue(grid.getMeasuredHeight() > 3 * 180);
        // The expanded grid also writes its measured height into its own layout params.
        assertEquals(grid.getMeasuredHeight(), grid.getLayoutParams().height);
    }

    @Test
    public void strokeFromXmlOutlinesTheText() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Builds XML-style attributes: a red stroke, 6px wide, with round joins.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textStrokeColor, "#FF0000")
                .addAttribute(R.attr.textStrokeWidth, "6px")
                .addAttribute(R.attr.textStrokeJoinStyle, "round")
                .build();
        // Without the attributes the black text gives no red pixels, which is the baseline for the
        // next check.
        assertEquals(0, countRed(text(new CoustomTextView(activity))));
        // More than 20 strongly red pixels show that the outline was drawn around the text.
        assertTrue(countRed(text(new CoustomTextView(activity, attrs))) > 20);
    }

    /**
     * Lays the view out at exactly 400 by 120, the size of the bitmap countRed draws into.
     */
    private static TextView text(TextView view) {
        view.setText("HAPPY");
        view.setTextSize(40);
        view.setTextColor(Color.BLACK);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 120);
        return view;
    }

    private static int countRed(TextView view) {
        Bitmap bitmap = Bitmap.createBitmap(400, 120, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int red = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 120; y++) {
                int p = bitmap.getPixel(x, y);
                // The thresholds allow for anti-aliased edges: a pixel counts if it is strongly
                // red, low in green and mostly opaque; blue is not checked.
                if (Color.red(p) > 200 && Color.green(p) < 60 && Color.alpha(p) > 200) {
                    red++;
                }
            }
        }
        return red;
    }
}
