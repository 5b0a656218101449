/*
 * Plays one stream through LibVLC inside a VLCVideoLayout with its own controls: play and pause
 * buttons, a seek bar with position and duration text, rewind and fast-forward, and a loading
 * spinner. onCreate builds the LibVLC instance, the player and the display manager, then
 * readIntentExtras stores the name, image, link and type and calls startPlayback. startPlayback
 * sets the buffering listener, starts the media, loads the poster, wires the seek bar and tap
 * listener, and attaches the video views. The controls hide 8 seconds after the last key press or
 * tap, and the lifecycle callbacks pause, stop, detach and reattach the video output.
 */
package com.fentatra.keyiptv.activities;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.fentatra.keyiptv.utils.UrlBuilder;
import com.mediatv.hstvappmego.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

public class VodVlcActivity extends BaseActivity {

    /**
     * One static manager, installed as the default CookieHandler in onCreate, which accepts
     * cookies only from the server that set them.
     */
    private static final CookieManager cookieManager = new CookieManager();

    private String movieName, imageUrl, streamLink, movieType;
    private IVLCVout vout;
    /**
     * Length used for on-demand streams by the seek bar, rewind and fast-forward in place of the
     * player's reported length; onCreate sets it to 20 hours, which is 72000000 ms.
     */
    private long durationMillis;
    /**
     * Pending delayed seek from the seek bar; each drag step replaces and re-posts it, so only the
     * last position is applied.
     */
    private Runnable seekRunnable;
    /**
     * Pending task that hides the controls; every showControls call cancels and re-posts it.
     */
    private Runnable hideControlsRunnable;
    private static final String TAG = VodVlcActivity.class.getName();

    public DisplayManager displayManager;

    @BindView(R.id.exo_pause)
    Button btnPause;
    @BindView(R.id.exo_play)
    Button btnPlay;
    @BindView(R.id.video_layout)
    VLCVideoLayout mVideoLayout;
    @BindView(R.id.main_view)
    View mRootView;
    @BindView(R.id.controls_layout)
    ConstraintLayout controlLayout;
    @BindView(R.id.imageBackground)
    ImageView imageBackground;
    @BindView(R.id.md_movie_name)
    TextView movieNameTxtView;
    @BindView(R.id.seek_bar)
    SeekBar seekPlayerProgress;
    @BindView(R.id.txt_duration)
    TextView txtDuration;
    @BindView(R.id.txt_position)
    TextView txtPosition;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;

    private LibVLC libVLC = null;
    private MediaPlayer mediaPlayer = null;
    private Handler handler = new Handler();
    /**
     * The buffering and error listener from startPlayback, kept so the seek bar listener can
     * forward each event to it.
     */
    private MediaPlayer.EventListener playbackListener;

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Needs mediaPlayer to have been created in onCreate.
     */
    private void setScaleType(MediaPlayer.ScaleType scaleType) {
        mediaPlayer.setVideoScale(scaleType);
    }

    private void hideLoading(){
        if(loadingProgress.getVisibility() == View.VISIBLE)
            loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Each extra replaces its field only when its key is present, and playback then starts;
     * startPlayback needs movieType and streamLink set.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("name")) {
            movieName = extras.getString("name", movieName);
        }

        if (extras != null && extras.containsKey("image")) {
            imageUrl = extras.getString("image", imageUrl);
        }

        if (extras != null && extras.containsKey("link")) {
            streamLink = extras.getString("link", streamLink);
        }

