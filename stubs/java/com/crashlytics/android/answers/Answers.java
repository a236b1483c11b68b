package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for the Answers analytics kit: events have no server to go to, so they are logged.
 */
public class Answers {

    private static final String TAG = "Answers";

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i(TAG, event.toString());
    }
}
