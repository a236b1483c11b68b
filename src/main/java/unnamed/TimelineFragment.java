/*
 * Shows a user's tweet timeline in a list with native ads mixed in. newInstance stores a screen
 * name and a position in the fragment arguments, and onCreate reads them back. onCreateView builds
 * a timeline for that screen name, wraps its adapter in an ad adapter and installs the wrapper as
 * the list adapter. Authentication failures from tweet actions open a login activity.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avocarrot.androidsdk.AvocarrotInstream;
import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.twitter_timeline.TwitterCoreMainActivity;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.UserTimeline;

import java.util.Random;

public class TimelineFragment extends ListFragment {

    /**
     * Ad-wrapping adapter around the tweet adapter; it becomes the list adapter in onCreateView.
     */
    AvocarrotInstream adView;
    private static final String ARG_SCREEN_NAME = "param1";
    private static final String ARG_POSITION_ID = "GET_POSITION_ID";

    private String screenName;
private int position;


    public TimelineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param screenName Parameter 1.
     * @param position   Parameter 2.
     * @return A new instance of fragment TimelineFragment.
     */
    public static TimelineFragment newInstance(String screenName, int position) {
        TimelineFragment fragment = new TimelineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SCREEN_NAME, screenName);
        args.putInt(ARG_POSITION_ID, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            screenName = getArguments().getString(ARG_SCREEN_NAME);
            position = getArguments().getInt(ARG_POSITION_ID);
        } else {
            // Without arguments the fragment falls back to a fixed screen name, and position stays
            // 0.
            screenName = "Vegetta";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tweetui_timeline, container, false);
        // Handles actions on a tweet: success is ignored, only a TwitterAuthException leads to the
        // login screen, and other failures are dropped.
        Callback<Tweet> singleCallback = new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> result) {
            }

            @Override
            public void failure(TwitterException exception) {
                if (exception instanceof TwitterAuthException) {
                    startActivity(TwitterCoreMainActivity.newIntent(getActivity()));
                }
            }
        };
        UserTimeline userTimeline = new UserTimeline.Builder()
                .screenName(screenName)
                .build();

        TweetTimelineListAdapter adapter = new TweetTimelineListAdapter.Builder(getActivity())
                .setTimeline(userTimeline)
                .setViewStyle(R.style.tw__TweetLightWithActionsStyle)
                .setOnActionCallback(singleCallback)
                .build();
        // The ad adapter takes the tweet adapter along with the API key and ad unit id from string
        // resources.
        adView = new AvocarrotInstream(adapter,
                getActivity(),
                getResources().getString(R.string.api_key_avocarrot),
                getResources().getString(R.string.list_small_avocarrot_ad_unit_id));
        Random random = new Random();
        // nextInt(3) yields 0 to 2, so frecuencia is 1, 2 or 3; for example, a draw of 1 gives 2,
        // which is passed to setFrequency together with 10.
        int frecuencia = random.nextInt(3) + 1;
        adView.setFrequency(frecuencia, 10);
        adView.setLogger(false, "ALL");
        adView.setSandbox(false);
        // Show the timeline with ads mixed in as this fragment's list adapter.
        setListAdapter(adView);
        return view;
    }
}
