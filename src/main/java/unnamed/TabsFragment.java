/*
 * Shows the subscribed channels as swipeable tabs, one page per stored channel. onCreateView opens
 * the Realm store, deleting and reseeding it when a schema migration is needed, then reads the
 * channels sorted by position. Those results feed both the pager adapter, for page count, titles
 * and page fragments, and populateTabs, which draws a custom name-and-image view for each tab. The
 * query must run before the adapter is set, and the tab layout must be linked to the pager before
 * populateTabs, which needs the tabs that linking creates.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbemex.frasestop.R;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.Iterator;

public class TabsFragment extends Fragment {

    private final GsonFactory gsonFactory = new GsonFactory();
    private final HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
    private Realm realm;
    private ViewPager viewPager ; //Pager for the tabs
    private TabLayout tabLayout ; // Layout for the tabs
    RealmResults<SubscribedChannel> items ; // Stored channels, sorted by position, used to create the tabs

    Activity activity ;


    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity) ;
        this.activity = activity ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_tabs_home_fragment_container, container, false);

        // Default configuration on the activity's context; the same object is reused for the
        // delete and the reopen below, so both act on one store.
        RealmConfiguration config = new RealmConfiguration.Builder(getActivity()).build();
        try{
            realm = Realm.getInstance(config);
        }catch( RealmMigrationNeededException mne){
            Log.e("Activity","migrationNeedException path : "  + mne.getPath());
            // The stored data no longer fits the schema: delete it, reopen and restore the defaults
            Realm.deleteRealm(config);
            realm = Realm.getInstance(config);
            // Reseeding runs before the channel query below, so it happens first on the first view
            // after a wipe.
            YoutuberSeeder seeder = new YoutuberSeeder();
            seeder.saveDefaultYoutubers(getActivity());

        }



        // Ascending order makes result index i the channel for page i, which getPageTitle and the
        // position lookup in populateTabs rely on.
        items = realm.where(SubscribedChannel.class).findAllSorted("positon",Sort.ASCENDING) ;
        Log.d("tag", "resultQueryYtbrs: " + items.toString());

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // Builds one tab per adapter page, titled by getPageTitle; populateTabs then replaces each
        // tab's view.
        tabLayout.setupWithViewPager(viewPager);


        populateTabs();


        return rootView;
    }

    private void populateTabs() {

        // Each channel's stored position must lie from zero to the tab count minus one, or
        // getTabAt returns null and setCustomView fails.
        for(SubscribedChannel item : items){

            LinearLayout tabView = (LinearLayout) LayoutInflater.from(getActivity())
                                                .inflate(R.layout.custom_tab,null);



            TextView textView = (TextView) tabView.findViewById(R.id.item_text);
            textView.setText(item.getName());

            ImageView img = (ImageView) tabView.findViewById(R.id.item_image);


            String imageName = item.getImage();
            // getIdentifier returns 0 when no drawable has that name, and setImageResource(0)
            // leaves the image empty.
            int resID = getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());
            img.setImageResource(resID);


            tabLayout.getTabAt(item.getPosition()).setCustomView(tabView);


        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the store opened in onCreateView.
        realm.close();
    }

    private void setupViewPager(ViewPager viewPager) {
        TabsFragment.TabPagerAdapter adapter = new TabsFragment.TabPagerAdapter(getActivity().getSupportFragmentManager(),getResources());
        viewPager.setAdapter(adapter);

    }

    public class TabPagerAdapter extends FragmentPagerAdapter {


        private Resources resources ;


        public TabPagerAdapter(FragmentManager fm,Resources resources) {
            super(fm);
            this.resources = resources;
        }

        @Override
        public Fragment getItem(int position) {
            // The page index is passed on, so page 2 gets HomeFragment.newInstance(2).
            return HomeFragment.newInstance(position);
        }



        @Override
        public int getCount() {
            // Counts the fragment's query results, so the pages match the tabs built from the same
            // list.
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads by index from the position-sorted results, so a page's title is that channel's
            // name.
            return items.get(position).getName();
        }

    }
}
