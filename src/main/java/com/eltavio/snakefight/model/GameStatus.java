/*
 * Holds the mutable state of one game session: whether and why it ended, each player's pause flag,
 * the player count and names, and level data. It is a plain bean with no logic of its own.
 * TimerGameThread reads isGameOver, both pause flags and getPlayerCount on every loop pass to
 * decide whether to advance, so whatever writes these fields controls whether the game ticks.
 */
package com.eltavio.snakefight.model;

public class GameStatus {
    /**
     * These four values are meant for gameOverReason, which stays null until setGameOverReason is
     * called.
     */
    public static final String GAME_NOT_OVER = "g_n_o";
    public static final String GAME_OVER_COLLISION = "go_col";
    public static final String GAME_OVER_TIME_FINSH = "go_time_fin";
    public static final String GAME_OVER_WIN = "go_win";

    private String gameOverReason;
    private boolean isPausedPlayer1 = false;
    private boolean isPausedPlayer2 = false;
    private int playerCount;
    private String playerName1;
    private String playerName2;
    private boolean isGameOver = false;
    private int levelPosition;
    /**
     * Boxed, so it is null until setIsLevel runs; assigning getIsLevel to a primitive boolean
     * before then throws NullPointerException.
     */
    private Boolean isLevel;

    public String getGameOverReason() {
        return gameOverReason;
    }

    public void setGameOverReason(String gameOverReason) {
        this.gameOverReason = gameOverReason;
    }

    public int getLevelPosition() {
        return levelPosition;
    }

    public void setLevelPosition(int levelPosition) {
        this.levelPosition = levelPosition;
    }

    public Boolean getIsLevel() {
        return isLevel;
    }

    public void setIsLevel(Boolean level) {
        isLevel = level;
    }

    public boolean isGameOver() {
        return isGameOver;
    }

    public void setGameOver(boolean gameOver) {
        isGameOver = gameOver;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public String getPlayerName1() {
        return playerName1;
    }

    public void setPlayerName1(String playerName1) {
        this.playerName1 = playerName1;
    }

    public String getPlayerName2() {
        return playerName2;
    }

    public void setPlayerName2(String playerName2) {
        this.playerName2 = playerName2;
    }

    public boolean isPausedPlayer1() {
        return isPausedPlayer1;
    }

    public void setPausedPlayer1(boolean pausedPlayer1) {
        isPausedPlayer1 = pausedPlayer1;
    }

    public boolean isPausedPlayer2() {
        return isPausedPlayer2;
    }

    public void setPausedPlayer2(boolean pausedPlayer2) {
        isPausedPlayer2 = pausedPlayer2;
    }

}
