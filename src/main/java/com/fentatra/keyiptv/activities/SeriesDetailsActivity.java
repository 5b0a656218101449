/*
 * Shows the details of one stored series. It takes the id extra, asks the series view model for
 * every stored series, and fills the views from the one whose series id, as text, equals that
 * extra. The view model's LiveData is observed before loadAll is called, and each new list it
 * emits is searched again.
 */
package com.fentatra.keyiptv.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fentatra.keyiptv.database.series.SeriesViewModel;
import com.fentatra.keyiptv.model.Series;
import com.fentatra.keyiptv.viewmodel.ViewModelFactory;
import com.mediatv.hstvappmego.R;

import javax.inject.Inject;

/**
 * Detail screen of one stored series, found by the "id" extra (its series id), as
 * MovieDetailsActivity shows a movie.
 */
public class SeriesDetailsActivity extends BaseActivity {
    @Inject
    ViewModelFactory viewModelFactory;
    @BindView(R.id.md_movie_name)
    TextView mName;
    @BindView(R.id.iv_poster)
    ImageView mCover;
    @BindView(R.id.md_plot)
    TextView mPlot;
    @BindView(R.id.md_cast)
    TextView mCast;
    @BindView(R.id.md_director)
    TextView mDirector;
    @BindView(R.id.md_genre)
    TextView mGenre;
    @BindView(R.id.md_year)
    TextView mReleaseDate;
    @BindView(R.id.md_rating)
    RatingBar mRating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_details);
        // Must run before viewModelFactory is read below, because that field is only set by
        // injection.
        dagger.android.AndroidInjection.inject(this);
        ButterKnife.bind(this);
        String id = getIntent().getStringExtra("id");
        SeriesViewModel seriesViewModel = ViewModelProviders.of(this, viewModelFactory).get(SeriesViewModel.class);
        seriesViewModel.getAllSeries().observe(this, all -> {
            for (Series series : all) {
                // A missing extra gives null, which equals nothing, so no view is filled; if
                // several series share the id, each is shown in turn and the last one wins.
                if (String.valueOf(series.getSeriesId()).equals(id)) {
                    showSeries(series);
                }
            }
        });
        seriesViewModel.loadAll();
    }

    private void showSeries(Series series) {
        mName.setText(series.getName());
        mPlot.setText(series.getPlot());
        mCast.setText(series.getCast());
        mDirector.setText(series.getDirector());
        mGenre.setText(series.getGenre());
        mReleaseDate.setText(series.getReleaseDate());
        try {
            // Halves a ten-point score for a five-star bar: "7.4" becomes 3.7.
            mRating.setRating(Float.parseFloat(series.getRating()) / 2f);
        } catch (Exception e) {
            // A rating that is null or not a number makes parseFloat throw, and the bar is set to
            // zero instead.
            mRating.setRating(0);
        }
        // The no_image drawable shows while the cover loads and stays if loading fails.
        Glide.with(this).load(series.getCover())
                .apply(new RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into(mCover);
    }
}
