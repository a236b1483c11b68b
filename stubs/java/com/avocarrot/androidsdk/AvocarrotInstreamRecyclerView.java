package com.avocarrot.androidsdk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Stand-in for Avocarrot's in-stream ad wrapper for a RecyclerView. No ad ever loads, so it shows
 * the wrapped adapter's items unchanged. Callers announce changes on this wrapper, the adapter
 * the RecyclerView holds.
 */
public class AvocarrotInstreamRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter adapter;

    /**
     * As in AvocarrotInstream, the context, key and ad unit are ignored and no ad is requested.
     */
    public AvocarrotInstreamRecyclerView(RecyclerView.Adapter<?> adapter, Context context,
                                         String apiKey, String adUnitId) {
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
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }
}
