package com.eltavio.snakefight.actor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.eltavio.snakefight.model.Level;

import java.util.ArrayList;

/**
 * ObstacleActor: Show the black obstacles on the game screen
 */
public class ObstacleActor extends PositionedActor {
    public static final int DRAW_SIZE = 52;
    Context context;

    public ObstacleActor(ArrayList<Level.ObsPos> posObstacle, int screenWidth, int screenHeight) {
        // The first obstacle's point becomes the actor position, so an empty list throws. The
        // screen size becomes the actor's width and height.
        super(posObstacle.get(0).getObjPoints().x, posObstacle.get(0).getObjPoints().y, screenWidth, screenHeight);
        setPosObstacle(posObstacle);
    }

    /**
     * Style the black box
     *
     * @param paint - black box with paint
     */

    @Override
    public void stylePaint(Paint paint) {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL); //FILL
    }

    /**
     * draw method
     *
     * @param canvas = to draw the object
     */


    @Override
    public void draw(Canvas canvas) {
        // Each rectangle uses its obstacle's own width and height, not DRAW_SIZE.
        ArrayList<RectF> rects = getObsRectFList();
        for (RectF rect : rects) {
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, getPaint()); // painting the final square
        }
    }
}
