/*
 * Main menu screen. onCreate wires each tile to Launcher_Pager at a tab index, or to
 * Messages_selection or Creations, and sends one native ad request. onResume rebuilds the static
 * mNativeAds from the splash screen's loaded ads. Other screens read the static fields mNativeAds,
 * isNativeInstall and adviewNative directly, so what they see depends on when this activity last
 * resumed and whether its own request has completed. pushtofirebaseanalytics is a static helper
 * that any screen can call with its own context.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages.Messages_selection;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Launcher.Launcher_Pager;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.creations.Creations;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * The main menu that the splash screen leads to. It holds the native ads the other screens mix
 * into their lists: those SplashScreenActivity loaded, and one of its own as a fallback.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * The UnifiedNativeAds that SplashScreenActivity.nativeAdsList reports loaded.
     */
    public static List<Object> mNativeAds = new ArrayList<>();
    /**
     * True once adviewNative holds the single native ad this screen requested.
     */
    public static boolean isNativeInstall = false;
    /**
     * Stays null until the request in loadNativeAd succeeds; isNativeInstall tells readers when it
     * has been filled.
     */
    public static Object adviewNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Tile order matches the launcher's tab order. The Messages tile opens the relation menu
        // instead, the only way to some relations' wishes.
        int[] tiles = {R.id.tile_frames, R.id.tile_greetings, R.id.tile_cakes, R.id.tile_messages,
                R.id.tile_video, R.id.tile_reminders, R.id.tile_age};
        for (int i = 0; i < tiles.length; i++) {
            // Copied to a final local because the anonymous listener can capture only effectively
            // final values, and i changes. For example, the fifth tile, tile_video, sends tabpos
            // 4.
            final int tabPosition = i;
            findViewById(tiles[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // tile_messages is still given tabPosition 3, but that value is never used
                    // because this tile opens Messages_selection.
                    startActivity(view.getId() == R.id.tile_messages ? new Intent(StartActivity.this, Messages_selection.class)
                            : new Intent(StartActivity.this, Launcher_Pager.class).putExtra("tabpos", tabPosition));
                }
            });
        }
        findViewById(R.id.tile_creations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, Creations.class));
            }
        });

        loadNativeAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The splash's loads finish in any order, so the list is gathered again each time the
        // menu shows.
        mNativeAds.clear();
        // When the splash list is null, mNativeAds stays empty, and Creations then falls back to
        // its offline adapter.
        if (SplashScreenActivity.nativeAdsList != null) {
            for (NativeAds nativeAds : SplashScreenActivity.nativeAdsList) {
                // Only loaded ads are taken. An entry that is still loading is skipped now and
                // picked up on a later resume.
                if (nativeAds.isUnifiedNativeAppAdLoaded()) {
                    mNativeAds.add(nativeAds.getUnifiedNativeAppAd());
                }
            }
        }
    }

    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Runs only when an ad loads. If the request fails nothing here changes, so
                // isNativeInstall keeps whatever value it already had.
                adviewNative = unifiedNativeAd;
                isNativeInstall = true;
            }
        });
        // Each onCreate sends a new request, and a later successful load replaces adviewNative.
        builder.build().loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
    }

    /**
     * Logs one SELECT_CONTENT event, as SplashScreenActivity logs its own.
     */
    public static void pushtofirebaseanalytics(Context context, String itemId, String itemName, String contentType) {
        // The three strings are logged under the standard ITEM_ID, ITEM_NAME and CONTENT_TYPE keys
        // of a SELECT_CONTENT event.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
}
