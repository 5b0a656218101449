/*
 * Drives SplashScreen activation against the panel from StandIn.panel(). Accounts are registered
 * on the panel, one action can be made to fail, and results are read from preferences, from the
 * Room database through view models and from the started intent. setUp clears any failing action
 * and empties every table so each test starts with no stored catalogue. activate() fills and
 * submits the form, and message() reads the status line. The tests cover a good login, refused and
 * failing logins, an offline start and a saved login.
 */
package com.fentatra.keyiptv.activities;

import static com.fentatra.keyiptv.LiveDataAwait.await;
import static com.fentatra.keyiptv.LiveDataAwait.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentatra.keyiptv.Screens;
import com.fentatra.keyiptv.StandIn;
import com.fentatra.keyiptv.database.AppDatabase;
import com.fentatra.keyiptv.database.account.AccountViewModel;
import com.fentatra.keyiptv.database.dao.ChannelViewModel;
import com.fentatra.keyiptv.database.livecat.LiveCatViewModel;
import com.fentatra.keyiptv.database.series.SeriesViewModel;
import com.fentatra.keyiptv.model.Category;
import com.fentatra.keyiptv.model.Channel;
import com.fentatra.keyiptv.model.ChannelState;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.fentatra.keyiptv.viewmodel.ViewModelFactory;
import com.mediatv.hstvappmego.R;

