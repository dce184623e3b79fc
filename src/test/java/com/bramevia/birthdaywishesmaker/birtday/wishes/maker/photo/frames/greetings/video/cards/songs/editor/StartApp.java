/*
 * Drives the app through launch and each menu tile under Robolectric, saving a PNG of every
 * screen. Robolectric records started activities instead of launching them, so each intent that
 * the splash or the menu sends is read back, and its target is built and set up by hand.
 * screenshot lays the window out at a fixed pixel size and draws it into a bitmap.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import contentstub.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a person would, with the content stand-in serving on this
 * machine: the splash runs out and the screen it lands on is saved as
 * target/screenshots/start.png, then each of the menu's tiles is opened and the screen it opens
 * (its launcher tab; for Messages, Messages_selection) saved as target/screenshots/tab<N>.png. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer.start(0);
        System.setProperty("bwm.content.link", ContentServer.link());
        Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // Runs the main-looper tasks due within three seconds of fake time; the splash's hand-off
        // must fall inside that window, or next is null.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The intended activity is built with its intent and taken through create, start and
        // resume, so it sees whatever extras the splash passed.
        Activity landed = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Landed on " + landed.getClass().getSimpleName());
        screenshot(landed, "start");

        // A tile's index names its file: tile_frames gives tab0.png and tile_age gives tab6.png.
        int[] tiles = {R.id.tile_frames, R.id.tile_greetings, R.id.tile_cakes, R.id.tile_messages,
                R.id.tile_video, R.id.tile_reminders, R.id.tile_age};
        for (int i = 0; i < tiles.length; i++) {
            landed.findViewById(tiles[i]).performClick();
            // Read from the menu, which started it; reading also removes the intent, so each pass
            // sees only its own tile's intent.
            Intent tab = shadowOf(landed).getNextStartedActivity();
            Activity launcher = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get();
            // the first visit fetches the content document from the stand-in
            for (int wait = 0; wait < 40; wait++) {
                // Forty 50 ms sleeps give background work about two seconds of real time; idling
                // after each one runs what that work posted to the main thread.
                Thread.sleep(50);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            screenshot(launcher, "tab" + i);
        }
        ContentServer.stop();
    }

    static void screenshot(Activity activity, String name) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Real pixels come out only because @GraphicsMode NATIVE renders the Canvas natively.
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
