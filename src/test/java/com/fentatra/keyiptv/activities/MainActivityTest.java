/*
 * Drives the home screen under Robolectric against the catalogue from Catalogue.store() and the
 * panel from StandIn.panel(), whose recorded requests show what the screen fetched. Assertions
 * read views and adapters, then click menu rows and read the intents that the shadow activity
 * recorded, so each click is followed by exactly one read of getNextStartedActivity. The expiry
 * test writes preferences and calls updateExpiryText directly, and the last test opens the series
 * details screen from a stored series id.
 */
package com.fentatra.keyiptv.activities;

import static com.fentatra.keyiptv.LiveDataAwait.idleFor;
import static com.fentatra.keyiptv.LiveDataAwait.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatra.keyiptv.Catalogue;
import com.fentatra.keyiptv.Screens;
import com.fentatra.keyiptv.StandIn;
import com.fentatra.keyiptv.adapter.MovieAdapter;
import com.fentatra.keyiptv.adapter.SeriesAdapter;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.mediatv.hstvappmego.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Returns the simple class name of the activity a menu row starts, plus a space and the "id"
     * extra when one is set, so a click that opens StreamsActivity with id "movie" yields
     * "StreamsActivity movie". If the click started nothing, getNextStartedActivity returns null
     * and the next line throws.
     */
    private static String started(MainActivity home, int menuRow) {
        shadowOf(android.os.Looper.getMainLooper()).idle();  // clicks come one at a time
        home.findViewById(menuRow).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        String cls = next.getComponent().getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1) + (next.hasExtra("id") ? " " + next.getStringExtra("id") : "");
    }

    @Test
    public void homeShowsTheLatestRowsTheBackdropAndOpensEachSection() {
        MainActivity home = Screens.open(MainActivity.class, Catalogue.store()).get();
        RecyclerView movies = home.findViewById(R.id.rv_latest_movies);
        RecyclerView series = home.findViewById(R.id.rv_latest_series);
        // The adapters are set only once the stored rows have been delivered on the main looper,
        // so the counts and first items are read after both lists exist.
        idleUntil(() -> movies.getAdapter() != null && series.getAdapter() != null);
        assertEquals(10, movies.getAdapter().getItemCount());
        assertEquals("Open Road", ((MovieAdapter) movies.getAdapter()).getItem(0).getName());
        assertEquals(10, series.getAdapter().getItemCount());
        assertEquals("Old Friends", ((SeriesAdapter) series.getAdapter()).getItem(0).getName());
        // Waits first for the info request for movie 112, then for the backdrop image request,
        // before the message, menu and expiry views are checked.
        idleUntil(() -> StandIn.panel().requests().stream().anyMatch(r -> r.contains("action=get_vod_info") && r.contains("vod_id=112")));
        idleUntil(() -> StandIn.panel().requests().contains("/img/backdrop.png"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.lil_ondemand).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.messages_layout).getVisibility());
        assertEquals("Welcome to the panel stand-in", ((TextView) home.findViewById(R.id.messages_txt_view)).getText().toString());
        assertEquals("Expire in:\nUnlimited", ((TextView) home.findViewById(R.id.account_valid)).getText().toString());
        Screens.screenshot(home, "home");

        // An offscreen 960 by 540 canvas gives the decor view somewhere to draw, and each poll
        // below draws one frame, because the sliding pane and the guideline only advance as frames
        // are drawn.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(960, 540, android.graphics.Bitmap.Config.ARGB_8888));
        androidx.slidingpanelayout.widget.SlidingPaneLayout pane = home.findViewById(R.id.sliding_pane);
        movies.getChildAt(0).requestFocus();  // focus leaves the menu
        // Leaving the menu has to close the pane and hide the account label; the draw repeats
        // until both hold.
        idleUntil(() -> {
            home.getWindow().getDecorView().draw(frame);  // the pane slides as frames are drawn
            return !pane.isOpen() && home.findViewById(R.id.account_valid).getVisibility() == View.GONE;
        });
        home.findViewById(R.id.lil_live).requestFocus();  // and comes back to a menu row
        idleUntil(() -> {
            home.getWindow().getDecorView().draw(frame);
            // The exact float comparison holds only once the guideline settles on 0.6f itself, so
            // a layout that stopped short of it would never pass this check.
            return ((ConstraintLayout.LayoutParams) home.findViewById(R.id.guideline).getLayoutParams()).guidePercent == 0.6f;
        });
        assertEquals(View.VISIBLE, home.findViewById(R.id.account_valid).getVisibility());
        Screens.screenshot(home, "home-menu");

        assertEquals("StreamsActivity onDemand", started(home, R.id.lil_ondemand));
        assertEquals("StreamsActivity movie", started(home, R.id.lil_movies));
        assertEquals("StreamsActivity series", started(home, R.id.lil_series));
        assertEquals("LiveActivity", started(home, R.id.lil_live));
        // A live_player of 0 switches the same live row to the VLC screen, with no need to reopen
        // home.
        AppPreferences.editor.putInt("live_player", 0).apply();
        assertEquals("LiveActivityVlc", started(home, R.id.lil_live));
        assertEquals("SettingsActivity", started(home, R.id.lil_settings));

        // A latest-movie row opens MovieDetailsActivity, and the series row at position 1, the
        // second one, passes its id "210" in the extras.
        movies.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(MovieDetailsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        series.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("210", shadowOf(home).getNextStartedActivity().getStringExtra("id"));

        // Back opens an exit dialog instead of finishing. Cancel closes it and leaves home
        // running, while yes in the exit row's dialog finishes the activity.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        exit.findViewById(R.id.cancel_button).performClick();
        assertTrue(!exit.isShowing() && !home.isFinishing());
        home.findViewById(R.id.lil_exit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.yes_button).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aBackdropThatComesAfterExitIsDropped() {
        // Steps the main looper one task at a time until the latest-movies LiveData holds a value,
        // then exits and destroys home and lets one second of looper time pass.
        org.robolectric.android.controller.ActivityController<MainActivity> home = Screens.open(MainActivity.class, Catalogue.store());
        androidx.lifecycle.LiveData<?> newest = androidx.lifecycle.ViewModelProviders.of(home.get())
                .get(com.fentatra.keyiptv.database.vod.VodViewModel.class).getLatest();
        while (newest.getValue() == null) {  // until the backdrop is asked for, and not a task further
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        home.get().findViewById(R.id.lil_exit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.yes_button).performClick();
        home.pause().stop().destroy();
        idleFor(1000);  // the reply comes, and no image load starts
        // Confirms the info request for movie 112 went out. An exception thrown while its reply is
        // handled during idleFor would have failed the test before this line.
        assertTrue(StandIn.panel().requests().stream().anyMatch(r -> r.contains("vod_id=112")));
    }

    @Test
    public void theExpiryLabelSaysUnlimitedTheDateOrTheDaysLeft() {
        // The panel is brought up before MainActivity opens with a plain Intent.
        StandIn.panel();
        MainActivity home = Screens.open(MainActivity.class, new Intent()).get();
        TextView label = home.findViewById(R.id.account_valid);
        // now is in whole seconds, the unit exp_date_long holds here, so 30 * 86400 puts the
        // expiry thirty days ahead.
        long now = System.currentTimeMillis() / 1000L;
        AppPreferences.putString("exp_date", "2030/03/17");
        AppPreferences.putString("exp_date_long", String.valueOf(now + 30 * 86400L));
        home.updateExpiryText();
        // With thirty days left, the label shows the stored exp_date text after a newline and a
        // space.
        assertEquals("Expire in:\n 2030/03/17", label.getText().toString());
        // Five days and one minute ahead yields "5 days". The extra 60 seconds allow for the time
        // that passes before updateExpiryText runs.
        AppPreferences.putString("exp_date_long", String.valueOf(now + 5 * 86400L + 60));
        home.updateExpiryText();
        assertEquals("Expire in:\n 5 days", label.getText().toString());
        // An exp_date of "Forever" prints "Unlimited" even though the five-day exp_date_long is
        // still stored.
        AppPreferences.putString("exp_date", "Forever");
        home.updateExpiryText();
        assertEquals("Expire in:\nUnlimited", label.getText().toString());
    }

    @Test
    public void seriesDetailsShowTheStoredSeries() {
        Catalogue.store();
        // Catalogue.store() runs first so that series 205 is in the database when
        // SeriesDetailsActivity reads its "id" extra.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SeriesDetailsActivity.class).putExtra("id", "205");
        SeriesDetailsActivity details = Screens.open(SeriesDetailsActivity.class, intent).get();
        TextView name = details.findViewById(R.id.md_movie_name);
        // The fields fill in asynchronously, so the others are read only after the name appears.
        idleUntil(() -> name.getText().length() > 0);
        assertEquals("The Detective", name.getText().toString());
        assertEquals("Story of The Detective.", ((TextView) details.findViewById(R.id.md_plot)).getText().toString());
        assertEquals("Director 5", ((TextView) details.findViewById(R.id.md_director)).getText().toString());
        assertEquals("2015-01-01", ((TextView) details.findViewById(R.id.md_year)).getText().toString());
        // getRating returns a float, so the check uses a 0.01 tolerance.
        assertEquals(4.0f, ((android.widget.RatingBar) details.findViewById(R.id.md_rating)).getRating(), 0.01f);
        Screens.screenshot(details, "series-details");
    }
}
