/*
 * Holds a path with a round-jointed stroke paint whose look is set by a mode number, and draws
 * that path onto any canvas passed to draw. The constructor stores the stroke width before it
 * calls applyMode, because most modes read that width.
 */
package com.dev.infotech.face_logo_design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

public  class PathBrush {

    /**
     * These two values match cases 1 and 2 of applyMode.
     */
    public static int ERASE_MODE = 1;
    public static int DASHED_MODE = 2;


    int mode;
    Paint paint = new Paint();
    Path path;

    int strokeWidth;

    public PathBrush(Context context, Path path, int strokeWidth, int mode) {

        this.path = path;

        paint.setAntiAlias(true);
        paint.setDither(true);

        this.strokeWidth = strokeWidth;

        this.mode = mode;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        applyMode(mode);
    }

    // 1 erases, 2 draws a white dashed line, 3 draws black, 4 draws transparent
    void applyMode(int mode) {
        // A mode outside 1 to 4 matches no case, so the paint keeps its default color and stroke
        // width, and strokeWidth is never applied.
        switch (mode) {
            case 1:
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paint.setColor(Color.TRANSPARENT);
                paint.setAlpha(100);
                paint.setStrokeWidth(strokeWidth);
                break;
            case 2:
                // The dashed mode uses a fixed width of 5 and ignores strokeWidth.
                paint.setStrokeWidth(5);
                paint.setColor(Color.WHITE);
                paint.setPathEffect(new DashPathEffect(new float[]
                        {10, 10, 20  }, 0));

                break;

            case 3:
                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(strokeWidth);
                break;
            case 4:
                paint.setColor(Color.TRANSPARENT);
                paint.setStrokeWidth(strokeWidth);
                break;

        }

    }


    public void draw(Canvas c) {
        Log.d("drawing"," in   being drawpath");

        c.drawPath(path, paint);

    }

}
