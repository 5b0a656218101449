/*
 * Drives the home screen: a sliding side menu whose focus opens and collapses the pane, horizontal
 * rows of recent movies and latest series, a backdrop taken from the latest movie, an optional
 * scrolling message banner and an account expiry label. onCreate binds views, injects the
 * ViewModel factory, then starts LiveData observers. Each emission of the movie list rebuilds the
 * movie row and, one second later, starts observing the featured movie. That movie's stream id
 * feeds a Retrofit VOD-info call, and Glide loads the first backdrop image from the reply behind
 * the screen. Menu rows and poster clicks open other activities, passing ids through the "id"
 * extra.
 */
package com.fentatra.keyiptv.activities;

import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.fentatra.keyiptv.adapter.MovieAdapter;
import com.fentatra.keyiptv.adapter.SeriesAdapter;
import com.fentatra.keyiptv.api.PlayerApi;
import com.fentatra.keyiptv.api.RetrofitClient;
import com.fentatra.keyiptv.database.account.AccountViewModel;
import com.fentatra.keyiptv.database.category.CategoryViewModel;
import com.fentatra.keyiptv.database.dao.ChannelViewModel;
import com.fentatra.keyiptv.database.livecat.LiveCatViewModel;
import com.fentatra.keyiptv.database.series.SeriesViewModel;
import com.fentatra.keyiptv.database.seriescat.SeriesCatViewModel;
import com.fentatra.keyiptv.database.vod.VodViewModel;
import com.fentatra.keyiptv.viewmodel.ViewModelFactory;
import com.fentatra.keyiptv.model.Channel;
import com.fentatra.keyiptv.model.Movie;
import com.fentatra.keyiptv.model.Series;
import com.fentatra.keyiptv.response.VodDetailResponse;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.fentatra.keyiptv.utils.UrlBuilder;
import com.mediatv.hstvappmego.R;

import dagger.android.AndroidInjection;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both adapter click callbacks, so each adapter is given this activity as its listener.
 */
public class MainActivity extends AppCompatActivity implements MovieAdapter.MovieClickListener, SeriesAdapter.SeriesClickListener {

    /**
     * These view fields are filled by ButterKnife.bind through MainActivity_ViewBinding, so they
     * are null until onCreate binds them and null again after that binding's unbind.
     */
    RecyclerView mLatestMoviesRV;
    RecyclerView mLatestSeriesRV;
    TextView messagesTxtView;
    LinearLayout messageLinearLayout;
    ImageView mMovieBackground;
    Guideline guideline;
    ScrollView scrollView;
    /**
     * ViewModels obtained in onCreate through viewModelFactory and scoped to this activity.
     */
    ChannelViewModel onDemandViewModel;
    VodViewModel moviesViewModel;
    SeriesViewModel seriesViewModel;
    ImageView logoImageView;
    TextView accountValid;
    LinearLayout onDemandLinearLayout;
    /**
     * Filled by AndroidInjection.inject, which must run before any ViewModelProviders.of call that
     * passes this factory.
     */
    @Inject
    ViewModelFactory viewModelFactory;
    private PlayerApi apiService;
    /**
     * Replaced on every emission of the matching LiveData; item clicks look positions up in
     * whichever adapter is current.
     */
    private SeriesAdapter seriesAdapter;
    private MovieAdapter moviesAdapter;
    /**
     * Found with findViewById rather than bound; setMenuExpanded needs it set before any menu row
     * gains focus.
     */
    SlidingPaneLayout slidingPane;

    /**
     * Opens StreamsActivity; the "id" extra ("onDemand", "series" or "movie" across the three
     * handlers) selects what it lists.
     */
    void lilOndemandHasClicked() {
        Intent intent = new Intent(MainActivity.this, StreamsActivity.class);
        intent.putExtra("id", "onDemand");
        startActivity(intent);
    }

    /**
     * Every row's focus handler forwards to setMenuExpanded, so focus on any menu row opens the
     * pane and losing focus closes it.
     */
    void lilOndemandHasFocused(boolean b) {
        setMenuExpanded(b);
    }

    void lilSeriesHasClicked() {
        Intent intent = new Intent(MainActivity.this, StreamsActivity.class);
        intent.putExtra("id", "series");
        startActivity(intent);
    }

    void lilSeriesHasFocused(boolean b) {
        setMenuExpanded(b);
    }

