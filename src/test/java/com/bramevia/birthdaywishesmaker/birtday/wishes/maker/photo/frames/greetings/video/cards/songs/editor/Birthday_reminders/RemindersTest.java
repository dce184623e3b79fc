/*
 * Robolectric tests drive the birthday reminder screens end to end. Entries are either written
 * straight to the database or typed into NewBirthday, then checked through ListBirthdays rows,
 * ViewBirthday, the settings screen's alarm and the launcher's reminders tab. setUp forces the
 * default time zone to UTC and tearDown restores it, so day counts come out as whole days.
 * tearDown also clears the static SplashScreenActivity.timeCompleted flag that two tests set.
 * Every date is built relative to the current clock through inDays, so the expected strings hold
 * on whatever day the suite runs.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.support.v7.app.AppCompatActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Launcher.Fragment_Remainders;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.SplashScreenActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.autofittext.AutofitTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * The default zone from before the test, kept so tearDown can put it back; without it UTC
     * would stay in force for every later test class in the same JVM.
     */
    private TimeZone zone;
    private Application app;

    @Before
    public void setUp() {
        // Whole days between dates, with no daylight-saving hour in between.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // timeCompleted is static, so a test that sets it true would otherwise change the ad flow
        // of every test that runs after it.
        SplashScreenActivity.timeCompleted = false;
    }

    /**
     * Writes an entry straight into the database, bypassing NewBirthday, and closes the handler
     * right away; an activity created afterwards sees it. On a fresh database the first entry
     * written here is later addressed by the id string "1".
     */
    private void add(String name, Calendar date, String image) {
        DatabaseHandler db = new DatabaseHandler(app);
        db.addUser(new User(0, name, date.getTimeInMillis(), image));
        db.close();
    }

    /**
     * The current moment moved by whole days with its time of day kept; inDays(0) is now, and
     * under UTC inDays(10) is exactly 240 hours ahead.
     */
    private Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c;
    }

    /** Fills NewBirthday as a user would and saves; returns the screen. */
    private NewBirthday fill(Intent intent, String name, Calendar date, boolean noYear, Uri photo) {
        // setup() runs create, start and resume, so the views exist before any text is typed.
        NewBirthday screen = Robolectric.buildActivity(NewBirthday.class, intent).setup().get();
        EditText nameText = screen.findViewById(R.id.edit_name);
        nameText.setText(name);
        // A null date leaves the picker on whatever date the screen opened with.
        if (date != null)
            ((DatePicker) screen.findViewById(R.id.date_picker)).updateDate(
                    date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
        ((CheckBox) screen.findViewById(R.id.no_year)).setChecked(noYear);
        // Clicking the photo must start a GET_CONTENT chooser; the test answers it with the file
        // URI as if the user had picked that file.
        if (photo != null) {
            screen.findViewById(R.id.birthday_photo).performClick();
            Intent pick = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        }
        // Save comes last, so validation sees the name, date, no-year flag and photo together;
        // callers check isFinishing to tell a saved entry from a refused one.
        screen.findViewById(R.id.save_birthday).performClick();
        return screen;
    }

    /**
     * Builds the row fresh from the adapter with no recycled view, so the text the adapter would
     * show at a position can be read without a layout pass.
     */
    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Writes a real 40x30 PNG into the cache folder, so the picker result points at a decodable
     * image rather than an empty URI.
     */
    private Uri photoFile() throws Exception {
        File file = new File(app.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    @Test
    public void addSortSearchEditAndDeleteBirthdays() throws Exception {
        // Kept as a controller so the test can later pause and resume the list after other
        // activities have saved.
        ActivityController<ListBirthdays> controller = Robolectric.buildActivity(ListBirthdays.class).setup();
        ListBirthdays list = controller.get();
        ListView listView = list.findViewById(R.id.listBirthdays);
        assertEquals(0, listView.getCount());

        // An empty name is refused with a message, and nothing is saved.
        list.findViewById(R.id.fab).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals("new", add.getStringExtra("page"));
        // A name of only spaces counts as empty: the screen stays open and shows a toast.
        NewBirthday refused = fill(add, "  ", inDays(3), false, null);
        assertFalse(refused.isFinishing());
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());

        // Ten days from now but in 1990, so the month and day give 10 days left while the year
        // feeds the age.
        Calendar zoe = inDays(10);
        zoe.set(Calendar.YEAR, 1990);
        assertTrue(fill(add, "Zoe", zoe, false, photoFile()).isFinishing());
        list.findViewById(R.id.fab).performClick();
        Calendar adam = inDays(40);
        assertTrue(fill(shadowOf(list).getNextStartedActivity(), "Adam", adam, true, null).isFinishing());
        // Pausing and resuming the list makes it pick up the two entries saved by the other
        // activities before the rows are read.
        controller.pause().resume();

        // By days left: Zoe in 10 days, then Adam in 40; Adam has no year, so no turn.
        assertEquals(2, listView.getCount());
        View first = row(listView, 0);
        assertEquals("Zoe", text(first, R.id.textnameBirthday));
        // The year is taken from the birthday ten days ahead, not from today. For example, on Dec
        // 25 the birthday falls on Jan 4 of the next year, so 2031 − 1990 gives 41.
        int turns = inDays(10).get(Calendar.YEAR) - 1990;
        assertEquals("Turns " + turns + " Years", text(first, R.id.textturn));
        assertEquals("Days Left : 10", text(first, R.id.textleftday));
        // An entry with a year shows the full date; Adam's no-year entry below shows month and day
        // only.
        assertEquals("Birth Date : " + new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(zoe.getTime()),
                text(first, R.id.textdateBirthday));
        View second = row(listView, 1);
        assertEquals("Adam", text(second, R.id.textnameBirthday));
        assertEquals("", text(second, R.id.textturn));
        assertEquals("Days Left : 40", text(second, R.id.textleftday));
        assertEquals("Birth Date : " + new SimpleDateFormat("MMM dd", Locale.getDefault()).format(adam.getTime()),
                text(second, R.id.textdateBirthday));
        // The stored image is a path to an existing file, not the picked URI; the deletion below
        // checks that this file goes too.
        String photo = listAdapter(listView).getItem(0).get_image();
        assertTrue(new File(photo).isFile());

        // Sorted by name once that order is chosen.
        shadowOf(list).clickMenuItem(R.id.sorting);
        // The sorting menu opens a list dialog; item 1 orders by name, so Adam comes before Zoe.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        assertEquals("Adam", text(row(listView, 0), R.id.textnameBirthday));
        assertEquals("Zoe", text(row(listView, 1), R.id.textnameBirthday));

        // Search narrows the list; clearing it brings every birthday back.
        shadowOf(list).clickMenuItem(R.id.action_search);
        assertEquals(View.VISIBLE, list.findViewById(R.id.edit_card).getVisibility());
        ((EditText) list.findViewById(R.id.edittext)).setText("ZO");
        assertEquals(1, listView.getCount());
        assertEquals("Zoe", text(row(listView, 0), R.id.textnameBirthday));
        list.findViewById(R.id.cross_btn).performClick();
        assertEquals(2, listView.getCount());

        // Open Zoe, edit her name; the list shows the change, her date and photo kept.
        listView.performItemClick(row(listView, 1), 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        ViewBirthday view = Robolectric.buildActivity(ViewBirthday.class, open).setup().get();
        assertEquals("Zoe", ((TextView) view.findViewById(R.id.view_name)).getText().toString());
        assertEquals("Days Left : 10", ((TextView) view.findViewById(R.id.view_left)).getText().toString());
        view.findViewById(R.id.edit_birthday).performClick();
        Intent edit = shadowOf(view).getNextStartedActivity();
        assertEquals("edit", edit.getStringExtra("page"));
        NewBirthday editor = Robolectric.buildActivity(NewBirthday.class, edit).setup().get();
        assertEquals("Zoe", ((EditText) editor.findViewById(R.id.edit_name)).getText().toString());
        ((EditText) editor.findViewById(R.id.edit_name)).setText("Zoey");
        editor.findViewById(R.id.save_birthday).performClick();
        assertTrue(editor.isFinishing());
        // After the reload the name order still holds (Adam < Zoey), and the edit kept both the
        // age and the same image path.
        controller.pause().resume();
        View edited = row(listView, 1);
        assertEquals("Zoey", text(edited, R.id.textnameBirthday));
        assertEquals("Turns " + turns + " Years", text(edited, R.id.textturn));
        assertEquals(photo, listAdapter(listView).getItem(1).get_image());

        // Deleting Zoey from the action mode removes her and her photo.
        listView.getOnItemLongClickListener().onItemLongClick(listView, edited, 1, 1);
        list.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertNull(list.actionMode);
        assertEquals(1, listView.getCount());
        assertFalse(new File(photo).exists());
        DatabaseHandler db = new DatabaseHandler(app);
        List<User> left = db.getAllUsers(app);
        db.close();
        assertEquals(1, left.size());
        assertEquals("Adam", left.get(0).get_name());
    }

    private BirthdayListAdapter listAdapter(ListView listView) {
        return (BirthdayListAdapter) listView.getAdapter();
    }

    @Test
    public void onTheBirthdayItTurnsTheCompletedYears() {
        // Born exactly 15 years ago today: the row says "Today", and the age is the full years
        // completed.
        Calendar born = inDays(0);
        born.add(Calendar.YEAR, -15);
        add("Mia", born, "1");
        ListBirthdays list = Robolectric.setupActivity(ListBirthdays.class);
        View today = row((ListView) list.findViewById(R.id.listBirthdays), 0);
        assertEquals("Today", text(today, R.id.textleftday));
        assertEquals("Turns 15 Years", text(today, R.id.textturn));
    }

    @Test
    public void backAndHomeLeaveTheList() {
        ListBirthdays list = Robolectric.setupActivity(ListBirthdays.class);
        // With nothing open, Back finishes the list at once.
        list.onBackPressed();
        assertTrue(list.isFinishing());
        list = Robolectric.setupActivity(ListBirthdays.class);
        shadowOf(list).clickMenuItem(R.id.action_search);
        list.onBackPressed(); // the first press only brings the button back
        assertFalse(list.isFinishing());
        assertEquals(View.VISIBLE, list.findViewById(R.id.fab).getVisibility());
        // The toolbar's home button finishes the list even after search has been opened.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }

    @Test
    public void aDeletedBirthdayStaysOutOfTheSearch() {
        add("Mia", inDays(3), "1");
        add("Ben", inDays(5), "1");
        ListBirthdays list = Robolectric.setupActivity(ListBirthdays.class);
        ListView listView = list.findViewById(R.id.listBirthdays);
        // The entry due in 3 days sorts first, so Mia is the one deleted here.
        listView.getOnItemLongClickListener().onItemLongClick(listView, row(listView, 0), 0, 0);
        list.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((EditText) list.findViewById(R.id.edittext)).setText("mi");
        assertEquals(0, listView.getCount());
        ((EditText) list.findViewById(R.id.edittext)).setText("");
        assertEquals("Ben", text(row(listView, 0), R.id.textnameBirthday));
        assertEquals(1, listView.getCount());
    }

    @Test
    public void viewDeletesTheBirthdayAndItsPhoto() throws Exception {
        // A real file whose path is stored as the entry's image, so the test can see the delete
        // button remove it along with the row.
        File photo = new File(app.getFilesDir(), "mia.jpg");
        assertTrue(photo.createNewFile());
        add("Mia", inDays(5), photo.getPath());
        // The id string "1" is the id the single entry gets in the fresh database.
        Intent intent = new Intent(app, ViewBirthday.class).putExtra("idBirthday", "1")
                .putExtra("nameBirthday", "Mia").putExtra("left", "Days Left : 5");
        ViewBirthday view = Robolectric.buildActivity(ViewBirthday.class, intent).setup().get();
        view.findViewById(R.id.delete_birthday).performClick();
        assertTrue(view.isFinishing());
        DatabaseHandler db = new DatabaseHandler(app);
        assertTrue(db.getAllUsers(app).isEmpty());
        db.close();
        assertFalse(photo.exists());
    }

    @Test
    public void reminderAlarmPostsTheDaysBirthdays() {
        RemainderSetting setting = Robolectric.setupActivity(RemainderSetting.class);
        // Two hours from now; only hour and minute are compared below, so wrapping past midnight
        // into tomorrow does no harm.
        Calendar at = inDays(0);
        at.add(Calendar.HOUR_OF_DAY, 2);
        ((CheckBox) setting.findViewById(R.id.reminder_on)).setChecked(true);
        TimePicker time = setting.findViewById(R.id.reminder_time);
        time.setCurrentHour(at.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(at.get(Calendar.MINUTE));
        setting.findViewById(R.id.save_setting).performClick();
        assertTrue(setting.isFinishing());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm repeats daily at the chosen hour and minute, and the on state is saved in the
        // "BirthdayApp" preferences.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(at.get(Calendar.HOUR_OF_DAY), trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(at.get(Calendar.MINUTE), trigger.get(Calendar.MINUTE));
        assertTrue(app.getSharedPreferences("BirthdayApp", 0).getBoolean("reminder", false));

        // One birthday today (born years ago), one tomorrow.
        Calendar born = inDays(0);
        born.add(Calendar.YEAR, -30);
        add("Mia", born, "1");
        born.add(Calendar.DATE, 1);
        add("Ben", born, "1");

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(alarms).fireAlarm(alarm);
        // Runs the work posted on the main looper by the fired alarm before the posted
        // notifications are read.
        shadowOf(getMainLooper()).idle();
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Today is Mia's birthday", shadowOf(posted.get(0)).getContentText());

        // Turned off, saving cancels the alarm.
        setting = Robolectric.setupActivity(RemainderSetting.class);
        assertTrue(((CheckBox) setting.findViewById(R.id.reminder_on)).isChecked());
        ((CheckBox) setting.findViewById(R.id.reminder_on)).setChecked(false);
        setting.findViewById(R.id.save_setting).performClick();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    /** A plain host for the launcher's Reminders tab. */
    public static class Host extends AppCompatActivity {
    }

    @Test
    public void remindersTabReloadsAfterAnAdd() {
        add("Mia", inDays(3), "1");
        // Host supplies a fragment manager; commitNow attaches the tab at once, so getView is
        // non-null on the next line.
        ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
        Fragment_Remainders tab = new Fragment_Remainders();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView listView = tab.getView().findViewById(R.id.listBirthdays);
        assertEquals(1, listView.getCount());
        // With one entry the search field stays hidden; after the second entry it shows.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.edittext_layout).getVisibility());

        tab.getView().findViewById(R.id.fab).performClick();
        // The add button's start may be posted for later, so the looper is run one second ahead
        // before the intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent add = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(NewBirthday.class.getName(), add.getComponent().getClassName());
        // Ben is due tomorrow with no year; ordered by days left he comes before Mia's three days
        // and reads "Tomorrow".
        fill(add, "Ben", inDays(1), true, null);
        host.pause().resume();
        assertEquals(2, listView.getCount());
        assertEquals("Ben", text(row(listView, 0), R.id.textnameBirthday));
        assertEquals("Tomorrow", text(row(listView, 0), R.id.textleftday));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.edittext_layout).getVisibility());
    }

    @Test
    public void withNoAdDueAddOpensOneScreen() {
        // With no interstitial and the timer flag set, the add button must start exactly one
        // screen; the second read being null shows there is no duplicate start.
        SplashScreenActivity.interstitial = null;
        SplashScreenActivity.timeCompleted = true; // no ad shown yet, so the rule allows none
        Host host = Robolectric.setupActivity(Host.class);
        Fragment_Remainders tab = new Fragment_Remainders();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(shadowOf(host).getNextStartedActivity());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleShrinksToFitItsWidth() {
        // Needs native graphics so text widths are really measured. At size 22 the long title
        // overflows 200 px and shrinks until its measured width fits; the short text then returns
        // to the full size.
        AutofitTextView title = new AutofitTextView(app);
        title.setTextSize(22);
        float full = title.getTextSize();
        title.setText("Age Calculator and Birthday Reminders");
        title.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        title.layout(0, 0, 200, 80);
        assertTrue(title.getTextSize() < full);
        assertTrue(title.getPaint().measureText(title.getText().toString()) <= 200);
        title.setText("Cakes");
        assertEquals(full, title.getTextSize(), 0.01f);
    }
}
