package com.eltavio.snakefight;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import com.eltavio.snakefight.activity.SplashScreenActivity;
import com.eltavio.snakefight.sound.SoundPlayer;
import com.eltavio.snakefight.util.Constants;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * What the tests share: starting the app as the launcher does, letting time pass on the main
 * thread, and reading what the app shows and plays.
 */
public final class TestApp {
    private TestApp() {
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Starts the app and waits out the logos' slide and the 2.5 s delay.
     */
    public static SplashScreenActivity startApp() {
        SplashScreenActivity activity = Robolectric.setupActivity(SplashScreenActivity.class);
        idle(3600);
        return activity;
    }

    public static String topFragment(SplashScreenActivity activity) {
        return Constants.getCurrentFragmentFromBackStack(activity).getTag();
    }

    public static ShadowSoundPool sounds(SoundPlayer player) {
        try {
            Field pool = SoundPlayer.class.getDeclaredField("soundPool");
            pool.setAccessible(true);
            return shadowOf((SoundPool) pool.get(player));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
