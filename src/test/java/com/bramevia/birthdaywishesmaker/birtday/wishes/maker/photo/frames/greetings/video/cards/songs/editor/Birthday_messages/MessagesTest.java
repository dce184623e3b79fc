/*
 * Robolectric tests for the birthday-message screens. Messages_selection buttons and
 * Fragment_Messages cards open Birthday_Quotes for one relation; its list shows that relation's
 * messages and favourites. Rows open BirthdayQuotes_Viewpager, share, copy and mark favourites,
 * and native ad rows are interleaved when ads exist. Robolectric records started activities
 * instead of running them, so each step takes the recorded Intent and builds the target activity
 * with it. The static ad state is reset around every test so one test's ads don't change another's
 * screens.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Birthday_messages.favorites.FavoriteQuotesActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Launcher.Fragment_Messages;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.R;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.SplashScreenActivity;
import com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.StartActivity;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Static ad fields are shared by all tests; with no native ads the messages show in the
     * ListView, which row() expects to be visible.
     */
    @Before
    public void noAds() {
        SplashScreenActivity.interstitial = null;
        StartActivity.mNativeAds.clear();
        StartActivity.isNativeInstall = false;
    }

    /**
     * timeCompleted and adCount are static, so they are reset to keep one test's ad counting from
     * reaching the next.
     */
    @After
    public void resetAdRule() {
        SplashScreenActivity.timeCompleted = false;
        SplashScreenActivity.adCount = 0;
    }

    /**
     * getNextStartedActivity removes what it returns, so a start followed by nothing proves that
     * exactly one activity was started since the last check.
     */
    private static void startedOnce(Activity activity) {
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withNoAdDueEachTapOpensOneScreen() {
        SplashScreenActivity.timeCompleted = true; // no ad shown yet, so the rule allows none
        Birthday_Quotes father = open("fatherwishes");
        // Each of three entry points (the favourites menu, a row tap and a launcher card) must
        // start one screen and no second one.
        shadowOf(father).clickMenuItem(R.id.fav);
        startedOnce(father);
        row(father, 2).findViewById(R.id.rel).performClick();
        startedOnce(father);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment at once, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment_Messages()).commitNow();
        host.findViewById(R.id.girlfriendwishes).performClick();
        startedOnce(host);
    }

    private Birthday_Quotes open(String button) {
        return open(Robolectric.setupActivity(Messages_selection.class), button);
    }

    /**
     * Taps the relation button, checks that the Intent targets Birthday_Quotes, and builds that
     * activity from the same Intent so its extras choose the relation.
     */
    private Birthday_Quotes open(Messages_selection selection, String button) {
        selection.findViewById(getId(button)).performClick();
        Intent next = shadowOf(selection).getNextStartedActivity();
        assertEquals(Birthday_Quotes.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Birthday_Quotes.class, next).setup().get();
    }

    private int getId(String name) {
        // Only two buttons are mapped; any name other than "fatherwishes" gives the kid button.
        return name.equals("fatherwishes") ? R.id.fatherwishes : R.id.kidwishes;
    }

    private View row(Birthday_Quotes quotes, int i) {
        ListView list = quotes.findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // A null convertView makes the adapter inflate a fresh row; its click listeners work even
        // though it is not on screen.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.item)).getText().toString();
    }

    @Test
    public void eachRelationListsItsOwnMessages() {
        Birthday_Quotes father = open("fatherwishes");
        assertEquals("Father's Wishes", father.getSupportActionBar().getTitle());
        // Each relation lists 14 messages.
        assertEquals(14, ((ListView) father.findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(text(row(father, 0)).startsWith("Happy birthday, Dad!"));

        Birthday_Quotes kid = open("kidwishes");
        assertEquals("Kid's Wishes", kid.getSupportActionBar().getTitle());
        assertEquals(14, ((ListView) kid.findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(text(row(kid, 0)).startsWith("Happy birthday, little one!"));
    }

    @Test
    public void menuMessagesTileOpensTheRelationsUpToKid() {
        StartActivity menu = Robolectric.setupActivity(StartActivity.class);
        menu.findViewById(R.id.tile_messages).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(Messages_selection.class.getName(), next.getComponent().getClassName());
        // The Messages_selection built from the menu's Intent must reach the kid relation like one
        // started directly.
        Birthday_Quotes kid = open(Robolectric.buildActivity(Messages_selection.class, next).setup().get(), "kidwishes");
        assertEquals("Kid's Wishes", kid.getSupportActionBar().getTitle());
    }

    private ListAdapter favourites(Birthday_Quotes quotes) {
        // clickMenuItem calls the activity's options-item handling, as if the user had chosen the
        // menu entry.
        shadowOf(quotes).clickMenuItem(R.id.fav);
        Intent next = shadowOf(quotes).getNextStartedActivity();
        assertEquals(FavoriteQuotesActivity.class.getName(), next.getComponent().getClassName());
        FavoriteQuotesActivity fav = Robolectric.buildActivity(FavoriteQuotesActivity.class, next).setup().get();
        return ((ListView) fav.findViewById(R.id.fav_list)).getAdapter();
    }

    @Test
    public void favouriteStaysMarkedAndListsUntilUnmarked() {
        Birthday_Quotes father = open("fatherwishes");
        View second = row(father, 1);
        // Marks the second message as a favourite through its checkbox.
        second.findViewById(R.id.favorite_item).performClick();

        // A new activity instance must still show the mark, so the mark outlives the screen that
        // set it.
        father = open("fatherwishes");
        assertTrue(((CheckBox) row(father, 1).findViewById(R.id.favorite_item)).isChecked());
        assertFalse(((CheckBox) row(father, 0).findViewById(R.id.favorite_item)).isChecked());
        ListAdapter fav = favourites(father);
        assertEquals(1, fav.getCount());
        // The favourites screen lists the message text itself.
        assertEquals(text(second), fav.getItem(0));
        // the other relation has its own favourites
        assertEquals(0, favourites(open("kidwishes")).getCount());

        father = open("fatherwishes");
        // A second click on the same checkbox removes the mark, and the favourites list empties.
        row(father, 1).findViewById(R.id.favorite_item).performClick();
        assertEquals(0, favourites(father).getCount());

        // unmarking from the favourites screen removes the row there and in the list
        row(father, 3).findViewById(R.id.favorite_item).performClick();
        // Message 4 is marked first, so the favourites screen has one row to unmark.
        fav = favourites(father);
        // The ListView only serves as the parent for getView and is never shown.
        ListView favList = new ListView(father);
        fav.getView(0, null, favList).findViewById(R.id.favorite_item).performClick();
        // The favourites adapter drops the row at once, and a reopened list shows message 4
        // unmarked.
        assertEquals(0, fav.getCount());
        assertFalse(((CheckBox) row(open("fatherwishes"), 3).findViewById(R.id.favorite_item)).isChecked());
    }

    @Test
    public void tapOpensSwipeViewShareSendsCopyCopies() {
        Birthday_Quotes father = open("fatherwishes");
        View third = row(father, 2);
        // Tapping the third row (index 2) should open the swipe view on the same message.
        third.findViewById(R.id.rel).performClick();
        Intent next = shadowOf(father).getNextStartedActivity();
        assertEquals(BirthdayQuotes_Viewpager.class.getName(), next.getComponent().getClassName());
        BirthdayQuotes_Viewpager pager = Robolectric.buildActivity(BirthdayQuotes_Viewpager.class, next).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.pager);
        assertEquals(2, viewPager.getCurrentItem());
        assertEquals(14, viewPager.getAdapter().getCount());

        // Sharing sends a chooser that wraps an ACTION_SEND Intent with the message as EXTRA_TEXT.
        third.findViewById(R.id.shareimage).performClick();
        Intent chooser = shadowOf(father).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text(third), send.getStringExtra(Intent.EXTRA_TEXT));

        third.findViewById(R.id.copytoclip).performClick();
        ClipboardManager clipboard = (ClipboardManager) father.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(third), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Stands in for a native ad with fixed text; icon, price, store and rating are null, so the ad
     * row is filled with those fields absent.
     */
    static class FakeAd extends UnifiedNativeAd {
        public String getHeadline() { return "Ad headline"; }
        public String getBody() { return "Ad body"; }
        public String getCallToAction() { return "Install"; }
        public NativeAd.Image getIcon() { return null; }
        public String getPrice() { return null; }
        public String getStore() { return null; }
        public Double getStarRating() { return null; }
    }

    @Test
    public void nativeAdRowsSitBetweenMessages() {
        StartActivity.mNativeAds.add(new FakeAd());
        Birthday_Quotes father = open("fatherwishes");
        RecyclerView recycler = father.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, recycler.getVisibility());
        RecyclerView.Adapter adapter = recycler.getAdapter();
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) types.append(adapter.getItemViewType(i));
        // 14 messages plus one ad make 15 items; the ad (view type 1) is at position 10, and
        // messages 10 to 13 move to positions 11 to 14.
        assertEquals("000000000010000", types.toString());

        // A 4000px tall layout lays out every row, so holders exist for positions 10 and 11.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        View ad = recycler.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("Ad headline", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        // position 11, after the ad, is the eleventh message: tapping it opens the swipe view there
        View message = recycler.findViewHolderForAdapterPosition(11).itemView;
        assertEquals(Birthday_Quotes.messagelist.get(10), text(message));
        message.findViewById(R.id.rel).performClick();
        // The click stores the message index 10, not the adapter position 11, so the ad row is not
        // counted.
        assertEquals(10, BirthdayQuotesListAdapter.clickposition);
        assertEquals(BirthdayQuotes_Viewpager.class.getName(), shadowOf(father).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherCardOpensItsRelation() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment_Messages()).commitNow();
        View card = host.findViewById(R.id.girlfriendwishes);
        // The card height is the screen width in pixels divided by 2.5 and cut to an int: 720px
        // gives 288.
        assertEquals((int) (host.getResources().getDisplayMetrics().widthPixels / 2.5), card.getLayoutParams().height);
        card.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        // The card's "type" extra carries the relation name, which Birthday_Quotes uses to pick
        // its title and messages.
        assertEquals("girlfriendwishes", next.getStringExtra("type"));
        Birthday_Quotes quotes = Robolectric.buildActivity(Birthday_Quotes.class, next).setup().get();
        assertEquals("Girl Friend's Wishes", quotes.getSupportActionBar().getTitle());
    }
}
