/*
 * Abstract game-loop thread that holds the surface holder and the panel its subclasses draw into.
 * The volatile running flag lets another thread stop the loop through setRunning(false), so each
 * subclass's run must keep checking it.
 */
package com.eltavio.snakefight.thread;

import android.view.SurfaceHolder;

import com.eltavio.snakefight.actor.AbstractGamePanel;

public abstract class BaseGameThread extends Thread {
    protected SurfaceHolder surfaceHolder;
    protected AbstractGamePanel gamePanel;
    protected volatile boolean running;

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    public BaseGameThread(SurfaceHolder surfaceHolder,
                          AbstractGamePanel gamePanel) {
        this.surfaceHolder = surfaceHolder;
        this.gamePanel = gamePanel;
    }

    @Override
    public abstract void run();

}
