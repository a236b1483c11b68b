package unnamed;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewHitTest {
    /**
     * Returns {@code true} if the given point(x, y) is within the given view.
     */
    public static boolean isTouchWithinView(View v, int x, int y) {
        // Translation is rounded to the nearest pixel so the hit area follows a shifted view.
        final int offsetX = Math.round(ViewCompat.getTranslationX(v));
        final int offsetY = Math.round(ViewCompat.getTranslationY(v));
        final int left = v.getLeft() + offsetX;
        final int right = v.getRight() + offsetX;
        final int top = v.getTop() + offsetY;
        final int bottom = v.getBottom() + offsetY;

        // Both edges are inclusive; a point exactly on the right or bottom edge counts as inside.
        return (x >= left && x <= right) && (y >= top && y <= bottom);
    }
}
