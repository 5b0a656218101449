/*
 * Fills the poster grid with series, using each series' name and cover, and passes clicks with
 * their position to the SeriesClickListener given at construction.
 */
package com.fentatra.keyiptv.adapter;

import android.content.Context;
import android.view.View;

import com.fentatra.keyiptv.model.Series;

/** Covers and names of series. */
public class SeriesAdapter extends PosterAdapter<Series> {

    public interface SeriesClickListener {
        void onSeriesItemClick(View v, int position);
    }

    private final SeriesClickListener listener;

    public SeriesAdapter(Context context, SeriesClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    String name(Series item) {
        return item.getName();
    }

    @Override
    String image(Series item) {
        // Uses the cover image, not a stream icon as movies do.
        return item.getCover();
    }

    @Override
    void onClick(View view, int position) {
        listener.onSeriesItemClick(view, position);
    }
}
