/*
 * Robolectric test of the Settings screen for a guest and then for a logged-in user. As a guest,
 * btnYes logs in with Facebook. Once logged in, the screen shows the profile's name, score and
 * level, and btnYes logs out. Logout must clear the stored uid, guest flag and high score, sign
 * out of Firebase and drop the Facebook access token.
 */
package com.eltavio.snakefight.fragment;

import static com.eltavio.snakefight.TestApp.answerLogin;
import static com.eltavio.snakefight.TestApp.freshServer;
import static com.eltavio.snakefight.TestApp.idle;
import static com.eltavio.snakefight.TestApp.openHome;
import static com.eltavio.snakefight.TestApp.text;
import static com.eltavio.snakefight.TestApp.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.eltavio.snakefight.R;
import com.eltavio.snakefight.activity.SplashScreenActivity;
import com.eltavio.snakefight.util.SharedPreferenceUtils;
import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Before
    public void signedOutWithNoUsers() {
        freshServer();
    }

    private static void openSettings(SplashScreenActivity activity) {
        activity.findViewById(R.id.game_menu_button_menu).performClick();
        idle(0);
    }

    @Test
    public void guestLogsInHereThenSeesTheProfileAndLogsOut() {
        SplashScreenActivity activity = openHome();
        // Local progress seeded while a guest becomes the new profile's score 12 and level 3.
        SharedPreferenceUtils.getInstance(activity).setValue("key_player_high_score", 12L);
        SharedPreferenceUtils.getInstance(activity).setValue("key_player_level", 3L);
        openSettings(activity);
        assertEquals("Guest User", text(activity, R.id.tvUserName));
        assertEquals("Login With Facebook", text(activity, R.id.btnYes));
        activity.findViewById(R.id.btnYes).performClick();
        answerLogin(activity, Activity.RESULT_OK, "5001", "Ann Lee");
        assertEquals("HomeFragment", topFragment(activity));

        openSettings(activity);
        assertEquals("Ann Lee", text(activity, R.id.tvUserName));
        // Score and level are shown as the number, a newline, a space and the label.
        assertEquals("12\n Score", text(activity, R.id.tvUserScore));
        assertEquals("3\n Level", text(activity, R.id.tvUserlevel));
        assertEquals("Logout", text(activity, R.id.btnYes));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        activity.findViewById(R.id.btnYes).performClick();
        idle(0);
        // After logout the Login screen is on top instead of Home.
        assertEquals("LoginFragment", topFragment(activity));
        SharedPreferenceUtils preferences = SharedPreferenceUtils.getInstance(activity);
        assertNull(preferences.getStringValue("key_uid", null));
        assertNull(preferences.getStringValue("key_guest", null));
        // The -1 default shows the high score key was removed, not set to 0.
        assertEquals(-1, preferences.getLongValue("key_player_high_score", -1));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
