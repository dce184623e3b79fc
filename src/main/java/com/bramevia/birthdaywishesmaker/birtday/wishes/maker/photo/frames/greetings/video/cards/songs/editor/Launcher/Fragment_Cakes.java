/*
 * Shows a screen with three tappable tiles for vertical, square and horizontal cake layouts, each
 * sized from the screen width. A tap logs an analytics event and builds an intent for
 * DownloadingActivity carrying a type name and a ".jpg" format. It then hands the intent to
 * startactivity. startactivity reads static ad state kept on SplashScreenActivity to decide
 * between two paths: show the shared interstitial and open the target only when the ad closes, or
 * open the target at once. The ad-close handler raises the shared ad count, restarts the shared
 * timer and loads the next ad, so later taps see the changed state.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Launcher;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Downloading.DownloadingActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.SplashScreenActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.StartActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.autofittext.AutofitTextView;
import com.google.android.gms.ads.AdListener;

/**
 * The fragment is its own click listener for all three tiles, so onClick tells them apart by view
 * id alone.
 */
public class Fragment_Cakes extends Fragment implements View.OnClickListener {
    RelativeLayout verticalCakesLayout, squareCakesLayout, horizontalCakesLayout;
    DisplayMetrics displayMetrics;
    AutofitTextView titleView;
    /**
     * Reused across taps; every case overwrites it with a fresh intent before passing it on.
     */
    private Intent intent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cakes, container, false);
        displayMetrics = getActivity().getResources().getDisplayMetrics();
        titleView = view.findViewById(R.id.t1);
        // The title font is read from the app assets each time the view is created;
        // createFromAsset throws if the asset cannot be read.
        Typeface typeface = Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/f6.ttf");
        titleView.setTypeface(typeface);
        verticalCakesLayout = view.findViewById(R.id.go_vertical_cakes);
        verticalCakesLayout.setOnClickListener(this);
        // Each tile is one third of the screen width tall, using integer division: a
        // 1080-pixel-wide screen gives 360, and 1081 also gives 360. The height is set on the
        // existing layout params before the view is returned, so the first layout pass already
        // uses it.
        verticalCakesLayout.getLayoutParams().height = displayMetrics.widthPixels/3;
        squareCakesLayout = view.findViewById(R.id.go_square_cakes);
        squareCakesLayout.setOnClickListener(this);
        squareCakesLayout.getLayoutParams().height = displayMetrics.widthPixels/3;
        horizontalCakesLayout = view.findViewById(R.id.go_horizontal_cakes);
        horizontalCakesLayout.setOnClickListener(this);
        horizontalCakesLayout.getLayoutParams().height = displayMetrics.widthPixels/3;
        return view;
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three tiles match no case and nothing happens.
        switch (view.getId()) {
            case R.id.go_vertical_cakes:
                StartActivity.pushtofirebaseanalytics(getContext(), "Vertical Cakes Click", "Vertical Cakes Click Button", "Button");
                intent = new Intent(getContext(), DownloadingActivity.class);
                // DownloadingActivity receives the type and the file extension as extras; the
                // screen name passed to startactivity only labels the ad-close analytics event.
                intent.putExtra("type", "VerticalCake");
                intent.putExtra("format", ".jpg");
                startactivity(intent, "VerticalCake");
                break;
            case R.id.go_square_cakes:
                StartActivity.pushtofirebaseanalytics(getContext(), "Square Cakes Click", "Square Cakes Click Button", "Button");
                intent = new Intent(getContext(), DownloadingActivity.class);
                intent.putExtra("type", "SquareCake");
                intent.putExtra("format", ".jpg");
                startactivity(intent, "SquareCake");
                break;
            case R.id.go_horizontal_cakes:
                StartActivity.pushtofirebaseanalytics(getContext(), "Horizontal Cakes Click", "Horizontal Cakes Click Button", "Button");
                intent = new Intent(getContext(), DownloadingActivity.class);
                intent.putExtra("type", "HorizontalCake");
                intent.putExtra("format", ".jpg");
                startactivity(intent, "HorizontalCake");
                break;
        }
    }


    /**
     * Opens targetIntent once, either directly or from the ad-close callback. For example,
     * screenName VerticalCake yields the analytics label "VerticalCake Cakes Ad ".
     */
    public void startactivity(final Intent targetIntent,final String screenName) {
        if (SplashScreenActivity.interstitial != null) {
            // Setting the listener on every call replaces the previous one, so a close always
            // opens the intent from the latest tap.
            SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    StartActivity.pushtofirebaseanalytics(getContext(), screenName+" Cakes Ad ", "Cakes Ad Close", "Interstitial");
                    startActivity(targetIntent);
                    // Counting the shown ad and restarting the timer change the condition below
                    // for the next tap. loadAd prepares another interstitial so isLoaded can
                    // become true again.
                    SplashScreenActivity.adCount=SplashScreenActivity.adCount+1;
                    SplashScreenActivity.mCountDownTimer.start();
                    SplashScreenActivity.interstitial.loadAd(SplashScreenActivity.adRequest);
                }
            });
        }
        else {
            // With no interstitial object the target opens here, and no later branch opens it
            // again because each one needs a non-null interstitial.
            startActivity(targetIntent);
        }
        // An ad is offered only when no ad has been shown and timeCompleted is false, or when
        // timeCompleted is true and at least one ad has been shown. Example: a first tap with
        // adCount 0 and timeCompleted false shows a loaded ad; after it closes adCount is 1, so a
        // tap while timeCompleted is still false opens the target without an ad.
        if ((SplashScreenActivity.timeCompleted == false && SplashScreenActivity.adCount == 0) || (SplashScreenActivity.timeCompleted == true && SplashScreenActivity.adCount > 0)) {
            if (SplashScreenActivity.interstitial != null) {
                if (SplashScreenActivity.interstitial.isLoaded()) {
                    SplashScreenActivity.interstitial.show();
                } else {
                    // No ad is ready, so the target opens immediately instead of waiting for a
                    // close that will not come from this tap.
                    startActivity(targetIntent);
                }
            }
        } else if (SplashScreenActivity.interstitial != null) {
            // without an interstitial the activity was already started above
            startActivity(targetIntent);
        }
    }
}
