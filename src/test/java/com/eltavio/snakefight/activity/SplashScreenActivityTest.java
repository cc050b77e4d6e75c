/*
 * Drives the splash activity through its lifecycle one step at a time to check its timing. The
 * winner sound and the logo animations start in onCreate, and the next screen opens only after the
 * delay. Leaving during the delay holds the next screen back until the activity is resumed, and a
 * stored guest key opens Home instead of Login.
 */
package com.eltavio.snakefight.activity;

import static com.eltavio.snakefight.TestApp.idle;
import static com.eltavio.snakefight.TestApp.sounds;
import static com.eltavio.snakefight.TestApp.startApp;
import static com.eltavio.snakefight.TestApp.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.eltavio.snakefight.R;
import com.eltavio.snakefight.util.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void firstRunShowsLoginAfterTheSlideAndDelay() {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).create();
        SplashScreenActivity activity = controller.get();
        // Only create has run at this point, so the sound was asked for during onCreate.
        assertTrue(sounds(activity.ojSoundPlayer).wasResourcePlayed(R.raw.winner));
        View black = activity.findViewById(R.id.ivlogoblack);
        assertNotNull(black.getAnimation());
        assertNotNull(activity.findViewById(R.id.ivlogoRed).getAnimation());
        // Robolectric runs the frames, and so the logos' 1 s slide, while the activity starts
        controller.start().postCreate(null).resume().visible();
        assertNull(black.getAnimation());
        // After the slide, 2400 ms leaves the back stack still empty, and 200 ms more passes the
        // 2.5 s delay, so Login is then on top.
        idle(2400);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        idle(200);
        assertEquals("LoginFragment", topFragment(activity));
    }

    @Test
    public void leavingDuringTheDelayOpensNothingUntilTheAppIsBack() {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity activity = controller.get();
        idle(1000);
        // The activity is stopped one second into the delay and idled for three more, well past
        // the time the screen would have opened, yet nothing is opened.
        controller.pause().saveInstanceState(new Bundle()).stop();
        idle(3000);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        controller.restart().resume();
        // After the activity is back, 2.5 s of idling is enough for Login to open.
        idle(2500);
        assertEquals("LoginFragment", topFragment(activity));
    }

    @Test
    public void storedGuestGoesStraightHome() {
        SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setValue("key_guest", "guest");
        assertEquals("HomeFragment", topFragment(startApp()));
    }
}
