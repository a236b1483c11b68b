/*
 * Application subclass that, at process start, sets up crash reporting, Twitter and Parse and
 * starts the boot tasks. It then decides from the stored version code whether to wipe and reseed
 * the local Realm store. It also serves as a process-wide singleton whose Volley request queue,
 * image cache and image loader are created on first use.
 */
package com.lorbemex.genericyoutuber.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import android.support.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.lorbemex.frasestop.R;
import com.parse.Parse;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

import unnamed.BitmapLruCache;
import unnamed.BootStarter;
import unnamed.SessionManager;
import unnamed.YoutuberSeeder;

public class AppController extends Application{

    public static final String TAG = AppController.class.getSimpleName();

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    BitmapLruCache imageCache;
    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static AppController instance;

    private SharedPreferences preferences;
    private Realm realm;
    private SessionManager sessionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        sessionManager = new SessionManager(this);

        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        Fabric.with(this
                , new Crashlytics()
                , new Twitter(authConfig)
        );
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .server(getString(R.string.parse_server_url))
                .build());

        // Runs on every process start, not only after a device boot.
        BootStarter.startBootTasks(AppController.this);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // 0 means no version has been recorded yet, as after a fresh install or cleared data.
        int lastAppVersionCode = preferences.getInt("lastAppVersionCode", 0);

        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final int appVersionCode = packageInfo.versionCode;

        //Initialize Realm
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(getApplicationContext()).build();

        try {
            realm = Realm.getInstance(realmConfig);
        } catch (RealmMigrationNeededException e){
            Log.e(TAG, "migrationNeedException path : " + e.getPath());
            Realm.deleteRealm(realmConfig);
            realm = Realm.getInstance(realmConfig);
            new YoutuberSeeder().saveDefaultYoutubers(getApplicationContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("lastAppVersionCode", appVersionCode);
            editor.apply();
            return;
        }

        if (lastAppVersionCode == 0) {
            // Realm refuses to delete a file that still has open instances, so this one is closed
            // first.
            realm.close();
            Realm.deleteRealm(realmConfig);
            realm = Realm.getInstance(realmConfig);
            new YoutuberSeeder().saveDefaultYoutubers(getApplicationContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("lastAppVersionCode", appVersionCode);
            editor.apply();

        } else if (lastAppVersionCode < 123) {
            realm.close();
            Realm.deleteRealm(realmConfig);
            realm = Realm.getInstance(realmConfig);
            new YoutuberSeeder().saveDefaultYoutubers(getApplicationContext());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("lastAppVersionCode", appVersionCode);
            editor.apply();
        }
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    /**
     * getRequestQueue and getImageCache are called first so that requestQueue and imageCache are
     * set before the loader uses them.
     */
    public ImageLoader getImageLoader() {
        getRequestQueue();
        if (imageLoader == null) {
            getImageCache();
                imageLoader = new ImageLoader(requestQueue, imageCache);
            }
        return this.imageLoader;
    }

    public BitmapLruCache getImageCache() {
        if (imageCache == null) {
            imageCache = new BitmapLruCache();
        }
        return imageCache;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request shares the TAG, so all of them can be cancelled together with
        // cancelAll(TAG).
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex before onCreate makes classes in secondary dex files loadable on
        // platforms without native multidex.
        MultiDex.install(this);
    }


}
