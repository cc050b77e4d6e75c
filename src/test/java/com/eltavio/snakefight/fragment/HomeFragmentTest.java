/*
 * Robolectric test that each Home menu button opens its screen on top of Home, that each screen's
 * back control returns to Home, and that Back on Home finishes the activity.
 */
package com.eltavio.snakefight.fragment;

import static com.eltavio.snakefight.TestApp.idle;
import static com.eltavio.snakefight.TestApp.openHome;
import static com.eltavio.snakefight.TestApp.topFragment;
import static org.junit.Assert.assertEquals;

import com.eltavio.snakefight.R;
import com.eltavio.snakefight.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void buttonsOpenTheirScreensOverHomeAndBackReturns() {
        SplashScreenActivity activity = openHome();
        // Each pair is a button and that screen's back control. A 0 means the screen has no back
        // button, so the system Back is used instead.
        int[][] buttonAndBack = {{R.id.game_menu_button_menu, R.id.ivSBack},
                {R.id.game_menu_button_start, 0}, {R.id.game_menu_button_enter_highscore, R.id.ivSHBack}};
        String[] screens = {"SettingFragment", "FragmentPrepareDetail", "HighScoreFragment"};
        for (int i = 0; i < screens.length; i++) {
            activity.findViewById(buttonAndBack[i][0]).performClick();
            idle(0);
            assertEquals(screens[i], topFragment(activity));
            if (buttonAndBack[i][1] != 0) {
                activity.findViewById(buttonAndBack[i][1]).performClick();
            } else {
                activity.onBackPressed();
            }
            idle(0);
            assertEquals("HomeFragment", topFragment(activity));
        }
        // Back on the first screen leaves the app
        activity.onBackPressed();
        assertEquals(true, activity.isFinishing());
    }
}
