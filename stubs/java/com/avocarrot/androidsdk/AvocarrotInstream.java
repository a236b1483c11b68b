package com.avocarrot.androidsdk;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Stand-in for Avocarrot's in-stream ad list wrapper. No ad ever loads, so it shows the wrapped
 * adapter's rows unchanged. Observers registered on it are registered on the wrapped adapter, so
 * the wrapped adapter's data-set changes reach the list directly.
 */
public class AvocarrotInstream implements ListAdapter {

    private final ListAdapter adapter;

    /**
     * The context, API key and ad unit are ignored here, so no ad is ever requested; the Avocarrot
     * SDK uses them to request ads.
     */
    public AvocarrotInstream(ListAdapter adapter, Context context, String apiKey, String adUnitId) {
        this.adapter = adapter;
    }

    /**
     * No ad network is asked, so there is nothing to log.
     */
    public void setLogger(boolean enabled, String level) {
    }

    /**
     * No ad network is asked, live or sandbox.
     */
    public void setSandbox(boolean sandbox) {
    }

    /**
     * No ad is ever placed, so the ad spacing has no effect.
     */
    public void setFrequency(int firstPosition, int interval) {
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }
}
