/*
 * onCreate shows the saved state, defaulting to off at 9:00. The save button writes all three
 * preferences, then builds the broadcast PendingIntent for ReminderReceiver. It either schedules
 * that intent as a daily alarm at the chosen time or cancels it, and then closes the screen.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;

import java.util.Calendar;

/**
 * Turns the daily birthday reminder on or off and sets its time of day, kept in the "BirthdayApp"
 * preferences as "reminder", "hour" and "minute". Saving schedules or cancels the alarm that
 * starts ReminderReceiver.
 */
public class RemainderSetting extends AppCompatActivity {

    private static final String PREF_NAME = "BirthdayApp";
    SharedPreferences preferences;
    CheckBox reminderOn;
    TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remainder_setting);
        Toolbar toolbar = findViewById(R.id.setting_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Reminder Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        preferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        reminderOn = findViewById(R.id.reminder_on);
        timePicker = findViewById(R.id.reminder_time);
        reminderOn.setChecked(preferences.getBoolean("reminder", false));
        timePicker.setCurrentHour(preferences.getInt("hour", 9));
        timePicker.setCurrentMinute(preferences.getInt("minute", 0));

        findViewById(R.id.save_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TimePicker gives the hour in 0 to 23, which is what HOUR_OF_DAY expects.
                int hour = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();
                // commit writes synchronously, so the preferences are stored before the alarm is
                // changed.
                preferences.edit().putBoolean("reminder", reminderOn.isChecked())
                        .putInt("hour", hour).putInt("minute", minute).commit();

                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // The context, request code 0 and intent are the same on every save, so this
                // matches the PendingIntent of an earlier save. setRepeating replaces that alarm,
                // and cancel removes it.
                PendingIntent alarm = PendingIntent.getBroadcast(getApplicationContext(), 0,
                        new Intent(getApplicationContext(), ReminderReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                if (reminderOn.isChecked()) {
                    // Starts from today and overwrites only the time of day.
                    Calendar time = Calendar.getInstance();
                    time.set(Calendar.HOUR_OF_DAY, hour);
                    time.set(Calendar.MINUTE, minute);
                    time.set(Calendar.SECOND, 0);
                    time.set(Calendar.MILLISECOND, 0);
                    // A time not later than now moves to tomorrow, so the first alarm never falls
                    // in the past. At 10:30, a chosen 9:00 or 10:30 starts tomorrow, and 11:00
                    // starts today.
                    if (time.getTimeInMillis() <= System.currentTimeMillis())
                        time.add(Calendar.DATE, 1);
                    // RTC_WAKEUP follows the wall clock and wakes the device. INTERVAL_DAY repeats
                    // every 24 hours after the first trigger.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                            AlarmManager.INTERVAL_DAY, alarm);
                    Toast.makeText(RemainderSetting.this, "Reminder set", Toast.LENGTH_SHORT).show();
                } else {
                    alarmManager.cancel(alarm);
                    Toast.makeText(RemainderSetting.this, "Reminder off", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home acts like the back key and saves nothing.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
