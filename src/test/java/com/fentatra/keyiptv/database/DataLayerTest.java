package com.fentatra.keyiptv.database;

import static com.fentatra.keyiptv.LiveDataAwait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.fentatra.keyiptv.database.account.AccountViewModel;
import com.fentatra.keyiptv.database.category.CategoryViewModel;
import com.fentatra.keyiptv.database.category.CategoryViewModel_Factory;
import com.fentatra.keyiptv.database.dao.ChannelViewModel;
import com.fentatra.keyiptv.database.dao.DaoFactory;
import com.fentatra.keyiptv.database.livecat.LiveCatViewModel;
import com.fentatra.keyiptv.database.livecat.LiveCatViewModelFactory;
import com.fentatra.keyiptv.database.series.SeriesViewModel;
import com.fentatra.keyiptv.database.series.SeriesViewModel_Factory;
import com.fentatra.keyiptv.database.seriescat.SeriesCatViewModel;
import com.fentatra.keyiptv.database.seriescat.SeriesCatViewModelFactory;
import com.fentatra.keyiptv.database.vod.VodViewModel;
import com.fentatra.keyiptv.database.vod.VodViewModelFactory;
import com.fentatra.keyiptv.model.Category;
import com.fentatra.keyiptv.model.Category2;
import com.fentatra.keyiptv.model.Channel;
import com.fentatra.keyiptv.model.ChannelState;
import com.fentatra.keyiptv.model.Movie;
import com.fentatra.keyiptv.model.Series;
import com.fentatra.keyiptv.model.SeriesCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private AppDatabase db;

    @Before
    public void setUp() {
        // The same database may be returned across tests, so every table is cleared first.
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.clearAllTables();
    }

    private static Channel channel(int streamId, String name, String category, int archive) {
        return new Channel(0, streamId, name, "live", streamId, null, null, null, category, null, archive, null, 0, false, false);
    }

    private static List<String> names(List<?> items) {
        // Anything that is neither a Channel nor a Movie is cast to Series, so other types throw
        // ClassCastException.
        return items.stream().map(o -> o instanceof Channel ? ((Channel) o).getName()
                : o instanceof Movie ? ((Movie) o).getName() : ((Series) o).getName()).collect(Collectors.toList());
    }

    @Test
    public void channelsAreReplacedAndQueriedByCategoryFavouriteArchiveAndName() {
        ChannelViewModel vm = DaoFactory.provide(db::getChannelDao);
        vm.insertChannels(Arrays.asList(channel(9, "Old", "1", 0)));
        Channel news = channel(2, "News 24", "1", 1);
        // The second insert replaces the first: "Old" is gone from category 1 afterwards.
        vm.insertChannels(new ArrayList<>(Arrays.asList(channel(1, "Sport", "1", 0), news, channel(3, "Movies", "2", 1))));

        vm.loadCategoryChannels("1");
        assertEquals(Arrays.asList("Sport", "News 24"), names(await(vm.getCategoryChannels())));

        Channel stored = vm.getCategoryChannels().getValue().get(1);
        stored.setFavorite(true);
        vm.updateChannel(stored);
        vm.loadFavoriteChannels();
        assertEquals(Arrays.asList("News 24"), names(await(vm.getFavoriteChannels())));

        // The archive list spans categories: every channel with archive 1.
        vm.loadArchiveChannels();
        assertEquals(Arrays.asList("News 24", "Movies"), names(await(vm.getArchiveChannels())));

        // Search matches inside names, so "ew" finds "News 24".
        vm.searchChannels("ew");
        assertEquals(Arrays.asList("News 24"), names(await(vm.getSearchResults())));
    }

    @Test
    public void liveCategoriesComeInOrderAndOneIsUpdated() {
        LiveCatViewModel vm = LiveCatViewModelFactory.provide(db::getLiveCatDao);
        vm.insertAll(Arrays.asList(new Category("5", "Kids", null, false, 2), new Category("-1", "Favorite", 0, false, 0),
                new Category("4", "News", null, false, 1)));
        vm.load();
        List<Category> loaded = await(vm.getCategories());
        // Categories come sorted by their last constructor value, the position: 0, 1, 2.
        assertEquals(Arrays.asList("-1", "4", "5"), loaded.stream().map(Category::getCategoryId).collect(Collectors.toList()));

        Category news = loaded.get(1);
        news.setLocked(true);
        news.setPosition(3);
        // Inserting a stored category updates it in place: the count stays three and "4" moves to
        // the end with position 3.
        vm.insert(news);
        vm.load();
        loaded = await(vm.getCategories());
        assertEquals(Arrays.asList("-1", "5", "4"), loaded.stream().map(Category::getCategoryId).collect(Collectors.toList()));
        assertTrue(loaded.get(2).isLocked());

        vm.insert(new Category("6", "Sport", null, false, 4));  // not stored yet
        vm.load();
        assertEquals("6", await(vm.getCategories()).get(3).getCategoryId());
    }

    @Test
    public void moviesLatestRecentCategoryAndSearch() {
        VodViewModel vm = VodViewModelFactory.newInstance(db::getVodDao);
        List<Movie> movies = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Odd numbers go to category "11" and even ones to "10", so "11" holds six: 1, 3, 5,
            // 7, 9, 11.
            movies.add(new Movie(0, i, "Movie " + i, "movie", 100 + i, null, "7", "3.5", String.valueOf(1000 + i),
                    i % 2 == 0 ? "10" : "11", "mp4", null, "", false));
        }
        vm.insertAll(movies);
        vm.loadLatest();
        assertEquals("Movie 12", await(vm.getLatest()).getName());
        vm.loadRecent();
        List<String> recent = names(await(vm.getRecent()));
        // Recent is capped at 10 of the 12 movies, starting from Movie 12.
        assertEquals(10, recent.size());
        assertEquals("Movie 12", recent.get(0));
        vm.loadByCategory("11");
        assertEquals(6, await(vm.getCategoryResults()).size());
        // "ie 1" matches inside names: Movie 1 and Movie 10 to 12, not Movie 2 to 9.
        vm.loadSearch("ie 1");
        assertEquals(Arrays.asList("Movie 1", "Movie 10", "Movie 11", "Movie 12"), names(await(vm.getSearchResults())));
    }

    @Test
    public void seriesLatestAllCategoryAndSearch() {
        SeriesViewModel vm = SeriesViewModel_Factory.newInstance(db::getSeriesDao);
        List<Series> series = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            // Only Show 1 is in category "30"; the other ten are in "31".
            series.add(new Series(0, i, "Show " + i, 200 + i, null, null, null, null, null, null,
                    String.valueOf(5000 + i), "8", 4.0, null, null, i == 1 ? "30" : "31"));
        }
        vm.insert(series);
        vm.loadLatest();
        List<Series> latest = await(vm.getLatestSeries());
        // Latest is capped at 10 of the 11, starting from Show 11.
        assertEquals(10, latest.size());
        assertEquals("Show 11", latest.get(0).getName());
        vm.loadAll();
        assertEquals(11, await(vm.getAllSeries()).size());
        vm.loadByCategory("30");
        assertEquals(Arrays.asList("Show 1"), names(await(vm.getCategorySeries())));
        vm.searchByName("ow 1");
        // "ow 1" finds Show 1, Show 10 and Show 11.
        assertEquals(3, await(vm.getSearchSeries()).size());
    }

    @Test
    public void movieAndSeriesCategoriesAreReplaced() {
        CategoryViewModel movies = CategoryViewModel_Factory.newInstance(db::getCategoryDao);
        movies.saveCategories(Arrays.asList(new Category2(0, "1", "Old", null)));
        // Saving a second list replaces the first, so "Old" is gone and two remain in the order
        // given.
        movies.saveCategories(Arrays.asList(new Category2(0, "10", "Action", null), new Category2(0, "11", "Drama", null)));
        movies.loadCategories();
        List<Category2> categories = await(movies.getCategories());
        assertEquals(2, categories.size());
        assertEquals("Drama", categories.get(1).getCategoryName());

        SeriesCatViewModel series = SeriesCatViewModelFactory.newInstance(db::getSeriesCatDao);
        series.insertCategories(Arrays.asList(new SeriesCategory(0, "30", "Crime", null)));
        series.fetchCategories();
        assertEquals("Crime", await(series.getCategories()).get(0).getCategoryName());
    }

    @Test
    public void statesArriveByTypeAndAnEmptyTypeGivesAnEmptyList() {
        AccountViewModel vm = new AccountViewModel(db.getFavoriteDao());
        vm.setStateType(1);
        // A type with no rows gives an empty list, not null.
        assertTrue(await(vm.getStates()).isEmpty());

        vm.saveStates(Arrays.asList(new ChannelState("7", 3, true, false, 1), new ChannelState("7", 0, true, true, 2)));
        // A state with the same id and type replaces the stored one, so type 1 keeps one row, with
        // position 4 instead of 3.
        vm.saveState(new ChannelState("7", 4, false, true, 1));
        vm.setStateType(2);
        List<ChannelState> categories = await(vm.getStates());
        assertEquals(1, categories.size());
        assertTrue(categories.get(0).getCategoryStatus());
        vm.setStateType(1);
        List<ChannelState> channels = await(vm.getStates());
        assertEquals(1, channels.size());
        assertEquals(4, channels.get(0).getPosition());
    }
}
