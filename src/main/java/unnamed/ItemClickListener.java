/*
 * Callback for a click on a list row, given the row's view and its position.
 */
package unnamed;

import android.view.View;

interface ItemClickListener
{
    void onItemClick(View v, int position);
}
