/*
 * Checks neer, the screen opened after a wallpaper set. The tests cover which of its three modes
 * an opening picks, what send and skip do, and how it reacts to coming back. Each openRateScreen
 * call sets a wallpaper first, so consecutive openings move on the count that the mode follows.
 * Modes are told apart by comparing the mundo text with three settings.
 */
package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RateScreenTest {

    private static String mode(neer screen) {
        String text = ((TextView) screen.findViewById(R.id.mundo)).getText().toString();
        // Any other text gives "?", so a failing check shows a readable value.
        return text.equals(AppHost.setting("ajaat")) ? "review" : text.equals(AppHost.setting("dolce")) ? "link"
                : text.equals(AppHost.setting("antibiotic")) ? "apps" : "?";
    }

    private static Intent send(neer screen) {
        // parts is the send button; idle lets its work finish before the started intent is read.
        screen.findViewById(R.id.parts).performClick();
        AppHost.idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The first three openings give review, link and more-apps, and send does each one's work. */
    @Test
    public void launchCounterPicksModeAndSendActsOnIt() throws Exception {
        apart activity = AppHost.launch().get();
        String pkg = activity.getPackageName();

        // Three openings in a row, before any send, give the three modes in order.
        neer review = AppHost.openRateScreen(activity).get();
        neer link = AppHost.openRateScreen(activity).get();
        neer apps = AppHost.openRateScreen(activity).get();
        assertEquals("review", mode(review));
        assertEquals("link", mode(link));
        assertEquals("apps", mode(apps));
        // Review mode shows the computed view and the texts from "dale" and "insomnia".
        assertEquals(View.VISIBLE, review.findViewById(R.id.computed).getVisibility());
        assertEquals(AppHost.setting("dale"), ((TextView) review.findViewById(R.id.caesar)).getText().toString());
        assertEquals(AppHost.setting("insomnia"), ((TextView) review.findViewById(R.id.ilaiyavan)).getText().toString());

        Intent store = send(review);
        assertEquals(AppHost.setting("emblem") + pkg, store.getDataString());
        Button back = review.findViewById(R.id.laundry);
        assertEquals("BACK", back.getText().toString());
        // After a review send, skip reads "BACK" and send is hidden, so back is the only way out.
        assertEquals(View.GONE, review.findViewById(R.id.parts).getVisibility());
        back.performClick();
        assertTrue(review.isFinishing());
        // Clears anything review left queued so that send(link) reads its own intent.
        shadowOf(review).clearNextStartedActivities();

        // Link send joins "passwords" and "ballistic"; more-apps send starts deduction, and sparks
        // then closes that screen.
        assertEquals(AppHost.setting("passwords") + AppHost.setting("ballistic"), send(link).getDataString());
        assertEquals(deduction.class.getName(), send(apps).getComponent().getClassName());
        apps.findViewById(R.id.sparks).performClick();
        assertTrue(apps.isFinishing());
    }

    /** After a review, or with impressions today, odd openings give link and even ones more-apps. */
    @Test
    public void modeRuleAfterReviewOrImpressionsAndWithAdsOff() throws Exception {
        apart activity = AppHost.launch().get();
        // With "bhagwant" at 1 and the count at 3, the next opening is the fourth, which is even,
        // so it gives more-apps; the fifth gives link.
        AppHost.prefs().edit().putLong("bhagwant", 1).putLong("set_or_save_count", 3).apply();
        assertEquals("apps", mode(AppHost.openRateScreen(activity).get()));
        assertEquals("link", mode(AppHost.openRateScreen(activity).get()));

        // With "bhagwant" back at 0, one impression today on the "dwijaraj" counter keeps the same
        // rule, so the sixth opening gives more-apps.
        AppHost.prefs().edit().putLong("bhagwant", 0).putLong(AppHost.today("chairman", AppHost.setting("dwijaraj")), 1).apply();
        assertEquals("apps", mode(AppHost.openRateScreen(activity).get()));

        // Count 1 makes the next opening the second, which would be link; with ads off and no
        // review it gives review instead, and without skip.
        AppHost.prefs().edit().putLong("set_or_save_count", 1).apply();
        AdManager.adsEnabled = false;
        neer forced = AppHost.openRateScreen(activity).get();
        assertEquals("ads off and no review: review only", "review", mode(forced));
        assertEquals(View.GONE, forced.findViewById(R.id.laundry).getVisibility());
    }

    /** Skip shows an ad of neer's chain, or closes when no placement is left. */
    @Test
    public void skipShowsAnAdOrCloses() throws Exception {
        apart activity = AppHost.launch().get();
        neer screen = AppHost.openRateScreen(activity).get();
        // The first skip shows the ad of "petit", neer's first placement, and keeps the screen
        // open.
        screen.findViewById(R.id.laundry).performClick();
        AppHost.idle();
        assertNotNull(AppHost.shownAd());
        assertEquals(1, AppHost.counter("chairman", AppHost.setting("petit")));
        assertFalse(screen.isFinishing());
        AppHost.tapAndCloseAd(false);

        // 5 on each of neer's three placements is taken as their impression cap, which leaves the
        // chain empty.
        for (String placement : new String[]{"petit", "bookmark", "fighting"}) {
            AppHost.prefs().edit().putLong(AppHost.today("chairman", AppHost.setting(placement)), 5).apply();
        }
        screen.findViewById(R.id.laundry).performClick();
        // No idle is needed: with nothing to show, the click finishes the screen itself.
        assertTrue(screen.isFinishing());
    }

    /** Coming back closes neer when "territory" holds a marker it names, else loads an ad again. */
    @Test
    public void comingBackClosesOnMarkerElseReloads() throws Exception {
        apart activity = AppHost.launch().get();
        ActivityController<neer> screen = AppHost.openRateScreen(activity);
        // Capping the first placement makes the return load the next one, which the message names
        // as the AdMob placement.
        AppHost.prefs().edit().putLong(AppHost.today("chairman", AppHost.setting("petit")), 5).apply();
        screen.pause().stop().restart().start().resume();
        AppHost.idle();
        assertFalse(screen.get().isFinishing());
        assertNotNull("the second placement (AdMob) loaded again", AdManager.admobInterstitial);

        // Send on this first, review-mode opening writes the marker that the next return must act
        // on.
        send(screen.get());
        screen.pause().stop().restart().start().resume();
        // This time the return finishes neer without the looper being drained.
        assertTrue(screen.get().isFinishing());
    }

    /** Links: digits take the "fahad" prefix; the store page opens in "pastoral" when it resolves, else "emblem". */
    @Test
    public void linkPrefixesAndStoreFallback() throws Exception {
        apart activity = AppHost.launch().get();
        // "bhagwant" at 1 makes the first opening link mode, and an all-digit "ballistic" takes
        // the "fahad" prefix.
        AppHost.prefs().edit().putLong("bhagwant", 1).putString("ballistic", "12345").apply();
        assertEquals(AppHost.setting("fahad") + "12345", send(AppHost.openRateScreen(activity).get()).getDataString());

        neer screen = AppHost.openRateScreen(activity).get();
        // openStorePage falls back to "emblem" while no store app resolves; once installStoreFor
        // registers "pastoral", it opens "tenure" in that app.
        screen.openStorePage(screen, "some.app");
        assertEquals(AppHost.setting("emblem") + "some.app", shadowOf(screen).getNextStartedActivity().getDataString());
        AppHost.installStoreFor(AppHost.setting("tenure") + "some.app");
        screen.openStorePage(screen, "some.app");
        Intent inStore = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppHost.setting("tenure") + "some.app", inStore.getDataString());
        assertEquals(AppHost.setting("pastoral"), inStore.getComponent().getPackageName());
    }
}
