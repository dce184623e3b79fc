/*
 * Builds the whole dialog view in code when it is created; the chained setters then adjust it
 * before show. Each instance owns one Dialog for its whole life. show, isShowing and dismiss just
 * pass through to that Dialog, so one instance can be shown and dismissed repeatedly.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.KprogressHUD;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress dialog: a spinner above a label, in a dark box, over a dimmed screen. It cannot be
 * cancelled by the user; the caller dismisses it.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_DETERMINATE
    }

    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView labelText;

    /**
     * Private, so instances come only from create.
     */
    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // A transparent window background shows only the dark box, without the default dialog
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 20 dp of padding, converted to pixels with the screen density.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 20);
        box.setPadding(padding, padding, padding, padding);
        // The CC alpha makes the box about 80 percent opaque black.
        box.setBackgroundColor(Color.parseColor("#CC000000"));

        progressBar = new ProgressBar(context);
        box.addView(progressBar);
        labelText = new TextView(context);
        labelText.setTextColor(Color.WHITE);
        labelText.setGravity(Gravity.CENTER);
        box.addView(labelText);
        dialog.setContentView(box);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * SPIN_DETERMINATE shows a spinning wheel.
     */
    public KProgressHUD setStyle(Style style) {
        progressBar.setIndeterminate(true);
        return this;
    }

    public KProgressHUD setLabel(String label) {
        labelText.setText(label);
        return this;
    }

    /**
     * 0 leaves the screen behind as it is, 1 makes it black.
     */
    public KProgressHUD setDimAmount(float dimAmount) {
        // The dim amount takes effect only while FLAG_DIM_BEHIND is set on the window.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
