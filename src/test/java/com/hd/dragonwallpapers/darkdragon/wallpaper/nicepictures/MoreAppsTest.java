/*
 * Checks deduction, the more-apps screen: its heading, its eight entries on a black background,
 * how each entry's image opens the store, and its two close controls. open reaches the screen the
 * way a user does, through a launch, a wallpaper set and neer's send button.
 */
package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Each row holds one entry's title, second text and image ids; TITLES and SUFFIXES at the same
     * index name the settings for that entry.
     */
    private static final int[][] ENTRIES = {{R.id.bright, R.id.hoop, R.id.somebody}, {R.id.runtime, R.id.echoes, R.id.baseball},
            {R.id.ramkumar, R.id.teleflora, R.id.actual}, {R.id.discovered, R.id.someshwar, R.id.dragons},
            {R.id.marty, R.id.samudragupta, R.id.disorders}, {R.id.smart, R.id.raises, R.id.loose},
            {R.id.birbal, R.id.pers, R.id.sartaj}, {R.id.pharmacist, R.id.pfizer, R.id.soda}};
    private static final String[] TITLES = {"vampires", "erotic", "next", "kontakt", "blair", "relativity", "oregon", "anaheim"};
    private static final String[] SUFFIXES = {"fujifilm", "fake", "customary", "issuer", "hsbc", "grouped", "olivia", "pathway"};

    private static String text(deduction screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens deduction as the app does: neer's third opening is more-apps mode, and send opens it. */
    private static deduction open() throws Exception {
        apart activity = AppHost.launch().get();
        // With the count at 2, the next set makes this the third opening, which neer shows in
        // more-apps mode.
        AppHost.prefs().edit().putLong("set_or_save_count", 2).apply();
        neer rate = AppHost.openRateScreen(activity).get();
        rate.findViewById(R.id.parts).performClick();
        // Send in more-apps mode starts deduction, and the test builds the screen from that
        // intent.
        Intent opened = shadowOf(rate).getNextStartedActivity();
        return Robolectric.buildActivity(deduction.class, opened).setup().get();
    }

    /** Heading and eight entries on black; an image opens its app in the store app or the web page. */
    @Test
    public void showsEntriesAndOpensEachInStoreOrOnTheWeb() throws Exception {
        deduction screen = open();
        assertEquals(AppHost.setting("tracks"), text(screen, R.id.cabernet));
        assertEquals(Color.BLACK, ((ColorDrawable) screen.findViewById(R.id.mainLL).getBackground()).getColor());
        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(AppHost.setting(TITLES[i]), text(screen, ENTRIES[i][0]));
            // Every entry shares the "balagovind" text.
            assertEquals(AppHost.setting("balagovind"), text(screen, ENTRIES[i][1]));
            String suffix = AppHost.setting(SUFFIXES[i]);
            // With no store app installed, the image opens "emblem" plus the entry's suffix.
            screen.findViewById(ENTRIES[i][2]).performClick();
            assertEquals(AppHost.setting("emblem") + suffix, shadowOf(screen).getNextStartedActivity().getDataString());

            // Once the "pastoral" app resolves the "tenure" link, the same click must open the
            // link in that app instead.
            AppHost.installStoreFor(AppHost.setting("tenure") + suffix);
            screen.findViewById(ENTRIES[i][2]).performClick();
            Intent inStore = shadowOf(screen).getNextStartedActivity();
            assertEquals(AppHost.setting("tenure") + suffix, inStore.getDataString());
            assertEquals(AppHost.setting("pastoral"), inStore.getComponent().getPackageName());
        }
    }

    /** Both the sell button and the layout's exit control close the screen. */
    @Test
    public void sellAndExitClose() throws Exception {
        deduction screen = open();
        // isFinishing is true right after the click, so finish runs inside the click handler.
        screen.findViewById(R.id.sell).performClick();
        assertTrue(screen.isFinishing());
        // A fresh launch gives a second screen, since the first one has already finished.
        screen = open();
        screen.findViewById(R.id.exit).performClick();
        assertTrue(screen.isFinishing());
    }
}
