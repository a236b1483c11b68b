package com.lorbemex.genericyoutuber;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts screens the way Android does and waits for their background work (tasks, images). */
public final class AppRunner {
    private AppRunner() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Resolves the manifest's launcher activity and starts it, after the stand-in server. */
    public static Activity launch() throws Exception {
        // The manifest's launcher entry decides which class starts.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // asSubclass throws at once if the launcher class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(type, intent);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Runs before the activity is built, so requests made while it is being created find
        // StubServer.
        StubServer.start();
        // setup drives create, start, resume and visible, as the system would.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work that startup posted to the main looper.
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds or about ten seconds pass; returns the condition. */
    public static boolean settle(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms make the ten seconds.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return true;
            }
            // A real sleep gives background threads time to finish and post their results.
            Thread.sleep(50);
            // Lets the app's delayed work fall due (Picasso hands loaded images over after a delay).
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        }
        return false;
    }

    /** Drops the open store as an ended process would, keeping its file, and starts the application again. */
    public static void restart(boolean application) throws Exception {
        // The same configuration as the app, so deleteRealm targets the app's file.
        RealmConfiguration config = new RealmConfiguration.Builder(app()).build();
        Path file = new File(app().getFilesDir(), "default.realm").toPath();
        // Read first because deleteRealm removes the file; writing it back keeps the data.
        byte[] kept = Files.readAllBytes(file);
        Realm.deleteRealm(config);
        Files.write(file, kept);
        if (application) {
            ((Application) app()).onCreate();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every shown TextView below the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so the walk stops there.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, so they add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth first in child order, so the texts come in layout order.
                collect(group.getChildAt(i), out);
            }
        }
    }
}
