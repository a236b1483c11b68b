/*
 * Shows the home screen for one stored channel. onCreate() reads the position argument and looks
 * up the matching SubscribedChannel in Realm. onCreateView() wires the navigation buttons, starts
 * a background fetch of the channel's latest upload and fills a horizontal list of app promos.
 * onResume() attaches the promo click handler. The latest-video card is filled only when the task
 * returns at least one video. Every navigation intent carries the channel position under
 * "positionYoutuber".
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.frases_sounds_tabs.FrasesTabsActivity;
import com.lorbemex.genericyoutuber.twitter_timeline.IconTextTwitterTabsActivity;
import com.lorbemex.genericyoutuber.wallpaper_fanart.FanArtContainerActivity;
import com.lorbemex.genericyoutuber.webview_new.WebviewActivity;
import com.lorbemex.genericyoutuber.youtube.tabs.TabsYoutubeActivity;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    /**
     * Both are passed to the YouTube client built in loadLastVideo().
     */
    private final GsonFactory jsonFactory = new GsonFactory();
    private final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    Activity activity;
    /**
     * Channel index read from the "YOUTUBER_POSITION" argument. It stays 0 when the fragment has
     * no arguments.
     */
    private int youtuberPosition;
    private static String TAG = "RecyclerViewActivity";

    ImageView lastVideoThumb;
    TextView lastVideoTitleView;
    TextView loadingView;
    CardView lastVideoCard;
    /**
     * Set in onCreate() and dereferenced in onCreateView() and loadLastVideo(). A channel must
     * exist for the position, or those calls throw NullPointerException.
     */
    SubscribedChannel youtuber;
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Same list the adapter displays. Click positions from the adapter index straight into it.
     */
    ArrayList<AppPromo> promos;
    String lastVideoTitle;

    /**
     * Replaced inside the task's result handler. The instance built before execute() only supplies
     * the request arguments.
     */
    private VideoList videoList;
    /**
     * Static, so every HomeFragment shares one client and each loadLastVideo() call overwrites it.
     */
    private static YouTube youTubeService;
    ArrayList<Object> items = new ArrayList<>();

    public HomeFragment() {
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param position The position of the youtuber to show
     * @return A new instance of HomeFragment.
     */
    public static HomeFragment newInstance(int position) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        // onCreate() reads this key back. The framework keeps the argument bundle when it
        // recreates the fragment, which a constructor parameter would not survive.
        args.putInt("YOUTUBER_POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Falls back to 0 when the key is absent.
            youtuberPosition = getArguments().getInt("YOUTUBER_POSITION", 0);
        }
        Realm objectStore = Realm.getInstance(getActivity());
        // Matches on the field name "positon" exactly as stored. findFirst() returns null when no
        // channel has that position.
        youtuber = objectStore.where(SubscribedChannel.class)
                .equalTo("positon", youtuberPosition)
                .findFirst();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_new, container, false);

        lastVideoThumb = (ImageView) view.findViewById(R.id.ThumbnailImageLastVideo);
        lastVideoTitleView = (TextView) view.findViewById(R.id.TitleTextLastVideo);
        loadingView = (TextView) view.findViewById(R.id.loadingText);
        lastVideoCard = (CardView) view.findViewById(R.id.card_view_home);

        // Must run after the four views above are found, because the task's result handler writes
        // into them.
        loadLastVideo();


        ImageView twitterButton = (ImageView) view.findViewById(R.id.twitter_home_btn);
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), IconTextTwitterTabsActivity.class);
                intent.putExtra("positionYoutuber", youtuberPosition);
                startActivity(intent);
            }
        });

        final ImageView instagramButton = (ImageView) view.findViewById(R.id.instagram_home_btn);
        // When false, the button gets no click listener and keeps the visibility its layout gives
        // it.
        if (youtuber.hasInstagram()  ) {
            instagramButton.setVisibility(View.VISIBLE);
            instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    // The profile URL is built by appending getInstagramUser() to the site root.
                    intent.putExtra(WebviewActivity.EXTRA_URL, "https://www.instagram.com/"+youtuber.getInstagramUser());
                    intent.putExtra("ToolbarTitle", "Instagram");
                    startActivity(intent);
                }
            });
        }

        TextView youtubeButton = (TextView) view.findViewById(R.id.youtube_home_btn);
        youtubeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), TabsYoutubeActivity.class);
                intent.putExtra("positionYoutuber", youtuberPosition);
                startActivity(intent);
            }
        });

        // The sounds button and its caption appear only when this flag is set; otherwise they keep
        // their layout visibility.
        if (AppFlags.showSounds) {
            ImageView sonidosButton = (ImageView) view.findViewById(R.id.sonidos_home_btn);
            sonidosButton.setVisibility(View.VISIBLE);
            TextView sonidosYFanartTv = (TextView) view.findViewById(R.id.tv_sonidos_y_fanart);
            sonidosYFanartTv.setVisibility(View.VISIBLE);
            sonidosButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), FrasesTabsActivity.class);
                    intent.putExtra("positionYoutuber", youtuberPosition);
                    startActivity(intent);
                }
            });
        }

        // Same pattern as sounds: the fan-art entry is shown and wired only when its flag is set.
        if (AppFlags.showFanArt) {
            ImageView fanArtButton = (ImageView) view.findViewById(R.id.fanart_home_btn);
            fanArtButton.setVisibility(View.VISIBLE);
            fanArtButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), FanArtContainerActivity.class);
                    intent.putExtra("positionYoutuber", youtuberPosition);
                    startActivity(intent);
                }
            });
        }

        if (AppFlags.showWebsite) {
            ImageView websiteButton = (ImageView) view.findViewById(R.id.website_home_btn);
            websiteButton.setVisibility(View.VISIBLE);
            websiteButton.setVisibility(View.VISIBLE);
            websiteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    // Both the page URL and the toolbar title come from AppFlags, not from the
                    // channel record.
                    intent.putExtra(WebviewActivity.EXTRA_URL, AppFlags.websiteUrl);
                    intent.putExtra("ToolbarTitle", AppFlags.websiteTitle);
                    startActivity(intent);
                }
            });
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.activity_main_recyclerview);
        // The list size never depends on item content, so RecyclerView can skip re-measuring
        // itself when items change.
        recyclerView.setHasFixedSize(true);
        // Horizontal, non-reversed list of promos.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // createPromos() also stores the list in promos, which the click listener in onResume()
        // reads. That listener relies on this assignment having run first.
        adapter = new PromoAdapter(createPromos());
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((PromoAdapter) adapter).setListener(new PromoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Log.i(TAG, " Clicked on Item " + position);

                // The adapter position maps directly to this list because both use the same list
                // object and order.
                AppPromo promo = promos.get(position);

                // Logs a content-view event with the promo's package name before leaving the app.
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName("Click on Promo Horiz")
                        .putContentType("PromoHoriz")
                        .putContentId("2222")
                        .putCustomAttribute("AppName", promo.getPackageName())
                        .putCustomAttribute("Screen Orientation", "Portrait"));


                try {
                    // First tries the store app's market: URI. ActivityNotFoundException means
                    // nothing on the device handles that scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promo.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    // Falls back to the store's web page for the same package id, which a browser
                    // can open.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + promo.getPackageName())));
                }


            }
        });
    }

    private ArrayList<AppPromo> createPromos() {
        promos = new ArrayList<>();
        AppPromo promo1 = new AppPromo("Flags", "not_used", "guess_flag", "com.example.scratchflag");
        AppPromo promo2 = new AppPromo("Beauty", "not_used", "beauty_logo", "com.example.beautyyoutubers");
        AppPromo promo3 = new AppPromo("Logos", "not_used", "icono_brands_logos","com.example.scratchbrandlogos");
        AppPromo promo4 = new AppPromo("RelaxIn", "not_used", "logo_relaxin", "com.example.relaxandsleep");


        // Explicit indices 0 to 3 fix the display order, so a click at position 2 resolves to
        // promo3.
        promos.add(0, promo1);
        promos.add(1, promo2);
        promos.add(2, promo3);
        promos.add(3, promo4);

        return promos;
    }


    private void loadLastVideo() {


        // The channel id feeds both the VideoList here and its rebuilt copy in the result handler.
        final String channelId = youtuber.getChannelId();
        // The client uses the root URL and application name from string resources, with no request
        // initializer (null).
        youTubeService = new YouTube.Builder(transport, jsonFactory, null)
                .setRootUrl(getResources().getString(R.string.youtube_api_root_url))
                .setApplicationName(getResources().getString(R.string.app_name))
                .build();

        // Built only so execute() can pass its playlistId and current page token to the task.
        videoList = new VideoList(channelId);

        // LatestUploadTask runs the request off the main thread. onPostExecute() runs on the main
        // thread, which is why the handler can update views directly.
        AsyncTask<String, Void, Pair<String, List<Video>>> task = new LatestUploadTask(youTubeService) {
            @Override
            public void onPostExecute(Pair<String, List<Video>> result) {
                handleResult(result);
            }

            public void handleResult(Pair<String, List<com.google.api.services.youtube.model.Video>> result) {

                // A fresh list for each result, so older results never build up.
                videoList = new VideoList(channelId);
                // A null result or a null video list changes nothing: the loading text stays
                // visible and the card gets no click listener.
                if (result != null && result.second != null) {

                    videoList.addAll(result.second);
                    // Only the first element is shown; an empty list leaves the card as it was.
                    if (videoList.size() != 0) {
                        com.google.api.services.youtube.model.Video video = videoList.get(0);

                        VideoSnippet snippet = video.getSnippet();
                        String videoId = video.getId();
                        // Stored in the field as well as displayed.
                        lastVideoTitle = snippet.getTitle();
                        VideoContentDetails video_details = video.getContentDetails();
                        VideoStatistics videoStatistics = video.getStatistics();

                        lastVideoTitleView.setText(snippet.getTitle());
                        // The loading text is hidden only once a title is available.
                        loadingView.setVisibility( View.GONE);



                        String thumbnailUrl;
                        // Lollipop and newer load the high-resolution thumbnail; older releases
                        // load the medium one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            thumbnailUrl = snippet.getThumbnails().getHigh().getUrl();
                        } else {
                            thumbnailUrl = snippet.getThumbnails().getMedium().getUrl();
                        }

                        try {

                            // If the fragment was detached before the task finished, getActivity()
                            // returns null. The resulting NullPointerException is caught below, so
                            // the thumbnail and click listeners are skipped.
                            if (getActivity().getApplicationContext() != null) {
                                Picasso.with(getActivity().getApplicationContext())
                                        .load(thumbnailUrl)
                                        .fit()
                                        .centerCrop()
                                        .into(lastVideoThumb);

                                // The card and the title both open the channel's YouTube tabs for
                                // the same position.
                                lastVideoCard.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), TabsYoutubeActivity.class);
                                        intent.putExtra("positionYoutuber", youtuberPosition);
                                        startActivity(intent);
                                    }
                                });

                                lastVideoTitleView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getActivity(), TabsYoutubeActivity.class);
                                        intent.putExtra("positionYoutuber", youtuberPosition);
                                        startActivity(intent);
                                    }
                                });

                            }
                        } catch (Exception e) {
                            // Any failure while loading the image or wiring the listeners is only
                            // printed; the title already set stays on screen.
                            e.printStackTrace();
                        }
                    }

                }


            }

        };
        // Passes the channel id and the page token (none yet) taken from the list built above.
        task.execute(videoList.playlistId, videoList.getPageToken());
    }


}
