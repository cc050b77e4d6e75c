package com.eltavio.snakefight.actor;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Actor - something drawn on the game board. Enabled until the game disables it; its paint is
 * styled once by the subclass.
 */
public abstract class Actor {
    private boolean enabled = true;
    private Paint paint;

    public Actor() {
        paint = new Paint();
        stylePaint(paint);
    }

    public abstract void stylePaint(Paint paint);

    public abstract void draw(Canvas canvas);

    public Paint getPaint() {
        return paint;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
