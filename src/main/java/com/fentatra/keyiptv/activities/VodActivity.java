/*
 * Plays one stream chosen by intent extras in an ExoPlayer PlayerView, with rewind, fast-forward,
 * aspect-ratio cycling and a track selection dialog. onCreate sets up cookies and default track
 * parameters, then readIntentExtras stores the name, image, link and type and calls
 * initializePlayer. initializePlayer rebuilds the player, picks a media source for the URI and
 * loads the poster. Lifecycle callbacks release the player on pause or stop depending on the SDK
 * level, and onResume builds it again when it is null. Track selector parameters saved at each
 * release carry the user's track choices into the next player, and a behind-live-window error also
 * rebuilds the player.
 */
package com.fentatra.keyiptv.activities;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.fentatra.keyiptv.QuickPlayerApp;
import com.fentatra.keyiptv.utils.TrackUtils;
import com.fentatra.keyiptv.utils.UrlBuilder;
import com.mediatv.hstvappmego.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class VodActivity extends BaseActivity {

    /**
     * One manager is shared by every instance and installed as the process-wide CookieHandler in
     * onCreate, which HttpURLConnection requests consult; it accepts cookies only from the server
     * that set them.
     */
    private static final CookieManager cookieManager = new CookieManager();

    /**
     * Passed to each media source factory in createMediaSource2; initializePlayer assigns a new
     * DefaultDataSourceFactory with the app's user agent before it builds a source.
     */
    DataSource.Factory mediaSourceFactory;

    private MediaSource mediaSource;

    /**
     * Filled from the intent extras "name", "image", "link" and "movie"; a movieType of "onDemand"
     * plays the link as given, and any other value sends the link through UrlBuilder.
     */
    private String movieName, imageUrl, streamLink, movieType;

    private DefaultTrackSelector trackSelector;
    private SimpleExoPlayer player;

    /**
     * Set just before the track dialog is shown and cleared by its dismiss listener, so a second
     * click cannot open another dialog.
     */
    private boolean trackDialogOpen;
    /**
     * Survives player releases: releasePlayer saves it from the old selector and initializePlayer
     * applies it to the new one.
     */
    private DefaultTrackSelector.Parameters trackSelectorParameters;

    PlayerView playerView;
    Button btnPause;
    ImageView imageBackground;
    TextView movieNameTxtView;
    Button selectTracksButton;

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Builds the media source for the given URI.
     */
    private MediaSource createMediaSource2(Uri uri) {

        // When the app's download tracker holds a request for this exact URI, the source is built
        // from that request instead of from the URI's content type.
        QuickPlayerApp application = (QuickPlayerApp) getApplication();
        DownloadRequest downloadRequest = application.getDownloadTracker().getDownloadRequest(uri);
        if (downloadRequest != null) {
            return DownloadHelper.createMediaSource(downloadRequest, mediaSourceFactory);
        }

        // 0: DASH, 1: SmoothStreaming, 2: HLS, 3: other
        int type = Util.inferContentType(uri);
        switch (type) {
            case 0:
                return new DashMediaSource.Factory(
                        mediaSourceFactory)
                        .createMediaSource(uri);
            case 1:
                return new SsMediaSource.Factory(
                        mediaSourceFactory)
                        .createMediaSource(uri);
            case 2:
                return new HlsMediaSource.Factory(
                        mediaSourceFactory)
                        .createMediaSource(uri);
            // Anything not recognised as DASH, SmoothStreaming or HLS, such as a path ending in
            // .mp4, is played progressively; a path ending in .m3u8 instead gives 2 and an HLS
            // source.
            case com.google.android.exoplayer2.C.TYPE_OTHER:
                return new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(
                        mediaSourceFactory)
                        .createMediaSource(uri);
            // Only reachable if the type codes returned by Util.inferContentType grow beyond the four handled here.
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * True only when the error's type field is 0 and a BehindLiveWindowException appears somewhere
     * in the cause chain; the chain is walked until a null cause.
     */
    private static boolean isBehindLiveWindow(com.google.android.exoplayer2.ExoPlaybackException e) {
        if (e.type != 0) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof com.google.android.exoplayer2.source.BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Returns the data source factory built by the application singleton; onCreate calls it only
     * when the package name contains "edi".
     */
    private DataSource.Factory createSharedFactory() {
        return QuickPlayerApp.getInstance()
                .buildDataSourceFactory();
    }

    /**
     * Each extra overwrites its field only when its key is present, using the current value as the
     * fallback; initializePlayer needs movieType and streamLink set, so the "movie" and "link"
     * extras must arrive with the intent.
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
        // Playback is set up as soon as the extras are read, so onCreate ends with a prepared
        // player.
        initializePlayer();
    }

    private void initializePlayer() {
        // Releasing first lets the method be called while a player exists, as the
        // behind-live-window recovery does; the player is null afterwards, so the block below
        // always runs.
        releasePlayer();
        if (player == null) {
            Uri uri;
            if (movieType.equals("onDemand")) {
                uri = Uri.parse(streamLink);
            } else {
                uri = Uri.parse(UrlBuilder.buildUrl(movieType, streamLink));
            }
            uri.toString();
            mediaSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this, Util.getUserAgent(this, "keyiptv"));
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
            RenderersFactory renderersFactory = ((QuickPlayerApp) getApplication()).buildRenderersFactory(true);
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            // Applies parameters saved from the previous player so that dialog track choices
            // outlive a rebuild; on the first run these are the defaults built in onCreate.
            trackSelector.setParameters(trackSelectorParameters);
            player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).build();
            player.addListener(new PlayerEventListener());
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            playerView.setErrorMessageProvider(new ErrorMessageProvider());
            playerView.setKeepScreenOn(true);
            playerView.setResizeMode(3);
            player.setVideoScalingMode(1);
            mediaSource = createMediaSource2(uri);
            // playWhenReady was set above, so playback begins by itself once enough media is
            // buffered.
            player.prepare(mediaSource);
            playerView.showController();
            // Gives the pause button focus so that key presses reach the player controls at once.
            btnPause.requestFocus();
            movieNameTxtView.setText(movieName);
            // Any exception thrown while starting the poster load is ignored so the player setup
            // still finishes; no_image shows while the poster loads and when loading fails.
            try {
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.no_image).error(R.drawable.no_image);
                RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(this).load(imageUrl);
                request.apply(options);
                request.into(imageBackground);
            } catch (Exception e) {
            }
            updateTrackSelectionButton();
        }
    }

    /**
     * The selector's parameters are saved before the selector is dropped, so the next
     * initializePlayer can restore them.
     */
    private void releasePlayer() {
        if (player != null) {
            saveTrackSelectorParameters();
            player.release();
            player = null;
            mediaSource = null;
            trackSelector = null;
        }
    }

    private void updateTrackSelectionButton() {
        // Enabled only while a player exists and TrackUtils.canShowTrackSelection accepts the
        // current selector; it is re-checked after each build, state change and kept error.
        selectTracksButton.setEnabled(player != null && TrackUtils.canShowTrackSelection(trackSelector));
    }

    private void saveTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event first reveals the controller; the activity's own handling sees the event
        // first, and the PlayerView gets it only when that returns false.
        playerView.showController();
        return super.dispatchKeyEvent(event) || playerView.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);
        dagger.android.AndroidInjection.inject(this);
        ButterKnife.bind(
                this
        );

        // Defaults for the first player only; after that, the value comes from whichever selector
        // was last released.
        trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();


        if (getPackageName().contains("edi"))
            mediaSourceFactory = createSharedFactory();

        // The manager is installed only when it is not already the default, so repeated launches
        // reuse the one static instance.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        readIntentExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The release point depends on the SDK level: 23 and below release here, and newer levels
        // release in onStop, matching the split between onStart and onResume.
        if (Util.SDK_INT <= 23) {
            if (playerView != null)
                playerView.onPause();
            releasePlayer();
        }
    }

    public void onRewClicked() {
        if (movieType.equals("onDemand")) {
            // Skips the rewind when the value from player.getDuration() is 2 minutes or less; on-demand
            // steps are 120000 ms and others 10000 ms.
            if (player.getDuration() <= 120000) {
                return;
            }
            // Example: an on-demand rewind at 300000 ms seeks to 180000 ms.
            player.seekTo(player.getCurrentPosition() - 120000);
        } else {
            if (player.getDuration() <= 10000) {
                return;
            }
            player.seekTo(player.getCurrentPosition() - 10000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On SDK levels above 23 the view resumes in onStart, while the player itself is rebuilt
        // in onResume.
        if (Util.SDK_INT > 23) {
            if (playerView != null)
                playerView.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player released in onPause or onStop is built again.
        if (player == null) {
            initializePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart on SDK levels above 23: the view pauses and the player is released
        // when the activity stops.
        if (Util.SDK_INT > 23) {
            if (playerView != null)
                playerView.onPause();
            releasePlayer();
        }
    }

    /**
     * Steps forward 120000 ms on demand and 10000 ms otherwise; for example, an on-demand click at
     * 60000 ms seeks to 180000 ms.
     */
    public void onffwdClicked() {
        if (movieType.equals("onDemand")) {
            player.seekTo(player.getCurrentPosition() + 120000);
        } else {
            player.seekTo(player.getCurrentPosition() + 10000);
        }
    }

    public void setSelectTracksButtonClick(View view) {
        // Clicks from other views are ignored, and so are clicks while the dialog is open; the
        // flag is set before show, so a quick second click is also ignored.
        if (view == selectTracksButton
                && !trackDialogOpen) {
            if (TrackUtils.canShowTrackSelection(trackSelector)) {
                trackDialogOpen = true;
                TrackUtils.createTrackSelectionDialog(
                                trackSelector,
                                /* onDismissListener= */ dismissedDialog -> trackDialogOpen = false)
                        .show(getSupportFragmentManager(), /* tag= */ null);

            }
        }
    }

    /**
     * Cycles the resize mode through 0 to 4 in order and wraps 4 back to 0; from 3, one tap gives
     * 4 and the next gives 0.
     */
    public void setVideoAspectSize() {
        int mode = playerView.getResizeMode();
        if (mode == 4)
            playerView.setResizeMode(0);
        else
            playerView.setResizeMode(mode + 1);
    }

    /**
     * Listener of changes in player state.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups,
                           TrackSelectionArray trackSelections) {
        }

        @Override
        public void onPlaybackParametersChanged(com.google.android.exoplayer2.PlaybackParameters playbackParameters) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        /**
         * Playback state 4 forces the controller to show, and every state change re-checks whether
         * the track button is enabled.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == 4) {
                playerView.showController();
            }
            updateTrackSelectionButton();
        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int repeatMode) {
            player.getPlayerError();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onRepeatModeChanged(int reason) {
        }

        @Override
        public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
            // Any other error keeps the failed player, re-checks the track button and shows the
            // controller.
            if (!isBehindLiveWindow(error)) {
                updateTrackSelectionButton();
                playerView.showController();
            } else {
                // A live stream that fell behind its window starts again at the live edge.
                initializePlayer();
            }
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean isLoading) {
        }

        @Override
        public void onIsPlayingChanged(boolean shuffleModeEnabled) {
        }
    }

    /**
     * Maps a playback error to the text the PlayerView shows; the Integer in the returned pair is
     * always 0, and only the string varies.
     */
    private class ErrorMessageProvider implements com.google.android.exoplayer2.util.ErrorMessageProvider<com.google.android.exoplayer2.ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(com.google.android.exoplayer2.ExoPlaybackException e) {
            String errorString = getString(R.string.error_generic);
            // Only type 1 errors whose renderer exception is a decoder initialisation failure get
            // a specific message; every other error keeps error_generic.
            if (e.type == 1) {
                Exception cause = e.getRendererException();
                if (cause instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {
                    com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) cause;
                    // Without codec info the message names a failed decoder query, a missing
                    // secure decoder or a missing decoder for the MIME type; with codec info it
                    // names the codec that failed to instantiate.
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = getString(R.string.error_no_secure_decoder,
                                    decoderInitializationException.mimeType);
                        } else {
                            errorString = getString(R.string.error_no_decoder,
                                    decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = getString(R.string.error_instantiating_decoder,
                                decoderInitializationException.codecInfo.name);
                    }
                }
            }
            return Pair.create(0, errorString);
        }
    }
}
