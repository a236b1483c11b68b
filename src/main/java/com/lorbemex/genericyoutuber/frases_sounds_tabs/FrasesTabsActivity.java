/*
 * Shows one swipeable tab per channel stored in Realm, ordered by the "positon" field, and builds
 * each page with TabFragmentFactory from that channel's content id. onCreate first tries the
 * interstitial ad, then loads the channel results, attaches TabsPagerAdapter to the ViewPager,
 * links the TabLayout to it and swaps each tab for a custom icon-and-name view. The same youtubers
 * results feed both the adapter and the tab views, so tab index and page index always point at the
 * same channel. An optional "positionYoutuber" extra picks the starting tab, and the Realm
 * instance opened here is closed in onDestroy.
 */
package com.lorbemex.genericyoutuber.frases_sounds_tabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.subscribe_channels.Subscribe_channels_Activity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import unnamed.AdManager;
import unnamed.StoragePermissionHelper;
import unnamed.SubscribedChannel;
import unnamed.TabFragmentFactory;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FrasesTabsActivity extends AppCompatActivity {

    private ViewPager viewPager;
    /**
     * Opened in onCreate and closed in onDestroy; youtubers is read from it, so those results must
     * not be used after onDestroy.
     */
    private Realm store ;
    private AdManager adManager;
    InterstitialAd interstitialAd;
    /**
     * Channels sorted ascending by "positon"; its size sets both the page count and the number of
     * custom tabs.
     */
    RealmResults < SubscribedChannel > youtubers;
    private Toolbar toolbar;
    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showInterstitialIfDue();
        setContentView(R.layout.activity_icon_text_tabs);
        StoragePermissionHelper.checkAndRequest(this);

        // Default Realm configuration built from this activity's context, the same way
        // Subscribe_channels_Activity builds it.
        store = Realm.getInstance((new RealmConfiguration.Builder(FrasesTabsActivity.this).build()));
        youtubers = store.where(SubscribedChannel.class).findAllSorted("positon", Sort.ASCENDING);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, because the TabLayout creates its
        // tabs from the adapter's count and page titles.
        setupViewPager(viewPager);

        tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager so that getTabAt(i) returns the tabs just created, one per
        // channel.
        setupTabs();

        if (getIntent().getExtras() != null) {
            // A missing key gives 0, the first tab; an extra of 2 selects the third channel in
            // "positon" order.
            int position = getIntent().getExtras().getInt("positionYoutuber", 0);
            TabLayout.Tab tab = tabs.getTabAt(position);
            tab.select();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        store.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results to StoragePermissionHelper, which was given
        // this activity in checkAndRequest.
        StoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    public void onCallPermissionGranted() {
        Log.d("tag", "permiso llamada concedido");
    }

    /**
     * This and showRingtonePermissionWarning show the same long toast saying the sound cannot be
     * set as a ringtone without the permission.
     */
    public void showRingtonePermissionError() {
        Toast.makeText(FrasesTabsActivity.this,
                R.string.sin_este_permiso_no_se_puede_establecer_sonido_como_tono,
                Toast.LENGTH_LONG).show();
    }

    public void showRingtonePermissionWarning() {
        Toast.makeText(FrasesTabsActivity.this,
                R.string.sin_este_permiso_no_se_puede_establecer_sonido_como_tono,
                Toast.LENGTH_LONG).show();
    }

    /** Creamos los Icon y Text Tabs */
    private void setupTabs() {
        // Index i matches the adapter position, since both read the same sorted results.
        for (int i = 0; i < youtubers.size(); i++) {
            SubscribedChannel youtuber = youtubers.get(i);
            // Preparamos el Item con el image e Icon
            LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            TextView text = item.findViewById(R.id.item_text);
            text.setText(youtuber.getName());
            ImageView icon = item.findViewById(R.id.item_image);
            String nombre = youtuber.getImageName();
            // Turns the channel's image name into a drawable id at runtime; getIdentifier returns
            // 0 when no drawable has that name.
            int drawableResId = getResources().getIdentifier(nombre, "drawable", getPackageName());
            icon.setImageResource(drawableResId);
            // Finalmente, instalamos los Tabs customizado
            TabLayout.Tab tab = tabs.getTabAt(i);
            tab.setCustomView(item);
        }
    }

    /** Creación de las Tabs (Fragment titles) */
    private void setupViewPager(ViewPager pager) {
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager(), getResources());
        pager.setAdapter(adapter);
    }

    /** Adapter de los Fragment de cada Tab */
    public class TabsPagerAdapter extends FragmentPagerAdapter {

        private Resources resources;

        public TabsPagerAdapter(FragmentManager fm, Resources resources) {
            super(fm);
            this.resources = resources;
    }

        @Override
        public Fragment getItem(int position) {
            // The page's fragment is chosen by the channel's content id; FragmentPagerAdapter
            // calls this only the first time a position is needed.
            return TabFragmentFactory.create(youtubers.get(position).getContentId());
        }

        @Override
        public int getCount() {
            return youtubers.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles are what setupWithViewPager puts on the tabs before setupTabs replaces
            // them with custom views.
            return youtubers.get(position).getName();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_general, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resultado;
        switch (item.getItemId()) {
            // Opens the subscription screen on top of this one; every other item goes to the
            // superclass.
            case R.id.action_subscribe:
                Intent intent = new Intent(FrasesTabsActivity.this, Subscribe_channels_Activity.class);
                FrasesTabsActivity.this.startActivity(intent);
                resultado = true;
                break;

            default:
                resultado = super.onOptionsItemSelected(item);
                break;
        }
        return resultado;
    }



    //Info anuncios
    private void showInterstitialIfDue() {
        // Seconds since the epoch, the unit stored under "timestampLastIntertitialShown".
        long currentTimestamp = System.currentTimeMillis()/1000;
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        long tiempoultimointersticial = prefs.getLong("timestampLastIntertitialShown", 0);
        // A stored 0 means no timestamp yet: the current time and a false "viewedVideo" flag are
        // saved, and no AdManager is fetched on this path.
        if (tiempoultimointersticial == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("timestampLastIntertitialShown", currentTimestamp);
            editor.putBoolean("viewedVideo",false);
            editor.apply();
        } else {
            adManager = AdManager.getInstance(getApplicationContext());
        }



        try {
            // The ad is shown only if it has already loaded; the stored time is then updated, and
            // closing the ad asks AdManager to load another. Any exception in this block is
            // printed and ignored, so it does not stop onCreate.
            interstitialAd = adManager.getInterstitialAd();
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                prefs.edit().putLong("timestampLastIntertitialShown", currentTimestamp).apply();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        adManager.loadAd();
                    }
                });
            }


        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
