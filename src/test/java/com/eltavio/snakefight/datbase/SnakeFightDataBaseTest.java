/*
 * Robolectric tests of how a Facebook login merges locally stored high score and level into the
 * user's server record. Each test starts from an emptied server through freshServer. The helpers
 * seed local progress and run a full login followed by a Settings logout. The checks show that
 * logging in from Settings raises the server values to any higher local ones. Logging in from the
 * Login screen keeps the server record and copies its score back into local storage.
 */
package com.eltavio.snakefight.datbase;

import static com.eltavio.snakefight.TestApp.answerLogin;
import static com.eltavio.snakefight.TestApp.freshServer;
import static com.eltavio.snakefight.TestApp.idle;
import static com.eltavio.snakefight.TestApp.serverUser;
import static com.eltavio.snakefight.TestApp.startApp;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.eltavio.snakefight.R;
import com.eltavio.snakefight.activity.SplashScreenActivity;
import com.eltavio.snakefight.model.User;
import com.eltavio.snakefight.util.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SnakeFightDataBaseTest {
    /**
     * Set by the test before either helper runs, since both helpers read views and preferences
     * through it.
     */
    private SplashScreenActivity activity;

    @Before
    public void signedOutWithNoUsers() {
        freshServer();
    }

    /**
     * Both values are written as longs under the same keys that the app's login merge reads.
     */
    private void localProgress(long score, long level) {
        SharedPreferenceUtils.getInstance(activity).setValue("key_player_high_score", score);
        SharedPreferenceUtils.getInstance(activity).setValue("key_player_level", level);
    }

    /**
     * Answers the login as Facebook user 6001, then opens Settings and taps btnYes, which acts as
     * Logout once signed in. Each idle(0) lets the posted fragment change finish before the next
     * view is looked up.
     */
    private void logInAndOut(int loginButton) {
        activity.findViewById(loginButton).performClick();
        answerLogin(activity, Activity.RESULT_OK, "6001", "Ann");
        activity.findViewById(R.id.game_menu_button_menu).performClick();
        idle(0);
        activity.findViewById(R.id.btnYes).performClick();
        idle(0);
    }

    @Test
    public void loginRaisesTheServerToTheHigherLocalProgressExceptFromTheLoginScreen() {
        activity = startApp();
        localProgress(5, 2);
        logInAndOut(R.id.btnLogin);

        // as a guest with a better score and a lower level, logging in from Settings
        activity.findViewById(R.id.btnGuest).performClick();
        idle(0);
        localProgress(9, 1);
        activity.findViewById(R.id.game_menu_button_menu).performClick();
        idle(0);
        // btnYes is the Settings login button here because the player is a guest.
        logInAndOut(R.id.btnYes);
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());
        User ann = serverUser("facebook:6001");
        // The server held 5 and 2 from the first login and local progress is 9 and 1, so the score
        // rises to 9 while the level stays at the higher 2.
        assertEquals(9L, (long) ann.getHighScore());
        assertEquals(2L, (long) ann.getLevel());

        // the Login screen's merge gives 0: the server keeps its progress
        localProgress(20, 4);
        activity.findViewById(R.id.btnLogin).performClick();
        answerLogin(activity, Activity.RESULT_OK, "6001", "Ann");
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());
        ann = serverUser("facebook:6001");
        assertEquals(9L, (long) ann.getHighScore());
        assertEquals(2L, (long) ann.getLevel());
        // The local score of 20 is replaced by the server's 9, not merged upward.
        assertEquals(9L, SharedPreferenceUtils.getInstance(activity).getLongValue("key_player_high_score", 0));
    }
}
