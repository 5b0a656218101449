/*
 * Fills the poster grid with movies, using each movie's name and stream icon, and forwards clicks
 * to the MovieClickListener given at construction.
 */
package com.fentatra.keyiptv.adapter;

import android.content.Context;
import android.view.View;

import com.fentatra.keyiptv.model.Movie;

/** Posters and names of movies. */
public class MovieAdapter extends PosterAdapter<Movie> {

    public interface MovieClickListener {
        void onMovieItemClick(View v, int position);
    }

    private final MovieClickListener listener;

    public MovieAdapter(Context context, MovieClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    String name(Movie item) {
        return item.getName();
    }

    @Override
    String image(Movie item) {
        return item.getStreamIcon();
    }

    @Override
    void onClick(View view, int position) {
        // Only the position is passed on; the listener looks the movie up with getItem.
        listener.onMovieItemClick(view, position);
    }
}
