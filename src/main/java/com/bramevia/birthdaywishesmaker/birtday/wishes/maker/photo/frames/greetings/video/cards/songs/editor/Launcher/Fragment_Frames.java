/*
 * Presents three tiles for vertical, square and horizontal photo frames, each one third of the
 * screen width tall. A tap records an analytics event and builds an intent for DownloadingActivity
 * whose extras name the frame type and a ".png" format. startactivity then either opens the target
 * directly or shows the shared interstitial held on SplashScreenActivity and opens the target once
 * it is closed. The choice depends on static state shared with other screens: adCount,
 * timeCompleted and the interstitial itself. Closing an ad bumps that count, restarts the timer
 * and loads another ad.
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
 * Registers itself on all three tiles, so a single onClick dispatches by view id.
 */
public class Fragment_Frames extends Fragment implements View.OnClickListener{
    RelativeLayout verticalFramesLayout,squareFramesLayout,horizontalFramesLayout;
    DisplayMetrics displayMetrics;
    AutofitTextView titleView;
    private Bundle bundle;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_frames,container,false);
        displayMetrics = getActivity().getResources().getDisplayMetrics();
        titleView = view.findViewById(R.id.t1);
        // The font asset is loaded on every view creation; createFromAsset throws when the file
        // cannot be opened.
        Typeface typeface = Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/f6.ttf");
        titleView.setTypeface(typeface);

        verticalFramesLayout=view.findViewById(R.id.go_vertical_frames);
        verticalFramesLayout.setOnClickListener(this);
        // Tile height comes from integer division of the screen width: 720 pixels gives 240 and
        // 721 also gives 240. It is written into the layout params before the view is returned, so
        // the first layout already uses it.
        verticalFramesLayout.getLayoutParams().height = displayMetrics.widthPixels/3;
        squareFramesLayout=view.findViewById(R.id.go_square_frames);
        squareFramesLayout.setOnClickListener(this);
        squareFramesLayout.getLayoutParams().height = displayMetrics.widthPixels/3;
        horizontalFramesLayout=view.findViewById(R.id.go_horizontal_frames);
        horizontalFramesLayout.setOnClickListener(this);
        horizontalFramesLayout.getLayoutParams().height = displayMetrics.widthPixels/3;

        return view;
    }

    @Override
    public void onClick(View view)
    {
        // A fresh local intent is built in each case before it is handed to startactivity.
        Intent intent;
        // A click from any other view id matches no case and does nothing.
        switch (view.getId()){
            case R.id.go_vertical_frames:

                StartActivity.pushtofirebaseanalytics(getContext(),"Vertical Frames Click","Vertical Frames Click Button","Button");
                intent=new Intent(getContext(), DownloadingActivity.class);
                intent.putExtra("type","VerticalFrame");
                // Frames carry a ".png" format extra, while the other tile groups in this launcher
                // pass ".jpg".
                intent.putExtra("format",".png");
                // The screen name equals the type extra and only feeds the analytics label sent
                // when an ad closes.
                startactivity(intent,"VerticalFrame");
                break;
            case R.id.go_square_frames:
                StartActivity.pushtofirebaseanalytics(getContext(),"Square Frames Click","Square Frames Click Button","Button");
                intent=new Intent(getContext(), DownloadingActivity.class);
                intent.putExtra("type","SquareFrame");
                intent.putExtra("format",".png");
                startactivity(intent,"SquareFrame");
                break;
            case R.id.go_horizontal_frames:

                StartActivity.pushtofirebaseanalytics(getContext(),"Horizontal Frames Click","Horizontal Frames Click Button","Button");
                intent=new Intent(getContext(), DownloadingActivity.class);
                intent.putExtra("type","HorizontalFrame");
                intent.putExtra("format",".png");
                startactivity(intent,"HorizontalFrame");
                break;

        }
    }

    /**
     * Starts targetIntent exactly once per call, either now or later from the ad-close callback.
     * screenName SquareFrame, for instance, produces the event name "SquareFrame Frames Ad ".
     */
    public void startactivity(final Intent targetIntent, final String screenName) {
        if (SplashScreenActivity.interstitial != null) {
            // Replacing the listener on each call ties the next ad close to this tap's intent
            // rather than an earlier one.
            SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    StartActivity.pushtofirebaseanalytics(getContext(), screenName + " Frames Ad ", "Frames Ad Close", "Interstitial");
                    // The target is opened only after dismissal, so the ad stays in front until
                    // the user closes it.
                    startActivity(targetIntent);
                    // adCount and the restarted timer alter the ad condition for later taps.
                    // Reloading the ad lets isLoaded report true on a future call.
                    SplashScreenActivity.adCount=SplashScreenActivity.adCount+1;
                    SplashScreenActivity.mCountDownTimer.start();
                    SplashScreenActivity.interstitial.loadAd(SplashScreenActivity.adRequest);
                }
            });
        } else {
            // When the interstitial is null the target opens here. Every later branch that starts
            // an activity requires a non-null interstitial, so it is not opened twice.
            startActivity(targetIntent);
        }
        // Ads are offered in two states: timeCompleted false with no ad shown yet, or
        // timeCompleted true with adCount above zero. timeCompleted false with adCount 2, for
        // example, skips the ad and opens the target through the else-if branch.
        if ((SplashScreenActivity.timeCompleted == false && SplashScreenActivity.adCount == 0) || (SplashScreenActivity.timeCompleted == true && SplashScreenActivity.adCount > 0)) {
            if (SplashScreenActivity.interstitial != null) {
                if (SplashScreenActivity.interstitial.isLoaded()) {
                    SplashScreenActivity.interstitial.show();
                } else {
                    // The ad has not finished loading, so the tap proceeds straight to the target.
                    startActivity(targetIntent);
                }
            }
        } else if (SplashScreenActivity.interstitial != null) {
            // without an interstitial the activity was already started above
            startActivity(targetIntent);
        }
    }
}
