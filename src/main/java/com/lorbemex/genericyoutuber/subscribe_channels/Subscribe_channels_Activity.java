/*
 * Lists every stored channel in a RecyclerView under a collapsing toolbar with a header image
 * loaded by Glide; the help text says tapping a channel icon turns on notifications. onCreate
 * reads the channels from Realm sorted by "positon", maps each to a VideoItem, and hands the list
 * with an AppContextHolder and the fragment manager to VideoListAdapter. It also logs a
 * content-view event to Answers and first tries to show an interstitial ad. The help menu item
 * explains the screen in an AlertDialog.
 */
package com.lorbemex.genericyoutuber.subscribe_channels;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.lorbemex.frasestop.R;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import unnamed.SubscribedChannel;
import unnamed.VideoListAdapter;
import unnamed.VideoItem;
import unnamed.AppContextHolder;

public class Subscribe_channels_Activity extends AppCompatActivity {
    private AdManager adManager;
    InterstitialAd interstitialAd;

    private AppContextHolder contextHolder;
    private RecyclerView recycler;
    private Realm store ;
    /**
     * Set once in onCreate and used only as a custom attribute of the Answers event.
     */
    String youtuberName;
    RealmResults < SubscribedChannel > youtubers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showInterstitialIfDue();
        setContentView(R.layout.activity_subscribe_channels_);
        youtuberName="Vegetta";


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapser);
        collapsingToolbar.setTitle(getString(R.string.suscribirse_a));
        ImageView imageView = (ImageView) findViewById(R.id.image_paralax);
        Glide.with(this).load(R.drawable.social1).centerCrop().into(imageView);

        store = Realm.getInstance((new RealmConfiguration.Builder(Subscribe_channels_Activity.this).build()));
        // Same Realm configuration and ordering as the tabs screen, so this list follows the tab
        // order.
        youtubers = store.where(SubscribedChannel.class).findAllSorted("positon", Sort.ASCENDING);
        // Built from this activity and passed to the adapter along with the item list.
        contextHolder = new AppContextHolder(Subscribe_channels_Activity.this);

        List<VideoItem> channelItems = new ArrayList<VideoItem>();

        for (SubscribedChannel youtuber: youtubers
                ) {
            // The first argument prefixes the channel name with "isSubscribed_to_", so a channel
            // named Foo gives "isSubscribed_to_Foo", and two channels with the same name get the
            // same value.
            channelItems.add(new VideoItem("isSubscribed_to_"+youtuber.getName(),youtuber.getImageName(),youtuber.getName(),youtuber.getChannelId()));
        }
        // The list is complete before the adapter gets it; each item holds the channel's strings
        // as read at this point.
        VideoListAdapter adapter = new VideoListAdapter(Subscribe_channels_Activity.this, channelItems, contextHolder,getSupportFragmentManager());

        recycler = (RecyclerView) findViewById(R.id.reciclador);
        recycler.setHasFixedSize(true); //Impide que el tamaño de la lista cambie dinámicamente
        recycler.setAdapter(adapter);

        // Usar un LinearLayoutManager y le decimos donde ponerlo.
        LinearLayoutManager layoutManager = new LinearLayoutManager(Subscribe_channels_Activity.this);
        // Without a layout manager the RecyclerView lays out no rows; this one stacks them
        // vertically.
        recycler.setLayoutManager(layoutManager);


        // Every value is a fixed string except the name, so each visit reports the same id and
        // "Landscape" orientation.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Subscribe channel activity")
                .putContentType("Subscribe")
                .putContentId("1236")
                .putCustomAttribute("mYoutuberName", youtuberName)
                .putCustomAttribute("Screen Orientation", "Landscape"));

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
        boolean resultado = false;

        if (id == R.id.action_help) {
            // The message is two string resources joined directly, and the single OK button just
            // cancels the dialog.
            AlertDialog.Builder builder
                    = new AlertDialog.Builder(Subscribe_channels_Activity.this);
            builder.setTitle(R.string.ayuda);
            builder
                    .setMessage(getString(R.string.pulsa_sobre_el_icono_del_youtuber_para_activar_notificaciones)+getString(R.string.recibiras_mensaje_en_forma_de_notificacion));
            builder.setCancelable(true);
            builder.setPositiveButton(
                    R.string.ok2,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            resultado = true;

        }


        // Any other item returns false without reaching the superclass.
        return resultado;
    }


    //Info anuncios
    private void showInterstitialIfDue() {
        // Same routine as the other screens: seconds since the epoch, and a stored 0 only seeds
        // the preferences.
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


        // Shows the interstitial only if it has already loaded, records the show time and reloads
        // on close; exceptions are printed and swallowed.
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
