/*
 * Helpers shared by the Robolectric tests. launch resolves the launcher activity from the manifest
 * and starts it. The other helpers read or write the app's preferences file, the cached config,
 * the ad dialog and the rate screen. The tests see the app's state only through these preferences,
 * dialogs and started intents, so most helpers are thin wrappers over the "tiespriced" file. Every
 * helper that triggers UI work ends with idle, because the paused main looper runs queued tasks
 * only when drained.
 */
package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as Android does, from the launcher entry of its manifest, and reads its state. */
final class AppHost {

    private AppHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("tiespriced", Context.MODE_PRIVATE);
    }

    static String setting(String key) {
        // A missing key gives "" rather than null.
        return prefs().getString(key, "");
    }

    /** Launches the activity that the manifest's MAIN/LAUNCHER entry names. */
    @SuppressWarnings("unchecked")
    static ActivityController<apart> launch() throws ClassNotFoundException {
        // Runs AsyncTask work inline on the calling thread, so background loads in the app finish
        // before setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The unchecked cast to apart holds as long as the manifest's launcher is apart.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, resume and the first layout; idle then drains the work those
        // steps posted.
        ActivityController<apart> controller = (ActivityController<apart>) Robolectric.buildActivity(launcher, intent).setup();
        idle();
        return controller;
    }

    /** Fills the preferences from the bundled settings, as apart's start does first. */
    static void loadSettings() {
        // A bare Activity is enough as the context, so apart itself doesn't have to be launched.
        AdManager.loadBundledSettings(Robolectric.buildActivity(Activity.class).create().get());
    }

    /** The config cached under "coldfusion", as AdManager reads it. */
    static RemoteConfig cachedConfig() {
        return new Gson().fromJson(setting("coldfusion"), RemoteConfig.class);
    }

    static void cacheConfig(RemoteConfig config) {
        prefs().edit().putString("coldfusion", new Gson().toJson(config)).apply();
    }

    /** The remote config node, emptied: the in-process database lives as long as the JVM. */
    static String emptyRemoteNode() {
        loadSettings();
        // The node path joins two bundled settings, which is why loadSettings has to run first.
        String node = setting("slick") + setting("hoodia");
        FirebaseDatabase.getInstance().getReference(node).setValue(null);
        return node;
    }

    /** Today's key of a daily counter, as AdManager writes it. */
    static String today(String prefix, String name) {
        // java.sql.Date prints yyyy-mm-dd in the default time zone; dropping the dashes puts an
        // eight-digit day between prefix and name.
        return prefix + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + name;
    }

    /** Opens neer as apart does after setting a wallpaper, and returns that screen. */
    static ActivityController<neer> openRateScreen(apart activity) {
        // awaited opens the set-wallpaper dialog and lock_screen sets the lock wallpaper. That set
        // starts neer and counts once, so each call moves neer's mode on.
        activity.findViewById(R.id.awaited).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lock_screen).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        ActivityController<neer> screen = Robolectric.buildActivity(neer.class, opened).setup();
        idle();
        return screen;
    }

    /** Lets the store app named by "pastoral" resolve the view intent of uri. */
    static void installStoreFor(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "StoreActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        // The chained assignment gives activityInfo and its applicationInfo the same package,
        // which is the package the tests check on the started component.
        info.activityInfo.packageName = info.activityInfo.applicationInfo.packageName = setting("pastoral");
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    /** The interstitial placeholder on screen, or null. */
    static ViewGroup shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        // The ad placeholder is the first child of the dialog's content; tapAndCloseAd relies on
        // its child 0 being the ad and child 1 the close control.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps the shown ad (a click) when asked, then closes it. */
    static void tapAndCloseAd(boolean tap) {
        ViewGroup ad = shownAd();
        // Throws a NullPointerException when no ad is showing.
        if (tap) ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        idle();
    }

    static long counter(String prefix, String name) {
        // Gives 0 when nothing was counted today.
        return prefs().getLong(today(prefix, name), 0);
    }

    static void idle() {
        // Runs every task that is due now on the paused main looper; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
