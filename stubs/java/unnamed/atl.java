package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ContextThemeWrapper;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Twitter Kit's timeline list adapter, named as {@link TimelineFragment} names it:
 * loads a user timeline in the background when built, then shows its tweets newest first, each
 * row the text and the author, and tells the callback of the result on the main thread.
 */
public class atl extends BaseAdapter {

    private final Context context;
    private List<arn> tweets = new ArrayList<>();

    private atl(Context context) {
        this.context = context;
    }

    private void load(final atp timeline, final apb<arn> callback) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<arn> loaded = timeline.load(context);
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            tweets = loaded;
                            notifyDataSetChanged();
                            callback.a(new api<>(loaded));
                        }
                    });
                } catch (final app e) {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(e);
                        }
                    });
                }
            }
        }, "timeline").start();
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public arn getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tweets.get(position).id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        arn tweet = tweets.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(tweet.text);
        ((TextView) row.findViewById(android.R.id.text2))
                .setText(tweet.authorName + " @" + tweet.screenName);
        return row;
    }

    /**
     * Builds the adapter; the timeline, the row style and the callback are all required.
     */
    public static class a {

        private final Context context;
        private atp timeline;
        private int styleResId;
        private apb<arn> callback;

        public a(Context context) {
            this.context = context;
        }

        public a a(atp timeline) {
            this.timeline = timeline;
            return this;
        }

        /**
         * A theme overlay the rows are inflated in.
         */
        public a a(int styleResId) {
            this.styleResId = styleResId;
            return this;
        }

        public a a(apb<arn> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Builds the adapter and starts loading the timeline.
         */
        public atl a() {
            atl adapter = new atl(new ContextThemeWrapper(context, styleResId));
            adapter.load(timeline, callback);
            return adapter;
        }
    }
}
