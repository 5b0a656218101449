/*
 * Shows the user settings fragment and three radio groups, one per section, each reading and
 * writing its own player preference.
 */
package com.fentatra.keyiptv.activities;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.fentatra.keyiptv.fragment.UserSettingsFragment;
import com.fentatra.keyiptv.utils.AppPreferences;
import com.mediatv.hstvappmego.R;

/**
 * Settings: UserSettingsFragment (parental password, run on start-up, reset, update check) and the
 * player of each section, stored as live_player, movies_player and ondemand_player (0 = VLC,
 * 1 = ExoPlayer).
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // On re-creation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.settings_content, new UserSettingsFragment()).commit();
        }
        bindPlayerChoice(R.id.live_player, R.id.live_vlc, R.id.live_exo, "live_player");
        bindPlayerChoice(R.id.movies_player, R.id.movies_vlc, R.id.movies_exo, "movies_player");
        bindPlayerChoice(R.id.ondemand_player, R.id.ondemand_vlc, R.id.ondemand_exo, "ondemand_player");
    }

    private void bindPlayerChoice(int groupId, int vlcId, int exoId, String key) {
        RadioGroup group = findViewById(groupId);
        // With no stored value, the default of 1 checks the ExoPlayer button.
        group.check(AppPreferences.preferences.getInt(key, 1) == 0 ? vlcId : exoId);
        // Every checked id other than the VLC button is saved as 1, and apply writes it without
        // blocking.
        group.setOnCheckedChangeListener((radioGroup, checkedId) ->
                AppPreferences.editor.putInt(key, checkedId == vlcId ? 0 : 1).apply());
    }
}
