/*
 * Launcher screen that hosts TabsFragment in its container, wrapped in a left navigation drawer.
 * The drawer toggle on the toolbar opens and closes the drawer, and the drawer menu starts either
 * the drag-to-reorder screen or the subscription screen, closing itself first. Back closes an open
 * drawer before leaving. The toolbar menu also reaches the subscription screen.
 */
package com.lorbemex.genericyoutuber.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.order_position.drag_and_drop.DragOnLongPressExampleActivity;
import com.lorbemex.genericyoutuber.subscribe_channels.Subscribe_channels_Activity;

import unnamed.TabsFragment;

/**
 * Launcher screen: the YouTuber tabs of {@link TabsFragment} inside a navigation drawer whose menu
 * opens the reordering and subscription screens.
 */
public class DrawerActivity extends AppCompatActivity {

    /**
     * Kept as a field because the navigation listener and onBackPressed both close it.
     */
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_drawer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        // Links the toolbar's menu icon to the drawer; the two strings describe the open and close
        // actions for accessibility.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.screen_drawer_open, R.string.screen_drawer_close);
        // The toggle must listen to the drawer so its icon follows drags and taps.
        drawer.addDrawerListener(toggle);
        // Sets the icon to match the drawer's state now, which matters when the drawer was left
        // open before recreation.
        toggle.syncState();

        NavigationView navigation = findViewById(R.id.nav_view);
        navigation.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Closes the drawer for every item, including ones the switch does not handle.
                drawer.closeDrawer(GravityCompat.START);
                switch (item.getItemId()) {
                    case R.id.nav_reorder:
                        startActivity(new Intent(DrawerActivity.this, DragOnLongPressExampleActivity.class));
                        return true;
                    case R.id.nav_subscribe:
                        startActivity(new Intent(DrawerActivity.this, Subscribe_channels_Activity.class));
                        return true;
                    default:
                        // Returning false leaves the item unmarked as selected in the drawer.
                        return false;
                }
            }
        });

        // After recreation the fragment manager restores the tabs fragment itself.
        if (savedInstanceState == null) {
            // Only the first creation adds the fragment; adding it again on recreation would stack
            // a second copy in the container.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new TabsFragment())
                    .commit();
        }
    }

    /** An open drawer is closed first; otherwise back leaves as usual. */
    @Override
    public void onBackPressed() {
        // Only the start-side drawer is checked, the side it opens from.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shares the general menu with the timeline tabs screen.
        getMenuInflater().inflate(R.menu.menu_general, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only subscribe is handled, as this screen shows no up arrow.
        if (item.getItemId() == R.id.action_subscribe) {
            startActivity(new Intent(DrawerActivity.this, Subscribe_channels_Activity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
