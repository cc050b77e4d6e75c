/*
 * Robolectric tests of the high score screen. A guest sees the local score and a login button. A
 * signed-in user sees two server-backed dashboards, by score and by level, each sorted highest
 * first. The rows helper reads the visible RecyclerView page in screen order, and logIn seeds
 * local progress before a Login-screen login so the new server profile carries it. One test plays
 * a real game on a test surface to show that a game-over score is written to the server and
 * reaches the dashboard.
 */
package com.eltavio.snakefight.fragment;

import static com.eltavio.snakefight.TestApp.answerLogin;
import static com.eltavio.snakefight.TestApp.await;
import static com.eltavio.snakefight.TestApp.awaitGameOverView;
import static com.eltavio.snakefight.TestApp.enterNames;
import static com.eltavio.snakefight.TestApp.freshServer;
import static com.eltavio.snakefight.TestApp.game;
import static com.eltavio.snakefight.TestApp.idle;
import static com.eltavio.snakefight.TestApp.launch;
import static com.eltavio.snakefight.TestApp.openHome;
import static com.eltavio.snakefight.TestApp.serverUser;
import static com.eltavio.snakefight.TestApp.startApp;
import static com.eltavio.snakefight.TestApp.text;
import static com.eltavio.snakefight.TestApp.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltavio.snakefight.BoardSurface;
import com.eltavio.snakefight.R;
import com.eltavio.snakefight.activity.SplashScreenActivity;
import com.eltavio.snakefight.actor.SnakeActorPlayer1;
import com.eltavio.snakefight.actor.SnakeGamePanel;
import com.eltavio.snakefight.util.SharedPreferenceUtils;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * BoardSurface is installed as a shadow so BoardSurface.create can drive the game panel in the
 * score-to-dashboard test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoardSurface.class)
public class HighScoreFragmentTest {

    @Before
    public void signedOutWithNoUsers() {
        freshServer();
    }

    /**
     * Logs the person in from the Login screen with the given local progress.
     */
    private static SplashScreenActivity logIn(SplashScreenActivity activity, String userId, String name, long score, long level) {
        // With a fresh server the login creates the profile, so the user's server score and level
        // are these values.
        SharedPreferenceUtils.getInstance(activity).setValue("key_player_high_score", score);
        SharedPreferenceUtils.getInstance(activity).setValue("key_player_level", level);
        activity.findViewById(R.id.btnLogin).performClick();
        answerLogin(activity, Activity.RESULT_OK, userId, name);
        return activity;
    }

    /**
     * idle(0) runs the posted fragment transaction so the high score views exist before they are
     * read.
     */
    private static void openHighScore(SplashScreenActivity activity) {
        activity.findViewById(R.id.game_menu_button_enter_highscore).performClick();
        idle(0);
    }

