/*
 * Shows the splash screen and then hosts the game's screens as fragments in one container. On a
 * fresh start it plays a sound and slides two logo images in opposite directions. When the black
 * snake's animation ends, a runnable is posted that stops the sound after 2500 ms and opens either
 * the login or the home fragment, depending on a stored preference. onPause cancels that pending
 * post and onResume posts it again until it has run. Back presses and activity results are routed
 * by the fragment on top of the back stack.
 */
package com.eltavio.snakefight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltavio.snakefight.R;
import com.eltavio.snakefight.fragment.GameFragment;
import com.eltavio.snakefight.fragment.HighScoreFragment;
import com.eltavio.snakefight.fragment.HomeFragment;
import com.eltavio.snakefight.fragment.LoginFragment;
import com.eltavio.snakefight.fragment.SettingFragment;
import com.eltavio.snakefight.sound.SoundPlayer;
import com.eltavio.snakefight.util.Constants;
import com.eltavio.snakefight.util.SharedPreferenceUtils;

/**
 * SplashScreenActivity - helps to show splash screen before launching the app.
 */


public class SplashScreenActivity extends FragmentActivity {

    /**
     * Created in onCreate and released in onDestroy; the delayed runnable uses it to stop the
     * sound it started.
     */
    SoundPlayer ojSoundPlayer;
    TextView tvTitle;
    private Animation animBlackSnake, animRedSnake;
    ImageView ivRedSnake, ivBlackSnake;
    /**
     * All delayed navigation goes through this one handler, so onPause can cancel every pending
     * post with a single call.
     */
    private final Handler delayHandler = new Handler();
    /**
     * Set in startDelay and set back to null as soon as it runs, so it is non-null only while
     * navigation is still pending.
     */
    private Runnable openNextScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants.switchFullscreen(SplashScreenActivity.this);
        setContentView(R.layout.activity_splash_screen);

        ivRedSnake = findViewById(R.id.ivlogoRed);
        ivBlackSnake = findViewById(R.id.ivlogoblack);
        tvTitle = findViewById(R.id.tvTitle);

        ojSoundPlayer = new SoundPlayer(this);
        // An activity that the system rebuilt already shows its restored screens.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            ojSoundPlayer.playWinnerSound();
            startAnimation();
        }
    }


    /**
     * Only the black snake gets a listener, so the wait starts when its slide ends; the red
     * snake's end triggers nothing.
     */
    private void startAnimation() {
        animBlackSnake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_right);
        animRedSnake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_left);
        ivBlackSnake.startAnimation(animBlackSnake);
        ivRedSnake.startAnimation(animRedSnake);
        animBlackSnake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startDelay();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // No screen is opened while the activity is away; onResume starts the delay again.
        delayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The full 2500 ms restarts here, not the time left: pausing 1000 ms into the wait still
        // means a 2500 ms wait after returning.
        if (openNextScreen != null) {
            delayHandler.postDelayed(openNextScreen, 2500);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only login, high score and setting fragments receive the result; if any other fragment
        // is on top, it is dropped.
        Fragment fragment = Constants.getCurrentFragmentFromBackStack(this);
        if (fragment != null && fragment instanceof LoginFragment) {
            ((LoginFragment) fragment).onActivityResult(requestCode, resultCode, data);
        } else if (fragment != null && fragment instanceof HighScoreFragment) {
            ((HighScoreFragment) fragment).onActivityResult(requestCode, resultCode, data);
        } else if (fragment != null && fragment instanceof SettingFragment) {
            ((SettingFragment) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * method to start the delay to navigate to next page
     */
    private void startDelay() {

        openNextScreen = new Runnable() {
            @Override
            public void run() {
                // Cleared first so that a later onResume finds null and cannot open a second
                // screen.
                openNextScreen = null;
                ojSoundPlayer.stopWinnerSound();
                // NOT_LOGIN_NOT_GUEST is passed as the fallback value, and the match ignores case;
                // a null or any other stored value leads to the home screen.
                String isGuestUser = SharedPreferenceUtils.getInstance(SplashScreenActivity.this).getStringValue(Constants.KEY_LOGIN_GUEST,
                        Constants.NOT_LOGIN_NOT_GUEST);
                if (isGuestUser != null && isGuestUser.equalsIgnoreCase(Constants.NOT_LOGIN_NOT_GUEST)) {
                    navigateToFragment(new LoginFragment(), LoginFragment.TAG);
                } else {
                navigateToFragment(new HomeFragment(), HomeFragment.TAG);
                }
            }
        };
        // Same 2500 ms as onResume, so the wait is equal whether or not the activity was paused.
        delayHandler.postDelayed(openNextScreen, 2500);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        Fragment currentFragment = Constants.getCurrentFragmentFromBackStack(this);
        // With one entry, only the first login or home screen is left, and popping it would show
        // the bare splash layout, so the activity ends instead; during the splash wait the count
        // is 0.
        if (count <= 1) {
            finish();
        } else if (currentFragment != null && currentFragment instanceof
                GameFragment) {
            // A running game shows its pause view instead of being popped; once the game is over,
            // back does nothing on this screen.
            if (!((GameFragment) currentFragment).objGameStatus.isGameOver()) {
                ((GameFragment) currentFragment).onPauseResumeGameView(View.GONE, View.VISIBLE);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The sound player is released before the activity's own teardown.
        ojSoundPlayer.onDestroy();
        super.onDestroy();
    }

    /**
     * Adds the given fragment and puts it on the back stack under the tag
     */
    public void navigateToFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction  ft =  fm.beginTransaction();
        // add, not replace, leaves the earlier fragment in the container under the new one; the
        // same tag also names the back-stack entry that a back press pops.
        ft.add(R.id.fl_spalsh, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }
}
