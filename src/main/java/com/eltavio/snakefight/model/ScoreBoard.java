/*
 * Accumulates both players' scores and carries level data for a session. earnPointsPlayer1 and
 * earnPointsPlayer2 add to running totals that the getters read back; there is no reset and no
 * upper bound, and negative points subtract.
 */
package com.eltavio.snakefight.model;

public class ScoreBoard {

    private long scorePlayer1;
    private long scorePlayer2;
    private boolean isLevel;
    private long levelTargetScore;
    private long levelPosition;

    public long getLevelPosition() {
        return levelPosition;
    }

    public void setLevelPosition(long levelPosition) {
        this.levelPosition = levelPosition;
    }

    public boolean isLevel() {
        return isLevel;
    }

    public void setLevel(boolean level) {
        isLevel = level;
    }

    public long getLevelTargetScore() {
        return levelTargetScore;
    }

    public void setLevelTargetScore(long levelTargetScore) {
        this.levelTargetScore = levelTargetScore;
    }

    /**
     * scorePlayer2 and levelPosition are not assigned here and start at Java's default of 0, like
     * the fields that are set.
     */
    public ScoreBoard() {
        scorePlayer1 = 0;
        levelTargetScore = 0;
        isLevel = false;
    }

    public void earnPointsPlayer1(long points) {
        scorePlayer1 += points;
    }

    public void earnPointsPlayer2(long points) {
        scorePlayer2 += points;
    }

    public long getPointsPlayer1() {
        return scorePlayer1;
    }
    public long getPointsPlayer2() {
        return scorePlayer2;
    }


}
