/*
 * Controls player one's snake: a head that moves with its velocity, and a list of tail points that
 * follows it one segment behind. On each tick the panel calls checkGameOver(), then move(), and
 * calls grow() when an apple is eaten. Key presses change the velocity and swap the head image.
 * draw(Canvas, Context) must run before handleKeyInput, because it stores the context used to
 * decode head images. In level mode the board wraps at its edges, and obstacles, the countdown or
 * the target score end the run.
 */
package com.eltavio.snakefight.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.KeyEvent;

import com.eltavio.snakefight.R;
import com.eltavio.snakefight.model.GameStatus;
import com.eltavio.snakefight.util.Constants;

import java.util.ArrayList;

public class SnakeActorPlayer1 extends SimpleMovingActor {

    /**
     * Tail segment positions, front first: index 0 trails the head and the last entry is the tip.
     */
    public ArrayList<Point> tailPos;
    Bitmap sankeBitmap;
    Bitmap sankeHeadBitmap;
    float speed;
    /**
     * Set by draw(Canvas, Context), and null until that first runs.
     */
    Context context;

    public SnakeActorPlayer1(int x, int y, Context context, int drawSize) {
        super(x, y, drawSize, drawSize, Constants.PLAYER1);
        speed = context.getResources().getDimension(R.dimen.snake_speed0);
        // Starts moving down (positive y) at the resource speed.
        getVelocityPlayer1().stop().setYDirection(1).setYSpeed(speed);
        tailPos = new ArrayList<Point>();
        // Two tail segments start left of the head, one and two widths away: for x=100 and a width
        // of 40 they sit at x=60 and x=20.
        tailPos.add(new Point(x - getWidth(), y));
        tailPos.add(new Point(x - (getWidth() * 2), y));
    }

    /**
     * Drops the context and bitmaps, so the next draw(Canvas, Context) decodes the bitmaps again.
     */
    public void onDestroy(){
        if(context != null) {
            context = null;
        }
        if(sankeBitmap != null){
            sankeBitmap = null;
        }
        if(sankeHeadBitmap != null){
            sankeHeadBitmap = null;
        }
    }

    @Override
    public void stylePaint(Paint p) {
        p.setColor(Color.GREEN);
    }

    public void draw(Canvas canvas) {
        getPaint().setColor(Color.BLACK);
        canvas.drawBitmap(sankeHeadBitmap, getRectPlayer1().left, getRectFPlayer1().top
                , getPaint());
        for (Point pos : tailPos) {
            canvas.drawBitmap(sankeBitmap, pos.x, pos.y, getPaint());
        }
    }

