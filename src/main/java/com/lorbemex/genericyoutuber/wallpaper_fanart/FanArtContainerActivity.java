/*
 * Shows one YouTuber's fan art as a grid of images. onCreate finds the Realm record whose
 * "positon" equals the "positionYoutuber" extra, titles the toolbar with its name, and queries
 * Parse class "FanArt" in the background for rows whose "youtuber" equals the record's content id.
 * The callback gathers image file URLs and hands them to showImages, which fills the grid. A tap
 * on a cell passes that URL to FullScreenViewActivity.
 */
package com.lorbemex.genericyoutuber.wallpaper_fanart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorbemex.frasestop.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

import unnamed.SubscribedChannel;

/**
 * Grid of one YouTuber's fan art, read from the Parse class "FanArt" by the YouTuber's sounds class
 * name; a tap opens the image in {@link FullScreenViewActivity}.
 */
public class FanArtContainerActivity extends AppCompatActivity {

    /**
     * Set in onCreate and filled later by showImages once the Parse callback runs.
     */
    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_fan_art);

        // Missing extra gives 0, the first YouTuber by positon.
        int position = getIntent().getIntExtra("positionYoutuber", 0);
        // findFirst takes the first record with that positon; the screen relies on exactly that
        // record for its title and query.
        SubscribedChannel youtuber = Realm.getInstance(new RealmConfiguration.Builder(this).build())
                .where(SubscribedChannel.class)
                .equalTo("positon", position)
                .findFirst();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The YouTuber's name is formatted into the title string.
        getSupportActionBar().setTitle(getString(R.string.screen_fan_art_title, youtuber.getName()));

        grid = findViewById(R.id.fan_art_grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FanArtContainerActivity.this, FullScreenViewActivity.class);
                // Grid items are URL strings, so the tapped item is the address to show full
                // screen.
                intent.putExtra(FullScreenViewActivity.EXTRA_IMAGE_URL, (String) parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });

        // Matches by the YouTuber's content id, not by name or position.
        ParseQuery<ParseObject> query = new ParseQuery<>("FanArt");
        query.whereEqualTo("youtuber", youtuber.getContentId());
        // The query runs off the main thread and reports both results and errors through done.
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // Starts empty so a failure still reaches showImages with no items.
                List<String> urls = new ArrayList<>();
                if (e == null) {
                    for (ParseObject fanArt : objects) {
                        // Rows without an "image" file are skipped; three rows with one missing
                        // file give two cells.
                        ParseFile file = fanArt.getParseFile("image");
                        if (file != null) {
                            urls.add(file.getUrl());
                        }
                    }
                } else {
                    // A failed query shows the empty text, as no fan art does.
                    Log.e("FanArt", "fan art query failed", e);
                }
                // Runs on success and on failure alike, so the grid and its empty text are set up
                // either way.
                showImages(urls);
            }
        });
    }

    /** Fills the grid, one Picasso-loaded cell per image URL; none shows the empty text. */
    private void showImages(List<String> urls) {
        // The adapter keeps the URL list and gives getItemAtPosition its string.
        grid.setAdapter(new ArrayAdapter<String>(this, R.layout.screen_fan_art_item, urls) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused, otherwise a new ImageView is inflated into the grid.
                ImageView image = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.screen_fan_art_item, parent, false));
                // Picasso loads the URL into the cell; a reused cell is pointed at its new URL,
                // replacing its earlier request.
                Picasso.with(getContext()).load(getItem(position)).into(image);
                return image;
            }
        });
        // The grid shows this view in place of cells while the adapter holds no URLs.
        grid.setEmptyView(findViewById(R.id.fan_art_empty));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
