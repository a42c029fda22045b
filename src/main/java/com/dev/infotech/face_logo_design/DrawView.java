/*
 * Shows an image and, while drawing is enabled through setWhite, lets the user paint white,
 * round-capped strokes over it. Touches extend a current Path, and each move appends that path and
 * the current stroke width to two parallel lists. onDraw redraws every stored entry above the
 * image. setStroke changes the width for later entries, and the view is forced square to its
 * measured width.
 */
package com.dev.infotech.face_logo_design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class DrawView extends ImageView {

    /**
     * Kept in step with strokeWidths: entry i of each list is drawn together, so both lists must
     * always grow together.
     */
    ArrayList<Path> paths = new ArrayList<Path>();
    ArrayList<Integer> strokeWidths = new ArrayList<>();
    boolean drawEnabled = false;
    private Path currentPath;
    private int strokeWidth = 5;
    private boolean ready =  false;
    private Paint strokePaint;
    private Paint bitmapPaint;


    public DrawView(Context context) {
        super(context);
        initPaints();
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    public void initPaints() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        currentPath = new Path();
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        bitmapPaint.setAlpha(255);
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    public boolean isDrawEnabled() {
        return drawEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("Drawing", "/..,,");
        for (int i = 0; i < paths.size(); i++) {
            // The width is set for each entry because one Paint is shared by all strokes.
            strokePaint.setStrokeWidth(strokeWidths.get(i));
            canvas.drawPath(paths.get(i), strokePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keep the view square.
        int size = getMeasuredWidth();
        // Height follows width, so a measured width of 720 gives 720x720.
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isDrawEnabled()){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The line to the same point starts the stroke at the touch position; nothing is
                // stored until the first move.
                currentPath.moveTo(event.getX(), event.getY());
                currentPath.lineTo(event.getX(), event.getY());
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                currentPath.lineTo(event.getX(), event.getY());
                paths.add(currentPath);
                strokeWidths.add(strokeWidth);
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A fresh Path on lift keeps the next touch from extending the stroke already
                // stored.
                currentPath = new Path();
            }
            invalidate();
        }
        // The event is consumed even while drawing is off.
        return true;
    }

    public void setStroke(int width){
        this.strokeWidth = width;
        // Only entries added after this call use the new width; invalidate just requests a redraw.
        invalidate();
    }

    public void setWhite(boolean white) {
        this.drawEnabled = white;
    }
}
