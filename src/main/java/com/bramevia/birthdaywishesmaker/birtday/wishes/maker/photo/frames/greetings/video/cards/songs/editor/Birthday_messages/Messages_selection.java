/*
 * Shows ten relation buttons and uses this activity as the single click listener for all of them.
 * Each click starts Birthday_Quotes with a "type" extra that spells the button's id name, such as
 * "fatherwishes". Birthday_Quotes turns that string into a database file name and a toolbar title,
 * so each string here has to match one of its cases exactly.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;

public class Messages_selection extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each field is looked up in onCreate and kept only so that this activity can be registered as
     * its click listener.
     */
    Button fatherWishesButton, motherWishesButton, sisterWishesButton, brotherWishesButton, sonWishesButton, daughterWishesButton, husbandWishesButton, wifeWishesButton, kidWishesButton, friendWishesButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_selection);

        fatherWishesButton = findViewById(R.id.fatherwishes);
        // Every button shares this listener; onClick tells them apart by view id.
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

        switch (v.getId()) {
            case R.id.fatherwishes:
                Intent fatherIntent = new Intent(getApplicationContext(), Birthday_Quotes.class);
                // "fatherwishes" selects fathermessages.sqlite in Birthday_Quotes.
                fatherIntent.putExtra("type", "fatherwishes");
                startActivity(fatherIntent);
                break;

            case R.id.motherwishes:
                Intent motherIntent = new Intent(getApplicationContext(), Birthday_Quotes.class);
                motherIntent.putExtra("type", "motherwishes");
                startActivity(motherIntent);
                break;

            case R.id.sisterwishes:
                Intent sisterIntent = new Intent(getApplicationContext(), Birthday_Quotes.class);
                sisterIntent.putExtra("type", "sisterwishes");
                startActivity(sisterIntent);
                break;

            case R.id.brotherwishes:
                Intent brotherIntent = new Intent(getApplicationContext(), Birthday_Quotes.class);
                brotherIntent.putExtra("type", "brotherwishes");
                startActivity(brotherIntent);
                break;

            case R.id.sonwishes:
                Intent sonIntent = new Intent(getApplicationContext(), Birthday_Quotes.class);
                sonIntent.putExtra("type", "sonwishes");
                startActivity(sonIntent);
                break;
            case R.id.daughterwishes:
                Intent daughterIntent = new Intent(getApplicationContext(), Birthday_Quotes.class);
                daughterIntent.putExtra("type", "daughterwishes");
                startActivity(daughterIntent);
                break;

            case R.id.husbandwishes:
                Intent husbandIntent = new Intent(getApplicationContext(), Birthday_Quotes.class);
                husbandIntent.putExtra("type", "husbandwishes");
                startActivity(husbandIntent);
                break;

            case R.id.wifewishes:
                Intent wifeIntent = new Intent(getApplicationContext(), Birthday_Quotes.class);
                wifeIntent.putExtra("type", "wifewishes");
                startActivity(wifeIntent);
                break;

            case R.id.kidwishes:
                Intent kidIntent = new Intent(getApplicationContext(), Birthday_Quotes.class);
                // "kidwishes" selects kidmessages.sqlite; the sixth button's "daughterwishes"
                // above selects daughtermessages.sqlite in the same way.
                kidIntent.putExtra("type", "kidwishes");
                startActivity(kidIntent);
                break;

            case R.id.friendwishes:
                Intent friendIntent = new Intent(getApplicationContext(), Birthday_Quotes.class);
                // "friendwishes" selects friendmessages.sqlite. No button here sends "boyfriend"
                // or "girlfriendwishes", so those cases in Birthday_Quotes are reached only from
                // other callers.
                friendIntent.putExtra("type", "friendwishes");
                startActivity(friendIntent);
                break;
        }
    }
}
