/*
 * Lists the stored birthdays from DatabaseHandler in a ListView through BirthdayListAdapter and
 * lets the user search, sort, open settings, add an entry or open one for viewing. The list is
 * fetched in onCreateView, again in onResume and after a new sort choice. Each fetch builds a
 * fresh adapter over a new getAllUsers result. The sort choice lives in the "BirthdayApp"
 * preferences under "preforder" as an index into orders. The add button uses the same interstitial
 * gating as the message cards, opening NewBirthday from the ad's close callback or directly.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Launcher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders.BirthdayListAdapter;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders.DatabaseHandler;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders.NewBirthday;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders.RemainderSetting;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders.User;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_reminders.ViewBirthday;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.SplashScreenActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.StartActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.autofittext.AutofitTextView;
import com.google.android.gms.ads.AdListener;

import java.util.List;
import java.util.Locale;

public class Fragment_Remainders extends Fragment implements View.OnClickListener {
   EditText searchEditText ;
    DatabaseHandler databaseHandler;
    /**
     * Replaced wholesale on each reload; the adapter is rebuilt over the new list rather than
     * notified of changes.
     */
    List<User> users;
    ListView birthdayList;
    TextView emptyText;
    BirthdayListAdapter adapter;
    LinearLayout addButton;
    LinearLayout sortButton;
    LinearLayout settingsButton;
    CardView editCard;
    CardView searchCard;
    DisplayMetrics displayMetrics;
    /**
     * Assigned only when a sort choice is stored.
     */
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    /**
     * Sort labels for the dialog. The stored "preforder" value indexes this array, so 0 is "Days
     * left" and 1 is "Name".
     */
    private String[] orders;
    private static final String PREF_NAME = "BirthdayApp";
    /**
     * Never assigned in this class, so it stays 0, which is Context.MODE_PRIVATE when passed to
     * getSharedPreferences.
     */
    int mode;
    /**
     * Created once per view and reused for every sort dialog.
     */
    private AlertDialog.Builder sortDialogBuilder;
    AutofitTextView titleText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_remainders,container,false);
        titleText=view.findViewById(R.id.t1);
        titleText.setTypeface(Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/f6.ttf"));
        displayMetrics =getActivity().getResources().getDisplayMetrics();
        sortDialogBuilder = new AlertDialog.Builder(getContext(),AlertDialog.THEME_HOLO_LIGHT);

        // Kept as a field so onResume and the sort callback can query it again after onCreateView.
        databaseHandler=new DatabaseHandler(getContext());
        birthdayList=view.findViewById(R.id.listBirthdays);
        searchEditText=view.findViewById(R.id.edittext);
        searchCard=view.findViewById(R.id.edittext_layout);
        editCard=view.findViewById(R.id.edit_card);
        addButton=view.findViewById(R.id.fab);
        settingsButton=view.findViewById(R.id.settings);
        sortButton=view.findViewById(R.id.sortby);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                StartActivity.pushtofirebaseanalytics(getContext(),"Birthday Reminders Sorting Click","Birthday Reminders Sorting Click Button","Button");

                // Each button plays the bounce animation and runs its action only in
                // onAnimationEnd, so the dialog or next screen appears after the bounce finishes.
                final Animation animBounce = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
                sortButton.startAnimation(animBounce);
                animBounce.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // v is the sort button; order_class does not use it and builds the dialog
                        // from the shared builder.
                        new order_class().onClick(v);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartActivity.pushtofirebaseanalytics(getContext(),"Birthday Reminders Settings Click","Birthday Reminders Settings Click Button","Button");

                final Animation animBounce = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
                settingsButton.startAnimation(animBounce);
                animBounce.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Settings opens with no extras and no result expected.
                        Intent intent=new Intent(getContext(), RemainderSetting.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartActivity.pushtofirebaseanalytics(getContext(),"Birthday Reminders Add New Click","Birthday Reminders Add New Click Button","Button");

                final Animation animBounce = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
                addButton.startAnimation(animBounce);
                animBounce.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        final Intent intent=new Intent(getContext(), NewBirthday.class);
                        // NewBirthday receives "page" set to "new" for this launch.
                        intent.putExtra("page","new");

                        // The listener is set on the shared interstitial each time so its close
                        // callback opens this intent. The callback then counts the ad, restarts
                        // the timer and loads the next one.
                        if (SplashScreenActivity.interstitial != null) {
                            SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {

                                    super.onAdClosed();

                                    StartActivity.pushtofirebaseanalytics(getContext(),"Birthday Reminders Add New Ad","Birthday Reminders Add New Ad Close","Interstitial");

                                    startActivity(intent);

                                    SplashScreenActivity.adCount += 1;
                                    SplashScreenActivity.mCountDownTimer.start();
                                    SplashScreenActivity.interstitial.loadAd(SplashScreenActivity.adRequest);

                                }
                            });
                        }
                        else{
                            startActivity(intent);
                        }

                        // Shows the ad when none has been shown before the timer completes, or
                        // when the timer has completed after at least one ad. In any other state
                        // with an interstitial present, the screen opens at once.
                        if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0) || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0) ) {
                            if (SplashScreenActivity.interstitial != null) {
                                if (SplashScreenActivity.interstitial.isLoaded()) {
                                    SplashScreenActivity.interstitial.show();
                                } else {
                                    startActivity(intent);
                                }
                            }
                        }
                        else if (SplashScreenActivity.interstitial != null) {
                            // without an interstitial the activity was already started above
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });


        emptyText=view.findViewById(R.id.textre);
        // The list is loaded here, again in onResume and when the sort order changes.
        users=databaseHandler.getAllUsers(getContext());

        // The search box appears only with two or more entries: a list of 1 hides it, a list of 2
        // shows it.
        if(users.size()> 1){
            searchCard.setVisibility(View.VISIBLE);

        }
        else{
            searchCard.setVisibility(View.GONE);
        }


        adapter=new BirthdayListAdapter(users,getContext());
        birthdayList.setAdapter(adapter);
        // Removes the row separators; this is repeated after each re-sort because a new adapter is
        // set.
        birthdayList.setDivider(null);

        //ORDER

        this.orders = new String[2];
        this.orders[0] = "Days left";
        this.orders[1] = "Name";

        // Holds the sort index that order_class reads to pre-check the current choice.
        preferences=getActivity().getSharedPreferences(PREF_NAME,mode);


        birthdayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Extras are read from the tapped row's TextViews rather than from a User object,
                // so they carry the text exactly as the row displays it. Renaming these view ids
                // in the row layout would change what ViewBirthday receives.
                String idBirthday = ((TextView) view.findViewById(R.id.idbirthday)).getText().toString();
                String nameBirthday = ((TextView) view.findViewById(R.id.textnameBirthday)).getText().toString();
                String dateBirthday = ((TextView) view.findViewById(R.id.textdateBirthday)).getText().toString();
                String turnBirthday = ((TextView) view.findViewById(R.id.textturn)).getText().toString();
                String left= ((TextView) view.findViewById(R.id.textleftday)).getText().toString();


                Intent intent = new Intent(getContext(), ViewBirthday.class);
                intent.putExtra("idBirthday", idBirthday);
                intent.putExtra("nameBirthday", nameBirthday);
                intent.putExtra("dateBirthday", dateBirthday);
                intent.putExtra("turn", turnBirthday);
                intent.putExtra("left", left);

                intent.putExtra("position", position);
                // Request code 100 identifies this launch; the list is refreshed in onResume when
                // the user returns.
                startActivityForResult(intent, 100);
            }
        });

        // emptyText is shown in place of the list while the adapter has no rows.
        birthdayList.setEmptyView(emptyText);

        //Search

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the default locale before adapter.filter, so the
                // adapter receives a lowercase string on every change.
                String text = searchEditText.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);

            }
        });
        databaseHandler.close();
        return view;
    }

    @Override
    public void onResume() {
        // Runs after onCreateView on first display as well, so the list is fetched twice when the
        // fragment first appears.
        super.onResume();
        // Reloaded on return from the add, view and edit screens, so their changes show.
        users=databaseHandler.getAllUsers(getContext());
        // Same rule as in onCreateView: two or more entries show the search box.
        searchCard.setVisibility(users.size()> 1 ? View.VISIBLE : View.GONE);
        adapter=new BirthdayListAdapter(users,getContext());
        birthdayList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Builds the sort dialog on the shared sortDialogBuilder each time. Title, items and buttons
     * are set again on every tap, so each showing reflects the latest stored choice.
     */
    class order_class implements View.OnClickListener {
        /**
         * Items are pre-checked with the stored "preforder", which defaults to 0 ("Days left")
         * when nothing is stored. Cancel closes the dialog without storing anything.
         */
        public void onClick(View v) {
            sortDialogBuilder.setTitle("Order entries by");
            sortDialogBuilder.setSingleChoiceItems(orders, preferences.getInt("preforder",0), new order_class2());
            sortDialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            sortDialogBuilder.show();
        }


        class order_class2 implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                editor=preferences.edit();
                editor.putInt("preforder",which);
                // commit writes synchronously, so the new order is saved before the list is
                // fetched again.
                editor.commit();
                users=databaseHandler.getAllUsers(getActivity());
                adapter=new BirthdayListAdapter(users,getContext());
                birthdayList.setAdapter(adapter);
                birthdayList.setDivider(null);
                // Tapping an item closes the dialog at once; no confirm button is needed.
                dialog.dismiss();
            }
        }

    }

}
