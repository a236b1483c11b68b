/*
 * Hosts a long-press drag-and-drop list for reordering channels: a view-less ItemSourceFragment
 * holds the data and a DraggableListFragment displays it, reaching the data through getData. Both
 * fragments are added once on first creation and found again later by tag. The menu offers a help
 * dialog, and Back returns to DrawerActivity instead of simply finishing. Like the other screens,
 * it tries to show an interstitial ad before setting its layout.
 */
package com.lorbemex.genericyoutuber.order_position.drag_and_drop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.ui.DrawerActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.AdManager;
import unnamed.HelpDialogFragment;
import unnamed.DraggableListFragment;
import unnamed.ItemSource;
import unnamed.ItemSourceFragment;
import android.support.v4.app.FragmentManager;

public class DragOnLongPressExampleActivity extends AppCompatActivity {
    private AdManager adManager;
    InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showInterstitialIfDue();
        setContentView(R.layout.activity_demo);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.reordenar_youtubers);
        // Only on a fresh start: after recreation the FragmentManager restores both fragments, and
        // adding them again would create duplicates.
        if (savedInstanceState == null) {
            // list fragment
            FragmentManager fm = getSupportFragmentManager();

            // Added without a container, so it has no view and only keeps the item source; its tag
            // must match the lookup in getData.
            fm.beginTransaction().add(new ItemSourceFragment(), "data provider").commit();

            fm.beginTransaction().add(R.id.container, new DraggableListFragment(), "list view").commit();
        }
    }

    /**
     * Finds the data fragment by the "data provider" tag; callers need its add transaction to have
     * run, since commit executes later and findFragmentByTag returns null before then.
     */
    public ItemSource getData() {
        FragmentManager fm = getSupportFragmentManager();
        ItemSourceFragment dataProvider = (ItemSourceFragment) fm.findFragmentByTag("data provider");

        return dataProvider.getSource();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reordenar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        // Any item other than help returns false without reaching the superclass.
        boolean resultado = false;

        if (id == R.id.action_help) {
            FragmentManager fm = getSupportFragmentManager();
            // Shows the help dialog under the tag "LoginDialog".
            new HelpDialogFragment().show(fm, "LoginDialog");
            resultado = true;
        }


        return resultado;
    }

    @Override
    public void onBackPressed() {
        // With CLEAR_TOP, if a DrawerActivity is already in the task, every activity above it,
        // this one included, is finished and it comes to the front; otherwise a new one starts.
        Intent intent = new Intent(this, DrawerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    //Info anuncios
    private void showInterstitialIfDue() {
        // Same routine as in FrasesTabsActivity: time is kept in seconds, and a stored 0 only
        // seeds the preferences.
        long currentTimestamp = System.currentTimeMillis()/1000;
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        long tiempoultimointersticial = prefs.getLong("timestampLastIntertitialShown", 0);
        if (tiempoultimointersticial == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("timestampLastIntertitialShown", currentTimestamp);
            editor.putBoolean("viewedVideo",false);
            editor.apply();
        } else {
            adManager = AdManager.getInstance(getApplicationContext());
        }



        // Shows the interstitial only if it has already loaded, then records the show time and
        // reloads when it closes; exceptions are printed and swallowed.
        try {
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
