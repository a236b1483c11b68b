/*
 * Shows the audio list of one Parse class in a ListView, with an empty-state text and
 * AvocarrotInstream ads mixed in between the adapter's rows. newInstance stores the class name in
 * the arguments. onCreateView builds the adapter around a fresh MediaPlayer, and onDestroyView
 * releases the player the adapter holds.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.avocarrot.androidsdk.AvocarrotInstream;
import com.lorbemex.frasestop.R;

/**
 * Use the {@link AudioFilesFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class AudioFilesFragment extends Fragment {


public AudioFilesFragment() {
    // Required empty public constructor
}
    // Class name of the ParseQuery is passed in
public static AudioFilesFragment newInstance(String youtuberName) {
    AudioFilesFragment fragment = new AudioFilesFragment();
    Bundle args = new Bundle();
    // onCreateView reads this key back; the arguments are kept when the system recreates the
    // fragment.
    args.putString("youtuberName", youtuberName);

    fragment.setArguments(args);
    return fragment;
}

ListView listView;
AudioFilesAdapter adapter;
    TextView emptyView;
String youtuberName;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
    Bundle args = getArguments();
    if (args != null) {
        youtuberName = getArguments().getString("youtuberName");
    } else {
        // Without arguments, as when the public constructor is used directly, the list falls back
        // to the "Vegetta" class.
        youtuberName = "Vegetta";
    }

    View view = inflater.inflate(R.layout.frag_audio_files_list, container, false);
    emptyView = (TextView) view.findViewById(R.id.tv_empty);
    listView = (ListView) view.findViewById(R.id.listView);
    listView.setEmptyView(emptyView);

    // Initialize ParseQueryAdapter
    final MediaPlayer player = new MediaPlayer();
    final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
    adapter = new AudioFilesAdapter(this.getActivity(), youtuberName, player, fragmentManager, getActivity());

    // With pagination off, one load brings every result the query allows, up to its limit of 999.
    adapter.setPaginationEnabled(false);

    // The ListView gets this ad wrapper, not the adapter; the adapter's rows reach the list
    // through it.
    AvocarrotInstream instream = new AvocarrotInstream(adapter,
            this.getActivity(), this.getResources().getString(R.string.api_key_avocarrot), this.getResources().getString(R.string.feed_big_avocarrot_ad_unit_id));
    instream.setLogger(false, "ALL");
    instream.setSandbox(false);

    instream.setFrequency(2,8);

    // Attach the query adapter to the view
    listView.setAdapter(instream);

    return view;
}

@Override
public void onDestroyView() {
    super.onDestroyView();
    // Releases the player created with this view.
    adapter.player.release();
}



}
