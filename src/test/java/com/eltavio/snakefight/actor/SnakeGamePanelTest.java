/*
 * Plays whole games through the real screens on a 300 by 640 dp device, with BoardSurface acting
 * as the host's surface. Each test opens a game from Home with open and then takes one of two
 * paths. On one, run creates the surface and lets the game thread tick. On the other, still calls
 * onStart itself and checks the rules by hand, with no loop running. Every panel passed to run
 * goes into panels and is stopped and joined after the test. Waits go through TestApp.await, which
 * keeps idling the main looper until a state the game thread sets is reached.
 */
package com.eltavio.snakefight.actor;

import static com.eltavio.snakefight.TestApp.await;
import static com.eltavio.snakefight.TestApp.awaitGameOverView;
import static com.eltavio.snakefight.TestApp.enterNames;
import static com.eltavio.snakefight.TestApp.game;
import static com.eltavio.snakefight.TestApp.idle;
import static com.eltavio.snakefight.TestApp.launchHome;
import static com.eltavio.snakefight.TestApp.sounds;
import static com.eltavio.snakefight.TestApp.text;
import static com.eltavio.snakefight.TestApp.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavio.snakefight.BoardSurface;
import com.eltavio.snakefight.R;
import com.eltavio.snakefight.activity.SplashScreenActivity;
import com.eltavio.snakefight.fragment.GameFragment;
import com.eltavio.snakefight.util.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * On a phone's screen: the snake starts at (100, 100), and level 1's bars at half height leave a
 * gap from a third to two thirds of the width.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoardSurface.class, qualifiers = "w300dp-h640dp")
public class SnakeGamePanelTest {
    /**
     * Set by open, and used by the tests that pause and resume the activity.
     */
    private ActivityController<SplashScreenActivity> controller;
    private SplashScreenActivity activity;
    private final List<SnakeGamePanel> panels = new ArrayList<>();

    @After
    public void stopLoops() throws InterruptedException {
        for (SnakeGamePanel panel : panels) {
            panel.stopGameLoop();
            // join returns after at most one second even if the loop is still running; the result
            // is not checked here, so a slow loop cannot fail a test at this point.
            panel.gameThread.join(1000);
        }
    }

    /**
     * The host creates the game's surface; returns once the loop has made its first tick.
     */
    private SnakeGamePanel run(GameFragment game) {
        final SnakeGamePanel panel = game.objSnakeGamePanel;
        panels.add(panel);
        // This fires surfaceCreated, which starts the thread only while it is still NEW, so
        // creating the surface again on the same panel does not start a second loop.
        BoardSurface.create(panel);
        // A y past its start of 100 means at least one tick has moved the snake down; the null
        // check lets the wait begin before the snake is set.
        await(() -> panel.objSnakeActorPlayer1 != null && panel.objSnakeActorPlayer1.getYPlayer1() > 100);
        return panel;
    }

