/*
 * Shows the saved birthdays as a list screen that can be searched, sorted, opened and deleted in
 * bulk. Rows come from DatabaseHandler.getAllUsers and go into a BirthdayListAdapter. The list is
 * rebuilt in onCreate, on every onResume and after a sort choice, so edits made on other screens
 * show up when the user comes back. Long presses select rows and open a contextual action bar that
 * deletes the selected entries. The chosen sort index is kept in shared preferences under
 * "preforder".
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class ListBirthdays extends AppCompatActivity {
    DatabaseHandler databaseHandler;
    ListView listView;
    TextView emptyView;
    FloatingActionButton fab;
    /**
     * Holds the contextual bar while at least one row is selected and is null otherwise;
     * onListItemSelect checks it to decide whether to start or finish the bar.
     */
    protected ActionMode actionMode;
    BirthdayListAdapter adapter;
    /**
     * Both users and adapter are replaced, not updated, on each reload, so any code that holds the
     * old adapter sees stale rows.
     */
    List<User> users;
    EditText searchBox;
    ImageButton clearButton;

    private static final String PREF_NAME = "BirthdayApp";
    SharedPreferences.Editor editor;
    /**
     * Never assigned in this class, so it keeps the int default of 0 when passed to
     * getSharedPreferences.
     */
    int mode;
    SharedPreferences preferences;
    private AlertDialog.Builder sortDialogBuilder;
    /**
     * Index 0 is "Days left" and index 1 is "Name"; this index is what gets stored as "preforder".
     */
    private String[] orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_birthdays);
        Toolbar toolbar = findViewById(R.id.list_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Reminders");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        databaseHandler = new DatabaseHandler(this);
        listView = findViewById(R.id.listBirthdays);
        searchBox = findViewById(R.id.edittext);
        clearButton = findViewById(R.id.cross_btn);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                // Undoes what the search menu item did: shows the add button again, hides the
                // search card and empties the query.
                fab.setVisibility(View.VISIBLE);
                findViewById(R.id.edit_card).setVisibility(View.GONE);
                // Setting empty text fires afterTextChanged, so the adapter is filtered with "" as
                // well.
                searchBox.setText("");

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
            }
        });
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ListBirthdays.this, NewBirthday.class).putExtra("page", "new"));
            }
        });
        emptyView = findViewById(R.id.textre);
        // onResume runs right after onCreate, so on first start the list is loaded and bound
        // twice.
        users = databaseHandler.getAllUsers(getApplicationContext());
        adapter = new BirthdayListAdapter(users, getApplicationContext());
        listView.setAdapter(adapter);
        listView.setDivider(null);

        orders = new String[2];
        orders[0] = "Days left";
        orders[1] = "Name";
        // One builder is reused for every sort dialog, and order_class sets its title, items and
        // buttons again before each show.
        sortDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        preferences = getSharedPreferences(PREF_NAME, mode);
        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOnItemLongClickListener(new ItemLongClickListener());
        listView.setEmptyView(emptyView);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The query is lower-cased with the device locale before it reaches
                // adapter.filter, so "ANN" and "ann" give the same filter text.
                String text = searchBox.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
        });
        databaseHandler.close();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.list_birthdays, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == android.R.id.home){
            onBackPressed();
        }
        // The checks are separate ifs rather than else-ifs, but item ids differ, so at most one
        // branch runs before super is called.
        if (id == R.id.aaaction_settings) {
            Intent intent = new Intent(getApplicationContext(), RemainderSetting.class);
            // Request code 100 is also used when opening a row; the list is refreshed by onResume
            // rather than by a result callback.
            startActivityForResult(intent, 100);
        }
        if (id == R.id.sorting){
            // order_class ignores its view argument, so whatever getActionView returns, even null,
            // only acts as a placeholder.
            new order_class().onClick(item.getActionView());
        }
        if (id == R.id.action_search) {
            fab.setVisibility(View.INVISIBLE);
            findViewById(R.id.edit_card).setVisibility(View.VISIBLE);
            searchBox.requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads from the database each time the screen returns to the front, picking up entries
        // added, edited or deleted on NewBirthday, ViewBirthday or the settings screen.
        users = databaseHandler.getAllUsers(getApplicationContext());
        adapter = new BirthdayListAdapter(users, getApplicationContext());
        listView.setAdapter(adapter);
        listView.setDivider(null);


    }

    @Override
    public void onBackPressed() {
        // While the search has the button hidden, the back press is used up and only the button is
        // shown again. Otherwise normal back handling runs.
        if (fab.getVisibility() != View.VISIBLE)
        {
            fab.setVisibility(View.VISIBLE);
        }
        else
        {
            super.onBackPressed();
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The extras are read from the texts shown in the tapped row rather than from the User
            // object, so ViewBirthday gets exactly what the row displays, as strings.
            TextView idBirthdayView = view.findViewById(R.id.idbirthday);
            String idBirthday = idBirthdayView.getText().toString();
            TextView nameBirthdayView = view.findViewById(R.id.textnameBirthday);
            String nameBirthday = nameBirthdayView.getText().toString();
            TextView dateBirthdayView = view.findViewById(R.id.textdateBirthday);
            String dateBirthday = dateBirthdayView.getText().toString();
            TextView turnView = view.findViewById(R.id.textturn);
            String turn = turnView.getText().toString();
            TextView leftView = view.findViewById(R.id.textleftday);
            String left = leftView.getText().toString();
            Intent intent = new Intent(getApplicationContext(), ViewBirthday.class);
            intent.putExtra("idBirthday", idBirthday);
            intent.putExtra("nameBirthday", nameBirthday);
            intent.putExtra("dateBirthday", dateBirthday);
            intent.putExtra("turn", turn);
            intent.putExtra("left", left);
            intent.putExtra("position", position);
            startActivityForResult(intent, 100);
        }
    }

    class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            onListItemSelect(position, view);
            // Returning true consumes the long press, so a normal item click does not also fire.
            return true;
        }
    }

    private void onListItemSelect(int position, View view) {
        // Example: with no rows selected, a long press on row 2 makes the count 1 and starts the
        // bar titled "1 selected"; a second long press on the same row brings the count to 0 and
        // finishes it.
        adapter.toggleSelection(position, view);
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;
        if (hasCheckedItems && actionMode == null)
            // there are some selected items, start the actionMode
            actionMode = startSupportActionMode(new ActionModeCallback());
        else if (!hasCheckedItems && actionMode != null)
            // there no selected items, finish the actionMode
            actionMode.finish();
        // After finish, onDestroyActionMode clears the field, so no title is set on a bar that has
        // closed.
        if (actionMode != null)
            //set action mode title on item selection
            actionMode.setTitle(String.valueOf(adapter.getSelectedCount()) + " selected");

    }

    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.context_main, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the menu from onCreateActionMode is never changed after it is
            // built.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                case R.id.action_delete:
                    SparseBooleanArray selected = adapter.getSelectedIds();
                    // SparseBooleanArray keeps its keys in ascending order, so walking backward
                    // removes the highest positions first. Example: with positions 1 and 3
                    // selected, position 3 is removed first, and position 1 still points at the
                    // same User when it is fetched.
                    for (int i = selected.size() - 1; i >= 0; i--) {
                        // Keys whose value is false, such as rows that were selected and then
                        // unselected again, are skipped.
                        if (selected.valueAt(i)) {
                            User selectedItem = adapter.getItem(selected.keyAt(i));

                            // Each entry is deleted from the database, its image file at get_image
                            // is deleted, and it is removed from the adapter, in that order; the
                            // boolean result of file.delete is not checked.
                            databaseHandler.deleteUser(selectedItem);
                            File file = new File(selectedItem.get_image());
                            file.delete();
                            adapter.remove(selectedItem);
                        }
                    }
                    // Finishing the mode runs onDestroyActionMode, which clears the selection and
                    // the actionMode field.
                    mode.finish(); //Finish action mode
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Only rows that currently exist as child views get their background reset, since
            // getChildCount covers just the visible rows.
            adapter.removeSelection();
            for (int j = 0; j < listView.getChildCount(); j++) {
                listView.getChildAt(j).setBackgroundDrawable(getResources().getDrawable(android.R.drawable.dialog_holo_light_frame));
            }
            actionMode = null;

        }
    }

    class order_class implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            sortDialogBuilder.setTitle("Order entries by");
            // The stored "preforder" value, 0 if none has been saved, marks which order appears
            // checked when the dialog opens.
            sortDialogBuilder.setSingleChoiceItems(orders, preferences.getInt("preforder",0), new order_class2());
            sortDialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            sortDialogBuilder.show();
        }

        class order_class2 implements DialogInterface.OnClickListener{

            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor = preferences.edit();
                editor.putInt("preforder", which);
                // commit writes the preference synchronously, so the value is saved before the
                // list is reloaded below.
                editor.commit();

                // The list is rebuilt from the database with a new adapter right after the choice
                // is saved, and the dialog is then dismissed.
                users = databaseHandler.getAllUsers(getApplicationContext());
                adapter = new BirthdayListAdapter(users, getApplicationContext());
                listView.setAdapter(adapter);
                listView.setDivider(null);
                dialog.dismiss();
            }

        }
    }


}
