/*
 * Gives actors two positions (one per player), a width and height for their own box, and a copied
 * list of obstacle positions. Float rectangles are built from a point plus a size and rounded to
 * integer Rects, which the intersect methods compare. Both points are reset together by
 * setPosPlayer1, while subclasses move each one separately. setPosObstacle must run before any
 * obstacle rectangle method, because the list is null until then.
 */
package com.eltavio.snakefight.actor;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.eltavio.snakefight.model.Level;

import java.util.ArrayList;

/**
 * PositionedActor - Holds positions of obstacles, player rect coordinates and intersection calculation
 */


public abstract class PositionedActor extends Actor {
    /**
     * The getters return these same Point objects, so changes made through them, such as in
     * SimpleMovingActor.move, update the stored position in place.
     */
    private Point posPlayer1;
    private Point posPlayer2;
    /**
     * Used as this actor's box size in the rectangle methods; both stay 0 until setDimensions is
     * called.
     */
    private int width;
    private int height;
    private ArrayList<Level.ObsPos> objPointArrayListObs;
    /**
     * Both points start at the same (x, y).
     */
    public PositionedActor(int x, int y, int flagSimpleOrMove){
        posPlayer1 = new Point(x, y);
        posPlayer2 = new Point(x, y);
    }

    public PositionedActor(int x, int y, int screenWidth, int screenHeight){
        this(x, y, 1);
        setDimensions(screenWidth, screenHeight);
    }

    public int getWidth(){
        return width;
    }
    public int getHeight(){
        return height;
    }

    public void setDimensions(int width, int height){
        this.width = width;
        this.height = height;
    }

    public Point getPointPlayer1(){
        return posPlayer1;
    }
    public Point getPointPlayer2(){
        return posPlayer2;
    }

    /**
     * RectF.round rounds each edge to the nearest integer to make the Rects that the intersect
     * tests use.
     */
    public ArrayList<Rect> getObsRectList(){ // convert RectF to Rect
        ArrayList<Rect> rects = new ArrayList<>();

        ArrayList<RectF> rectFArrayList = getObsRectFList();

        for(RectF rectF : rectFArrayList){
            Rect rect = new Rect();
            rectF.round(rect);
            rects.add(rect);
        }
        Log.e("getObsRectList",""+ rects.size());
        return rects;
    }

    public Rect getRectPlayer1(){ // get the rectangle coordinates of object
        Rect rect = new Rect();
        RectF originalRectF = getRectFPlayer1();
        originalRectF.round(rect);
        return rect;
    }
    public Rect getRectPlayer2(){ // get the rectangle coordinates of object
        Rect rect = new Rect();
        RectF originalRectF = getRectFPlayer2();
        originalRectF.round(rect);
        return rect;
    }
    /**
     * Example: an obstacle at (100, 200) with width and height 52 gives RectF(100, 200, 152, 252).
     */
    public ArrayList<RectF> getObsRectFList(){ // build a RectF for each obstacle position
        ArrayList<RectF> rectFArrayList=new ArrayList<>();
        ArrayList<Level.ObsPos> posArray = getPosObstacle();
        for (Level.ObsPos posObstacle:posArray) {
            rectFArrayList.add(new RectF(posObstacle.getObjPoints().x, posObstacle.getObjPoints().y,
                    posObstacle.getObjPoints().x + posObstacle.getWidth(),
                    posObstacle.getObjPoints().y + posObstacle.getHeight()));
        }
        return rectFArrayList;
    }
    /**
     * Example: point (30, 40) with width and height 20 gives RectF(30, 40, 50, 60).
     */
    public RectF getRectFPlayer1(){ // get the rectangle coordinates of object
        return new RectF(getXPlayer1(), getYPlayer1(),
                getXPlayer1() + width, getYPlayer1() + height);
    }
    public RectF getRectFPlayer2(){ // get the rectangle coordinates of object
        return new RectF(getXPlayer2(), getYPlayer2(),
                getXPlayer2() + width, getYPlayer2() + height);
    }

    public  void setPosObstacle(ArrayList<Level.ObsPos> objPointArrayList){
        // The list is copied, so adding to or removing from the caller's list later does not
        // change this actor's obstacles; the ObsPos elements themselves are shared.
        this.objPointArrayListObs = new ArrayList<Level.ObsPos>(objPointArrayList);
        Log.e("setPosObstacle",""+ objPointArrayListObs.size());
    }
    public ArrayList<Level.ObsPos> getPosObstacle(){
        Log.e("getPosObstacle",""+ objPointArrayListObs.size());
        return objPointArrayListObs;
    }

    /**
     * Both points are reset to (x, y); if the apple overlaps any obstacle, only player 1's y moves
     * down once, by 50, with no second check. Example: y 300 becomes 350.
     */
    public void setPosPlayer1(int x, int y, AppleActor gameBall,
                         ObstacleActor obstacleActor){
        posPlayer1 = new Point(x, y);
        posPlayer2 = new Point(x, y);
        // The apple is tested as its rectangle stands at this moment, against the obstacle actor's
        // list rather than this actor's.
        if(instersectObsWithApple(gameBall, obstacleActor)){ // move down when the apple overlaps an obstacle
            posPlayer1.y = posPlayer1.y+50;
        }
    }

    public void setPosPlayer1(int x, int y){
        posPlayer1 = new Point(x, y);
        posPlayer2 = new Point(x, y);
    }

    public int getXPlayer1(){
        return posPlayer1.x;
    }
    public int getXPlayer2(){ return posPlayer2.x; }

    public void setXPlayer1(int xCoord){
        posPlayer1.x = xCoord;
    }
    public int getYPlayer1(){
        return posPlayer1.y;
    }
    public int getYPlayer2(){
        return posPlayer2.y;
    }

    public void setYPlayer1(int yCoord){
        posPlayer1.y = yCoord;
    }

    public boolean instersectObsWithApple(AppleActor ball,
                                          ObstacleActor obstacleActor){
        ArrayList<Rect> obsRectsArray = obstacleActor.getObsRectList();
        for (Rect obsRect:obsRectsArray) {
            // Rect.intersect also shrinks obsRect to the overlap, which does no harm because each
            // Rect here is newly built; edges that only touch, such as 152 against 152, are not a
            // hit.
            if (obsRect.intersect(ball.getRectPlayer1())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses this actor's own obstacle list against the other actor's player-1 rectangle.
     */
    public boolean instersectPlayerWithObs(SimpleMovingActor ball){
        ArrayList<Rect> obsRectsArray = getObsRectList();
        for (Rect obsRect:obsRectsArray) {
            if (obsRect.intersect(ball.getRectPlayer1())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Player 1 is compared only with player 1 and player 2 only with player 2; the two players'
     * boxes are never checked against each other.
     */
    public boolean intersectPlayer1(SimpleMovingActor ball){
        return getRectPlayer1().intersect(ball.getRectPlayer1());
    }
    public boolean intersectPlayer2(SimpleMovingActor ball){
        return getRectPlayer2().intersect(ball.getRectPlayer2());
    }
}
