/*
 * Runs one snake match on screen and handles pausing, the game-over screen and restarting.
 * onCreate reads the player count, names, level mode and level point from the arguments.
 * onViewCreated copies them into a GameStatus, builds a SnakeGamePanel around it, puts the panel
 * in flGameView and connects the on-screen buttons to the panel's two snake actors. The public
 * methods update the scores, lock each keypad and show the result. One overlay, llPausegame,
 * serves as both the pause screen and the result screen. Its Resume button either resumes play or
 * replaces this fragment with a new GameFragment, depending on the button's current label.
 */
package com.eltavio.snakefight.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.eltavio.snakefight.R;
import com.eltavio.snakefight.actor.SnakeGamePanel;
import com.eltavio.snakefight.datbase.SnakeFightDataBase;
import com.eltavio.snakefight.model.GameStatus;
import com.eltavio.snakefight.model.ScoreBoard;
import com.eltavio.snakefight.util.Constants;
import com.eltavio.snakefight.util.SharedPreferenceUtils;

/**
 * Player 1 and player 2 share this fragment. Everything it shows about the game goes into views
 * found in intializeIds, and everything it tells the game goes into objGameStatus and
 * objSnakeGamePanel.
 */
public class GameFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "GameFragment";
    public SnakeFightDataBase objSnakeFightDataBase;
    public GameStatus objGameStatus;
    public SnakeGamePanel objSnakeGamePanel;
    public int playerCount;
    public boolean isLevel = false;
    public String playerName1;
    public String playerName2;
    public Button btnResume;
    public RelativeLayout llPausegame;
    public Button btnExit;
    AdView adView2;
    public TextView tvTimeLeft;
    public TextView tvEated;
    public TextView tvTarget;
    public TextView tvWinnerText;
    private FrameLayout flGameView;
    private Button left;
    private Button right;
    private Button down;
    private Button up;
    private Button left2;
    private Button right2;
    private Button down2;
    private Button up2;
    private TextView tvPlayer1Name;
    private TextView tvPlayer1Score;
    private TextView tvPlayer2Name;
    private TextView tvPlayer2Score;
    private RelativeLayout rlControlPanelPlayer2;
    private LinearLayout controlPanelPlayer1;
    private RelativeLayout rlLevelScoreBoard;
    private LinearLayout llLevelScore;
    private LinearLayout llBorder;
    private int levelPoint;
    /**
     * Tied to the main looper, so work posted from any thread runs on the UI thread. onDestroy
     * clears every pending message so no queued game-over runnable touches the views after
     * teardown.
     */
    private final Handler gameOverHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the latest score countdown so it can be cancelled before a new one starts or when
     * the game ends.
     */
    private CountDownTimer scoreTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The count arrives as a String, and the restart path writes it that way. parseInt
            // throws if the value is missing or not a number. A missing level flag reads as false
            // and a missing level point reads as 0.
            playerCount = Integer.parseInt(getArguments().getString(Constants.KEY_PLAYER_COUNT));
            playerName1 = getArguments().getString(Constants.KEY_PLAYER_NAME);
            playerName2 = getArguments().getString(Constants.KEY_PLAYER_NAME2);
            isLevel = getArguments().getBoolean(Constants.KEY_LEVEL);
            levelPoint = getArguments().getInt(Constants.KEY_LEVEL_POINT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // intializeIds must run first, because every later step uses the views and the panel it
        // creates.
        intializeIds(view);
        setplayerName();
        addListeners();
        adjustPlayer();
        show_Google_Add();
    }

    /**
     * A count of exactly 1 means single player, and any other value gets the two-player layout. In
     * single player the second keypad is hidden and the banner ad is shown. In level mode the
     * score field shows the level number and the level scoreboard shows instead of the border. In
     * two-player mode the ad is hidden.
     */
    private void adjustPlayer() {
        if (playerCount == 1) {
            controlPanelPlayer1.setVisibility(View.VISIBLE);
            rlControlPanelPlayer2.setVisibility(View.GONE);
            adView2.setVisibility(View.VISIBLE);
            // Resets any rotation, so the single-player layout never keeps the upside-down panel
            // used in two-player mode.
            rlControlPanelPlayer2.setRotation(0f);

            if (isLevel) {
                controlPanelPlayer1.setBackgroundColor(getResources().getColor(R.color.black));
                // For example, a level point of 3 shows "3" under the label "Level" instead of a
                // running score.
                tvPlayer1Score.setText(levelPoint + "");
                tvPlayer1Name.setText("Level");
                rlLevelScoreBoard.setVisibility(View.VISIBLE);
                llBorder.setBackgroundResource(0);
            } else {
                rlLevelScoreBoard.setVisibility(View.GONE);
                llBorder.setBackgroundResource(R.drawable.blackrectangle);
            }
        } else {
            rlLevelScoreBoard.setVisibility(View.GONE);
            llBorder.setBackgroundResource(R.drawable.blackrectangle);
            controlPanelPlayer1.setVisibility(View.VISIBLE);
            rlControlPanelPlayer2.setVisibility(View.VISIBLE);
            adView2.setVisibility(View.GONE);
            // Turns player 2's keypad upside down for the player sitting opposite. That is why
            // onClick swaps player 2's directions.
            rlControlPanelPlayer2.setRotation(180f);
        }
    }

    private void addListeners() {
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        up.setOnClickListener(this);
        down.setOnClickListener(this);

        left2.setOnClickListener(this);
        right2.setOnClickListener(this);
        up2.setOnClickListener(this);
        down2.setOnClickListener(this);

        btnExit.setOnClickListener(this);
        btnResume.setOnClickListener(this);
    }

    private void setplayerName() {
        tvPlayer1Name.setText(playerName1);
        tvPlayer2Name.setText(playerName2);
    }

    private void show_Google_Add() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView2.loadAd(adRequest);
    }

    /**
     * Fills GameStatus before building SnakeGamePanel, because the panel gets the status object
     * when it is constructed. It then finds every view, adds the panel to the game frame, and
     * starts with the time-left text visible and the level score hidden.
     */
    private void intializeIds(View view) {
        objGameStatus = new GameStatus();
        objSnakeFightDataBase = new SnakeFightDataBase(getActivity(), TAG);

        objGameStatus.setPlayerName1(playerName1);
        objGameStatus.setPlayerCount(playerCount);
        objGameStatus.setPlayerName2(playerName2);
        objGameStatus.setIsLevel(isLevel);
        objGameStatus.setLevelPosition(levelPoint);
        objSnakeGamePanel = new SnakeGamePanel(getActivity(), objGameStatus);

        llPausegame = view.findViewById(R.id.llPausegame);
        rlLevelScoreBoard = view.findViewById(R.id.rlLevelScoreBoard);
        llLevelScore = view.findViewById(R.id.llLevelScore);
        tvTimeLeft = view.findViewById(R.id.tvTimeLeft);
        tvEated = view.findViewById(R.id.tvEated);
        tvTarget = view.findViewById(R.id.tvTarget);

        llBorder = view.findViewById(R.id.llBorder);
        btnResume = view.findViewById(R.id.btnResume);
        btnExit = view.findViewById(R.id.btnExit);
        adView2 = view.findViewById(R.id.adView2);
        tvWinnerText = view.findViewById(R.id.tvWinnerText);
        rlControlPanelPlayer2 = view.findViewById(R.id.rlControlPanelPlayer2);
        controlPanelPlayer1 = view.findViewById(R.id.controlPanelPlayer1);

        tvPlayer1Name = view.findViewById(R.id.tvPlayer1Name);
        tvPlayer1Score = view.findViewById(R.id.tvPlayer1Score);
        tvPlayer2Name = view.findViewById(R.id.tvPlayer2Name);
        tvPlayer2Score = view.findViewById(R.id.tvPlayer2Score);

        left = view.findViewById(R.id.left);
        right = view.findViewById(R.id.right);
        down = view.findViewById(R.id.down);
        up = view.findViewById(R.id.up);
        left2 = view.findViewById(R.id.left2);
        right2 = view.findViewById(R.id.right2);
        down2 = view.findViewById(R.id.down2);
        up2 = view.findViewById(R.id.up2);
        flGameView = view.findViewById(R.id.flGameView);

        // The panel is created in code rather than inflated, so it only appears once it is added
        // to this frame.
        flGameView.addView(objSnakeGamePanel);

        tvTimeLeft.setVisibility(View.VISIBLE);
        llLevelScore.setVisibility(View.GONE);
    }

    /**
     * In level mode it shows eaten against target. While the target is not reached, a timer swaps
     * back to the time-left text after the delay. For example, 3 eaten with a target of 10 starts
     * the timer. 10 of 10 starts none, so the score stays visible. Outside level mode it only
     * writes player 1's number.
     */
    public void updateScorePlayer1(ScoreBoard objScoreBoard) {
        if (isLevel) {
            // Stops the earlier timer, so its onFinish cannot hide this newer score before it has
            // been on screen for the full delay.
            cancelScoreTimer();
            tvTimeLeft.setVisibility(View.GONE);
            llLevelScore.setVisibility(View.VISIBLE);
            tvEated.setText("Eated = " + objScoreBoard.getPointsPlayer1());
            tvTarget.setText("Target = " + objScoreBoard.getLevelTargetScore());

            if (objScoreBoard.getPointsPlayer1() < objScoreBoard.getLevelTargetScore()) {
                // 2 * 1000 = 2000 ms. A later score or the game's end cancels this timer.
                startCountDownScore(2 * 1000, objScoreBoard);
            }
        } else
            tvPlayer1Score.setText(objScoreBoard.getPointsPlayer1() + "");
    }

    /**
     * Time is in milliseconds. The 1000 ms tick does nothing, so only onFinish matters. The new
     * timer replaces scoreTimer, which is why the old one has to be cancelled first.
     */
    private void startCountDownScore(int Time, ScoreBoard objScoreBoard) {
        scoreTimer = new CountDownTimer(Time, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                llLevelScore.setVisibility(View.GONE);
                tvTimeLeft.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    private void cancelScoreTimer() {
        if (scoreTimer != null) {
            scoreTimer.cancel();
        }
    }

    public void updateScorePlayer2(long scorePlayer2) {
        tvPlayer2Score.setText(scorePlayer2 + "");
    }

    /**
     * Order matters here. Pending game-over posts are dropped before the panel is destroyed and
     * set to null, so a late runnable cannot reach a panel that is gone.
     */
    @Override
    public void onDestroy() {
        objSnakeFightDataBase.onDestroy();
        gameOverHandler.removeCallbacksAndMessages(null);
        if (objSnakeGamePanel != null) {
            objSnakeGamePanel.onDestroy();
            objSnakeGamePanel = null;
        }
        super.onDestroy();
    }

    /**
     * Leaving the foreground always shows the pause overlay and hides the game, which also stops
     * the panel's timer and marks the players paused.
     */
    @Override
    public void onPause() {
        onPauseResumeGameView(View.GONE, View.VISIBLE);
        super.onPause();
    }

    @Override
    public void onStop() {
        objSnakeGamePanel.objSoundPlayer.stopWinnerSound();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Player 1's buttons send the keys A, D, S and W for left, right, down and up to the
        // player 1 actor, as if they were typed.
        switch (v.getId()) {
            case R.id.left:
                objSnakeGamePanel.objSnakeActorPlayer1.handleKeyInput(KeyEvent.KEYCODE_A);
                break;
            case R.id.right:
                objSnakeGamePanel.objSnakeActorPlayer1.handleKeyInput(KeyEvent.KEYCODE_D);
                break;
            case R.id.down:
                objSnakeGamePanel.objSnakeActorPlayer1.handleKeyInput(KeyEvent.KEYCODE_S);
                break;
            case R.id.up:
                objSnakeGamePanel.objSnakeActorPlayer1.handleKeyInput(KeyEvent.KEYCODE_W);
                break;
            // player 2 sits on the rotated side, so its directions are mirrored
            case R.id.left2:
                objSnakeGamePanel.objSnakeActorPlayer2.handleKeyInput(KeyEvent.KEYCODE_D);
                break;
            case R.id.right2:
                objSnakeGamePanel.objSnakeActorPlayer2.handleKeyInput(KeyEvent.KEYCODE_A);
                break;
            case R.id.down2:
                objSnakeGamePanel.objSnakeActorPlayer2.handleKeyInput(KeyEvent.KEYCODE_W);
                break;
            case R.id.up2:
                objSnakeGamePanel.objSnakeActorPlayer2.handleKeyInput(KeyEvent.KEYCODE_S);
                break;
            case R.id.btnExit:
                objSnakeGamePanel.objSoundPlayer.stopWinnerSound();
                objSnakeGamePanel.stopGameLoop();
                // Flag 0 pops every entry above the HomeFragment entry but keeps that entry, so
                // the user lands back on the home screen.
                getActivity().getSupportFragmentManager().popBackStack(HomeFragment.TAG, 0);
                break;
            case R.id.btnResume:
                // The button's label decides what it does. A "start new game", "play next level"
                // or "try again" label restarts, and any other label resumes. gameOverView sets
                // the restart labels.
                String btnSetText = btnResume.getText().toString();
                if (btnSetText.equals(getResources().getString(R.string.start_new_game)) || btnSetText.equals(getResources().getString(R.string.play_next_level)) || btnSetText.equals(getResources().getString(R.string.try_again))) {
                    // Removes this fragment's back-stack entry and stops its sound and loop before
                    // adding a new game, so two games never run at once.
                    getActivity().getSupportFragmentManager().popBackStack();
                    objSnakeGamePanel.objSoundPlayer.stopWinnerSound();
                    objSnakeGamePanel.stopGameLoop();

                    GameFragment objGameFragment = new GameFragment();
                    Bundle objBundle = new Bundle();
                    // Retry and new game keep the same level. "Play next level" overwrites it with
                    // one more. For example, level 4 becomes 5 for the next level and stays 4 for
                    // a retry.
                    objBundle.putInt(Constants.KEY_LEVEL_POINT, this.objGameStatus.getLevelPosition());
                    if (btnSetText.equals(getResources().getString(R.string.play_next_level)))
                        objBundle.putInt(Constants.KEY_LEVEL_POINT, this.objGameStatus.getLevelPosition() + 1);

                    objBundle.putBoolean(Constants.KEY_LEVEL, this.objGameStatus.getIsLevel());
                    // Written as a String to match the parseInt in onCreate. Adding "" to the
                    // names turns a null name into the text "null".
                    objBundle.putString(Constants.KEY_PLAYER_COUNT, this.objGameStatus.getPlayerCount() + "");
                    objBundle.putString(Constants.KEY_PLAYER_NAME, this.objGameStatus.getPlayerName1() + "");
                    objBundle.putString(Constants.KEY_PLAYER_NAME2, this.objGameStatus.getPlayerName2() + "");
                    objGameFragment.setArguments(objBundle);

                    FragmentTransaction objTransition = getActivity().getSupportFragmentManager().beginTransaction();
                    // The new fragment is added and given its own back-stack entry under the same
                    // tag, so a later exit still pops back to HomeFragment.
                    objTransition.add(R.id.fragmentHolder, objGameFragment, GameFragment.TAG);
                    objTransition.addToBackStack(GameFragment.TAG);
                    objTransition.commit();
                } else {
                    // Any other label means the game was only paused, so it hides the overlay and
                    // shows the game again.
                    onPauseResumeGameView(View.VISIBLE, View.GONE);
                }
                break;
        }
    }

    /**
     * The change is posted to the UI thread, so the game can call this from its own thread.
     */
    public void disablePlayer1KeyPad() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                left.setEnabled(false);
                right.setEnabled(false);
                up.setEnabled(false);
                down.setEnabled(false);
            }
        });
    }

    public void disablePlayer2KeyPad() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                left2.setEnabled(false);
                right2.setEnabled(false);
                up2.setEnabled(false);
                down2.setEnabled(false);
            }
        });
    }

    /**
     * The first argument sets the game view's visibility and the second sets the overlay's.
     * Showing the overlay stops the panel's timer and marks player 1 paused, and player 2 as well
     * in a two-player game. Hiding it restarts the countdown.
     */
    public void onPauseResumeGameView(int visibilityFlagGameView, int visibilityFlagGamePause) {
        llPausegame.setVisibility(visibilityFlagGamePause);
        flGameView.setVisibility(visibilityFlagGameView);

        if (visibilityFlagGamePause == View.VISIBLE) {
            objSnakeGamePanel.cancelTimer();
            this.objGameStatus.setPausedPlayer1(true);
            if (playerCount == 2)
                this.objGameStatus.setPausedPlayer2(true);
        } else {
            objSnakeGamePanel.startCountDownTimeLeft();
            // The pause flags are cleared only if the game is not over. After game over the
            // players stay locked even though the countdown restarts.
            if (!this.objGameStatus.isGameOver() && (this.objGameStatus.isPausedPlayer1() || this.objGameStatus.isPausedPlayer2())) {
                this.objGameStatus.setPausedPlayer1(false);
                this.objGameStatus.setPausedPlayer2(false);
            }
        }
    }

    /**
     * Runs after a 1000 ms delay on the main looper, so callers on any thread can use it; a
     * destroyed fragment drops it. It sets the result text and the Resume label, and onClick later
     * branches on that label.
     */
    public void gameOverView(final int visibilityFlagGameView, final int visibilityFlagGamePause, final ScoreBoard objScoreBoard) {
        gameOverHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String gameStatus = "Congratulation!!\n\nYou won";
                String playAgainMsg = getResources().getString(R.string.start_new_game);
                // Single player has two kinds of result. In level mode the result is a win or a
                // loss. In free play the score is recorded. Two players are compared by points.
                if (objGameStatus.getPlayerCount() == 1) {
                    if (objScoreBoard.isLevel()) {
                        if (objGameStatus.getGameOverReason().equals(GameStatus.GAME_OVER_WIN)) {
                            SharedPreferenceUtils objSharedPreferenceUtils = SharedPreferenceUtils.getInstance(getActivity());
                            // Reads the stored high score so that updateScore can be given the
                            // same score again, while the level moves to the next position. For
                            // example, winning at position 3 passes level 4.
                            long score = objSharedPreferenceUtils.getLongValue(Constants.KEY_PLAYER_HIGH_SCORE, 0);

                            gameStatus = "Congratulation!!\n\nYou won";
                            playAgainMsg = getResources().getString(R.string.play_next_level);
                            Constants.updateScore(getActivity(), objGameStatus.getPlayerName1(), score, objScoreBoard.getLevelPosition() + 1L);
                        } else {
                            gameStatus = "Oops!!\n\nYou lose";
                            playAgainMsg = getResources().getString(R.string.try_again);
                        }
                    } else {
                        gameStatus = "Game Over!!\n\n" + objGameStatus.getPlayerName1() + " your score is " + objScoreBoard.getPointsPlayer1();
                        playAgainMsg = getResources().getString(R.string.start_new_game);

                        SharedPreferenceUtils objSharedPreferenceUtils = SharedPreferenceUtils.getInstance(getActivity());
                        // Defaults to level 1 when no level has been saved yet, and records this
                        // run's points with it.
                        long level = objSharedPreferenceUtils.getLongValue(Constants.KEY_PLAYER_LEVEL, 1);
                        Constants.updateScore(getActivity(), objGameStatus.getPlayerName1(), objScoreBoard.getPointsPlayer1(), level);
                    }
                } else {
                    if (objScoreBoard.getPointsPlayer1() > objScoreBoard.getPointsPlayer2()) {
                        gameStatus = "Game Over!!\n \nCongratulations " + objGameStatus.getPlayerName1() + " won";
                        playAgainMsg = getResources().getString(R.string.start_new_game);
                    } else if (objScoreBoard.getPointsPlayer2() > objScoreBoard.getPointsPlayer1()) {
                        // Turns the result overlay toward player 2's side when player 2 wins. Each
                        // restart builds a new fragment, so the rotation does not carry over.
                        llPausegame.setRotation(180f);
                        playAgainMsg = getResources().getString(R.string.start_new_game);
                        gameStatus = "Game Over!!\n \nCongratulations " + objGameStatus.getPlayerName2() + " won";
                    } else {
                        gameStatus = "Game is Drawn";
                        playAgainMsg = getResources().getString(R.string.start_new_game);
                    }
                }
                // Stops both timers and shows the level score, so the final totals stay on screen
                // behind the result.
                objSnakeGamePanel.cancelTimer();
                cancelScoreTimer();
                tvTimeLeft.setVisibility(View.GONE);
                llLevelScore.setVisibility(View.VISIBLE);
                objSnakeGamePanel.objSoundPlayer.playWinnerSound();
                llPausegame.setVisibility(visibilityFlagGamePause);
                flGameView.setVisibility(visibilityFlagGameView);
                tvWinnerText.setVisibility(View.VISIBLE);
                tvWinnerText.setText(gameStatus);
                // This label is what onClick reads on the next press to choose between restarting
                // and moving to the next level.
                btnResume.setText(playAgainMsg);
            }
        }, 1 * 1000);
    }
}
