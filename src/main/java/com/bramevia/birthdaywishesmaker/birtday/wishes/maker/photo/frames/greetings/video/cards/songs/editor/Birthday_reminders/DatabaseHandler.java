/*
 * An SQLiteOpenHelper over birthdays.db. onCreate makes the users table when the file is first
 * opened. values() turns a User into column values for both insert and update, and query() is the
 * only read path, ordering by name without regard to case. getUser and getAllUsers both build on
 * query(), and getAllUsers may reorder its result by daysLeft.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The saved birthdays, one row each: name, birth date (epoch millis) and image path or "1".
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "birthdays.db";
    private static final String TABLE_USERS = "users";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_IMAGE = "image";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns the id on insert.
        db.execSQL("CREATE TABLE " + TABLE_USERS + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NAME + " TEXT, " + KEY_BIRTHDAY + " INTEGER, " + KEY_IMAGE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Leaves out the id, so addUser ignores the User's id and updateUser never changes it.
     */
    private ContentValues values(User user) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, user.get_name());
        values.put(KEY_BIRTHDAY, user.get_birthday());
        values.put(KEY_IMAGE, user.get_image());
        return values;
    }

    public void addUser(User user) {
        getWritableDatabase().insert(TABLE_USERS, null, values(user));
    }

    public void updateUser(User user) {
        // Matches on id only. An id with no row changes nothing and reports no error.
        getWritableDatabase().update(TABLE_USERS, values(user), KEY_ID + " = ?",
                new String[]{String.valueOf(user.get_id())});
    }

    public void deleteUser(User user) {
        getWritableDatabase().delete(TABLE_USERS, KEY_ID + " = ?",
                new String[]{String.valueOf(user.get_id())});
    }

    /** Returns null when no row has this id. */
    public User getUser(int id) {
        List<User> users = query(KEY_ID + " = ?", new String[]{String.valueOf(id)});
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * Every birthday, by name, then, when the "BirthdayApp" preference "preforder" is 0 (the
     * default), by days left to the next birthday; equal days keep the name order.
     */
    public List<User> getAllUsers(Context context) {
        List<User> users = query(null, null);
        if (context.getSharedPreferences("BirthdayApp", Context.MODE_PRIVATE).getInt("preforder", 0) == 0) {
            // Collections.sort is stable, which is why equal day counts stay in name order.
            Collections.sort(users, new Comparator<User>() {
                @Override
                public int compare(User a, User b) {
                    return Long.compare(daysLeft(a.get_birthday()), daysLeft(b.get_birthday()));
                }
            });
        }
        return users;
    }

    private List<User> query(String selection, String[] args) {
        List<User> users = new ArrayList<User>();
        // COLLATE NOCASE sorts "anna" before "Bob", where a plain sort would put the capital
        // first.
        Cursor cursor = getReadableDatabase().query(TABLE_USERS, null, selection, args, null, null,
                KEY_NAME + " COLLATE NOCASE");
        while (cursor.moveToNext()) {
            // Columns are looked up by name, so their order in the table does not matter.
            users.add(new User(cursor.getInt(cursor.getColumnIndex(KEY_ID)),
                    cursor.getString(cursor.getColumnIndex(KEY_NAME)),
                    cursor.getLong(cursor.getColumnIndex(KEY_BIRTHDAY)),
                    cursor.getString(cursor.getColumnIndex(KEY_IMAGE))));
        }
        cursor.close();
        return users;
    }

    /** Whole days from now to the next birthday, counted as BirthdayListAdapter counts them. */
    static long daysLeft(long birthdayMillis) {
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birthdayMillis);
        Calendar now = Calendar.getInstance();
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now.getTimeInMillis());
        // next keeps now's time of day and takes the birth date's month and day in this year. A
        // birthday today therefore gives next equal to now, which is 0 days.
        next.set(now.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DATE));
        // A date already passed this year moves to next year. On 10 March, a 9 March birthday
        // gives 364 or 365 days, depending on a leap day, and an 11 March one gives 1. Calendar is
        // lenient, so 29 February in a non-leap year becomes 1 March.
        if (next.getTimeInMillis() < now.getTimeInMillis())
            next.set(now.get(Calendar.YEAR) + 1, born.get(Calendar.MONTH), born.get(Calendar.DATE));
        // Integer division truncates to whole days of 86,400,000 ms.
        return (next.getTimeInMillis() - now.getTimeInMillis()) / (1000 * 60 * 60 * 24);
    }
}
