/*
 * Shows a column of relation cards (father, mother, sister and so on), sizes each card from the
 * screen width, and opens Birthday_Quotes for the tapped card with a "type" extra naming it. Every
 * tap first logs an analytics event and then goes through startactivity. That method uses the
 * counters shared on SplashScreenActivity to decide whether the shared interstitial ad is shown
 * before the activity opens. When the ad is shown, the activity is started from the ad's close
 * callback. That callback also raises the ad count, restarts the timer and loads the next ad.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Launcher;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages.Birthday_Quotes;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.SplashScreenActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.StartActivity;
import com.google.android.gms.ads.AdListener;

public class Fragment_Messages extends Fragment implements View.OnClickListener {
/**
 * One card per relation; onCreateView gives each the same height and registers this fragment as
 * its click listener.
 */
RelativeLayout fatherCard,motherCard,sisterCard,brotherCard,sonCard,daughterCard,husbandCard,wifeCard,boyfriendCard,friendCard,girlfriendCard;
    /**
     * Read once in onCreateView; only widthPixels is used, to size the cards.
     */
    DisplayMetrics displayMetrics ;
    /**
     * Reused by every tap: onClick replaces it before each startactivity call, and the ad callback
     * captures its own final parameter, not this field.
     */
    private Intent intent;
    TextView titleText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view=inflater.inflate(R.layout.fragment_messages,container,false);
        displayMetrics=getActivity().getResources().getDisplayMetrics();
        titleText=view.findViewById(R.id.t1);
        // Loads the custom font from the app's assets each time the view is created.
        titleText.setTypeface(Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/f6.ttf"));
        fatherCard=view.findViewById(R.id.fatherwishes);
        fatherCard.setOnClickListener(this);
        // Heights are written into the layout params of the freshly inflated cards, so they apply
        // when the cards are first laid out. On a screen 1080 pixels wide each card is (int)(1080
        // / 2.5) = 432 pixels tall.
        ViewGroup.LayoutParams layoutParams=fatherCard.getLayoutParams();
        layoutParams.height=(int)(displayMetrics.widthPixels/2.5);

        motherCard=view.findViewById(R.id.motherwishes);
        motherCard.setOnClickListener(this);
        layoutParams=motherCard.getLayoutParams();
        layoutParams.height=(int)(displayMetrics.widthPixels/2.5);

        sisterCard=view.findViewById(R.id.sisterwishes);
        sisterCard.setOnClickListener(this);
        layoutParams=sisterCard.getLayoutParams();
        layoutParams.height=(int)(displayMetrics.widthPixels/2.5);

        brotherCard=view.findViewById(R.id.brotherwishes);
        brotherCard.setOnClickListener(this);
        layoutParams=brotherCard.getLayoutParams();
        layoutParams.height=(int)(displayMetrics.widthPixels/2.5);

        sonCard=view.findViewById(R.id.sonwishes);
        sonCard.setOnClickListener(this);
        layoutParams=sonCard.getLayoutParams();
        layoutParams.height=(int)(displayMetrics.widthPixels/2.5);

        daughterCard=view.findViewById(R.id.daughterwishes);
        daughterCard.setOnClickListener(this);
        layoutParams=daughterCard.getLayoutParams();
        layoutParams.height=(int)(displayMetrics.widthPixels/2.5);

        husbandCard=view.findViewById(R.id.husbandwishes);
        husbandCard.setOnClickListener(this);
        layoutParams=husbandCard.getLayoutParams();
        layoutParams.height=(int)(displayMetrics.widthPixels/2.5);

        wifeCard=view.findViewById(R.id.wifewishes);
        wifeCard.setOnClickListener(this);
        layoutParams=wifeCard.getLayoutParams();
        layoutParams.height=(int)(displayMetrics.widthPixels/2.5);

        // This card's id and its "type" value are both "boyfriend", while the other cards use
        // names ending in "wishes".
        boyfriendCard=view.findViewById(R.id.boyfriend);
        boyfriendCard.setOnClickListener(this);
        layoutParams=boyfriendCard.getLayoutParams();
        layoutParams.height=(int)(displayMetrics.widthPixels/2.5);

        friendCard=view.findViewById(R.id.friendwishes);
        friendCard.setOnClickListener(this);
        layoutParams=friendCard.getLayoutParams();
        layoutParams.height=(int)(displayMetrics.widthPixels/2.5);

        girlfriendCard=view.findViewById(R.id.girlfriendwishes);
        girlfriendCard.setOnClickListener(this);
        layoutParams=girlfriendCard.getLayoutParams();
        layoutParams.height=(int)(displayMetrics.widthPixels/2.5);


        return view;
    }

    @Override
    public void onClick(View v) {
        // All eleven cases follow one pattern. Each logs the tap and builds an intent for
        // Birthday_Quotes whose "type" extra is the card's id name. It then passes that same name
        // to startactivity, where it labels the ad-close event. Ids matching no case are ignored.
        switch (v.getId()){
            case R.id.fatherwishes:

                StartActivity.pushtofirebaseanalytics(getContext(),"Father wishes Click","Father wishes Click Button","Button");

                intent = new Intent(getActivity(), Birthday_Quotes.class);
                intent.putExtra("type","fatherwishes");
                startactivity(intent,"fatherwishes");
                break;
            case R.id.motherwishes:

                StartActivity.pushtofirebaseanalytics(getContext(),"Mother wishes Click","Mother wishes Click Button","Button");

                intent = new Intent(getActivity(), Birthday_Quotes.class);
                intent.putExtra("type","motherwishes");
                startactivity(intent,"motherwishes");
                break;
            case R.id.sisterwishes:

                StartActivity.pushtofirebaseanalytics(getContext(),"Sister wishes Click","Sister wishes Click Button","Button");

                intent = new Intent(getActivity(), Birthday_Quotes.class);
                intent.putExtra("type","sisterwishes");
                startactivity(intent,"sisterwishes");
                break;
            case R.id.brotherwishes:

                StartActivity.pushtofirebaseanalytics(getContext(),"Brother wishes Click","Brother wishes Click Button","Button");

                intent = new Intent(getActivity(), Birthday_Quotes.class);
                intent.putExtra("type","brotherwishes");
                startactivity(intent,"brotherwishes");
                break;
            case R.id.sonwishes:

                StartActivity.pushtofirebaseanalytics(getContext(),"Son wishes Click","Son wishes Click Button","Button");

                intent = new Intent(getActivity(), Birthday_Quotes.class);
                intent.putExtra("type","sonwishes");
                startactivity(intent,"sonwishes");
                break;
            case R.id.daughterwishes:

                StartActivity.pushtofirebaseanalytics(getContext(),"Daughter wishes Click","Daughter wishes Click Button","Button");

                intent = new Intent(getActivity(), Birthday_Quotes.class);
                intent.putExtra("type","daughterwishes");
                startactivity(intent,"daughterwishes");
                break;
            case R.id.husbandwishes:

                StartActivity.pushtofirebaseanalytics(getContext(),"Husband wishes Click","Husband wishes Click Button","Button");

                intent = new Intent(getActivity(), Birthday_Quotes.class);
                intent.putExtra("type","husbandwishes");
                startactivity(intent,"husbandwishes");
                break;
            case R.id.wifewishes:

                StartActivity.pushtofirebaseanalytics(getContext(),"Wife wishes Click","Wife wishes Click Button","Button");

                intent = new Intent(getActivity(), Birthday_Quotes.class);
                intent.putExtra("type","wifewishes");
                startactivity(intent,"wifewishes");
                break;
            case R.id.boyfriend:

                StartActivity.pushtofirebaseanalytics(getContext(),"Boy friend wishes Click","Boy friend wishes Click Button","Button");

                intent = new Intent(getActivity(), Birthday_Quotes.class);
                intent.putExtra("type","boyfriend");
                startactivity(intent,"boyfriend");
                break;
            case R.id.friendwishes:

                StartActivity.pushtofirebaseanalytics(getContext(),"Friend wishes Click","Friend wishes Click Button","Button");

                intent = new Intent(getActivity(), Birthday_Quotes.class);
                intent.putExtra("type","friendwishes");
                startactivity(intent,"friendwishes");
                break;
            case R.id.girlfriendwishes:

                StartActivity.pushtofirebaseanalytics(getContext(),"Girl friend wishes Click","Girl friend wishes Click Button","Button");

                intent = new Intent(getActivity(), Birthday_Quotes.class);
                intent.putExtra("type","girlfriendwishes");
                startactivity(intent,"girlfriendwishes");
                break;
        }
    }

    /**
     * Opens intent either directly or after the shared interstitial closes; type only labels the
     * analytics event sent on close.
     */
    public void startactivity(final Intent intent, final String type){

        // The listener is set again on every call because the interstitial object is shared.
        // Resetting it makes the close callback start the intent of the latest tap rather than an
        // earlier one.
        if (SplashScreenActivity.interstitial != null) {
            SplashScreenActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    super.onAdClosed();

                    StartActivity.pushtofirebaseanalytics(getContext(),type+" Messages Ad ","Messages Ad Close","Interstitial");

                    // The activity opens only once the ad is dismissed. After that the count is
                    // raised, the timer restarted and a fresh ad requested, so a later tap can
                    // show one.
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

        // An ad is eligible in two states: the timer has not completed and no ad has been shown
        // yet (adCount 0), or the timer has completed after at least one ad. For example, after
        // the first ad closes adCount is 1, so while timeCompleted is false the condition fails
        // and taps go straight to the activity. When the interstitial exists, exactly one branch
        // below starts the activity, either directly or through onAdClosed after show().
        if ((!SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount == 0) || (SplashScreenActivity.timeCompleted && SplashScreenActivity.adCount > 0) ) {
            if (SplashScreenActivity.interstitial != null) {
                // If the ad has not finished loading, the activity opens at once. The listener set
                // above stays on the ad for its next showing.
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
}
