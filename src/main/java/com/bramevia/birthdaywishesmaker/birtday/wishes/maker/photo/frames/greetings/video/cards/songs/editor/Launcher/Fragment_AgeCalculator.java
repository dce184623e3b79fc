/*
 * The button opens a date picker set to today. onDateSet builds a midnight Calendar for the chosen
 * day and passes it, with the current time, to age, which does the arithmetic without touching any
 * view. Only onDateSet writes the two result labels; a future date leaves them unchanged and shows
 * a toast instead.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Launcher;

import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Launcher tab that shows the age, as of today, for a date of birth the user picks.
 */
public class Fragment_AgeCalculator extends Fragment implements DatePickerDialog.OnDateSetListener {
    TextView birthDateText, ageText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_age_calculator, container, false);
        TextView titleText = view.findViewById(R.id.t1);
        // The font is loaded from assets each time the view is created.
        titleText.setTypeface(Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/f6.ttf"));
        birthDateText = view.findViewById(R.id.birth_date);
        ageText = view.findViewById(R.id.age_result);
        view.findViewById(R.id.pick_birth_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar today = Calendar.getInstance();
                new DatePickerDialog(getActivity(), Fragment_AgeCalculator.this, today.get(Calendar.YEAR),
                        today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return view;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar birth = Calendar.getInstance();
        // Clearing first sets the time to midnight, so the birth compares as a whole day.
        birth.clear();
        birth.set(year, month, dayOfMonth);
        int[] age = age(birth, Calendar.getInstance());
        if (age == null) {
            Toast.makeText(getActivity(), "Date of birth cannot be after today", Toast.LENGTH_SHORT).show();
            return;
        }
        birthDateText.setText(DateFormat.getDateInstance(DateFormat.LONG).format(birth.getTime()));
        ageText.setText(age[0] + " years, " + age[1] + " months, " + age[2] + " days");
    }

    /**
     * Years, months and days from birth to today, or null when birth is after today.
     */
    static int[] age(Calendar birth, Calendar today) {
        Calendar day = (Calendar) today.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // A birth on today's date equals today's midnight and is not after it, so it gives 0, 0,
        // 0.
        if (birth.after(day)) {
            return null;
        }
        // Counts calendar months only and ignores the day of month; the check below takes one off
        // when today's day has not reached the birth day.
        int months = (day.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + day.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        // The last monthly anniversary on or before today; a day past a shorter month's end falls
        // on that month's last day.
        Calendar anniversary = (Calendar) birth.clone();
        anniversary.add(Calendar.MONTH, months);
        // Example: born on a 31 January, today 1 March 24 years later in a leap year: 24 × 12 + 2
        // = 290 months lands on 31 March, after today, so 289 months lands on 29 February, leaving
        // 1 day.
        if (anniversary.after(day)) {
            months--;
            anniversary = (Calendar) birth.clone();
            anniversary.add(Calendar.MONTH, months);
        }
        // Rounding the millisecond gap to whole days absorbs a 23 or 25 hour day at a daylight
        // saving change.
        int days = (int) Math.round((day.getTimeInMillis() - anniversary.getTimeInMillis()) / 86400000.0);
        // Example: 289 months splits into 24 years and 1 month.
        return new int[]{months / 12, months % 12, days};
    }
}
