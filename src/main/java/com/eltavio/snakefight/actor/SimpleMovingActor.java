/*
 * Moves one of an actor's two positions by its velocity each time move is called, chosen by the
 * player value given at construction. Each player has its own Velocity, and move changes the
 * shared Point in place.
 */
package com.eltavio.snakefight.actor;

import android.graphics.Point;

import com.eltavio.snakefight.util.Constants;

public abstract class SimpleMovingActor extends PositionedActor {
    private Velocity velocityPlayer1, velocityPlayer2;
    /**
     * Equal to Constants.PLAYER1 moves point 1; any other value moves point 2.
     */
    int player;
    public SimpleMovingActor(int x, int y, int player){
        super(x, y, player);
        velocityPlayer1 = new Velocity();
        velocityPlayer2 = new Velocity();
        this.player = player;
    }

    public SimpleMovingActor(int x, int y, int screenWidth, int screenHeight, int player){
        this(x, y, player);
        setDimensions(screenWidth, screenHeight);
    }

    /**
     * Example: xSpeed 5 with xDirection -1 moves x from 100 to 95; nothing moves while the actor
     * is disabled.
     */
    public void move(){
        if(isEnabled()){
            if(player == Constants.PLAYER1) {
                Point pointPlayer1 = getPointPlayer1();
                pointPlayer1.x += velocityPlayer1.getXSpeed() * velocityPlayer1.getXDirection();
                pointPlayer1.y += velocityPlayer1.getYSpeed() * velocityPlayer1.getYDirection();
            }else{
                Point pointPlayer2 = getPointPlayer2();
                pointPlayer2.x += velocityPlayer2.getXSpeed() * velocityPlayer2.getXDirection();
                pointPlayer2.y += velocityPlayer2.getYSpeed() * velocityPlayer2.getYDirection();
            }
        }
    }

    public Velocity getVelocityPlayer1(){
        return velocityPlayer1;
    }
    public Velocity getVelocityPlayer2(){
        return velocityPlayer2;
    }
}
