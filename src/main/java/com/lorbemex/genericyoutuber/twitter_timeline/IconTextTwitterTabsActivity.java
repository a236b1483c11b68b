/*
 * Shows one Twitter timeline page per SubscribedChannel record in Realm, ordered ascending by
 * "positon", under tabs that carry each YouTuber's avatar and name. The sorted results are kept in
 * a field and shared by the pager adapter, which gives page count, fragment and title, and by
 * setupTabs, which builds the tab views. onCreate sets the adapter, links the tabs to the pager,
 * then swaps in the custom tab views. An optional "positionYoutuber" extra picks the opening tab,
 * and the menu offers up and a subscribe screen.
 */
package com.lorbemex.genericyoutuber.twitter_timeline;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import unnamed.SubscribedChannel;
import unnamed.TimelineFragment;

/**
 * Tab screen with one page per stored YouTuber, in "positon" order, each page showing that
 * YouTuber's Twitter timeline.
 */
public class IconTextTwitterTabsActivity extends AppCompatActivity {

    /**
     * Kept so setupTabs can reach the tabs that setupWithViewPager created.
     */
    private TabLayout tabs;
    /**
     * Package-private so the inner adapter reads the same list; index i is both page i and tab i.
     */
    RealmResults<SubscribedChannel> youtubers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_text_tabs);

        // Opens Realm with the default configuration built for this context.
        Realm store = Realm.getInstance(new RealmConfiguration.Builder(this).build());
        // The same results feed the pages and the custom tabs, so page i and tab i match.
        youtubers = store.where(SubscribedChannel.class).findAllSorted("positon", Sort.ASCENDING);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow arrives as android.R.id.home, which onOptionsItemSelected answers by
        // finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = findViewById(R.id.viewpager);
        // The adapter sizes the pager from the stored YouTubers and builds each page on demand
        // from the same index.
        viewPager.setAdapter(new TimelinePagerAdapter(getSupportFragmentManager()));

        tabs = findViewById(R.id.tabs);
        // setupTabs fills the tabs that this call creates, so it runs after it.
        tabs.setupWithViewPager(viewPager);
        setupTabs();

        if (getIntent().getExtras() != null) {
            // The position must be below the number of stored YouTubers.
            int position = getIntent().getExtras().getInt("positionYoutuber", 0);
            // Extras present without the key give 0 and select the first tab; a value of 2 selects
            // the third YouTuber by positon.
            tabs.getTabAt(position).select();
        }
    }

    /** Gives each tab the YouTuber's avatar (drawable looked up by name) and name. */
    private void setupTabs() {
        for (int i = 0; i < youtubers.size(); i++) {
            SubscribedChannel youtuber = youtubers.get(i);
            // Inflated with no parent, as the tab takes the view itself through setCustomView.
            LinearLayout item = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            TextView text = item.findViewById(R.id.item_text);
            text.setText(youtuber.getName());
            ImageView icon = item.findViewById(R.id.item_image);
            // The stored image name must match a drawable in this package; getIdentifier returns 0
            // when none does.
            int drawableResId = getResources().getIdentifier(youtuber.getImageName(), "drawable", getPackageName());
            icon.setImageResource(drawableResId);
            // Replaces the plain title the pager gave tab i with the avatar and name of the same
            // YouTuber.
            tabs.getTabAt(i).setCustomView(item);
        }
    }

    /** One timeline page per stored YouTuber. */
    public class TimelinePagerAdapter extends FragmentPagerAdapter {

        public TimelinePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called by the adapter only when page position has no fragment yet; the YouTuber's
            // artist value and the page index go to the new fragment.
            return TimelineFragment.newInstance(youtubers.get(position).getArtist(), position);
        }

        @Override
        public int getCount() {
            return youtubers.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The same name the custom tab shows, used by setupWithViewPager before setupTabs
            // replaces the tab view.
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
        // Up closes this screen, subscribe opens the subscription list on top, and other items go
        // to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_subscribe:
                startActivity(new Intent(this, Subscribe_channels_Activity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