    void lilMoviesHasClicked() {
        Intent intent = new Intent(MainActivity.this, StreamsActivity.class);
        intent.putExtra("id", "movie");
        startActivity(intent);
    }

    void lilMoviesHasFocused(boolean b) {
        setMenuExpanded(b);
    }

    void lilLiveHasClicked() {
        // The "live_player" preference picks the player: 0 opens LiveActivityVlc, and any other
        // value, including the default 1 when unset, opens LiveActivity.
        int activityIndex = AppPreferences.preferences.getInt("live_player", 1);
        Intent intent;

        if (activityIndex == 0) {
            intent = new Intent(MainActivity.this, LiveActivityVlc.class);
        } else {
            intent = new Intent(MainActivity.this, LiveActivity.class);
        }

        startActivity(intent);
    }

    void lilLiveHasFocused(boolean b) {
        setMenuExpanded(b);
    }

    void lilSettingsHasClicked() {
        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
    }

    void lilSettingsHasFocused(boolean b) {
        setMenuExpanded(b);
    }

    void lilExitHasClicked() {
        // Exit asks for confirmation instead of finishing at once; the back button takes the same
        // path.
        showExitDialog();
    }

    void lilExitHasFocused(boolean b) {
        setMenuExpanded(b);
    }

    /**
     * Only the first backdrop path is used; a null or empty list leaves the current background
     * untouched.
     */
    private void showBackdrop(VodDetailResponse movieDetailModel) {
        RequestOptions options = new RequestOptions().centerCrop();
        if (movieDetailModel.getInfo().getBackdropPath() != null && movieDetailModel.getInfo().getBackdropPath().size() > 0) {
            String path = movieDetailModel.getInfo().getBackdropPath().get(0);
            RequestBuilder<Drawable> backdropRequest = Glide.with(MainActivity.this).load(path);
            backdropRequest.apply(options);
            backdropRequest.into(mMovieBackground);
        }
    }

    /**
     * Queries the VOD-info endpoint for one stream id asynchronously; Retrofit on Android delivers
     * callbacks on the main thread, so showBackdrop may touch views.
     */
    private void fetchBackdrop(String id) {
        Call<VodDetailResponse> call = apiService.getVodInfo(UrlBuilder.getVodInfoUrl(id));
        call.enqueue(new Callback<VodDetailResponse>() {
            @Override
            public void onResponse(Call<VodDetailResponse> call, Response<VodDetailResponse> response) {
                // After exit the activity is gone, and Glide loads into no destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                // A null body, as with an error status, shows nothing.
                if (response.body() != null) {
                    showBackdrop(response.body());
                }
            }

            // Network failures are ignored, so the background stays as it was.
            @Override
            public void onFailure(Call<VodDetailResponse> call, Throwable error) {

            }
        });
    }

