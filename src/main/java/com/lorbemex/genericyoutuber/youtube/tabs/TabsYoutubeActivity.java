/*
 * Shows one swipeable tab per subscribed channel stored in Realm, ordered by "positon", and each
 * page is a VideoListFragment for that channel's id. onCreate tries an interstitial ad, opens
 * Realm, queries the channels, attaches TabsAdapter to the ViewPager, links the TabLayout, and
 * then swaps each tab's view for a name-and-icon layout. An optional "positionYoutuber" extra
 * selects the starting tab. The activity and its inner adapter share the channel results and the
 * static YouTube client. Back and Up lead to DrawerActivity when this is the task's only activity,
 * and onDestroy closes Realm and deletes the cache directory.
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

public class TabsYoutubeActivity extends AppCompatActivity {
  private Toolbar toolbar;
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private final GsonFactory jsonFactory = new GsonFactory();
  private final HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
  /**
   * Static, and read by TabsAdapter.getItem when a page fragment is created; a client built on a
   * fresh start is reused after recreation, because onCreate builds it only when there is no saved
   * state.
   */
  private static YouTube youTubeService;
  private Realm realm;
  /**
   * Shared with TabsAdapter: index i gives both the page and the tab for the channel at sorted
   * position i.
   */
  RealmResults<SubscribedChannel> channels;
  InterstitialAd interstitialAd;
  private AdManager adManager;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before setContentView; see showInterstitialIfDue for the preference keys it reads and
    // writes.
    showInterstitialIfDue();
    setContentView(R.layout.activity_icon_text_tabs);

    realm = Realm.getInstance(new RealmConfiguration.Builder(this).build());
    channels = realm.where(SubscribedChannel.class)
        .findAllSorted("positon", Sort.ASCENDING);

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    // The adapter must be set before setupWithViewPager, which creates one tab per adapter page
    // using getPageTitle.
    setupViewPager(viewPager);
    tabLayout = (TabLayout) findViewById(R.id.tabs);
    tabLayout.setupWithViewPager(viewPager);
    // Must follow setupWithViewPager, because it looks up the tabs that call created.
    populateTabs();

    // Check intent for extras (optional)
    if (getIntent().getExtras() != null) {
      //Extract parameters from the bundle
      Bundle b = getIntent().getExtras();
      int positionYoutuber = b.getInt("positionYoutuber", 0);
      // The extra (default 0) must be a valid tab index; getTabAt returns null outside 0 to
      // count-1, for example index 0 when no channels are stored.
      tabLayout.getTabAt(positionYoutuber).select();
    }
    // Initialize YouTube API
    if (savedInstanceState == null) {
      // Built after the adapter is set, because getItem reads youTubeService only when a page
      // fragment is actually created.
      youTubeService = new YouTube.Builder(httpTransport, jsonFactory, null)
          .setRootUrl(getResources().getString(R.string.youtube_api_root_url))
          .setApplicationName(
              getResources().getString(R.string.app_name))
          .build();
    }
  }

  /**
   * Replaces each tab's default view with custom_tab, showing the channel name and a drawable
   * looked up by name. Each channel's getPosition() must be an existing tab index, or getTabAt
   * returns null.
   */
  private void populateTabs() {
    for (final SubscribedChannel item : channels) {
      // Inflate custom tab
      LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
      TextView text = (TextView) layout.findViewById(R.id.item_text);
      text.setText(item.getName());
      ImageView image = (ImageView) layout.findViewById(R.id.item_image);
      String mDrawableName = item.getDrawableName();
      // getIdentifier returns 0 when the package has no drawable with that name.
      int resID = getResources().getIdentifier(mDrawableName, "drawable", getPackageName());
      image.setImageResource(resID);
      //Set the tab icon
      tabLayout.getTabAt(item.getPosition())
          .setCustomView(layout);
    }
  }

  /**
   * Wires the pager to one page per stored channel.
   */
  private void setupViewPager(ViewPager viewPager) {
    TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager(), getResources());
    viewPager.setAdapter(adapter);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu resource as usual
    getMenuInflater().inflate(R.menu.menu_general, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // The home case does not return, so after goBackToDrawer it still reaches the base-class call
    // at the end.
    if (id == android.R.id.home) {
      // Handle the Up/Home button, just like the back button
      goBackToDrawer();
    }
    // Opens the subscription screen and consumes the event.
    if (id == R.id.action_subscribe) {
      Intent intent = new Intent(TabsYoutubeActivity.this, Subscribe_channels_Activity.class);
      startActivity(intent);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }



  /**
   * Back follows the same path as Up.
   */
  @Override public void onBackPressed() {
    goBackToDrawer();
  }

  // Opens the drawer instead of leaving the app when this is the only activity in the task
  private void goBackToDrawer() {
    // The first entry of getRunningTasks is taken as the current task; numActivities below 2 means
    // this activity is alone, so it starts DrawerActivity with CLEAR_TOP and finishes rather than
    // leaving the app.
    try {
      ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.RunningTaskInfo runningTaskInfo = manager.getRunningTasks(3)
          .get(0);
      int activityCount = runningTaskInfo.numActivities;
      if (activityCount < 2) {
        Intent intent = new Intent(TabsYoutubeActivity.this, DrawerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
      } else {
        super.onBackPressed();
      }
    } catch (SecurityException exception) {
      exception.printStackTrace();
      Intent intent = new Intent(TabsYoutubeActivity.this, DrawerActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    realm.close();
    try {
      // clearCache already swallows its own exceptions; this catch guards the call itself.
      clearCache(this);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Deletes the whole app cache directory, the directory included, because deleteRecursive removes
   * each node after its children.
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
   * Deletes depth-first and returns false at the first child that cannot be deleted, leaving the
   * remaining siblings and all parents in place. Returns the result of deleting the node itself.
   */
  public static boolean deleteRecursive(File fileOrDirectory) {
    if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
      // list() returns null on an I/O error; the resulting exception propagates to clearCache,
      // which ignores it.
      for (String child : fileOrDirectory.list()) {
        if (!deleteRecursive(new File(fileOrDirectory, child))) {
          return false;
        }
      }
    }
    return fileOrDirectory.delete();
  }

  /**
   * Identical to SearchVideosActivity's routine: shows an already loaded interstitial, stamps the
   * time in "MyPref", and reloads the ad on close. On the first run it only seeds the timestamp
   * and "viewedVideo". Exceptions are printed and dropped.
   */
  private void showInterstitialIfDue() {
    long timestamp = System.currentTimeMillis() / 1000;
    SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
    long interstitialTimestamp = prefs.getLong("timestampLastIntertitialShown", 0);

    // A stored 0 marks the first run, and only then is AdManager left unfetched.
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

      // The ad is shown only when already loaded; otherwise nothing is shown and the stored time
      // stays as it was.
      if (interstitialAd.isLoaded()) {
        interstitialAd.show();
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
   * Inner class, so it reads the activity's channels and youTubeService directly; the resources
   * field is stored but not read here.
   */
  public class TabsAdapter extends FragmentPagerAdapter {
    private Resources resources;

    public TabsAdapter(FragmentManager fragmentManager, Resources resources) {
      super(fragmentManager);
      this.resources = resources;
    }

    //Exposes one of the fragments for the main display
    @Override public Fragment getItem(int position) {
      // FragmentPagerAdapter calls this only when the fragment manager holds no fragment yet for
      // that position. Arguments: channel id, false, false, empty query, and the position.
      String channelId = channels.get(position)
          .getChannelId();
      return VideoListFragment.newInstance(youTubeService, channelId, false, false, "", position);
    }

    /**
     * Follows the current size of the Realm results.
     */
    @Override public int getCount() {
      return channels.size();
    }

    /**
     * Supplies the default tab text that populateTabs then replaces with the custom view.
     */
    @Override public CharSequence getPageTitle(int pos) {
      return channels.get(pos)
          .getName();
    }
  }
}
