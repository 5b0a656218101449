/*
 * Backs a list view of channels: setChannels swaps in the caller's list and redraws, and getView
 * fills a recycled or new item_live row for each position.
 */
package com.fentatra.keyiptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentatra.keyiptv.model.Channel;
import com.mediatv.hstvappmego.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The channel list of the live screens: number, name, and a mark for a favourite or locked channel. */
public class LiveAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, so getCount is zero before any channels are set; setChannels keeps the given
     * list itself, so later changes to it show only after notifyDataSetChanged.
     */
    private List<Channel> channels = new ArrayList<>();

    public LiveAdapter(Context context) {
        this.context = context;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    public Channel getChannel(int position) {
        return channels.get(position);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow its channel when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list view offers one, inflating item_live only
        // otherwise.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_live, parent, false);
        // Numbers are position plus one, zero-padded to at least three digits: position 0 shows
        // 001, position 999 shows 1000. The state text joins a star for a favourite and a cross
        // for a locked channel, and is empty when neither applies.
        Channel channel = channels.get(position);
        ((TextView) view.findViewById(R.id.tv_number)).setText(String.format(Locale.ENGLISH, "%03d", position + 1));
        ((TextView) view.findViewById(R.id.tv_name)).setText(channel.getName());
        ((TextView) view.findViewById(R.id.tv_state)).setText((channel.isFavorite() ? "\u2605" : "") + (channel.isLocked() ? "\u2715" : ""));
        return view;
    }
}