        if (extras != null && extras.containsKey("movie")) {
            movieType = extras.getString("movie", movieType);
        }
        startPlayback();
    }

    private void setupSeekBar() {
        // Takes the place of the buffering listener set in startPlayback (a player keeps one
        // listener) and hands every event on to it before the position updates.
        mediaPlayer.setEventListener(new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event) {
                playbackListener.onEvent(event);
                // Only events whose getSeekable() is true refresh the bar and the two time labels.
                if (event.getSeekable()) {
                    long currentPosition = mediaPlayer.getTime();
                    long totalDuration;
                    if (movieType.equals("onDemand")) {
                        totalDuration = durationMillis;
                    } else {
                        totalDuration = mediaPlayer.getLength();
                    }

                    // Formats as hours.minutes.seconds with two digits each; for 3725000 ms the
                    // hours are 1, the minutes are 62 minus 60 = 2 and the seconds are 3725 minus
                    // 3720 = 5, giving "01.02.05", and the on-demand 20 hours show as "20.00.00".
                    String duration = String.format(Locale.US,
                            "%02d.%02d.%02d",
                            TimeUnit.MILLISECONDS.toHours(totalDuration),
                            TimeUnit.MILLISECONDS.toMinutes(totalDuration)
                                    - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(totalDuration)),
                            TimeUnit.MILLISECONDS.toSeconds(totalDuration)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDuration))
                    );

                    String fCurrentPosition = String.format(Locale.US,
                            "%02d.%02d.%02d",
                            TimeUnit.MILLISECONDS.toHours(currentPosition),
                            TimeUnit.MILLISECONDS.toMinutes(currentPosition)
                                    - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(currentPosition)),
                            TimeUnit.MILLISECONDS.toSeconds(currentPosition)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition))
                    );

                    // The int cast holds for lengths up to Integer.MAX_VALUE ms, about 24.8 days,
                    // so the 72000000 ms on-demand length fits.
                    seekPlayerProgress.setMax((int) totalDuration);
                    seekPlayerProgress.setProgress((int) currentPosition);
                    txtDuration.setText(duration);
                    txtPosition.setText(fCurrentPosition);
                }
            }
        });

        seekPlayerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser)
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;

                // Each drag step cancels the pending seek and schedules a new one 1000 ms later,
                // so the player seeks once, to the final position, after the thumb rests for a
                // second.
                handler.removeCallbacks(seekRunnable);
                seekRunnable = () -> mediaPlayer.setTime(progress);
                handler.postDelayed(seekRunnable, 1000);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Sets the bar's starting range before any event arrives, using the same length rule as
        // the listener.
        int duration;
        if (movieType.equals("onDemand")) {
            duration = (int) durationMillis;
        } else {
            duration = (int) mediaPlayer.getLength();
        }
        int currentPosition = (int) mediaPlayer.getTime();

        seekPlayerProgress.setMax(duration);
        seekPlayerProgress.setProgress(currentPosition);
    }

    private void setupTouchListener() {
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showControls();
            }
        });
    }

    private void startPlayback() {
        Uri uri;
        if (movieType.equals("onDemand")) {
            uri = Uri.parse(streamLink);
        } else {
            uri = Uri.parse(UrlBuilder.buildUrl(movieType, streamLink));
        }
        mediaPlayer.setEventListener(playbackListener = new MediaPlayer.EventListener(){
            @Override
            public void onEvent(MediaPlayer.Event event) {
                switch (event.type) {
                    // Playback pauses while the buffer fills and resumes at 100 percent; an event
                    // at 40 pauses the player and shows the spinner, and one at 100 hides the
                    // spinner and plays.
                    case MediaPlayer.Event.Buffering:
                        if(mediaPlayer.isPlaying()){
                            mediaPlayer.pause();
                        }
                        if(event.getBuffering() >= 100) {
                            hideLoading();
                            mediaPlayer.play();
                        } else {
                            showLoading();
                        }
                        break;
                    // An error stops the player and hides the spinner before the toast appears.
                    case MediaPlayer.Event.EncounteredError:
                        mediaPlayer.stop();
                        hideLoading();
                        Toast.makeText(VodVlcActivity.this, "Play error\uff01", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        });
        Media media = new Media(libVLC, uri);
        mediaPlayer.setMedia(media);
        mediaPlayer.play();
        btnPause.requestFocus();
        movieNameTxtView.setText(movieName);
        try {
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.no_image).error(R.drawable.no_image);
            RequestBuilder<Drawable> request = Glide.with(this).load(imageUrl);
            request.apply(options);
            request.into(imageBackground);
        } catch (Exception e) {
        }

        // setupSeekBar must follow the listener above, because its own listener hands events on to
        // that one.
        showControls();
        setupSeekBar();
        setupTouchListener();
        attachViews();

    }

    /**
     * Each call shows the controls and restarts the 8000 ms hide timer, so they stay up for 8
     * seconds after the last call.
     */
    private void showControls() {
        controlLayout.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideControlsRunnable);
        hideControlsRunnable = () -> controlLayout.setVisibility(View.GONE);
        handler.postDelayed(hideControlsRunnable, 8000);
    }

    private void showLoading() {
        if(loadingProgress.getVisibility() == View.GONE)
            loadingProgress.setVisibility(View.VISIBLE);
    }

    @TargetApi(17)
    private void attachViews() {
        // Attaches the video output to the layout with the display manager built in onCreate,
        // keeps the screen on and scales the picture to fill the surface.
        mediaPlayer.attachViews(mVideoLayout, displayManager, true, false);
        mRootView.setKeepScreenOn(true);
        setScaleType(MediaPlayer.ScaleType.SURFACE_FILL);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events restart the hide timer, so each key press counts once instead of
        // once for down and once for up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            showControls();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Stops playback and detaches the video output before finishing the activity.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.getVLCVout().detachViews();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_vlc);
        dagger.android.AndroidInjection.inject(this);
        ButterKnife.bind(
                this
        );

        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        durationMillis = TimeUnit.HOURS.toMillis(20);
        final ArrayList<String> args = new ArrayList<>();
        // The only LibVLC option passed is "-vvv", verbose logging.
        args.add("-vvv");
        displayManager = new DisplayManager(this, null, false, false, false);
        // LibVLC is created only when the package name contains "edi"; the player below is built
        // from whatever libVLC holds.
        if (getPackageName().contains("edi"))
            libVLC = new LibVLC(this, args);
        mediaPlayer = new MediaPlayer(libVLC);
        // Kept so onPause and onResume can detach the views and check whether they are attached.
        vout = mediaPlayer.getVLCVout();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            libVLC.release();
        }
        // A seek or hide still queued is dropped with the player.
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing player is paused and detached; onResume attaches the views again only
        // when they are detached.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            vout.detachViews();
        }
    }


    @OnClick(R.id.exo_pause)
    public void onPauseClick() {
        // Swaps which button is visible and moves focus to it, so the next select press reaches
        // the other button.
        mediaPlayer.pause();
        btnPause.setVisibility(View.GONE);
        btnPlay.setVisibility(View.VISIBLE);
        btnPlay.requestFocus();
    }

    @OnClick(R.id.exo_play)
    public void onPlayClick() {
        mediaPlayer.play();
        btnPlay.setVisibility(View.GONE);
        btnPause.setVisibility(View.VISIBLE);
        btnPause.requestFocus();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Views detached in onPause or onStop are attached again before playing.
        if (!vout.areViewsAttached()) {
            attachViews();
        }
        // Runs on every resume, including the first, which comes right after startPlayback has
        // already called play.
        mediaPlayer.play();
    }

    @OnClick(R.id.exo_rew)
    public void onRewClicked() {
        if (movieType.equals("onDemand")) {
            // On demand the length test uses durationMillis and steps back 120000 ms; other
            // streams use the player's reported length and step back 10000 ms.
            if (durationMillis <= 120000) {
                return;
            }
            mediaPlayer.setTime(mediaPlayer.getTime() - 120000);
        } else {
            if (mediaPlayer.getLength() <= 10000) {
                return;
            }
            mediaPlayer.setTime(mediaPlayer.getTime() - 10000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback and detaches the video every time the activity stops; onResume attaches
        // the views again and calls play.
        mediaPlayer.stop();
        mediaPlayer.getVLCVout().detachViews();
    }

    @OnClick(R.id.exo_ffwd)
    public void onffwdClicked() {
        if (movieType.equals("onDemand")) {
            // A step that would reach or pass the end is skipped: on demand at 71900000 ms, adding
            // 120000 gives 72020000, which is at least 72000000, so nothing happens, and a live
            // stream at 5000 ms with a 12000 ms length skips because 15000 is at least 12000.
            if (mediaPlayer.getTime() + 120000 >= durationMillis) {
                return;
            }
            mediaPlayer.setTime(mediaPlayer.getTime() + 120000);
        } else {
            if (mediaPlayer.getTime() + 10000 >= mediaPlayer.getLength()) {
                return;
            }
            mediaPlayer.setTime(mediaPlayer.getTime() + 10000);
        }
    }

}