    /**
     * The rows that the shown dashboard lists, top to bottom.
     */
    private static List<String> rows(SplashScreenActivity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Relies on the pager's child index matching the current page index to find the shown
        // dashboard.
        RecyclerView list = pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.rvHighscoreLevelDashboard);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            views.add(list.getChildAt(i));
        }
        // RecyclerView child order need not match screen order, so rows are sorted by their top
        // edge.
        views.sort((a, b) -> a.getTop() - b.getTop());
        List<String> rows = new ArrayList<>();
        for (View row : views) {
            // Every row must have a user image set, even though only the name and score are
            // compared.
            assertNotNull(((ImageView) row.findViewById(R.id.ivUserImage)).getDrawable());
            rows.add(((TextView) row.findViewById(R.id.tvUserName)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.tvUserScore)).getText());
        }
        return rows;
    }

    @Test
    public void guestSeesTheLocalHighScoreAndLogsInFromThere() {
        SplashScreenActivity activity = openHome();
        openHighScore(activity);
        // With no stored display name the greeting falls back to "No User".
        assertEquals("No User your high score is 0", text(activity, R.id.tvHSName));
        activity.onBackPressed();
        SharedPreferenceUtils.getInstance(activity).setValue("key_display_name", "Ann");
        SharedPreferenceUtils.getInstance(activity).setValue("key_player_high_score", 7L);
        openHighScore(activity);
        assertEquals("Ann your high score is 7", text(activity, R.id.tvHSName));

        activity.findViewById(R.id.btnLogin).performClick();
        answerLogin(activity, Activity.RESULT_OK, "2001", "Ann Lee");
        // Logging in from this screen creates the profile with the local score of 7 and then
        // returns to Home.
        assertEquals("Profile created", ShadowToast.getTextOfLatestToast());
        assertEquals("HomeFragment", topFragment(activity));
        assertEquals(7L, (long) serverUser("facebook:2001").getHighScore());
    }

    @Test
    public void loggedInSeesEveryUserHighestFirstOnBothDashboards() {
        // The first user logs in with score 7 and level 3, then logs out. The second logs in with
        // score 3 and level 5. The first user leads by score, and the second leads by level.
        SplashScreenActivity activity = logIn(startApp(), "3001", "Ann", 7, 3);
        activity.findViewById(R.id.game_menu_button_menu).performClick();
        idle(0);
        activity.findViewById(R.id.btnYes).performClick();
        idle(0);
        SharedPreferenceUtils.getInstance(activity).setValue("key_player_high_score", 3L);
        SharedPreferenceUtils.getInstance(activity).setValue("key_player_level", 5L);
        activity.findViewById(R.id.btnLogin).performClick();
        answerLogin(activity, Activity.RESULT_OK, "3002", "Bob");

        openHighScore(activity);
        // The guest panel is hidden once a user is signed in.
        assertEquals(View.GONE, activity.findViewById(R.id.llGuest).getVisibility());
        assertEquals("[Ann: Score - 7, Bob: Score - 3]", rows(activity).toString());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle(0);
        assertEquals("[Bob: Level - 5, Ann: Level - 3]", rows(activity).toString());
    }

    @Test
    public void dashboardsKeepTheirUsersWhenTheActivityIsRebuilt() {
        ActivityController<SplashScreenActivity> controller = launch();
        openHighScore(logIn(controller.get(), "3101", "Ann", 7, 3));
        // After the rebuild both pages are read again to show the restored dashboards still list
        // the user.
        controller.recreate();
        idle(0);
        SplashScreenActivity activity = controller.get();
        assertEquals("[Ann: Score - 7]", rows(activity).toString());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle(0);
        assertEquals("[Ann: Level - 3]", rows(activity).toString());
    }

    @Test
    public void aClosedHighScoreScreenStopsFollowingTheServer() {
        SplashScreenActivity activity = logIn(startApp(), "3201", "Ann", 7, 3);
        openHighScore(activity);
        activity.findViewById(R.id.ivSHBack).performClick();
        idle(0);
        // A server change made after the screen is closed must leave Home on top, so the closed
        // screen must not react to it.
        FirebaseDatabase.getInstance().getReference().child("users").child("facebook:3201").child("highScore").setValue(9L);
        idle(0);
        assertEquals("HomeFragment", topFragment(activity));
    }

    @Test
    public void aNewHighScoreAtGameOverReachesTheDashboard() {
        // Starting from score 0, any points earned at game over exceed the stored high score.
        SplashScreenActivity activity = logIn(startApp(), "4001", "Ann", 0, 1);
        enterNames(activity, R.id.single_player, "Ann");
        final SnakeGamePanel panel = game(activity).objSnakeGamePanel;
        BoardSurface.create(panel);
        // Waits until the first snake exists and its y coordinate has passed 100, a sign that it
        // is moving.
        await(() -> panel.objSnakeActorPlayer1 != null && panel.objSnakeActorPlayer1.getYPlayer1() > 100);
        SnakeActorPlayer1 snake = panel.objSnakeActorPlayer1;
        // Places the apple 40 below the snake head, on its path, so the score rises above 0 before
        // the game ends.
        panel.objAppleActor.setPosPlayer1(snake.getXPlayer1(), snake.getYPlayer1() + 40);
        awaitGameOverView(activity);
        long score = panel.objScoreBoard.getPointsPlayer1();
        assertTrue(score > 0);
        // The game-over score is written as the user's server high score.
        assertEquals(score, (long) serverUser("facebook:4001").getHighScore());

        activity.findViewById(R.id.btnExit).performClick();
        idle(0);
        openHighScore(activity);
        assertEquals("[Ann: Score - " + score + "]", rows(activity).toString());
    }
}
