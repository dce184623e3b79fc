/*
 * Feeds birthday reminders to a list widget. Each row shows a person's name, id, birth date, the
 * age they turn next and the days left until their next birthday, on a randomly chosen card color.
 * getView fills rows from the current data list. filter rebuilds that list from a full copy taken
 * at construction, and remove keeps both lists in step. A separate position-keyed selection map
 * supports multi-select, and each change to data or selection calls notifyDataSetChanged so the
 * list redraws.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class BirthdayListAdapter extends BaseAdapter {

	Context context;
	/**
	 * These are the rows shown: the same list passed to the constructor, which filter clears and
	 * refills in place.
	 */
	private List<User> data;
	private static LayoutInflater inflater = null;

	/**
	 * Holds only selected positions, each mapped to true, so its size equals the number of
	 * selected rows.
	 */
	private SparseBooleanArray mSelectedItemsIds;
	/**
	 * This is the full set that filter searches, and it loses entries only through remove.
	 */
	private ArrayList<User> allUsers;
	public static TextView nameBirthday;

	private TextView idBirthday;

	String cardColors[] = { "#7AAAF2", "#F2A05E", "#EA597A", "#68E2B3",
			"#9B82EF", "#9B82EF", "#68E2B3", "#EA597A", "#F2A05E", "#7AAAF2" };

	public BirthdayListAdapter(List<User> data, Context context) {

		this.data = data;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		mSelectedItemsIds = new SparseBooleanArray();
		this.allUsers = new ArrayList<User>();
		this.allUsers.addAll(data);

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public User getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id shifts whenever filter or remove changes the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// Recycled rows keep their previous contents, so every view below is set again on each
		// call.
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_item_birthday2, null);

		nameBirthday = vi.findViewById(R.id.textnameBirthday);

		TextView dateBirthday = vi.findViewById(R.id.textdateBirthday);

		TextView turn = vi.findViewById(R.id.textturn);
		TextView leftday = vi.findViewById(R.id.textleftday);

		ImageView thumbnail = vi.findViewById(R.id.img_thumbnail);

		ImageView thumbnailCircle = vi.findViewById(R.id.img_thumbnail2);

		ImageView todayImg = vi.findViewById(R.id.img_today);

		idBirthday = vi.findViewById(R.id.idbirthday);

		User model = data.get(position);
		CardView cardView = vi.findViewById(R.id.birthday_card);

		Random random = new Random();
		// A fresh index is drawn on every call, so a row's color can change each time it is
		// redrawn; the ten entries hold five colors twice.
		int index = random.nextInt(cardColors.length);

		int color = Color.parseColor(cardColors[index]);
		cardView.setCardBackgroundColor(color);
		thumbnailCircle.setColorFilter(color);

		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd", Locale.getDefault());
		SimpleDateFormat sdfWithYear = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
		Calendar birthdayTime = Calendar.getInstance();
		Calendar bd = Calendar.getInstance();
		bd.setTimeInMillis(model.get_birthday());
		birthdayTime.setTime(bd.getTime());
		Calendar today = Calendar.getInstance();
		int age = today.get(Calendar.YEAR) - birthdayTime.get(Calendar.YEAR);
		if (today.get(Calendar.MONTH) < birthdayTime.get(Calendar.MONTH)) {
			age--;
		} else if (today.get(Calendar.MONTH) == birthdayTime.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) <= birthdayTime
						.get(Calendar.DAY_OF_MONTH)) {
			age--;
		}
		// Age is first the count of years completed before today and then raised by one to the age
		// reached at the next birthday, which on the birthday itself is today's. Born Mar 10 2000
		// and viewed on Jan 5 2024 gives 24, minus 1 gives 23, plus 1 gives 24; viewed on Mar 10
		// 2024 it gives 24 too.
		age = age + 1;

		Calendar calendarForToday = Calendar.getInstance();
		Calendar birthday = Calendar.getInstance();
		// Only year, month and day are replaced, so the time of day stays the current one. On the
		// birthday itself the two instants are nearly equal, and the date is not moved to next
		// year.
		birthday.set(calendarForToday.get(Calendar.YEAR),
				birthdayTime.get(Calendar.MONTH),
				birthdayTime.get(Calendar.DATE));
		if (birthday.getTimeInMillis() < calendarForToday.getTimeInMillis())
			birthday.set(calendarForToday.get(Calendar.YEAR) + 1,
					birthdayTime.get(Calendar.MONTH),
					birthdayTime.get(Calendar.DATE));
		Date currentdate = calendarForToday.getTime();
		Date bday = birthday.getTime();
		long diff = bday.getTime() - currentdate.getTime();
		// Integer division by 86,400,000 ms truncates. A birthday three days ahead gives just over
		// three days of milliseconds, hence 3, and today gives 0.
		long diffInDays = diff / (1000 * 60 * 60 * 24);

		Bitmap imageThumb = null;
		// An image value of "1" selects the bundled placeholder; any other value is read as a file
		// path.
		if (model.get_image().equals("1"))
			imageThumb = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.no_person);
		else
			imageThumb = BitmapFactory.decodeFile(model.get_image());

		nameBirthday.setText(model.get_name());

		idBirthday.setText(String.valueOf(model.get_id()));

		sdf.format(model.get_birthday());

		String ageUnit;
		// For a stored birth year of 2050, only month and day are shown and the age line is left
		// empty.
		if (birthdayTime.get(Calendar.YEAR) == 2050) {
			dateBirthday.setText("Birth Date : "
					+ sdf.format(model.get_birthday()));
			turn.setText("");
		} else {
			// The two branches differ only in the singular or plural unit word.
			if (age == 1) {
				ageUnit = "Year";
				dateBirthday.setText("Birth Date : "
						+ sdfWithYear.format(model.get_birthday()));
				turn.setText("Turns " + age + " " + ageUnit);
			} else {
				ageUnit = "Years";
				dateBirthday.setText("Birth Date : "
						+ sdfWithYear.format(model.get_birthday()));turn.setText("Turns " + age + " " + ageUnit);
			}
		}

		// The other branches hide the today image because a recycled row may still be showing it.
		if (diffInDays == 0) {
			leftday.setText("Today");
			todayImg.setVisibility(View.VISIBLE);
		} else if (diffInDays == 1) {

			leftday.setVisibility(View.VISIBLE);
			todayImg.setVisibility(View.GONE);
			leftday.setText("Tomorrow");
		} else {
			leftday.setVisibility(View.VISIBLE);
			todayImg.setVisibility(View.GONE);
			leftday.setText("Days Left : " + diffInDays);
		}

		thumbnail.setImageBitmap(imageThumb);

		return vi;
	}

	public void remove(User user) {
		data.remove(user);
		// Removing the entry from both lists keeps a later filter from bringing it back.
		allUsers.remove(user);
		notifyDataSetChanged();
	}

	public void toggleSelection(int position, View v) {
		// An absent position reads as false, so the first toggle selects the row and the second
		// removes it.
		selectView(position, !mSelectedItemsIds.get(position), v);
	}

	public void removeSelection() {
		// The map is replaced rather than cleared, so a map obtained earlier from getSelectedIds
		// keeps its old entries.
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public void selectView(int position, boolean value, View v) {
		if (value) {
			mSelectedItemsIds.put(position, value);

		} else {
			mSelectedItemsIds.delete(position);
		}
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}

	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		// An empty query restores every entry of allUsers. Otherwise names are matched as
		// case-insensitive substrings, so "an" keeps any name containing "An", "an" or "AN".
		data.clear();
		if (charText.length() == 0) {
			data.addAll(allUsers);
		} else {
			for (User user : allUsers) {
				if (user.get_name().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					data.add(user);
				}
			}
		}
		notifyDataSetChanged();
	}

	public static void main(String[] args) {
	}

}
