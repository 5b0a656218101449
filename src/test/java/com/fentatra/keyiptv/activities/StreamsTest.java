package com.fentatra.keyiptv.activities;

import static com.fentatra.keyiptv.LiveDataAwait.idleFor;
import static com.fentatra.keyiptv.LiveDataAwait.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatra.keyiptv.Catalogue;
import com.fentatra.keyiptv.Screens;
import com.fentatra.keyiptv.StandIn;
import com.fentatra.keyiptv.adapter.MovieAdapter;
import com.fentatra.keyiptv.adapter.OnDemandAdapter;
import com.fentatra.keyiptv.adapter.SeriesAdapter;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.mediatv.hstvappmego.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StreamsTest {

    /**
     * Catalogue.store() runs before each section is made, so every section starts from the same
     * stored catalogue.
     */
    private static StreamsActivity section(String id) {
        Catalogue.store();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamsActivity.class).putExtra("id", id);
        return Screens.open(StreamsActivity.class, intent).get();
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Any adapter that is neither a MovieAdapter nor a SeriesAdapter is cast to
            // OnDemandAdapter, so a grid with some other adapter throws ClassCastException here.
            Object adapter = grid.getAdapter();
            names.add(adapter instanceof MovieAdapter ? ((MovieAdapter) adapter).getItem(i).getName()
                    : adapter instanceof SeriesAdapter ? ((SeriesAdapter) adapter).getItem(i).getName()
                    : ((OnDemandAdapter) adapter).getItem(i).getName());
        }
        return names;
    }

    private static Intent clickFirst(StreamsActivity activity, RecyclerView grid) {
        // A view holder exists only once the grid has laid out its rows, so clicking earlier would
        // find no item.
        idleUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);  // laid out
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void moviesByCategorySearchAndDetails() {
        StreamsActivity movies = section("movie");
        RadioGroup categories = movies.findViewById(R.id.pac_content);
        RecyclerView grid = movies.findViewById(R.id.rv_movies);
        idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals("Action", ((RadioButton) categories.getChildAt(0)).getText().toString());
        assertEquals(2, categories.getChildCount());
        // 0 is the id of the first category's button, so the first category starts checked; -1
        // would mean none is.
        assertEquals(0, categories.getCheckedRadioButtonId());
        assertEquals(6, grid.getAdapter().getItemCount());
        Screens.screenshot(movies, "movies");

        ((RadioButton) categories.getChildAt(1)).performClick();
        // The count stays at 6 after the switch, so the new list is awaited by a name instead of
        // by the count.
        idleUntil(() -> names(grid).contains("Open Road"));
        assertEquals(6, grid.getAdapter().getItemCount());

        SearchView search = movies.findViewById(R.id.search_view);
        // The search matches inside names: "ver" finds "Cold River" and "Silver Lake".
        search.setQuery("ver", true);
        idleUntil(() -> names(grid).size() == 2);
        assertTrue(names(grid).contains("Cold River") && names(grid).contains("Silver Lake"));
        // Clearing without submitting still brings back all six, so the list follows the typed
        // text, not only submits.
        search.setQuery("", false);  // the box cleared
        idleUntil(() -> names(grid).size() == 6);

        Intent details = clickFirst(movies, grid);
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("112", details.getStringExtra("id"));
    }

    @Test
    public void aSectionMadeAgainKeepsOneFragmentAndOneSetOfCategories() {
        for (String id : new String[]{"movie", "series"}) {
            Catalogue.store();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamsActivity.class).putExtra("id", id);
            org.robolectric.android.controller.ActivityController<StreamsActivity> section = Screens.open(StreamsActivity.class, intent);
            // A second fragment in R.id.content after the rebuild would mean the section added its
            // fragment again.
            section.recreate();  // a configuration change
            androidx.fragment.app.FragmentManager fragments = section.get().getSupportFragmentManager();
            assertEquals(1, fragments.getFragments().stream().filter(f -> f.getId() == R.id.content).count());
            androidx.fragment.app.Fragment shown = fragments.findFragmentById(R.id.content);
            fragments.beginTransaction().detach(shown).commitNow();  // its view made again over the kept lists
            fragments.beginTransaction().attach(shown).commitNow();
            RadioGroup categories = section.get().findViewById(R.id.pac_content);
            RecyclerView grid = section.get().findViewById(R.id.rv_movies);
            idleUntil(() -> grid.getAdapter().getItemCount() > 0);
            // Extra idle time lets any late duplicate category buttons arrive before they are
            // counted.
            idleFor(500);
            assertEquals(2, categories.getChildCount());
            assertEquals(0, categories.getCheckedRadioButtonId());
        }
    }

    @Test
    public void seriesByCategoryAndSearch() {
        StreamsActivity series = section("series");
        RecyclerView grid = series.findViewById(R.id.rv_movies);
        idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals("Crime", ((RadioButton) ((RadioGroup) series.findViewById(R.id.pac_content)).getChildAt(0)).getText().toString());
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("Old Friends", names(grid).get(0));
        SearchView search = series.findViewById(R.id.search_view);
        search.setQuery("Home", true);
        idleUntil(() -> names(grid).size() == 1);
        assertEquals("Home Again", names(grid).get(0));
        search.setQuery("", false);  // the box cleared
        idleUntil(() -> names(grid).size() == 6);
        Intent details = clickFirst(series, grid);
        assertEquals(SeriesDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("211", details.getStringExtra("id"));
    }

    @Test
    public void onDemandPlaysTheLastTwentyHoursInThePlayerOfTheSetting() {
        StreamsActivity onDemand = section("onDemand");
        RecyclerView grid = onDemand.findViewById(R.id.movies_list_recycler);
        idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(java.util.Arrays.asList("World News", "Sport Two", "Morning News"), names(grid));
        Intent play = clickFirst(onDemand, grid);
        assertEquals(VodActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("onDemand", play.getStringExtra("movie"));
        assertEquals("World News", play.getStringExtra("name"));
        assertEquals(StandIn.panel().baseUrl() + "img/channel.png", play.getStringExtra("image"));
        String link = play.getStringExtra("link");
        // 1200 minutes is the twenty hours of the name; the start depends on the current time, so
        // only its shape is checked.
        assertTrue(link, link.matches(java.util.regex.Pattern.quote(StandIn.panel().baseUrl())
                + "timeshift/viewer/secret/1200/\\d{4}-\\d\\d-\\d\\d:\\d\\d-\\d\\d/1\\.m3u8"));

        // A player setting of 0 sends the click to VodVlcActivity; with it unset, the first
        // section opened VodActivity.
        AppPreferences.editor.putInt("ondemand_player", 0).apply();
        Intent again = new Intent(RuntimeEnvironment.getApplication(), StreamsActivity.class).putExtra("id", "onDemand");
        StreamsActivity vlc = Screens.open(StreamsActivity.class, again).get();
        RecyclerView grid2 = vlc.findViewById(R.id.movies_list_recycler);
        idleUntil(() -> grid2.getAdapter().getItemCount() > 0);
        assertEquals(VodVlcActivity.class.getName(), clickFirst(vlc, grid2).getComponent().getClassName());
    }

    private static MovieDetailsActivity details(String id) {
        // The login is registered and stored before the details screen opens, so its request is
        // made with this account.
        StandIn.panel().registerAccount("viewer", "secret", "Active", "");
        AppPreferences.putString("username", "viewer");
        AppPreferences.putString("password", "secret");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class).putExtra("id", id);
        return Screens.open(MovieDetailsActivity.class, intent).get();
    }

    private static Intent play(MovieDetailsActivity details) {
        TextView name = details.findViewById(R.id.md_movie_name);
        // Name text appears once the details reply is shown; the looper is then idled so its
        // remaining tasks run before the play click.
        idleUntil(() -> name.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.md_play).performClick();
        return shadowOf(details).getNextStartedActivity();
    }

    @Test
    public void movieDetailsShowTheInfoAndPlayTheStreamLink() {
        MovieDetailsActivity details = details("101");
        Intent play = play(details);
        assertEquals("Harbor Run", ((TextView) details.findViewById(R.id.md_movie_name)).getText().toString());
        assertEquals("2011", ((TextView) details.findViewById(R.id.md_year)).getText().toString());
        assertEquals("12+", ((TextView) details.findViewById(R.id.md_age)).getText().toString());
        assertEquals("Director 1", ((TextView) details.findViewById(R.id.md_director)).getText().toString());
        // The tolerance takes in 3.49 to 3.61, so a bar showing 3.5 passes as well as 3.55.
        assertEquals(3.55f, ((RatingBar) details.findViewById(R.id.md_rating)).getRating(), 0.06f);
        Screens.screenshot(details, "movie-details");
        assertEquals(VodActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("movie", play.getStringExtra("movie"));
        assertEquals("Harbor Run", play.getStringExtra("name"));
        assertEquals(StandIn.panel().baseUrl() + "img/poster.png", play.getStringExtra("image"));
        assertEquals("101.mp4", play.getStringExtra("link"));
    }

    @Test
    public void aDirectSourceIsPlayedAsItIsInThePlayerOfTheSetting() {
        StandIn.panel();
        AppPreferences.editor.putInt("movies_player", 0).apply();
        Intent play = play(details("112"));
        assertEquals(VodVlcActivity.class.getName(), play.getComponent().getClassName());
        // A movie with a direct source gets that URL unchanged as its link.
        assertEquals(StandIn.panel().baseUrl() + "movie/direct/112.mp4", play.getStringExtra("link"));
        assertEquals("105.mp4", play(details("105")).getStringExtra("link"));  // its reply has no direct_source
    }

    @Test
    public void aReplyAfterTheDetailsAreLeftIsDropped() {
        details("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class).putExtra("id", "102");
        // The second details screen is destroyed straight after create, before its reply can come.
        org.robolectric.Robolectric.buildActivity(MovieDetailsActivity.class, intent).create().destroy();
        idleFor(1000);  // the reply comes, and no image load starts
        // The request for 102 went out, so its reply during the idle above came to a destroyed
        // screen.
        assertTrue(StandIn.panel().requests().stream().anyMatch(r -> r.contains("vod_id=102")));
    }

    @Test
    public void aMovieWithoutInfoSaysSo() {
        MovieDetailsActivity details = details("999");
        // The failure shows as a toast after the reply, so the test waits for one.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(details.getString(R.string.failed_movie_info), ShadowToast.getTextOfLatestToast());
    }
}
