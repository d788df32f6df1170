/*
 * Robolectric tests of what a launch does with the config at a remote database node, by version.
 * Before each test the node path comes from AppHost.emptyRemoteNode and the local version is
 * parsed from the "makur" setting, and after each test the node is cleared. Each test may publish
 * a VersionedConfig there and then calls AppHost.launch. It then checks what was uploaded, the
 * "selection" preference, the cached config and AdManager.adsEnabled.
 */
package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private String node;
    /**
     * Tests publish this version plus or minus one to choose the case; if 5, then 6 is newer and 5
     * or 4 is not.
     */
    private long localVersion;

    @Before
    public void emptyNode() {
        node = AppHost.emptyRemoteNode();
        // A setting that is not a whole number throws NumberFormatException here, so every test
        // fails in setup.
        localVersion = Long.parseLong(AppHost.setting("makur"));
    }

    @After
    public void leaveNodeEmpty() {
        // The database is one static instance for the process, so this null write removes what one
        // test published before the next test runs.
        FirebaseDatabase.getInstance().getReference(node).setValue(null);
    }

    /** A remote config of the given version: the local one with a new closure and first record. */
    private void publish(long version, long closure, String firstRecord) {
        VersionedConfig remote = new VersionedConfig();
        remote.relation = version;
        remote.tyagraja = new RemoteConfig();
        remote.tyagraja.closure = closure;
        remote.tyagraja.cmos = AppHost.setting("webmail");
        remote.tyagraja.niranjan11 = firstRecord;
        // The in-process database stores this at once, so it is in place before the test calls
        // AppHost.launch.
        FirebaseDatabase.getInstance().getReference(node).setValue(remote);
    }

    /** An empty node gets the local config uploaded with its version. */
    @Test
    public void emptyNodeGetsLocalConfigUploaded() throws Exception {
        AppHost.launch();
        // A one-element array, because the anonymous listener may only capture an effectively
        // final variable.
        final VersionedConfig[] uploaded = new VersionedConfig[1];
        // The read is posted to the main looper, so uploaded[0] stays null until that queue runs,
        // and the assertNotNull below fails if it never does.
        FirebaseDatabase.getInstance().getReference(node).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                uploaded[0] = snapshot.getValue(VersionedConfig.class);
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        AppHost.idle();
        assertNotNull(uploaded[0]);
        assertEquals(localVersion, uploaded[0].relation);
        assertEquals(AppHost.setting("wardrobe11"), uploaded[0].tyagraja.niranjan11);
        assertEquals(Long.parseLong(AppHost.setting("tehran")), uploaded[0].tyagraja.closure);
    }

    /** A newer version replaces the cache and is applied; here its closure of 0 turns ads off. */
    @Test
    public void newerRemoteVersionReplacesAndAppliesTheCache() throws Exception {
        // The newer case: the record is a new value and the closure is 0.
        publish(localVersion + 1, 0, "1,0,1,0,1,100,admob,ca-app-pub-9/9");
        AppHost.launch();
        assertEquals(localVersion + 1, AppHost.prefs().getLong("selection", 0));
        assertEquals("1,0,1,0,1,100,admob,ca-app-pub-9/9", AppHost.cachedConfig().niranjan11);
        assertFalse("closure 0 turns ads off", AdManager.adsEnabled);
    }

    /** An equal or older remote version leaves the cached local config and ads on. */
    @Test
    public void equalOrOlderRemoteVersionKeepsTheCache() throws Exception {
        // Both cases run in one test with no @After between them, so the second publish overwrites
        // the first and launch runs twice.
        for (long version : new long[]{localVersion, localVersion - 1}) {
            publish(version, 0, "1,0,1,0,1,100,admob,ca-app-pub-9/9");
            AppHost.launch();
            assertEquals(localVersion, AppHost.prefs().getLong("selection", 0));
            assertEquals(AppHost.setting("wardrobe11"), AppHost.cachedConfig().niranjan11);
            // Ads stay on although the published closure is 0, since the remote config was not
            // applied.
            assertTrue(AdManager.adsEnabled);
        }
    }
}
