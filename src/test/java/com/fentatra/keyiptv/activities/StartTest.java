package com.fentatra.keyiptv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.fentatra.keyiptv.LiveDataAwait;
import com.fentatra.keyiptv.Screens;
import com.fentatra.keyiptv.StandIn;
import com.mediatv.hstvappmego.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher activity, run against the panel stand-in with the permission answer
 * given, shows its activation form (screenshot in target/screenshots/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void theLauncherOpensTheActivationForm() {
        // The form turns visible only after the launcher's own queued work has run, so the test
        // idles until then rather than checking at once.
        StandIn.panel();
        Activity splash = Screens.launch();
        assertEquals(SplashScreen.class, splash.getClass());
        View form = splash.findViewById(R.id.activation_layout);
        LiveDataAwait.idleUntil(() -> form.getVisibility() == View.VISIBLE);
        assertTrue(splash.findViewById(R.id.username_editText).isShown());
        // A non-empty file shows the screenshot was written.
        assertTrue(Screens.screenshot(splash, "start").length() > 0);
    }
}
