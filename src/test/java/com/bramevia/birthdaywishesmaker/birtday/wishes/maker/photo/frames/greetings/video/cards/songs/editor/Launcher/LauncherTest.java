/*
 * Tests the start menu and the Launcher_Pager tabs against a local ContentServer, whose link
 * replaces Resource_Class.link before each test. The first visit to the frames tab, with
 * isfirsttime true, is expected to download data into mainFolder's "bvmwmdata.txt". It should then
 * clear the flag and create Creations/Photos. The download runs in the background, so tests poll
 * the file or dialog while idling the main looper. Other checks read the next activity an activity
 * started.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Launcher;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages.Birthday_Quotes;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders.NewBirthday;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Downloading.DownloadingActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Resource_Class;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.StartActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.creations.Creations;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import contentstub.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void serve() throws Exception {
        ContentServer.start(0);
        // The link is read only after the server has started.
        Resource_Class.link = ContentServer.link();
        Resource_Class.mainFolder = new File(Environment.getExternalStorageDirectory(), "Birthday Wishes Maker");
        // These static values are reset before every test, so each test starts with an unfetched
        // first visit.
        Resource_Class.isfirsttime = true;
        // Granting storage permissions up front keeps the screens from stopping to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        ContentServer.stop();
    }

    @Test
    public void eachTileOpensItsTabAndTheFirstVisitFetchesTheContent() throws Exception {
        StartActivity menu = Robolectric.setupActivity(StartActivity.class);
        // The i-th tile is expected to open tab i. The messages tile is skipped but still counts,
        // so the reminders tile must land on tab 5.
        int[] tiles = {R.id.tile_frames, R.id.tile_greetings, R.id.tile_cakes, R.id.tile_messages,
                R.id.tile_video, R.id.tile_reminders, R.id.tile_age};
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] == R.id.tile_messages) continue; // opens Messages_selection (MessagesTest)
            menu.findViewById(tiles[i]).performClick();
            Launcher_Pager launcher = open(menu);
            assertEquals(i, ((ViewPager) launcher.findViewById(R.id.viewpager)).getCurrentItem());
            // The fetch is only checked on the first tile. The loop waits up to 100 x 50 ms, five
            // seconds, for the file, idling so its callbacks can run.
            if (i == 0) {
                File data = new File(Resource_Class.mainFolder, "bvmwmdata.txt");
                for (int wait = 0; wait < 100 && !data.exists(); wait++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // The served data is expected to contain "SquareFrame".
                assertTrue(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).contains("SquareFrame"));
                assertFalse(Resource_Class.isfirsttime);
                assertTrue(new File(Resource_Class.mainFolder, "Creations/Photos").isDirectory());
            }
        }
        // Creations opens its own activity directly, not a tab of the pager.
        menu.findViewById(R.id.tile_creations).performClick();
        assertEquals(Creations.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedFetchClosesTheDialogAndIsTriedAgain() throws Exception {
        // Stopping the server first makes the first-visit fetch on tab 0 fail.
        ContentServer.stop();
        Robolectric.buildActivity(Launcher_Pager.class,
                new Intent(RuntimeEnvironment.getApplication(), Launcher_Pager.class).putExtra("tabpos", 0)).setup();
        // the refused connection may already be reported while the screen is set up
        ProgressDialog dialog = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
        // Polls for up to five seconds for the failure to dismiss the progress dialog.
        for (int wait = 0; wait < 100 && dialog.isShowing(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
        assertFalse(new File(Resource_Class.mainFolder, "bvmwmdata.txt").exists());
        // No data file and an unchanged flag mean the next visit fetches again.
        assertTrue(Resource_Class.isfirsttime);
    }

    @Test
    public void framesMessagesAndRemindersTabsLeadOnToTheirScreens() {
        // Each pair is a tab index and a control on that tab, mapped to the screen it should open.
        assertEquals(DownloadingActivity.class, tapOnTab(0, R.id.go_square_frames));
        assertEquals(Birthday_Quotes.class, tapOnTab(3, R.id.fatherwishes));
        assertEquals(NewBirthday.class, tapOnTab(5, R.id.fab));
    }

    /**
     * Opens the pager on the given tab, clicks the control and returns the class of the activity
     * it started. An unknown class name becomes an AssertionError so the test fails instead of
     * erroring.
     */
    private static Class<?> tapOnTab(int tab, int id) {
        Launcher_Pager launcher = Robolectric.buildActivity(Launcher_Pager.class,
                new Intent(RuntimeEnvironment.getApplication(), Launcher_Pager.class).putExtra("tabpos", tab)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View target = launcher.findViewById(id);
        target.performClick();
        // Advances the main looper's clock by two seconds, so screens that start after a delay are
        // started too.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        try {
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds the pager from the exact intent the menu started, so the extras the tile set decide
     * which tab shows.
     */
    private static Launcher_Pager open(StartActivity menu) {
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Launcher_Pager.class.getName(), intent.getComponent().getClassName());
        Launcher_Pager launcher = Robolectric.buildActivity(Launcher_Pager.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }
}
