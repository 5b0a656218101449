/*
 * Drives the ExoPlayer live screen and the VLC live screen through the same scenarios with keys,
 * flings, clicks and long clicks. A Live record holds one screen's view ids and two probes:
 * whether its player runs, and which stream URL it last opened. Because of that record, swipes,
 * comeBack, watch, search and rules run unchanged on either screen. Each test first stores the
 * catalogue on an empty database and only then opens the screen. Scenarios run in a set order
 * because each relies on the state the one before leaves: comeBack expects channel 1 playing after
 * swipes, and search expects the favourite that watch adds.
 */
package com.fentatra.keyiptv.activities;

import static com.fentatra.keyiptv.LiveDataAwait.idleUntil;
import static com.fentatra.keyiptv.Screens.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentatra.keyiptv.Catalogue;
import com.fentatra.keyiptv.Screens;
import com.fentatra.keyiptv.StandIn;
import com.fentatra.keyiptv.adapter.LiveAdapter;
import com.fentatra.keyiptv.adapter.LiveCatAdapter;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.mediatv.hstvappmego.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.Supplier;

/** Both live screens, driven by keys, clicks and long clicks on their lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTest {

    /** The view ids of one live screen and how to read the URL its player opened. */
    private static final class Live {
        Activity activity;
        org.robolectric.android.controller.ActivityController<?> screen;
        /**
         * For the ExoPlayer screen this is that its player field is set; for VLC it is that the
         * media player plays with its views attached.
         */
        java.util.function.BooleanSupplier running;
        /**
         * Ids of the category list, channel list and info-panel fields, filled per layout by exo()
         * or vlc().
         */
        int categories, channels, number, name, group, title, description, start;
        /**
         * The URL the player last opened, or null before any; compared with url(n).
         */
        Supplier<String> playing;

        ListView list(int id) {
            return activity.findViewById(id);
        }

        String text(int id) {
            return ((TextView) activity.findViewById(id)).getText().toString();
        }

        /**
         * Idling first lets work posted by the previous action run before the key arrives.
         */
        void key(int code) {
            shadowOf(Looper.getMainLooper()).idle();
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }

        String channelAt(int i) {
            return ((LiveAdapter) list(channels).getAdapter()).getChannel(i).getName();
        }

        String categoryAt(int i) {
            return ((LiveCatAdapter) list(categories).getAdapter()).getCategory(i).getCategoryName();
        }

        /**
         * The child at index position is that item only while the list shows its first row at the
         * top.
         */
        void click(int listId, int position) {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = list(listId);
            list.performItemClick(list.getChildAt(position), position, position);
        }

        /** A fling from the middle of the screen, up for a negative distance. */
        void fling(float dy) {
            // Worked case for dy = -300: y goes 420, 270, 120 at start, start+50 and start+100 ms,
            // an upward move; x stays at 480.
            long start = android.os.SystemClock.uptimeMillis();
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int i = 0; i < actions.length; i++) {
                activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 50 * i, actions[i], 480, 270 + dy * (i - 1) / 2, 0));
            }
        }

        /**
         * The listener is called directly, so no long-press timeout has to pass; a list with no
         * listener throws here.
         */
        void longClick(int listId, int position) {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = list(listId);
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        }
    }

    private static Live exo() {
        Live live = new Live();
        live.screen = Screens.open(LiveActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class));
        live.activity = live.screen.get();
        live.running = () -> field(live.activity, "player") != null;
        live.categories = R.id.listPackages;
        live.channels = R.id.gridChannel;
        live.number = R.id.channelNumber;
        live.name = R.id.channelName;
        live.group = R.id.channelGroup;
        live.title = R.id.epgTitle;
        live.description = R.id.epgDescription;
        live.start = R.id.epgStart;
        // The ExoPlayer URL is read from the panel's request log: the newest request under /live/,
        // with its leading slash dropped so it lines up with url(n).
        live.playing = () -> {
            java.util.List<String> asked = StandIn.panel().requests();
            for (int i = asked.size() - 1; i >= 0; i--) {
                if (asked.get(i).startsWith("/live/")) {
                    return StandIn.panel().baseUrl() + asked.get(i).substring(1);
                }
            }
            return null;
        };
        return live;
    }

    private static Live vlc() {
        Live live = new Live();
        live.screen = Screens.open(LiveActivityVlc.class, new Intent(RuntimeEnvironment.getApplication(), LiveActivityVlc.class));
        LiveActivityVlc activity = (LiveActivityVlc) live.screen.get();
        live.activity = activity;
        live.running = () -> {
            org.videolan.libvlc.MediaPlayer player = field(activity, "mediaPlayer");
            return player.isPlaying() && player.getVLCVout().areViewsAttached();
        };
        live.categories = R.id.listCategories;
        live.channels = R.id.listChannels;
        live.number = R.id.import_channel_num;
        live.name = R.id.import_channel_name;
        live.group = R.id.import_program;
        live.title = R.id.epg_title;
        live.description = R.id.epg_detail;
        live.start = R.id.epg_start;
        live.playing = () -> {
            // VLC exposes the opened media directly; null until a media is set.
            org.videolan.libvlc.Media media = ((org.videolan.libvlc.MediaPlayer) field(activity, "mediaPlayer")).getMedia();
            return media == null ? null : media.getUri().toString();
        };
        return live;
    }

    /** The screen left for home and opened again: the channel plays again. */
    private static void comeBack(Live live) {
        // Counted before stopping: on the ExoPlayer screen the logged URL already equals url(1),
        // so only a rise in this count proves a new request after resuming.
        long asked = StandIn.panel().requests().stream().filter(r -> r.startsWith("/live/")).count();
        live.screen.pause().stop();
        // Stopping the screen must stop playback.
        assertTrue(!live.running.getAsBoolean());
        live.screen.start().resume();
        idleUntil(live.running);
        assertEquals(url(1), live.playing.get());
        if (live.activity instanceof LiveActivity) {
            idleUntil(() -> StandIn.panel().requests().stream().filter(r -> r.startsWith("/live/")).count() > asked);
        }
    }

    /**
     * For example, url(2) is the base plus "live/viewer/secret/2.ts", the account that Catalogue
     * registers.
     */
    private static String url(int streamId) {
        return StandIn.panel().baseUrl() + "live/viewer/secret/" + streamId + ".ts";
    }

    /** First channel played, info panel with the decoded short EPG, zapping, and a favourite under Favorite. */
    private static void watch(Live live, boolean infoOnAutoplay) {
        // Waits for News' three channels and channel 1 playing.
        idleUntil(() -> live.list(live.channels).getCount() == 3 && url(1).equals(live.playing.get()));
        assertEquals("Favorite", live.categoryAt(0));
        assertEquals("News", live.categoryAt(1));
        assertEquals("World News", live.channelAt(0));
        // Where autoplay leaves the info panel empty, a zap up and back down returns to channel 1
        // and fills the panel.
        if (!infoOnAutoplay) {
            live.key(KeyEvent.KEYCODE_DPAD_UP);
            live.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        idleUntil(() -> live.text(live.title).equals("Programme 1.0"));
        assertEquals("001", live.text(live.number));
        assertEquals("World News", live.text(live.name));
        assertEquals("News", live.text(live.group));
        assertEquals("About programme 1.0", live.text(live.description));
        // The same instant is formatted as HH:mm in the JVM's default time zone, so the check
        // holds in any zone.
        assertEquals(new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(1765526400000L)), live.text(live.start));
        Screens.screenshot(live.activity, live.activity.getClass().getSimpleName());

        live.key(KeyEvent.KEYCODE_DPAD_DOWN);  // wraps to the last channel
        idleUntil(() -> url(3).equals(live.playing.get()));
        live.key(KeyEvent.KEYCODE_DPAD_UP);  // and back round to the first
        idleUntil(() -> url(1).equals(live.playing.get()));

        // Centre shows the channel list again, the precondition for the long click below.
        live.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, live.list(live.channels).getVisibility());
        // Position 1 becomes a favourite, so the Favorite category then lists exactly that one
        // channel.
        live.longClick(live.channels, 1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_favorite).performClick();
        live.click(live.categories, 0);
        idleUntil(() -> live.list(live.channels).getCount() == 1);
        assertEquals("City News", live.channelAt(0));
    }

    /** A fling up plays the next channel and a fling down the one before. */
    private static void swipes(Live live) {
        idleUntil(() -> live.list(live.channels).getCount() == 3 && url(1).equals(live.playing.get()));
        // A fling of -300 runs from y 420 up to y 120.
        live.fling(-300);  // up: the next channel
        idleUntil(() -> url(2).equals(live.playing.get()));
        // Down: back to the channel before.
        live.fling(300);
        idleUntil(() -> url(1).equals(live.playing.get()));
    }

    @Test
    public void exoPlayerScreenPlaysZapsAndKeepsFavourites() {
        Catalogue.store();
        Live live = exo();
        swipes(live);
        comeBack(live);
        watch(live, true);
        search(live);
        com.google.android.exoplayer2.ui.PlayerView player = live.activity.findViewById(R.id.player_view);
        // ExoPlayer has five resize modes and the button steps through them cyclically: mode 4
        // goes to 0.
        int mode = player.getResizeMode();
        live.activity.findViewById(R.id.aspect_ratio).performClick();
        assertEquals((mode + 1) % 5, player.getResizeMode());
        assertTrue(!live.activity.findViewById(R.id.select_tracks_button).isEnabled());  // no tracks to choose here
    }

    /** Search by name, clear the box, play a match with its own EPG; back closes search, menu, screen. */
    private static void search(Live live) {
        live.key(KeyEvent.KEYCODE_ENTER);
        shadowOf(Looper.getMainLooper()).idle();
        live.activity.findViewById(R.id.btn_search).performClick();
        // Each layout names its search box differently.
        androidx.appcompat.widget.SearchView search = live.activity.findViewById(
                live.activity instanceof LiveActivity ? R.id.search_keyword : R.id.radios_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Two channel names begin with "Sport".
        search.setQuery("Sport", true);
        idleUntil(() -> live.list(live.channels).getCount() == 2 && live.channelAt(0).startsWith("Sport"));
        search.setQuery("", false);  // the box cleared: Favorite again
        idleUntil(() -> live.list(live.channels).getCount() == 1 && live.channelAt(0).equals("City News"));
        search.setQuery("Morning", true);
        idleUntil(() -> live.list(live.channels).getCount() == 1 && live.channelAt(0).equals("Morning News"));
        // Clicking a search result plays it and closes search.
        live.click(live.channels, 0);
        idleUntil(() -> url(3).equals(live.playing.get()));
        assertEquals(View.GONE, search.getVisibility());
        idleUntil(() -> live.text(live.title).equals("Programme 3.0"));  // its own EPG, not News' first
        live.key(KeyEvent.KEYCODE_ENTER);
        live.activity.findViewById(R.id.btn_search).performClick();
        // Back steps out one layer at a time: search, then the channel list, then the screen
        // itself.
        live.key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, search.getVisibility());
        assertTrue(live.list(live.channels).isShown());
        live.key(KeyEvent.KEYCODE_BACK);
        assertTrue(!live.list(live.channels).isShown() && !live.activity.isFinishing());
        live.key(KeyEvent.KEYCODE_BACK);
        assertTrue(live.activity.isFinishing());
    }

    @Test
    public void vlcScreenPlaysZapsAndKeepsFavourites() {
        Catalogue.store();
        Live live = vlc();
        swipes(live);
        comeBack(live);
        watch(live, false);
        search(live);
    }

    /**
     * Idling lets the dialog opened by the last action be shown before it is fetched.
     */
    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * A null confirm is for the enter-password dialog, which has only one field.
     */
    private static void type(AlertDialog dialog, String password, String confirm, int button) {
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        if (confirm != null) {
            ((EditText) dialog.findViewById(R.id.confirm_password)).setText(confirm);
        }
        dialog.findViewById(button).performClick();
    }

    private static void popup(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /** Number entry, the parental password, locks, and category moves kept by the next activation. */
    private static void rules(Live live) {
        idleUntil(() -> live.list(live.channels).getCount() == 3 && live.playing.get() != null);
        // A digit both shows the number typed so far and plays that channel.
        live.key(KeyEvent.KEYCODE_2);
        assertEquals("2", live.text(R.id.search_key));
        idleUntil(() -> url(2).equals(live.playing.get()));
        for (int i = 0; i < 11; i++) {  // each number past the list starts again
            live.key(KeyEvent.KEYCODE_9);
        }
        assertEquals("No exist data", live.text(R.id.search_key));
        live.key(KeyEvent.KEYCODE_DPAD_UP);  // a zap ends the number entry
        assertEquals(View.GONE, live.activity.findViewById(R.id.search_key).getVisibility());
        live.key(KeyEvent.KEYCODE_1);
        idleUntil(() -> url(1).equals(live.playing.get()));

        // With no parental password saved, the lock button opens the create-password dialog
        // instead of locking.
        live.longClick(live.channels, 2);
        popup(R.id.btn_lock);  // no password yet: create one first
        AlertDialog create = dialog();
        // Each bad entry is checked against the app's own string, looked up by resource name:
        // empty, too short, not matching.
        String[][] tries = {{"", "", "pass_not_empty"}, {"abc", "abc", "pass_only_5_digits"}, {"abcde", "abcdf", "pass_must_be_same"}};
        for (String[] t : tries) {
            type(create, t[0], t[1], R.id.save_password);
            int id = live.activity.getResources().getIdentifier(t[2], "string", live.activity.getPackageName());
            assertEquals(live.activity.getString(id), ShadowToast.getTextOfLatestToast());
        }
        type(create, "abcde", "abcde", R.id.save_password);
        assertEquals("abcde", AppPreferences.getString("user_password"));
        // Now that a password exists, the same button locks channel 3.
        live.longClick(live.channels, 2);
        popup(R.id.btn_lock);
        assertTrue(((LiveAdapter) live.list(live.channels).getAdapter()).getChannel(2).isLocked());
        // A locked channel asks for the password first: a wrong entry shows a toast, the right one
        // plays it.
        live.click(live.channels, 2);
        type(dialog(), "wrong", null, R.id.enter_password);
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        live.click(live.channels, 2);
        type(dialog(), "abcde", null, R.id.enter_password);
        idleUntil(() -> url(3).equals(live.playing.get()));

        live.longClick(live.categories, 2);  // Sports moves above News
        popup(R.id.button_up);
        assertEquals("Sports", live.categoryAt(1));
        popup(R.id.btn_lock);  // the moved category is locked, not the one now in its old place
        LiveCatAdapter listed = (LiveCatAdapter) live.list(live.categories).getAdapter();
        assertTrue(listed.getCategory(1).isLocked() && !listed.getCategory(2).isLocked());
        live.longClick(live.categories, 3);  // Kids is locked
        popup(R.id.btn_lock);
        // A locked category also asks for the password before listing its channels.
        live.click(live.categories, 3);
        assertTrue(dialog().isShowing());

        Catalogue.activate();  // a new activation keeps the order and the lock
        // Only the live-category provider is given, since creating LiveCatViewModel reaches no
        // other provider.
        com.fentatra.keyiptv.database.livecat.LiveCatViewModel categories =
                new com.fentatra.keyiptv.viewmodel.ViewModelFactory(null, () -> com.fentatra.keyiptv.database.AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getLiveCatDao(),
                        null, null, null, null, null).create(com.fentatra.keyiptv.database.livecat.LiveCatViewModel.class);
        // await ignores a value the LiveData already holds and waits for the next delivery.
        categories.load();
        java.util.List<com.fentatra.keyiptv.model.Category> stored = com.fentatra.keyiptv.LiveDataAwait.await(categories.getCategories());
        // After reactivation, Sports stays above News and Kids stays locked.
        assertEquals("Sports", stored.get(1).getCategoryName());
        assertEquals("News", stored.get(2).getCategoryName());
        assertTrue(stored.get(3).isLocked());
    }

    @Test
    public void exoPlayerScreenRules() {
        // Every test starts from an empty database, so locks, favourites and moves made by another
        // test do not carry over.
        Catalogue.store();
        rules(exo());
    }

    @Test
    public void vlcScreenRules() {
        Catalogue.store();
        rules(vlc());
    }
}
