package com.eltavio.snakefight.actor;

/**
 * Velocity - speed in pixels per tick and direction (-1, 0 or 1) on each axis. The setters
 * return the velocity, so that a turn reads stop().setYDirection(-1).setYSpeed(speed).
 */
public class Velocity {
    private float xSpeed, ySpeed;
    private int xDirection, yDirection;

    public Velocity stop() {
        xSpeed = 0;
        ySpeed = 0;
        xDirection = 0;
        yDirection = 0;
        return this;
    }

    public float getXSpeed() {
        return xSpeed;
    }

    public Velocity setXSpeed(float xSpeed) {
        this.xSpeed = xSpeed;
        return this;
    }

    public float getYSpeed() {
        return ySpeed;
    }

    public Velocity setYSpeed(float ySpeed) {
        this.ySpeed = ySpeed;
        return this;
    }

    public int getXDirection() {
        return xDirection;
    }

    public Velocity setXDirection(int xDirection) {
        this.xDirection = xDirection;
        return this;
    }

    public int getYDirection() {
        return yDirection;
    }

    public Velocity setYDirection(int yDirection) {
        this.yDirection = yDirection;
        return this;
    }
}
