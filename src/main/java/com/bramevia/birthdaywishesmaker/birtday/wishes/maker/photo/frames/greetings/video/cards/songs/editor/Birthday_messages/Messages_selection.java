package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;

/**
 * Menu of relation buttons. Each button opens Birthday_Quotes with a "type" extra naming that
 * relation.
 */
public class Messages_selection extends AppCompatActivity implements View.OnClickListener {

    Button fatherWishesButton, motherWishesButton, sisterWishesButton, brotherWishesButton, sonWishesButton, daughterWishesButton, husbandWishesButton, wifeWishesButton, kidWishesButton, friendWishesButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_selection);

        // Every button shares this activity as its listener; onClick tells them apart by view id.
        fatherWishesButton = findViewById(R.id.fatherwishes);
        fatherWishesButton.setOnClickListener(this);
        motherWishesButton = findViewById(R.id.motherwishes);
        motherWishesButton.setOnClickListener(this);
        sisterWishesButton = findViewById(R.id.sisterwishes);
        sisterWishesButton.setOnClickListener(this);
        brotherWishesButton = findViewById(R.id.brotherwishes);
        brotherWishesButton.setOnClickListener(this);
        sonWishesButton = findViewById(R.id.sonwishes);
        sonWishesButton.setOnClickListener(this);
        daughterWishesButton = findViewById(R.id.daughterwishes);
        daughterWishesButton.setOnClickListener(this);
        husbandWishesButton = findViewById(R.id.husbandwishes);
        husbandWishesButton.setOnClickListener(this);
        wifeWishesButton = findViewById(R.id.wifewishes);
        wifeWishesButton.setOnClickListener(this);
        kidWishesButton = findViewById(R.id.kidwishes);
        kidWishesButton.setOnClickListener(this);
        friendWishesButton = findViewById(R.id.friendwishes);
        friendWishesButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        // Each extra string must match a case in the Birthday_Quotes.onCreate switch, which maps
        // it to a database file and toolbar title. Renaming one side without the other breaks that
        // mapping.
        switch (v.getId()) {
            case R.id.fatherwishes:
                // The application context is used for the Intent, so the new activity starts from
                // a context that is not this activity.
                Intent into = new Intent(getApplicationContext(), Birthday_Quotes.class);
                into.putExtra("type", "fatherwishes");
                startActivity(into);
                break;

            case R.id.motherwishes:
                Intent into2 = new Intent(getApplicationContext(), Birthday_Quotes.class);
                into2.putExtra("type", "motherwishes");
                startActivity(into2);
                break;

            case R.id.sisterwishes:
                Intent into3 = new Intent(getApplicationContext(), Birthday_Quotes.class);
                into3.putExtra("type", "sisterwishes");
                startActivity(into3);
                break;

            case R.id.brotherwishes:
                Intent into4 = new Intent(getApplicationContext(), Birthday_Quotes.class);
                into4.putExtra("type", "brotherwishes");
                startActivity(into4);
                break;

            case R.id.sonwishes:
                Intent into5 = new Intent(getApplicationContext(), Birthday_Quotes.class);
                into5.putExtra("type", "sonwishes");
                startActivity(into5);
                break;
            case R.id.daughterwishes:
                Intent into6 = new Intent(getApplicationContext(), Birthday_Quotes.class);
                into6.putExtra("type", "daughterwishes");
                startActivity(into6);
                break;

            case R.id.husbandwishes:
                Intent into7 = new Intent(getApplicationContext(), Birthday_Quotes.class);
                into7.putExtra("type", "husbandwishes");
                startActivity(into7);
                break;

            case R.id.wifewishes:
                Intent into8 = new Intent(getApplicationContext(), Birthday_Quotes.class);
                into8.putExtra("type", "wifewishes");
                startActivity(into8);
                break;

            case R.id.kidwishes:
                Intent into9 = new Intent(getApplicationContext(), Birthday_Quotes.class);
                into9.putExtra("type", "kidwishes");
                startActivity(into9);
                break;

            case R.id.friendwishes:
                Intent into10 = new Intent(getApplicationContext(), Birthday_Quotes.class);
                into10.putExtra("type", "friendwishes");
                startActivity(into10);
                break;
        }
    }
}
