/*
 * Runs on each broadcast: it makes sure the channel exists, builds one tap intent for all
 * notifications, then reads every stored User from DatabaseHandler. For each one it compares only
 * month and day of the stored millis with the current local date. The handler is opened per
 * broadcast and closed at the end, so nothing is kept between alarms.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;

import java.util.Calendar;

/**
 * Started by the daily alarm RemainderSetting schedules: posts one notification for each birthday
 * that falls on today's month and day. Tapping one opens the birthday list.
 */
public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Shared by the channel created below and every notification built here; on Android O and
     * later a notification whose channel does not exist is not shown.
     */
    static final String CHANNEL_ID = "birthdays";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists adds nothing, so doing it on every broadcast is
        // harmless and ensures it exists before the first notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Birthday reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent listIntent = new Intent(context, ListBirthdays.class);
        listIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT gives every notification one shared
        // PendingIntent that opens the list.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, listIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar today = Calendar.getInstance();
        // One Calendar is reused for all users and only its month and date are read, so the birth
        // year, including the no-year marker, never affects a match.
        Calendar born = Calendar.getInstance();
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        for (User user : databaseHandler.getAllUsers(context)) {
            born.setTimeInMillis(user.get_birthday());
            if (born.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && born.get(Calendar.DATE) == today.get(Calendar.DATE)) {
                // The user id doubles as the notification id, so two birthdays today give two
                // notifications, while a repeat broadcast on the same day replaces each one
                // instead of stacking it.
                notificationManager.notify(user.get_id(), new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.app_icon)
                        .setContentTitle("Birthday Reminder")
                        .setContentText("Today is " + user.get_name() + "'s birthday")
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .build());
            }
        }
        databaseHandler.close();
    }
}
