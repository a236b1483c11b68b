/*
 * Shows a screen with one button. Each tap inserts a test favourite into Realm, shows a toast, and
 * switches to the favourites list.
 */
package com.lorbemex.genericyoutuber.favourite_videos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lorbemex.frasestop.R;

import io.realm.Realm;

import unnamed.VideoInfoFav;

public class inputActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);

        Button insertButton = (Button) findViewById(R.id.btn_insert);
        insertButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens its own instance per click and closes it after the commit.
                Realm realm = Realm.getInstance(getApplicationContext());

                // Counted before the insert; with 3 favourites stored, the title is "test3_"
                // followed by the current milliseconds.
                long videoCount = realm.where(VideoInfoFav.class).count();
                realm.beginTransaction();

                VideoInfoFav videoTest = new VideoInfoFav();

                // The id is the current time in milliseconds.
                videoTest.setId(String.valueOf(System.currentTimeMillis()));
                videoTest.setTitle("test"+videoCount+"_" +System.currentTimeMillis());
                videoTest.setThumbnailUrl(String.valueOf(1));
                videoTest.setTimestamp(System.currentTimeMillis());

                // copyToRealm stores a managed copy of the unmanaged object inside the open
                // transaction.
                realm.copyToRealm(videoTest);

                realm.commitTransaction();
                realm.close();
                Toast toast = Toast.makeText(getApplicationContext(),R.string.video_added_to_favourites, Toast.LENGTH_SHORT);
                toast.show();

                Intent intent = new Intent(inputActivity.this, FavouriteVideosActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so Back from the list does not return to it.
                finish();

            }
        });
    }

}
