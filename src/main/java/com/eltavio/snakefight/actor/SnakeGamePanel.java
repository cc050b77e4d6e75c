/*
 * Runs one snake match. onStart builds the snakes, score board and apple, plus the obstacles and a
 * countdown in level mode. onTimer then steps player one and, in two-player games, player two: it
 * checks end conditions before moving and scores apples after. Both players feed
 * setGameOverStatus, which sets the game-over flag in the shared GameStatus. GameFragment views
 * are updated through runOnUiThread or from the countdown's callbacks, and the countdown's end
 * reaches player one's checks through isCountDownOver.
 */
package com.eltavio.snakefight.actor;

import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.eltavio.snakefight.R;
import com.eltavio.snakefight.fragment.GameFragment;
import com.eltavio.snakefight.model.GameStatus;
import com.eltavio.snakefight.model.Level;
import com.eltavio.snakefight.model.ScoreBoard;
import com.eltavio.snakefight.sound.SoundPlayer;
import com.eltavio.snakefight.util.Constants;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SnakeGamePanel extends AbstractGamePanel {

    public SnakeActorPlayer1 objSnakeActorPlayer1;
    public SnakeActorPlayer2 objSnakeActorPlayer2;
    public AppleActor objAppleActor;
    public ObstacleActor objObstacleActor;
    public ScoreBoard objScoreBoard;
    FragmentActivity objFragmentActivity;
    GameFragment objGameFragment;
    public GameStatus objGameStatus;
    public SoundPlayer objSoundPlayer;
    /**
     * Set by the countdown's onFinish and read by SnakeActorPlayer1.checkGameOver to end a level
     * on time.
     */
    public boolean isCountDownOver = false;
    /**
     * Level time limit in ms, loaded in onStart and overwritten with the remaining time on each
     * tick.
     */
    private long totalTime;
    public CountDownTimer objCountDownTimer;
    /**
     * Obstacle entries for the current level; the first entry also carries the time limit and the
     * target score.
     */
    ArrayList<Level.ObsPos> objPointsList;

    public SnakeGamePanel(FragmentActivity context, GameStatus gameStatus) {
        super(context, gameStatus);
        objFragmentActivity = context;
        getGameFragment();
        objSoundPlayer = new SoundPlayer(objFragmentActivity);
        objGameStatus = gameStatus;
    }
    /**
     * Casts the fragment at the top of the back stack to GameFragment; the score, timer and
     * game-over views are all reached through it.
     */
    private void getGameFragment() {
        objGameFragment = (GameFragment)
                Constants.getCurrentFragmentFromBackStack(objFragmentActivity);
    }

    /**
     * Releases the sound player and drops references to the activity and the snakes.
     */
    public void onDestroy() {

        if (objSoundPlayer != null) {
            objSoundPlayer.onDestroy();
        }
        if (objFragmentActivity != null) {
            objFragmentActivity = null;
        }
        if (objSnakeActorPlayer1 != null) {
            objSnakeActorPlayer1 = null;
        }
        if (objSnakeActorPlayer2 != null) {
            objSnakeActorPlayer2 = null;
        }
    }

    @Override
    public void onStart() {
        // Both snakes and the apple share one draw size. Player one spawns at (100,100), and
        // player two spawns at the bottom middle, 100 pixels above the edge.
        int drawSize = (int) objFragmentActivity.getResources().getDimension(R.dimen.g_l_apple_snake_draw_size);
        objSnakeActorPlayer1 = new SnakeActorPlayer1(100, 100, objFragmentActivity, drawSize);
        if(objGameStatus.getPlayerCount() == 2){
            objSnakeActorPlayer2 = new SnakeActorPlayer2(getWidth() / 2, getHeight() - 100, objFragmentActivity, drawSize);
        }
        objScoreBoard = new ScoreBoard();
        // The panel's size is handed to the loader before the level's obstacle list is loaded.
        if(objGameStatus.getIsLevel()) {
            Level.ObsPos objObsPos = Level.ObsPos.instanceObsPos();
            objObsPos.setOriginalHeight(getHeight());
            objObsPos.setOriginalWidth(getWidth());
            objPointsList =
                    objObsPos.loadLevel(objGameStatus.getLevelPosition());
            totalTime = objPointsList.get(0).getTotalTime();
            objScoreBoard.setLevelTargetScore
                    (objPointsList.get(0).getTargetScore());
            objScoreBoard.setLevel(objGameStatus.getIsLevel());
            objScoreBoard.setLevelPosition(objGameStatus.getLevelPosition());
            objGameFragment.tvTarget.setText("Target = " +
                    objScoreBoard.getLevelTargetScore());

            objObstacleActor = new ObstacleActor(objPointsList, 0, 0);
            // The CountDownTimer is created on the UI thread, so its callbacks run there and can
            // set the fragment's text views.
            objFragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startCountDownTimeLeft();
                }
            });
        }
        // In free mode objObstacleActor is still null when it is passed to the apple.
        objAppleActor = new AppleActor(getWidth() / 2, getHeight() / 2, drawSize, objObstacleActor,
                getContext());
        objAppleActor.reposition(this);

    }

    public void startCountDownTimeLeft(){
        // Ticks once per second. For example, 95,000 ms left gives 1 minute and 95 minus 60 = 35
        // seconds, shown as "Time Left 01:35".
        objCountDownTimer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Because the remaining time is kept, a later call to startCountDownTimeLeft
                // resumes from it rather than from the full limit.
                totalTime = millisUntilFinished;
                if(objGameFragment != null){
                    objGameFragment.tvTimeLeft.setText("Time Left " + String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }
            }

            @Override
            public void onFinish() {
                if(objGameFragment != null){
                    objGameFragment.tvTimeLeft.setText("Time Left " + "00:00");
                }
                isCountDownOver = true;
            }
        }.start();
    }

    public void cancelTimer(){
        if(objCountDownTimer != null){
            objCountDownTimer.cancel();
        }
    }

    void onTimeSnakeActorPlayer1() {
        // Any end result pauses and disables player one, plays the hit sound and locks the keypad,
        // then the game-over rule runs. Time-out and win only come from level mode, where the
        // countdown runs, so only those two cancel it.
        if(objSnakeActorPlayer1.isEnabled()) {
            if (objSnakeActorPlayer1.checkGameOver(this).equals(GameStatus.GAME_OVER_COLLISION)
            ||objSnakeActorPlayer1.checkGameOver(this).equals(GameStatus.GAME_OVER_TIME_FINSH)
            ||objSnakeActorPlayer1.checkGameOver(this).equals(GameStatus.GAME_OVER_WIN)) {
                objGameStatus.setPausedPlayer1(true);
                objSoundPlayer.playHit();
                objSnakeActorPlayer1.setEnabled(false);
                objGameFragment.disablePlayer1KeyPad();
                setGameOverStatus();
                if(objSnakeActorPlayer1.checkGameOver(this).equals(GameStatus.GAME_OVER_TIME_FINSH)
                        || objSnakeActorPlayer1.checkGameOver(this).equals(GameStatus.GAME_OVER_WIN)){
                    objCountDownTimer.cancel();
                }
            }else{
                setGameOverStatus();
            }
            // move() does nothing once the snake is disabled, but the apple check below still
            // runs.
            objSnakeActorPlayer1.move();
            if (objAppleActor.intersectPlayer1(objSnakeActorPlayer1)) {
                objScoreBoard.earnPointsPlayer1(1);
                objSnakeActorPlayer1.grow();
                objSoundPlayer.playAppleSound();
                // In single-player games each apple sets the game thread's tick interval to 5.
                if (objGameStatus.getPlayerCount() == 1) {
                    gameThread.setTickInterval(5);
                }
                // The score view is updated on the UI thread because Android views must be touched
                // there.
                objFragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        objGameFragment.updateScorePlayer1(objScoreBoard);
                    }
                });
                objAppleActor.reposition(this);
            }
        }
    }

    void onTimeSnakeActorPlayer2(){
        // Player two ends only on leaving the board. A hit pauses and disables it and locks its
        // keypad, and the game-over rule runs either way.
        if(objSnakeActorPlayer2.isEnabled()){
            if(objSnakeActorPlayer2.checkBoundsCollision(this)) {
                objSoundPlayer.playHit();
                objGameStatus.setPausedPlayer2(true);
                objGameFragment.disablePlayer2KeyPad();
                objSnakeActorPlayer2.setEnabled(false);
                setGameOverStatus();
            }else{
                setGameOverStatus();
            }
            objSnakeActorPlayer2.move();
            if (objAppleActor.intersectPlayer2(objSnakeActorPlayer2)) {
                objSnakeActorPlayer2.grow();
                objScoreBoard.earnPointsPlayer2(1);
                objSoundPlayer.playAppleSound();
                objFragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        objGameFragment.updateScorePlayer2(objScoreBoard.getPointsPlayer2());
                    }
                });
                objAppleActor.reposition(this);
            }
        }
    }

    /**
     * In one-player games the game ends once player one is disabled. With two players, a crashed
     * player who is behind ends the game at once and stops the leader. A crashed player who is
     * ahead or tied lets the other play on until they pass that score or crash. For example,
     * player one crashes at 5 with player two on 3: play ends when player two reaches 6 or is
     * disabled.
     */
    public void setGameOverStatus(){
        if(objGameStatus.getPlayerCount() == 1){
            if(!objSnakeActorPlayer1.isEnabled()){
                objGameStatus.setGameOver(true);
            }
        }else{
            if(!objSnakeActorPlayer1.isEnabled() &&
                    (objScoreBoard.getPointsPlayer2() > objScoreBoard.getPointsPlayer1())){
                objSnakeActorPlayer2.setEnabled(false);
                objGameStatus.setGameOver(true);
            }else if(!objSnakeActorPlayer2.isEnabled() &&
                    (objScoreBoard.getPointsPlayer2() < objScoreBoard.getPointsPlayer1())) {
                objSnakeActorPlayer1.setEnabled(false);
                objGameStatus.setGameOver(true);
            }else if(!objSnakeActorPlayer1.isEnabled() && !objSnakeActorPlayer2.isEnabled()) {
                objGameStatus.setGameOver(true);
            }
        }
    }

    /**
     * Player one is stepped first each tick; player two is stepped only in two-player games.
     */
    @Override
    public void onTimer() {
        onTimeSnakeActorPlayer1();
        if(objGameStatus.getPlayerCount() == 2) {
            onTimeSnakeActorPlayer2();
        }
    }

    /**
     * Draws whichever snakes are still enabled, plus the apple. Obstacles are drawn only in level
     * mode when player one alone is enabled. When no snake is enabled, the fragment's game-over
     * view is shown with the score board instead.
     */
    @Override
    public void redrawCanvas(Canvas canvas) {
        if (objSnakeActorPlayer1.isEnabled() && objSnakeActorPlayer2 != null
                && objSnakeActorPlayer2.isEnabled()) {
            objSnakeActorPlayer1.draw(canvas, getContext());
            objSnakeActorPlayer2.draw(canvas, getContext());
            objAppleActor.draw(canvas, getContext());
        } else if(objSnakeActorPlayer1 != null && objSnakeActorPlayer1.isEnabled()){
            objSnakeActorPlayer1.draw(canvas, getContext());
            objAppleActor.draw(canvas, getContext());
            if(objGameStatus.getIsLevel()) {
                objObstacleActor.draw(canvas);
            }
        } else if(objSnakeActorPlayer2 != null && objSnakeActorPlayer2.isEnabled()){
            objSnakeActorPlayer2.draw(canvas, getContext());
            objAppleActor.draw(canvas, getContext());
        }else{
            objGameFragment.gameOverView(View.GONE, View.VISIBLE, objScoreBoard);
        }
    }
}
