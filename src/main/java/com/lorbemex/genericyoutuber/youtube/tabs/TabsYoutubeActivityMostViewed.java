/*
 * Shows the same per-channel tab pager as TabsYoutubeActivity, built on the Realm channels sorted
 * by "positon". The one difference is that MostViewedTabsAdapter passes true instead of false as
 * the third argument to VideoListFragment.newInstance. onCreate runs the interstitial check, opens
 * Realm, sets the adapter, links the tabs, customises them, and selects the tab from the
 * "positionYoutuber" extra. The channel results and the static YouTube client are shared with the
 * inner adapter. Back and Up lead to DrawerActivity when this activity is alone in its task, and
 * onDestroy closes Realm and deletes the cache directory.
 */
package com.lorbemex.genericyoutuber.youtube.tabs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.subscribe_channels.Subscribe_channels_Activity;
import com.lorbemex.genericyoutuber.ui.DrawerActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;

import unnamed.AdManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import unnamed.SubscribedChannel;
import unnamed.VideoListFragment;

public class TabsYoutubeActivityMostViewed extends AppCompatActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private final GsonFactory jsonFactory = new GsonFactory();
    private final HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
    /**
     * Static and read by MostViewedTabsAdapter.getItem; built only on a fresh start and kept
     * across recreation.
     */
    private static YouTube youTubeService;
    private Realm realm;
    /**
     * Index i is the channel with sorted position i, used for the page, the title and the
     * fragment's channel id.
     */
    RealmResults<SubscribedChannel> channels;
    InterstitialAd interstitialAd;
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tries to show an interstitial before the layout exists; failures are swallowed inside
        // the method.
        showInterstitialIfDue();
        setContentView(R.layout.activity_icon_text_tabs);

        realm = Realm.getInstance(new RealmConfiguration.Builder(this).build());
        channels = realm.where(SubscribedChannel.class)
                .findAllSorted("positon", Sort.ASCENDING);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be in place before setupWithViewPager, which builds one tab per page
        // from getPageTitle.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Must run after the tabs exist; it looks each one up by the channel's stored position.
        populateTabs();

        // Check intent for extras (optional)
        if (getIntent().getExtras() != null) {
            //Extract parameters from the bundle
            Bundle b = getIntent().getExtras();
            int positionYoutuber = b.getInt("positionYoutuber", 0);
            // Defaults to the first tab; any index outside 0 to count-1 makes getTabAt return
            // null.
            tabLayout.getTabAt(positionYoutuber).select();
        }
        // Initialize YouTube API
        if (savedInstanceState == null) {
            // Skipped when saved state exists, so the static client from the earlier creation is
            // reused.
            youTubeService = new YouTube.Builder(httpTransport, jsonFactory, null)
                    .setRootUrl(getResources().getString(R.string.youtube_api_root_url))
                    .setApplicationName(
                            getResources().getString(R.string.app_name))
                    .build();
        }
    }

    /**
     * Inflates custom_tab for each channel, sets its name and a drawable found by name, and
     * installs it on the tab at getPosition(). That position must match a tab index, so positions
     * are expected to run 0 to count-1 like the sorted results.
     */
    private void populateTabs() {
        for (final SubscribedChannel item : channels) {
            // Inflate custom tab
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            TextView text = (TextView) layout.findViewById(R.id.item_text);
            text.setText(item.getName());
            ImageView image = (ImageView) layout.findViewById(R.id.item_image);
            String mDrawableName = item.getDrawableName();
            // Gives 0 when no drawable with that name exists in this package.
            int resID = getResources().getIdentifier(mDrawableName, "drawable", getPackageName());
            image.setImageResource(resID);
            //Set the tab icon
            tabLayout.getTabAt(item.getPosition())
                    .setCustomView(layout);
        }
    }

    /**
     * Uses MostViewedTabsAdapter, so every page gets the third newInstance argument set to true.
     */
    private void setupViewPager(ViewPager viewPager) {
        MostViewedTabsAdapter adapter = new MostViewedTabsAdapter(getSupportFragmentManager(), getResources());
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu resource as usual
        getMenuInflater().inflate(R.menu.menu_general, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // No return here, so after goBackToDrawer control falls through to the base-class call.
        if (id == android.R.id.home) {
            // Handle the Up/Home button, just like the back button
            goBackToDrawer();
        }
        // Starts the subscription screen and reports the event as handled.
        if (id == R.id.action_subscribe) {
            Intent intent = new Intent(TabsYoutubeActivityMostViewed.this, Subscribe_channels_Activity.class);
            startActivity(intent);
            return true;
        }
        // Items other than subscribe, Up included, reach the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back shares the drawer logic with the Up button.
     */
    @Override
    public void onBackPressed() {
        goBackToDrawer();
    }

    // Opens the drawer instead of leaving the app when this is the only activity in the task
    private void goBackToDrawer() {
        // Reads the current task from the first entry of getRunningTasks. With fewer than 2
        // activities, for example 1 when opened straight from a launcher shortcut, it opens
        // DrawerActivity with CLEAR_TOP and finishes; otherwise normal back handling applies.
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(3)
                    .get(0);
            int activityCount = runningTaskInfo.numActivities;
            if (activityCount < 2) {
                Intent intent = new Intent(TabsYoutubeActivityMostViewed.this, DrawerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } catch (SecurityException exception) {
            // If the task query is refused, it always goes to the drawer.
            exception.printStackTrace();
            Intent intent = new Intent(TabsYoutubeActivityMostViewed.this, DrawerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
        try {
            // Runs after realm.close(); the cache cleanup cannot affect the Realm that was just
            // closed.
            clearCache(this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Removes the app cache directory and its contents; any exception, including one from a null
     * listing, is ignored.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursive(dir);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Post-order deletion: children are deleted before their parent, and the first failure returns
     * false at once. For example, if one file in cache/a cannot be deleted, cache/a and cache also
     * remain.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
        }
        // For a plain file this is the only step; for a directory it succeeds only when the
        // directory is already empty.
        return fileOrDirectory.delete();
    }

    /**
     * Shared ad routine: reads the last show time in seconds from "MyPref". It seeds that time and
     * "viewedVideo" when the value is 0; otherwise it fetches AdManager. It then shows a loaded
     * interstitial, stamps the time, and reloads the ad on close. Exceptions are printed and
     * ignored.
     */
    private void showInterstitialIfDue() {
        long timestamp = System.currentTimeMillis() / 1000;
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        long interstitialTimestamp = prefs.getLong("timestampLastIntertitialShown", 0);

        // A stored 0 marks the first run; only other values lead to fetching the shared AdManager.
        if (interstitialTimestamp == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("timestampLastIntertitialShown", timestamp);
            editor.putBoolean("viewedVideo", false);
            editor.apply();
        } else {
            adManager = AdManager.getInstance(getApplicationContext());
        }
        try {
            interstitialAd = adManager.getInterstitialAd();

            // The ad is shown only when it has already finished loading; otherwise nothing is
            // shown and the stored time is left unchanged.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                // Written with apply(), so the preference is saved asynchronously after the ad is
                // shown.
                prefs.edit().putLong("timestampLastIntertitialShown", timestamp).apply();

                interstitialAd.setAdListener(new AdListener() {
                    @Override public void onAdClosed() {
                        adManager.loadAd();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class that reads the activity's channels and static youTubeService; the resources
     * field is kept but unused in the shown methods.
     */
    public class MostViewedTabsAdapter extends FragmentPagerAdapter {
        private Resources resources;

        public MostViewedTabsAdapter(FragmentManager fragmentManager, Resources resources) {
            super(fragmentManager);
            this.resources = resources;
        }

        //Exposes one of the fragments for the main display
        @Override public Fragment getItem(int position) {
            // Called by FragmentPagerAdapter only when no fragment for this position exists yet in
            // the fragment manager.
            String channelId = channels.get(position)
                    .getChannelId();
            // Same arguments as TabsAdapter except the third, which is true here.
            return VideoListFragment.newInstance(youTubeService, channelId, true, false, "", position);
        }

        /**
         * One page per channel in the current Realm results.
         */
        @Override public int getCount() {
            return channels.size();
        }

        /**
         * Default tab text, later replaced by populateTabs' custom views.
         */
        @Override public CharSequence getPageTitle(int pos) {
            return channels.get(pos)
                    .getName();
        }
    }
}
