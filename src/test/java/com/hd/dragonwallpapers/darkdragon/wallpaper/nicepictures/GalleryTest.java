/*
 * Checks the gallery screen started the way the launcher starts it. The tests cover selection into
 * the preview, sharing through MediaStore, saving to Downloads with and without storage
 * permission, and the set-wallpaper dialog. Wallpapers are told apart by their pixel at (0, 0).
 * Outcomes are read from preferences, the wallpaper shadow, the bytes written and the activities
 * the screen starts, taken in order with getNextStartedActivity.
 */
package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The expected colours of the wallpapers at positions 0 and 2; position 1 is never checked.
     */
    private static final int RED = 0xFFC62828, BLUE = 0xFF1565C0;

    private apart launchWithStorage() throws Exception {
        // Granting before launch lets save and share go straight to writing, with no Dexter
        // request screen in between.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return AppHost.launch().get();
    }

    private static void select(apart activity, int position) {
        ((Gallery) activity.findViewById(R.id.facial)).setSelection(position);
        // Idle lets the selection handling decode the chosen wallpaper into the preview.
        AppHost.idle();
    }

    private static int previewPixel(apart activity) {
        ImageView preview = activity.findViewById(R.id.biology);
        // Assumes the preview holds a BitmapDrawable; one pixel is enough to tell the wallpapers
        // apart.
        return ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Selecting a gallery item decodes that wallpaper into the preview. */
    @Test
    public void selectingAnItemShowsThatWallpaper() throws Exception {
        apart activity = AppHost.launch().get();
        assertEquals(RED, previewPixel(activity));
        select(activity, 2);
        assertEquals(BLUE, previewPixel(activity));
    }

    /** Share writes the wallpaper as JPEG into a new MediaStore row and opens a chooser with it. */
    @Test
    public void shareWritesJpegIntoMediaStoreAndOpensChooser() throws Exception {
        apart activity = launchWithStorage();
        // The test counts on the app's first MediaStore insert returning this row, since the share
        // intent must carry the same Uri.
        Uri row = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Bytes the app writes to that row land in written instead of in a real file.
        shadowOf(activity.getContentResolver()).registerOutputStream(row, written);

        activity.findViewById(R.id.greece).performClick();

        Bitmap jpeg = BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size());
        assertNotNull(jpeg);
        // 0xFF 0xD8 is the JPEG start-of-image marker, checked on top of the decode because other
        // formats decode as well.
        assertEquals((byte) 0xFF, written.toByteArray()[0]);
        assertEquals((byte) 0xD8, written.toByteArray()[1]);
        // The chooser wraps the share intent in EXTRA_INTENT, so the stream and the type are read
        // from that inner intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(row, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/jpeg", share.getType());
    }

    /** Save and its file-name rule: app name without spaces + "boiling" + christy[pos] + "strain". */
    @Test
    public void saveWritesSelectedWallpaperToDownloadsAndOpensRateScreen() throws Exception {
        apart activity = launchWithStorage();
        select(activity, 2);

        activity.findViewById(R.id.plugins).performClick();

        // Spaces are stripped from the app name only; the other parts are used exactly as stored,
        // with christy[2] matching the selected position.
        String name = AppHost.setting("smoking").replace(" ", "") + AppHost.setting("boiling")
                + activity.getResources().getStringArray(R.array.christy)[2] + AppHost.setting("strain");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        assertTrue(saved.getName(), saved.isFile());
        int pixel = BitmapFactory.decodeFile(saved.getPath()).getPixel(0, 0);
        // A range check instead of BLUE leaves room for small pixel changes from encoding the
        // saved file.
        assertTrue("the blue wallpaper was saved", Color.blue(pixel) > 150 && Color.red(pixel) < 60);
        // The saved name is stored under "classes" behind the "ameya" prefix; setting a wallpaper
        // fills the same key with "insomnia".
        assertEquals(AppHost.setting("ameya") + name, AppHost.setting("classes"));
        assertEquals(neer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without the storage permissions, save writes nothing and the rate screen stays closed. */
    @Test
    public void deniedPermissionSavesNothing() throws Exception {
        apart activity = AppHost.launch().get();
        activity.findViewById(R.id.plugins).performClick();

        // Without granted permissions the click starts Dexter's request activity, which the test
        // then runs by hand.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, request).setup();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // -1 is PackageManager.PERMISSION_DENIED, given for both permissions.
        dexter.get().onRequestPermissionsResult(0, permissions, new int[]{-1, -1});
        // The request activity is closed and the looper drained before the checks, so any reaction
        // to the denial has already run.
        dexter.pause().stop().destroy();
        AppHost.idle();

        assertEquals("", AppHost.setting("classes"));
        // Drains every started activity and checks that none is neer; implicit intents have no
        // component and compare as "".
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(neer.class.getName(), next.getComponent() == null ? "" : next.getComponent().getClassName());
        }
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Downloads may not exist at all, in which case list() gives null.
        assertTrue(downloads.list() == null || downloads.list().length == 0);
    }

    /** Lock, home and both each set the wallpaper, bump the counters and open neer; close, tapped on its word, only dismisses. */
    @Test
    public void setWallpaperDialogSetsEachScreenAndCloseOnlyDismisses() throws Exception {
        apart activity = AppHost.launch().get();
        select(activity, 2);
        WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
        // Each pair is a dialog button and the wallpaper flag it must set; 0 means both screens,
        // checked through FLAG_LOCK and FLAG_SYSTEM.
        int[][] choices = {{R.id.lock_screen, WallpaperManager.FLAG_LOCK},
                {R.id.home_screen, WallpaperManager.FLAG_SYSTEM}, {R.id.home_and_lock_screen, 0}};
        long spoken = 0;
        for (int[] choice : choices) {
            activity.findViewById(R.id.awaited).performClick();
            AppHost.idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Every button's label must fit on one line inside its layout width, measured with the
            // button's own paint.
            for (int[] label : choices) {
                Button button = dialog.findViewById(label[0]);
                assertEquals(1, button.getLineCount());
                assertTrue(button.getPaint().measureText(button.getText().toString()) <= button.getLayout().getWidth());
            }
            // No idle follows the click, so the dismissal and the wallpaper write both happen
            // inside the click itself.
            dialog.findViewById(choice[0]).performClick();
            assertFalse(dialog.isShowing());
            if (choice[1] != 0) {
                assertEquals(BLUE, shadowOf(wallpapers).getBitmap(choice[1]).getPixel(0, 0));
            } else {
                assertEquals(BLUE, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK).getPixel(0, 0));
                assertEquals(BLUE, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
            }
            // "spoken" and "passages" each rise by one per set, so after the k-th choice both
            // equal k.
            assertEquals(++spoken, AppHost.prefs().getLong("spoken", 0));
            assertEquals(spoken, AppHost.prefs().getLong("passages", 0));
            assertEquals(AppHost.setting("insomnia"), AppHost.setting("classes"));
            assertEquals(neer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // Clearing "classes" lets the close check below notice any write to it.
        AppHost.prefs().edit().putString("classes", "").apply();
        activity.findViewById(R.id.awaited).performClick();
        AppHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The close control's parent holds the "X" word at child 1. The tap goes to the parent, so
        // the word's own area must dismiss, not only the close view.
        ViewGroup close = (ViewGroup) dialog.findViewById(R.id.close).getParent();
        TextView word = (TextView) close.getChildAt(1);
        assertTrue(word.isShown());
        assertEquals("X", word.getText().toString());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at half the word's width and height make one tap.
            close.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, word.getWidth() / 2f, word.getHeight() / 2f, 0));
        }
        AppHost.idle();
        assertFalse(dialog.isShowing());
        // An unchanged "spoken", an empty "classes" and no started activity show that close set
        // nothing.
        assertEquals(spoken, AppHost.prefs().getLong("spoken", 0));
        assertEquals("", AppHost.setting("classes"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