    /**
     * Each call builds a fresh layout manager and adapter instead of updating the existing ones,
     * so the row is rebuilt on every emission.
     */
    private void showSeries(List<Series> series) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mLatestSeriesRV.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not resize the row itself.
        mLatestSeriesRV.setHasFixedSize(true);
        seriesAdapter = new SeriesAdapter(MainActivity.this, MainActivity.this);
        mLatestSeriesRV.setAdapter(seriesAdapter);
        seriesAdapter.setItems(series);
    }

    private void showMovies(List<Movie> movies) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mLatestMoviesRV.setLayoutManager(layoutManager);
        mLatestMoviesRV.setHasFixedSize(true);
        moviesAdapter = new MovieAdapter(MainActivity.this, MainActivity.this);
        mLatestMoviesRV.setAdapter(moviesAdapter);
        moviesAdapter.setItems(movies);
        // The no-argument Handler posts to the calling thread's looper, here the main thread, so
        // the featured-movie observer starts one second after this emission; every emission of
        // recent movies schedules another such call.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                observeFeaturedMovie();
            }
        }, 1000);
    }

    /**
     * Builds the confirm-exit dialog from R.layout.dialog_message and replaces the default dialog
     * window background with a transparent one.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_message, null);
        Button yesButton = dialogLayout.findViewById(R.id.yes_button);
        Button noButton = dialogLayout.findViewById(R.id.cancel_button);
        TextView title = dialogLayout.findViewById(R.id.dialog_title);
        TextView body = dialogLayout.findViewById(R.id.dialog_text);

        //Set dialog text
        yesButton.setText(getResources().getString(R.string.close));
        body.setText(getResources().getString(R.string.exit_message));
        title.setText(getResources().getString(R.string.close_app_title));

        builder.setView(dialogLayout);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before finish keeps the dialog window from outliving the activity.
                alertDialog.dismiss();
                finish();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    private void observeOnDemand() {
        // Starts the load, then observes it; a list with at least one channel reveals the
        // on-demand row, and nothing here hides it again.
        onDemandViewModel.loadArchiveChannels();
        final Observer<List<Channel>> message = new Observer<List<Channel>>() {
            @Override
            public void onChanged(List<Channel> channels) {
                if (channels.size() > 0) {
                    onDemandLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        onDemandViewModel.getArchiveChannels().observe(MainActivity.this, message);
    }

    private void observeFeaturedMovie() {
        // Each emitted movie's stream id triggers one backdrop request, so a later emission
        // replaces the background.
        moviesViewModel.loadLatest();
        final Observer<Movie> movieObserver = new Observer<Movie>() {
            @Override
            public void onChanged(Movie movie) {
                fetchBackdrop(movie.getStreamId().toString());
            }
        };
        moviesViewModel.getLatest().observe(MainActivity.this, movieObserver);
    }

    private void observeMovies() {
        // Observed with this activity as LifecycleOwner, so updates stop once it is destroyed.
        moviesViewModel.loadRecent();
        Observer<List<Movie>> nameObserver = movies -> showMovies(movies);
        moviesViewModel.getRecent().observe(MainActivity.this, nameObserver);
    }

    private void observeSeries() {
        seriesViewModel.loadLatest();
        Observer<List<Series>> nameObserver = series -> showSeries(series);
        seriesViewModel.getLatestSeries().observe(MainActivity.this, nameObserver);
    }

    /**
     * Shows the "message" preference as an endlessly scrolling single line; an empty string leaves
     * the banner alone, and any exception is swallowed and skips the banner.
     */
    private void showMessage() {
        try {
            String message = AppPreferences.getPreference("message");

            if (message.length() != 0) {
                messageLinearLayout.setVisibility(View.VISIBLE);
                messagesTxtView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // A repeat limit of -1 makes the marquee repeat indefinitely.
                messagesTxtView.setMarqueeRepeatLimit(-1);
                messagesTxtView.setText(message);
                // A TextView marquee only runs while the view is selected, so this selection
                // starts the scrolling.
                messagesTxtView.setSelected(true);
                messagesTxtView.setSingleLine(true);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSeriesItemClick(View v, int position) {
        // The position indexes the current seriesAdapter; the series id travels as a string in the
        // "id" extra.
        Series clickedDataItem = seriesAdapter.getItem(position);
        String clickedMessage = clickedDataItem.getSeriesId().toString();
        Intent intent = new Intent(this, SeriesDetailsActivity.class);
        intent.putExtra("id", clickedMessage);
        // Shared-element transition: the poster view inside the clicked item animates into the
        // details screen under the transition_poster name.
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, v.findViewById(R.id.iv_poster),
                getString(R.string.transition_poster)).toBundle());
    }

    @Override
    public void onMovieItemClick(View v, int position) {
        // Movies pass their stream id, which MovieDetailsActivity sends on to the VOD-info
        // endpoint.
        Movie clickedDataItem = moviesAdapter.getItem(position);
        String clickedMessage = clickedDataItem.getStreamId().toString();

        Intent intent = new Intent(this, MovieDetailsActivity.class);
        intent.putExtra("id", clickedMessage);
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, v.findViewById(R.id.iv_poster),
                getString(R.string.transition_poster)).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the layout must exist before ButterKnife.bind looks up views,
        // injection must fill viewModelFactory before the ViewModelProviders calls, and
        // updateExpiryText needs accountValid already bound.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        AndroidInjection.inject(this);
        apiService = RetrofitClient.getRetrofit().create(PlayerApi.class);
        updateExpiryText();
        onDemandViewModel = ViewModelProviders.of(MainActivity.this, viewModelFactory).get(ChannelViewModel.class);
        LiveCatViewModel liveCatViewModel = ViewModelProviders.of(MainActivity.this, viewModelFactory).get(LiveCatViewModel.class);
        moviesViewModel = ViewModelProviders.of(MainActivity.this, viewModelFactory).get(VodViewModel.class);
        if (this.getPackageName().contains("edi")) {
            CategoryViewModel categoryViewModel = ViewModelProviders.of(MainActivity.this, viewModelFactory).get(CategoryViewModel.class);
        }
        SeriesCatViewModel seriesCatViewModel = ViewModelProviders.of(MainActivity.this, viewModelFactory).get(SeriesCatViewModel.class);
        seriesViewModel = ViewModelProviders.of(MainActivity.this, viewModelFactory).get(SeriesViewModel.class);
        AccountViewModel accountViewModel = ViewModelProviders.of(MainActivity.this, viewModelFactory).get(AccountViewModel.class);

        slidingPane = findViewById(R.id.sliding_pane);
        // A transparent fade color keeps the content panel from dimming while the menu slides over
        // it.
        slidingPane.setSliderFadeColor(getResources().getColor(android.R.color.transparent));
        slidingPane.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(@NonNull View panel, float slideOffset) {
            }

            @Override
            public void onPanelClosed(@NonNull View panel) {
                // Closing animates the guideline from 0.6 to 0.2 of the parent over 100 ms,
                // reassigning the layout params on every frame so the layout is measured again,
                // then hides the logo and expiry label.
                final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
                ValueAnimator anim = ValueAnimator.ofFloat(0.6f, 0.2f);
                anim.setDuration(100);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        layoutParams.guidePercent = value.floatValue();
                        guideline.setLayoutParams(layoutParams);
                    }
                });
                anim.start();
                logoImageView.setVisibility(View.GONE);
                accountValid.setVisibility(View.GONE);
            }

            @Override
            public void onPanelOpened(@NonNull View panel) {
                // Opening animates back to 0.6 only when the guideline sits below it, for example
                // at 0.2 after a close; at 0.6 or above only the logo and label change.
                if (((ConstraintLayout.LayoutParams) guideline.getLayoutParams()).guidePercent < 0.6f) {
                    final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
                    ValueAnimator anim = ValueAnimator.ofFloat(0.2f, 0.6f);
                    anim.setDuration(100);
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float value = (Float) animation.getAnimatedValue();
                            layoutParams.guidePercent = value.floatValue();
                            guideline.setLayoutParams(layoutParams);
                        }
                    });
                    anim.start();
                }
                logoImageView.setVisibility(View.VISIBLE);
                accountValid.setVisibility(View.VISIBLE);
            }
        });
        // Observers start last, once every ViewModel and view is in place.
        observeMovies();
        observeSeries();
        observeOnDemand();
        showMessage();
    }

    /**
     * Back opens the exit dialog instead of finishing directly.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Writes the expiry label from stored preferences: "Forever" shows Unlimited; otherwise it
     * shows the stored date text, switched to a day count once fewer than 908940 seconds remain.
     * Any failure, such as a non-numeric "exp_date_long", leaves the label unchanged.
     */
    public void updateExpiryText() {
        try {
            if (!AppPreferences.getPreference("exp_date").equals("Forever")) {
                //calculate remaining days
                long datetime = System.currentTimeMillis();
                // Despite its name, this holds whole seconds since the epoch, the same unit as the
                // "exp_date_long" value it is compared with.
                long currentTimeMillis = datetime / 1000L;
                long expireTimeMillis = Long.parseLong(AppPreferences.getPreference("exp_date_long"));
                accountValid.setText(String.format(Locale.ENGLISH, "Expire in:\n %s", AppPreferences.getPreference("exp_date")));
                //display remaining days when the expiry date is near
                if (currentTimeMillis > expireTimeMillis - 908940L) {
                    // Integer division by 86400 seconds per day truncates: 172800 seconds left
                    // gives 2 days, 100000 gives 1, and a past expiry gives zero or a negative
                    // count.
                    long remainingDays = ((Long.parseLong(AppPreferences.getPreference("exp_date_long")) - currentTimeMillis) / 86400L);
                    accountValid.setText(String.format(Locale.ENGLISH, "Expire in:\n %d days", remainingDays));
                }
            } else {
                accountValid.setText("Expire in:\nUnlimited");
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Moves the pane in response to menu focus; the panel listener set in onCreate then moves the
     * guideline and toggles the logo and expiry label.
     */
    public void setMenuExpanded(boolean expand) {
        if (expand)
            slidingPane.openPane();
        else
            slidingPane.closePane();
    }
}
