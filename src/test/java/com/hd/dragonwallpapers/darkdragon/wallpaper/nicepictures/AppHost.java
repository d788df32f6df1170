package com.hd.dragonwallpapers.darkdragon.wallpaper.nicepictures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        return prefs().getString(key, "");
    }

    /** Launches the activity that the manifest's MAIN/LAUNCHER entry names. */
    @SuppressWarnings("unchecked")
    static ActivityController<apart> launch() throws ClassNotFoundException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<apart> controller = (ActivityController<apart>) Robolectric.buildActivity(launcher, intent).setup();
        idle();
        return controller;
    }

    /** Fills the preferences from the bundled settings, as apart's start does first. */
    static void loadSettings() {
        enter.firewire(Robolectric.buildActivity(Activity.class).create().get());
    }

    /** The remote config node, emptied: the in-process database lives as long as the JVM. */
    static String emptyRemoteNode() {
        loadSettings();
        String node = setting("slick") + setting("hoodia");
        FirebaseDatabase.getInstance().getReference(node).setValue(null);
        return node;
    }

    /** Today's key of a daily counter, as enter writes it. */
    static String today(String prefix, String name) {
        return prefix + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + name;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
