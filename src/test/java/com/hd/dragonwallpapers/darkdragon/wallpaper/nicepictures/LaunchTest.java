/*
 * Checks what one launch of the launcher activity leaves behind: filled settings, the config
 * cached from the bundled records, a first interstitial load, the banner, and the gallery with its
 * preview.
 */
package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The launcher start fills the settings, caches the config, loads an ad and shows the gallery. */
    @Test
    public void launcherStartShowsGalleryWithBannerPreviewAndFirstAdLoaded() throws Exception {
        apart activity = AppHost.launch().get();

        assertEquals("drawable", AppHost.setting("lots"));
        RemoteConfig cached = AppHost.cachedConfig();
        // The cached config's first record equals the bundled "wardrobe11", so the cache holds the
        // bundled record.
        assertEquals(AppHost.setting("wardrobe11"), cached.niranjan11);
        // The "selection" value is the "makur" setting parsed as a long.
        assertEquals(Long.parseLong(AppHost.setting("makur")), AppHost.prefs().getLong("selection", 0));
        assertNotNull("the first interstitial load answered", AdManager.admobInterstitial);

        AdView banner = activity.findViewById(R.id.adView);
        assertEquals(1, banner.getChildCount());
        Gallery gallery = activity.findViewById(R.id.facial);
        // The gallery has one item per christy entry, and a non-zero child count shows that items
        // were laid out.
        assertEquals(activity.getResources().getStringArray(R.array.christy).length, gallery.getCount());
        assertTrue(gallery.getChildCount() > 0);
        ImageView preview = activity.findViewById(R.id.biology);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // The first wallpaper's colour shows that position 0 is previewed at start.
        assertEquals(0xFFC62828, shown.getPixel(0, 0));
    }
}
