package com.eltavio.snakefight.actor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.eltavio.snakefight.R;

import java.util.Random;

/**
 * AppleActor - the apple the snakes eat: a drawSize square that moves to a random place on the
 * board each time it is eaten.
 */
public class AppleActor extends PositionedActor {
    private ObstacleActor obstacleActor;
    private Bitmap appleBitmap;
    private Random random = new Random();

    /**
     * The obstacle actor is null outside level mode.
     */
    public AppleActor(int x, int y, int drawSize, ObstacleActor obstacleActor, Context context) {
        super(x, y, drawSize, drawSize);
        this.obstacleActor = obstacleActor;
    }

    @Override
    public void stylePaint(Paint paint) {
        paint.setColor(Color.RED);
    }

    /**
     * Puts the apple at a random place inside the panel, and off the obstacles in level mode.
     */
    public void reposition(AbstractGamePanel panel) {
        int x = random.nextInt(Math.max(1, panel.getWidth() - getWidth()));
        int y = random.nextInt(Math.max(1, panel.getHeight() - getHeight()));
        if (obstacleActor != null) {
            setPosPlayer1(x, y, this, obstacleActor);
        } else {
            setPosPlayer1(x, y);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(appleBitmap, getXPlayer1(), getYPlayer1(), getPaint());
    }

    public void draw(Canvas canvas, Context context) {
        if (appleBitmap == null) {
            appleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.apple);
        }
        draw(canvas);
    }
}
