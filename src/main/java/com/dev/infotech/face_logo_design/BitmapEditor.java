/*
 * Keeps a bitmap placed on screen by its center point (x, y) and a scale factor, and moves it with
 * touch drags. hitTest checks a touch against the scaled rectangle around that center and, on a
 * hit, records the touch as the last point. moveHorizontally and moveVertically then shift the
 * center by how far the touch has moved since that point, so a hit test must come first for a drag
 * to start from the finger. createCanvas wraps this same bitmap, so drawing on that canvas changes
 * the bitmap in place.
 */
package com.dev.infotech.face_logo_design;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;

import java.util.List;

public class BitmapEditor {

    Bitmap bitmap;
    Canvas canvas;
    List<PathBrush> brushes;
    PathBrush brush;
    private float pivot = 0;
    float x, y;
    boolean enabled, visible = true;
    private float deltaX = 0, deltaY = 0;
    boolean selected = false;

    int width, height;
    Paint clearPaint = new Paint();
    boolean movable = true;
    float alpha = 1.0f;

    float lastX = 0;
    float lastY = 0, scale = 1;
    Context context;

    public BitmapEditor(Bitmap bitmap, float x, float y, Context context) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;


        width = bitmap.getWidth();
        height = bitmap.getHeight();
        this.context = context;
        // A paint in CLEAR mode erases the pixels it covers to transparent, whatever its color.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(Color.TRANSPARENT);


    }

    Canvas createCanvas() {
        canvas = new Canvas(bitmap);
        System.gc();

        return canvas;

    }

    public void setScale(float sf) {
        Log.i("tag", "sf for image " + bitmap + " " + sf);

        scale = sf;
    }


    public void moveHorizontally(MotionEvent e) {
        float x = e.getX();

        // Example: lastX 150 and a touch at 170 give deltaX -20, so the center moves 20 to the
        // right, and 170 becomes the new starting point.
        deltaX = lastX - x;

        this.x = this.x - deltaX;

        lastX = x;

    }

    void setBrush(PathBrush b) {
        this.brush = b;
    }

    public void setBrushes(List<PathBrush> list) {
        this.brushes = list;
    }

    public boolean hitTest(float x, float y) {

        // Each edge lies half the scaled size from the center; a width of 100 at scale 2 centered
        // on x 200 spans 100 to 300, and the edges count as hits.
        double rightSideX = this.x + (bitmap.getWidth() * this.scale / 2);
        double leftSideX = this.x - (bitmap.getWidth() * this.scale / 2);
        double topSideY = this.y - (bitmap.getHeight() * this.scale / 2);
        double bottomSideY = this.y + (bitmap.getHeight() * this.scale / 2);
        if (leftSideX > x || x > rightSideX || topSideY > y || y > bottomSideY) {

            return false;
        } else {
            lastX = x;
            lastY = y;
            return true;
        }
    }

    public float getScale() {
        return scale;
    }

    public void moveVertically(MotionEvent e) {

        float y = e.getY();
        deltaY = lastY - y;
        this.y = this.y - deltaY;

        lastY = y;
    }


    Bitmap getBitmap() {
        return this.bitmap;
    }

}
