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

import c.b.a.j;
import c.b.a.r.e_2;
import c.c.a.a.h1.m;
import c.c.a.a.h1.r;
import c.c.a.a.i1.e0;
import c.c.a.a.i1.u;
import c.c.a.a.k1.d_2;
import c.c.a.a.k1.k;
import c.c.a.a.l1.n;
import c.c.a.a.m1.l;
import c.c.a.a.m1.m0;
import c.c.a.a.o0;
import c.c.a.a.v0;
import c.c.a.a.x0;
import c.c.a.a.y0;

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

/**
 * Plays one stream picked by intent extras; the player is built fresh by initializePlayer and torn
 * down by releasePlayer, with track choices carried across in trackSelectorParameters.
 */
public class VodActivity extends BaseActivity {

    /**
     * One cookie store shared by every instance, so it is installed as the process default only
     * once.
     */
    private static final CookieManager cookieManager = new CookieManager();

    n.a_2 mediaSourceFactory;

    private u mediaSource;

    private String movieName, imageUrl, streamLink, movieType;

    private d_2 trackSelector;
    private x0 player;

    private boolean trackDialogOpen;
    private d_2.d_3 trackSelectorParameters;

    PlayerView playerView;
    Button btnPause;
    ImageView imageBackground;
    TextView movieNameTxtView;
    Button selectTracksButton;

