/*
 * Draws a single effect bitmap at the view's top-left corner with an adjustable alpha, and
 * collects the finger's movement into a path. setEffect and setalpha store their value and call
 * invalidate, so the next onDraw uses it; the bitmap should be set before the view first draws.
 */
package com.dev.infotech.face_logo_design.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.ImageView;

public class EffectView extends ImageView {
    private Path path;
    private float touchX = 100;
    private float touchY = 100;
    private Paint paint;
    private int stickerAlpha = 255;
    private float stickerScale = 1;
    private float stickerRotation = 0;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private int mode = 0;
    private PointF downPoint = new PointF();
    private PointF midPoint = new PointF();
    private float oldScale = 1;
    private float oldX = 0;
    private float oldY = 0;
    private float[] values = null;


    public EffectView(Context context) {
        super(context);
        initPath();
    }

    public Bitmap effect;

    public void initPath() {
        // creates a new path
        path = new Path();
    }


    public Bitmap getEffect() {

        return effect;

    }

    public int getalpha() {
        return this.stickerAlpha;
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // A fresh paint on each draw applies bitmap filtering, anti-aliasing and the current
        // alpha, where 255 is opaque and 0 is invisible.
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);

        paint.setAlpha(this.stickerAlpha);
        canvas.drawBitmap(getEffect(), 0, 0, paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Calling lineTo on the same point as moveTo starts each stroke with a zero-length
            // segment, so a tap alone still leaves a mark in the path.
            path.moveTo(event.getX(), event.getY());
            path.lineTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = event.getX();
            touchY = event.getY();
            path.lineTo(event.getX(), event.getY());
        }


        invalidate();

        // Returning true claims the gesture, so the view keeps receiving the move events that
        // follow the down event.
        return true;
    }

    public void setEffect(Bitmap bm) {

        effect = bm;
        invalidate();
    }

    public void setalpha(int alpha) {

        this.stickerAlpha = alpha;
        invalidate();

    }

}
