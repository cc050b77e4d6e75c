/*
 * Checks that the Settings screen's sound button changes both its label and the stored preference,
 * and that the stored flag then silences every sound path: a newly set up splash activity plays no
 * winner sound, and a SoundPlayer built in the test records no apple, hit or winner playback.
 * Turning the setting back on makes that same player sound again.
 */
package com.eltavio.snakefight.activity;

import static com.eltavio.snakefight.TestApp.idle;
import static com.eltavio.snakefight.TestApp.openHome;
import static com.eltavio.snakefight.TestApp.sounds;
import static com.eltavio.snakefight.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltavio.snakefight.R;
import com.eltavio.snakefight.sound.SoundPlayer;
import com.eltavio.snakefight.util.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundSettingTest {

    @Test
    public void settingsSoundButtonTurnsAllSoundsOffAndOn() {
        SplashScreenActivity activity = openHome();
        activity.findViewById(R.id.game_menu_button_menu).performClick();
        idle(0);
        assertEquals("Sound ON", text(activity, R.id.btnSound));
        activity.findViewById(R.id.btnSound).performClick();
        assertEquals("Sound OFF", text(activity, R.id.btnSound));
        assertEquals("Sound OFF", SharedPreferenceUtils.getInstance(activity).getStringValue("key_setting_sound", null));

        // the splash screen's and the game's sounds (the game makes its player the same way)
        SplashScreenActivity next = Robolectric.setupActivity(SplashScreenActivity.class);
        // The new activity is built after the preference was written, so this shows the flag
        // persisted and is read by the splash screen's own player.
        assertFalse(sounds(next.ojSoundPlayer).wasResourcePlayed(R.raw.winner));
        SoundPlayer game = new SoundPlayer(activity);
        game.playAppleSound();
        game.playHit();
        game.playWinnerSound();
        assertTrue(sounds(game).getResourcePlaybacks(R.raw.apple).isEmpty()
                && sounds(game).getResourcePlaybacks(R.raw.hit).isEmpty()
                && sounds(game).getResourcePlaybacks(R.raw.winner).isEmpty());

        activity.findViewById(R.id.btnSound).performClick();
        assertEquals("Sound ON", text(activity, R.id.btnSound));
        // This player was built while sound was off, yet it plays now, which shows the setting is
        // read at every play and not when the player is built.
        game.playHit();
        assertTrue(sounds(game).wasResourcePlayed(R.raw.hit));
    }
}
