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
import com.fentatra.keyiptv.model.Movie;
import com.mediatv.hstvappmego.R;

import java.util.ArrayList;
import java.util.List;

/** Posters and names of movies; a click goes to the listener with the item's position. */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.Holder> {

    public interface MovieClickListener {
        void onMovieItemClick(View v, int position);
    }

    private final Context context;
    private final MovieClickListener listener;
    private List<Movie> items = new ArrayList<>();

    public MovieAdapter(Context context, MovieClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<Movie> movies) {
        items = movies;
        notifyDataSetChanged();
    }

    public Movie getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_poster, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Movie movie = items.get(position);
        holder.name.setText(movie.getName());
        Glide.with(context).load(movie.getStreamIcon())
                .apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into(holder.poster);
        holder.itemView.setOnClickListener(v -> listener.onMovieItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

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
