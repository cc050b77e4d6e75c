/*
 * Runs the timed game loop. It starts the panel, then, while running is true, advances one tick at
 * a time: it locks the surface canvas, calls onTimer and render while holding the holder's lock,
 * posts the frame and sleeps for tickInterval milliseconds. Whether a tick happens is read again
 * on each pass from the shared GameStatus.
 */
package com.eltavio.snakefight.thread;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import com.eltavio.snakefight.actor.AbstractGamePanel;
import com.eltavio.snakefight.model.GameStatus;

public class TimerGameThread extends BaseGameThread {
    private AbstractGamePanel objAbstractGamePanel;
    private GameStatus objGameStatus;
    /**
     * Milliseconds between ticks; it is volatile so that a change made from another thread is seen
     * by run.
     */
    private volatile int tickInterval = 300;

    public TimerGameThread(SurfaceHolder p_surfaceHolder,
                           AbstractGamePanel p_gamePanel, GameStatus gameStatus) {
        super(p_surfaceHolder, p_gamePanel);
        objGameStatus = gameStatus;
        objAbstractGamePanel = p_gamePanel;
    }

    public void setTickInterval(int interval) {
        // The guard checks the current value before subtracting. Starting from 300, three calls
        // with 100 give 200, 100, then 0. Once the value is below 100, further calls do nothing,
        // and a value of 0 or less skips the sleep.
        if (tickInterval >= 100) {
            tickInterval -= interval;
        }
    }

    @Override
    public void run() {

        gamePanel.onStart();
        while (running) {
            // Advance while the game runs and player 1, or player 2 in a two-player game, is not paused.
            if (!objGameStatus.isGameOver() && (!objGameStatus.isPausedPlayer1()
                    || objGameStatus.getPlayerCount() == 2 && !objGameStatus.isPausedPlayer2())) {
                Canvas canvas = null;
                try {
                    canvas = surfaceHolder.lockCanvas();
                    synchronized (surfaceHolder) {
                        gamePanel.onTimer();
                        gamePanel.render(canvas);
                    }
                } finally {
                    // lockCanvas can return null, for example before the surface exists, so only a
                    // locked canvas is posted back. The finally block posts it even if onTimer or
                    // render throws.
                    if (canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
                if (tickInterval > 0) {
                    Log.e("tickInterval == ", tickInterval + "");
                    try {
                        Thread.sleep(tickInterval);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }
    }
}
