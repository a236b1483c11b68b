/*
 * Resets a drawable to an empty state set, and ignores a null drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class DrawableStates {
    /**
     * One shared zero-length array, reused on every call.
     */
    private static final int[] STATE_EMPTY = new int[0];

    /**
     * Resets the state of the drawable.
     */
    public static void clearState(Drawable drawable) {
        if (drawable != null) {
            drawable.setState(STATE_EMPTY);
        }
    }
}
