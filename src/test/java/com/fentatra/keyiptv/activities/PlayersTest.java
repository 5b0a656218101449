/*
 * Opens the ExoPlayer-based VodActivity and the VLC-based VodVlcActivity with intents built by
 * play(), then checks which URL each player requests or is handed and how the controls move
 * playback. setUp stores a username and password that the player screens place into movie paths,
 * so a "movie" link of "101.mp4" becomes movie/viewer/secret/101.mp4 under the panel's base URL.
 * Controls are pressed through click(), and private players are read with Screens.field. The VLC
 * tests drive the MediaPlayer by hand, through setTime, setLength and fire.
 */
package com.fentatra.keyiptv.activities;

import static com.fentatra.keyiptv.LiveDataAwait.idleUntil;
import static com.fentatra.keyiptv.Screens.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentatra.keyiptv.Screens;
import com.fentatra.keyiptv.StandIn;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.mediatv.hstvappmego.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.MediaPlayer;

import java.time.Duration;

/** The movie and catch-up players, opened with the intents MovieDetailsActivity and OnDemandFragment send. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayersTest {
    /**
     * The panel's base URL, to which paths such as "movie/direct/112.mp4" are appended directly.
     * It is read again in setUp for each test.
     */
    private String base;

    @Before
    public void setUp() {
        base = StandIn.panel().baseUrl();
        AppPreferences.putString("username", "viewer");
        AppPreferences.putString("password", "secret");
    }

    /**
     * Builds the intent a player screen reads. "movie" picks movie or catch-up handling ("movie"
     * or "onDemand"), "link" is either a bare file name or a full URL, and the name and poster
     * image are fixed.
     */
    private static Intent play(Class<?> player, String movie, String link) {
        return new Intent(RuntimeEnvironment.getApplication(), player).putExtra("movie", movie)
                .putExtra("name", "Harbor Run").putExtra("image", StandIn.panel().baseUrl() + "img/poster.png").putExtra("link", link);
    }

    /**
     * Drains queued main-looper work before the click so that the screen reflects the previous
     * step when the button is pressed.
     */
    private static void click(android.app.Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    @Test
    public void exoPlayerAsksThePanelForTheMovieOrTheCatchUpLink() {
        // A bare file name is expanded with the stored credentials into
        // movie/viewer/secret/101.mp4.
        org.robolectric.android.controller.ActivityController<VodActivity> screen = Screens.open(VodActivity.class, play(VodActivity.class, "movie", "101.mp4"));
        VodActivity movie = screen.get();
        idleUntil(() -> StandIn.panel().requests().contains("/movie/viewer/secret/101.mp4"));
        screen.pause().stop().start().resume();  // left for home and opened again: the movie plays again
        // Reopening has to request the same file a second time, so the count of identical requests
        // reaches 2.
        idleUntil(() -> StandIn.panel().requests().stream().filter("/movie/viewer/secret/101.mp4"::equals).count() == 2);
        assertEquals("Harbor Run", ((TextView) movie.findViewById(R.id.md_movie_name)).getText().toString());
        // no decoder here: the error provider's text is what the player shows
        TextView error = movie.findViewById(R.id.exo_error_message);
        idleUntil(() -> error.getText().toString().equals(movie.getString(R.string.error_generic)));
        assertFalse(movie.findViewById(R.id.track_selector).isEnabled());
        PlayerView view = movie.findViewById(R.id.player_view);
        // Each tap toggles the resize mode: the first tap sets 4, AspectRatioFrameLayout's zoom
        // mode, and the second returns to 0, its fit mode.
        click(movie, R.id.aspect_ratio);
        assertEquals(4, view.getResizeMode());
        click(movie, R.id.aspect_ratio);
        assertEquals(0, view.getResizeMode());

        // The private player is read so that positions can be compared in milliseconds.
        SimpleExoPlayer player = field(movie, "player");
        long at = player.getCurrentPosition();
        // A movie steps forward 10 seconds: at + 10000.
        click(movie, R.id.exo_ffwd);
        assertEquals(at + 10000, player.getCurrentPosition());
        click(movie, R.id.exo_rew);  // the duration is not known, so no rewind
        assertEquals(at + 10000, player.getCurrentPosition());

        // A full timeshift URL is requested as given, not rebuilt from the credentials.
        String catchUp = base + "timeshift/viewer/secret/1200/2026-12-11:10-00/1.m3u8";
        VodActivity onDemand = Screens.open(VodActivity.class, play(VodActivity.class, "onDemand", catchUp)).get();
        idleUntil(() -> StandIn.panel().requests().contains("/timeshift/viewer/secret/1200/2026-12-11:10-00/1.m3u8"));
        SimpleExoPlayer catchUpPlayer = field(onDemand, "player");
        long from = catchUpPlayer.getCurrentPosition();
        click(onDemand, R.id.exo_ffwd);
        // Catch-up steps two minutes instead of ten seconds: from + 120000.
        assertEquals(from + 120000, catchUpPlayer.getCurrentPosition());

        // A full movie URL is requested unchanged, even when its path carries no credentials.
        Screens.open(VodActivity.class, play(VodActivity.class, "movie", base + "movie/direct/112.mp4"));
        idleUntil(() -> StandIn.panel().requests().contains("/movie/direct/112.mp4"));
    }

    @Test
    public void vlcPlayerIsHandedTheMovieOrTheCatchUpLink() {
        // VLC gets the same expanded movie URL, read back from the media's URI rather than from
        // the panel's requests.
        VodVlcActivity movie = Screens.open(VodVlcActivity.class, play(VodVlcActivity.class, "movie", "101.mp4")).get();
        MediaPlayer player = field(movie, "mediaPlayer");
        assertEquals(base + "movie/viewer/secret/101.mp4", player.getMedia().getUri().toString());
        String catchUp = base + "timeshift/viewer/secret/1200/2026-12-11:10-00/1.m3u8";
        VodVlcActivity onDemand = Screens.open(VodVlcActivity.class, play(VodVlcActivity.class, "onDemand", catchUp)).get();
        MediaPlayer catchUpPlayer = field(onDemand, "mediaPlayer");
        assertEquals(catchUp, catchUpPlayer.getMedia().getUri().toString());
        // After this event the catch-up duration reads 20.00.00 in hours.minutes.seconds, the
        // 20-hour span whose bound is tested at the end of the next test.
        catchUpPlayer.fire(new MediaPlayer.Event(267, 0, true));
        assertEquals("20.00.00", ((TextView) onDemand.findViewById(R.id.txt_duration)).getText().toString());
    }

    @Test
    public void vlcControlsStepsBoundsBufferingAndErrors() {
        org.robolectric.android.controller.ActivityController<VodVlcActivity> screen = Screens.open(VodVlcActivity.class, play(VodVlcActivity.class, "movie", "101.mp4"));
        VodVlcActivity movie = screen.get();
        MediaPlayer player = field(movie, "mediaPlayer");
        // Stopping the screen detaches the video views from VLC's output.
        screen.pause().stop();
        assertFalse(player.getVLCVout().areViewsAttached());
        screen.start().resume();  // opened again: the video has its surface back
        assertTrue(player.isPlaying() && player.getVLCVout().areViewsAttached());
        View pause = movie.findViewById(R.id.exo_pause);
        View play = movie.findViewById(R.id.exo_play);
        // Pause stops playback and swaps the buttons so only play shows, and play reverses both.
        click(movie, R.id.exo_pause);
        assertTrue(!player.isPlaying() && pause.getVisibility() == View.GONE && play.getVisibility() == View.VISIBLE);
        click(movie, R.id.exo_play);
        assertTrue(player.isPlaying() && pause.getVisibility() == View.VISIBLE && play.getVisibility() == View.GONE);

        // With a length of 600000 ms and a time of 60000 ms, the event sets the seek bar's max and
        // progress in milliseconds and the labels to 00.01.00 and 00.10.00.
        player.setLength(600000);
        player.setTime(60000);
        player.fire(new MediaPlayer.Event(267, 0, true));  // the time moved
        SeekBar seek = movie.findViewById(R.id.seek_bar);
        assertEquals(600000, seek.getMax());
        assertEquals(60000, seek.getProgress());
        assertEquals("00.01.00", ((TextView) movie.findViewById(R.id.txt_position)).getText().toString());
        assertEquals("00.10.00", ((TextView) movie.findViewById(R.id.txt_duration)).getText().toString());
        // Steps are 10000 ms: forward takes 60000 to 70000, and rewind brings it back.
        click(movie, R.id.exo_ffwd);
        assertEquals(70000, player.getTime());
        click(movie, R.id.exo_rew);
        assertEquals(60000, player.getTime());
        // 595000 + 10000 = 605000 would pass the 600000 length, so forward is refused and the time
        // stays.
        player.setTime(595000);
        click(movie, R.id.exo_ffwd);  // would pass the end
        assertEquals(595000, player.getTime());
        // The rewind from 595000 is refused even though 585000 is above zero, because the new
        // length of 8000 is shorter than one step.
        player.setLength(8000);
        click(movie, R.id.exo_rew);  // shorter than a step
        assertEquals(595000, player.getTime());

        View spinner = movie.findViewById(R.id.loading_progress);
        // Buffering below 100 percent shows the spinner and pauses playback, and 100 hides the
        // spinner and resumes.
        player.fire(new MediaPlayer.Event(MediaPlayer.Event.Buffering, 40, false));
        assertTrue(spinner.getVisibility() == View.VISIBLE && !player.isPlaying());
        player.fire(new MediaPlayer.Event(MediaPlayer.Event.Buffering, 100, false));
        assertTrue(spinner.getVisibility() == View.GONE && player.isPlaying());

        View controls = movie.findViewById(R.id.controls_layout);
        // Nine idle seconds let the controls hide, and a D-pad left press brings them back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.GONE, controls.getVisibility());
        movie.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(View.VISIBLE, controls.getVisibility());

        player.fire(new MediaPlayer.Event(MediaPlayer.Event.EncounteredError, 0, false));
        assertFalse(player.isPlaying());
        assertEquals("Play error\uff01", ShadowToast.getTextOfLatestToast());

        VodVlcActivity onDemand = Screens.open(VodVlcActivity.class, play(VodVlcActivity.class, "onDemand", base + "timeshift/x.m3u8")).get();
        MediaPlayer catchUp = field(onDemand, "mediaPlayer");
        // Catch-up steps are 120000 ms: 600000 goes to 720000 and back.
        catchUp.setTime(600000);
        click(onDemand, R.id.exo_ffwd);
        assertEquals(720000, catchUp.getTime());
        click(onDemand, R.id.exo_rew);
        assertEquals(600000, catchUp.getTime());
        // 71950000 + 120000 = 72070000 passes 72000000, which is 20 hours, so the forward step is
        // refused.
        catchUp.setTime(71950000);
        click(onDemand, R.id.exo_ffwd);  // would pass the 20 hours
        assertEquals(71950000, catchUp.getTime());
    }
}
