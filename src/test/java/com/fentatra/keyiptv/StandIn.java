package com.fentatra.keyiptv;

import android.content.Context;

import com.fentatra.keyiptv.utils.AppPreferences;

import iptvpanel.PanelServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * Test helper: one panel stand-in for the test run, with the app's settings (keyiptv.server,
 * keyiptv.update) pointed at it before the app reads them, and the app's preferences opened as
 * SplashScreen opens them. Retrofit delivers its callbacks on the main thread only where the VM
 * says it is Android's, as a device's does: the JVM under Robolectric is told the same.
 */
public final class StandIn {
    private static PanelServer server;

    private StandIn() {
    }

    public static synchronized PanelServer panel() {
        // There is one server for the whole run. Later calls only reopen the preferences.
        if (server == null) {
            // This must be set before Retrofit first loads, since Retrofit decides its platform
            // when it loads.
            System.setProperty("java.vm.name", "Dalvik");
            try {
                server = PanelServer.start();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            // These are set before UrlBuilder loads, because its URLs are read from the properties
            // only once.
            System.setProperty("keyiptv.server", server.baseUrl());
            System.setProperty("keyiptv.update", server.updateUrl());
        }
        // The preferences are reopened on every call, because each test gets a fresh application.
        // Preferences opened for an earlier one would point at the old instance.
        AppPreferences.preferences = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        AppPreferences.editor = AppPreferences.preferences.edit();
        return server;
    }
}
