/*
 * Shows the splash layout, starts ten native-ad loads into a shared static list and one
 * interstitial load, then after 3 s either shows the interstitial or goes straight to
 * StartActivity. When the interstitial closes, the listener opens StartActivity, finishes the
 * splash, bumps adCount, restarts the 45 s timer and loads the next interstitial. The public
 * statics (interstitial, adRequest, nativeAdsList, adCount, mCountDownTimer, timeCompleted) are
 * rebuilt in each onCreate and stay reachable after this activity finishes. The timer must exist
 * before any close callback runs, because both close listeners call start() on it.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class SplashScreenActivity extends AppCompatActivity{

    DisplayMetrics displayMetrics;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Shared 45 s window restarted on each interstitial close; timeCompleted stays false while it
     * runs and turns true only when it reaches zero.
     */
    public static CountDownTimer mCountDownTimer;
    /**
     * Grows by one for each interstitial closed through the listeners set here; nothing in this
     * class reads or resets it.
     */
    public static int adCount = 0;
    /**
     * Starts false and only becomes true after a full 45 s run of the timer with no restart.
     */
    public static boolean timeCompleted = false;

    /**
     * Built on the application context and reloaded after each close, so a fresh ad can be waiting
     * after the splash is gone.
     */
    public static InterstitialAd interstitial;
    /**
     * Reused as is by the 3 s path's reload; only the first listener builds a new one before
     * reloading.
     */
    public static AdRequest adRequest;
    /**
     * Made when the activity is constructed on the main thread, so the 3 s check runs on the UI
     * thread and may start activities.
     */
    private Handler handler = new Handler();
    /**
     * Holds the ten slots in fixed order; a slot gets its ad only when that slot's load callback
     * runs, so readers may find unfilled slots.
     */
    public static ArrayList<NativeAds> nativeAdsList;

    /**
     * Kept as fields so each load callback can write into its own slot after the method that
     * started it has returned.
     */
    NativeAds firstNativeAd, secondNativeAd, thirdNativeAd, fourthNativeAd, fifthNativeAd, sixthNativeAd, seventhNativeAd, eighthNativeAd, ninthNativeAd, tenthNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        displayMetrics = getResources().getDisplayMetrics();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Native loads start first and run in the background; nothing here waits for them.
        loadNativeAds();

        adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();

        interstitial = new InterstitialAd(getApplicationContext());
        interstitial.setAdUnitId(getString(R.string.intertitial_id));
        interstitial.loadAd(adRequest);
        // Stays in effect only if the 3 s check finds no loaded ad, because a loaded ad gets the
        // listener set in that check instead.
        interstitial.setAdListener(new AdListener() {

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            // Logs a select-content event for the splash ad before moving on, then does the same
            // hand-off as the 3 s path.
            public void onAdClosed() {
                super.onAdClosed();

                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "Splash Ad");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Splash Ad close");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "splash interstitial");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                Intent menuIntent = new Intent(SplashScreenActivity.this, StartActivity.class);
                startActivity(menuIntent);
                // Finishing after starting StartActivity takes the splash out of the back stack.
                SplashScreenActivity.this.finish();
                adCount++;
                // Restarts the 45 s window from zero, so timeCompleted goes back to false until it
                // runs out again.
                mCountDownTimer.start();

                // A new request is built before reloading, so the next interstitial starts loading
                // as soon as this one closes.
                adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                interstitial.loadAd(adRequest);
            }
        });
        // 45000 ms total with a tick every 50 ms, so about 900 ticks each keep timeCompleted
        // false, then onFinish sets it true. It is not started here; only an interstitial close
        // starts it.
        mCountDownTimer = new CountDownTimer(45000, 50) {
            public void onTick(long millisUntilFinished) {
                timeCompleted = false;
            }
            public void onFinish() {
                timeCompleted = true;
            }
        };
        // The interstitial gets 3 s to load. Whether or not it is ready by then, a user still here
        // ends up on StartActivity, either after the ad closes or right away.
        handler.postDelayed(new Runnable() {
            public void run() {
                // Example: if the ad finished loading at 2 s, it is shown now; if it is still
                // loading at 3 s, the user goes on without it and this run never shows it.
                if (interstitial.isLoaded()) {
                    // Replaces the first listener. On close this one skips the analytics event and
                    // reloads with the existing adRequest instead of building a new one.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent menuIntent = new Intent(SplashScreenActivity.this, StartActivity.class);
                            startActivity(menuIntent);
                            SplashScreenActivity.this.finish();
                            adCount++;
                            mCountDownTimer.start();
                            interstitial.loadAd(adRequest);
                        }
                    });

                    // Navigation waits for onAdClosed, so the splash stays underneath the ad until
                    // the user closes it.
                    interstitial.show();
                } else {
                    // No ad in 3 s: adCount and the timer stay untouched, so timeCompleted keeps
                    // whatever value it had.
                    Intent menuIntent = new Intent(SplashScreenActivity.this, StartActivity.class);
                    startActivity(menuIntent);
                    SplashScreenActivity.this.finish();
                }
            }
        },3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving within the 3 s drops the pending check, so nothing opens after the user left.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds the list and all ten slots before starting any load, so no callback can find its slot
     * field null.
     */
    private void loadNativeAds() {

        nativeAdsList = new ArrayList<>();
        firstNativeAd = new NativeAds();
        secondNativeAd = new NativeAds();
        thirdNativeAd = new NativeAds();
        fourthNativeAd = new NativeAds();
        fifthNativeAd = new NativeAds();
        sixthNativeAd = new NativeAds();
        seventhNativeAd = new NativeAds();
        eighthNativeAd = new NativeAds();
        ninthNativeAd = new NativeAds();
        tenthNativeAd = new NativeAds();

        nativeAdsList.add(firstNativeAd);
        nativeAdsList.add(secondNativeAd);
        nativeAdsList.add(thirdNativeAd);
        nativeAdsList.add(fourthNativeAd);
        nativeAdsList.add(fifthNativeAd);
        nativeAdsList.add(sixthNativeAd);
        nativeAdsList.add(seventhNativeAd);
        nativeAdsList.add(eighthNativeAd);
        nativeAdsList.add(ninthNativeAd);
        nativeAdsList.add(tenthNativeAd);

        // Each call makes its own AdLoader on the same unit ID and issues one request, giving up
        // to ten ads that load independently.
        loadNativeAd0();
        loadNativeAd1();
        loadNativeAd2();
        loadNativeAd3();
        loadNativeAd4();
        loadNativeAd5();
        loadNativeAd6();
        loadNativeAd7();
        loadNativeAd8();
        loadNativeAd9();
    }

    /**
     * Registers only a success callback. A failed load leaves firstNativeAd unfilled, and an
     * exception while building or requesting is printed and swallowed, leaving the slot unfilled
     * too.
     */
    private void loadNativeAd0(){
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // The ad is stored before the slot is flagged loaded, so anything that checks
                    // the flag finds the ad already set.
                    firstNativeAd.setUnifiedNativeAppAd(unifiedNativeAd);
                    firstNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });

            AdLoader adLoader = builder.build();
            // Start loading the ad now.
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as loadNativeAd0, but fills secondNativeAd, index 1 in nativeAdsList.
     */
    private void loadNativeAd1(){
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    secondNativeAd.setUnifiedNativeAppAd(unifiedNativeAd);
                    secondNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });

            AdLoader adLoader = builder.build();
            // Start loading the ad now.
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as loadNativeAd0, but fills thirdNativeAd, index 2.
     */
    private void loadNativeAd2(){
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    thirdNativeAd.setUnifiedNativeAppAd(unifiedNativeAd);
                    thirdNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });

            AdLoader adLoader = builder.build();
            // Start loading the ad now.
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as loadNativeAd0, but fills fourthNativeAd, index 3.
     */
    private void loadNativeAd3(){
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    fourthNativeAd.setUnifiedNativeAppAd(unifiedNativeAd);
                    fourthNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });

            AdLoader adLoader = builder.build();
            // Start loading the ad now.
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as loadNativeAd0, but fills fifthNativeAd, index 4.
     */
    private void loadNativeAd4(){
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    fifthNativeAd.setUnifiedNativeAppAd(unifiedNativeAd);
                    fifthNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });

            AdLoader adLoader = builder.build();
            // Start loading the ad now.
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same as loadNativeAd0, but fills sixthNativeAd, index 5.
     */
    private void loadNativeAd5(){
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    sixthNativeAd.setUnifiedNativeAppAd(unifiedNativeAd);
                    sixthNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });

            AdLoader adLoader = builder.build();
            // Start loading the ad now.
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as loadNativeAd0, but fills seventhNativeAd, index 6.
     */
    private void loadNativeAd6(){
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    seventhNativeAd.setUnifiedNativeAppAd(unifiedNativeAd);
                    seventhNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });

            AdLoader adLoader = builder.build();
            // Start loading the ad now.
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as loadNativeAd0, but fills eighthNativeAd, index 7.
     */
    private void loadNativeAd7(){
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    eighthNativeAd.setUnifiedNativeAppAd(unifiedNativeAd);
                    eighthNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });

            AdLoader adLoader = builder.build();
            // Start loading the ad now.
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as loadNativeAd0, but fills ninthNativeAd, index 8.
     */
    private void loadNativeAd8(){
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    ninthNativeAd.setUnifiedNativeAppAd(unifiedNativeAd);
                    ninthNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });

            AdLoader adLoader = builder.build();
            // Start loading the ad now.
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as loadNativeAd0, but fills tenthNativeAd, index 9, the last slot.
     */
    private void loadNativeAd9(){
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    tenthNativeAd.setUnifiedNativeAppAd(unifiedNativeAd);
                    tenthNativeAd.setUnifiedNativeAppAdLoaded();
                }
            });

            AdLoader adLoader = builder.build();
            // Start loading the ad now.
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
