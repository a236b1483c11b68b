/*
 * Shows a list of videos in a RecyclerView, fetching them page by page from the YouTube Data API.
 * The construction arguments choose one of three modes: most viewed, search, or the default list;
 * each starts a background task whose result is appended to a shared VideoList and announced
 * through the ad-wrapping adapter attached to the RecyclerView. VideoAdapter asks for the next
 * page when its last row binds, and the same mode choice is repeated there. Outside search mode a
 * floating menu opens other screens or a search dialog, and creating the view shows or loads an
 * interstitial ad.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.avocarrot.androidsdk.AvocarrotInstreamRecyclerView;
import com.lorbemex.frasestop.R;
import com.lorbemex.genericyoutuber.favourite_videos.FavouriteVideosActivity;
import com.lorbemex.genericyoutuber.subscribe_channels.Subscribe_channels_Activity;
import com.lorbemex.genericyoutuber.twitter_timeline.IconTextTwitterTabsActivity;
import com.lorbemex.genericyoutuber.youtube.search.SearchVideosActivity;
import com.lorbemex.genericyoutuber.youtube.tabs.TabsYoutubeActivity;
import com.lorbemex.genericyoutuber.youtube.tabs.TabsYoutubeActivityMostViewed;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.wang.avi.AVLoadingIndicatorView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Random;

public class VideoListFragment extends Fragment {

    /**
     * Keys for the arguments bundle, written by newInstance and read back in onCreate.
     */
    private static final String PLAYLIST_ID = "YOUTUBE_PLAYLIST_ID";

    private static final String BUNDLE_ID = "GET_MOST_VIEWED_ID";

    private static final String SEARCH_BUNDLE_ID = "GET_SEARCH_ID";

    private static final String SEARCH_BUNDLE_QUERY_ID = "GET_SEARCH_QUERY_ID";

    private static final String POSITION_BUNDLE_ID = "GET_POSITION_ID";

    private YouTube youTube;

    private VideoAdapter adapter;

    private RecyclerView.LayoutManager layoutManager;

    private VideoList videoList;

    private RecyclerView recyclerView;

    /**
     * The JSON factory and HTTP transport are created with the fragment and used to build the
     * YouTube client in onCreateView.
     */
    private final GsonFactory jsonFactory = new GsonFactory();

    private final HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();

    /**
     * Together with searchMode this picks the loading mode; searchMode takes precedence when both
     * are set.
     */
    private boolean mostViewed;

    private boolean searchMode;

    private String playlistId;

    private String searchQuery;

    /**
     * Passed on to the screens opened from the menu under the extra "positionYoutuber".
     */
    private int position;

    private FloatingActionButton fabTweets;
    private FloatingActionButton fabSearch;
    private FloatingActionButton fabPopular;
    private FloatingActionButton fabLatest;
    private FloatingActionButton fabFavourites;
    private FloatingActionButton fabSubscribe;
    private FloatingActionMenu fabMenu;

    private AdManager adManager;

    InterstitialAd interstitialAd;

    /**
     * The adapter actually attached to the RecyclerView; it wraps adapter, so row inserts are
     * notified through it.
     */
    AvocarrotInstreamRecyclerView adList;

    AVLoadingIndicatorView topLoader;
    AVLoadingIndicatorView bottomLoader;

    /**
     * One listener serves all six menu buttons, dispatching on the view id; each case closes the
     * menu with animation before opening a screen or the search dialog.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.fab_subscribe:
                    fabSubscribe.getLabelText();
                    fabMenu.close(true);
                    Intent subscribeIntent = new Intent(getActivity(), Subscribe_channels_Activity.class);
                    startActivity(subscribeIntent);
                    break;

                case R.id.fab_favoritos:
                    fabFavourites.getLabelText();
                    fabMenu.close(true);
                    Intent intentFav = new Intent(getActivity(), FavouriteVideosActivity.class);
                    startActivity(intentFav);
                    break;

                case R.id.fab_buscar:
                    fabSearch.getLabelText();
                    fabMenu.close(true);
                    showSearchDialog();
                    break;

                case R.id.fab_popular_videos:
                    fabPopular.getLabelText();
                    fabMenu.close(true);
                    Intent popIntent = new Intent(getActivity(), TabsYoutubeActivityMostViewed.class);
                    popIntent.putExtra("positionYoutuber", position);
                    startActivity(popIntent);
                    break;

                case R.id.fab_latest_videos:
                    fabLatest.getLabelText();
                    fabMenu.close(true);
                    Intent latestIntent = new Intent(getActivity(), TabsYoutubeActivity.class);
                    latestIntent.putExtra("positionYoutuber", position);
                    startActivity(latestIntent);
                    break;

                case R.id.fab_tweets:
                    fabTweets.getLabelText();
                    fabMenu.close(true);
                    Intent twitterIntent = new Intent(getActivity(), IconTextTwitterTabsActivity.class);
                    twitterIntent.putExtra("positionYoutuber", position);
                    startActivity(twitterIntent);
                    break;
            }
        }
    };

    /**
     * Stores every setting in the arguments bundle, which the framework keeps across fragment
     * recreation, so onCreate can restore them; onCreateView builds its own YouTube client.
     */
    public static VideoListFragment newInstance(
        YouTube mYoutube,
        String playlistId,
        boolean mostViewed,
        boolean searchMode,
        String searchQuery,
        int position) {

        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString(PLAYLIST_ID, playlistId);
        args.putBoolean(BUNDLE_ID, mostViewed);
        args.putBoolean(SEARCH_BUNDLE_ID, searchMode);
        args.putString(SEARCH_BUNDLE_QUERY_ID, searchQuery);
        args.putInt(POSITION_BUNDLE_ID, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, null ids, false flags and position 0,
        // which selects the default loading mode.
        if (getArguments() != null) {
            playlistId = getArguments().getString(PLAYLIST_ID);
            mostViewed = getArguments().getBoolean(BUNDLE_ID);
            searchMode = getArguments().getBoolean(SEARCH_BUNDLE_ID);
            searchQuery = getArguments().getString(SEARCH_BUNDLE_QUERY_ID);
            position = getArguments().getInt(POSITION_BUNDLE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        Picasso.with(getActivity()).setIndicatorsEnabled(false);

        View view = inflater.inflate(R.layout.youtube_recycler_view_fragment, container, false);

        // A new client is built on each view creation with no request initializer; the root URL
        // and application name come from string resources.
        youTube = new YouTube.Builder(httpTransport, jsonFactory, null)
            .setRootUrl(getResources().getString(R.string.youtube_api_root_url))
            .setApplicationName(getResources().getString(R.string.app_name))
            .build();

        topLoader = (AVLoadingIndicatorView) view.findViewById(R.id.avloadingIndicatorViewCenter);
        bottomLoader = (AVLoadingIndicatorView) view.findViewById(R.id.avloadingIndicatorViewBottom);

        recyclerView = (RecyclerView) view.findViewById(R.id.youtube_recycler_view);
        recyclerView.setHasFixedSize(true);

        // Use a StaggeredGridLayoutManager for tablets and a LinearLayoutManager for phones
        final Resources res = getResources();
        // Tablets, flagged by a boolean resource, get a vertical staggered grid with a
        // resource-defined column count; phones get a single vertical list.
        if (res.getBoolean(R.bool.isTablet)) {
            layoutManager = new StaggeredGridLayoutManager(res.getInteger(R.integer.columns), StaggeredGridLayoutManager.VERTICAL);
        }
        else {
            layoutManager = new LinearLayoutManager(getActivity());
        }
        recyclerView.setLayoutManager(layoutManager);

        // Menu buttons are looked up and wired only outside search mode; in search mode the whole
        // menu is hidden further down instead.
        if (searchMode) {

        } else {
            fabTweets = (FloatingActionButton) view.findViewById(R.id.fab_tweets);
            fabSearch = (FloatingActionButton) view.findViewById(R.id.fab_buscar);
            fabPopular = (FloatingActionButton) view.findViewById(R.id.fab_popular_videos);
            fabLatest = (FloatingActionButton) view.findViewById(R.id.fab_latest_videos);
            fabFavourites = (FloatingActionButton) view.findViewById(R.id.fab_favoritos);
            fabSubscribe = (FloatingActionButton) view.findViewById(R.id.fab_subscribe);

            // Hides the button that would reopen the kind of list already shown: popular in
            // most-viewed mode, latest otherwise.
            if (mostViewed) {
                fabPopular.setVisibility(View.GONE);
            } else {
                fabLatest.setVisibility(View.GONE);
            }

            ContextThemeWrapper themedContext;
            themedContext = new ContextThemeWrapper(getActivity(), R.style.MenuButtonsStyle);

            fabMenu = (FloatingActionMenu) view.findViewById(R.id.fab_menu_custom);
            fabMenu.setClosedOnTouchOutside(true);

            // listeners
            fabTweets.setOnClickListener(onClickListener);
            fabSearch.setOnClickListener(onClickListener);
            fabPopular.setOnClickListener(onClickListener);
            fabLatest.setOnClickListener(onClickListener);
            fabFavourites.setOnClickListener(onClickListener);
            fabSubscribe.setOnClickListener(onClickListener);
        }


        // Create a list for videos & set up adapter
        videoList = new VideoList(playlistId);
        // The adapter must exist before any task returns, because appendVideos notifies adList,
        // which setupAdapter creates. Every task here starts with the list's token still null, so
        // the first page is fetched.
        setupAdapter(videoList);

        showTopLoader();

        // Most-viewed mode passes false to the channel task and the default mode passes true;
        // search mode uses a separate task built with the query. Each result pairs the next page
        // token with the fetched videos, and both loaders are hidden before the results are added.
        if (mostViewed && !searchMode) {
            new ChannelVideosTask(youTube, false) {
                @Override
                public void onPostExecute(final Pair<String, List<Video>> result) {
                    hideLoaders();
                    appendVideos(videoList, result);
                }
            }.execute(videoList.playlistId, videoList.getPageToken());
        } else if (searchMode) {

            fabMenu = (FloatingActionMenu) view.findViewById(R.id.fab_menu_custom);
            fabMenu.setVisibility(View.GONE);

            new SearchVideosTask(youTube, searchQuery){
                @Override
                public void onPostExecute(final Pair<String, List<Video>> result) {
                    hideLoaders();
                    // Search results go through showSearchResults so an empty first page closes
                    // the screen.
                    showSearchResults(videoList, result);
                }
            }.execute(videoList.playlistId, videoList.getPageToken());
        } else {
            try {
                new ChannelVideosTask(youTube, true){
                    @Override
                    public void onPostExecute(final Pair<String, List<Video>> result) {
                        hideLoaders();
                        appendVideos(videoList, result);
                    }
                }.execute(videoList.playlistId, videoList.getPageToken());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // A loaded interstitial is shown at once and a new one requested after the user closes it;
        // otherwise a load is requested for later. Any failure is only logged, so the list still
        // appears.
        adManager = AdManager.getInstance(getContext());

        try {
            interstitialAd = adManager.getInterstitialAd();
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {

                    // Called when a user exits an opened ad and is about to return to the app.
                    @Override
                    public void onAdClosed() {
                        adManager.loadAd();
                    }
                });
            } else {
                adManager.loadAd();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    public void showSearchDialog() {

        // Use a custom layout to display the EditText
        AlertDialog.Builder editTextAlert = new AlertDialog.Builder(getActivity());

        View editTextLayout = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog_search, null);

        editTextAlert.setView(editTextLayout);
        final EditText searchField = (EditText) editTextLayout.findViewById(R.id.edit1);
        searchField.setTextColor(getResources().getColor(R.color.black));

        // Request focus and open keyboard
        searchField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open for the dialog; both buttons hide it again through the
        // field's window token.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        editTextAlert.setTitle(getContext().getString(R.string.busqueda_de_videos));
        editTextAlert.setMessage(getContext().getString(R.string.introduce_el_texto_a_buscar));
        editTextAlert.setPositiveButton(getContext().getString(R.string.buscar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogBox, int id) {
                String query = searchField.getText().toString();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);

                // Search runs in its own activity, given this fragment's id as channelId and the
                // text as typed.
                Intent intent = new Intent(getActivity(), SearchVideosActivity.class);
                intent.putExtra("channelId", playlistId);
                intent.putExtra("searchQuery", query);
                startActivity(intent);
            }
        });

        editTextAlert.setNegativeButton(getContext().getString(R.string.cancelar),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            }
        });
        editTextAlert.create().show();
    }

    private void setupAdapter(final VideoList videos) {
        // Called by VideoAdapter when its last row binds with a next-page token. page and token
        // are not read; each branch takes the token from the list, which holds the same value. The
        // branches mirror the first load in onCreateView, but search pages go through
        // appendVideos, so an empty later page does not close the screen.
        adapter = new VideoAdapter(videos, new VideoListFragment.PageRequestListener() {
            @Override
            public void onPageRequested(int page, String token) {
                showBottomLoader();

                if (mostViewed && !searchMode) {
                    new ChannelVideosTask(youTube, false) {
                        @Override
                        public void onPostExecute(final Pair<String, List<Video>> result) {
                            hideLoaders();
                            appendVideos(videos, result);
                        }
                    }.execute(videos.playlistId, videos.getPageToken());
                } else if (searchMode) {
                    new SearchVideosTask(youTube, searchQuery){
                        @Override
                        public void onPostExecute(final Pair<String, List<Video>> result) {
                            hideLoaders();
                            appendVideos(videoList, result);
                        }
                    }.execute(videoList.playlistId, videoList.getPageToken());
                } else {
                    try {
                        new ChannelVideosTask(youTube, true) {
                            @Override
                            public void onPostExecute(final Pair<String, List<Video>> result) {
                                hideLoaders();
                                appendVideos(videoList, result);
                            }
                        }.execute(videoList.playlistId, videoList.getPageToken());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        // Wraps adapter in the ad-inserting RecyclerView adapter, built from the ad key and unit
        // resources; this wrapper, not adapter, is attached and notified.
        adList = new AvocarrotInstreamRecyclerView(
            adapter,
            getActivity(),
            getResources().getString(R.string.api_key_avocarrot),
            getResources().getString(R.string.feed_big_avocarrot_ad_unit_id));

        adList.setSandbox(false);
        adList.setLogger(false, "ALL");
        Random r = new Random();

        // nextInt(3) returns 0 to 2, so frequency is 1, 2 or 3, drawn again each time the adapter
        // is set up.
        int frequency = r.nextInt(4 - 1) + 1;
        adList.setFrequency(frequency, 200);

        recyclerView.setAdapter(adList);
    }

    /**
     * Appends videos to the VideoList and notifies the adapter that the
     * data has changed.
     *
     * @param result - The result from the new fetched data
     */
    private void appendVideos(final VideoList videos, final Pair<String, List<Video>> result) {
        // A null result or a null list leaves everything unchanged, including the old token.
        if (result == null || videos == null) {
            return;
        }

        // The size is taken before adding so the insert range starts at the first new row: with 20
        // videos and 10 fetched, rows 20 to 29 are announced. The token is stored even when no
        // videos arrive, so a null or empty token stops the adapter's page requests.
        final int itemCount = videos.size();
        videos.setPageToken(result.first);

        if (result.second != null) {
            videos.addAll(result.second);

            try {
                adList.notifyItemRangeInserted(itemCount, result.second.size());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    private void showSearchResults(final VideoList videos, final Pair<String, List<Video>> result) {
        if (result == null) {
            return;
        }

        // An empty first result tells the user nothing was found and finishes the host activity
        // instead of showing an empty list.
        if (result.second.size() == 0) {
            Toast.makeText(getActivity(), R.string.no_se_encontro_ningun_video, Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }

        try {
            final int itemCount = videos.size();
            videos.setPageToken(result.first);
            videos.addAll(result.second);
            // Storing the token, adding and announcing are guarded together here; any failure is
            // only logged.
            adList.notifyItemRangeInserted(itemCount, result.second.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Interface for listening to page requests
     */
    public interface PageRequestListener {

        /**
         * Called when a more videos must be loaded
         *
         * @param page - Current page
         * @param token - Youtube page token for the current page
         */
        void onPageRequested(int page, String token);

    }

    /**
     * The top loader covers the first load and the bottom one later pages; hideLoaders clears
     * both, whichever was shown.
     */
    void showTopLoader() {
        topLoader.setVisibility(View.VISIBLE);
    }

    void showBottomLoader() {
        bottomLoader.setVisibility(View.VISIBLE);
    }

    void hideLoaders() {
        topLoader.setVisibility(View.GONE);
        bottomLoader.setVisibility(View.GONE);
    }

    /**
     * Drops the list, client and adapter references held by this fragment; the item animator is
     * removed and the adapter detached before the RecyclerView reference itself is cleared.
     */
    @Override
    public void onDestroyView() {

        if (videoList != null) {
            videoList = null;
        }
        if (youTube != null) {
            youTube = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        adapter = null;

        super.onDestroyView();
    }
}
