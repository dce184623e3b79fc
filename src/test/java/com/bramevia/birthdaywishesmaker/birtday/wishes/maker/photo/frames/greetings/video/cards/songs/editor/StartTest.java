/*
 * Checks the launch path under Robolectric: the splash's timed move to StartActivity and its
 * cancellation on back, the menu's pickup of ads placed in SplashScreenActivity.nativeAdsList, and
 * the notification raised for a pushed message. The tests read static fields of those activities,
 * so values set in one test can be seen by a later one.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheMenuAfterThreeSeconds() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // 2900 ms and then 200 more bracket the hand-off: nothing has started at 2.9 s, and
        // StartActivity has started by 3.1 s.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(StartActivity.class, next).setup();
        // No ad loads in this build, yet the list holds ten entries, so its size counts entries
        // rather than loaded ads.
        assertEquals(10, SplashScreenActivity.nativeAdsList.size());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothingLater() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        // By 4 s of fake time the hand-off is due; that nothing started shows the back press or
        // the teardown cancelled it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void menuTakesTheSplashAdsThatLoaded() {
        Robolectric.setupActivity(SplashScreenActivity.class);
        UnifiedNativeAd ad = new FakeAd();
        // Entry 3 gets an ad and the loaded flag, entry 5 an ad without the flag; the menu's list
        // being exactly [ad] shows that only flagged entries are taken.
        SplashScreenActivity.nativeAdsList.get(3).setUnifiedNativeAppAd(ad);
        SplashScreenActivity.nativeAdsList.get(3).setUnifiedNativeAppAdLoaded();
        SplashScreenActivity.nativeAdsList.get(5).setUnifiedNativeAppAd(new FakeAd());
        ActivityController<StartActivity> menu = Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(Collections.singletonList(ad), StartActivity.mNativeAds);
        assertFalse(StartActivity.isNativeInstall);
        // Pausing and resuming must not add the same ad again, so the count stays 1.
        menu.pause().resume();
        assertEquals(1, StartActivity.mNativeAds.size());
    }

    @Test
    public void pushedMessagePostsANotificationThatOpensTheSplash() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("title", "Party")));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0; the content text is the data map's toString, which is {title=Party} for this
        // one-entry map.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("{title=Party}", shadowOf(notification).getContentText().toString());
        // The pending intent's saved intent shows where a tap on the notification leads.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * Lets a test hand in an ad directly; icon, price, store and rating are null, so those assets
     * are absent.
     */
    static class FakeAd extends UnifiedNativeAd {
        public String getHeadline() { return "Cake shop"; }
        public String getBody() { return "Fresh cakes"; }
        public String getCallToAction() { return "Open"; }
        public NativeAd.Image getIcon() { return null; }
        public String getPrice() { return null; }
        public String getStore() { return null; }
        public Double getStarRating() { return null; }
    }
}
