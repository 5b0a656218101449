/*
 * Shared base of the poster lists. A subclass supplies each item's name, image URL and click
 * handling, and this class keeps the item list, inflates item_poster rows and loads the images
 * with Glide.
 */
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
import com.mediatv.hstvappmego.R;

import java.util.ArrayList;
import java.util.List;

/** A grid or row of posters with their names; a click is handed on with the item's position. */
abstract class PosterAdapter<T> extends RecyclerView.Adapter<PosterAdapter.Holder> {
    private final Context context;
    /**
     * Starts empty, so getItemCount is zero until setItems is called.
     */
    private List<T> items = new ArrayList<>();

    PosterAdapter(Context context) {
        this.context = context;
    }

    abstract String name(T item);

    abstract String image(T item);

    abstract void onClick(View view, int position);

    public void setItems(List<T> items) {
        this.items = items;
        // Redraws every row, because the new list is not compared with the old one.
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = items.get(position);
        holder.name.setText(name(item));
        // Glide ties the load to the adapter's context and shows no_image while loading and on
        // failure.
        Glide.with(context).load(image(item))
                .apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into(holder.poster);
        // Reads the position at click time rather than capturing position, so a row moved since
        // binding reports where it is now; a row already removed gives RecyclerView.NO_POSITION.
        holder.itemView.setOnClickListener(v -> onClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the poster and name views once per holder, so binding does not search the layout
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView name;

        Holder(View view) {
            super(view);
            poster = view.findViewById(R.id.iv_poster);
            name = view.findViewById(R.id.tv_name);
        }
    }
}
