/*
 * Controls player two's snake with the same head-and-trailing-tail model as player one, but with
 * black images, an upward start and bounds checks that end the run at any board edge. Each tick
 * the panel calls checkBoundsCollision() before move(), and calls grow() when an apple is eaten.
 * draw(Canvas, Context) must run before handleKeyInput so that the context is set.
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
import com.eltavio.snakefight.util.Constants;

import java.util.ArrayList;

public class SnakeActorPlayer2 extends SimpleMovingActor {

    public ArrayList<Point> tailPos;
    Bitmap sankeBitmap;
    Bitmap sankeHeadBitmap;
    float speed;
    Context context;

    public SnakeActorPlayer2(int x, int y, Context context, int drawSize) {
        super(x, y, drawSize, drawSize, Constants.PLAYER2);
        speed = context.getResources().getDimension(R.dimen.snake_speed0);
        // Starts moving up (negative y), the opposite way to player one.
        getVelocityPlayer2().stop().setYDirection(-1).setYSpeed(speed);
        tailPos = new ArrayList<Point>();
        tailPos.add(new Point(x - getWidth(), y));
        // Tail segments start one and two head widths left of the spawn point.
        tailPos.add(new Point(x - (getWidth() * 2), y));
    }

    @Override
    public void stylePaint(Paint p) {
        p.setColor(Color.GREEN);
    }

    public void draw(Canvas canvas) {
        getPaint().setColor(Color.BLACK);
        canvas.drawBitmap(sankeHeadBitmap, getRectPlayer2().left, getRectPlayer2().top
                , getPaint());
        for (Point pos : tailPos) {
            canvas.drawBitmap(sankeBitmap, pos.x, pos.y, getPaint());
        }
    }

    public void draw(Canvas canvas, Context context) {
        this.context = context;
        // Decoded only when missing, then reused on later frames.
        if(sankeBitmap == null || sankeHeadBitmap == null) {
            sankeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.blacksnakebodyupdown);
            sankeHeadBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.balcksnakeheadup);
        }
        draw(canvas);

    }

    @Override
    public void move() {
        if(isEnabled()) {
            int x = getPointPlayer2().x;
            int y = getPointPlayer2().y;
            // The tip-first shift copies each predecessor before it changes; index 0 then takes
            // the head's old spot and the head advances.
            for (int i = tailPos.size() - 1; i > 0; i--) {
                Point pos = tailPos.get(i);
                pos.set(tailPos.get(i - 1).x, tailPos.get(i - 1).y);
            }
            tailPos.get(0).set(x, y);
            super.move();
        }
    }

    public void grow() {
        // Appended on the head cell; the next move() pulls it onto the old tip position.
        tailPos.add(new Point(getXPlayer2(), getYPlayer2()));
    }

    /**
     * No wrapping and no obstacle test: any edge ends the run. For a panel 1080 wide and a
     * 40-pixel head, an x of 1040 or more counts as off board.
     */
    public boolean checkBoundsCollision(AbstractGamePanel panel) {
        // if snake head position is less than zero - its off board
        if (getXPlayer2() < 0) {
            return true;
        }
        // if snake head position is greater than width - its off board
        else if (getXPlayer2() >= (panel.getWidth() - getWidth())) {
            return true;
        }
        // if snake head position is less than zero - its off board
        else if (getYPlayer2() < 0) {
            return true;
        }
        // if snake head position is greater than height - its off board
        else if (getYPlayer2() >= (panel.getHeight() - getHeight())) {
            return true;
        }
        return false;
    }

    /**
     * Same W/S/A/D steering as player one, but using the black head images.
     */
    public void handleKeyInput(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_W) {
            getVelocityPlayer2().stop().setYDirection(-1).setYSpeed(speed);
            sankeHeadBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.balcksnakeheadup);
        } else if (keyCode == KeyEvent.KEYCODE_S) {
            getVelocityPlayer2().stop().setYDirection(1).setYSpeed(speed);
            sankeHeadBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.blacksnakeheaddown);
        } else if (keyCode == KeyEvent.KEYCODE_A) {
            getVelocityPlayer2().stop().setXDirection(-1).setXSpeed(speed);
            sankeHeadBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.blacksnakeheadleft);
        } else if (keyCode == KeyEvent.KEYCODE_D) {
            getVelocityPlayer2().stop().setXDirection(1).setXSpeed(speed);
            sankeHeadBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.balcksnakeheadright);
        }
    }
}
