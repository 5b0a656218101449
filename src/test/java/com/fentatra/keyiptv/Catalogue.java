package com.fentatra.keyiptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fentatra.keyiptv.database.AppDatabase;
import com.fentatra.keyiptv.utils.AppPreferences;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the state SplashScreen leaves after an Active reply - the stand-in's catalogue
 * stored by SplashScreen itself for a test-registered account - and the intent it sent.
 */
public final class Catalogue {
    private Catalogue() {
    }

    /** A first activation, on an empty database. */
    public static Intent store() {
        StandIn.panel();
        // States saved by an earlier test are wiped, so store() always activates on an empty
        // database.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
        return activate();
    }

    /** An activation that finds the states saved before it. */
    public static Intent activate() {
        StandIn.panel().registerAccount("viewer", "secret", "Active", "");
        AppPreferences.putString("username", "viewer");
        AppPreferences.putString("password", "secret");
        Activity splash = Screens.launch();
        // SplashScreen starts the next activity only when it is done. peek leaves the intent in
        // place for the get below.
        LiveDataAwait.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }
}
