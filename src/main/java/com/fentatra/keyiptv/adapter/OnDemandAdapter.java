package com.fentatra.keyiptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fentatra.keyiptv.model.Channel;
import com.mediatv.hstvappmego.R;

import java.util.ArrayList;
import java.util.List;

/** The channels with catch-up; a click goes to the listener with the item's position. */
public class OnDemandAdapter extends RecyclerView.Adapter<OnDemandAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClicked(View sharedView, int position);
    }

    private final Context context;
    private final OnItemClickListener listener;
    private List<Channel> channels = new ArrayList<>();

    public OnDemandAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    public Channel getItem(int position) {
        return channels.get(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Channel channel = channels.get(position);
        holder.name.setText(channel.getName());
        Glide.with(context).load(channel.getStreamIcon())
                .apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into(holder.icon);
        holder.itemView.setOnClickListener(v -> listener.onItemClicked(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_poster);
            name = view.findViewById(R.id.tv_name);
        }
    }
}