import iptvpanel.PanelServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private PanelServer panel;
    private AppDatabase db;

    @Before
    public void setUp() {
        panel = StandIn.panel();
        // A null action turns off any failure set by an earlier test.
        panel.failAction(null);
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Emptying every table makes the row counts below come only from this test's activation.
        db.clearAllTables();
    }

    /**
     * Waits until the form is visible, then types and presses activate without idling, which
     * leaves waiting for the login to the caller.
     */
    private static Activity activate(String username, String password) {
        Activity splash = Screens.launch();
        idleUntil(() -> splash.findViewById(R.id.activation_layout).getVisibility() == View.VISIBLE);
        ((EditText) splash.findViewById(R.id.username_editText)).setText(username);
        ((EditText) splash.findViewById(R.id.password_editText)).setText(password);
        splash.findViewById(R.id.activate_btn).performClick();
        return splash;
    }

    private static String message(Activity splash) {
        return ((TextView) splash.findViewById(R.id.activation_message)).getText().toString();
    }

    @Test
    public void anActiveAccountStoresTheCatalogueKeepsSavedStatesAndOpensHome() {
        panel.registerAccount("anna", "secret1", "Active", "");
        // The view models are built on the DAO getters of the same database the splash writes to,
        // so they read what activation stored.
        ViewModelFactory factory = ((com.fentatra.keyiptv.QuickPlayerApp) RuntimeEnvironment.getApplication()).androidInjector() == null ? null
                : new ViewModelFactory(db::getChannelDao, db::getLiveCatDao, db::getVodDao, db::getCategoryDao, db::getSeriesDao, db::getSeriesCatDao, db::getFavoriteDao);
        AccountViewModel states = factory.create(AccountViewModel.class);
        // Two channel states are saved before activation. The favourites check below shows they
        // survive the catalogue being stored.
        states.saveStates(Arrays.asList(new ChannelState("3", 0, true, false, 1), new ChannelState("2", 0, true, true, 2)));

        // The padded entries show that the username and password are stored trimmed.
        Activity splash = activate("  anna ", "secret1 ");
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The status line reports what was loaded, and the counts match the tables checked below.
        assertEquals("6 channels, 12 movies and 11 series loaded", message(splash));
        assertEquals("anna", AppPreferences.getString("username"));
        assertEquals("secret1", AppPreferences.getString("password"));
        assertEquals("Active", AppPreferences.getString("status"));
        assertEquals("Forever", AppPreferences.getString("exp_date"));
        assertEquals("no", AppPreferences.getString("is_trial"));

        LiveCatViewModel categories = factory.create(LiveCatViewModel.class);
        categories.load();
        // Live categories come back with "-1" first, ahead of the panel's ids 1 to 3. The category
        // with id "2" is locked and "1" is not.
        List<Category> live = await(categories.getCategories());
        assertEquals(Arrays.asList("-1", "1", "2", "3"), Arrays.asList(live.get(0).getCategoryId(), live.get(1).getCategoryId(),
                live.get(2).getCategoryId(), live.get(3).getCategoryId()));
        assertTrue(live.get(2).isLocked());
        assertFalse(live.get(1).isLocked());

        ChannelViewModel channels = factory.create(ChannelViewModel.class);
        channels.loadFavoriteChannels();
        List<Channel> favourites = await(channels.getFavoriteChannels());
        assertEquals(1, favourites.size());
        assertEquals("Morning News", favourites.get(0).getName());

        SeriesViewModel series = factory.create(SeriesViewModel.class);
        series.loadAll();
        assertEquals(11, await(series.getAllSeries()).size());
        assertEquals(12, rows(db, "vod_table"));
        assertEquals(2, rows(db, "vodCat_table"));
        assertEquals(2, rows(db, "seriesCat_table"));
    }

    @Test
    public void refusedAccountsShowTheirMessageAndTheFormAgain() {
        panel.registerAccount("old", "pw", "Expired", "1600000000");
        panel.registerAccount("off", "pw", "Disabled", "");
        panel.registerAccount("bad", "pw", "Banned", "");
        // Each case pairs a username with the expected message's resource id, kept as a string to
        // fit the array and parsed back below.
        String[][] cases = {{"nobody", R.string.account_notexist + ""}, {"old", R.string.activate_expired + ""},
                {"off", R.string.activate_disabled + ""}, {"bad", R.string.activate_banned + ""}};
        for (String[] c : cases) {
            Activity splash = activate(c[0], "pw");
            String expected = splash.getString(Integer.parseInt(c[1]));
            // The refusal message appears while the form stays visible and nothing is started.
            idleUntil(() -> message(splash).equals(expected));
            assertEquals(View.VISIBLE, splash.findViewById(R.id.activation_layout).getVisibility());
            assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
        }
        panel.registerAccount("anna", "secret1", "Active", "");
        for (String failing : new String[]{"", "get_series"}) {  // the login fails, then one of the six lists
            // An empty action name makes the login call fail, and "get_series" fails one of the
            // lists.
            panel.failAction(failing);
            Activity splash = activate("anna", "secret1");
            // Resetting first means a toast from the previous round cannot satisfy the wait.
            org.robolectric.shadows.ShadowToast.reset();
            idleUntil(() -> splash.getString(R.string.not_online).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, splash.findViewById(R.id.activation_layout).getVisibility());
            assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
        }
        android.net.ConnectivityManager network = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);  // offline: no form, the message says so
        Activity offline = Screens.launch();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(offline.getString(R.string.not_online), message(offline));
        assertEquals(View.GONE, offline.findViewById(R.id.activation_layout).getVisibility());
    }

    @Test
    public void aSavedLoginActivatesByItself() {
        // The account carries an expiry value, which the saved login stores unchanged in
        // exp_date_long and as a formatted date in exp_date.
        panel.registerAccount("ben", "secret2", "Active", "1900000000");
        StandIn.panel();
        // With saved credentials, the splash logs in without the form and starts the next screen.
        AppPreferences.putString("username", "ben");
        AppPreferences.putString("password", "secret2");
        Activity splash = Screens.launch();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("2030/03/17", AppPreferences.getString("exp_date"));
        assertEquals("1900000000", AppPreferences.getString("exp_date_long"));
    }

    /**
     * Counts a table's rows through a raw query, and try-with-resources closes the cursor.
     */
    private static int rows(AppDatabase db, String table) {
        try (android.database.Cursor cursor = db.query("SELECT * FROM " + table, null)) {
            return cursor.getCount();
        }
    }
}
