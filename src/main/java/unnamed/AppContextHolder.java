/*
 * Stores the application context taken from the given context, never the context itself.
 */
package unnamed;

import android.content.Context;

public class AppContextHolder {
    private Context appContext;

    public AppContextHolder(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }
}
