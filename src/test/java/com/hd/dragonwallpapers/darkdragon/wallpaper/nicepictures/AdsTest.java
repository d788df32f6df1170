/*
 * Drives the interstitial logic through the launched app and checks the daily counters it keeps in
 * preferences. Each test launches the launcher activity and changes preferences or the cached
 * config. It then browses the gallery or calls AdManager directly. A placement is a
 * comma-separated record whose fields, in order, are impressionCap, sampat, clickCap, startCount,
 * interval, maxClick, adType and adUnitId, as graduationRecords shows. Changed preferences are
 * acted on after returnTo cycles the activity. Every call that can show an ad is followed by
 * AppHost.idle, so the dialog exists before the asserts run.
 */
package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Adapter;
import android.widget.Gallery;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Scrolls the gallery as far as it takes to pass the first ad threshold (more than 32 views). */
    private static void browse(apart activity) {
        // Each getView call stands for one viewed item, and i % getCount() wraps the positions, so
        // a three-item gallery is asked for 0, 1, 2, 0 and so on across the 33 calls.
        Gallery gallery = activity.findViewById(R.id.facial);
        Adapter adapter = gallery.getAdapter();
        for (int i = 0; i < 33; i++) {
            adapter.getView(i % adapter.getCount(), null, gallery);
        }
        // Drains the main looper so that a show triggered while browsing has happened before the
        // caller asserts.
        AppHost.idle();
    }

    private static void returnTo(ActivityController<apart> screen) {
        // Pause through resume is the return path the tests use to make the activity act on
        // preferences or cached config changed since launch.
        screen.pause().stop().restart().start().resume();
        AppHost.idle();
    }

    /** Browsing shows the interstitial loaded at launch; its impression and click are counted. */
    @Test
    public void browsingShowsLoadedInterstitialAndCountsImpressionAndClick() throws Exception {
        apart activity = AppHost.launch().get();
        // The names under which the daily counters are kept: first for the first placement, and
        // total for a second name that the same show also counts under.
        String first = AppHost.setting("shishupal"), total = AppHost.setting("dwijaraj");
        assertNull(AppHost.shownAd());

        browse(activity);

        assertNotNull(AppHost.shownAd());
        // One show raises the "chairman" counter by one under both names.
        assertEquals(1, AppHost.counter("chairman", first));
        assertEquals(1, AppHost.counter("chairman", total));
        // true taps the ad before closing, and that tap must raise the "assistants" counters by
        // one.
        AppHost.tapAndCloseAd(true);
        assertEquals(1, AppHost.counter("assistants", first));
        assertEquals(1, AppHost.counter("assistants", total));
        assertEquals(AppHost.setting("collegiate"), AppHost.setting("territory"));
    }

    /** A placement at its impression cap, then one at its click cap, falls through to the next. */
    @Test
    public void cappedPlacementsFallThroughToTheNext() throws Exception {
        ActivityController<apart> screen = AppHost.launch();
        String second = AppHost.setting("february"), third = AppHost.setting("julius");
        // Sets today's "chairman" counter of the first placement to 5, which the test treats as
        // its impression cap, so the next show must go to the second placement.
        AppHost.prefs().edit().putLong(AppHost.today("chairman", AppHost.setting("shishupal")), 5).apply();
        returnTo(screen);
        browse(screen.get());
        assertEquals("Audience Network ad of the second placement", 1, AppHost.counter("chairman", second));
        AppHost.tapAndCloseAd(false);

        // 3 on the second placement's "assistants" counter is taken as its click cap, which sends
        // the next show to the third placement.
        AppHost.prefs().edit().putLong(AppHost.today("assistants", second), 3).apply();
        returnTo(screen);
        browse(screen.get());
        assertEquals("Unity ad of the third placement", 1, AppHost.counter("chairman", third));
    }

    /** Load errors for malformed unit ids mark the placement used and replay the chain. */
    @Test
    public void malformedUnitIdsMoveTheChainOn() throws Exception {
        ActivityController<apart> screen = AppHost.launch();
        RemoteConfig config = AppHost.cachedConfig();
        // The record fields are: impression cap 5, sampat 0, click cap 3, no start count, interval
        // 1 and maxClick 100, followed by an ad type and a unit id that the ad SDK rejects.
        config.niranjan11 = "5,0,3,0,1,100," + AppHost.setting("patriots") + ",not-an-admob-unit";
        config.niranjan12 = "5,0,3,0,1,100," + AppHost.setting("surge") + ",not-a-placement";
        // The replaced config is read again once returnTo below resumes the activity.
        AppHost.cacheConfig(config);

        returnTo(screen);

        // 9999 is what the load error writes to mark a placement used, which puts both placements
        // past any cap, so browsing must reach the third.
        assertEquals(9999, AppHost.counter("chairman", AppHost.setting("shishupal")));
        assertEquals(9999, AppHost.counter("chairman", AppHost.setting("february")));
        browse(screen.get());
        assertNotNull(AppHost.shownAd());
        assertEquals(1, AppHost.counter("chairman", AppHost.setting("julius")));
    }

    /** A Unity unit id without one '#' loads nothing, and later loads, such as neer's skip, still run. */
    @Test
    public void unityIdWithoutHashLeavesLaterLoadsRunning() throws Exception {
        ActivityController<apart> screen = AppHost.launch();
        RemoteConfig config = AppHost.cachedConfig();
        // Only the first placement changes; the rate screen's skip below draws on "petit", a
        // different placement, which must still load.
        config.niranjan11 = "5,0,3,0,1,100," + AppHost.setting("gloucester") + ",12345";
        AppHost.cacheConfig(config);
        returnTo(screen);

        // openRateScreen sets a lock-screen wallpaper to reach neer; laundry is neer's skip
        // button.
        neer rate = AppHost.openRateScreen(screen.get()).get();
        rate.findViewById(R.id.laundry).performClick();
        AppHost.idle();
        assertNotNull(AppHost.shownAd());
        assertEquals(1, AppHost.counter("chairman", AppHost.setting("petit")));
        // Skip finishes neer only when no ad can show, so an open screen confirms that the ad path
        // ran.
        assertFalse(rate.isFinishing());
    }

    /** A Unity ad shown on arrival counts one impression, and once shown the next request loads it again. */
    @Test
    public void unityAdCountsOnceAndLoadsAgainAfterShow() throws Exception {
        apart activity = AppHost.launch().get();
        String first = AppHost.setting("shishupal");
        // A Unity record with a proper id: digits, one '#', then a second part.
        String unity = "5,0,3,0,1,100," + AppHost.setting("gloucester") + ",1234#video";
        for (int request = 1; request <= 2; request++) {
            // The empty name and record pairs leave only the first placement in the chain.
            AdManager.requestShow(activity, first, unity, "", "", "", "");
            AppHost.idle();
            assertNotNull("request " + request, AppHost.shownAd());
            // The counter equals the request number only if each show counts once and the second
            // request finds a fresh load.
            assertEquals(request, AppHost.counter("chairman", first));
            // false closes without a click, which keeps the click counters out of this check.
            AppHost.tapAndCloseAd(false);
        }
    }

    /** shouldSkipShow: past "start" requests, every "interval"-th shows, while clicks stay under the cap. */
    @Test
    public void showRuleFollowsStartIntervalAndClickCap() throws Exception {
        apart activity = AppHost.launch().get();
        String first = AppHost.setting("shishupal");
        // The per-placement "mrigesh" value is written at launch; the assert bounds it between 1
        // and "nickname", which falls back to "makur".
        long session = AppHost.prefs().getLong("mrigesh" + first, 0);
        assertTrue("the start stores the session value", session >= 1
                && session <= Long.parseLong(AppHost.prefs().getString("nickname", AppHost.setting("makur"))));
        // Reuses the unit id of the bundled first record so that the load succeeds.
        String record = new PlacementConfig(AppHost.setting("wardrobe11")).adUnitId;
        // Caps of 50 keep the impression and click limits out of reach, so only startCount 2,
        // interval 3 and maxClick 100 decide the outcome.
        String startTwoEveryThird = "50,0,50,2,3,100," + AppHost.setting("patriots") + "," + record;
        StringBuilder shown = new StringBuilder();
        for (int request = 1; request <= 6; request++) {
            AdManager.requestShow(activity, first, startTwoEveryThird, "", "", "", "");
            AppHost.idle();
            if (AppHost.shownAd() != null) {
                shown.append(request);
                AppHost.tapAndCloseAd(false);
            }
        }
        // Of requests 1 to 6, only 3 and 6 showed.
        assertEquals("36", shown.toString());

        // Raising "mrigesh" to 100, the record's maxClick, is expected to stop all further shows.
        AppHost.prefs().edit().putLong("mrigesh" + first, 100).apply();
        for (int request = 7; request <= 9; request++) {
            AdManager.requestShow(activity, first, startTwoEveryThird, "", "", "", "");
            AppHost.idle();
        }
        // Only the latest dialog is checked; request 6's ad was already closed above, so any new
        // show would be the one found here.
        assertNull("no show once the click cap is reached", AppHost.shownAd());
    }

    /** A full record gives its fields; a short or malformed one is empty and no placement uses it. */
    @Test
    public void graduationRecords() throws Exception {
        // Spaces around a field are tolerated (" 7" reads as 7), an interval of 0 is raised to 1
        // and the ad type is lowercased.
        PlacementConfig full = new PlacementConfig("5, 7,3,2,0,100,AdMob,ca-app-pub-1/2");
        assertEquals(5, full.impressionCap);
        assertEquals(7, full.sampat);
        assertEquals(3, full.clickCap);
        assertEquals(2, full.startCount);
        assertEquals("interval floored at 1", 1, full.interval);
        assertEquals(100, full.maxClick);
        assertEquals("admob", full.adType);
        assertEquals("ca-app-pub-1/2", full.adUnitId);

        // Fewer than eight fields, a non-number, a blank or a word in a numeric field, and an
        // empty maxClick each give the empty record.
        for (String empty : new String[]{"5,0,3,0,1,100,admob", "x,0,3,0,1,100,admob,ca-app-pub-1/2", "5,0,3, ,1,100,admob,id",
                "5,0,3,two,1,100,admob,id", "5,0,3,0,1,,admob,id"}) {
            PlacementConfig record = new PlacementConfig(empty);
            assertEquals(empty, "", record.adUnitId);
            assertEquals(empty, 0, record.impressionCap);
        }
        apart activity = AppHost.launch().get();
        // requestLoad takes name and record pairs; it reports false when every record is empty,
        // and one valid record is enough for true.
        assertFalse(AdManager.requestLoad(activity, "a", "5,0,3,0,1,100,admob", "b", "x,0,3,0,1,100,admob,ca-app-pub-1/2", "c", null, false));
        assertTrue(AdManager.requestLoad(activity, "a", "5,0,3,0,1,100,admob", "b", AppHost.setting("wardrobe11"), "c", null, false));
    }
}
