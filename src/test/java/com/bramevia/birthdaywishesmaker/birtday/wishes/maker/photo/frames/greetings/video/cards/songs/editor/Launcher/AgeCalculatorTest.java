/*
 * Tests Fragment_AgeCalculator through its date-picker button and through its static age(birth,
 * now), which returns {years, months, days} or null for a birth after now. The UI test picks a
 * date exactly 30 years back, then feeds tomorrow straight to onDateSet. Tomorrow must be refused
 * with a toast, leaving the shown age unchanged. The direct cases check borrowing across month
 * ends, and check that the hour of day is ignored.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Launcher;

import android.app.DatePickerDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgeCalculatorTest {

    @Test
    public void pickedDateOfBirthGivesTheAgeAndAFutureOneIsRefused() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Fragment_AgeCalculator fragment = new Fragment_AgeCalculator();
        // commitNow attaches the fragment at once, so its views exist before they are looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        host.findViewById(R.id.pick_birth_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        picker.updateDate(today.get(Calendar.YEAR) - 30, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView age = host.findViewById(R.id.age_result);
        assertEquals("30 years, 0 months, 0 days", age.getText().toString());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The fragment is its own date listener, so the picked date is passed in directly with a
        // null picker.
        fragment.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("Date of birth cannot be after today", ShadowToast.getTextOfLatestToast());
        assertEquals("30 years, 0 months, 0 days", age.getText().toString());
    }

    @Test
    public void ageBorrowsDaysAndMonthsAcrossMonthEnds() {
        // From 15 Mar 2000, 25 years reach 15 Mar 2025 and 10 months reach 15 Jan 2026. The 16
        // days left in January plus 1 make 17. The next case follows the same rule: 31 Jan becomes
        // 28 Feb, one month, then one day.
        assertArrayEquals(new int[]{25, 10, 17}, Fragment_AgeCalculator.age(date(2000, Calendar.MARCH, 15, 0), date(2026, Calendar.FEBRUARY, 1, 15)));
        // The 31st's monthly anniversary in a short month falls on that month's last day.
        assertArrayEquals(new int[]{0, 1, 1}, Fragment_AgeCalculator.age(date(2025, Calendar.JANUARY, 31, 0), date(2025, Calendar.MARCH, 1, 15)));
        // Birth at hour 0 and now at hour 15 on the same day give zeros, so time of day plays no
        // part.
        assertArrayEquals(new int[]{0, 0, 0}, Fragment_AgeCalculator.age(date(2025, Calendar.MARCH, 1, 0), date(2025, Calendar.MARCH, 1, 15)));
        // A birth one day after now gives null, not negative values.
        assertNull(Fragment_AgeCalculator.age(date(2025, Calendar.MARCH, 2, 0), date(2025, Calendar.MARCH, 1, 15)));
    }

    /**
     * clear() resets every field, including seconds and milliseconds, so only the year, month, day
     * and hour given here are set, in the default time zone.
     */
    private static Calendar date(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar;
    }
}
