/*
 * Lists the favourite videos stored in Realm, newest first, or shows the empty-state text and star
 * when there are none. Creating the screen may first show an interstitial ad. The Realm instance
 * opened in onCreate stays open until onDestroy, because the results handed to the adapter read
 * from it while displayed.
 */
package com.lorbemex.genericyoutuber.favourite_videos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorbemex.frasestop.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmMigrationNeededException;

import unnamed.AdManager;
import unnamed.VideoInfoFav;
import unnamed.VideosAdapter;

public class FavouriteVideosActivity extends AppCompatActivity {

    private Realm realm;
    private RecyclerView recyclerView;
    private VideosAdapter adapter;
    InterstitialAd interstitialAd;
    private AdManager interstitialHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad check runs before the layout is set.
        showInterstitialIfDue();
        setContentView(R.layout.activity_favourite_videos);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.videos_favoritos);

        final LinearLayout emptyTextLayout = (LinearLayout) findViewById(R.id.empty_text_linlay);
        final ImageView imageStar = (ImageView) findViewById(R.id.image_star);

        RealmConfiguration realmConfig = new RealmConfiguration.Builder(this).build();
        try {
            realm = Realm.getInstance(realmConfig);
        } catch (RealmMigrationNeededException e){
            Log.e("Activity", "migrationNeedException path : " + e.getPath());
            Realm.deleteRealm(realmConfig);
            realm = Realm.getInstance(realmConfig);
        }

        if (adapter == null) {
            adapter = new VideosAdapter(this);

            RealmResults<VideoInfoFav> videos;
            // Descending timestamps put the most recently added favourite first.
            videos = realm.where(VideoInfoFav.class).findAllSorted("timestamp", Sort.DESCENDING);
            if(videos.size() > 0) {
                emptyTextLayout.setVisibility(View.GONE);
                imageStar.setVisibility(View.GONE);
                adapter.setVideos(videos);
                // The list view is only found and wired up when there is at least one favourite.
                recyclerView = (RecyclerView) findViewById(R.id.cities_list);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                adapter.notifyDataSetChanged();
                recyclerView.invalidate();
            } else {
                emptyTextLayout.setVisibility(View.VISIBLE);
                imageStar.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; the adapter's results cannot be read after this.
        realm.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Timestamps are in seconds. The AdManager helper is fetched only when a timestamp is already
     * stored; on the first run the stored time and viewedVideo flag are set and no ad shows.
     * Afterwards an ad shows whenever one is loaded.
     */
    private void showInterstitialIfDue(){
        long timestampNow = System.currentTimeMillis() / 1000;
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        long timestampLastIntertitialShown = preferences.getLong("timestampLastIntertitialShown", 0);
        if(timestampLastIntertitialShown == 0) { // Primera vez instalado/tras borrado de datos
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("timestampLastIntertitialShown", timestampNow);
            editor.putBoolean("viewedVideo", false);
            editor.apply();
        } else {
            interstitialHelper = AdManager.getInstance(getApplicationContext());
        }

        try {
            interstitialAd = interstitialHelper.getInterstitialAd();
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                // Records when the ad was shown, in seconds.
                preferences.edit().putLong("timestampLastIntertitialShown", timestampNow).apply();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Loads a new ad after this one closes, so one can be ready next time.
                        interstitialHelper.loadAd();
                    }
                });
            }
        } catch (Exception e) {
            // Any failure in the ad step is only printed, and the screen opens without an ad.
            e.printStackTrace();
        }
    }

}
