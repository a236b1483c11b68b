/*
 * Signs the user in to Twitter on demand. A tap on the button starts authorization through a fresh
 * TwitterAuthClient with this activity as host; success closes the screen, and failure leaves it
 * open and puts the refusal reason into the status text. The up arrow also closes the screen.
 */
package com.lorbemex.genericyoutuber.twitter_timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lorbemex.frasestop.R;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Twitter sign-in screen, opened when a timeline fails for lack of authentication. Its button asks
 * the sign-in client and the screen shows the answer.
 */
public class TwitterCoreMainActivity extends AppCompatActivity {

    /**
     * Starts empty; only the failure callback writes to it.
     */
    private TextView status;

    /**
     * Lets other screens open this one without naming the class.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, TwitterCoreMainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_twitter_sign_in);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.screen_twitter_sign_in_title);

        status = findViewById(R.id.twitter_sign_in_status);
        findViewById(R.id.twitter_sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new client, so repeated taps start separate authorizations.
                new TwitterAuthClient().authorize(TwitterCoreMainActivity.this, new Callback<Object>() {
                    @Override
                    public void success(Result<Object> result) {
                        // Signed in: back to the timeline that sent the user here.
                        finish();
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        // The exception message is formatted into the refusal string, so the user
                        // sees why it failed and can tap again.
                        status.setText(getString(R.string.screen_twitter_sign_in_refused, exception.getMessage()));
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is the only menu item handled here; anything else falls to the default.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
