/*
 * Retained fragment that builds a SubscribedChannelSource once in onCreate and keeps it across
 * configuration changes, so the reordered list survives them; getSource returns null until
 * onCreate has run.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ItemSourceFragment extends Fragment {

    private ItemSource source;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        source = new SubscribedChannelSource(getActivity().getApplicationContext());
    }
    public ItemSourceFragment(){

    }

    public ItemSource getSource(){
        return source;
    }
}
