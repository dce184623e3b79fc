/*
 * Builds a screen of three tiles for vertical, square and horizontal greeting designs, each sized
 * to a third of the screen width. A tap logs the choice to analytics and builds an intent for
 * DownloadingActivity with the greeting type and a ".jpg" format. startactivity decides, using the
 * interstitial, adCount and timeCompleted fields shared on SplashScreenActivity, whether an ad
 * comes first. When an ad is shown, its close callback opens the target, increments adCount,
 * restarts mCountDownTimer and requests a new ad. The same shared state governs the other launcher
 * fragments' taps.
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
 * One listener instance serves all three tiles; onClick branches on the clicked view's id.
 */
public class Fragment_Greetings extends Fragment implements View.OnClickListener {
    RelativeLayout verticalGreetingsLayout, squareGreetingsLayout, horizontalGreetingsLayout;
    DisplayMetrics displayMetrics;
    AutofitTextView titleView;
    /**
     * Shared by the click cases; each one replaces it with a new intent before use.
     */
    private Intent intent;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_greetings, container, false);
        displayMetrics = getActivity().getResources().getDisplayMetrics();
        titleView = view.findViewById(R.id.t1);
        // Loads the title font from assets on each view creation; createFromAsset throws if the
        // asset is unreadable.
        Typeface typeface = Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/f6.ttf");
        titleView.setTypeface(typeface);

        verticalGreetingsLayout = view.findViewById(R.id.go_vertical_greetings);
        verticalGreetingsLayout.setOnClickListener(this);
        // Heights use integer division of the screen width by three: 1440 pixels gives 480, 1442
        // gives 480 as well. The value is set on the layout params before returning the view, so
        // the initial layout pass uses it.
        verticalGreetingsLayout.getLayoutParams().height = displayMetrics.widthPixels / 3;
        squareGreetingsLayout = view.findViewById(R.id.go_square_greetings);
        squareGreetingsLayout.setOnClickListener(this);
        squareGreetingsLayout.getLayoutParams().height = displayMetrics.widthPixels / 3;
        horizontalGreetingsLayout = view.findViewById(R.id.go_horizontal_greetings);
        horizontalGreetingsLayout.setOnClickListener(this);
        horizontalGreetingsLayout.getLayoutParams().height = displayMetrics.widthPixels / 3;

        return view;
    }

    @Override
    public void onClick(View view) {
        // Views with any other id fall through the switch without action.
        switch (view.getId()) {
            case R.id.go_vertical_greetings:
                StartActivity.pushtofirebaseanalytics(getContext(), "Vertical Greetings Click", "Vertical Greetings Click Button", "Button");
                intent = new Intent(getContext(), DownloadingActivity.class);
                // DownloadingActivity gets the greeting type and a ".jpg" extension as extras.
                intent.putExtra("type", "VerticalGreeting");
                intent.putExtra("format", ".jpg");
                // The same type string is passed as the screen name, used only to build the
                // ad-close analytics label.
                startactivity(intent, "VerticalGreeting");
                break;
            case R.id.go_square_greetings:
                StartActivity.pushtofirebaseanalytics(getContext(), "Square Greetings Click", "Square Greetings Click Button", "Button");
                intent = new Intent(getContext(), DownloadingActivity.class);
                intent.putExtra("type", "SquareGreeting");
                intent.putExtra("format", ".jpg");
                startactivity(intent, "SquareGreeting");
                break;
            case R.id.go_horizontal_greetings:
                StartActivity.pushtofirebaseanalytics(getContext(), "Horizontal Greetings Click", "Horizontal Greetings Click Button", "Button");
                intent = new Intent(getContext(), DownloadingActivity.class);
                intent.putExtra("type", "HorizontalGreeting");
                intent.putExtra("format", ".jpg");
                startactivity(intent, "HorizontalGreeting");
                break;
        }
    }

    /**
     * Opens targetIntent once, immediately or after the interstitial is dismissed. For
     * HorizontalGreeting the close event is labelled "HorizontalGreeting Greetings Ad ".
     */
    public void startactivity(final Intent targetIntent, final String screenName) {
        if (SplashScreenActivity.interstitial != null) {
            // The shared interstitial's listener is overwritten on each call, so dismissing it
            // opens the most recent tap's intent.
            SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    StartActivity.pushtofirebaseanalytics(getContext(), screenName + " Greetings Ad ", "Greetings Ad Close", "Interstitial");
                    // Starting the target inside the close callback keeps the ad visible until the
                    // user dismisses it.
                    startActivity(targetIntent);
                    // The higher adCount and restarted timer change which branch the condition
                    // below takes on the next tap. loadAd queues a new interstitial for isLoaded
                    // to find later.
                    SplashScreenActivity.adCount=SplashScreenActivity.adCount+1;
                    SplashScreenActivity.mCountDownTimer.start();
                    SplashScreenActivity.interstitial.loadAd(SplashScreenActivity.adRequest);
                }
            });
        } else {
            // Without an interstitial the target opens here. The later branches that start
            // activities all require a non-null interstitial, so it is not started a second time.
            startActivity(targetIntent);
        }
        // Either no ad shown yet while timeCompleted is false, or timeCompleted true after at
        // least one ad, offers an ad. Example: timeCompleted true and adCount 0 fails both parts,
        // so the else-if branch opens the target directly.
        if ((SplashScreenActivity.timeCompleted == false && SplashScreenActivity.adCount == 0) || (SplashScreenActivity.timeCompleted == true && SplashScreenActivity.adCount > 0)) {
            if (SplashScreenActivity.interstitial != null) {
                if (SplashScreenActivity.interstitial.isLoaded()) {
                    SplashScreenActivity.interstitial.show();
                } else {
                    // No loaded ad, so the target opens right away and the user is not left
                    // waiting on this tap.
                    startActivity(targetIntent);
                }
            }
        } else if (SplashScreenActivity.interstitial != null) {
            // without an interstitial the activity was already started above
            startActivity(targetIntent);
        }
    }
}
