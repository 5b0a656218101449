/*
 * Shows catch-up channels as posters with the channel name and stream icon. setChannels hands the
 * list to the shared poster adapter, and clicks reach the OnItemClickListener with the clicked
 * view and its position.
 */
package com.fentatra.keyiptv.adapter;

import android.content.Context;
import android.view.View;

import com.fentatra.keyiptv.model.Channel;

import java.util.List;

/** The channels with catch-up: their icons and names. */
public class OnDemandAdapter extends PosterAdapter<Channel> {

    public interface OnItemClickListener {
        void onItemClicked(View sharedView, int position);
    }

    private final OnItemClickListener listener;

    public OnDemandAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setChannels(List<Channel> channels) {
        // Same as setItems: the list is kept as given and the whole grid redraws.
        setItems(channels);
    }

    @Override
    String name(Channel item) {
        return item.getName();
    }

    @Override
    String image(Channel item) {
        return item.getStreamIcon();
    }

    @Override
    void onClick(View view, int position) {
        listener.onItemClicked(view, position);
    }
}
