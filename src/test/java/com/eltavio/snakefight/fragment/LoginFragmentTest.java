/*
 * Robolectric tests of the Login screen: guest play, Facebook login creating a server profile from
 * local progress, and a later login welcoming the user back. Failure paths are covered for a
 * cancelled dialog, a token the login dialog did not issue, and no network. freshServer empties
 * the server before each test, and answerLogin stands in for the Facebook dialog's result.
 */
package com.eltavio.snakefight.fragment;

import static com.eltavio.snakefight.TestApp.answerLogin;
import static com.eltavio.snakefight.TestApp.freshServer;
import static com.eltavio.snakefight.TestApp.idle;
import static com.eltavio.snakefight.TestApp.serverUser;
import static com.eltavio.snakefight.TestApp.startApp;
import static com.eltavio.snakefight.TestApp.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.eltavio.snakefight.R;
import com.eltavio.snakefight.activity.SplashScreenActivity;
import com.eltavio.snakefight.model.User;
import com.eltavio.snakefight.util.SharedPreferenceUtils;
import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Before
    public void signedOutWithNoUsers() {
        freshServer();
    }

    /**
     * The null default makes an absent key assertable with assertNull or as a null string.
     */
    private static String stored(Activity activity, String key) {
        return SharedPreferenceUtils.getInstance(activity).getStringValue(key, null);
    }

    @Test
    public void guestPlayIsRememberedForTheNextStart() {
        SplashScreenActivity activity = startApp();
        activity.findViewById(R.id.btnGuest).performClick();
        idle(0);
        assertEquals("guest", stored(activity, "key_guest"));
        assertEquals("HomeFragment", topFragment(activity));
        // A second startApp with the stored "guest" flag skips Login and opens Home directly.
        assertEquals("HomeFragment", topFragment(startApp()));
    }

    @Test
    public void facebookLoginCreatesTheUserThenWelcomesThemBack() {
        SplashScreenActivity activity = startApp();
        SharedPreferenceUtils.getInstance(activity).setValue("key_player_high_score", 4L);
        activity.findViewById(R.id.btnLogin).performClick();
        answerLogin(activity, Activity.RESULT_OK, "1001", "Ann Lee");
        assertEquals("Profile created", ShadowToast.getTextOfLatestToast());
        // The progress dialog shown during login is dismissed once the profile is saved.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("HomeFragment", topFragment(activity));
        assertEquals("login", stored(activity, "key_guest"));
        assertEquals("facebook:1001", stored(activity, "key_uid"));
        assertEquals("Ann Lee", stored(activity, "key_display_name"));
        User ann = serverUser("facebook:1001");
        assertEquals("Ann Lee", ann.getDisplayname());
        assertEquals(4L, (long) ann.getHighScore());
        // The profile takes the local score of 4 and starts at level 1.
        assertEquals(1L, (long) ann.getLevel());

        // Settings' Logout, then the same person again
        activity.findViewById(R.id.game_menu_button_menu).performClick();
        idle(0);
        activity.findViewById(R.id.btnYes).performClick();
        idle(0);
        activity.findViewById(R.id.btnLogin).performClick();
        answerLogin(activity, Activity.RESULT_OK, "1001", "Ann Lee");
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());
        assertEquals("HomeFragment", topFragment(activity));
        // The logout clears local progress, and this login restores the score of 4 from the
        // server.
        assertEquals(4L, SharedPreferenceUtils.getInstance(activity).getLongValue("key_player_high_score", 0));
    }

    @Test
    public void cancelFailedSignInAndNoNetworkAreTold() {
        SplashScreenActivity activity = startApp();
        activity.findViewById(R.id.btnLogin).performClick();
        answerLogin(activity, Activity.RESULT_CANCELED, null, null);
        assertEquals("You cancelled the login", ShadowToast.getTextOfLatestToast());

        // an answer with a token that the login dialog did not issue
        activity.findViewById(R.id.btnLogin).performClick();
        // Takes the intent the login button started so a result can be returned for it directly.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_TOKEN, "forged").putExtra(LoginManager.EXTRA_USER_ID, "1002"));
        idle(0);
        assertEquals("Authentication failed", ShadowToast.getTextOfLatestToast());
        // After the failed login the progress dialog is closed and the Login screen stays on top.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("LoginFragment", topFragment(activity));

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the login button shows an alert and starts no login activity.
        shadowOf(network).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("Internet Connection Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
