/*
 * An AppCompatTextView that applies the asset font fonts/f6.ttf in every constructor. It also
 * marks itself selected, which lets a marquee ellipsize scroll without the view having focus.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMyTypeface();
        setSelected(true);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMyTypeface();
        setSelected(true);
    }

    public CustomTextView(Context context) {
        super(context);
        setMyTypeface();
        setSelected(true);
    }

    public void setMyTypeface() {
        // A new Typeface is loaded from assets each time a view is constructed.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/f6.ttf");
        setTypeface(tf);
    }

}
