/*
 * Hosts one VideoListFragment that searches a single channel, using the "channelId" and
 * "searchQuery" intent extras. onCreate tries to show an interstitial ad first, then sets up the
 * toolbar and opens Realm to read the subscribed channels sorted by "positon"; those channels are
 * used only to fill in a missing channelId. On a fresh start it also builds the static YouTube
 * client and adds the fragment to R.id.container. The Realm instance opened in onCreate is closed
 * in onDestroy.
 */
package com.lorbemex.genericyoutuber.youtube.search;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.lorbemex.frasestop.R;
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

import unnamed.AdManager;
import unnamed.SubscribedChannel;
import unnamed.VideoListFragment;

/**
 * Search results screen: shows one VideoListFragment for a channel and query passed in the intent,
 * with an interstitial ad checked before the layout is set.
 */
public class SearchVideosActivity extends AppCompatActivity {
  /**
   * Holds the "channelId" extra, or the first stored channel's id when that extra is absent; it
   * stays null when the intent carries no extras at all.
   */
  String channelId;
  String searchQuery;
  /**
   * Live Realm query results, readable only while realm is open.
   */
  RealmResults<SubscribedChannel> channels;
  private final GsonFactory jsonFactory = new GsonFactory();
  private final HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
  /**
   * Static, so a client built on a fresh start is still used after the activity is recreated from
   * saved state, when onCreate skips building it.
   */
  private static YouTube youTubeService;
  private Realm realm;
  InterstitialAd interstitialAd;
  private AdManager adManager;


  @Override protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Runs before setContentView, so the ad attempt happens before this screen has any views.
    showInterstitialIfDue();
    setContentView(R.layout.activity_search_videos);
    // Set up a reference to the actionbar
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.resultados_de_busqueda);

    // Opened here and closed in onDestroy; the channels query below depends on it staying open.
    realm = Realm.getInstance(new RealmConfiguration.Builder(this).build());
    channels = realm.where(SubscribedChannel.class)
        .findAllSorted("positon", Sort.ASCENDING);


    // Check intent for extras (optional)
    if (getIntent().getExtras() != null) {
      //Extract parameters from the bundle
      Bundle b = getIntent().getExtras();
      // The first stored channel is read only when no "channelId" is supplied.
      channelId = b.getString("channelId");
      if (channelId == null) {
        // Needs at least one stored channel, because get(0) on empty results throws.
        channelId = channels.get(0).getChannelId();
      }
      // Falls back to an empty string when the extra is missing.
      searchQuery = b.getString("searchQuery", "");

    }

    // Initialize YouTube API
    if (bundle == null) {
      youTubeService = new YouTube.Builder(httpTransport, jsonFactory, null)
          .setRootUrl(getResources().getString(R.string.youtube_api_root_url))
          .setApplicationName(
              getResources().getString(R.string.app_name))
          .build();
    }
    // Only on a fresh start; after recreation the fragment manager restores the fragment already
    // in R.id.container, and adding it again would stack a second list.
    if (bundle == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.container,
              VideoListFragment.newInstance(youTubeService, channelId, true, true, searchQuery, 0))
          .commit();
    }
  }


  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu resource as usual
    getMenuInflater().inflate(R.menu.menu_search_videos, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    item.getItemId();
    // Every item, including Up, is left to the base class.
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Releases the Realm opened in onCreate; channels must not be read after this.
    realm.close();
  }

  /**
   * Keeps the last show time, in seconds, under "timestampLastIntertitialShown" in "MyPref". When
   * that value is 0 it stores the current time and sets "viewedVideo" to false without fetching
   * AdManager; otherwise it fetches the shared AdManager. It then shows the interstitial only if
   * the ad is already loaded, records the show time, and asks for a new ad once the shown one
   * closes. Any exception from the ad calls is printed and dropped, so onCreate always goes on to
   * set the layout.
   */
  private void showInterstitialIfDue() {
    // Converts milliseconds to whole seconds by integer division, for example 5999 ms becomes 5.
    long timestamp = System.currentTimeMillis() / 1000;
    SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
    long interstitialTimestamp = prefs.getLong("timestampLastIntertitialShown", 0);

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

      if (interstitialAd.isLoaded()) {
        interstitialAd.show();
        // The time is stamped only after an actual show, so an ad that is not loaded leaves the
        // previous time in place.
        prefs.edit().putLong("timestampLastIntertitialShown", timestamp).apply();

        // Attached after show(); on close it has AdManager load the next interstitial.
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
}