    /**
     * From Home to the game chosen (level play: level 1).
     */
    private GameFragment open(int choice, String... names) {
        controller = launchHome();
        activity = controller.get();
        enterNames(activity, choice, names);
        // Level play shows a list of levels after the names are entered, and adapter position 0 is
        // level 1.
        if (choice == R.id.playLevel) {
            RecyclerView levels = activity.findViewById(R.id.rvSelectLevel);
            levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnLevel).performClick();
            idle(0);
        }
        return game(activity);
    }

    private SnakeGamePanel play(int choice, String... names) {
        return run(open(choice, names));
    }

    /**
     * A game whose loop is not started: the test makes its ticks.
     */
    private SnakeGamePanel still(int choice, String... names) {
        SnakeGamePanel panel = open(choice, names).objSnakeGamePanel;
        // Runs the start step on the test thread, as the loop would before its first tick, so the
        // actors exist while no thread is moving them.
        panel.onStart();
        return panel;
    }

    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private long stored(String key) {
        // The default is -1, so a missing key cannot pass for a stored score of 0.
        return SharedPreferenceUtils.getInstance(activity).getLongValue(key, -1);
    }

    @Test
    public void singlePlayerEatsTurnsAndEndsAtTheWall() {
        final SnakeGamePanel panel = play(R.id.single_player, "Ann");
        final SnakeActorPlayer1 snake = panel.objSnakeActorPlayer1;
        // the apple two steps ahead of the head, which moves down
        panel.objAppleActor.setPosPlayer1(snake.getXPlayer1(), snake.getYPlayer1() + 40);
        await(() -> "1".equals(text(activity, R.id.tvPlayer1Score)));
        // As tailFollowsTheHead shows, a single grow leaves three tail points.
        assertEquals(3, snake.tailPos.size());
        assertTrue(sounds(panel.objSoundPlayer).wasResourcePlayed(R.raw.apple));

        final int x = snake.getXPlayer1();
        // Turning left while moving down sends the snake toward the left wall, and a free game
        // ends when the snake reaches it.
        activity.findViewById(R.id.left).performClick();
        await(() -> snake.getXPlayer1() < x);
        await(() -> panel.objGameStatus.isGameOver());
        assertTrue(sounds(panel.objSoundPlayer).wasResourcePlayed(R.raw.hit));
        // While the result is pending, the keypad is disabled and the pause view stays hidden;
        // both the pause view and the result appear about a second later.
        assertFalse(activity.findViewById(R.id.up).isEnabled());
        assertFalse(visible(R.id.llPausegame));
        awaitGameOverView(activity);
        long score = panel.objScoreBoard.getPointsPlayer1();
        assertTrue(visible(R.id.llPausegame));
        assertEquals("Game Over!!\n\nAnn your score is " + score, text(activity, R.id.tvWinnerText));
        assertEquals(score, stored("key_player_high_score"));
    }

    @Test
    public void twoPlayersWithTurnedKeypadEndWhenTheDeadOneTrails() {
        final SnakeGamePanel panel = play(R.id.multiplePlayer, "Ann", "Bob");
        // Player 2's controls are turned 180 degrees, so they face a player across the phone.
        assertEquals(180f, activity.findViewById(R.id.rlControlPanelPlayer2).getRotation(), 0);
        final SnakeActorPlayer2 bob = panel.objSnakeActorPlayer2;
        // player 2 moves up; the apple two steps ahead of him
        panel.objAppleActor.setPosPlayer1(bob.getXPlayer2(), bob.getYPlayer2() - 40);
        final Point eaten = panel.objAppleActor.getPointPlayer1();
        // The identity check waits until the eaten apple has been placed again, so that the
        // placement on the next line is not undone by a reposition that is still to come.
        await(() -> "1".equals(text(activity, R.id.tvPlayer2Score)) && panel.objAppleActor.getPointPlayer1() != eaten);
        // the new apple off both paths (top right), so that Ann can't eat it and draw
        panel.objAppleActor.setPosPlayer1(panel.getWidth() - panel.objAppleActor.getWidth(), 0);
        // his keypad faces him, so its Left turns him right on the board
        final int x = bob.getXPlayer2();
        // On a keypad turned 180 degrees, Left turns the snake right on the board, so Bob's x
        // grows as he heads for the right wall.
        activity.findViewById(R.id.left2).performClick();
        await(() -> bob.getXPlayer2() > x);
        awaitGameOverView(activity);
        // Bob has 1 point and Ann is kept at 0, so the result names Bob as the winner.
        assertEquals("Game Over!!\n \nCongratulations Bob won", text(activity, R.id.tvWinnerText));
        // Here the pause view is turned 180 degrees, as Bob's keypad is.
        assertEquals(180f, activity.findViewById(R.id.llPausegame).getRotation(), 0);
    }

    @Test
    public void levelGameHasObstaclesCountdownWrapAndWinsAtTheTarget() {
        final SnakeGamePanel panel = play(R.id.playLevel, "Ann");
        // There is one obstacle rectangle for each point in the level's list.
        assertEquals(panel.objPointsList.size(), panel.objObstacleActor.getObsRectList().size());
        assertEquals("Target = 25", text(activity, R.id.tvTarget));
        idle(2000);
        assertEquals("Time Left 03:18", text(activity, R.id.tvTimeLeft));
        // down through the gap between the bars, and over the bottom edge to the top
        final SnakeActorPlayer1 snake = panel.objSnakeActorPlayer1;
        // Dropping below 60 after starting at 100 and moving down means the snake went through the
        // gap between the bars, crossed the bottom edge and came back in at the top.
        await(() -> snake.getYPlayer1() < 60);

        // The 24 points added here plus the apple placed two steps ahead reach the target of 25,
        // which wins the level.
        panel.objScoreBoard.earnPointsPlayer1(24);
        panel.objAppleActor.setPosPlayer1(snake.getXPlayer1(), snake.getYPlayer1() + 40);
        awaitGameOverView(activity);
        assertEquals("Congratulation!!\n\nYou won", text(activity, R.id.tvWinnerText));
        assertEquals(activity.getString(R.string.play_next_level), text(activity, R.id.btnResume));
        // Winning level 1 stores 2 as the level to play next.
        assertEquals(2, stored("key_player_level"));
    }

    @Test
    public void levelLostOnTimeIsTriedAgain() throws InterruptedException {
        SnakeGamePanel panel = play(R.id.playLevel, "Ann");
        // The countdown showed 03:18 after two seconds, and 200 seconds is longer than that, so
        // time runs out before the target is reached.
        idle(200000);
        awaitGameOverView(activity);
        assertEquals("Oops!!\n\nYou lose", text(activity, R.id.tvWinnerText));
        assertEquals(activity.getString(R.string.try_again), text(activity, R.id.btnResume));

        GameFragment lost = game(activity);
        activity.findViewById(R.id.btnResume).performClick();
        idle(0);
        panel.gameThread.join(1000);
        // Try again replaces the fragment, and the lost game's loop must have ended within that
        // second.
        assertFalse(panel.gameThread.isAlive());
        GameFragment retry = game(activity);
        assertNotSame(lost, retry);
        assertEquals("1", text(activity, R.id.tvPlayer1Score));
        // The retry's panel starts its own loop and ticks.
        run(retry);
    }

    @Test
    public void backPausesAndResumeGoesOnWithTheSameGame() {
        final SnakeGamePanel panel = play(R.id.playLevel, "Ann");
        GameFragment game = game(activity);
        idle(1000);
        activity.onBackPressed();
        // Back pauses the game, and the test then destroys the surface, as hiding the view would.
        BoardSurface.destroy(panel);
        assertTrue(visible(R.id.llPausegame));
        String left = text(activity, R.id.tvTimeLeft);
        idle(3000);
        // Three seconds spent paused leave the countdown unchanged.
        assertEquals(left, text(activity, R.id.tvTimeLeft));
        final int y = panel.objSnakeActorPlayer1.getYPlayer1();

        activity.findViewById(R.id.btnResume).performClick();
        idle(0);
        // Resume keeps the same fragment, and with it the same panel and thread.
        assertSame(game, game(activity));
        assertFalse(visible(R.id.llPausegame));
        assertTrue(visible(R.id.flGameView));
        // The thread is no longer NEW, so surfaceCreated leaves it alone and the existing loop
        // goes on.
        BoardSurface.create(panel);
        await(() -> panel.objSnakeActorPlayer1.getYPlayer1() != y);
        idle(1000);
        // The countdown moves again once the game is resumed.
        assertFalse(left.equals(text(activity, R.id.tvTimeLeft)));
    }

    @Test
    public void gameOverStartsANewGameAndExitGoesHome() throws InterruptedException {
        SnakeGamePanel over = play(R.id.single_player, "Ann");
        awaitGameOverView(activity);
        GameFragment first = game(activity);
        activity.findViewById(R.id.btnResume).performClick();
        idle(0);
        over.gameThread.join(1000);
        // Resume on the result screen starts a new game in a new fragment, and the finished game's
        // thread has stopped.
        assertFalse(over.gameThread.isAlive());
        assertNotSame(first, game(activity));
        SnakeGamePanel next = run(game(activity));

        activity.onBackPressed();
        activity.findViewById(R.id.btnExit).performClick();
        idle(0);
        assertEquals("HomeFragment", topFragment(activity));
        // Back and then Exit returns to Home and ends the running loop.
        next.gameThread.join(1000);
        assertFalse(next.gameThread.isAlive());
    }

    @Test
    public void exitBeforeTheResultShowsLeavesQuietly() {
        final SnakeGamePanel panel = play(R.id.single_player, "Ann");
        await(() -> panel.objGameStatus.isGameOver());
        // the app left and taken up again: the pause view's Exit, before the result is due
        controller.pause().resume();
        activity.findViewById(R.id.btnExit).performClick();
        idle(1000);
        // Once that second has passed, the result that was due does not take the app away from
        // Home.
        assertEquals("HomeFragment", topFragment(activity));
    }

    @Test
    public void tailFollowsTheHead() {
        // A 20-pixel snake at (100, 100), built directly with no game around it.
        SnakeActorPlayer1 snake = new SnakeActorPlayer1(100, 100, org.robolectric.RuntimeEnvironment.getApplication(), 20);
        snake.grow();
        snake.move();
        // One move takes the head down by its size, from (100, 100) to (100, 120); the old head
        // becomes the first tail point, followed by points 20 apart to its left.
        assertEquals(new Point(100, 120), snake.getPointPlayer1());
        assertEquals(Arrays.asList(new Point(100, 100), new Point(80, 100), new Point(60, 100)), snake.tailPos);
    }

    @Test
    public void wallsEndAFreeGameButALevelGameWraps() {
        SnakeGamePanel free = still(R.id.single_player, "Ann");
        SnakeActorPlayer1 snake = free.objSnakeActorPlayer1;
        snake.setPosPlayer1(free.getWidth() - snake.getWidth(), 100);
        // An x of the width minus the snake's width counts as touching the right wall and ends a
        // free game with go_col; one pixel further in on both axes, the game goes on with g_n_o.
        assertEquals("go_col", snake.checkGameOver(free));
        snake.setPosPlayer1(free.getWidth() - snake.getWidth() - 1, free.getHeight() - snake.getHeight() - 1);
        assertEquals("g_n_o", snake.checkGameOver(free));

        SnakeGamePanel level = still(R.id.playLevel, "Ann");
        snake = level.objSnakeActorPlayer1;
        snake.setPosPlayer1(100, level.getHeight());
        // In a level game, a y equal to the panel height wraps to 5, and an x of 0 wraps to the
        // width minus 10, and the game goes on in both cases.
        assertEquals("g_n_o", snake.checkGameOver(level));
        assertEquals(5, snake.getYPlayer1());
        snake.setPosPlayer1(0, 100);
        assertEquals("g_n_o", snake.checkGameOver(level));
        assertEquals(level.getWidth() - 10, snake.getXPlayer1());
        Point bar = level.objPointsList.get(0).getObjPoints();
        snake.setPosPlayer1(bar.x + 10, bar.y);
        // A head 10 pixels into the first bar still counts as a collision, even in a level game
        // where the walls wrap.
        assertEquals("go_col", snake.checkGameOver(level));
    }

    @Test
    public void twoPlayerGameEndsWhenTheDeadOneTrailsOrBothAreDead() {
        SnakeGamePanel panel = still(R.id.multiplePlayer, "Ann", "Bob");
        panel.objSnakeActorPlayer1.setEnabled(false);
        panel.setGameOverStatus();
        // Ann is dead and both players have 0, so she does not trail and the game goes on; once
        // Bob has 1 point she trails, the game ends, and Bob is disabled as well.
        assertFalse(panel.objGameStatus.isGameOver());
        panel.objScoreBoard.earnPointsPlayer2(1);
        panel.setGameOverStatus();
        assertTrue(panel.objGameStatus.isGameOver());
        assertFalse(panel.objSnakeActorPlayer2.isEnabled());

        panel = still(R.id.multiplePlayer, "Ann", "Bob");
        panel.objScoreBoard.earnPointsPlayer1(1);
        panel.objSnakeActorPlayer1.setEnabled(false);
        panel.setGameOverStatus();
        // Ann is dead but leads 1 to 0, so the game goes on until Bob is dead as well.
        assertFalse(panel.objGameStatus.isGameOver());
        panel.objSnakeActorPlayer2.setEnabled(false);
        panel.setGameOverStatus();
        assertTrue(panel.objGameStatus.isGameOver());
    }
}
