package unnamed;

import android.support.v4.app.Fragment;

/**
 * Builds the page fragment of a sounds tab.
 */
public class TabFragmentFactory {

    /**
     * @param contentId the channel's sounds class name
     */
    public static Fragment create(String contentId) {
        // Every sounds tab gets the same fragment type; only the content id differs.
        return AudioFilesFragment.newInstance(contentId);
    }
}
