/*
 * A Robolectric shadow for SurfaceView that gives each shadowed view a single Holder of its own,
 * so the tests can fire the surface callbacks themselves through create and destroy instead of
 * waiting on a window. Holder extends FakeSurfaceHolder, whose callback list both static helpers
 * walk, and lockCanvas returns a new Canvas over one fixed 480 by 800 bitmap, so the game thread
 * can draw without a real surface.
 */
package com.eltavio.snakefight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the host's part for a SurfaceView: the test creates and destroys the surface, and
 * lockCanvas gives a Canvas over a Bitmap.
 */
@Implements(SurfaceView.class)
public class BoardSurface extends ShadowSurfaceView {
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /**
     * This works only on views shadowed by this class, because the cast to Holder fails on any
     * other holder.
     */
    public static void create(SurfaceView view) {
        for (SurfaceHolder.Callback callback : ((Holder) view.getHolder()).getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    public static void destroy(SurfaceView view) {
        for (SurfaceHolder.Callback callback : ((Holder) view.getHolder()).getCallbacks()) {
            callback.surfaceDestroyed(view.getHolder());
        }
    }

    static class Holder extends FakeSurfaceHolder {
        private final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

        @Override
        public Canvas lockCanvas() {
            return new Canvas(bitmap);
        }
    }
}