    public void draw(Canvas canvas, Context context) {
        this.context = context;
        // Bitmaps are decoded only when missing, so later frames reuse them.
        if(sankeBitmap == null || sankeHeadBitmap == null) {
            sankeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.snakebodyupdown);
            sankeHeadBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.snakeheaddown);
        }
        draw(canvas);

    }

    public void move() {
        if(isEnabled()) {
            int x = getPointPlayer1().x;
            int y = getPointPlayer1().y;

            // Shifting from the tip toward the front lets each segment copy its predecessor before
            // that one is overwritten. With head (100,100) and tail [(60,100),(20,100)], the tail
            // becomes [(100,100),(60,100)] and then the head advances.
            for (int i = tailPos.size() - 1; i > 0; i--) {
                Point pos = tailPos.get(i);
                pos.set(tailPos.get(i - 1).x, tailPos.get(i - 1).y);
            }

            tailPos.get(0).set(x, y);
            super.move();
        }
    }

    public void grow() {
        // The new segment starts on the head's cell, and the next move() pulls it onto the
        // previous tip's old spot, so the snake lengthens by one.
        tailPos.add(new Point(getXPlayer1(), getYPlayer1()));
    }

    /**
     * Returns a GameStatus result. In free mode only leaving the board counts, and the reason is
     * not recorded. In level mode the checks run in order and only one branch fires per call, so
     * on a tick where the head wraps, the obstacle, timer and score checks are skipped.
     */
    public String checkGameOver(SnakeGamePanel panel) {
        if (!panel.objGameStatus.getIsLevel()) {
            // if snake head position is less than zero - its off board
            if (getXPlayer1() < 0) {
                return GameStatus.GAME_OVER_COLLISION;
            }
            // if snake head position is greater than width - its off board
            else if (getXPlayer1() >= (panel.getWidth() - getWidth())) {
                // Subtracting the head's width ends the run once the head's right side reaches the
                // panel edge.
                return GameStatus.GAME_OVER_COLLISION;
            }
            // if snake head position is less than zero - its off board
            else if (getYPlayer1() < 0) {
                return GameStatus.GAME_OVER_COLLISION;
            }
            // if snake head position is greater than height - its off board
            else if (getYPlayer1() >= (panel.getHeight() - getHeight())) {
                return GameStatus.GAME_OVER_COLLISION;
            }
        }else{
            // Leaving an edge puts the head just inside the opposite edge: 10 pixels in from the
            // far side or at 5 from the near side.
            if (getXPlayer1() <= 0) {
                setXPlayer1(panel.getWidth() - 10);

            } else if (getXPlayer1() >= (panel.getWidth())) {
                setXPlayer1(5);
            } else if (getYPlayer1() <= 0) {
                setYPlayer1(panel.getHeight() - 10);
            } else if (getYPlayer1() >= (panel.getHeight())) {
                setYPlayer1(5);
            }else if(panel.objObstacleActor.instersectPlayerWithObs(panel.objSnakeActorPlayer1)){
                panel.objGameStatus.setGameOverReason(GameStatus.GAME_OVER_COLLISION);
                return GameStatus.GAME_OVER_COLLISION;
            }else if(panel.isCountDownOver) {
                // isCountDownOver is set when the panel's countdown finishes.
                panel.objGameStatus.setGameOverReason(GameStatus.GAME_OVER_TIME_FINSH);
                return GameStatus.GAME_OVER_TIME_FINSH;
            }else if(panel.objScoreBoard.
                    getPointsPlayer1() >= panel.objScoreBoard.getLevelTargetScore()){
                // For example, 10 points against a target of 10 counts as a win.
                panel.objGameStatus.setGameOverReason(GameStatus.GAME_OVER_WIN);
                return GameStatus.GAME_OVER_WIN;
            }
        }

        return GameStatus.GAME_NOT_OVER;
    }

    /**
     * In level mode the obstacle test runs first, and leaving an edge then moves the head exactly
     * onto the opposite edge rather than ending the run.
     */
    public boolean checkBoundsCollision(SnakeGamePanel panel) {
        if(!panel.objGameStatus.getIsLevel()) {
            // if snake head position is less than zero - its off board
            if (getXPlayer1() < 0) {
                return true;
            }
            // if snake head position is greater than width - its off board
            else if (getXPlayer1() >= (panel.getWidth() - getWidth())) {
                return true;
            }
            // if snake head position is less than zero - its off board
            else if (getYPlayer1() < 0) {
                return true;
            }
            // if snake head position is greater than height - its off board
            else if (getYPlayer1() >= (panel.getHeight() - getHeight())) {
                return true;
            }
        }else{
            if(panel.objObstacleActor.instersectPlayerWithObs(panel.objSnakeActorPlayer1)){
                return true;
            }else if (getXPlayer1() < 0) {
                setXPlayer1(panel.getWidth());
            } else if (getXPlayer1() >= (panel.getWidth())) {
                setXPlayer1(0);
            } else if (getYPlayer1() < 0) {
                setYPlayer1(panel.getHeight());
            } else if (getYPlayer1() >= (panel.getHeight())) {
                setYPlayer1(0);
            }
        }

        return false;
    }

    /**
     * W, S, A and D steer up, down, left and right. stop() clears the current motion so that only
     * one axis moves, and the head image is swapped to face the new way. Other key codes are
     * ignored.
     */
    public void handleKeyInput(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_W) {
            getVelocityPlayer1().stop().setYDirection(-1).setYSpeed(speed);
            sankeHeadBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.snakeheadup);
        } else if (keyCode == KeyEvent.KEYCODE_S) {
            getVelocityPlayer1().stop().setYDirection(1).setYSpeed(speed);
            sankeHeadBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.snakeheaddown);
        } else if (keyCode == KeyEvent.KEYCODE_A) {
            getVelocityPlayer1().stop().setXDirection(-1).setXSpeed(speed);
            sankeHeadBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.snakeheadleft);
        } else if (keyCode == KeyEvent.KEYCODE_D) {
            getVelocityPlayer1().stop().setXDirection(1).setXSpeed(speed);
            sankeHeadBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.snakeheadright);
        }
    }
}
