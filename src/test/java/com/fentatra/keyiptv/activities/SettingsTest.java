/*
 * Checks the preference writes made by SettingsActivity and the screens they affect: the player
 * choices read by home, the parental password form, start on boot, the reset flow and the update
 * check against the panel. settings() brings up StandIn.panel() before opening the screen. Dialogs
 * are taken from dialog(), which drains the main looper so that the newest ShadowAlertDialog is
 * the one just shown. click() drains the looper before and after the press so that writes, toasts
 * and dialogs exist when assertions read them.
 */
package com.fentatra.keyiptv.activities;

import static com.fentatra.keyiptv.LiveDataAwait.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentatra.keyiptv.Catalogue;
import com.fentatra.keyiptv.Screens;
import com.fentatra.keyiptv.StandIn;
import com.fentatra.keyiptv.database.AppDatabase;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.mediatv.hstvappmego.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    private static SettingsActivity settings() {
        StandIn.panel();
        return Screens.open(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).get();
    }

    /**
     * Idling after the click runs any work the click queued, so its toast, dialog or preference
     * write is visible to the next assertion.
     */
    private static void click(android.app.Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * The dialogs here use a custom layout, so the title is read from its dialog_title view.
     */
    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void theChosenPlayerOpensOnTheNextTap() {
        SettingsActivity settings = settings();
        Screens.screenshot(settings, "settings");
        // The VLC choices write 0 for live and movies. The getInt defaults are set opposite to the
        // expected value so that a missing key fails, except for ondemand_player, where a missing
        // key would also read as 1.
        click(settings, R.id.live_vlc);
        click(settings, R.id.movies_vlc);
        assertEquals(0, AppPreferences.preferences.getInt("live_player", 1));
        assertEquals(0, AppPreferences.preferences.getInt("movies_player", 1));
        assertEquals(1, AppPreferences.preferences.getInt("ondemand_player", 1));
        // A home screen opened afterwards starts LiveActivityVlc from the live row.
        MainActivity home = Screens.open(MainActivity.class, new Intent()).get();
        click(home, R.id.lil_live);
        assertEquals(LiveActivityVlc.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.live_exo);
        // The default here is 0, so reading 1 proves the exo choice was written.
        assertEquals(1, AppPreferences.preferences.getInt("live_player", 0));
    }

    @Test
    public void theParentalPasswordIsCheckedThenSaved() {
        SettingsActivity settings = settings();
        AppPreferences.putString("user_password", "first");
        // Each row holds the old password, the new one, the confirmation and the name of the
        // string resource the toast must show. Only the last row, with the right old password and
        // two equal six-letter entries, saves; "abc" fails the length rule.
        String[][] tries = {{"wrong", "abcdef", "abcdef", "wrong_old_password"}, {"first", "", "", "pass_not_empty"},
                {"first", "abc", "abc", "pass_only_5_digits"}, {"first", "abcdef", "abcdeg", "pass_must_be_same"},
                {"first", "abcdef", "abcdef", "password_saved"}};
        for (String[] t : tries) {
            ((EditText) settings.findViewById(R.id.old_password)).setText(t[0]);
            ((EditText) settings.findViewById(R.id.password)).setText(t[1]);
            ((EditText) settings.findViewById(R.id.confirm_password)).setText(t[2]);
            click(settings, R.id.save_password);
            // getIdentifier turns the resource name into its id, so the expected toast text
            // follows the app's own strings.
            int id = settings.getResources().getIdentifier(t[3], "string", settings.getPackageName());
            assertEquals(settings.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // After the save, the new password is stored and the old and confirm fields are emptied.
        assertEquals("abcdef", AppPreferences.getString("user_password"));
        assertEquals("", ((EditText) settings.findViewById(R.id.old_password)).getText().toString());
        assertEquals("", ((EditText) settings.findViewById(R.id.confirm_password)).getText().toString());
    }

    @Test
    public void runOnStartUpOpensTheAppAfterBootOnlyWhenSet() {
        SettingsActivity settings = settings();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A boot broadcast while runOnStartUp is unset starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // One tap stores true, and the next boot broadcast starts SplashScreen from the
        // application context.
        click(settings, R.id.runOnStart);
        assertTrue(AppPreferences.preferences.getBoolean("runOnStartUp", false));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetAsksThePasswordClearsEverythingAndActivatesAgain() {
        // The catalogue fills the tables so that the reset has rows to delete.
        Catalogue.store();
        SettingsActivity settings = settings();
        // With no parental password set, reset goes straight to the reset_app confirmation, which
        // is cancelled here.
        click(settings, R.id.reset_btn);
        assertEquals(settings.getString(R.string.reset_app), title(dialog()));
        dialog().findViewById(R.id.cancel_button).performClick();

        // Once a password is set, reset asks for it first: a wrong entry toasts "Wrong Password",
        // and the right one leads to the confirmation.
        AppPreferences.putString("user_password", "abcde");
        click(settings, R.id.reset_btn);
        AlertDialog ask = dialog();
        ((EditText) ask.findViewById(R.id.password)).setText("nope");
        ask.findViewById(R.id.enter_password).performClick();
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        click(settings, R.id.reset_btn);
        ask = dialog();
        ((EditText) ask.findViewById(R.id.password)).setText("abcde");
        ask.findViewById(R.id.enter_password).performClick();
        dialog().findViewById(R.id.yes_button).performClick();

        // Yes clears the credentials, the parental password and the live and state tables, then
        // starts SplashScreen.
        assertEquals("", AppPreferences.getString("username"));
        assertEquals("", AppPreferences.getString("password"));
        assertEquals("", AppPreferences.getString("user_password"));
        assertEquals(0, rows(AppDatabase.getInstance(settings), "live_table"));
        assertEquals(0, rows(AppDatabase.getInstance(settings), "state_table"));
        assertEquals(SplashScreen.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // With no saved login, the relaunched splash shows the activation form.
        android.app.Activity splash = Screens.launch();
        idleUntil(() -> splash.findViewById(R.id.activation_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void updateCheckOffersTheApkOrSaysWhyNot() {
        SettingsActivity settings = settings();
        // The update check posts the app name and version to /update and answers with a dialog
        // titled update_message_title.
        click(settings, R.id.update_btn);
        idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertTrue(StandIn.panel().requests().contains("POST /update name=keyiptv version=3.6"));
        AlertDialog update = dialog();
        assertEquals(settings.getString(R.string.update_message_title), title(update));
        // Yes fetches /files/update.apk and starts an ACTION_VIEW intent with the package-archive
        // MIME type.
        update.findViewById(R.id.yes_button).performClick();
        idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(StandIn.panel().requests().contains("/files/update.apk"));

        // An error reply's message is shown as a toast.
        StandIn.panel().setUpdateReply("{\"status\":\"error\",\"message\":\"You have the latest version\"}");
        try {
            click(settings, R.id.update_btn);
            idleUntil(() -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Runs even when the wait fails, so the error reply is not left set.
            StandIn.panel().setUpdateReply(null);
        }
    }

    /**
     * Counts a table's rows through a raw query, and try-with-resources closes the cursor. The
     * table name is concatenated, so only fixed names are passed in.
     */
    private static int rows(AppDatabase db, String table) {
        try (android.database.Cursor cursor = db.query("SELECT * FROM " + table, null)) {
            return cursor.getCount();
        }
    }
}
