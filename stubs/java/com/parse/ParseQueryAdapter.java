package com.parse;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ParseUI's query adapter, over the real Parse SDK: when the first observer is
 * registered (the adapter is set on a list, directly or through a wrapper) it runs the factory's
 * query in the background and shows the objects it finds, one row each, from
 * {@link #getItemView}.
 */
public class ParseQueryAdapter<T extends ParseObject> extends BaseAdapter {

    /**
     * Builds the query whose results the adapter shows.
     */
    public interface QueryFactory<T extends ParseObject> {
        ParseQuery<T> create();
    }

    private static final String TAG = "ParseQueryAdapter";

    private final Context context;
    private final QueryFactory<T> queryFactory;
    private List<T> objects = new ArrayList<>();
    private boolean loadStarted;

    public ParseQueryAdapter(Context context, QueryFactory<T> queryFactory) {
        this.context = context;
        this.queryFactory = queryFactory;
    }

    /**
     * This stand-in always loads the whole query result in one pass, which is what the callers
     * ask for by turning pagination off.
     */
    public void setPaginationEnabled(boolean paginationEnabled) {
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        if (!loadStarted) {
            loadStarted = true;
            loadObjects();
        }
    }

    /**
     * Parse calls back on the main thread.
     */
    private void loadObjects() {
        queryFactory.create().findInBackground(new FindCallback<T>() {
            @Override
            public void done(List<T> found, ParseException e) {
                // A failed query is only logged and the rows stay as they were; ParseUI's adapter
                // also tells its query-load listeners.
                if (e != null) {
                    Log.w(TAG, "Query failed", e);
                    return;
                }
                objects = found;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the row for one object: the given view, or a plain one when there is none.
     * Subclasses fill it.
     */
    public View getItemView(T object, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        return view;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(getItem(position), convertView, parent);
    }
}
