package com.eltavio.snakefight;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import android.widget.EditText;
import android.widget.TextView;

import com.eltavio.snakefight.activity.SplashScreenActivity;
import com.eltavio.snakefight.fragment.GameFragment;
import com.eltavio.snakefight.model.User;
import com.eltavio.snakefight.sound.SoundPlayer;
import com.eltavio.snakefight.util.Constants;
import com.eltavio.snakefight.util.SharedPreferenceUtils;

import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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
     * Starts the app and waits out the logos' slide and the 2.5 s delay. The controller plays the
     * system's part afterwards (pausing, rebuilding the activity).
     */
    public static ActivityController<SplashScreenActivity> launch() {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idle(3600);
        return controller;
    }

    public static SplashScreenActivity startApp() {
        return launch().get();
    }

    /**
     * Starts the app as a guest who has played before: it opens on the Home screen.
     */
    public static ActivityController<SplashScreenActivity> launchHome() {
        SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setValue("key_guest", "guest");
        return launch();
    }

    public static SplashScreenActivity openHome() {
        return launchHome().get();
    }

    /**
     * From Home: Start, the choice of game (a button of the Select Game tab), the names, Done.
     */
    public static void enterNames(SplashScreenActivity activity, int choice, String... names) {
        activity.findViewById(R.id.game_menu_button_start).performClick();
        idle(0);
        activity.findViewById(choice).performClick();
        idle(0);
        ((EditText) activity.findViewById(R.id.choose_player1)).setText(names[0]);
        if (names.length > 1) {
            ((EditText) activity.findViewById(R.id.choose_player2)).setText(names[1]);
        }
        activity.findViewById(R.id.btnDone).performClick();
        idle(0);
    }

    public static GameFragment game(SplashScreenActivity activity) {
        return (GameFragment) activity.getSupportFragmentManager().findFragmentByTag("GameFragment");
    }

    public static String text(SplashScreenActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits, running the main thread's work, until the condition holds (at most 10 s).
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the person at the Facebook login dialog that the app opened: answers it as the host
     * delivers an activity result, OK with who they are, or cancelled.
     */
    public static void answerLogin(SplashScreenActivity activity, int resultCode, String userId, String name) {
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent answer = new Intent(dialog).putExtra(LoginManager.EXTRA_USER_ID, userId).putExtra(LoginManager.EXTRA_NAME, name);
        shadowOf(activity).receiveResult(dialog, resultCode, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The server outlives the app, and so the tests: each account test starts signed out, with
     * no users on the server.
     */
    public static void freshServer() {
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().child("users").setValue(null);
    }

    public static User serverUser(String uid) {
        final User[] user = new User[1];
        FirebaseDatabase.getInstance().getReference().child("users").child(uid).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        user[0] = snapshot.getValue(User.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return user[0];
    }

    /**
     * Lets the clock run until the game-over view shows: the game posts it a second after its end.
     */
    public static void awaitGameOverView(SplashScreenActivity activity) {
        await(() -> {
            idle(100);
            return activity.findViewById(R.id.tvWinnerText).getVisibility() == View.VISIBLE;
        });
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
