/*
 * Shows one VOD title's details and starts its playback. onCreate binds views and reads the "id"
 * extra, and fetchMovie sends it to the VOD-info endpoint. A non-null reply goes to showMovie,
 * which fills the text, rating, poster and backdrop and stores the title, poster URL and stream
 * link. The play button reads those three fields and chooses the player from a preference.
 * Failures and empty replies show a toast and leave the loading overlay up.
 */
package com.fentatra.keyiptv.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.fentatra.keyiptv.api.PlayerApi;
import com.fentatra.keyiptv.api.RetrofitClient;
import com.fentatra.keyiptv.response.VodDetailResponse;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.fentatra.keyiptv.utils.UrlBuilder;
import com.mediatv.hstvappmego.R;

import dagger.android.AndroidInjection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieDetailsActivity extends BaseActivity {

    @BindView(R.id.md_movie_name)
    TextView mMovieName;
    @BindView(R.id.background_image)
    ImageView mMovieBackground;
    @BindView(R.id.iv_poster)
    ImageView mMovieImage;
    @BindView(R.id.md_rating)
    RatingBar mMovieRating;
    @BindView(R.id.md_plot)
    TextView mMoviePlot;
    @BindView(R.id.md_year)
    TextView mMovieYear;
    @BindView(R.id.md_age)
    TextView mMovieAge;
    @BindView(R.id.md_director)
    TextView mMovieDirector;
    @BindView(R.id.md_cast)
    TextView mMovieCast;
    @BindView(R.id.md_genre)
    TextView mMovieGenre;
    @BindView(R.id.loading)
    ConstraintLayout loadingBar;
    private PlayerApi apiService;
    /**
     * Set by showMovie and read by playStream; null until a reply arrives.
     */
    String streamUrl;
    String movieTitle;
    String posterUrl;

    private void showMovie(VodDetailResponse movieDetailModel) {
        loadingBar.setVisibility(View.GONE);
        movieTitle = movieDetailModel.getMovieData().getName();
        mMovieName.setText(movieTitle);
        mMovieAge.setText(movieDetailModel.getInfo().getAge());
        mMovieCast.setText(movieDetailModel.getInfo().getCast());
        mMovieDirector.setText(movieDetailModel.getInfo().getDirector());
        mMovieGenre.setText(movieDetailModel.getInfo().getGenre());
        mMoviePlot.setText(movieDetailModel.getInfo().getPlot());
        String releaseDate = movieDetailModel.getInfo().getReleaseDate();
        if (releaseDate != null) {
            try {
                if (!releaseDate.isEmpty()) {
                    // The year is the first four characters, so "2019-05-10" gives "2019"; a
                    // shorter string makes substring throw, which is caught and leaves the year
                    // field untouched.
                    mMovieYear.setText(releaseDate.substring(0, 4));
                }
            } catch (Exception ignored) {
            }
        }

        posterUrl = movieDetailModel.getInfo().getCover();
        streamUrl = movieDetailModel.getMovieData().getDirectSource();
        // With no direct source, the link falls back to "<streamId>.<extension>", for example
        // "1234.mp4", which the player is expected to resolve.
        if (streamUrl == null || streamUrl.equals(""))
            streamUrl = movieDetailModel.getMovieData().getStreamId() + "." + movieDetailModel.getMovieData().getContainerExtension();

        // The same centerCrop options serve both the poster and the backdrop.
        RequestOptions options = new RequestOptions().centerCrop();
        RequestBuilder<Drawable> request = Glide.with(MovieDetailsActivity.this).load(posterUrl);
        request.apply(options);
        request.into(mMovieImage);

        // Only the first backdrop entry is used; a null or empty list keeps the layout's own
        // background.
        if (movieDetailModel.getInfo().getBackdropPath() != null && movieDetailModel.getInfo().getBackdropPath().size() > 0) {
            String path = movieDetailModel.getInfo().getBackdropPath().get(0);
            RequestBuilder<Drawable> backdropRequest = Glide.with(MovieDetailsActivity.this).load(path);
            backdropRequest.apply(options);
            backdropRequest.into(mMovieBackground);
        }

        try {
            // The rating text is halved for the bar, so "7.4" gives 3.7; null or non-numeric text
            // throws and sets zero.
            float rate = Float.parseFloat(movieDetailModel.getInfo().getRating());
            mMovieRating.setRating(rate / 2f);
        } catch (Exception e) {
            mMovieRating.setRating(0);
        }
    }

    /**
     * Retrofit runs the call off the main thread and delivers callbacks on it, so these handlers
     * may touch views and show toasts.
     */
    private void fetchMovie(String id) {
        Call<VodDetailResponse> call = apiService.getVodInfo(UrlBuilder.getVodInfoUrl(id));
        call.enqueue(new Callback<VodDetailResponse>() {
            @Override
            public void onResponse(Call<VodDetailResponse> call, Response<VodDetailResponse> response) {
                // A reply that comes after the screen is gone is dropped: Glide loads into no
                // destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                // A null body, as with an error status, gets the same toast as a network failure.
                if (response.body() != null) {
                    showMovie(response.body());
                } else {
                    Toast.makeText(MovieDetailsActivity.this, getResources().getString(R.string.failed_movie_info), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VodDetailResponse> call, Throwable error) {
                Toast.makeText(MovieDetailsActivity.this, getResources().getString(R.string.failed_movie_info), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Without extras or an "id" key nothing is fetched, and the loading overlay stays.
     */
    private void loadMovieIdFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("id")) {
                String movieID = extras.getString("id");
                fetchMovie(movieID);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and apiService must exist before
        // loadMovieIdFromIntent starts the request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);
        AndroidInjection.inject(this);
        ButterKnife.bind(MovieDetailsActivity.this);
        apiService = RetrofitClient.getRetrofit().create(PlayerApi.class);
        loadMovieIdFromIntent();
    }

    @OnClick(R.id.md_play)
    public void playStream() {
        Intent intent;

        // A "movies_player" value of 0 opens VodVlcActivity; any other value, including the
        // default 1, opens VodActivity.
        int activityIndex = AppPreferences.preferences.getInt("movies_player", 1);

        if (activityIndex == 0) {
            intent = new Intent(this, VodVlcActivity.class);
        } else {
            intent = new Intent(this, VodActivity.class);
        }

        // The player receives the title, poster and link gathered by showMovie, and the "movie"
        // extra always carries the string "movie".
        intent.putExtra("movie", "movie");
        intent.putExtra("name", movieTitle);
        intent.putExtra("image", posterUrl);
        intent.putExtra("link", streamUrl);

        startActivity(intent);
    }
}