    static {
        // Cookies are kept only when set by the server that was requested, not by third-party
        // hosts.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Builds the media source for the given URI.
     */
    private u createMediaSource2(Uri uri) {

        // A download request recorded for this URI takes priority, so the download tracker's data
        // is used in place of picking a streaming type.
        QuickPlayerApp application = (QuickPlayerApp) getApplication();
        r downloadRequest = application.getDownloadTracker().getDownloadRequest(uri);
        if (downloadRequest != null) {
            return m.a(downloadRequest, mediaSourceFactory);
        }

        // 0: DASH, 1: SmoothStreaming, 2: HLS, 3: other
        int type = m0.a(uri);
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
            case 3:
                return new c.c.a.a.i1.x.a_2(
                        mediaSourceFactory)
                        .a(uri);
            // Only reachable if the type codes returned by m0.a grow beyond the four handled here.
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * True only when the error's type field is 0 and an instance of c.c.a.a.i1.m appears somewhere
     * in the cause chain; the chain is walked until a null cause.
     */
    private static boolean isBehindLiveWindow(c.c.a.a.x e) {
        if (e.b != 0) {
            return false;
        }
        Throwable cause = e.b();
        while (cause != null) {
            if (cause instanceof c.c.a.a.i1.m) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    private n.a_2 createSharedFactory() {
        return QuickPlayerApp.getInstance()
                .buildDataSourceFactory();
    }

    /**
     * Each field changes only when its key is present, so a missing extra keeps the earlier value,
     * which is null on a first launch.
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
        // Playback starts as soon as the extras are read, so movieType and streamLink must already
        // be set here.
        initializePlayer();
    }

    private void initializePlayer() {
        // Drops any previous player first; track choices are saved before it goes, so a rebuilt
        // player keeps them.
        releasePlayer();
        if (player == null) {
            Uri uri;
            // "onDemand" links are played as given; every other type goes through UrlBuilder with
            // the type and link.
            if (movieType.equals("onDemand")) {
                uri = Uri.parse(streamLink);
            } else {
                uri = Uri.parse(UrlBuilder.buildUrl(movieType, streamLink));
            }
            uri.toString();
            // Replaces any factory set in onCreate, so every source built below uses this one.
            mediaSourceFactory = new c.c.a.a.l1.u(this, m0.a(this, "keyiptv"));
            c.c.a.a.k1.b_2.d_2 trackSelectionFactory = new c.c.a.a.k1.b_2.d_2();
            v0 renderersFactory = ((QuickPlayerApp) getApplication()).buildRenderersFactory(true);
            trackSelector = new d_2(trackSelectionFactory);
            // Reapplies the saved or default parameters, so the track choices persist across
            // player rebuilds.
            trackSelector.a(trackSelectorParameters);
            player = c.c.a.a.z.a(this, renderersFactory, trackSelector);
            player.a(new PlayerEventListener());
            player.a(true);
            playerView.setPlayer(player);
            playerView.setErrorMessageProvider(new ErrorMessageProvider());
            playerView.setKeepScreenOn(true);
            playerView.setResizeMode(3);
            player.c(1);
            // The source is built after the factory is assigned, because createMediaSource2 reads
            // mediaSourceFactory.
            mediaSource = createMediaSource2(uri);
            player.a(mediaSource);
            playerView.d();
            btnPause.requestFocus();
            movieNameTxtView.setText(movieName);
            // Any exception raised while starting the background image load is swallowed, so a bad
            // image URL never stops playback.
            try {
                e_2 options = new e_2().b().b(R.drawable.no_image).a(R.drawable.no_image);
                j<Drawable> request = c.b.a.c_2.a(this).a(imageUrl);
                request.a(options);
                request.a(imageBackground);
            } catch (Exception e) {
            }
            updateTrackSelectionButton();
        }
    }

    /**
     * After this, player, mediaSource and trackSelector are all null, which both initializePlayer
     * and the track button depend on.
     */
    private void releasePlayer() {
        if (player != null) {
            saveTrackSelectorParameters();
            player.z();
            player = null;
            mediaSource = null;
            trackSelector = null;
        }
    }

    private void updateTrackSelectionButton() {
        // Kept disabled whenever there is no player, so the dialog is never offered without a
        // track selector.
        selectTracksButton.setEnabled(player != null && TrackUtils.canShowTrackSelection(trackSelector));
    }

    private void saveTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.d();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key press shows the controller before the event is dispatched; the player view only
        // gets the key if the activity did not consume it.
        playerView.d();
        return super.dispatchKeyEvent(event) || playerView.a(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);
        d.c.a_2.a(this);
        ButterKnife.bind(
                this
        );

        // Default parameters until a player has saved its own.
        trackSelectorParameters = new d_2.e_2().a();


        if (getPackageName().contains("edi"))
            mediaSourceFactory = createSharedFactory();

        // The check avoids resetting the process-wide default when it is already this manager.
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
        // On API 23 and lower the player is released in onPause; higher levels do it in onStop
        // instead, so each runs exactly once per cycle.
        if (m0.a <= 23) {
            if (playerView != null)
                playerView.b();
            releasePlayer();
        }
    }

    public void onRewClicked() {
        if (movieType.equals("onDemand")) {
            // Skips the rewind when the value from player.d() is 2 minutes or less; on-demand
            // steps are 120000 ms and others 10000 ms.
            if (player.d() <= 120000) {
                return;
            }
            player.a(player.getCurrentPosition() - 120000);
        } else {
            if (player.d() <= 10000) {
                return;
            }
            player.a(player.getCurrentPosition() - 10000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (m0.a > 23) {
            if (playerView != null)
                playerView.c();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (m0.a > 23) {
            if (playerView != null)
                playerView.b();
            releasePlayer();
        }
    }

    /**
     * No upper bound is checked here; the step is 120000 ms for on-demand and 10000 ms otherwise.
     */
    public void onffwdClicked() {
        if (movieType.equals("onDemand")) {
            player.a(player.getCurrentPosition() + 120000);
        } else {
            player.a(player.getCurrentPosition() + 10000);
        }
    }

    public void setSelectTracksButtonClick(View view) {
        // trackDialogOpen blocks a second dialog until the dismiss listener clears it.
        if (view == selectTracksButton
                && !trackDialogOpen) {
            if (TrackUtils.canShowTrackSelection(trackSelector)) {
                trackDialogOpen = true;
                TrackUtils.createTrackSelectionDialog(
                                trackSelector,
                                /* onDismissListener= */ dismissedDialog -> trackDialogOpen = false)
                        .a(h(), /* tag= */ null);

            }
        }
    }

    /**
     * Steps the resize mode 0, 1, 2, 3, 4 and then wraps back to 0.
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
    private class PlayerEventListener implements o0.b_2 {

        @Override
        public void a(y0 timeline, Object manifest, int reason) {
        }

        @Override
        public void a(e0 trackGroups,
                           k trackSelections) {
        }

        @Override
        public void a(c.c.a.a.m0 playbackParameters) {
        }

        @Override
        public void a(boolean isLoading) {
        }

        @Override
        public void a(boolean playWhenReady, int playbackState) {
            // State 4 shows the controller so the user can act once playback reaches that state.
            if (playbackState == 4) {
                playerView.d();
            }
            updateTrackSelectionButton();
        }

        @Override
        public void a() {
        }

        @Override
        public void c(int repeatMode) {
            player.i();
        }

        @Override
        public void a(int reason) {

        }

        @Override
        public void b(int reason) {
        }

        @Override
        public void a(c.c.a.a.x error) {
            // The controller and track button are refreshed only for errors that
            // isBehindLiveWindow rejects.
            if (!isBehindLiveWindow(error)) {
                updateTrackSelectionButton();
                playerView.d();
            }
        }

        @Override
        public void b(boolean isLoading) {
        }

        @Override
        public void c(boolean shuffleModeEnabled) {
        }
    }

    private class ErrorMessageProvider implements l<c.c.a.a.x> {

        @Override
        public Pair<Integer, String> a(c.c.a.a.x e) {
            String errorString = getString(R.string.error_generic);
            // A decoder-specific message is built only for error type 1 with a decoder
            // initialization cause; everything else keeps the generic text.
            if (e.b == 1) {
                Exception cause = e.a();
                if (cause instanceof c.c.a.a.f1.b_2.a_2) {
                    c.c.a.a.f1.b_2.a_2 decoderInitializationException = (c.c.a.a.f1.b_2.a_2) cause;
                    // With no decoder name, the text reports a query failure, a missing secure
                    // decoder, or a missing decoder, in that order of checks.
                    if (decoderInitializationException.d == null) {
                        if (decoderInitializationException.getCause() instanceof c.c.a.a.f1.d_2.c_2) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.c_4) {
                            errorString = getString(R.string.error_no_secure_decoder,
                                    decoderInitializationException.b);
                        } else {
                            errorString = getString(R.string.error_no_decoder,
                                    decoderInitializationException.b);
                        }
                    } else {
                        errorString = getString(R.string.error_instantiating_decoder,
                                decoderInitializationException.d);
                    }
                }
            }
            return Pair.create(0, errorString);
        }
    }
}
