package com.eltavio.snakefight.actor;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eltavio.snakefight.R;
import com.eltavio.snakefight.model.GameStatus;
import com.eltavio.snakefight.thread.TimerGameThread;

/**
 * AbstractGamePanel - the game board. Owns the game loop, which it starts once its surface first
 * exists. Pausing hides the view and so destroys the surface; the same loop goes on when it comes
 * back.
 */
public abstract class AbstractGamePanel extends SurfaceView implements SurfaceHolder.Callback {
    protected TimerGameThread gameThread;

    public AbstractGamePanel(Context context, GameStatus gameStatus) {
        super(context);
        getHolder().addCallback(this);
        gameThread = new TimerGameThread(getHolder(), this, gameStatus);
    }

    /**
     * Runs once on the game thread before the first tick.
     */
    public abstract void onStart();

    /**
     * Advances the game by one tick.
     */
    public abstract void onTimer();

    public abstract void redrawCanvas(Canvas canvas);

    /**
     * Clears the board and draws the actors; the canvas is null while there is no surface.
     */
    public void render(Canvas canvas) {
        if (canvas != null) {
            canvas.drawColor(getResources().getColor(R.color.board));
            redrawCanvas(canvas);
        }
    }

    public void stopGameLoop() {
        gameThread.setRunning(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (gameThread.getState() == Thread.State.NEW) {
            gameThread.setRunning(true);
            gameThread.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
